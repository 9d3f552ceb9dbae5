/*
 * Shows the shopping cart: when the view is first created it posts the stored cart XML plus the
 * user id to the cart service, then saves the returned items in UserSession.pendingRequests and
 * their cart ids in AppPrefs, and binds a CartAdapter to the list. A long press on a row asks for
 * confirmation and sends a delete request, and the quantity picker sends an edit request. Replies
 * to all three requests arrive in onSuccess and are routed by request code: 1 for delete, 2 for
 * load, 3 for quantity. Row positions passed to onSizeChanged and onItemSelected are used as
 * indexes into UserSession.pendingRequests. create must set the XML before the view is created,
 * and setCheckoutData supplies what the checkout button forwards to ShippingMethodFragment.
 */
package app.fragments;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.criteo.events.BasketViewEvent;
import com.criteo.events.EventService;
import com.criteo.events.product.BasketProduct;
import com.criteo.events.product.Product;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.AppsFlyerEvents;
import com.renmetra.apputil.UiUtils;
import com.renmetra.mfaandroid.UserSession;
import com.renmetra.webservice.response.DeliveryMethodResponse;
import com.renmetra.webservice.response.model.GetUpdatedCartAfterAddMultiResponse;
import com.renmetra.webservice.response.model.Instruction;
import com.mallforafrica.mfa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ui.adapters.CartAdapter;
import app.model.ProductInfo;
import app.webservice.ResultCallback;
import app.webservice.WebServiceRequest;
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

/**
 * Acts as its own click, long-click, web-service result and adapter callback listener, so every
 * row event and every response comes back to this one instance.
 */
public class CartMessage extends BaseFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener,
        ResultCallback, AppPrefs.IntPairListener, AppPrefs.ViewClickListener {

    ListView cartList;
    CartAdapter adapter;
    /**
     * refreshCart keeps only the text between the first <main> and the next </main>. An empty
     * string leaves no second split part, so indexing it throws, and the catch shows the generic
     * error alert.
     */
    private String responseXml = "";
    private DeliveryMethodResponse deliveryMethodResponse;
    /**
     * These stay -1 until setCheckoutData replaces them.
     */
    private int methodPos = -1, statePos = -1, addressPos = -1;
    /**
     * These start as empty strings, not null, so onClick puts them into the checkout arguments
     * unless setCheckoutData has passed null.
     */
    private String expressHeader = "", expressTitle = "", expressMessage = "";
    private boolean isExpressChecked = false;
    /**
     * quantities is the 1..n choice list built by onSizeChanged, and selectedIndex is the
     * zero-based index of the current quantity in that list.
     */
    private ArrayList<Integer> quantities;
    private int selectedIndex = -1;

    /**
     * Set when the picker opens and read again when the quantity response (code 3) arrives, so it
     * must still name the same row at that point.
     */
    private int itemIndex;
    private Instruction instruction;
    private String packagingTooltip;
    private SimpleTooltip tooltip;
    private ProgressDialog progressDialog;

    /**
     * Sets responseXml before the fragment is shown, which onViewCreated needs when it calls
     * refreshCart.
     */
    public static CartMessage create(String responseXml) {
        CartMessage fragment = new CartMessage();
        fragment.setResponseXml(responseXml);
        return fragment;
    }

    /**
     * Example: a stored "<x><main><a/></main></x>" with user id 42 is sent as "<?xml version='1.0'
     * encoding='utf-8'?><main><a/><userid>42</userid></main>". The 2 passed to WebServiceRequest
     * matches case 2 in onSuccess.
     */
    private void refreshCart() {
        try {
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("module", "getUpdatedCartAfterAddMultiV2");
            parameters.put("shiping_info", "yes");
            String str = "<?xml version='1.0' encoding='utf-8'?><main>";
            str = str + responseXml.split("<main>")[1].split("</main>")[0];
            str += "<userid>" + AppPrefs.getUserId(homeActivity) + "</userid></main>";

            // Turns escaped &lt; and &gt; back into real angle brackets across the whole payload,
            // so entity-encoded tags in the stored response are sent as markup.
            parameters.put("multi_prod_data", str.replace("&lt;", "<").replace("&gt;", ">").trim());
            WebServiceRequest serviceRequest = new WebServiceRequest(homeActivity, parameters, true, 2,
                    GetUpdatedCartAfterAddMultiResponse.class, this);
            serviceRequest.execute();

        } catch (Exception e) {
            UiUtils.showAlertWithBack(homeActivity, getString(R.string.app_name), getString(R.string.msg_error), true);

        }
    }

    /**
     * Empties the stored cart ids and the shared item list and refreshes any bound adapter, so the
     * list shows no rows behind the empty-cart message.
     */
    private void clearCart() {
        AppPrefs.setCartIds(homeActivity, "");
        UserSession.pendingRequests.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        showMessageDialog(getString(R.string.empty_cart_message));
    }

    /**
     * Dismisses only a dialog that is showing, and skips this while the host activity is
     * finishing.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing() && !getActivity().isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Row chosen by the last long press, kept so the delete reply (case 1) can log which item was
     * removed.
     */
    private ProductInfo selectedItem;

    /**
     * Marks every item that supports packaging as selected and leaves the rest untouched. It runs
     * after each replacement of the shared list.
     */
    private void resetSelections() {
        for (ProductInfo p : UserSession.pendingRequests) {
            if (p.isSupportPackaging()) {
                p.setSelected(true);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)

    public void confirmDelete(final String cartId) {
        AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
        ad.setTitle("Delete Item");
        ad.setMessage("Are you sure you want to delete this Item from the cart?");
        ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                HashMap<String, String> parameters = new HashMap<String, String>();
                parameters.put("module", "DeleteCartProductV2");
                parameters.put("UserId", AppPrefs.getUserId(getActivity()));
                parameters.put("cartid", cartId);
                new WebServiceRequest(homeActivity, parameters, true, 1, GetUpdatedCartAfterAddMultiResponse.class,
                        CartMessage.this).execute();

            }
        });
        ad.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ad.create().show();
    }

    public void setResponseXml(String responseXml) {
        this.responseXml = responseXml;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_checkout:
                Bundle args = new Bundle();
                // The three positions default to -1 and are passed only together with a delivery
                // response.
                if (deliveryMethodResponse != null) {
                    args.putParcelable(ShippingMethodFragment.responseKey, deliveryMethodResponse);
                    args.putInt(ShippingMethodFragment.methodPosKey, methodPos);
                    args.putInt(ShippingMethodFragment.statePosKey, statePos);
                    args.putInt(ShippingMethodFragment.addressPosKey, addressPos);
                }
                if (instruction != null) {
                    args.putParcelable(ShippingMethodFragment.shippingInstructionKey, instruction);
                }
                if (expressHeader != null) {
                    args.putString(ShippingMethodFragment.expressHeaderKey, expressHeader);
                }
                if (expressTitle != null) {
                    args.putString(ShippingMethodFragment.expressTitleKey, expressTitle);
                }
                if (expressMessage != null) {
                    args.putString(ShippingMethodFragment.expressMessageKey, expressMessage);
                    // isExpressChecked is added only when expressMessage is non-null.
                    args.putBoolean(ShippingMethodFragment.isExpressCheckedKey, isExpressChecked);
                }
                ShippingMethodFragment fragment = new ShippingMethodFragment();
                fragment.setArguments(args);
                homeActivity.showFragment(fragment);
                break;
            // Pops the back stack and returns to the previous screen without changing the cart.
            case R.id.btn_countinue:
                homeActivity.getSupportFragmentManager().popBackStack();
                break;
            // This button lives inside the tooltip, and its click listener is attached each time a
            // tooltip is built.
            case R.id.btn_close_dialog:
                tooltip.dismiss();
                break;
            case R.id.txt_packaging:
                // Toggles the packaging tooltip: a tap while it is open closes it. Otherwise a new
                // tooltip is anchored to the tapped view, showing the packagingTooltip text saved
                // by the last successful load.
                if (tooltip != null && tooltip.isShowing()) {
                    if (tooltip.isShowing()) {
                        tooltip.dismiss();
                    }
                } else {
                    SimpleTooltip.Builder builder = new SimpleTooltip.Builder(homeActivity);
                    builder.anchorView(v);
                    builder.dismissOnOutsideTouch(false);
                    builder.margin(5f);
                    builder.animated(false);
                    builder.dismissOnInsideTouch(true);
                    builder.backgroundColor(getResources().getColor(R.color.screen_background_color));
                    builder.text(packagingTooltip);
                    builder.contentView(R.layout.shoe_tooltip_item, R.id.tv_tool_tip);
                    builder.gravity(Gravity.TOP);
                    tooltip = builder.build();
                    tooltip.show();
                    View layout = tooltip.findViewById(R.id.btn_close_dialog);
                    layout.setOnClickListener(this);
                }
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Keeps the item so the delete reply can still refer to it after the list has been
        // replaced.
        selectedItem = adapter.getItem(position);
        confirmDelete(selectedItem.getCartId());
        return true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected boolean applyCartItems(ArrayList<ProductInfo> cartItems) {
        if (cartItems != null && !cartItems.isEmpty()) {
            int itemTotal = UiUtils.getCartQuantityTotal(cartItems);
            if (itemTotal > AppPrefs.maxItemsPerTransaction) {
                String msg = "You may only purchase " + AppPrefs.maxItemsPerTransaction
                        + " items per transaction. You can purchase more items in another transaction.";
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        homeActivity.getSupportFragmentManager().popBackStack();

                    }
                };
                UiUtils.showAlertDialog("Alert", msg, homeActivity, listener);
                return false;

            }
            String cartIds = joinCartIds(cartItems);
            AppPrefs.setCartIds(homeActivity, cartIds);

            // A new ArrayList copy, so later changes to the shared list do not touch the
            // response's own list.
            UserSession.pendingRequests = new ArrayList<ProductInfo>(cartItems);
            resetSelections();
        } else {
            clearCart();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once per fragment instance. Back presses and outside touches cannot cancel it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.msg_pls_wait));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // An open tooltip is closed first; otherwise the screen is left
        if (adapter != null && adapter.tooltip != null && adapter.tooltip.isShowing()) {
            adapter.tooltip.dismiss();
        } else if (tooltip != null && tooltip.isShowing()) {
            tooltip.dismiss();
        } else {
            homeActivity.getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        homeActivity.setBackHandler(this);
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(R.string.title_cart_screen, view);
        AppPrefs.trackScreen(homeActivity, getString(R.string.screen_name_shopping_cart));
        setupDrawerButton(view);
        view.findViewById(R.id.btn_checkout).setOnClickListener(this);
        view.findViewById(R.id.btn_countinue).setOnClickListener(this);
        cartList = (ListView) view.findViewById(R.id.cartList);
        cartList.setOnItemLongClickListener(this);
        // The adapter is null only until the first accepted load. When the view is rebuilt for a
        // retained instance, the existing adapter is rebound without another request.
        if (adapter == null) {
            refreshCart();
        } else {
            cartList.setAdapter(adapter);
        }
    }

    /**
     * On success it stores the tooltip text and applies the items. Logging, building the adapter
     * and sending the basket event happen only if applyCartItems accepts the list. On failure the
     * server message is shown, and when shipping is not allowed the response's country id is saved
     * first.
     */
    private void handleCartResponse(Object object) {
        hideProgressDialog();
        GetUpdatedCartAfterAddMultiResponse response = (GetUpdatedCartAfterAddMultiResponse) object;
        if (response.isSuccess()) {
            this.packagingTooltip = response.getPackagingMessageTooltip();
            ArrayList<ProductInfo> cartItems = response.getProductInfoList();
            if (applyCartItems(cartItems)) {
                AppsFlyerEvents.logAddToCart(homeActivity, cartItems);
                adapter = new CartAdapter(homeActivity, response.getItemOverWeightMessage(), false, this, this);
                cartList.setAdapter(adapter);
                sendBasketViewEvent(cartItems);
            }

        } else {
            if (response.isShippingNotAllow()) {
                AppPrefs.saveUserCountryId(homeActivity, response.getCountryId(),
                        true);
                showMessageDialog(response.getMessage());
            } else {
                showMessageDialog(response.getMessage());
            }

        }
    }

    /**
     * Request code 3 routes the reply to the quantity branch of onSuccess. The new quantity is
     * sent as a decimal string.
     */
    private void editQuantity(String cartId, String newQty) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("module", "EditCartProductQty");
        parameters.put("cartid", cartId);
        parameters.put("UserId", AppPrefs.getUserId(getActivity()));
        parameters.put("qty", newQty);

        new WebServiceRequest(homeActivity, parameters, true, 3, GetUpdatedCartAfterAddMultiResponse.class, this)
                .execute();
    }

    /**
     * Stores the values unchanged for the next checkout tap and does not check them against each
     * other.
     */
    public void setCheckoutData(DeliveryMethodResponse deliveryMethodResponse, int methodPos, int statePos, int addressPos,
                                String expressHeader, String expressTitle, String expressMessage, boolean isExpressChecked, Instruction instruction) {
        this.deliveryMethodResponse = deliveryMethodResponse;
        this.methodPos = methodPos;
        this.statePos = statePos;
        this.addressPos = addressPos;
        this.expressHeader = expressHeader;
        this.expressTitle = expressTitle;
        this.expressMessage = expressMessage;
        this.isExpressChecked = isExpressChecked;
        this.instruction = instruction;
    }

    /**
     * Builds one BasketProduct per item from its site code, price and quantity. Example: price
     * "12.50" and quantity "3" give Product(code, 12.5) in a basket line of 3. A non-numeric price
     * or quantity throws NumberFormatException here, after the adapter has already been bound.
     */
    private void sendBasketViewEvent(List<ProductInfo> cartItems) {
        List<BasketProduct> basketProductList = new ArrayList<BasketProduct>();
        for (ProductInfo productInfo : cartItems) {
            Product product = new Product(productInfo.getSiteUniqueCode(),
                    Double.parseDouble(productInfo.getProductPriceWithoutSign()));
            BasketProduct basketProduct = new BasketProduct(product, Integer.parseInt(productInfo.getProductQty()));
            basketProductList.add(basketProduct);
        }

        BasketViewEvent basketViewEvent = new BasketViewEvent();
        basketViewEvent.setBasketProductList(basketProductList);
        // The event service is built from the store country code with a fixed "en" language.
        EventService criteo = new EventService(homeActivity, AppPrefs.getStoreCountryCode(homeActivity), "en");
        criteo.send(basketViewEvent);
    }

    @Override
    public void onError(String message, int requestCode) {

    }

    @Override
    public void onSuccess(Object object, int requestCode) {
        switch (requestCode) {
            // After a delete, a successful reply logs the removed item and applies the new list,
            // and an empty list clears the cart. An unsuccessful reply clears the whole local
            // cart. The reply is cast without a type check.
            case 1:
                GetUpdatedCartAfterAddMultiResponse response = (GetUpdatedCartAfterAddMultiResponse) object;
                if (response.isSuccess()) {
                    AppsFlyerEvents.logRemoveFromCart(homeActivity, selectedItem);
                    if (applyCartItems(response.getProductInfoList())) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    clearCart();
                }
                break;
            case 2:
                if (object instanceof GetUpdatedCartAfterAddMultiResponse) {
                    handleCartResponse(object);
                }
                break;
            // On success the chosen quantity, quantities.get(selectedIndex), is saved through
            // setPosition. onSizeChanged reads it back as position minus 1 to preselect the
            // choice. Example: picking index 2 saves 3, and the next picker opens at index 2.
            case 3:
                if (object instanceof GetUpdatedCartAfterAddMultiResponse) {
                    GetUpdatedCartAfterAddMultiResponse updatedCartResponse = (GetUpdatedCartAfterAddMultiResponse) object;
                    if (updatedCartResponse.isSuccess()) {
                        UserSession.pendingRequests.get(itemIndex).setPosition(quantities.get(selectedIndex));
                        adapter.notifyDataSetChanged();
                    } else {
                        UiUtils.showSimpleAlert(homeActivity, getString(R.string.app_name),
                                updatedCartResponse.getMessage());
                    }
                }
                break;
        }

    }

    /**
     * A request is sent only when the chosen entry differs from the current one. selectedIndex is
     * updated before the request so case 3 reads the new choice.
     */
    DialogInterface.OnClickListener quantityListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ProductInfo productInfo = UserSession.pendingRequests.get(itemIndex);
            if (quantities.get(selectedIndex) != quantities.get(which)) {
                selectedIndex = which;
                editQuantity(productInfo.getCartId(), String.valueOf(quantities.get(selectedIndex)));
            }
        }
    };

    @Override
    public void onSizeChanged(int position, int qty) {
        selectedIndex = UserSession.pendingRequests.get(position).getPosition() < 0 ? qty - 1
                : UserSession.pendingRequests.get(position).getPosition() - 1;
        itemIndex = position;
        quantities = new ArrayList<Integer>();
        int reqQty = qty >= 5 ? qty : 5;
        for (int i = 1; i <= reqQty; i++) {
            quantities.add(i);
        }
        showSingleChoice(quantityListener, quantities, selectedIndex);
    }

    /**
     * Tapping an entry closes the dialog and then passes the index to the listener. No OK button
     * is needed.
     */
    private void showSingleChoice(final DialogInterface.OnClickListener listener, List<?> data,
                                  int selectedPos) {
        final AlertDialog.Builder adb = new AlertDialog.Builder(homeActivity);
        adb.setSingleChoiceItems(new ArrayAdapter(getActivity(), R.layout.alert_dialog_single_choice_list_item, data),
                selectedPos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onClick(dialog, which);
                    }
                });
        adb.show();
    }

    @Override
    public void onItemSelected(View v, int position) {
        if (tooltip != null && tooltip.isShowing()) {
            if (tooltip.isShowing()) {
                tooltip.dismiss();
            }
        } else {
            SimpleTooltip.Builder builder = new SimpleTooltip.Builder(homeActivity);
            builder.anchorView(v);
            builder.dismissOnOutsideTouch(false);
            builder.margin(5f);
            builder.animated(false);
            builder.dismissOnInsideTouch(true);
            builder.backgroundColor(getResources().getColor(R.color.screen_background_color));
            builder.text(UserSession.pendingRequests.get(position).getPackagingMessageTooltip());
            builder.contentView(R.layout.shoe_tooltip_item, R.id.tv_tool_tip);
            builder.gravity(Gravity.TOP);
            tooltip = builder.build();
            tooltip.show();
            View layout = tooltip.findViewById(R.id.btn_close_dialog);
            layout.setOnClickListener(this);
        }

    }
}
