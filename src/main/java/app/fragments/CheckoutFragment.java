/*
 * Runs the checkout screen: it shows the cart total and lets the user pick a payment method, an
 * optional partial-payment method, a donation, shipping insurance and a promo code, and it
 * recomputes the payable amount after each change. Every server call reports back through the
 * shared onSuccess/onError pair, and an integer request id tells them apart. The calls form a
 * fixed chain: user info (1) loads the balance before payment methods (2) are fetched. Placing the
 * order (4) then leads to a thank-you screen, to a web view, or to a PayPal flow that fetches a
 * client token (5) and sends a capture (6). The selected methods, the promo response, the donation
 * and the balance are shared fields that every total calculation reads.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.api.models.PostalAddress;
import com.google.gson.Gson;
import com.renmetra.apputil.ActiveState;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.DiscountType;
import com.renmetra.apputil.Logger;
import com.renmetra.apputil.UiUtils;
import com.renmetra.mfaandroid.UserSession;
import com.renmetra.webservice.response.checkout.CreatePickupOrderEncResponse;
import com.renmetra.webservice.response.checkout.OrderInfo;
import com.renmetra.webservice.response.checkout.PaymentMethodsAndDonationResponse;
import com.renmetra.webservice.response.checkout.ShoppingCartInfo;
import com.renmetra.webservice.response.model.Donation;
import com.renmetra.webservice.response.model.FetchUserInformationResponse;
import com.renmetra.webservice.response.model.Instruction;
import com.renmetra.webservice.response.model.Insurance;
import com.renmetra.webservice.response.model.PaymentMethod;
import com.renmetra.webservice.response.model.PaypalClientTokenResponse;
import com.renmetra.webservice.response.model.PaypalResponse;
import com.renmetra.webservice.response.model.PaypalShippingAddress;
import com.renmetra.webservice.response.model.PromoCodeResponse;
import com.renmetra.webservice.response.model.TransactionCharge;
import com.renmetra.webservice.response.model.UserInfo;
import com.mallforafrica.mfa.R;
import com.paypal.android.sdk.onetouch.core.PayPalLineItem;
import app.ui.binding.PaymentScreenBinding;
import app.webservice.ResultCallback;
import app.webservice.WebServiceRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * A single instance receives every web-service result and every click on its views, so both
 * callbacks branch on the request id or the view id.
 */
public class CheckoutFragment extends BaseFragment implements ResultCallback, View.OnClickListener {

    /**
     * Bundle key under which openOrderSuccess hands the OrderInfo to ThankYouFragment.
     */
    public static String RESPONSE_KEY = "response";
    private PaymentScreenBinding binding;
    /**
     * Source of the base amount, getOrgOrderTotal, for every total. It also supplies the
     * transaction limit that caps charges, and the screen closes itself when it is null or has no
     * display total.
     */
    private ShoppingCartInfo cartInfo;
    /**
     * Non-null means a promo code was accepted. Its discount then enters the grand total and the
     * order request, and the apply button acts as a clear button.
     */
    private PromoCodeResponse promoResponse;
    /**
     * Kept from the order request so that the PayPal token and capture steps can read the amount,
     * order id, currency and shipping address.
     */
    private CreatePickupOrderEncResponse pickupOrderResponse;
    /**
     * Flag passed in at creation and sent as "ischecked". It is separate from the insurance
     * checkbox, whose state is sent as "ship_insurance".
     */
    private boolean insuranceChecked = false;
    /**
     * Sorted by ascending id after loading. The index chosen in the payment dialog is looked up in
     * this same list.
     */
    private List<PaymentMethod> paymentMethods;
    /**
     * Subset of paymentMethods whose partial-payment flag equals 1, in the same id order.
     */
    private List<PaymentMethod> partialPaymentMethods;
    private List<Donation> donations;
    private String donationUrl;
    private Insurance insurance;
    private PaymentMethod selectedPaymentMethod;
    /**
     * Set when the balance cannot cover the order, or by the partial dialog. updateBalance resets
     * it to null whenever partial payment does not apply.
     */
    private PaymentMethod selectedPartialPaymentMethod;
    private Donation selectedDonation;
    /**
     * Parsed from the stored balance string after the user-info request. A value of 0 turns off
     * the balance and partial-payment split.
     */
    private double userBalance;
    private ProgressDialog progressDialog;
    private Instruction instruction;
    private String shoePackId;

    /**
     * Braintree host created with the PayPal client token. Listeners attached to it route the
     * PayPal outcome into sendPaypalCapture.
     */
    private BraintreeFragment braintreeFragment;

    /**
     * Assigns the arguments straight to fields rather than to an arguments Bundle, so they live
     * only on this instance object.
     */
    public static CheckoutFragment newInstance(boolean insuranceChecked, ShoppingCartInfo cartInfo,
                                               Instruction instruction, String shoePackId) {
        CheckoutFragment fragment = new CheckoutFragment();
        fragment.insuranceChecked = insuranceChecked;
        fragment.cartInfo = cartInfo;
        fragment.instruction = instruction;
        fragment.shoePackId = shoePackId;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.setBackHandler(null);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mfa_checkout, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.title_checkout), view);
        setupDrawerButton(view);

        // The totals code dereferences cartInfo, so with no cart or a blank total the fragment
        // pops itself off the back stack before any listener or request is set up.
        if (cartInfo == null || TextUtils.isEmpty(cartInfo.getOrderTotal())) {
            activity.fragmentManager.popBackStack();
            return;
        }
        AppPrefs.trackScreen(this.activity, getString(R.string.screen_name_checkout));

        binding.orderTotalText.setText(cartInfo.getOrderTotal());
        binding.paymentModeButton.setOnClickListener(this);
        binding.partialPaymentButton.setOnClickListener(this);
        binding.donationCheckbox.setOnClickListener(this);
        binding.donationAmountButton.setOnClickListener(this);
        binding.applyPromoButton.setOnClickListener(this);
        binding.placeOrderButton.setOnClickListener(this);
        binding.insuranceCheckbox.setOnClickListener(this);
        // Starts the request chain; payment methods are fetched only once this call returns
        // through onSuccess case 1.
        fetchUserInfo();
    }

    private void fetchUserInfo() {
        // Uses request id 1, which onSuccess handles by storing the balance and then fetching
        // payment methods.
        UserSession.fetchUserInfo(this.activity, 1, true, this);
    }

    /**
     * Asks the server for payment methods, donations, the donation link and insurance, using
     * request id 2.
     */
    private void fetchPaymentMethods() {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("module", "get_paymentmethod_donationV2");
        requestMap.put("userid", AppPrefs.getUserId(this.activity));

        new WebServiceRequest(this.activity, requestMap, true, 2, PaymentMethodsAndDonationResponse.class, this)
                .execute();
    }

    /**
     * Dispatches each response by the id given when its request was built. Ids 1 and 2 load the
     * screen, 3 is the promo code, 4 places the order, and 5 and 6 are the PayPal token and
     * capture.
     */
    @Override
    public void onSuccess(Object response, int requestId) {
        switch (requestId) {
            // On success the fresh balance is stored in preferences. On failure an alert is shown
            // whose button pops the back stack to the ProductWebViewFragment entry, keeping that
            // entry because the flag is 0. Any exception from the cast or the response is only
            // printed.
            case 1:
                try {
                    FetchUserInformationResponse fetchUserInformationResponse = (FetchUserInformationResponse) response;
                    if (fetchUserInformationResponse.isSuccess()) {
                        UserInfo userInfo = fetchUserInformationResponse.getUserInfo();
                        AppPrefs.setBalance(this.activity, userInfo.getBalance());
                    } else {
                        UiUtils.showAlertDialog("",
                                fetchUserInformationResponse.getMessage(),
                                this.activity,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        CheckoutFragment.this.activity.getSupportFragmentManager()
                                                .popBackStack(ProductWebViewFragment.class.getName(), 0);
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both branches and outside the try, so a failed fetch leaves the
                // previously stored balance in use. Double.parseDouble throws if that stored
                // string is null or not numeric.
                userBalance = Double.parseDouble(AppPrefs.getBalance(this.activity));
                // Fetched only now because the payment-method handling calls updateBalance, which
                // reads userBalance.
                fetchPaymentMethods();
                break;

            case 2:
                if (response instanceof PaymentMethodsAndDonationResponse) {

                    PaymentMethodsAndDonationResponse responseContainer = (PaymentMethodsAndDonationResponse) response;
                    // On failure the alert offers a way back, and the early return leaves the
                    // method lists, donation and insurance unset.
                    if (!responseContainer.isSuccess()) {
                        UiUtils.showAlertWithBack(this.activity,
                                getString(R.string.app_name),
                                responseContainer.getMessage(),
                                true);

                        return;
                    }

                    this.paymentMethods = responseContainer.getPaymentMethods();
                    // A missing list becomes empty so that the sort and the partial-method loop
                    // below do not dereference null.
                    if (this.paymentMethods == null) this.paymentMethods = new ArrayList<>();
                    this.donations = responseContainer.getDonations();
                    this.donationUrl = responseContainer.getDonationUrl();
                    this.insurance = responseContainer.getInsurance();

                    // Ascending by id through subtraction; for ids 3 and 1 the result is 3 - 1 =
                    // 2, which is positive, so id 1 sorts first.
                    Collections.sort(this.paymentMethods, new Comparator<PaymentMethod>() {
                        public int compare(PaymentMethod v1, PaymentMethod v2) {
                            return v1.getId() - v2.getId();
                        }
                    });

                    // Built after the sort, so the first partial method, which updateBalance picks
                    // by default, is the one with the lowest id.
                    partialPaymentMethods = new ArrayList<>();
                    for (PaymentMethod paymentMethod : paymentMethods) {
                        if (paymentMethod.getIsSupportForpartialPayment() == 1) {
                            partialPaymentMethods.add(paymentMethod);
                        }
                    }

                    // The lowest-id method becomes the default. Its coupon flag decides whether
                    // the promo box is shown, and updateBalance then works out the balance split
                    // and the charges. If the list is empty, selectedPaymentMethod stays null.
                    if (paymentMethods != null && !paymentMethods.isEmpty()) {
                        selectedPaymentMethod = paymentMethods.get(0);

                        if (selectedPaymentMethod.isHideCouponBox()) {
                            binding.couponLayout.setVisibility(View.GONE);
                        } else {
                            binding.couponLayout.setVisibility(View.VISIBLE);
                        }
                        binding.paymentModeButton.setText(selectedPaymentMethod.getValue());
                        updateBalance();
                    }

                    // The donation UI is set up only when the server returned at least one amount,
                    // and showDonation still checks the stored preference.
                    if (donations != null && !donations.isEmpty()) {
                        showDonation();
                    }

                    // The insurance checkbox appears only when insurance data came back; its label
                    // is rendered from HTML.
                    if (insurance != null) {
                        binding.insuranceCheckbox.setVisibility(View.VISIBLE);
                        binding.insuranceCheckbox.setText(Html.fromHtml(insurance.getMessage()));
                    }
                }
                break;

            case 3:
                // Re-enabled first because applyPromoCode disabled the button while the request
                // was in flight.
                binding.applyPromoButton.setEnabled(true);
                if (response instanceof PromoCodeResponse) {

                    // Stored before the success check. The failure branch must therefore call
                    // clearPromoCode to null it again, or the button would later behave as if a
                    // code had been applied.
                    this.promoResponse = (PromoCodeResponse) response;
                    // On acceptance the code field is locked and the button icon switches to
                    // clear. The label gets the discount amount and type joined inside parentheses
                    // when both are present, and the discount is shown with a leading "-$".
                    if (promoResponse.getSuccess() == 1) {
                        binding.promoCodeEdit.setEnabled(false);
                        binding.applyPromoButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_clear_selector));
                        binding.promoDiscountPercentText.setText(R.string.txt_promo_discount);
                        if (!TextUtils.isEmpty(promoResponse.getDiscountAmount()) &&
                                !TextUtils.isEmpty(promoResponse.getDiscountType())) {
                            binding.promoDiscountPercentText.append("(" + promoResponse.getDiscountAmount() + promoResponse.getDiscountType() + ")");
                        }

                        String promoString = "-$" + AppPrefs.formatAmount(promoResponse.getDiscount());
                        binding.promoDiscountAmountText.setText(promoString);
                        binding.promoDiscountLayout.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(promoResponse.getMessage())) {
                            binding.promoMessageText.setVisibility(View.VISIBLE);
                            binding.promoMessageText.setText(promoResponse.getMessage());
                        }
                        refreshTotals();
                    } else {
                        UiUtils.showAlertIfActive("",
                                promoResponse.getMessage(),
                                this.activity, false);
                        clearPromoCode();
                    }
                }
                break;

            case 4:
                // Re-enabled here because placeOrder disabled the button before sending.
                binding.placeOrderButton.setEnabled(true);

                if (response instanceof CreatePickupOrderEncResponse) {
                    this.pickupOrderResponse = (CreatePickupOrderEncResponse) response;
                    OrderInfo orderInfo = this.pickupOrderResponse.getOrderInfo();
                    // The success flag arrives as a string and goes through Integer.parseInt, so a
                    // non-numeric value throws here.
                    if (Integer.parseInt(orderInfo.getSuccess()) == 1) {
                        // A selected partial method takes priority over the main one when choosing
                        // how to finish the order.
                        PaymentMethod paymentMethod = selectedPartialPaymentMethod != null ?
                                selectedPartialPaymentMethod : selectedPaymentMethod;

                        // A webcard order goes straight to the thank-you screen. PayPal with the
                        // paypal_new flag at 1 keeps the progress dialog up and moves on to the
                        // client-token request. Every other key opens a payment web page.
                        if (paymentMethod.getKey().equalsIgnoreCase("webcard")) {
                            hideProgress();
                            openOrderSuccess(pickupOrderResponse);
                        } else if (paymentMethod.getKey().equalsIgnoreCase("paypal") &&
                                pickupOrderResponse.getPaypal_new() == 1) {
                            fetchPaypalClientToken();
                        } else {
                            hideProgress();
                            this.handleOrderResponse(paymentMethod, this.pickupOrderResponse);
                        }
                    } else {
                        hideProgress();
                        UiUtils.showAlertDialog(getString(R.string.app_name), orderInfo.getMessage(), this.activity, null);
                    }
                }
                break;

            case 5:
                // A token starts the Braintree flow while the progress dialog stays up until the
                // capture answer arrives. Without a token the dialog is only hidden.
                if (response instanceof PaypalClientTokenResponse) {
                    PaypalClientTokenResponse clientTokenResponse = (PaypalClientTokenResponse) response;
                    if (clientTokenResponse.isSuccess()) {
                        startBraintree(pickupOrderResponse, clientTokenResponse.getPaypalClientToken());
                    } else {
                        hideProgress();
                    }
                }
                break;

            case 6:
                // Hidden here because the dialog shown by placeOrder stayed up through the token
                // and PayPal steps.
                hideProgress();
                if (response instanceof CreatePickupOrderEncResponse) {
                    CreatePickupOrderEncResponse captureResponse = (CreatePickupOrderEncResponse) response;
                    OrderInfo orderInfo = captureResponse.getOrderInfo();

                    // A successful capture opens the thank-you screen. Otherwise an alert is
                    // shown, and its button runs the activity's back press.
                    if (Integer.parseInt(orderInfo.getSuccess()) == 1) {
                        this.openOrderSuccess(captureResponse);
                    } else {
                        UiUtils.showAlertDialog("",
                                orderInfo.getMessage(),
                                activity,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.onBackPressed();
                                    }
                                });
                    }
                }
                break;
        }
    }

    /**
     * Wraps the order info as a Parcelable under RESPONSE_KEY and shows ThankYouFragment with it
     * as arguments.
     */
    private void openOrderSuccess(CreatePickupOrderEncResponse response) {
        OrderInfo orderInfo = response.getOrderInfo();
        ThankYouFragment thankYouFragment = new ThankYouFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(RESPONSE_KEY, orderInfo);
        thankYouFragment.setArguments(bundle);
        activity.showFragment(thankYouFragment);
    }

    /**
     * Treats the order info message as the payment page URL. Authorize and Stripe pass it through
     * buildAuthorizeUrl, PayPal uses it unchanged, and every other key passes through
     * buildInterswitchUrl. Any exception is only printed and no page opens.
     */
    private void handleOrderResponse(PaymentMethod paymentMethod, CreatePickupOrderEncResponse response) {
        String url = response.getOrderInfo().getMessage();
        try {
            String paymentKey = paymentMethod.getKey();
            if (paymentKey.equalsIgnoreCase("authorize") || paymentKey.equalsIgnoreCase("stripe")) {
                url = AppPrefs.buildAuthorizeUrl(this.activity, url, paymentKey);
            } else if (!paymentKey.equalsIgnoreCase("paypal")) {
                url = AppPrefs.buildInterswitchUrl(this.activity, url, paymentKey);
            }
            this.activity.showFragment(WebViewFragment.newInstance(url, getString(R.string.title_checkout), null));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the progress dialog for every request and re-enables only the button that its own
     * request disabled. Ids other than 3 and 4 get no further handling here.
     */
    @Override
    public void onError(String error, int requestId) {
        hideProgress();
        switch (requestId) {
            case 3:
                binding.applyPromoButton.setEnabled(true);
                break;

            case 4:
                binding.placeOrderButton.setEnabled(true);
                break;
        }
    }

    /**
     * Hiding first keeps at most one dialog on screen. The dialog is created once, cannot be
     * cancelled and is reused by later calls; nothing is shown when the activity reference is
     * gone.
     */
    protected void showProgress() {
        hideProgress();
        if (this.activityRef == null || activityRef.get() == null)
            return;

        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.activityRef.get());
            this.progressDialog.setMessage(this.activity.getString(R.string.please_wait));
            this.progressDialog.setCancelable(false);
        }
        this.progressDialog.show();
    }

    /**
     * Does nothing when the activity reference has been cleared or when the dialog is not
     * currently showing.
     */
    protected void hideProgress() {
        if (activityRef == null || activityRef.get() == null)
            return;
        if (progressDialog != null && progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cases use view ids that match the binding fields whose listeners were set in
            // onViewCreated.
            case R.id.btn_place_order:
                placeOrder();
                break;

            case R.id.btn_partial_payment:
                showSingleChoiceDialog(partialPaymentListener, partialPaymentMethods, selectedPartialPaymentMethod);
                break;

            case R.id.btn_donation_amount:
                showSingleChoiceDialog(donationListener, donations, selectedDonation);
                break;

            case R.id.btn_payment_mode:
                showSingleChoiceDialog(paymentModeListener, paymentMethods, selectedPaymentMethod);
                break;

            case R.id.btn_applyPromoCode:
                // The same button applies a code when none is active and clears the active one
                // otherwise, matching the icon set in onSuccess case 3.
                if (promoResponse == null) {
                    UiUtils.hideKeyboard(this.activity, binding.promoCodeEdit);
                    applyPromoCode(binding.promoCodeEdit.getText().toString().trim());
                } else {  // for clear promo code.
                    clearPromoCode();
                }
                break;

            case R.id.cb_donation:
                // Checking the box selects the first donation and enables the amount picker.
                // Unchecking removes the donation from the totals and hides its line.
                if (binding.donationCheckbox.isChecked()) {
                    binding.donationAmountButton.setEnabled(true);
                    setDonation(donations.get(0));
                } else {
                    binding.donationAmountButton.setEnabled(false);
                    selectedDonation = null;
                    binding.donationLayout.setVisibility(View.GONE);
                    refreshTotals();
                }
                break;

            case R.id.cb_insurance:

                // The insurance line and label are shown only while checked. getInsuranceCharge
                // reads the checkbox itself, so refreshTotals picks up the change either way.
                if (binding.insuranceCheckbox.isChecked()) {
                    binding.insuranceLayout.setVisibility(View.VISIBLE);

                    binding.insuranceChargeText.setText("$" + AppPrefs.formatAmount(insurance.getPrice()));
                    binding.insuranceCheckbox.setTextColor(getResources().getColor(R.color.mblack));
                    binding.insuranceLabel.setText(insurance.getPriceBifurcationLabel());
                } else {
                    binding.insuranceCheckbox.setTextColor(getResources().getColor(R.color.estimated_label));
                    binding.insuranceLayout.setVisibility(View.GONE);
                }

                refreshTotals();
                break;
        }
    }

    /**
     * The dialog index maps into paymentMethods because that same list fed the dialog. An inactive
     * method only shows its message and leaves the selection as it was, and picking the current
     * key again does nothing, so the promo code is not cleared.
     */
    private DialogInterface.OnClickListener paymentModeListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            PaymentMethod paymentMethod = paymentMethods.get(i);
            if(ActiveState.INACTIVE.getLabel().equalsIgnoreCase(paymentMethod.getPaymentStatus())){
                UiUtils.showAlertWithBack(activity,
                        getString(R.string.app_name),
                        paymentMethod.getPaymentMessage(),
                        false);
            }else if (!paymentMethod.getKey().equals(selectedPaymentMethod.getKey())) {
                setPaymentMethod(paymentMethod);
            }
        }
    };

    /**
     * Stores the chosen partial method and updates its button label from the list that fed the
     * dialog.
     */
    private DialogInterface.OnClickListener partialPaymentListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            selectedPartialPaymentMethod = partialPaymentMethods.get(i);
            binding.partialPaymentButton.setText(selectedPartialPaymentMethod.getValue());
        }
    };

    /**
     * The donation key is used as its amount in dollars; no donation counts as 0.
     */
    private double getDonationAmount() {
        return selectedDonation == null ? 0 : selectedDonation.getKey();
    }

    private DialogInterface.OnClickListener donationListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            setDonation(donations.get(i));
        }
    };

    /**
     * The promo code is cleared because applyPromoCode sent the previous payment key to the
     * server. The clear also runs refreshTotals and updateBalance, so the partial split and
     * charges follow the new method.
     */
    private void setPaymentMethod(PaymentMethod paymentMethod) {
        this.selectedPaymentMethod = paymentMethod;

        if (selectedPaymentMethod.isHideCouponBox()) {
            binding.couponLayout.setVisibility(View.GONE);
        } else {
            binding.couponLayout.setVisibility(View.VISIBLE);
        }
        // The balance line is shown only for webcard, the one method whose balance can be split
        // with a partial method.
        if (!selectedPaymentMethod.getKey().equalsIgnoreCase("webcard")) {
            binding.yourBalanceText.setVisibility(View.GONE);
        } else {
            binding.yourBalanceText.setVisibility(View.VISIBLE);
        }
        binding.paymentModeButton.setText(selectedPaymentMethod.getValue());

        clearPromoCode();
    }

    /**
     * Shows the amount on both the picker button and the summary line before recomputing totals.
     */
    private void setDonation(Donation donation) {
        this.selectedDonation = donation;

        String donationString = "$" + AppPrefs.formatAmount(selectedDonation.getKey());
        binding.donationAmountButton.setText(donationString);
        binding.donationAmountText.setText(donationString);
        binding.donationLayout.setVisibility(View.VISIBLE);
        refreshTotals();
    }

    /**
     * Shows a single-choice list whose rows come from each item's toString through ArrayAdapter. A
     * null or empty list shows an error alert instead. The selection is marked through indexOf, so
     * -1 leaves no row checked. A tap dismisses the dialog and then passes the index to the
     * listener.
     */
    private <T> void showSingleChoiceDialog(DialogInterface.OnClickListener listener, List<T> data, T selectedItem) {
        if (data == null || data.isEmpty()) {
            UiUtils.showAlertWithBack(this.activity,
                    getString(R.string.app_name),
                    getString(R.string.msg_error),
                    true);
            return;
        }

        int selectedIndex = selectedItem == null ? -1 : data.indexOf(selectedItem);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);

        int layoutId = R.layout.alert_dialog_single_choice_list_item;
        ArrayAdapter adapter = new ArrayAdapter(this.getContext(), layoutId, data);

        builder.setSingleChoiceItems(adapter, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (listener != null) {
                    listener.onClick(dialogInterface, i);
                }
            }
        });

        builder.show();
    }

    private void showDonation() {
        // The donation area is shown only when the stored preference allows it.
        boolean isDonationShown = AppPrefs.isDonationEnabled(this.activity);

        if (isDonationShown) {
            // Builds an HTML anchor around donationUrl; LinkMovementMethod makes that link respond
            // to taps.
            String donationString = "towards helping Kids in Africa play. " + "<a href=" + this.donationUrl + ">Learn More</a>";
            binding.donationUrlText.setText(UiUtils.fromHtml(donationString));
            binding.donationUrlText.setMovementMethod(LinkMovementMethod.getInstance());
            binding.donationUrlText.setOnClickListener(this);
            binding.donationContainer.setVisibility(View.VISIBLE);
            binding.donationUrlText.setVisibility(View.VISIBLE);
        } else {
            binding.donationContainer.setVisibility(View.GONE);
            binding.donationUrlText.setVisibility(View.GONE);
        }
    }

    /**
     * An empty code only shows a prompt. Otherwise the button stays disabled until case 3 or
     * onError re-enables it, and the request carries the cached location, shipping type, address,
     * cart ids and the current payment key.
     */
    private void applyPromoCode(String promoCode) {
        if (TextUtils.isEmpty(promoCode)) {
            binding.applyPromoButton.setEnabled(true);
            UiUtils.showAlertIfActive("", "Please Enter Promo Code", this.activity, false);
        } else {
            binding.applyPromoButton.setEnabled(false);

            HashMap<String, String> requestMap = new HashMap<>();
            requestMap.put("module", "ApplyCouponCode");
            requestMap.put("iLocationId", UserSession.locationIdCache);
            requestMap.put("UserId", AppPrefs.getUserId(this.activity));
            requestMap.put("PaymentMethod", selectedPaymentMethod.getKey());
            requestMap.put("cartid", AppPrefs.getCartIds(this.activity));
            requestMap.put("vCouponCode", promoCode);

            requestMap.put("shiptype", UserSession.shipTypeCache);
            requestMap.put("ischecked", insuranceChecked ? "Yes" : "No");
            requestMap.put("isIOS", "No");
            requestMap.put("icustaddrId", UserSession.addressIdCache);

            requestMap.put("selshoepackid", shoePackId);

            new WebServiceRequest(this.activity, requestMap, true, 3, PromoCodeResponse.class, this).execute();
        }

    }

    /**
     * Returns 0 while no code is applied, so the grand total ignores the promo.
     */
    private double getPromoDiscount() {
        return promoResponse == null ? 0 : promoResponse.getDiscount();
    }

    /**
     * Reads the checkbox, which is made visible only when insurance was returned, so the price is
     * read only while that data exists.
     */
    private double getInsuranceCharge() {
        return binding.insuranceCheckbox.isChecked() ? insurance.getPrice() : 0;
    }

    /**
     * Resets the promo state and restores the field and the apply icon, then recomputes totals
     * without the discount.
     */
    private void clearPromoCode() {
        this.promoResponse = null;
        binding.promoDiscountLayout.setVisibility(View.GONE);
        binding.promoCodeEdit.setText("");
        binding.promoCodeEdit.setEnabled(true);
        binding.applyPromoButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_apply_selector));
        binding.promoMessageText.setVisibility(View.GONE);
        refreshTotals();
    }

    /**
     * The final-amount line is hidden when there is no donation, no promo and no insurance. For
     * example, a donation of 5 with no promo and no insurance shows it. updateTransactionCharges
     * may show it again when a charge applies.
     */
    private void refreshTotals() {
        double grandTotal = getGrandTotal();

        if (getDonationAmount() == 0 && getPromoDiscount() == 0 && !binding.insuranceCheckbox.isChecked()) {
            binding.finalAmountLayout.setVisibility(View.GONE);
        } else {
            binding.finalAmountLayout.setVisibility(View.VISIBLE);
            String grandTotalString = "$" + AppPrefs.formatAmount(grandTotal);
            binding.finalAmountText.setText(grandTotalString);
        }

        updateBalance();
    }

    /**
     * Base total plus donation and insurance, minus the promo discount; for example, 100 + 5 + 3 -
     * 10 = 98.
     */
    private double getGrandTotal() {
        return cartInfo.getOrgOrderTotal() + getDonationAmount() + getInsuranceCharge()
                - getPromoDiscount();
    }


    /**
     * The balance is split only for webcard with at least one partial method and a non-zero
     * balance. For example, a total of 98 with a 2% charge gives 99.96 to pay, and a balance of 50
     * falls short. The remaining line first shows 98 - 50 = 48, then updateTransactionCharges
     * rewrites it as 99.96 - 50 = 49.96. When the balance covers the amount, or the split does not
     * apply, the partial method is cleared and its views are hidden.
     */
    private void updateBalance() {

        double wantToPayable;
        double remainingBalance;
        if (selectedPaymentMethod.getKey().equalsIgnoreCase("webcard") &&
                !partialPaymentMethods.isEmpty() && userBalance != 0) {

            wantToPayable = getGrandTotal();
            double transactionCharges = calculateCharge(selectedPaymentMethod.getTransactionCharges(),
                    getGrandTotal());

            wantToPayable += transactionCharges;
            String balanceText;
            double usedBalance;
            String usedBalanceString;
            int partialVisibility = View.VISIBLE;
            if (userBalance < wantToPayable) {
                remainingBalance = getGrandTotal() - userBalance;

                if (selectedPartialPaymentMethod == null) {
                    selectedPartialPaymentMethod = partialPaymentMethods.get(0);
                }
                binding.partialPaymentButton.setText(selectedPartialPaymentMethod.getValue());

                balanceText = getString(R.string.label_balence_not_sufficient, AppPrefs.formatAmount(userBalance));
                usedBalance = userBalance;
                usedBalanceString = "-$" + AppPrefs.formatAmount(usedBalance);
                binding.webcardAmountText.setText(usedBalanceString);

                String remainingBalanceString = "$" + AppPrefs.formatAmount(remainingBalance);
                binding.otherPaymentText.setText(remainingBalanceString);

            } else {
                partialVisibility = View.GONE;
                balanceText = getString(R.string.your_balance, AppPrefs.formatAmount(userBalance));
                selectedPartialPaymentMethod = null;
            }

            binding.yourBalanceText.setText(balanceText);
            binding.yourBalanceText.setVisibility(View.VISIBLE);
            binding.partialPaymentButton.setVisibility(partialVisibility);
            binding.partialPriceLayout.setVisibility(partialVisibility);
        } else {
            selectedPartialPaymentMethod = null;
            binding.yourBalanceText.setText(getString(R.string.your_balance, AppPrefs.formatAmount(userBalance)));
            binding.partialPaymentButton.setVisibility(View.GONE);
            binding.partialPriceLayout.setVisibility(View.GONE);
        }

        updateTransactionCharges();
    }

    @SuppressLint("SetTextI18n")
    private void updateTransactionCharges() {
        // Charges use the main method's rates. When a partial method is set, the amount left for
        // it is the grand total plus charges minus the balance.
        double wantToPayable = getGrandTotal();
        double transactionCharges;
        if (selectedPartialPaymentMethod != null) {
            transactionCharges = calculateCharge(selectedPaymentMethod.getTransactionCharges(),
                    wantToPayable);

            wantToPayable += transactionCharges;

            String partialAmountPayableString = "$" + AppPrefs.formatAmount(wantToPayable - userBalance);
            binding.otherPaymentText.setText(partialAmountPayableString);
        } else {
            transactionCharges = calculateCharge(selectedPaymentMethod.getTransactionCharges(),
                    wantToPayable);
            wantToPayable += transactionCharges;
        }

        // A positive charge shows its own line and forces the final amount visible with the charge
        // included; at zero only the charge line is hidden.
        if (transactionCharges > 0) {
            binding.transactionLayout.setVisibility(View.VISIBLE);
            binding.finalAmountLayout.setVisibility(View.VISIBLE);

            binding.transactionChargeText.setText("$" + AppPrefs.formatAmount(transactionCharges));
            binding.finalAmountLayout.setVisibility(View.VISIBLE);
            binding.finalAmountText.setText("$" + AppPrefs.formatAmount(wantToPayable));
        } else {
            binding.transactionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows progress and disables the button until case 4 or onError. Promo fields are sent empty
     * when no code is active, and the partial key is sent only when a partial method is set.
     * Insurance goes out twice: the creation flag as "ischecked" and the checkbox state as
     * "ship_insurance".
     */
    private void placeOrder() {
        showProgress();
        binding.placeOrderButton.setEnabled(false);

        HashMap<String, String> requestMap = new HashMap<>();

        requestMap.put("module", "createPickupOrderEnc");
        if (promoResponse == null) {
            requestMap.put("Couponcode", "");
            requestMap.put("Couponamt", "");
            requestMap.put("discounttype", "");
            requestMap.put("discountval", "");
        } else {
            requestMap.put("Couponcode", promoResponse.getPromoCode());
            requestMap.put("Couponamt", promoResponse.getDiscountAmount());
            requestMap.put("discounttype", promoResponse.getDiscountType());
            requestMap.put("discountval", String.valueOf(promoResponse.getDiscount()));
        }

        requestMap.put("ShippingAddressId", UserSession.addressIdCache);
        requestMap.put("iLocationId", UserSession.locationIdCache);

        requestMap.put("shiptype", UserSession.shipTypeCache);
        requestMap.put("ischecked", insuranceChecked ? "Yes" : "No");

        requestMap.put("UserId", AppPrefs.getUserId(this.activity));
        requestMap.put("PaymentMethod", selectedPaymentMethod.getKey());
        if (selectedPartialPaymentMethod != null) {
            requestMap.put("PartialPaymentMethod", selectedPartialPaymentMethod.getKey());
        }

        requestMap.put("CSVNumber", "");
        requestMap.put("ExpriyDate", "");
        requestMap.put("iToolShipId", UserSession.toolShipIdCache);
        requestMap.put("cartid", AppPrefs.getCartIds(this.activity));
        requestMap.put("device_type", "Android");

        requestMap.put("ship_insurance", binding.insuranceCheckbox.isChecked() ? "Yes" : "No");
        if (selectedDonation != null) {
            requestMap.put("isdonation", "yes");
            requestMap.put("donationvalue", String.valueOf(selectedDonation.getKey()));
        } else {
            requestMap.put("isdonation", "no");
        }

        if (instruction != null) {
            requestMap.put("amazon_cond", instruction.getInstructionId());
        }

        requestMap.put("selshoepackid", shoePackId);

        new WebServiceRequest(this.activity, requestMap, false, 4, CreatePickupOrderEncResponse.class, this)
                .execute();
    }

    /**
     * A percentage type gives total × value / 100 + extra, a flat type gives value + extra, and
     * any other type or a null charge gives 0. For example, 200 at 3% with 0.5 extra gives 6.5,
     * which a transaction limit of 5 reduces to 5.
     */
    private double calculateCharge(TransactionCharge charge, double orderTotal) {
        double transactionCharges = 0;
        if (charge != null) {
            double chargeValue = charge.getChargesVal();
            String chargesType = charge.getChargesType();
            double extraCharges = charge.getExtraCharges();
            if (DiscountType.PERCENTAGE.getLabel().equalsIgnoreCase(chargesType)) {
                transactionCharges = (orderTotal * chargeValue / 100) + extraCharges;
            } else if (DiscountType.FLAT.getLabel().equalsIgnoreCase(chargesType)) {
                transactionCharges = chargeValue + extraCharges;
            }
            // cap the charge at the cart's transaction limit, if one is set
            if (cartInfo != null && cartInfo.getTransactionLimit() > 0 &&
                    transactionCharges > cartInfo.getTransactionLimit()) {
                transactionCharges = cartInfo.getTransactionLimit();
            }
        }
        return transactionCharges;
    }

    /**
     * Builds one line item of quantity "1" whose unit amount is the whole order amount, so the
     * PayPal sheet lists a single entry.
     */
    private List<PayPalLineItem> buildLineItems(String amount) {
        List<PayPalLineItem> payPalLineItemList = new ArrayList<>();
        PayPalLineItem item = new PayPalLineItem(
                "debit",
                ".",
                "1",
                amount);

        payPalLineItemList.add(item);

        return payPalLineItemList;
    }

    /**
     * Builds an authorize-intent PayPal request from the server's amount, currency and merchant
     * name. A server-supplied shipping address is fixed and cannot be edited; without one the user
     * may edit it. Success, error and cancel reach sendPaypalCapture with statuses "1", "0" and
     * "2". If setup throws, the progress dialog is hidden and the exception printed.
     */
    private void startBraintree(CreatePickupOrderEncResponse response, String token) {
        try {
            PostalAddress postalAddress = new PostalAddress();
            PaypalShippingAddress shippingAddress = response.getShippingAddress();
            braintreeFragment = BraintreeFragment.newInstance(this.activity, token);

            final PayPalRequest request = new PayPalRequest(response.getAmount())
                    .currencyCode(response.getCurrency_code())
                    .displayName(response.getMerchantname())
                    .lineItems(buildLineItems(response.getAmount()))
                    .shippingAddressRequired(true)
                    .intent("authorize");

            if (shippingAddress != null) {
                postalAddress.recipientName(shippingAddress.getRecipientName());
                postalAddress.streetAddress(shippingAddress.getStreetAddress());
                postalAddress.extendedAddress(shippingAddress.getExtendedAddress());
                postalAddress.locality(shippingAddress.getLocality());
                postalAddress.countryCodeAlpha2(shippingAddress.getCountryCodeAlpha2());
                postalAddress.postalCode(shippingAddress.getPostalCode());
                postalAddress.region(shippingAddress.getRegion());
                request.shippingAddressOverride(postalAddress);
                request.shippingAddressEditable(false);
            } else {
                request.shippingAddressEditable(true);
            }

            PayPal.requestOneTimePayment(braintreeFragment, request);

            braintreeFragment.addListener(new PaymentMethodNonceCreatedListener() {
                @Override
                public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
                    Logger.logDebug("Paypal", paymentMethodNonce.getDescription());
                    sendPaypalCapture("1", paymentMethodNonce, "");
                }
            });

            braintreeFragment.addListener(new BraintreeErrorListener() {
                @Override
                public void onError(Exception error) {
                    Logger.logDebug("Paypal", error.getMessage());
                    sendPaypalCapture("0", null, error.getMessage());
                }
            });

            braintreeFragment.addListener(new BraintreeCancelListener() {
                @Override
                public void onCancel(int requestCode) {
                    Logger.logDebug("Paypal", "Cancel");
                    sendPaypalCapture("2", null, "User canceled payment");
                }
            });
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Sends the PayPal outcome with the amount, order id and currency from the stored order
     * response, so it must follow a successful order request. The answer comes back as request id
     * 6.
     */
    private void sendPaypalCapture(String success, PaymentMethodNonce paymentMethodNonce, String message) {
        HashMap<String, String> requestMap = new HashMap<>();

        requestMap.put("module", "getPaypalCapture");
        requestMap.put("paypal_response", buildPaypalResponseJson(success, paymentMethodNonce, message));
        requestMap.put("amount", this.pickupOrderResponse.getAmount());
        requestMap.put("userId", AppPrefs.getUserId(this.activity));
        requestMap.put("orderId", this.pickupOrderResponse.getOrder_id());
        requestMap.put("currency_code", this.pickupOrderResponse.getCurrency_code());

        new WebServiceRequest(this.activity, requestMap, false, 6, CreatePickupOrderEncResponse.class, this)
                .execute();
    }


    /**
     * Status "1" with a PayPalAccountNonce yields JSON holding the payer details and the nonce,
     * while status "1" with any other nonce type yields an empty string. Other statuses yield JSON
     * with only the status and the message.
     */
    private String buildPaypalResponseJson(String success, PaymentMethodNonce paymentMethodNonce,
                                           String message) {
        if (success.equalsIgnoreCase("1")) {
            if (paymentMethodNonce instanceof PayPalAccountNonce) {
                PayPalAccountNonce payPalAccountNonce = (PayPalAccountNonce) paymentMethodNonce;
                PaypalResponse response = new PaypalResponse();
                response.setSuccess(success);
                response.setMessage(paymentMethodNonce.getDescription());
                response.setEmail(payPalAccountNonce.getEmail());
                response.setFirstName(payPalAccountNonce.getFirstName());
                response.setLastName(payPalAccountNonce.getLastName());
                response.setPhone(payPalAccountNonce.getPhone());
                response.setClientMetadataId(payPalAccountNonce.getClientMetadataId());
                response.setNonce(paymentMethodNonce.getNonce());
                return new Gson().toJson(response);
            } else {
                return "";
            }
        } else {
            PaypalResponse response = new PaypalResponse();
            response.setSuccess(success);
            response.setMessage(message);
            return new Gson().toJson(response);
        }
    }

    /**
     * Requests the Braintree client token under id 5; case 5 then starts the PayPal flow.
     */
    private void fetchPaypalClientToken() {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("module", "getPaypalClientToken");

        new WebServiceRequest(this.activity, requestMap, true, 5, PaypalClientTokenResponse.class, this)
                .execute();
    }
}
