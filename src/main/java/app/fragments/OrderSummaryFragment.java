/*
 * Shows an order review screen that loads cart totals from the web service and lets the user
 * delete items or continue to payment. On the first view creation it sends a load request built
 * from ids kept in UserSession and AppPrefs. It then fills the shipping, product, fee, tax,
 * express and packaging rows, plus one discount row drawn with strikethrough. Load and delete
 * requests both go through sendRequest, and their results return to onSuccess, where the request
 * code picks the branch. cartInfo is the shared state: it is reused when the view is rebuilt and
 * is handed to CheckoutFragment on payment. Back presses close any open tooltip before leaving the
 * screen.
 */
package app.fragments;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.AppsFlyerEvents;
import com.renmetra.apputil.ChargeType;
import com.renmetra.apputil.UiUtils;
import com.renmetra.mfaandroid.UserSession;
import com.renmetra.webservice.response.DeliveryMethodResponse;
import com.renmetra.webservice.response.checkout.ShoppingCartInfo;
import com.renmetra.webservice.response.checkout.StrikePrice;
import com.renmetra.webservice.response.model.ExpressFee;
import com.renmetra.webservice.response.model.FetchShoppingCartInfoResponse;
import com.renmetra.webservice.response.model.Instruction;
import com.mallforafrica.mfa.R;

import ui.adapters.CartAdapter;
import app.model.ProductInfo;
import app.webservice.ResultCallback;
import app.webservice.WebServiceRequest;
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSummaryFragment extends BaseFragment implements OnItemLongClickListener, ResultCallback, OnClickListener {

    ListView productsList;
    /**
     * Null until onSuccess stores a load or delete result; onViewCreated uses null to decide
     * between fetching and rebinding, so a rebuilt view reuses the last totals instead of sending
     * a new request.
     */
    private ShoppingCartInfo cartInfo;
    /**
     * Created only by a successful load with a nonzero total; long presses read the pressed item
     * from it, and the delete branch refreshes it.
     */
    private CartAdapter cartItemAdapter;
    /**
     * Set by bindCartInfo only when the packaging row is shown with a non-empty message; the shoe
     * tooltip built in onClick displays it.
     */
    private String shoeTooltipMessage;

    private TextView productsTotalText, mfaFeesText, dutiesAndHandlingFeesText, orderTotalText;
    private TextView countryWiseOrderTotalText, shippingPriceText;
    private TextView mfaFeesDiscountText, mfaFeesDiscountLabel;
    private TextView packagingLabel, packagingPriceText;
    /**
     * Each tooltip is built on its first click and kept, so a later click or back press can find
     * it and dismiss it.
     */
    private SimpleTooltip tooltipPopup, shoeTooltipPopup;
    private TextView expressFeeLabel, expressFeeText, eligibleText;
    /**
     * Set only through newInstance; sent as "ischecked" Yes/No in both requests and passed on to
     * CheckoutFragment and CartMessage.
     */
    private boolean isChecked = false;
    private View packagingRow, taxesRow, expressFeeRow, mfaFeesDiscountRow;
    private ImageButton shoeTooltipButton;
    /**
     * Recorded on long press and removed from UserSession.pendingRequests when the delete response
     * (code 4) arrives, so it must still refer to that item then.
     */
    ProductInfo selectedCartItem;
    /**
     * Read from the arguments in onCreateView and forwarded both to checkout and to the edit-cart
     * path.
     */
    private Instruction instruction;

    private TextView shippingDiscountLabel, productDiscountLabel, dutyDiscountLabel;
    private TextView shippingDiscountText, productDiscountText, dutyDiscountText;
    private View productDiscountRow, shippingDiscountRow, dutyDiscountRow;
    private View mfaFeesRow;
    private TextView dutyHandlingLabel;

    /**
     * isChecked goes into a field rather than into the arguments Bundle. The caller must still
     * attach arguments, because onCreateView reads the shipping data from getArguments() without a
     * null check.
     */
    public static OrderSummaryFragment newInstance(boolean isChecked) {
        OrderSummaryFragment fragment = new OrderSummaryFragment();
        fragment.isChecked = isChecked;
        return fragment;
    }

    /**
     * Parses each pending item's product note as JSON and returns true at the first one whose
     * "isfreeship" is false. A missing key counts as free through the default of true. A note that
     * fails to parse is logged and skipped, so an empty list gives false. Example: notes
     * {"isfreeship":true} then {"isfreeship":false} return true on the second item.
     */
    private boolean hasPaidShipping() {
        for (ProductInfo productInfo : UserSession.pendingRequests) {
            try {
                JSONObject jsonObject = new JSONObject(productInfo.getProductNote());
                if (!jsonObject.optBoolean("isfreeship", true)) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Load request, routed to case 1 of onSuccess. Both "cartid" and "selcartid" carry the full
     * saved id list, and the selected shoe-pack ids go in as well, so the totals include
     * packaging.
     */
    private void fetchCartInfo() {
        HashMap<String, String> params = new HashMap<>();

        params.put("module", "fetchShoppingCartInfoV2");
        params.put("iToolShipId", UserSession.toolShipIdCache);
        params.put("cartid", AppPrefs.getCartIds(activity));
        params.put("PaymentMethod", "webcard");
        params.put("shiptype", UserSession.shipTypeCache);
        params.put("isIOS", "No");
        params.put("ischecked", isChecked ? "Yes" : "No");
        params.put("icustaddrId", UserSession.addressIdCache);
        params.put("qty", "1");
        params.put("selcartid", AppPrefs.getCartIds(activity));
        params.put("selshoepackid", getSelectedShoePackIds());

        sendRequest(params, 1);
    }

    /**
     * Gathers the cart ids of pending items that both support packaging and are selected, joined
     * by comma and space. Example: ids 12 and 15 give "12, 15", and no matches give "". An item
     * that throws is logged and left out.
     */
    private String getSelectedShoePackIds() {
        List<String> ids = new ArrayList<>();
        for (ProductInfo productInfo : UserSession.pendingRequests) {
            try {
                if (productInfo.isSupportPackaging() && productInfo.isSelected()) {
                    ids.add(productInfo.getCartId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!ids.isEmpty()) {
            return TextUtils.join(", ", ids);
        }
        return "";
    }

    /**
     * Reads cartInfo whenever an item has paid shipping, so it is called only after cartInfo has
     * been assigned. INVISIBLE keeps the text's space in the layout.
     */
    private void updateEligibleText() {
        if (hasPaidShipping()) {
            eligibleText.setVisibility(View.VISIBLE);
            eligibleText.setText(cartInfo.getEligibleText());
        } else {
            eligibleText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling order: the main tooltip and the adapter's tooltip come first, and dismiss() is
        // called on both whichever one reported isShowing(). The shoe tooltip is checked only after that,
        // and the activity's own back handling runs only when no popup branch applies.
        boolean tooltipShowing = tooltipPopup != null && tooltipPopup.isShowing();
        // Because of the short-circuit, the adapter's tooltip is asked only when the main tooltip
        // is not showing.
        boolean adapterTooltipShowing = !tooltipShowing && cartItemAdapter != null
                && cartItemAdapter.tooltip != null && cartItemAdapter.tooltip.isShowing();
        if (tooltipShowing || adapterTooltipShowing) {
            if (tooltipPopup != null) {
                tooltipPopup.dismiss();
            }
            if (cartItemAdapter != null && cartItemAdapter.tooltip != null) {
                cartItemAdapter.tooltip.dismiss();
            }
        } else if (shoeTooltipPopup != null && shoeTooltipPopup.isShowing()) {
            shoeTooltipPopup.dismiss();
        } else {
            // With no popup open, the back press pops this screen off the activity's fragment
            // stack.
            activity.getSupportFragmentManager().popBackStack();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Assumes shoeTooltipPopup already exists when the close button is clicked, since it is
        // dismissed without a null check.
        if (id == R.id.btn_close_dialog) {
            shoeTooltipPopup.dismiss();
        } else if (id == R.id.btn_shoe_tooltip) {
            // The shoe button toggles: a tap while the tooltip is up hides it, and any other tap
            // builds a new tooltip anchored to the button. dismissOnInsideTouch lets a touch on
            // the bubble close it.
            if (shoeTooltipPopup != null && shoeTooltipPopup.isShowing()) {
                if (shoeTooltipPopup.isShowing()) {
                    shoeTooltipPopup.dismiss();
                }
            } else {
                SimpleTooltip.Builder builder = new SimpleTooltip.Builder(activity);
                builder.anchorView(v);
                builder.margin(5.0f);
                builder.animated(false);
                builder.dismissOnInsideTouch(true);
                builder.backgroundColor(getResources().getColor(R.color.screen_background_color));
                builder.text(shoeTooltipMessage);
                builder.contentView(R.layout.tooltip_item, R.id.tv_tool_tip);
                builder.gravity(Gravity.TOP);
                shoeTooltipPopup = builder.build();
                shoeTooltipPopup.show();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, final long id) {
        // The position indexes the adapter, so the adapter must be set before any long press can
        // reach here. Returning true consumes the long press. Nothing is deleted until the user
        // confirms the dialog.
        selectedCartItem = cartItemAdapter.getItem(position);
        final float price = AppPrefs.parseAmount(selectedCartItem.getProductPrice());
        final float quantity = AppPrefs.parseAmount(selectedCartItem.getProductQty());

        showDeleteConfirmation(selectedCartItem.getCartId());

        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
    }

    /**
     * On "Yes" it sends request code 4. The parameters match the load request except that
     * "selcartid" holds only the chosen id, "isdelete" and "iUserId" are added, and no shoe-pack
     * ids are sent. "Cancel" only closes the dialog.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showDeleteConfirmation(final String cartId) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Delete Item");
        alertDialog.setMessage("Are you sure you want to delete this Item from the cart?");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                final HashMap<String, String> params = new HashMap<>();

                params.put("module", "fetchShoppingCartInfoV2");
                params.put("iToolShipId", UserSession.toolShipIdCache);
                params.put("cartid", AppPrefs.getCartIds(activity));
                params.put("PaymentMethod", "webcard");
                params.put("shiptype", UserSession.shipTypeCache);
                params.put("isIOS", "No");
                params.put("ischecked", isChecked ? "Yes" : "No");
                params.put("icustaddrId", UserSession.addressIdCache);
                params.put("qty", "1");
                params.put("selcartid", cartId);
                params.put("isdelete", "yes");
                params.put("iUserId", AppPrefs.getUserId(activity));

                sendRequest(params, 4);


            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        alertDialog.create().show();
    }

    /**
     * Every request expects a FetchShoppingCartInfoResponse and reports back to this fragment. The
     * request code is what lets onSuccess tell a load (1) from a delete (4).
     */
    private void sendRequest(HashMap<String, String> params, int requestCode) {
        new WebServiceRequest(activity, params, true, requestCode, FetchShoppingCartInfoResponse.class, this).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers the fragment as the back handler, so onBackPressed receives back presses while
        // this screen is shown.
        activity.setBackHandler(this);
        View view = inflater.inflate(R.layout.total_purchase_prise, container, false);
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.imageButton_tool_tip);

        imageButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same toggle as the shoe tooltip: a second tap dismisses the open popup instead
                // of building another.
                if (tooltipPopup != null && tooltipPopup.isShowing()) {
                    if (tooltipPopup.isShowing()) {
                        tooltipPopup.dismiss();
                    }
                } else {
                    SimpleTooltip.Builder builder = new SimpleTooltip.Builder(activity);
                    builder.anchorView(v);
                    builder.backgroundColor(getResources().getColor(R.color.tooltip_color));
                    builder.gravity(Gravity.CENTER);
                    builder.text(R.string.tool_tip_text);
                    builder.contentView(R.layout.tooltip_item, R.id.tv_tool_tip);
                    // Gravity is set twice, and the later TOP value is the one the builder keeps,
                    // so the bubble opens above the icon.
                    builder.gravity(Gravity.TOP);
                    tooltipPopup = builder.build();
                    tooltipPopup.show();
                }
            }
        });

        view.findViewById(R.id.btn_home).setVisibility(View.VISIBLE);
        setTitleRes(R.string.title_review_checkout, view);

        setupDrawerButton(view);

        eligibleText = (TextView) view.findViewById(R.id.eligibleText);
        productsList = (ListView) view.findViewById(R.id.listView_products_added_to_cart);
        productsList.setOnItemLongClickListener(this);
        ImageButton button = (ImageButton) view.findViewById(R.id.btn_make_payment);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cartInfo is still null if the load has not finished or failed; an error alert is
                // shown instead of moving to checkout.
                if (cartInfo != null) {

                    AppsFlyerEvents.logInitiatedCheckout(activity, cartInfo.getOrgOrderTotal(), UserSession.pendingRequests);
                    activity.addFragment(CheckoutFragment.newInstance(isChecked, cartInfo, instruction, getSelectedShoePackIds()));
                } else {
                    UiUtils.showAlertWithBack(activity, getString(R.string.app_name),
                            getString(R.string.msg_error), true);
                }

            }
        });

        // Arguments must be present here; the Bundle also feeds the edit-cart listener below,
        // which captures it.
        final Bundle args = getArguments();
        instruction = args.getParcelable(ShippingMethodFragment.shippingInstructionKey);

        View editCart = view.findViewById(R.id.btn_edit_cart);
        editCart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when a CartMessage fragment is found under its class-name tag. It
                // receives the shipping selections saved in the arguments; missing express strings
                // become "" and missing ints read as 0 through Bundle.getInt. The pop with flag 0
                // removes the entries above CartMessage but keeps it on top.
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(CartMessage.class.getName());
                if (fragment != null) {
                    DeliveryMethodResponse response = args.getParcelable(ShippingMethodFragment.responseKey);
                    int methodPos = args.getInt(ShippingMethodFragment.methodPosKey);
                    int statePos = args.getInt(ShippingMethodFragment.statePosKey);
                    int addressPos = args.getInt(ShippingMethodFragment.addressPosKey);

                    String expressHeader = "";
                    if (args.getString(ShippingMethodFragment.expressHeaderKey) != null) {
                        expressHeader = args.getString(ShippingMethodFragment.expressHeaderKey);
                    }

                    String expressTitle = "";
                    if (args.getString(ShippingMethodFragment.expressTitleKey) != null) {
                        expressTitle = args.getString(ShippingMethodFragment.expressTitleKey);
                    }

                    String expressMessage = "";
                    if (args.getString(ShippingMethodFragment.expressMessageKey) != null) {
                        expressMessage = args.getString(ShippingMethodFragment.expressMessageKey);
                    }

                    ((CartMessage) fragment).setCheckoutData(response, methodPos, statePos, addressPos,
                            expressHeader, expressTitle, expressMessage, isChecked, instruction);

                    activity.getSupportFragmentManager().popBackStackImmediate(CartMessage.class.getName(), 0);
                }
            }
        });

        shippingPriceText = (TextView) view.findViewById(R.id.txt_shipping_price);
        productsTotalText = (TextView) view.findViewById(R.id.txt_products_total);
        mfaFeesText = (TextView) view.findViewById(R.id.txt_mfa_fees);
        dutiesAndHandlingFeesText = (TextView) view.findViewById(R.id.txt_duties_and_handle_fees);
        orderTotalText = (TextView) view.findViewById(R.id.txt_order_total);
        countryWiseOrderTotalText = (TextView) view.findViewById(R.id.txt_order_total_contry_wise);

        mfaFeesRow = view.findViewById(R.id.rl_mfa_fees);
        dutyHandlingLabel = (TextView) view.findViewById(R.id.label_duty_handling_fee);

        shippingDiscountRow = view.findViewById(R.id.rl_ship_discount);
        productDiscountRow = view.findViewById(R.id.rl_product_discount);

        shippingDiscountLabel = (TextView) view.findViewById(R.id.label_ship_discount);
        productDiscountLabel = (TextView) view.findViewById(R.id.label_product_discount);

        shippingDiscountText = (TextView) view.findViewById(R.id.txt_ship_discount);
        productDiscountText = (TextView) view.findViewById(R.id.txt_products_discount);

        dutyDiscountText = (TextView) view.findViewById(R.id.txt_duty_discount);
        dutyDiscountLabel = (TextView) view.findViewById(R.id.label_duty_discount);

        mfaFeesDiscountText = (TextView) view.findViewById(R.id.txt_mfa_fees_discount);
        mfaFeesDiscountLabel = (TextView) view.findViewById(R.id.label_mfa_fees_discount);

        mfaFeesDiscountRow = view.findViewById(R.id.rl_mfa_fees_discount);
        dutyDiscountRow = view.findViewById(R.id.rl_duty_discount);

        expressFeeRow = view.findViewById(R.id.rl_express_fee);
        expressFeeLabel = (TextView) view.findViewById(R.id.label_express_fee);
        expressFeeText = (TextView) view.findViewById(R.id.txt_express_fee);

        packagingLabel = (TextView) view.findViewById(R.id.label_packaging);
        packagingPriceText = (TextView) view.findViewById(R.id.txt_packaging_price);
        packagingRow = view.findViewById(R.id.rl_packaging);

        // Shown or hidden by bindCartInfo depending on whether a packaging tooltip message exists.
        shoeTooltipButton = (ImageButton) view.findViewById(R.id.btn_shoe_tooltip);
        shoeTooltipButton.setOnClickListener(this);

        taxesRow = view.findViewById(R.id.rl_texes);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A first view triggers a load. When returning to an existing instance, the kept adapter
        // and totals are rebound instead, with no network call.
        if (cartInfo == null) {
            fetchCartInfo();
        } else {
            if (cartItemAdapter != null) {
                productsList.setAdapter(cartItemAdapter);
            }
            bindCartInfo(cartInfo);
            updateEligibleText();
        }
    }

    @Override
    public void onError(String message, int requestCode) {
    }

    @Override
    public void onSuccess(Object response, int requestCode) {
        switch (requestCode) {
            // cart details loaded
            case 1: {
                if (response instanceof FetchShoppingCartInfoResponse) {
                    FetchShoppingCartInfoResponse cartResponse = (FetchShoppingCartInfoResponse) response;
                    if (cartResponse.isSuccess()) {
                        cartInfo = cartResponse.getShoppingcartinfo();
                        // Strips "$" and spaces before parsing, for example "$125.50" to 125.5. A
                        // zero total is treated as the server not responding: the dialog pops the
                        // screen on OK, and no adapter or rows are bound.
                        float orderTotal = AppPrefs.parseAmount(cartInfo.getOrderTotal().replace("$", "").trim());

                        if (orderTotal == 0) {
                            UiUtils.showCancelableDialog(getString(R.string.app_name), getString(R.string.msg_server_not_responding), activity, false, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    activity.getSupportFragmentManager().popBackStack();
                                }
                            });
                            return;
                        }
                        // The list adapter is created only after the zero-total check, so the list
                        // stays empty in that case.
                        cartItemAdapter = new CartAdapter(activity, cartResponse.getItemOverWeightMessage(), true, null, null);
                        productsList.setAdapter(cartItemAdapter);
                        bindCartInfo(cartInfo);
                        updateEligibleText();
                    } else {
                        // When the server reports failure, its own message is shown in the alert.
                        UiUtils.showAlertWithBack(activity, getString(R.string.app_name),
                                cartResponse.getMessage(), true);
                    }
                }
            }
            break;
            // cart item deleted
            case 4: {
                if (response instanceof FetchShoppingCartInfoResponse) {
                    // Accepts only a cart response here and ignores any other type. The order
                    // matters: totals are rebound, the long-pressed item is removed, and then the
                    // remaining ids are saved so later fetches send only what is left.
                    cartInfo = ((FetchShoppingCartInfoResponse) response).getShoppingcartinfo();
                    bindCartInfo(cartInfo);

                    // Removal matches selectedCartItem against the list entries, so the
                    // long-pressed object must still be an element of pendingRequests.
                    UserSession.pendingRequests.remove(selectedCartItem);

                    String cartIds = joinCartIds(UserSession.pendingRequests);
                    AppPrefs.setCartIds(activity, cartIds);
                    // An emptied cart shows a message dialog instead of refreshing the list.
                    if (UserSession.pendingRequests.isEmpty()) {
                        showMessageDialog(getString(R.string.empty_cart_message));

                    } else {
                        cartItemAdapter.notifyDataSetChanged();

                        // Eligibility is recomputed from the remaining items; only visibility
                        // changes here, and the text keeps its earlier value.
                        if (hasPaidShipping()) {
                            eligibleText.setVisibility(View.VISIBLE);
                        } else {
                            eligibleText.setVisibility(View.GONE);
                        }
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Fills the summary rows from one ShoppingCartInfo. The strike type is matched
     * case-insensitively against the ChargeType labels, so at most one discount row is shown per
     * call, and an unknown type shows none. This method only ever makes discount rows visible; it
     * never hides them.
     */
    private void bindCartInfo(ShoppingCartInfo info) {

        final StrikePrice strikePrice = info.getStrikePrice();
        if (strikePrice != null) {
            if (ChargeType.PRODUCT.getLabel().equalsIgnoreCase(strikePrice.getStrikeType())) {

                productDiscountRow.setVisibility(View.VISIBLE);
                productDiscountLabel.setText(strikePrice.getStrikeMessage());
                showStrikePrice(strikePrice.getStrikeAmount(), productDiscountText);

            } else if (ChargeType.SHIPPING.getLabel().equalsIgnoreCase(strikePrice.getStrikeType())) {

                shippingDiscountRow.setVisibility(View.VISIBLE);
                shippingDiscountLabel.setText(strikePrice.getStrikeMessage());
                showStrikePrice(strikePrice.getStrikeAmount(), shippingDiscountText);

            } else if (ChargeType.SALESTAX.getLabel().equalsIgnoreCase(strikePrice.getStrikeType())) {

                dutyDiscountRow.setVisibility(View.VISIBLE);
                dutyDiscountLabel.setText(strikePrice.getStrikeMessage());
                showStrikePrice(strikePrice.getStrikeAmount(), dutyDiscountText);

            } else if (ChargeType.MFAFEES.getLabel().equalsIgnoreCase(strikePrice.getStrikeType())) {

                mfaFeesDiscountRow.setVisibility(View.VISIBLE);
                mfaFeesDiscountLabel.setText(strikePrice.getStrikeMessage());
                showStrikePrice(strikePrice.getStrikeAmount(), mfaFeesDiscountText);

            }
        }

        // These three amounts are shown as the server formats them, with no parsing.
        shippingPriceText.setText(info.getShipPrice());
        productsTotalText.setText(info.getProductTotal());
        orderTotalText.setText(info.getOrderTotal());

        // Wraps the country total in parentheses, so "50,000" shows as "(50,000)". When the value
        // is empty the text view keeps whatever it held before.
        if (!TextUtils.isEmpty(info.getCountryWiseOrderTotal())) {
            countryWiseOrderTotalText.setText("(" + info.getCountryWiseOrderTotal() + ")");
        }

        // Without combined fees, the separate fee and duty amounts are shown. With combined fees,
        // mfaFeesRow is hidden and the duty row is relabelled to carry the combined amount.
        if (TextUtils.isEmpty(info.getCombineFees())) {
            dutyHandlingLabel.setText(getString(R.string.label_duty_handling));
            mfaFeesText.setText(info.getMfaFees());
            dutiesAndHandlingFeesText.setText(info.getSalesTax());

            // The row is hidden for a null or empty tax and for both zero spellings, "$0.00" and
            // "0.00". Any other zero format, such as "0", leaves it visible.
            if (info.getSalesTax() == null || TextUtils.isEmpty(info.getSalesTax()) || info.getSalesTax().equals("$0.00") || info.getSalesTax().equals("0.00")) {
                taxesRow.setVisibility(View.GONE);
            }
        } else {
            taxesRow.setVisibility(View.VISIBLE);
            mfaFeesRow.setVisibility(View.GONE);
            dutyHandlingLabel.setText(getString(R.string.label_mfa_clearing));
            dutiesAndHandlingFeesText.setText(info.getCombineFees());
        }

        // The express row appears only when both the fee object and its amount string are
        // non-null; the express message becomes the label.
        ExpressFee expressFee = info.getExpressFee();
        if (expressFee != null) {
            String expressFeeString = expressFee.getExpressFee();
            if (expressFeeString != null) {
                expressFeeRow.setVisibility(View.VISIBLE);
                expressFeeLabel.setText(expressFee.getExpressMessage());
                expressFeeText.setText(expressFeeString);
            }
        }

        // Packaging is shown only for a non-empty value other than "$0.00" or "0.00". A zero or
        // absent fee hides the whole row.
        if (info.getShoePackingFee() != null
                && !TextUtils.isEmpty(info.getShoePackingFee().getValue())
                && !info.getShoePackingFee().getValue().equals("$0.00")
                && !info.getShoePackingFee().getValue().equals("0.00")) {

            packagingRow.setVisibility(View.VISIBLE);
            packagingLabel.setText(info.getShoePackingFee().getLabel());
            packagingPriceText.setText(info.getShoePackingFee().getValue());

            // When the message is empty the button is hidden, but shoeTooltipMessage keeps any
            // earlier value.
            if (!TextUtils.isEmpty(info.getShoeTooltipMessage())) {
                shoeTooltipButton.setVisibility(View.VISIBLE);
                shoeTooltipMessage = info.getShoeTooltipMessage();
            } else {
                shoeTooltipButton.setVisibility(View.GONE);
            }
        } else {
            packagingRow.setVisibility(View.GONE);
        }
    }

    /**
     * The text is set with BufferType.SPANNABLE so that getText() can be cast to Spannable. The
     * strike span covers the whole string, for example 0 to 5 for "$5.00". A null amount throws at
     * length().
     */
    private void showStrikePrice(String amount, TextView textView) {
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        int length = amount.length();
        textView.setText(amount, TextView.BufferType.SPANNABLE);
        ((Spannable) textView.getText()).setSpan(strikethroughSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }


}
