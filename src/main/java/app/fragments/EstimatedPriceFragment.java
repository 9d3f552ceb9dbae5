/*
 * Shows an estimated order summary. The XML in the "response" argument is cut down to its main
 * element and sent to the getOrderSummary web service with the store country id, and the reply
 * fills a price list and two delivery-type labels. The request starts in onViewCreated, so binding
 * already exists when onSuccess writes to it. The back button closes the activity; proceed closes
 * it with RESULT_OK.
 */
package app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import ui.adapters.EstimatedPriceAdapter;
import app.ui.binding.ListScreenBinding;
import app.webservice.ResultCallback;
import app.webservice.WebServiceRequest;

import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.UiUtils;
import com.renmetra.webservice.response.model.EstimatedOrderSummaryResponse;
import com.mallforafrica.mfa.R;

import java.util.HashMap;

public class EstimatedPriceFragment extends Fragment implements View.OnClickListener, ResultCallback {
	//~ Instance fields ------------------------------------------------------------------------------------------------
    private ListScreenBinding binding;

	/**
	 * Raw text from the "response" argument, read in onCreate. It is expected to contain <main>
	 * and </main>.
	 */
	private String response;

	private void	requestOrderSummary()
	{
		try
		{
			// Takes the text between the first <main> and the following </main>; for example,
			// "a<main>x</main>b" gives "x". Without the tag, index 1 throws and the catch shows
			// the error alert.
			String mainXML = response.split("<main>")[1].split("</main>")[0];
			String multi_prod_data = "<?xml version='1.0' encoding='utf-8'?><main>" + mainXML + "</main>";
			// Turns escaped angle brackets back into real tags before sending the XML.
			multi_prod_data = multi_prod_data.replace("&lt;", "<").replace("&gt;", ">");
			HashMap<String, String> values = new HashMap<String, String> ();
			values.put("countryid", AppPrefs.getStoreCountryId(getActivity()));
			values.put("multi_prod_data", multi_prod_data);
			values.put("module", "getOrderSummary");
			// Key 1 is what onSuccess checks to recognise this reply.
			WebServiceRequest request = new WebServiceRequest(getActivity(), values, true, 1, EstimatedOrderSummaryResponse.class, this);
			request.execute();
		}
		catch (Exception e)
		{
			UiUtils.showAlertWithBack(getActivity(), getString(R.string.app_name), getString(R.string.msg_error), true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_estimated_price,
				container, false);
        return binding.getRoot();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// getArguments is used without a null check, so the fragment must be created with an
		// arguments bundle.
		response = args.getString("response");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both buttons finish the activity; only proceed sets RESULT_OK first.
		case R.id.drawerbutton:
		case R.id.btn_proceed:
			if (v.getId() == R.id.btn_proceed) {
				getActivity().setResult(Activity.RESULT_OK);
			}
			getActivity().finish();
			break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        binding.topBar.drawerButton.setImageResource(R.drawable.ic_action_arrow_back);
        binding.topBar.drawerButton.setOnClickListener(this);
        binding.proceedButton.setOnClickListener(this);

		requestOrderSummary();
	}

	@Override
	public void onSuccess(Object result, int key) {
		if (key == 1)
		{
			if (result instanceof EstimatedOrderSummaryResponse)
			{
				EstimatedOrderSummaryResponse orderSummary = (EstimatedOrderSummaryResponse) result;
				if (orderSummary.isSuccess())
				{
                    binding.countryText.setText(getString(R.string.estimated_summary_title) + " " + orderSummary.getCountryName());
					
					// Pickup-only hides the d2d label completely (GONE), while d2d-only keeps the
					// pickup label's space (INVISIBLE); when neither flag is set, both labels
					// show. The same flags go to the adapter along with the summary rows.
					boolean isPickupOnly = orderSummary.isPickUPOnly();
					boolean isD2DOnly = orderSummary.isD2DOnly();
					if (isPickupOnly) {
                        binding.d2dText.setVisibility(View.GONE);
                        binding.pickupText.setVisibility(View.VISIBLE);
					} else if (isD2DOnly) {
                        binding.d2dText.setVisibility(View.VISIBLE);
                        binding.pickupText.setVisibility(View.INVISIBLE);
					} else {
                        binding.d2dText.setVisibility(View.VISIBLE);
                        binding.pickupText.setVisibility(View.VISIBLE);
					}
                    EstimatedPriceAdapter adapter = new EstimatedPriceAdapter(getActivity(),
							isPickupOnly, isD2DOnly, orderSummary.getOrderSummaries());
                    binding.priceList.setAdapter(adapter);
				} else {
					UiUtils.showAlertIfActive(getString(R.string.app_name), orderSummary.getMessage(),
							getActivity(), true);
				}
			}
		}
	}

	/**
	 * This fragment does nothing on error, so the list stays empty.
	 */
	@Override
	public void onError(String errorMsg, int key) {

	}

}
