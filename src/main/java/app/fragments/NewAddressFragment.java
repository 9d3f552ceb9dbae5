package app.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.UiUtils;
import com.renmetra.model.Country;
import com.renmetra.model.State;
import com.renmetra.mfaandroid.UserSession;
import com.renmetra.webservice.response.CreateAddressResponse;
import com.renmetra.webservice.response.DeliveryMethodResponse;
import com.renmetra.webservice.response.model.GetCountryListingResponse;
import com.renmetra.webservice.response.model.GetStateListResponse;
import com.renmetra.webservice.response.model.ShippingAddress;
import com.mallforafrica.mfa.R;

import app.webservice.ResultCallback;
import app.webservice.WebServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Fragment that allows user to add a new shipping address.
 * 
 */
public class NewAddressFragment extends BaseFragment implements
		View.OnClickListener, ResultCallback {

	private EditText firstNameField, lastNameField, addressField, cityField,
			phoneField;

	private Button titleButton, countryButton, stateButton;

	private String[] titleOptions;

	private List<Country> countries;
	private List<State> states;

	private GetCountryListingResponse countryResponse;

	/**
	 * -1 means nothing is chosen yet. validateInput rejects negative country or state indices, and
	 * showListDialog then opens with no item checked.
	 */
	private int selectedTitleIndex = 0, selectedCountryIndex = -1,
			selectedStateIndex = -1;

	// Event to be called when user selects a title
	DialogInterface.OnClickListener title = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			selectedTitleIndex = which;
			titleButton.setText(titleOptions[which]);
		}
	};

	// Event to be called when user selects a country
	DialogInterface.OnClickListener country = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			// Picking the same country again returns early, so the loaded states and the chosen
			// state are kept and no new request is sent.
			if (selectedCountryIndex == which) {
				return;
			}

			// Any other country clears the state choice. The user must pick a state again before
			// validation passes.
			selectedCountryIndex = which;
			// The previous state belongs to the old country
			selectedStateIndex = -1;
			countryButton.setText(countries.get(which).getCountryName());

			// Begin loading states available in the selected country
			loadStates(countries.get(which).getCountryCode());
		}
	};

	// Event to be called when user selects a state
	DialogInterface.OnClickListener state = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			selectedStateIndex = which;
			stateButton.setText(states.get(which).getStateName());

		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_title:

			// Close the virtual keyboard
			UiUtils.hideKeyboard(getActivity(), v);

			// Show the title selection dialog
			showArrayDialog(title, titleOptions, selectedTitleIndex);
			break;

		case R.id.btn_country:

			UiUtils.hideKeyboard(getActivity(), v);

			if (countries != null && !countries.isEmpty()) {

				showListDialog(country, countries, selectedCountryIndex);

			} else {
				// An earlier country response exists but gave no countries. Its message is shown,
				// and the saved country list is overwritten before going back.
				if (countryResponse != null) {
					UiUtils.showCancelableDialog(
							getString(R.string.app_name),
							countryResponse.getMessage(), homeActivity, false,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Country.saveCountryList(homeActivity, "");
									homeActivity.onBackPressed();
								}
							});

				} else {
					// No country response has arrived yet, so the countries are requested again.
					loadCountries();
				}
			}
			break;

		case R.id.btn_state:

			UiUtils.hideKeyboard(getActivity(), v);

			// Show the available states
			showListDialog(state, states, selectedStateIndex);
			break;

		case R.id.btn_create_address:

			UiUtils.hideKeyboard(getActivity(), v);

			// Call the web service to create address if validations pass
			submitAddress();
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		homeActivity.setBackHandler(null);

		return inflater.inflate(R.layout.fragment_create_new_address,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		view.findViewById(R.id.btn_home).setVisibility(View.VISIBLE);

		setTitle(getString(R.string.title_shipping_method), view);

		setupDrawerButton(view);

		firstNameField = (EditText) view.findViewById(R.id.firstName);

		lastNameField = (EditText) view.findViewById(R.id.lastName);

		addressField = (EditText) view.findViewById(R.id.address);

		cityField = (EditText) view.findViewById(R.id.city);

		phoneField = (EditText) view.findViewById(R.id.phoneNumber);

		titleOptions = getResources().getStringArray(R.array.gender_array);

		titleButton = (Button) view.findViewById(R.id.btn_title);

		countryButton = (Button) view.findViewById(R.id.btn_country);

		stateButton = (Button) view.findViewById(R.id.btn_state);

		titleButton.setOnClickListener(this);

		countryButton.setOnClickListener(this);

		stateButton.setOnClickListener(this);

		view.findViewById(R.id.btn_create_address).setOnClickListener(this);

		// Allows the address to span several lines.
		addressField.setSingleLine(false);

		// Load the country list
		loadCountries();
	}

	/**
	 * Helper method to request the list of countries
	 */
	private void loadCountries() {

		// The state button stays disabled until a state list has loaded successfully (case 2 in
		// onSuccess). This stops the state dialog from opening before a list exists.
		stateButton.setEnabled(false);

		// Request types 1, 2 and 3 (countries, states, address creation) are how onSuccess tells
		// the responses apart. Keep these numbers in step with the cases there.
		Country.refreshCountryList(getActivity(), 1, true, this);
	}

	/**
	 * Helper method to request the states of selected country
	 * 
	 * @param countryCode
	 *            Code of the country selected
	 */
	private void loadStates(String countryCode) {

		// Disabled until the new country's states have loaded (case 2 in onSuccess).
		stateButton.setEnabled(false);
		State.getStateList(getActivity(), countryCode, 2, true, this);
	}

	/**
	 * Helper method to submit the request to create an address by the user
	 */
	private void submitAddress() {

		// Validate for mandatory fields not being empty
		if (!validateInput()) {
			return;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("module", "addUserAddressV2");
		params.put("userid", AppPrefs.getUserId(homeActivity));
		params.put("eTitle", titleButton.getText().toString());
		params.put("vFirstName", firstNameField.getText().toString().trim());
		params.put("vLastName", lastNameField.getText().toString().trim());
		params.put("vAddress", addressField.getText().toString().trim());
		params.put("vCity", cityField.getText().toString().trim());
		// Both indices are known to be non-negative here, because validateInput checks them before
		// this method gets past its first step.
		params.put("vState", states.get(selectedStateIndex).getStateCode());
		params.put("vCountry", countries.get(selectedCountryIndex)
				.getCountryCode());

		params.put("vPhone", phoneField.getText().toString().trim());

		new WebServiceRequest(homeActivity, params, true, 3,
				CreateAddressResponse.class, this).execute();
	}

	/**
	 * Helper method to show the selections to be displayed as alert
	 * 
	 * @param listener
	 *            The event on item selected
	 * @param data
	 *            The list of items to be listed in detail
	 * @param currentSelectedIndex
	 *            The item that is presently selected
	 */
	private void showArrayDialog(DialogInterface.OnClickListener listener,
			String[] data, int currentSelectedIndex) {
		ArrayList<CharSequence> list = new ArrayList<CharSequence>();

		for (int x = 0; x < data.length; x++) {
			list.add(data[x]);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(homeActivity);

		final ListAdapter adapter = new ArrayAdapter<CharSequence>(
				getActivity(),
				R.layout.alert_dialog_single_choice_list_item,
				list);

		final DialogInterface.OnClickListener listen = listener;

		builder.setSingleChoiceItems(adapter, currentSelectedIndex,
				new DialogInterface.OnClickListener() {
					// The dialog closes before the choice is forwarded, so a single tap both
					// selects and closes.
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						listen.onClick(dialog, which);
					}
				});

		builder.show();
	}

	/**
	 * Helper method to show the selections to be displayed as alert
	 * 
	 * @param listener
	 *            The event on item selected
	 * @param listItems
	 *            The list of items to be listed in detail
	 * @param currentSelectedIndex
	 *            The item that is presently selected
	 */
	private void showListDialog(DialogInterface.OnClickListener listener,
			List<?> listItems, int currentSelectedIndex) {

		AlertDialog.Builder builder = new AlertDialog.Builder(homeActivity);

		// ArrayAdapter shows each item through its toString(), so that method supplies the text
		// shown for Country and State.
		ListAdapter adapter = new ArrayAdapter(getActivity(),
				R.layout.alert_dialog_single_choice_list_item, listItems);

		final DialogInterface.OnClickListener listen = listener;

		builder.setSingleChoiceItems(adapter, currentSelectedIndex,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						listen.onClick(dialog, which);
					}
				});

		builder.show();
	}

	@Override
	public void onSuccess(Object result, int requestType) {

		switch (requestType) {

		case 1:
			if (result instanceof GetCountryListingResponse) {
				countryResponse = (GetCountryListingResponse) result;

				try {
					if (countryResponse.isSuccess()) {
						Country.saveCountryList(getActivity(),
								result.toString());
						// Countries are only assigned on a successful response. Otherwise the
						// country button takes the error or refresh path in onClick.
						countries = countryResponse.getCountries();
					} else {
						UiUtils.showCancelableDialog(getString(R.string.app_name),
								countryResponse.getMessage(), homeActivity,
								false, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										homeActivity.onBackPressed();
									}
								});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		case 2:

			if (result instanceof GetStateListResponse) {
				GetStateListResponse stateResponse = (GetStateListResponse) result;

				if (stateResponse.isSuccess()) {

					// Save the State list in memory for usage
					State.saveStateList(
							getActivity(),
							countries.get(selectedCountryIndex)
									.getCountryCode(), result.toString());

					// The state list is replaced on every new country, so selectedStateIndex,
					// already reset by the country listener, always refers to this list.
					states = stateResponse.getStates();

					stateButton.setEnabled(true);

				} else {

					UiUtils.showAlertWithBack(homeActivity,
							getString(R.string.app_name),
							stateResponse.getMessage(), true);
				}

			}

			break;

		case 3:

			if (result instanceof CreateAddressResponse) {

				CreateAddressResponse createAddressResponse = (CreateAddressResponse) result;

				if (createAddressResponse.isSuccess()) {
					ShippingAddress address = createAddressResponse
							.getShippingAddress();

					// Remember the created address as the selected one
					UserSession.shipTypeCache = "1";
					UserSession.addressIdCache = address.getAddressId();
					UserSession.locationIdCache = "";
					UserSession.toolShipIdCache = "";

					homeActivity.setBackHandler(null);

					// Check whether express charge is to be applied in this
					// order
					boolean expressCharge = false;
					// expressCharge stays false when there are no arguments or the key is absent.
					if (getArguments() != null
							&& getArguments().containsKey("expressCharge")) {
						expressCharge = getArguments().getBoolean(
								"expressCharge");
					}

					// Get handle to the address and delivery information
					Bundle args = getArguments();
					DeliveryMethodResponse response = args
							.getParcelable(ShippingMethodFragment.responseKey);

					// The list is created when absent so the new address can be inserted.
					if (response.getShippingAddresses() == null) {
						response.setShippingAddresses(new ArrayList<ShippingAddress>());
					}

					// The new address goes first in the list and position 0 is stored, so it
					// arrives as the selected address.
					response.getShippingAddresses().add(0, address);
					args.putParcelable(
							ShippingMethodFragment.responseKey,
							response);
					args.putInt(ShippingMethodFragment.addressPosKey, 0); /* by
																	 * default
																	 * the
																	 * created
																	 * one */

					getActivity().getSupportFragmentManager().popBackStack();

					// Change to order summary fragment
					OrderSummaryFragment fragment = OrderSummaryFragment
							.newInstance(expressCharge);
					fragment.setArguments(args);
					homeActivity.showFragment(fragment);
				} else {

					UiUtils.showAlertIfActive("", createAddressResponse.getMessage(),
							homeActivity, false);
				}

			}
			break;
		}
	}

	@Override
	public void onError(String error, int requestType) {
	}

	/**
	 * Helper method to validate the values entered by user
	 * 
	 * @return <code>True</code> If values entered are valid
	 */
	private boolean validateInput() {
		// The fields are checked in screen order, and only the first failure is reported and
		// focused.
		if (TextUtils.isEmpty(firstNameField.getText().toString().trim())) {

			firstNameField.setError(getString(R.string.msg_enter_first_name));

			firstNameField.requestFocus();

			return false;
		}

		else if (TextUtils.isEmpty(lastNameField.getText().toString().trim())) {

			lastNameField.setError(getString(R.string.msg_enter_last_name));

			lastNameField.requestFocus();

			return false;
		}
		if (TextUtils.isEmpty(addressField.getText().toString().trim())) {

			addressField.setError(getString(R.string.msg_enter_address));

			addressField.requestFocus();

			return false;
		} else if (selectedCountryIndex < 0) {

			showToast(getString(R.string.msg_select_country));

			return false;
		} else if (selectedStateIndex < 0) {

			showToast(getString(R.string.msg_select_state));

			return false;

		} else if (TextUtils.isEmpty(cityField.getText().toString().trim())) {

			cityField.setError(getString(R.string.msg_enter_city));

			cityField.requestFocus();

			return false;
		} else if (TextUtils.isEmpty(phoneField.getText().toString().trim())) {

			phoneField.setError(getString(R.string.msg_enter_phone_number));

			phoneField.requestFocus();

			return false;
		} else if (!Pattern.compile("^[0-9]{7,}$")
				.matcher(phoneField.getText().toString().trim()).matches()) {

			phoneField.setError(getString(R.string.msg_enter_valid_phone_number));

			phoneField.requestFocus();

			return false;
		}
		return true;

	}

}
