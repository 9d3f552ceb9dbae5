/*
 * Lets the user pick a shipping method, a pickup state, an address, an optional shipping
 * instruction and an express option before checkout. onCreate restores earlier choices from the
 * arguments, and onViewCreated either requests the data (request type 1) or rebuilds the screen
 * from what was restored. When the type 1 request succeeds, onSuccess appends an "Add New Address"
 * entry, sorts the states, applies the first method and then requests express availability (type
 * 2). Each choice dialog updates the index fields, where -1 means nothing is chosen.
 * reviewPurchase checks the choices, fills the UserSession caches and passes the saveState bundle
 * on to the order summary.
 */
package app.fragments;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingUtil;

import app.ui.binding.ShippingMethodBinding;
import app.webservice.ResultCallback;
import app.webservice.WebServiceRequest;

import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.UiUtils;
import com.renmetra.mfaandroid.UserSession;
import com.renmetra.webservice.response.DeliveryMethodResponse;
import com.renmetra.webservice.response.model.AddressInfo;
import com.renmetra.webservice.response.model.GetShippingMethodAddressResponse;
import com.renmetra.webservice.response.model.Instruction;
import com.renmetra.webservice.response.model.IsExpressCheckOutResponse;
import com.renmetra.webservice.response.model.ShippingAddress;
import com.renmetra.webservice.response.model.ShippingInfo;
import com.renmetra.webservice.response.model.ShippingInstruction;
import com.mallforafrica.mfa.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * ShippingMethodFragment.java
 * <P>
 * In this fragment user can choose any shipping method from available method
 * list.
 * </P>
 */
public class ShippingMethodFragment extends BaseFragment implements View.OnClickListener, ResultCallback,
		android.widget.RadioGroup.OnCheckedChangeListener
{
	/**
	 * Bundle key for the delivery response; saveState writes it and onCreate uses its presence to
	 * decide whether to restore anything.
	 */
	public static String		responseKey			= "response";

	/**
	 * Bundle keys that saveState writes and onCreate reads back, one for each piece of selection
	 * state.
	 */
	public static String		methodPosKey		= "methodPos";
	public static String		statePosKey			= "statePos";
	public static String		addressPosKey		= "addressPos";
	public static String		expressHeaderKey	= "expressHeader";
	public static String		expressTitleKey		= "expressTitle";
	public static String		expressMessageKey	= "expressMessage";
	public static String		isExpressCheckedKey	= "isExpressChecked";
	public static String		shippingInstructionKey	= "shippingInstruction";
	/** the binding. */
	ShippingMethodBinding		binding;
	/**
	 * Stays null until the type 1 request succeeds or onCreate restores it; onViewCreated uses
	 * null to decide whether to fetch.
	 */
	private DeliveryMethodResponse	deliveryMethodResponse;
	/**
	 * Labels shown in the method dialog, so methodPos indexes into this array.
	 */
	private String[]			shippingMethods;
	/**
	 * Stays null until a radio is checked or onCreate restores it. If the response carries a
	 * shipping instruction, reviewPurchase and the add-address path refuse to go on while this is
	 * null.
	 */
	private Instruction			selectedInstruction;
	private String				expressHeader, expressTitle, expressMessage;

	/**
	 * The method button's text is compared to this label, ignoring case, to tell pickup from
	 * door-to-door throughout the class.
	 */
	private String				pickupLabel		= "Pickup Location";
	private String				doorToDoorLabel	= "Door to door delivery";

	/**
	 * Indexes into shippingMethods, into shippingInfos for the state, and into either the chosen
	 * state's addressInfos (pickup) or shippingAddresses (door-to-door); -1 means not chosen.
	 */
	private int methodPos = -1, statePos = -1, addressPos = -1;
	private boolean expressChecked = false;

	/**
	 * Prepares bundle to pass for next fragment
	 * 
	 * @return bundle holding the current selection state
	 */
	private Bundle saveState()
	{
		Bundle bundle = new Bundle();
		bundle.putParcelable(responseKey, deliveryMethodResponse);
		bundle.putInt(methodPosKey, methodPos);
		bundle.putInt(statePosKey, statePos);
		bundle.putInt(addressPosKey, addressPos);
		bundle.putString(expressHeaderKey, expressHeader);
		bundle.putString(expressTitleKey, expressTitle);
		bundle.putString(expressMessageKey, expressMessage);
		// Reads the checkbox rather than the expressChecked field, so binding must already be
		// inflated when this runs.
		bundle.putBoolean(isExpressCheckedKey, binding.chkExpress.isChecked());
		// Written only when present, so the containsKey check in onCreate leaves the field null
		// otherwise.
		if (selectedInstruction != null)
			bundle.putParcelable(shippingInstructionKey, selectedInstruction);
		return bundle;
	}

	/**
	 * builds showing available method in dialog
	 */
	private void buildShippingMethods()
	{
		if (deliveryMethodResponse != null)
		{
			// A value of 1 offers only pickup, 2 offers only door-to-door, and any other value
			// offers both with pickup at index 0. So after the first load, applyShippingMethod(0)
			// picks pickup whenever both are offered.
			int pickUpOnly = deliveryMethodResponse.getIsPickUpOnly();
			switch (pickUpOnly)
			{
				case 1:
					this.shippingMethods = new String[] { pickupLabel };
					break;

				case 2:
					this.shippingMethods = new String[] { doorToDoorLabel };
					break;

				default:
					this.shippingMethods = new String[] { pickupLabel, doorToDoorLabel };
					break;
			}
		}
		else
		{
			// Without a response there is nothing to choose from, so the fragment leaves by
			// popping the back stack.
			baseActivity.getSupportFragmentManager().popBackStack();
		}
	}

	/**
	 * builds shipping instruction radio button.
	 */
	private void addInstructionRadios()
	{
		// Dereferences deliveryMethodResponse directly; callers only run this once the response is
		// set.
		ShippingInstruction shippingInstruction = deliveryMethodResponse.getShippingInstruction();
		if (shippingInstruction != null && shippingInstruction.getInstructions() != null)
		{
			ArrayList<Instruction> instructions = shippingInstruction.getInstructions();
			binding.layoutInstruction.setVisibility(View.VISIBLE);
			binding.txtInstructionLabel.setText(shippingInstruction.getShippingInstructionLabel());
			Resources resources = baseActivity.getResources();
			int estimatedLabel = resources.getColor(R.color.estimated_label);
			float small = resources.getDimension(R.dimen.textSize_vsmall);
			RadioButton radioButton = null;
			RadioGroup rg = new RadioGroup(baseActivity);
			rg.setOrientation(RadioGroup.VERTICAL);
			for (int i = 0; i < instructions.size(); i++)
			{
				radioButton = new AppCompatRadioButton(new ContextThemeWrapper(baseActivity, R.style.Theme_MyRadioButton));
				radioButton.setText(instructions.get(i).getInstructionTitle());
				// The view id is the list index, so onCheckedChanged maps checkedId straight back
				// through get(checkedId).
				radioButton.setId(i);
				radioButton.setTextColor(estimatedLabel);
				radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, small);
				// Puts 20 px of bottom padding between entries but not after the last one.
				if (i != instructions.size() - 1)
					radioButton.setPadding(0, 0, 0, 20);
				// Restores the earlier choice by matching instruction ids, ignoring case, rather
				// than by object identity.
				if (this.selectedInstruction != null
						&& instructions.get(i).getInstructionId().equalsIgnoreCase(selectedInstruction.getInstructionId()))
				{
					radioButton.setChecked(true);
				}
				rg.addView(radioButton);
			}

			binding.instructionContainer.addView(rg);
			// The listener is attached only after all radios are added and checked, so restoring a
			// checked radio does not call onCheckedChanged.
			rg.setOnCheckedChangeListener(this);
		}
	}

	private void updateExpressView()
	{
		// An empty message hides the whole express section; the saved checked state is only
		// applied when the section is shown.
		if (TextUtils.isEmpty(expressMessage))
		{
			binding.layoutExpress.setVisibility(View.GONE);
			return;
		}
		binding.chkExpress.setChecked(expressChecked);
		binding.txtExpressHeader.setText(expressHeader);
		binding.txtExpressTitle.setText(expressTitle);
		binding.txtExpressMessage.setText(expressMessage);
		binding.layoutExpress.setVisibility(View.VISIBLE);
	}

	private void loadShippingMethodAddress()
	{
		HashMap<String, String> param = new HashMap<String, String>();
		// Sent as request type 1, whose result is handled by case 1 of onSuccess.
		param.put("module", "getShippingMethodAddressV2");
		param.put("cartid", AppPrefs.getCartIds(baseActivity));
		param.put("UserId", AppPrefs.getUserId(baseActivity));
		new WebServiceRequest(baseActivity, param, true, 1, GetShippingMethodAddressResponse.class, this).execute();
	}

	private void resetExpressState()
	{
		// Clears the field, the checkbox and all three texts so that an express offer from an
		// earlier method does not carry over while a new check runs.
		this.expressChecked = false;
		binding.chkExpress.setChecked(expressChecked);
		expressTitle = expressMessage = expressHeader = "";
		binding.layoutExpress.setVisibility(View.GONE);
	}

	/* (non-Javadoc)
	* @see android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(android.widget.RadioGroup, int)
	*/
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// checkedId is the list index set in addInstructionRadios.
		selectedInstruction = deliveryMethodResponse.getShippingInstruction().getInstructions().get(checkedId);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_selectShippingMethod:
				// The dialog cannot open before buildShippingMethods has run.
				if (shippingMethods == null)
					return;
				showChoiceDialog(methodPos, Arrays.asList(shippingMethods), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Picking the method that is already chosen does nothing. A new method
						// clears the state and address indexes, since those belong to the old
						// method's lists, and rechecks express for the new ship type.
						if (methodPos != which)
						{
							statePos = -1;
							addressPos = -1;
							applyShippingMethod(which);
							loadExpressCheckout();
						}
					}
				});
				break;
			case R.id.btn_selectState:
				try
				{
					// With no states, the server's empty-state message is shown if one is given
					// and no dialog opens.
					if (deliveryMethodResponse.getShippingInfos() == null || deliveryMethodResponse.getShippingInfos().isEmpty())
					{
						// show messge here if available
						if (!TextUtils.isEmpty(deliveryMethodResponse.getEmptyStateMessage()))
							UiUtils.showAlertIfActive(getString(R.string.app_name), deliveryMethodResponse.getEmptyStateMessage(), baseActivity, false);
						return;
					}
					showChoiceDialog(statePos, deliveryMethodResponse.getShippingInfos(), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// A new state clears addressPos because pickup addresses come from the
							// chosen state's list.
							if (statePos != which)
							{
								addressPos = -1;
								applyState(which);
							}
						}
					});
				}
				catch (Exception e)
				{
					// errors while opening the dialog are ignored
				}
				break;
			case R.id.btn_selectShippingAddress:
				try
				{
					// Pickup addresses come from shippingInfos[statePos], so a state must be
					// chosen first.
					if (statePos == -1 && binding.btnSelectShippingMethod.getText().toString().equalsIgnoreCase(pickupLabel))
					{
						UiUtils.showAlertIfActive(getString(R.string.app_name), getString(R.string.msg_select_state), baseActivity, false);
						return;
					}
					if (binding.btnSelectShippingMethod.getText().toString().equalsIgnoreCase(pickupLabel))
					{
						showChoiceDialog(addressPos, deliveryMethodResponse.getShippingInfos().get(statePos).getAddressInfos(),
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										if (addressPos != which)
										{
											applyAddress(which, deliveryMethodResponse.getShippingInfos().get(statePos).getAddressInfos().get(which).getAddress());
										}
									}
								});
					}
					else
					{
						showChoiceDialog(addressPos, deliveryMethodResponse.getShippingAddresses(), new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								if (addressPos != which)
								{
									try
									{
										// The "-1" id marks the sentinel entry appended in
										// onSuccess. Choosing it opens NewAddressFragment with the
										// current state, unless an instruction is required and
										// none is picked yet.
										if (deliveryMethodResponse.getShippingAddresses().get(which).getAddressId().equals("-1"))
										{
											if (deliveryMethodResponse.getShippingInstruction() != null
													&& selectedInstruction == null)
											{
												UiUtils.showAlertIfActive(baseActivity.getString(R.string.app_name), deliveryMethodResponse.getShippingInstruction()
														.getSelectionMessage(), baseActivity, false);
											}
											else
											{
												NewAddressFragment address = new NewAddressFragment();
												Bundle bundle = saveState();
												// Adds "expressCharge" next to the isExpressChecked
												// value that saveState already writes.
												bundle.putBoolean("expressCharge", binding.chkExpress.isChecked());
												address.setArguments(bundle);
												baseActivity.addFragment(address);
											}
										}
										else
										{
											applyAddress(which, deliveryMethodResponse.getShippingAddresses().get(which).getAddress());
										}
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
							}
						});
					}
				}
				catch (Exception e)
				{
					// errors while opening the dialog are ignored
				}
				break;
			case R.id.btn_review_purchase:

				reviewPurchase();
				break;
			default:
				break;
		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void loadExpressCheckout()
	{
		// Hides the express section until the type 2 response arrives in onSuccess.
		resetExpressState();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("module", "isExpressCheckout");
		param.put("cartid", AppPrefs.getCartIds(baseActivity));
		// The ship type is "2" for pickup and "1" for door-to-door, the same codes reviewPurchase
		// stores.
		param.put("shiptype", binding.btnSelectShippingMethod.getText().toString().equalsIgnoreCase(pickupLabel) ? "2" : "1"); // pickup location 2
		new WebServiceRequest(baseActivity, param, true, 2, IsExpressCheckOutResponse.class, this).execute();
	}

	/**
	 * Reviews purchase and continue checkout
	 */
	public void reviewPurchase()
	{
		// All four caches are cleared first, so they stay empty if any check below fails.
		UserSession.shipTypeCache = "";
		UserSession.addressIdCache = "";
		UserSession.locationIdCache = "";
		UserSession.toolShipIdCache = "";

		// The checks read the button texts, which applyShippingMethod, applyState and applyAddress
		// set or clear.
		String method = binding.btnSelectShippingMethod.getText().toString();
		String state = binding.btnSelectState.getText().toString();
		String address = binding.btnSelectShippingAddress.getText().toString();
		if (method.equalsIgnoreCase(""))
		{
			UiUtils.showAlertIfActive("", getString(R.string.msg_select_shiping_method), baseActivity, false);
		}
		else if (state.equalsIgnoreCase("") && method.equalsIgnoreCase(pickupLabel))
		{
			UiUtils.showAlertIfActive("", getString(R.string.msg_select_state), baseActivity, false);
		}
		else if (address.equalsIgnoreCase(""))
		{
			UiUtils.showAlertIfActive("", getString(R.string.msg_select_shiping_add), baseActivity, false);
		}
		else if (deliveryMethodResponse.getShippingInstruction() != null && selectedInstruction == null)
		{
			UiUtils.showAlertIfActive(baseActivity.getString(R.string.app_name), deliveryMethodResponse.getShippingInstruction().getSelectionMessage(), baseActivity, false);
		}
		else
		{
			// "2" is pickup and "1" is door to door.
			UserSession.shipTypeCache = (method.equalsIgnoreCase(pickupLabel) ? "2" : "1");
			// Door-to-door stores the id of shippingAddresses[addressPos]. Pickup stores the
			// state's toolShipId and the locationId of the address at addressPos inside that
			// state.
			if (UserSession.shipTypeCache.equalsIgnoreCase("1"))
			{
				UserSession.addressIdCache = deliveryMethodResponse.getShippingAddresses().get(addressPos).getAddressId();
			}
			else
			{
				UserSession.toolShipIdCache = deliveryMethodResponse.getShippingInfos().get(statePos).getToolShipId();
				UserSession.locationIdCache = deliveryMethodResponse.getShippingInfos().get(statePos).getAddressInfos().get(addressPos).getLocationId();
			}
			// The field is synced from the checkbox before the order summary gets it.
			expressChecked = binding.chkExpress.isChecked();
			OrderSummaryFragment orderSummaryFragment = OrderSummaryFragment.newInstance(expressChecked);
			orderSummaryFragment.setArguments(saveState());
			baseActivity.addFragment(orderSummaryFragment);
		}
	}

	private void applyShippingMethod(int which)
	{
		// Clears the state and address texts but not their indexes; callers reset those where
		// needed. For example, which=1 with both methods offered gives door-to-door and hides the
		// state row.
		binding.btnSelectState.setText("");
		binding.btnSelectShippingAddress.setText("");
		binding.btnSelectShippingMethod.setText(shippingMethods[which]);
		methodPos = which;

		if (binding.btnSelectShippingMethod.getText().toString().equalsIgnoreCase(pickupLabel))
		{
			binding.btnSelectState.setVisibility(View.VISIBLE);
			binding.stateLabel.setVisibility(View.VISIBLE);
		}
		else
		{
			binding.btnSelectState.setVisibility(View.GONE);
			binding.stateLabel.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(AppPrefs.deliveryNote))
			binding.txtDeliveryNote.setText(AppPrefs.deliveryNote);

		// Makes the address button visible if it is not showing already.
		if (!binding.btnSelectShippingAddress.isShown())
			binding.btnSelectShippingAddress.setVisibility(View.VISIBLE);
	}

	private void applyState(int which)
	{
		// Guards against -1 so that restoring with no state chosen leaves the state button
		// untouched.
		if (which > -1)
		{
			statePos = which;
			binding.btnSelectShippingAddress.setText("");
			binding.btnSelectState.setText(deliveryMethodResponse.getShippingInfos().get(which).getStateName());
		}
	}

	private void applyAddress(int which, String address)
	{
		addressPos = which;
		binding.btnSelectShippingAddress.setText(address);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Restores only when the response key is present; saveState writes all the keys together.
		if (bundle != null && bundle.containsKey(responseKey))
		{
			deliveryMethodResponse = bundle.getParcelable(responseKey);
			methodPos = bundle.getInt(methodPosKey);
			statePos = bundle.getInt(statePosKey);
			addressPos = bundle.getInt(addressPosKey);
			expressHeader = bundle.getString(expressHeaderKey, "");
			expressTitle = bundle.getString(expressTitleKey, "");
			expressMessage = bundle.getString(expressMessageKey, "");
			expressChecked = bundle.getBoolean(isExpressCheckedKey, false);
			if (bundle.containsKey(shippingInstructionKey))
				this.selectedInstruction = bundle.getParcelable(shippingInstructionKey);
		}
	}

	/*(non-Javadoc)
	* @see androidx.fragment.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		baseActivity.setBackHandler(null);
		binding = DataBindingUtil.inflate(inflater, R.layout.shoping_method, container, false);
		return binding.getRoot();
	}

	/* (non-Javadoc)
	* @see androidx.fragment.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
	*/
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		setTitle(getString(R.string.title_shipping_method), view);

		setupDrawerButton(view);

		binding.btnSelectShippingMethod.setOnClickListener(this);
		binding.btnSelectState.setOnClickListener(this);
		binding.btnSelectShippingAddress.setOnClickListener(this);
		binding.btnReviewPurchase.setOnClickListener(this);

		// With no response, data is fetched. Otherwise the screen is rebuilt in order: method
		// labels, method, state and address, express section, instruction radios.
		if (deliveryMethodResponse == null)
		{
			loadShippingMethodAddress();
		}
		else
		{
			buildShippingMethods();
			applyShippingMethod(methodPos);
			if (binding.btnSelectShippingMethod.getText().toString().equalsIgnoreCase(pickupLabel))
			{
				if (statePos > -1)
				{
					applyState(statePos);
					// Restores the pickup address from the restored state's address list at
					// addressPos.
					applyAddress(addressPos, deliveryMethodResponse.getShippingInfos().get(statePos).getAddressInfos().get(addressPos).getAddress());
				}
			}
			else
			{
				if (addressPos > -1)
					applyAddress(addressPos, deliveryMethodResponse.getShippingAddresses().get(addressPos).getAddress());
			}
			updateExpressView();
			addInstructionRadios();
		}
	}

	/**
	 * Shows single choice item list dialoge
	 * 
	 * @param which
	 * @param list
	 * @param clickListener
	 */
	private void showChoiceDialog(int which, List<?> list, final DialogInterface.OnClickListener clickListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
		// The which argument preselects an entry; -1 preselects none.
		builder.setSingleChoiceItems(new ArrayAdapter(baseActivity, R.layout.alert_dialog_single_choice_list_item, list), which,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// The dialog closes on the first tap and the caller's listener receives
						// the tapped index.
						dialog.dismiss();
						if (clickListener != null)
						{
							clickListener.onClick(dialog, which);
						}
					}
				});
		builder.show();
	}

	/*
	* (non-Javadoc)
	* @see app.webservice.ResultCallback#onSuccess(java.lang.Object, int)
	*/
	@Override
	public void onSuccess(Object response, int reqType)
	{
		switch (reqType)
		{
			case 1:
				if (response instanceof GetShippingMethodAddressResponse)
				{
					GetShippingMethodAddressResponse getShippingMethodAddressResponse = (GetShippingMethodAddressResponse) response;
					if (getShippingMethodAddressResponse.isSuccess())
					{
						deliveryMethodResponse = getShippingMethodAddressResponse.getShippingMethodAddress();
						// A missing address list is replaced with an empty one so the sentinel can
						// always be appended. The sentinel is therefore always the last entry.
						if (deliveryMethodResponse.getShippingAddresses() == null)
						{
							deliveryMethodResponse.setShippingAddresses(new ArrayList<ShippingAddress>());
						}
						ShippingAddress addShipAddress = new ShippingAddress();
						addShipAddress.setAddress("Add New Address");
						addShipAddress.setAddressId("-1");
						deliveryMethodResponse.getShippingAddresses().add(addShipAddress);
						if (deliveryMethodResponse.getShippingInfos() != null)
						{
							// States are sorted by name, ignoring case, so statePos refers to the
							// sorted order; for example "lagos" and "Abuja" become Abuja, then
							// lagos.
							Collections.sort(deliveryMethodResponse.getShippingInfos(), new Comparator<ShippingInfo>()
							{
								public int compare(ShippingInfo left, ShippingInfo right)
								{
									return left.getStateName().compareToIgnoreCase(right.getStateName());
								}
							});
						}
						// The instruction radios are built before the method is applied, and the
						// express check is sent last because it reads the method button text.
						addInstructionRadios();
						buildShippingMethods();
						applyShippingMethod(0);
						loadExpressCheckout();
					}
					else
					{
						// A failed response shows the server message in an alert that also goes
						// back.
						UiUtils.showAlertWithBack(baseActivity, getString(R.string.app_name), getShippingMethodAddressResponse.getMessage(), true);
					}
				}
				break;
			case 2:
				if (response instanceof IsExpressCheckOutResponse)
				{
					IsExpressCheckOutResponse isExpressCheckOutResponse = (IsExpressCheckOutResponse) response;
					// On success only the texts are stored, and updateExpressView shows the
					// section only if the message is non-empty. On failure the express state is
					// cleared.
					if (isExpressCheckOutResponse.isSuccess())
					{
						this.expressHeader = isExpressCheckOutResponse.getHeaderTxt();
						this.expressMessage = isExpressCheckOutResponse.getExpressMsg();
						this.expressTitle = isExpressCheckOutResponse.getTitleTxt();
					}
					else
					{
						resetExpressState();
					}
					updateExpressView();
				}
				break;

			default:
				break;
		}
	}

	/*
	* (non-Javadoc)
	* @see app.webservice.ResultCallback#onError(java.lang.String, int)
	*/
	@Override
	public void onError(String error, int reqType)
	{
	}

}
