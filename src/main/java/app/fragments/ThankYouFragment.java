/*
 * Builds the order confirmation screen from the OrderInfo in the fragment arguments, showing its
 * HTML message or the app name when it is absent. The purchase goes to three trackers at most once
 * per arguments Bundle, and each tracker reads the transaction and product list from the order's
 * ecommerce tracking. Back and the continue button both pop to the category filter screen, and
 * every view creation fetches the user info again.
 */
package app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.criteo.events.EventService;
import com.criteo.events.TransactionConfirmationEvent;
import com.criteo.events.product.BasketProduct;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.UiUtils;
import com.renmetra.mfaandroid.MFAApplication;
import com.renmetra.mfaandroid.UserSession;
import com.renmetra.webservice.response.checkout.OrderInfo;
import com.renmetra.webservice.response.checkout.Product;
import com.renmetra.webservice.response.checkout.Transaction;
import com.mallforafrica.mfa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order confirmation screen. It reports the purchase to Criteo, analytics and AppsFlyer when its
 * view is first created.
 */
public class ThankYouFragment extends BaseFragment {

    /**
     * Each product becomes a basket line with the transaction's affiliation as its id plus the
     * product's price and quantity; the event carries the transaction id and is sent with the
     * store country code and language "en".
     */
    private void sendCriteoConfirmation(OrderInfo orderInfo) {
        Transaction transaction = orderInfo.getEcommerceTracking().getTransaction();
        String transactionId = transaction.getTransactionId();
        List<Product> products = orderInfo.getEcommerceTracking().getProduct();
        List<BasketProduct> basketProducts = new ArrayList<>();
        BasketProduct basketProduct;

        String affiliation = transaction.getAffiliation();
        for (Product product : products) {
            basketProduct = new BasketProduct(new com.criteo.events.product.Product(affiliation, product.getPrice()), product.getQuantity());
            basketProducts.add(basketProduct);
        }

        TransactionConfirmationEvent confirmationEvent = new TransactionConfirmationEvent(transactionId, basketProducts);
        EventService eventService = new EventService(homeActivity, AppPrefs.getStoreCountryCode(homeActivity), "en");
        eventService.send(confirmationEvent);
    }

    /**
     * ids, quantities and prices are parallel arrays filled in product order, so index i describes
     * the same product in all three. They are filled even when tracking is off; only the send
     * depends on trackingEnabled.
     */
    private void logAppsFlyerPurchase(OrderInfo orderInfo) {
        Transaction transaction = orderInfo.getEcommerceTracking().getTransaction();
        String[] ids = new String[orderInfo.getEcommerceTracking().getProduct().size()];
        int[] quantities = new int[ids.length];
        double[] prices = new double[ids.length];
        int index = 0;
        for (Product product : orderInfo.getEcommerceTracking().getProduct()) {
            ids[index] = product.getProductId();
            quantities[index] = product.getQuantity();
            prices[index] = product.getPrice();
            index++;
        }


        if (MFAApplication.trackingEnabled) {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_content_id", ids);
            eventValue.put("af_quantity", quantities);
            eventValue.put("af_price", prices);
            // Currency is fixed at USD, and revenue and order id come from the transaction rather
            // than from the products.
            eventValue.put("af_currency", "USD");
            eventValue.put("af_revenue", transaction.getRevenue());
            eventValue.put("af_order_id", transaction.getTransactionId());
            eventValue.put("af_content_type", transaction.getAffiliation());
            // A first purchase is logged as "first_purchase" instead of "af_purchase", not in
            // addition to it.
            if (orderInfo.isFirstPurchase()) {
                AppsFlyerLib.getInstance().logEvent(homeActivity, "first_purchase", eventValue);
            } else {
                AppsFlyerLib.getInstance().logEvent(homeActivity, "af_purchase", eventValue);
            }
        }
    }

    private void goHome() {
        // Pops back to the CategoryFilterFragment entry, leaving it on top; both back and continue
        // shopping use this.
        homeActivity.getSupportFragmentManager().popBackStack(CategoryFilterFragment.class.getName(), 0);
    }

    @Override
    public void onBackPressed() {
        goHome();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        homeActivity.setBackHandler(this);
        // Cookies are cleared through UiUtils each time this view is created, before the layout is
        // inflated.
        UiUtils.clearCookies(getActivity());
        View view = inflater.inflate(R.layout.fragment_thankyou, container, false);
        homeActivity.setBackHandler(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments are read without a null check, so this fragment must be created with an
        // arguments Bundle.
        OrderInfo response = bundle.getParcelable(CheckoutFragment.RESPONSE_KEY);
        view.findViewById(R.id.btn_home).setVisibility(View.VISIBLE);
        TextView messageView = (TextView) view.findViewById(R.id.message);
        if (response != null) {
            // The server's HTML message is shown as styled text.
            messageView.setText(UiUtils.fromHtml(response.getHtmlMessage()));
        } else {
            messageView.setText(getString(R.string.app_name));
        }
        setTitle(getString(R.string.title_thankyou), view);
        setupDrawerButton(view);
        view.findViewById(R.id.countinueShopping).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                goHome();
            }
        });

        // Tracking runs only for non-test orders that have a transaction and a product list. The
        // three senders dereference these without their own checks. The flag in the arguments
        // keeps a rebuilt view (rotation, return) from reporting the purchase again.
        if (response != null && !response.isTestOrder() && response.getEcommerceTracking() != null &&
                response.getEcommerceTracking().getTransaction() != null && response.getEcommerceTracking().getProduct() != null
                && !bundle.getBoolean("purchase_reported")) {
            bundle.putBoolean("purchase_reported", true);
            sendCriteoConfirmation(response);
            sendAnalyticsPurchase(response);
            logAppsFlyerPurchase(response);
        }
        // Runs on every view creation, outside the once-only tracking guard.
        UserSession.fetchUserInfo(homeActivity);
    }

    /**
     * Logs "ecommerce_purchase" with transaction id, tax, shipping, revenue as value, affiliation
     * and a fixed USD currency; the coupon is added only when it is not empty.
     */
    private void sendAnalyticsPurchase(OrderInfo orderInfo) {
        Transaction transaction = orderInfo.getEcommerceTracking().getTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("transaction_id", transaction.getTransactionId());
        bundle.putDouble("tax", transaction.getTax());
        bundle.putDouble("shipping", transaction.getShipping());
        bundle.putDouble("value", transaction.getRevenue());

        if (!TextUtils.isEmpty(transaction.getCouponcode())) {
            bundle.putString("coupon", transaction.getCouponcode());
        }
        bundle.putString("affiliation", transaction.getAffiliation());

        bundle.putString("currency", "USD");
        MFAApplication.analytics.logEvent("ecommerce_purchase", bundle);
    }
}
