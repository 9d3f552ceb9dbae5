/*
 * Robolectric tests of the checkout flow through the CheckoutSteps helper, which holds the runner,
 * its fake server and the home activity. Every test starts from the captured "shoes" cart for user
 * 42. Each test checks three things together: the text on screen, rows in the fake server's
 * tables, and values the app keeps in UserSession and AppPrefs. The qualifiers fix one screen size
 * for every test.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mallforafrica.mfa.R;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.mfaandroid.MFAApplication;
import com.renmetra.mfaandroid.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Cart review, shipping method, new address, order summary; then their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CartReviewTest {
    private CheckoutSteps app;

    @Before
    public void openCapturedCart() throws Exception {
        app = new CheckoutSteps();
        // Opens the cart screen with a captured cart; the server then holds two cart rows for user
        // 42.
        app.openCart("shoes");
    }

    private List<Map<String, String>> adasCart() {
        return app.runner.server.findAll("carts", "userid", "42");
    }

    private String screen() {
        return app.runner.screenText();
    }

    /** The network goes down: web-service calls cannot connect. */
    private static void offline() {
        // Rebuilds the shared Retrofit with a loopback base URL on port 9, where nothing is
        // expected to listen. Only calls made through MFAApplication.apiRetrofit after the swap
        // are affected.
        MFAApplication.apiRetrofit = MFAApplication.apiRetrofit.newBuilder().baseUrl("http://127.0.0.1:9/").build();
    }

    @Test
    public void capturedCartShowsItsItems() {
        // screenText joins the visible texts with " | ", so this checks both rows and their order.
        assertTrue(screen(), screen().contains("Canvas sneaker | 2 | $30.00 | Keep the original shoe box? | Sport socks & laces | 1 | $8.50"));
        assertEquals(2, adasCart().size());
        // The saved cart ids are the server's ids joined by commas in server order, e.g. "11,12".
        assertEquals(adasCart().get(0).get("cartid") + "," + adasCart().get(1).get("cartid"), AppPrefs.getCartIds(app.home));
    }

    @Test
    public void shippingByPickupWithExpress() {
        app.shipByPickup(1, 0);
        assertTrue(screen(), screen().contains("Pickup Location | Pickup state | Lagos | Ikeja pickup point, 12 Allen Avenue"));
        app.tap(R.id.chk_express);
        app.tap(R.id.btn_review_purchase);

        assertEquals("Review Order", app.text(R.id.txt_title));
        // The choice is cached as strings: ship type 2 here for pickup, against 1 for door
        // delivery in the address test.
        assertEquals("2", UserSession.shipTypeCache);
        assertEquals("3", UserSession.toolShipIdCache);
        assertEquals("7", UserSession.locationIdCache);
        // The express option adds a fee that the review screen shows.
        assertEquals("$10.00", app.text(R.id.txt_express_fee));
    }

    @Test
    public void newAddressIsSavedAndSelected() {
        app.shipToDoor(1);
        ((EditText) app.home.findViewById(R.id.firstName)).setText("Grace");
        ((EditText) app.home.findViewById(R.id.lastName)).setText("Hopper");
        ((EditText) app.home.findViewById(R.id.address)).setText("5 Broad Street");
        ((EditText) app.home.findViewById(R.id.city)).setText("Lagos Island");
        ((EditText) app.home.findViewById(R.id.phoneNumber)).setText("08011112222");
        app.tap(R.id.btn_country);
        app.runner.chooseInDialog(0);
        app.tap(R.id.btn_state);
        app.runner.chooseInDialog(0);
        app.tap(R.id.btn_create_address);

        Map<String, String> saved = app.runner.server.find("addresses", "firstname", "Grace");
        assertEquals("42", saved.get("userid"));
        // The first country and first state in the pickers are saved as their codes, NG and LA.
        assertEquals("NG LA 08011112222", saved.get("country") + " " + saved.get("state") + " " + saved.get("phone"));
        assertEquals("Review Order", app.text(R.id.txt_title));
        assertEquals("1", UserSession.shipTypeCache);
        // The new address is both saved on the server and chosen for the order.
        assertEquals(saved.get("id"), UserSession.addressIdCache);
        assertEquals("$83.99", app.text(R.id.txt_order_total));
    }

    @Test
    public void orderSummaryShowsTheServersTotals() {
        app.shipByPickup(1, 0);
        app.tap(R.id.btn_review_purchase);

        int[] rows = {R.id.txt_products_total, R.id.txt_shipping_price, R.id.txt_duties_and_handle_fees, R.id.txt_mfa_fees,
                R.id.txt_packaging_price};
        // 3.43 and 2.06 match 5% and 3% of 68.50 (3.425 and 2.055) rounded half up.
        String[] expected = {"$68.50", "$5.00", "$3.43", "$2.06", "$5.00"};
        double sum = 0;
        for (int i = 0; i < rows.length; i++) {
            assertEquals(expected[i], app.text(rows[i]));
            // substring(1) drops the dollar sign, so the rows can be added up and compared with
            // the total.
            sum += Double.parseDouble(app.text(rows[i]).substring(1));
        }
        assertEquals("$83.99", app.text(R.id.txt_order_total));
        // 68.50 + 5.00 + 3.43 + 2.06 + 5.00 = 83.99; the 0.001 tolerance absorbs rounding in the
        // double sum.
        assertEquals(83.99, sum, 0.001);
        // 125,985.00 is 83.99 times 1,500, which fits a rate of 1,500 naira per dollar.
        assertEquals("(NGN 125,985.00)", app.text(R.id.txt_order_total_contry_wise));
        assertEquals("Some items in your cart do not ship free.", app.text(R.id.eligibleText));
    }

    @Test
    public void quantityChangeAndDeleteChangeTheServerCartAndTotals() {
        ListView list = app.home.findViewById(R.id.cartList);
        // Opens the quantity picker on the second row; picking entry 1 sets the quantity to 2 on
        // the server and on screen.
        list.getChildAt(1).findViewById(R.id.txt_qty).performClick();
        app.runner.chooseInDialog(1);
        assertEquals("2", adasCart().get(1).get("qty"));
        assertTrue(screen(), screen().contains("Sport socks & laces | 2 | $8.50"));

        // Deleting the first row removes the sneaker row on the server and shrinks the saved cart
        // ids to the one that remains.
        app.deleteRow(R.id.cartList, 0);
        assertEquals(1, adasCart().size());
        assertFalse(screen(), screen().contains("Canvas sneaker"));
        assertEquals(adasCart().get(0).get("cartid"), AppPrefs.getCartIds(app.home));

        app.shipToDoor(0);
        app.tap(R.id.btn_review_purchase);
        // Two pairs of socks at 8.50 each.
        assertEquals("$17.00", app.text(R.id.txt_products_total));
        // 17.00 + shipping 5.00 (minimum) + duties 0.85 + fees 2.00 (minimum)
        assertEquals("$24.85", app.text(R.id.txt_order_total));
    }

    @Test
    public void shippingChoiceIsValidatedAndFollowsTheCountry() {
        app.tap(R.id.btn_checkout);
        app.tap(R.id.btn_review_purchase);
        // Review is blocked first by the missing state and then by the missing address; each shows
        // a dialog that must be dismissed.
        assertTrue(screen(), screen().contains("Please select a state."));
        app.runner.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        app.tap(R.id.btn_selectState);
        app.runner.chooseInDialog(0);
        app.tap(R.id.btn_review_purchase);
        assertTrue(screen(), screen().contains("Please select a shipping address."));
        app.runner.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Neither failed attempt reaches the server's cart pricing call.
        assertFalse(app.runner.server.calls.contains("fetchShoppingCartInfoV2"));

        // Back in the cart; the server now delivers door-to-door only to Nigeria.
        app.home.onBackPressed();
        app.runner.settle();
        // The changed country row takes effect at the next checkout, which rebuilds the shipping
        // choices.
        app.runner.server.find("countries", "code", "NG").put("shipping", "door");
        app.tap(R.id.btn_checkout);
        assertEquals("Door to door delivery", app.text(R.id.btn_selectShippingMethod));
        app.tap(R.id.btn_selectShippingMethod);
        // With door delivery only, the method picker lists a single option.
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
    }

    @Test
    public void addressFormIsValidatedBeforeSending() {
        app.shipToDoor(1);
        app.tap(R.id.btn_create_address);
        // A missing text field is reported as an error on that field.
        assertEquals("Please enter your first name.", ((EditText) app.home.findViewById(R.id.firstName)).getError().toString());

        ((EditText) app.home.findViewById(R.id.firstName)).setText("Grace");
        ((EditText) app.home.findViewById(R.id.lastName)).setText("Hopper");
        ((EditText) app.home.findViewById(R.id.address)).setText("5 Broad Street");
        app.tap(R.id.btn_create_address);
        // A missing country is reported by a toast instead, because the country is picked with a
        // button, not typed into a field.
        assertEquals("Please select a country.", ShadowToast.getTextOfLatestToast());

        app.tap(R.id.btn_country);
        app.runner.chooseInDialog(0);
        app.tap(R.id.btn_state);
        app.runner.chooseInDialog(0);
        ((EditText) app.home.findViewById(R.id.city)).setText("Lagos Island");
        ((EditText) app.home.findViewById(R.id.phoneNumber)).setText("12345");
        // Five digits are rejected as a phone number.
        app.tap(R.id.btn_create_address);
        assertEquals("Please enter a valid phone number.", ((EditText) app.home.findViewById(R.id.phoneNumber)).getError().toString());
        // No address row is created while validation fails.
        assertNull(app.runner.server.find("addresses", "firstname", "Grace"));
    }

    @Test
    public void summaryDeleteUpdatesTotalsAndEditCartKeepsTheShipping() {
        app.shipByPickup(1, 0);
        app.tap(R.id.btn_review_purchase);
        // Deletes the second product, the socks, from the review list rather than from the cart
        // screen.
        app.deleteRow(R.id.listView_products_added_to_cart, 1);

        assertEquals(1, adasCart().size());
        assertEquals(adasCart().get(0).get("cartid"), AppPrefs.getCartIds(app.home));
        assertFalse(screen(), screen().contains("Sport socks"));
        // 60.00 + shipping 0.00 (ships free) + duties 3.00 + fees 2.00 (the delete reply prices no shoe box)
        assertEquals("$65.00", app.text(R.id.txt_order_total));

        app.tap(R.id.btn_edit_cart);
        assertEquals("Shopping Cart", app.text(R.id.txt_title));
        // Returning to checkout shows the earlier state and pickup point again.
        app.tap(R.id.btn_checkout);
        assertEquals("Lagos", app.text(R.id.btn_selectState));
        assertEquals("Ikeja pickup point, 12 Allen Avenue", app.text(R.id.btn_selectShippingAddress));
    }

    @Test
    public void backAfterAFailedCartLoadLeavesTheCart() throws Exception {
        String cart = CheckoutSteps.capturedCart("shoes");
        // The connection is cut after the cart text is captured and before the fragment tries to
        // load it.
        offline();
        CartMessage failed = CartMessage.create(cart);
        app.home.showFragment(failed);
        app.runner.settle();
        // Dismisses the load error dialog; back must then leave the failed screen instead of being
        // swallowed by it.
        app.runner.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        app.home.onBackPressed();
        app.runner.settle();
        assertNotSame(failed, app.home.currentFragment);
    }

    @Test
    public void expressOfferIsHiddenWhenItCannotBeReloaded() {
        app.tap(R.id.btn_checkout);
        // The express offer shows when checkout opens while online.
        assertEquals(View.VISIBLE, app.home.findViewById(R.id.layout_express).getVisibility());
        offline();
        app.tap(R.id.btn_selectShippingMethod);
        // Choosing another method while offline makes the express reload fail, which hides the
        // offer.
        app.runner.chooseInDialog(1);
        assertEquals(View.GONE, app.home.findViewById(R.id.layout_express).getVisibility());
    }

    @Test
    public void countryTapAfterAFailedCountryLoadLoadsThemAgain() {
        // Kept so the test can restore the connection after the failed load.
        retrofit2.Retrofit online = MFAApplication.apiRetrofit;
        app.tap(R.id.btn_checkout);
        app.tap(R.id.btn_selectShippingMethod);
        app.runner.chooseInDialog(1);
        offline();
        app.tap(R.id.btn_selectShippingAddress);
        app.runner.chooseInDialog(1); // "Add New Address"; its countries cannot load
        app.runner.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Restores the connection before the country button is used.
        MFAApplication.apiRetrofit = online;
        // With the connection back, tapping the country button must load the countries again, so
        // the picker can offer Nigeria.
        app.tap(R.id.btn_country);
        app.tap(R.id.btn_country);
        app.runner.chooseInDialog(0);
        assertEquals("Nigeria", app.text(R.id.btn_country));
    }
}
