/*
 * Drives checkout from the payment screen to the order's outcome under Robolectric, checking both
 * what the screen shows and what the fake server recorded. Each test starts from the shoe cart
 * that @Before sets up for pickup, opens the payment screen itself, may pick a method through the
 * payment-mode dialog, and places the order. Shared state lives on the server: order 5002, user
 * 42's balance, the payment rows and a log of calls. Tests that change those rows do so before
 * toPayment so the screen reads the new values. Web-based methods are driven by calling the
 * WebView client's callbacks by hand.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.appsflyer.AppsFlyerLib;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.mallforafrica.mfa.AppRunner;
import com.mallforafrica.mfa.R;
import com.renmetra.mfaandroid.MFAApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Pay, PayPal through Braintree, payment page and order confirmation, thank-you; then their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PaymentTest {
    private CheckoutSteps app;

    /** Ada's shoe cart (order total $83.99) picked up in Lagos; each test opens the checkout screen itself. */
    @Before
    public void reviewCart() throws Exception {
        app = new CheckoutSteps();
        app.openCart("shoes");
        app.shipByPickup(1, 0);
    }

    /**
     * Reads order 5002 from the server on every call, so each read shows the state at that moment;
     * several tests join its fields into one string so a failure prints them all together.
     */
    private Map<String, String> newOrder() {
        return app.runner.server.find("orders", "order_id", "5002");
    }

    /**
     * Position is the row in the payment-mode dialog; tests that never call this keep the default,
     * which the balance test shows pays from the balance.
     */
    private void chooseMethod(int position) {
        app.tap(R.id.btn_payment_mode);
        app.runner.chooseInDialog(position);
    }

    @Test
    public void balanceCoversTheOrderAndThankYouShowsTheServersMessage() {
        app.toPayment();
        // The user starts with $500.00; after an $83.99 order, 500.00 - 83.99 leaves the 416.01
        // checked below.
        assertEquals("Your balance: $500.00", app.text(R.id.your_balance_text));
        app.tap(R.id.btn_place_order);

        assertEquals("Thank You", app.text(R.id.txt_title));
        // trim drops surrounding whitespace so only the message text itself is compared.
        assertEquals("Thank you for your order!\n\nOrder #5002: $83.99. $83.99 was paid from your balance. Payment received.",
                app.text(R.id.message).trim());
        assertEquals("paid webcard 83.99", newOrder().get("status") + " " + newOrder().get("method") + " " + newOrder().get("total"));
        assertEquals("416.01", app.runner.server.find("users", "id", "42").get("balance"));
    }

    @Test
    public void payPalEndsCancelledAndTheAppSaysSo() {
        app.toPayment();
        chooseMethod(1);
        app.tap(R.id.btn_place_order);

        // The whole screen text is the failure message, so a missing notice shows what appeared
        // instead.
        assertTrue(app.runner.screenText(), app.runner.screenText().contains("The PayPal payment was cancelled. Order 5002 awaits payment."));
        // The capture call is still made, yet the order stays pending because the payment ended
        // cancelled.
        assertTrue(app.runner.server.calls.contains("getPaypalCapture"));
        assertEquals("pending", newOrder().get("status"));
        // Confirming the notice returns the user to the review screen rather than leaving the
        // flow.
        app.runner.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Review Order", app.text(R.id.txt_title));
    }

    @Test
    public void cardMethodOpensItsPaymentPageAndTheConfirmationIsTracked() throws Exception {
        app.toPayment();
        chooseMethod(2);
        app.tap(R.id.btn_place_order);

        WebView page = app.home.findViewById(R.id.webviewfrag);
        String url = shadowOf(page).getLastLoadedUrl();
        // The URL is built from the MFA_BASE_URL environment variable, so the test needs it set.
        assertTrue(url, url.startsWith(System.getenv("MFA_BASE_URL") + "/index.php?file=m-load_process_authorize&type=mobile&email="));
        // The page asks for $84.99, which is the $83.99 order plus the $1.00 charge that method 2
        // carries in the charge test.
        String html = CheckoutSteps.read(CheckoutSteps.get(url));
        assertTrue(html, html.contains("Pay $84.99 for order 5002 with authorize."));

        // The user taps "Pay now"; the gateway redirects to the order confirmation.
        Matcher pay = Pattern.compile("id=\"pay\" href=\"([^\"]+)\"").matcher(html);
        // find must succeed before group(1) holds the href of the pay element.
        assertTrue(pay.find());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The client first sees the pay link, as the WebView would report it when the user taps.
        client.shouldOverrideUrlLoading(page, pay.group(1));
        // The gateway's redirect target is taken from the Location header of the pay link's
        // response and then reported as a started page, just as a redirect would be.
        String confirmation = CheckoutSteps.get(pay.group(1)).getHeaderField("Location");
        client.onPageStarted(page, confirmation, null);
        // Lets the work queued by those callbacks, including the order lookup, finish before the
        // asserts.
        app.runner.settle();

        assertTrue(app.runner.server.calls.contains("getOrderInformation"));
        List<String> events = MFAApplication.analytics.getEventNames();
        // lastIndexOf picks the most recent purchase event; its parameters sit at the same index
        // in the params list.
        Bundle purchase = MFAApplication.analytics.getEventParams().get(events.lastIndexOf("ecommerce_purchase"));
        assertEquals("5002", purchase.getString("transaction_id"));
        // The tracked value includes the $1.00 method charge; 0.001 is the allowed double
        // tolerance.
        assertEquals(84.99, purchase.getDouble("value"), 0.001);
        assertEquals("paid", newOrder().get("status"));
    }

    @Test
    public void webPayPalPageHandsOverToBraintreeAndReportsTheOutcome() {
        // Setting paypal_new to 0 on the server's PayPal row switches method 1 from the in-app
        // flow of the cancelled test to a web payment page.
        app.runner.server.find("payments", "key", "paypal").put("paypal_new", "0");
        app.toPayment();
        chooseMethod(1);
        app.tap(R.id.btn_place_order);
        WebView page = app.home.findViewById(R.id.webviewfrag);
        String url = shadowOf(page).getLastLoadedUrl();
        // 86.73 is the $83.99 order plus 2.74 in charges.
        assertTrue(url, url.contains("/index.php?file=p-cust_paypal_payment_mobile&order_id=5002&amount=86.73&currency_code=USD"));

        // The page sends the user to PayPal; the app pays through Braintree and hands the outcome back to the site.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        // No nonce was set, so the in-app PayPal step cancels, and its JSON result goes back to
        // the site URI-encoded as payment_method_nonce.
        app.runner.settle();
        assertTrue(app.runner.server.calls.contains("getPaypalClientToken"));
        assertEquals(System.getenv("MFA_BASE_URL") + "/index.php?file=p-cust_paypal_payment_mobile_response&order_id=5002&amount=86.73"
                        + "&payment_method_nonce=" + Uri.encode("{\"success\":\"2\",\"message\":\"User canceled payment\"}") + "&currency=USD",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void payPalPayerNamedWithAnAmpersandPaysTheOrder() throws Exception {
        app.runner.server.find("payments", "key", "paypal").put("paypal_new", "0");
        app.toPayment();
        chooseMethod(1);
        app.tap(R.id.btn_place_order);
        WebView page = app.home.findViewById(R.id.webviewfrag);
        // The payer's first name contains an ampersand, which must reach the site intact inside
        // the query of the response URL for the order to be marked paid.
        PayPal.setNextNonce(new PayPalAccountNonce("nonce-1", "PayPal", "ada+pay@example.com", "Ada & Tunde", "Obi", "08012345678", "cm-1"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, shadowOf(page).getLastLoadedUrl());
        app.runner.settle();
        // Loads the response URL the app produced so that the server records the payment.
        AppRunner.page(shadowOf(page).getLastLoadedUrl());
        assertEquals("paid", newOrder().get("status"));
    }

    @Test
    public void untrustedCertificateOnThePaymentPageIsNeverAccepted() {
        app.toPayment();
        chooseMethod(2);
        app.tap(R.id.btn_place_order);
        WebView page = app.home.findViewById(R.id.webviewfrag);
        List<String> answers = new ArrayList<>();
        shadowOf(page).getWebViewClient().onReceivedSslError(page, new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        }, null);
        // Even after the user confirms the warning dialog, the answer must be cancel and never
        // proceed.
        app.runner.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(answers.toString(), answers.contains("cancel") && !answers.contains("proceed"));
    }

    @Test
    public void thankYouTracksThePurchaseAndContinuesShopping() {
        app.toPayment();
        app.tap(R.id.btn_place_order);

        List<String> events = MFAApplication.analytics.getEventNames();
        assertEquals("5002", MFAApplication.analytics.getEventParams().get(events.lastIndexOf("ecommerce_purchase")).getString("transaction_id"));
        List<String> flyer = AppsFlyerLib.getInstance().getEventNames();
        // The AppsFlyer purchase is found the same way, by its last index in that library's event
        // list.
        assertEquals("5002", AppsFlyerLib.getInstance().getEventValues().get(flyer.lastIndexOf("af_purchase")).get("af_order_id"));

        app.tap(R.id.countinueShopping);
        // Continue shopping leads to the category filter screen.
        assertTrue(app.home.currentFragment instanceof CategoryFilterFragment);
    }

    @Test
    public void thankYouReportsThePurchaseOnceWhenItsViewIsRebuilt() {
        app.toPayment();
        app.tap(R.id.btn_place_order);
        // Counts purchase events after the order so the rebuild below can be compared against it.
        int reported = Collections.frequency(MFAApplication.analytics.getEventNames(), "ecommerce_purchase");
        BaseFragment thanks = app.home.currentFragment;
        // Detaching and reattaching rebuilds the fragment's view without creating a new fragment;
        // commitNow applies each step at once.
        app.home.getSupportFragmentManager().beginTransaction().detach(thanks).commitNow();
        app.home.getSupportFragmentManager().beginTransaction().attach(thanks).commitNow();
        assertEquals(reported, Collections.frequency(MFAApplication.analytics.getEventNames(), "ecommerce_purchase"));
    }

    @Test
    public void balanceShortfallIsPaidWithPayPalOnceANonceIsGiven() {
        // Set before toPayment so the screen computes the shortfall from $30.00.
        app.runner.server.find("users", "id", "42").put("balance", "30.00");
        app.toPayment();
        assertEquals("Your balance of $30.00 is not sufficient. Pay the rest with:", app.text(R.id.your_balance_text));
        assertEquals("PayPal", app.text(R.id.btn_partial_payment));
        assertEquals("-$30.00", app.text(R.id.webcard_amount_text));
        // 83.99 - 30.00 leaves $53.99 for PayPal.
        assertEquals("$53.99", app.text(R.id.other_payment_text));

        // Must be queued before the order is placed so the in-app PayPal step returns nonce-1
        // instead of cancelling.
        PayPal.setNextNonce(new PayPalAccountNonce("nonce-1", "PayPal", "ada@example.com", "Ada", "Obi", "08012345678", "cm-1"));
        app.tap(R.id.btn_place_order);

        assertEquals("Thank You", app.text(R.id.txt_title));
        assertEquals("paid paypal 30.00 nonce-1", newOrder().get("status") + " " + newOrder().get("partial") + " "
                + newOrder().get("balance_used") + " " + newOrder().get("nonce"));
        // The whole balance is used: 30.00 - 30.00 leaves 0.00.
        assertEquals("0.00", app.runner.server.find("users", "id", "42").get("balance"));
    }

    @Test
    public void transactionChargeIsPercentOrFlatAndCapped() {
        // 2.60 caps any method's charge; the server's interswitch row is also made active at 1
        // percent.
        app.runner.server.settings.put("transaction_limit", "2.60");
        Map<String, String> interswitch = app.runner.server.find("payments", "key", "interswitch");
        interswitch.put("paymentstatus", "Active");
        interswitch.put("charges_type", "Percentage");
        interswitch.put("charges_val", "1");
        app.toPayment();

        // Each row is {dialog position, charge, final amount}. 83.99 + 2.60 capped = 86.59; 83.99
        // + 1.00 flat = 84.99; 1 percent of 83.99 is 0.8399, shown as $0.84, giving 84.83.
        String[][] expected = {{"1", "$2.60", "$86.59"}, {"2", "$1.00", "$84.99"}, {"3", "$0.84", "$84.83"}};
        // The same screen is reused, so each choice must recompute the charge and the final
        // amount.
        for (String[] method : expected) {
            chooseMethod(Integer.parseInt(method[0]));
            assertEquals(method[1], app.text(R.id.transaction_charge_text));
            assertEquals(method[2], app.text(R.id.final_amount_text));
        }
    }

    @Test
    public void promoCodeIsAppliedToTheTotal() {
        app.toPayment();
        EditText code = app.home.findViewById(R.id.promo_code_edit);
        code.setText("OLD20");
        app.tap(R.id.btn_applyPromoCode);
        assertTrue(app.runner.screenText(), app.runner.screenText().contains("This coupon code has expired."));
        app.runner.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // An expired code is cleared from the field once the notice is closed.
        assertEquals("", code.getText().toString());

        code.setText("SAVE10");
        app.tap(R.id.btn_applyPromoCode);
        // 10 percent of 83.99 is 8.399, shown as $8.40; 83.99 - 8.40 = 75.59.
        assertEquals("-$8.40", app.text(R.id.promo_discount_amount_text));
        assertEquals("$75.59", app.text(R.id.final_amount_text));
        app.tap(R.id.btn_place_order);
        // The order stores the code, the discount and the discounted total.
        assertEquals("SAVE10 8.40 75.59", newOrder().get("coupon") + " " + newOrder().get("discount") + " " + newOrder().get("total"));
    }
}
