/*
 * Shared setup for checkout tests. The constructor seeds AppPrefs with a stored country, the
 * saved-location flag and user 42's session, then launches the splash screen and waits for the
 * HomeActivity it hands over to. capturedCart rebuilds the cart data: it fetches a store's cart
 * page from the stub server, gzips and Base64-encodes it, posts it in a SOAP request body and
 * returns the reply. openCart then shows that reply in a CartMessage screen. tap, deleteRow and
 * the picker helpers settle the runner after each step, so the next step sees the app's replies.
 * shipByPickup or shipToDoor must start from the cart screen and come before toPayment.
 */
package app.fragments;

import android.widget.ListView;
import android.widget.TextView;

import com.mallforafrica.mfa.AppRunner;
import com.mallforafrica.mfa.R;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.PrefsReader;
import com.renmetra.mfaandroid.HomeActivity;
import com.renmetra.mfaandroid.ServiceUrls;
import com.renmetra.mfaandroid.SplashScreen;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

/** Steps the checkout tests share: Ada (stub-server user 42) logged in on the home screen, her store cart captured. */
class CheckoutSteps {
    final AppRunner runner;
    final HomeActivity home;

    CheckoutSteps() throws Exception {
        runner = new AppRunner();
        // The prefs are written before launch so they are already in place when the splash screen
        // starts.
        AppPrefs.setShowTutorial(AppRunner.app(), false);
        AppPrefs.setStoreCountryId(AppRunner.app(), "160");
        PrefsReader.putValue(AppRunner.app(), "is_got_gps_location", true);
        AppPrefs.setUserId(AppRunner.app(), "42");
        AppPrefs.setEmail(AppRunner.app(), "ada@example.com");
        AppPrefs.setPassword(AppRunner.app(), "ada-pass-1");
        AppPrefs.setSecretWord(AppRunner.app(), "lovelace");
        AppPrefs.setBalance(AppRunner.app(), "500.00");
        runner.launch(SplashScreen.class);
        // Advances the clock two seconds of simulated time before waiting for the next activity,
        // which must be the home screen.
        runner.advance(Duration.ofSeconds(2));
        home = (HomeActivity) runner.waitForNextActivity();
        runner.settle();
    }

    /** A page as the WebView would fetch it; redirects are not followed (the WebView reports them). */
    static HttpURLConnection get(String url) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setInstanceFollowRedirects(false);
        return page;
    }

    static String read(HttpURLConnection connection) throws Exception {
        // Reads the whole body as UTF-8 and closes the stream. getInputStream throws for error
        // status codes, which fails the calling test.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The cart XML the SOAP endpoint answers for a store's cart page, as ProductWebViewFragment receives it. */
    static String capturedCart(String store) throws Exception {
        // The store base ends with a slash: the cart page is base + "cart", and the same base goes
        // into the request body.
        String base = System.getenv("MFA_BASE_URL") + "/store/" + store + "/";
        // The page text is UTF-8 encoded, compressed with AppPrefs.gzipCompress, then
        // Base64-encoded so it can travel as text inside the XML body.
        String data = Base64.getEncoder().encodeToString(AppPrefs.gzipCompress(read(get(base + "cart")).getBytes(StandardCharsets.UTF_8)));
        HttpURLConnection post = get(System.getenv("MFA_SOAP_BASE_URL"));
        // Reuses get() for the SOAP call. setDoOutput makes HttpURLConnection send the body
        // written below as a POST.
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        try (OutputStream out = post.getOutputStream()) {
            out.write(ServiceUrls.buildCartRequestBody(base, data, base + "cart", "1", "PHONE").getBytes(StandardCharsets.UTF_8));
        }
        return read(post);
    }

    /** Opens the cart screen with the captured cart, as ProductWebViewFragment does. */
    void openCart(String store) throws Exception {
        home.showFragment(CartMessage.create(capturedCart(store)));
        runner.settle();
    }

    /** The user taps the view with this id on the current screen; the app handles the tap and the replies. */
    void tap(int id) {
        home.findViewById(id).performClick();
        runner.settle();
    }

    /** The user long-presses a row of a list, then confirms the delete dialog with Yes. */
    void deleteRow(int listId, int row) {
        ListView list = home.findViewById(listId);
        // The row index is passed as both position and id. getChildAt counts only visible
        // children, so the row must be on screen.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        runner.clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
    }

    String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** From the cart screen: Checkout, then a pickup state and location (positions in their pickers). */
    void shipByPickup(int state, int location) {
        // tap settles before each chooseInDialog, so the dialog opened by the preceding tap is
        // showing when a position is picked from it.
        tap(R.id.btn_checkout);
        tap(R.id.btn_selectState);
        runner.chooseInDialog(state);
        tap(R.id.btn_selectShippingAddress);
        runner.chooseInDialog(location);
    }

    /** From the cart screen: Checkout, door-to-door, then the address at this position of the picker. */
    void shipToDoor(int address) {
        tap(R.id.btn_checkout);
        tap(R.id.btn_selectShippingMethod);
        // Position 1 of the shipping-method picker is the door-to-door choice this helper relies
        // on.
        runner.chooseInDialog(1);
        tap(R.id.btn_selectShippingAddress);
        runner.chooseInDialog(address);
    }

    /** Shipping chosen: Review Purchase (order summary), then Make Payment (checkout screen). */
    void toPayment() {
        tap(R.id.btn_review_purchase);
        tap(R.id.btn_make_payment);
    }
}
