/*
 * Sends shopping and navigation analytics events through the AppsFlyer SDK singleton, with one
 * static method per event type. Every method first checks the global
 * MFAApplication.trackingEnabled flag and does nothing when it is off, so callers need no check of
 * their own. Each method builds a fresh map of AppsFlyer parameter keys and passes it with the
 * caller's Context to logEvent. The cart methods read price, cart id, name and quantity from
 * ProductInfo objects.
 */
package com.renmetra.apputil;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.renmetra.mfaandroid.MFAApplication;

import app.model.ProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyerEvents {

    public static void logContentView(Context context, String viewName) {
        if (MFAApplication.trackingEnabled) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_content_id", viewName);
            // The view name fills both the content id and the content type parameters.
            eventValue.put("af_content_type", viewName);

            AppsFlyerLib.getInstance().logEvent(context, "af_content_view", eventValue);
        }
    }

    public static void logLogin(Context context) {
        if (MFAApplication.trackingEnabled) {
            HashMap<String, Object> eventValue_login = new HashMap<String, Object>();
            // The login event carries an empty parameter map, so only the event name and the
            // Context are sent.
            AppsFlyerLib.getInstance().logEvent(context, "af_login", eventValue_login);
        }
    }

    public static void logRegistration(Context context) {
        if (MFAApplication.trackingEnabled) {
            Map<String, Object> eventValue = new HashMap<>();
            // The registration method is always the AppPrefs.emptyValue constant, not a value
            // chosen by the caller.
            eventValue.put("af_registration_method", AppPrefs.emptyValue);
            AppsFlyerLib.getInstance().logEvent(context, "af_complete_registration", eventValue);
        }
    }

    public static void logSearch(Context context, String text) {
        if (MFAApplication.trackingEnabled) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_search_string", text);
            AppsFlyerLib.getInstance().logEvent(context, "af_search", eventValue);
        }
    }

    public static void logListView(Context context) {
        if (MFAApplication.trackingEnabled) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_content_type", "Store List");
            AppsFlyerLib.getInstance().logEvent(context, "af_list_view", eventValue);
        }
    }


    public static void logAddToCart(Context context, ArrayList<ProductInfo> arrProductInfo) {

        if (MFAApplication.trackingEnabled) {
            // Logs a separate add-to-cart event for each product rather than one event for the
            // whole list, so an empty list logs nothing; currency is fixed at USD.
            for (ProductInfo objInfo : arrProductInfo) {
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_price", objInfo.getProductPrice());
                eventValue.put("af_content_id", objInfo.getCartId());
                eventValue.put("af_content_type", objInfo.getProductName());
                eventValue.put("af_currency", "USD");
                eventValue.put("af_quantity", objInfo.getProductQty());
                AppsFlyerLib.getInstance().logEvent(context, "af_add_to_cart", eventValue);
            }
        }
    }

    public static void logInitiatedCheckout(Context context, double totalPrice, ArrayList<ProductInfo> arrProductInfo) {

        if (MFAApplication.trackingEnabled) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // Three parallel arrays sized to the list hold cart ids, names and quantities, and i
            // is reset to 0 before each pass, so entry k of every array describes the same
            // product; with two products the event gets three arrays of length 2.
            String content_id_array[] = new String[arrProductInfo.size()];
            String product_name_array[] = new String[arrProductInfo.size()];
            Integer product_qty_array[] = new Integer[arrProductInfo.size()];
            int i = 0;
            for (ProductInfo objInfo : arrProductInfo) {
                content_id_array[i] = objInfo.getCartId();
                i++;
            }
            i = 0;
            for (ProductInfo objInfo : arrProductInfo) {
                product_name_array[i] = objInfo.getProductName();
                i++;
            }
            i = 0;
            for (ProductInfo objInfo : arrProductInfo) {
                // Quantities are parsed to Integer, so a blank or non-numeric quantity throws
                // NumberFormatException out of this method and no checkout event is logged.
                product_qty_array[i] = Integer.parseInt(objInfo.getProductQty());
                i++;
            }

            // The price is the total supplied by the caller, not a sum computed from the product
            // prices.
            eventValue.put("af_price", totalPrice);
            eventValue.put("af_content_id", content_id_array);
            eventValue.put("af_content_type", product_name_array);
            eventValue.put("af_currency", "USD");
            eventValue.put("af_quantity", product_qty_array);
            AppsFlyerLib.getInstance().logEvent(context, "af_initiated_checkout", eventValue);
        }
    }

    public static void logRemoveFromCart(Context context, ProductInfo objProductInfo) {

        if (MFAApplication.trackingEnabled) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_content_id", objProductInfo.getCartId());
            eventValue.put("af_content_type", objProductInfo.getProductName());
            // A removal sends only the cart id and product name, with no price, quantity or
            // currency.
            AppsFlyerLib.getInstance().logEvent(context, "remove_from_cart", eventValue);
        }
    }
}
