/*
 * Stub server: stands in for the shop's web service. The 27 modules of webservice_v3/webservice.php
 * and the SOAP cart extraction, each answer computed from the request and the server's tables
 * (users, tokens, addresses, carts, orders, catalogue, countries, payment methods, promo codes, settings).
 */
package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Modules {
    private final StubServer server;
    private String base = "";

    Modules(StubServer server) {
        this.server = server;
    }

    String handle(String module, Map<String, String> p, String base) {
        this.base = base;
        switch (module) {
            case "GenerateToken": return generateToken(p);
            case "getSyncdataV2": return sync(p);
            case "getSynceBaySite": return eBaySite(p);
            case "fetchUserInformationV2": return userInformation(p);
            case "updateDeviceToken": return updateDeviceToken(p);
            case "AppDeviceToken": return appDeviceToken(p);
            case "CheckLogin": return checkLogin(p);
            case "checkSocialLogin": return socialLogin(p);
            case "GetSettingsV2": return settings();
            case "getStoreCountryListV2": return countries("store");
            case "getcountryListingV2": return user(p.get("userid")) == null ? fail(0, "Please log in again.") : countries("ship");
            case "getstateListingV2": return states(p);
            case "addUserAddressV2": return addAddress(p);
            case "getShippingMethodAddressV2": return shippingMethods(p);
            case "isExpressCheckout": return express(p);
            case "fetchShoppingCartInfoV2": return cartInfo(p);
            case "get_paymentmethod_donationV2": return paymentMethods(p);
            case "ApplyCouponCode": return applyCoupon(p);
            case "createPickupOrderEnc": return createOrder(p);
            case "getPaypalClientToken": return "<main>" + leaf("success", 1) + leaf("message", "")
                    + leaf("getPaypalClientToken", "sandbox_" + server.token()) + "</main>";
            case "getPaypalCapture": return paypalCapture(p);
            case "getUpdatedCartAfterAddMultiV2": return addToCart(p);
            case "DeleteCartProductV2": return deleteCartItem(p);
            case "EditCartProductQty": return editQuantity(p);
            case "getOrderSummary": return orderSummary(p);
            case "getOrderInformation": return orderInformation(p);
            case "updateSendNotificationStatus": return notificationStatus(p);
            default: return fail(0, "Unknown module " + module);
        }
    }

    // ---------------------------------------------------------------- XML and number helpers

    static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String leaf(String name, Object value) {
        return "<" + name + ">" + (value == null ? "" : esc(String.valueOf(value))) + "</" + name + ">";
    }

    static String wrap(String name, String... inner) {
        return "<" + name + ">" + String.join("", inner) + "</" + name + ">";
    }

    static String fail(int code, String message) {
        return "<main>" + leaf("success", code) + leaf("message", message) + "</main>";
    }

    /** Elements for the named columns of a row; "{base}" in values becomes this server's address. */
    private String fields(Map<String, String> row, String... names) {
        StringBuilder out = new StringBuilder();
        for (String n : names) {
            if (row.get(n) != null && !row.get(n).isEmpty()) {
                out.append(leaf(n, withBase(row.get(n))));
            }
        }
        return out.toString();
    }

    private String withBase(String v) {
        return v == null ? "" : v.replace("{base}", base);
    }

    static double toDouble(String v) {
        try {
            return Double.parseDouble(v.replaceAll("[$,\\s]", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    static double round(double v) {
        return new java.math.BigDecimal(Double.toString(v)).setScale(2, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String usd(double v) {
        return String.format(Locale.US, "$%,.2f", v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String json(String v) {
        return v == null ? "" : v.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static List<String> list(String v) {
        List<String> out = new ArrayList<>();
        for (String x : (v == null ? "" : v).split("[|,]")) {
            if (!x.trim().isEmpty()) {
                out.add(x.trim());
            }
        }
        return out;
    }

    /** "k=v | k=v" settings and columns as ordered pairs. */
    private static Map<String, String> pairs(String v) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String x : (v == null ? "" : v).split("\\|")) {
            if (x.contains("=")) {
                out.put(x.substring(0, x.indexOf('=')).trim(), x.substring(x.indexOf('=') + 1).trim());
            }
        }
        return out;
    }

    private static boolean yes(String v) {
        return "yes".equalsIgnoreCase(v) || "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    // ---------------------------------------------------------------- lookups

    private Map<String, String> user(String id) {
        return id == null || id.isEmpty() ? null : server.find("users", "id", id);
    }

    private Map<String, String> country(String id) {
        Map<String, String> c = server.find("countries", "id", id);
        return c != null ? c : new LinkedHashMap<>();
    }

    private Map<String, String> countryByCode(String code) {
        Map<String, String> c = server.find("countries", "code", code);
        return c != null ? c : new LinkedHashMap<>();
    }

    private Map<String, String> site(String id) {
        return server.find("sites", "sitedetailid", id);
    }

    private List<Map<String, String>> cartRows(String ids) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (String id : list(ids)) {
            Map<String, String> r = server.find("carts", "cartid", id);
            if (r != null) {
                rows.add(r);
            }
        }
        return rows;
    }

    private static int qty(Map<String, String> r) {
        return (int) toDouble(r.get("qty"));
    }

    private static boolean freeShip(Map<String, String> r) {
        return r.getOrDefault("productnote", "").replace(" ", "").contains("\"isfreeship\":true");
    }

    private boolean heavy(Map<String, String> r) {
        return toDouble(r.getOrDefault("weight", "0")) > server.num("overweight_lbs");
    }

    // ---------------------------------------------------------------- token, sync, eBay site

    private String generateToken(Map<String, String> p) {
        String userId = p.getOrDefault("UserId", "");
        Map<String, String> u = user(userId);
        boolean stale = !userId.isEmpty() && (u == null || !u.get("email").equalsIgnoreCase(p.getOrDefault("Email", "")));
        Map<String, String> t = new LinkedHashMap<>();
        t.put("token", server.token());
        t.put("userid", u == null || stale ? "" : u.get("id"));
        t.put("issued", String.valueOf(System.currentTimeMillis()));
        server.table("tokens").add(t);
        return "<main>" + leaf("success", stale ? -600 : 1)
                + leaf("message", stale ? "Your account was not found. Please log in again." : "Token generated")
                + leaf("ws_token", t.get("token")) + fields(server.settings, "api_app_version_android",
                "api_app_force_update_android", "api_app_update_msg_android") + "</main>";
    }

    /** Rows changed after "updatedd" (all live rows when it is empty), deletions as DELETE tombstones. */
    private String sync(Map<String, String> p) {
        String since = p.getOrDefault("updatedd", "");
        String size = p.getOrDefault("logosize", "1");
        String stamp = "";
        StringBuilder cats = new StringBuilder();
        StringBuilder sites = new StringBuilder();
        StringBuilder mods = new StringBuilder();
        for (String table : Arrays.asList("categories", "sites", "homemodules")) {
            for (Map<String, String> r : server.table(table)) {
                String updated = r.getOrDefault("updated", "");
                stamp = updated.compareTo(stamp) > 0 ? updated : stamp;
                boolean deleted = yes(r.get("deleted"));
                if (since.isEmpty() ? deleted : updated.compareTo(since) <= 0) {
                    continue;
                }
                String mode = deleted ? "DELETE" : since.isEmpty() ? "ADD" : "UPDATE";
                if (table.equals("categories")) {
                    cats.append(wrap("CategoryRecords", fields(r, "cid", "pid", "cname", "ordernumber"),
                            leaf("cimage", base + "/img/category-" + r.get("cid") + ".png"), leaf("mode", mode)));
                } else if (table.equals("sites")) {
                    sites.append(siteXml(r, size, mode));
                } else {
                    mods.append(wrap("homeModule", fields(r, "moduleId", "type", "siteDetailId", "position"), leaf("mode", mode),
                            leaf("logoImage", base + "/img/module-" + r.get("moduleId") + "-logo-" + size + ".png"),
                            leaf("bannerImage", base + "/img/module-" + r.get("moduleId") + "-banner-" + size + ".png")));
                }
            }
        }
        StringBuilder marketing = new StringBuilder();
        for (Map<String, String> r : server.table("appmarketing")) {
            if (!yes(r.get("deleted"))) {
                marketing.append(wrap("appmarketing", fields(r, "title", "type", "url", "position", "login_required",
                        "app_marketing_code", "left_menu_val", "site_detail_id", "app_marketing_country", "description",
                        "description_color"), leaf("image", base + "/img/marketing-" + r.get("id") + "-" + size + ".png")));
            }
        }
        return "<main>" + leaf("success", 1) + leaf("message", "") + wrap("SyncRecords",
                wrap("CategoryRecords", cats.toString()), wrap("SiteList", sites.toString()), wrap("homeModules", mods.toString()),
                wrap("AppMarketingList", marketing.toString()),
                wrap("MasterSettings", wrap("Setting", fields(server.settings, "track_order_url", "track_order_session_url",
                        "customer_care_no", "call_screen_msg", "device_token_hours"),
                        leaf("serverupdatedt", stamp.isEmpty() ? now() : stamp))),
                wrap("MobileSideMenu", leaf("title", server.setting("sidemenu_title")), leaf("site_detail_id", server.setting("sidemenu_site_detail_id"))))
                + "</main>";
    }

    private String siteXml(Map<String, String> r, String size, String mode) {
        StringBuilder descriptions = new StringBuilder();
        for (Map.Entry<String, String> d : pairs(r.get("descriptions")).entrySet()) {
            descriptions.append(wrap("description", leaf("countryId", d.getKey()), leaf("message", d.getValue())));
        }
        StringBuilder lists = new StringBuilder();
        for (String name : Arrays.asList("domains", "carturls", "checkouturls")) {
            StringBuilder items = new StringBuilder();
            for (String url : r.getOrDefault(name, "").split("\\s*\\|\\s*")) {
                items.append(url.isEmpty() ? "" : leaf(name.equals("domains") ? "domain" : "url", withBase(url)));
            }
            lists.append(wrap(name, items.toString()));
        }
        String id = r.get("sitedetailid");
        return wrap("SiteList", fields(r, "sitedetailid", "siteid", "sitename", "siteurl", "cid", "countryids", "featured",
                "featuredStoreCountryIds", "description", "description_color", "sitecode", "header_required", "cart_regex",
                "checkout_regex", "clearance_regex", "check_onload_resource", "show_dialog_on_cart_page", "isinjected",
                "isinjected_android", "country", "btnUrlRegex", "androidBTNInjectFunction", "tabBTNInjectFunction"),
                leaf("mode", mode), leaf("logo", base + "/img/site-" + id + "-" + size + ".png"),
                leaf("logo2", base + "/img/site-" + id + "-grid-" + size + ".png"),
                wrap("descriptions", descriptions.toString()), lists.toString());
    }

    private String eBaySite(Map<String, String> p) {
        Map<String, String> r = site(server.setting("ebay_site_detail_id"));
        if (r == null || yes(r.get("deleted"))) {
            return fail(0, "The auction store is not available.");
        }
        return "<main>" + leaf("success", 1) + leaf("message", "") + wrap("SyncRecords",
                wrap("SiteList", siteXml(r, p.getOrDefault("logosize", "1"), "UPDATE"))) + "</main>";
    }

    // ---------------------------------------------------------------- users, devices, settings

    String userInfo(Map<String, String> u) {
        return wrap("userinfo", leaf("userid", u.get("id")), fields(u, "email", "password", "secret", "username", "balance",
                "countryid", "pushnotification", "donationstatus"), leaf("countrycode", country(u.get("countryid")).get("code")),
                leaf("phonenumber", u.get("phone")));
    }

    private String userInformation(Map<String, String> p) {
        Map<String, String> u = user(p.get("userid"));
        if (u == null || !u.get("email").equalsIgnoreCase(p.getOrDefault("Email", ""))) {
            return fail(0, "We could not find your account. Please log in again.");
        }
        return "<main>" + leaf("success", 1) + leaf("message", "") + userInfo(u) + "</main>";
    }

    private String updateDeviceToken(Map<String, String> p) {
        Map<String, String> u = user(p.get("UserId"));
        if (u == null || p.getOrDefault("tDeviceToken", "").isEmpty()) {
            return fail(0, u == null ? "Unknown user." : "No device token was sent.");
        }
        u.put("devicetoken", p.get("tDeviceToken"));
        u.put("deviceid", p.getOrDefault("eDeviceId", ""));
        return fail(1, "Device token updated");
    }

    private String appDeviceToken(Map<String, String> p) {
        String id = p.getOrDefault("device_id", "");
        if (id.isEmpty()) {
            return fail(0, "No device id was sent.");
        }
        Map<String, String> device = server.find("devices", "device_id", id);
        if (device == null) {
            server.table("devices").add(device = new LinkedHashMap<>());
        }
        for (String k : Arrays.asList("device_id", "country_code", "device_token", "device_platform", "json_str", "user_id")) {
            device.put(k, p.getOrDefault(k, ""));
        }
        device.put("updated", now());
        return fail(1, "Device registered for " + device.get("country_code"));
    }

    private String loginData(Map<String, String> u, String idName, String countryIdName) {
        Map<String, String> c = country(u.get("countryid"));
        return leaf(idName, u.get("id")) + leaf(countryIdName, u.get("countryid")) + leaf("countryname", c.get("name"))
                + leaf("countrycode", c.get("code")) + leaf("phonenumber", u.get("phone"))
                + fields(u, "username", "balance", "pushnotification", "donationstatus");
    }

    private String checkLogin(Map<String, String> p) {
        Map<String, String> u = server.find("users", "email", p.getOrDefault("Username", "").trim());
        boolean ok = u != null && u.get("password").equals(p.getOrDefault("Password", "").trim())
                && u.get("secret").equalsIgnoreCase(p.getOrDefault("SecretWord", "").trim());
        if (!ok) {
            return "<main>" + wrap("data", leaf("success", 0), leaf("message", u == null ? "No account exists for this email address."
                    : "The password or secret word is incorrect.")) + "</main>";
        }
        if (!p.getOrDefault("tDeviceToken", "").isEmpty()) {
            u.put("devicetoken", p.get("tDeviceToken"));
        }
        return "<main>" + wrap("data", leaf("success", 1), leaf("message", "Login successful"), loginData(u, "cusomerid", "countryid"))
                + "</main>";
    }

    private String socialLogin(Map<String, String> p) {
        String email = p.getOrDefault("Email", "").trim();
        Map<String, String> u = server.find("users", "email", email);
        if (u == null) {
            return "<main>" + wrap("data", leaf("success", email.isEmpty() ? 0 : 2), leaf("message", email.isEmpty()
                    ? "An email address is required." : "No account exists for " + email + ". Please register.")) + "</main>";
        }
        if (!p.getOrDefault("tDeviceToken", "").isEmpty()) {
            u.put("devicetoken", p.get("tDeviceToken"));
        }
        return "<main>" + wrap("data", leaf("success", 1), leaf("message", "Login successful"), loginData(u, "userid", "countryId"),
                fields(u, "email", "password", "secret")) + "</main>";
    }

    private String settings() {
        return "<main>" + leaf("success", 1) + leaf("message", "") + wrap("cartlimit", leaf("maxitemcanpurchase", (int) server.num("maxitemcanpurchase")),
                fields(server.settings, "displayordersummary", "showdonation", "displayalertboxmsg", "msgbuttonsitedetailid",
                        "msgbuttonsitelist", "displaylink_button", "delivery_time_frame")) + "</main>";
    }

    // ---------------------------------------------------------------- countries, states, addresses

    private String countries(String flag) {
        StringBuilder out = new StringBuilder();
        for (Map<String, String> c : server.table("countries")) {
            if (yes(c.get(flag))) {
                out.append(wrap("Country", leaf("CountryId", c.get("id")), leaf("CountryCode", c.get("code")), leaf("CountryName", c.get("name"))));
            }
        }
        return "<main>" + leaf("success", 1) + leaf("message", "") + wrap("CountryList", out.toString()) + "</main>";
    }

    private String states(Map<String, String> p) {
        StringBuilder out = new StringBuilder();
        for (Map<String, String> st : server.findAll("states", "country", p.getOrDefault("vCountryCode", ""))) {
            out.append(wrap("State", leaf("CountryCode", st.get("country")), leaf("StateCode", st.get("code")), leaf("StateName", st.get("name"))));
        }
        return out.length() == 0 ? fail(0, "No states are available for this country.")
                : "<main>" + leaf("success", 1) + leaf("message", "") + wrap("StateList", out.toString()) + "</main>";
    }

    private String stateName(String country, String code) {
        for (Map<String, String> st : server.findAll("states", "country", country)) {
            if (st.get("code").equalsIgnoreCase(code)) {
                return st.get("name");
            }
        }
        return null;
    }

    private String addressName(Map<String, String> a) {
        return a.get("firstname") + " " + a.get("lastname") + ", " + a.get("address") + ", " + a.get("city") + ", "
                + stateName(a.get("country"), a.get("state"));
    }

    private String addAddress(Map<String, String> p) {
        Map<String, String> u = user(p.get("userid"));
        if (u == null) {
            return fail(0, "Please log in again.");
        }
        Map<String, String> a = new LinkedHashMap<>();
        String[][] map = {{"eTitle", "title"}, {"vFirstName", "firstname"}, {"vLastName", "lastname"}, {"vAddress", "address"},
                {"vCity", "city"}, {"vState", "state"}, {"vCountry", "country"}, {"vPhone", "phone"}};
        for (String[] m : map) {
            if (p.getOrDefault(m[0], "").trim().isEmpty()) {
                return fail(0, "Please fill in " + m[1] + ".");
            }
            a.put(m[1], p.get(m[0]).trim());
        }
        if (!a.get("phone").matches("\\d{7,}")) {
            return fail(0, "Please enter a valid phone number.");
        }
        if (!yes(countryByCode(a.get("country")).get("ship")) || stateName(a.get("country"), a.get("state")) == null) {
            return fail(0, "We do not deliver to this state or country.");
        }
        a.put("id", server.nextId("addresses", "id", 900));
        a.put("userid", u.get("id"));
        server.table("addresses").add(a);
        return "<main>" + leaf("success", 1) + leaf("message", "Address added")
                + wrap("shippingaddress", leaf("icustaddrId", a.get("id")), leaf("displayname", addressName(a))) + "</main>";
    }

    // ---------------------------------------------------------------- shipping and totals

    /** "both" (0), "pickup" (1) or "door" (2) for the country; overweight items force pickup. */
    private int shipMode(Map<String, String> country, List<Map<String, String>> rows) {
        for (Map<String, String> r : rows) {
            if (heavy(r)) {
                return 1;
            }
        }
        String mode = country.getOrDefault("shipping", "both");
        return mode.equals("pickup") ? 1 : mode.equals("door") ? 2 : 0;
    }

    private String shippingMethods(Map<String, String> p) {
        List<Map<String, String>> rows = cartRows(p.get("cartid"));
        Map<String, String> u = user(p.get("UserId"));
        if (rows.isEmpty() || u == null) {
            return fail(0, rows.isEmpty() ? "Your cart is empty." : "Please log in again.");
        }
        Map<String, String> c = country(u.get("countryid"));
        StringBuilder addresses = new StringBuilder();
        for (Map<String, String> a : server.findAll("addresses", "userid", u.get("id"))) {
            addresses.append(wrap("shippingaddress", leaf("icustaddrId", a.get("id")), leaf("displayname", addressName(a))));
        }
        StringBuilder pickups = new StringBuilder();
        for (Map<String, String> pk : server.findAll("pickups", "country", c.get("code"))) {
            StringBuilder locations = new StringBuilder();
            for (Map.Entry<String, String> l : pairs(pk.get("locations")).entrySet()) {
                locations.append(wrap("addressinfo", leaf("locationid", l.getKey()), leaf("address", l.getValue())));
            }
            pickups.append(wrap("shippinginfo", fields(pk, "itoolshipid", "stateid"), leaf("shiptitle", pk.get("name")),
                    wrap("addressinfoList", locations.toString())));
        }
        String instruction = "";
        for (Map<String, String> r : rows) {
            Map<String, String> site = site(r.get("siteid"));
            if (site != null && yes(site.get("instructions"))) {
                StringBuilder list = new StringBuilder();
                for (Map.Entry<String, String> i : pairs(server.setting("instructions")).entrySet()) {
                    list.append(wrap("instruction", leaf("id", i.getKey()), leaf("title", i.getValue())));
                }
                instruction = wrap("shippinInstruction", leaf("selectionMessage", server.setting("instruction_selection")),
                        leaf("title", server.setting("instruction_title")), wrap("instructions", list.toString()));
            }
        }
        return "<main>" + leaf("success", 1) + leaf("message", "") + wrap("shippingmethodaddress", leaf("ispickuponly", shipMode(c, rows)),
                leaf("emptyStateMessage", server.setting("empty_state_message")), instruction,
                wrap("shippingaddresses", addresses.toString()), wrap("shippinginfoList", pickups.toString())) + "</main>";
    }

    private String express(Map<String, String> p) {
        List<Map<String, String>> rows = cartRows(p.get("cartid"));
        double fee = server.num("express_fee_" + p.getOrDefault("shiptype", ""));
        boolean possible = !rows.isEmpty() && fee > 0 && rows.stream().noneMatch(this::heavy);
        return "<main>" + leaf("success", rows.isEmpty() ? 0 : 1) + leaf("headertxt", server.setting("express_header"))
                + leaf("titletxt", server.setting("express_title"))
                + leaf("expressmsg", possible ? "Get your order faster for " + usd(fee) + "." : "") + "</main>";
    }

    static class Totals {
        double product, ship, tax, fees, express, packaging, total;
        boolean notFree, heavy;
    }

    Totals totals(List<Map<String, String>> rows, String shipType, boolean express, String packIds) {
        Totals t = new Totals();
        Set<String> packs = new HashSet<>(list(packIds));
        double paidShipping = 0;
        for (Map<String, String> r : rows) {
            double line = qty(r) * toDouble(r.get("price"));
            t.product += line;
            if (!freeShip(r)) {
                paidShipping += line;
                t.notFree = true;
            }
            t.heavy |= heavy(r);
            if (yes(r.get("packaging")) && packs.contains(r.get("cartid"))) {
                t.packaging += qty(r) * server.num("packaging_fee");
            }
        }
        double rate = "2".equals(shipType) ? server.num("ship_rate_pickup") : server.num("ship_rate_door");
        t.product = round(t.product);
        t.ship = paidShipping > 0 ? Math.max(server.num("ship_min"), round(paidShipping * rate / 100)) : 0;
        t.tax = round(t.product * server.num("duty_rate") / 100);
        t.fees = t.product > 0 ? Math.max(server.num("fee_min"), round(t.product * server.num("fee_rate") / 100)) : 0;
        t.express = express ? server.num("express_fee_" + shipType) : 0;
        t.packaging = round(t.packaging);
        t.total = round(t.product + t.ship + t.tax + t.fees + t.express + t.packaging);
        return t;
    }

    /** Null when the chosen delivery fits the user and cart, else the message to show. */
    private String deliveryError(Map<String, String> u, List<Map<String, String>> rows, String shipType, String toolShipId,
                                 String addressId) {
        if ("2".equals(shipType)) {
            Map<String, String> pk = server.find("pickups", "itoolshipid", toolShipId);
            return pk == null ? "Please choose a pickup state."
                    : shipMode(countryByCode(pk.get("country")), rows) == 2 ? "Pickup is not offered in this country." : null;
        }
        if ("1".equals(shipType)) {
            Map<String, String> a = server.find("addresses", "id", addressId);
            if (a == null || !a.get("userid").equals(u.get("id"))) {
                return "Please choose a delivery address.";
            }
            int mode = shipMode(countryByCode(a.get("country")), rows);
            return mode != 1 ? null : rows.stream().anyMatch(this::heavy) ? server.setting("overweight_message")
                    : "Door-to-door delivery is not offered in this country.";
        }
        return "Please choose a shipping method.";
    }

    private Map<String, String> deliveryCountry(Map<String, String> u, String shipType, String toolShipId, String addressId) {
        Map<String, String> pk = server.find("pickups", "itoolshipid", toolShipId);
        Map<String, String> a = server.find("addresses", "id", addressId);
        return "2".equals(shipType) && pk != null ? countryByCode(pk.get("country"))
                : "1".equals(shipType) && a != null ? countryByCode(a.get("country")) : country(u.get("countryid"));
    }

    private String local(Map<String, String> c, double amount) {
        return c.getOrDefault("currency", "USD") + " " + String.format(Locale.US, "%,.2f", amount * toDouble(c.getOrDefault("rate", "1")));
    }

    private String cartInfo(Map<String, String> p) {
        List<Map<String, String>> rows = cartRows(p.get("cartid"));
        Set<String> selected = new HashSet<>(list(p.get("selcartid")));
        if (yes(p.get("isdelete"))) {
            for (Map<String, String> r : new ArrayList<>(rows)) {
                if (selected.contains(r.get("cartid")) && r.get("userid").equals(p.get("iUserId"))) {
                    server.table("carts").remove(r);
                    rows.remove(r);
                }
            }
            selected.clear();
        }
        if (!selected.isEmpty()) {
            rows.removeIf(r -> !selected.contains(r.get("cartid")));
        }
        Map<String, String> u = rows.isEmpty() ? null : user(rows.get(0).get("userid"));
        if (u == null) {
            return fail(0, "Your cart is empty.");
        }
        String shipType = p.getOrDefault("shiptype", "");
        String error = deliveryError(u, rows, shipType, p.get("iToolShipId"), p.get("icustaddrId"));
        if (error != null) {
            return fail(0, error);
        }
        Totals t = totals(rows, shipType, yes(p.get("ischecked")), p.get("selshoepackid"));
        Map<String, String> c = deliveryCountry(u, shipType, p.get("iToolShipId"), p.get("icustaddrId"));
        boolean combine = yes(server.setting("combine_fees"));
        return "<main>" + leaf("success", 1) + leaf("message", "") + (t.heavy ? leaf("itemOverWeightMessage", server.setting("overweight_message")) : "")
                + wrap("shoppingcartinfo", leaf("producttotal", usd(t.product)), leaf("shipprice", usd(t.ship)),
                combine ? leaf("combinefees", usd(t.tax + t.fees)) : leaf("salestax", usd(t.tax)) + leaf("mfafees", usd(t.fees)),
                leaf("ordertotal", usd(t.total)), leaf("org_ordertotal", money(t.total)),
                leaf("ordertotalngn", local(countryByCode("NG"), t.total)), leaf("country_wise_currency", c.getOrDefault("currency", "USD")),
                leaf("country_wise_ordertotal", local(c, t.total)), t.notFree ? leaf("eligibletext", server.setting("eligible_text")) : "",
                leaf("transaction_limit", money(server.num("transaction_limit"))),
                t.express > 0 ? wrap("express_fee", leaf("value", usd(t.express)), leaf("lable", server.setting("express_header"))) : "",
                t.packaging > 0 ? wrap("shoePackingFee", leaf("label", server.setting("packaging_label")), leaf("value", usd(t.packaging))) : "",
                leaf("shoeTooltipMessage", server.setting("packaging_tooltip"))) + "</main>";
    }

    // ---------------------------------------------------------------- payment, coupon, order

    private String paymentMethods(Map<String, String> p) {
        Map<String, String> u = user(p.get("userid"));
        if (u == null) {
            return fail(0, "Please log in again.");
        }
        StringBuilder methods = new StringBuilder();
        for (Map<String, String> m : server.table("payments")) {
            methods.append(wrap("paymentmethod", fields(m, "id", "key", "value", "paymentstatus", "issupportforpartialpayment",
                    "hide_coupon_box"), leaf("paymentmessage", m.get("key").equals("webcard") ? "Your balance is "
                    + usd(toDouble(u.get("balance"))) + "." : m.get("paymentmessage")), m.get("charges_type").isEmpty() ? ""
                    : wrap("transaction_charges", fields(m, "charges_type", "charges_val", "extra_charges"))));
        }
        StringBuilder donations = new StringBuilder();
        for (Map.Entry<String, String> d : pairs(server.setting("donations")).entrySet()) {
            donations.append(wrap("donation", leaf("key", d.getKey()), leaf("value", d.getValue())));
        }
        return "<main>" + leaf("success", 1) + leaf("message", "") + leaf("donationurl", withBase(server.setting("donationurl")))
                + wrap("paymentmethodlist", methods.toString())
                + (yes(server.setting("showdonation")) ? wrap("donationlist", donations.toString()) : "")
                + wrap("insurance", leaf("price", server.setting("insurance_price")), leaf("currency", server.setting("currency")),
                leaf("message", server.setting("insurance_message")), leaf("priceBifurcationLabel", server.setting("insurance_label"))) + "</main>";
    }

    /** Null when the code can be used, else the message. */
    private String couponError(Map<String, String> promo, String method, double total) {
        if (promo == null) {
            return "This coupon code is not valid.";
        }
        if (promo.get("expires").compareTo(now().substring(0, 10)) < 0) {
            return "This coupon code has expired.";
        }
        if (!promo.get("methods").isEmpty() && !list(promo.get("methods")).contains(method)) {
            return "This coupon code cannot be used with this payment method.";
        }
        return total < toDouble(promo.get("min_total")) ? "This coupon needs an order of at least " + usd(toDouble(promo.get("min_total"))) + "." : null;
    }

    private static double discount(Map<String, String> promo, double total) {
        double amount = toDouble(promo.get("amount"));
        return round(promo.get("type").equalsIgnoreCase("Percentage") ? total * amount / 100 : Math.min(amount, total));
    }

    private String applyCoupon(Map<String, String> p) {
        List<Map<String, String>> rows = cartRows(p.get("cartid"));
        Map<String, String> promo = server.find("promos", "code", p.getOrDefault("vCouponCode", "").trim());
        double total = totals(rows, p.getOrDefault("shiptype", ""), yes(p.get("ischecked")), p.get("selshoepackid")).total;
        String error = rows.isEmpty() ? "Your cart is empty." : couponError(promo, p.getOrDefault("PaymentMethod", ""), total);
        if (error != null) {
            return "<main>" + wrap("notification", leaf("success", 0), leaf("message", error)) + "</main>";
        }
        double discount = discount(promo, total);
        boolean percent = promo.get("type").equalsIgnoreCase("Percentage");
        return "<main>" + wrap("notification", leaf("success", 1), leaf("message", "Coupon applied: " + usd(discount) + " off"),
                leaf("coupon", promo.get("code")), leaf("discountamt", promo.get("amount")), leaf("discountype", percent ? "%" : "$"),
                leaf("discount", money(discount)), leaf("grandtot", money(total - discount))) + "</main>";
    }

    private double charge(Map<String, String> method, double total) {
        double value = toDouble(method.get("charges_val"));
        double extra = toDouble(method.get("extra_charges"));
        String type = method.getOrDefault("charges_type", "");
        double charge = type.equalsIgnoreCase("Percentage") ? total * value / 100 + extra : type.equalsIgnoreCase("Flat") ? value + extra : 0;
        double limit = server.num("transaction_limit");
        return round(limit > 0 ? Math.min(charge, limit) : charge);
    }

    private static String orderFail(String message) {
        return "<main>" + wrap("notification", leaf("success", 0), leaf("message", message)) + "</main>";
    }

    /**
     * Recomputes the total as CheckoutFragment shows it (cart total + donation + insurance - coupon,
     * then the main method's charge), charges the balance for "webcard" (all of it, or what it covers
     * when a partial method pays the rest) and moves the cart rows into a new order.
     */
    private String createOrder(Map<String, String> p) {
        Map<String, String> u = user(p.get("UserId"));
        if (u == null) {
            return orderFail("Please log in again.");
        }
        List<Map<String, String>> rows = cartRows(p.get("cartid"));
        rows.removeIf(r -> !r.get("userid").equals(u.get("id")));
        String shipType = p.getOrDefault("shiptype", "");
        String error = rows.isEmpty() ? "Your cart is empty."
                : deliveryError(u, rows, shipType, p.get("iToolShipId"), p.get("ShippingAddressId"));
        Map<String, String> pickup = server.find("pickups", "itoolshipid", p.get("iToolShipId"));
        if (error == null && "2".equals(shipType) && !pairs(pickup.get("locations")).containsKey(p.getOrDefault("iLocationId", ""))) {
            error = "Please choose a pickup location.";
        }
        if (error != null) {
            return orderFail(error);
        }
        Totals t = totals(rows, shipType, yes(p.get("ischecked")), p.get("selshoepackid"));
        String donationKey = p.getOrDefault("donationvalue", "").replaceAll("\\.0+$", "");
        if (yes(p.get("isdonation")) && !pairs(server.setting("donations")).containsKey(donationKey)) {
            return orderFail("Please choose one of the donation amounts.");
        }
        double donation = yes(p.get("isdonation")) ? toDouble(donationKey) : 0;
        double insurance = yes(p.get("ship_insurance")) ? server.num("insurance_price") : 0;
        Map<String, String> promo = server.find("promos", "code", p.getOrDefault("Couponcode", "").trim());
        Map<String, String> method = server.find("payments", "key", p.getOrDefault("PaymentMethod", ""));
        Map<String, String> partial = server.find("payments", "key", p.getOrDefault("PartialPaymentMethod", ""));
        String couponError = p.getOrDefault("Couponcode", "").isEmpty() ? null : couponError(promo, p.get("PaymentMethod"), t.total);
        if (couponError != null) {
            return orderFail(couponError);
        }
        if (method == null || method.get("paymentstatus").equalsIgnoreCase("Inactive") || !p.getOrDefault("PartialPaymentMethod", "").isEmpty()
                && (partial == null || partial.get("paymentstatus").equalsIgnoreCase("Inactive") || !yes(partial.get("issupportforpartialpayment")))) {
            return orderFail("This payment method is not available.");
        }
        double discount = couponError == null && promo != null && !p.get("Couponcode").isEmpty() ? discount(promo, t.total) : 0;
        double grand = round(t.total + donation + insurance - discount);
        double charge = charge(method, grand);
        double total = round(grand + charge);
        double balance = toDouble(u.get("balance"));
        double used = 0;
        if (method.get("key").equals("webcard")) {
            if (partial == null && balance < total) {
                return orderFail("Your balance of " + usd(balance) + " does not cover the order total of " + usd(total) + ".");
            }
            used = Math.min(balance, total);
            u.put("balance", money(balance - used));
        }
        Map<String, String> effective = partial != null ? partial : method;
        Map<String, String> o = new LinkedHashMap<>();
        o.put("order_id", server.nextId("orders", "order_id", 5001));
        o.put("userid", u.get("id"));
        o.put("status", round(total - used) <= 0 ? "paid" : "pending");
        o.put("method", method.get("key"));
        o.put("partial", partial == null ? "" : partial.get("key"));
        o.put("paypal_new", effective.getOrDefault("paypal_new", "0"));
        o.put("total", money(total));
        o.put("balance_used", money(used));
        o.put("due", money(total - used));
        o.put("product", money(t.product));
        o.put("shipping", money(t.ship + t.express));
        o.put("tax", money(t.tax));
        o.put("fees", money(t.fees + t.packaging + charge));
        o.put("donation", money(donation));
        o.put("insurance", money(insurance));
        o.put("discount", money(discount));
        o.put("coupon", discount > 0 ? promo.get("code") : "");
        o.put("instruction", p.getOrDefault("amazon_cond", ""));
        o.put("first_purchase", server.findAll("orders", "userid", u.get("id")).isEmpty() ? "Yes" : "No");
        o.put("test", yes(u.get("test")) ? "1" : "0");
        Map<String, String> first = site(rows.get(0).get("siteid"));
        o.put("site", first == null ? "" : first.get("sitename"));
        StringBuilder products = new StringBuilder();
        for (Map<String, String> r : rows) {
            products.append(products.length() > 0 ? " | " : "").append(r.get("cartid")).append(':').append(qty(r)).append(':')
                    .append(r.get("price")).append(':').append(r.get("productname").replace("|", "/"));
            server.table("carts").remove(r);
        }
        o.put("products", products.toString());
        if ("2".equals(shipType)) {
            o.put("recipientName", u.get("username"));
            o.put("streetAddress", pairs(pickup.get("locations")).get(p.get("iLocationId")));
            o.put("region", pickup.get("name"));
            o.put("countryCodeAlpha2", pickup.get("country"));
            o.put("phoneNumber", u.get("phone"));
        } else {
            Map<String, String> a = server.find("addresses", "id", p.get("ShippingAddressId"));
            o.put("recipientName", a.get("firstname") + " " + a.get("lastname"));
            o.put("streetAddress", a.get("address"));
            o.put("locality", a.get("city"));
            o.put("region", a.get("state"));
            o.put("countryCodeAlpha2", a.get("country"));
            o.put("phoneNumber", a.get("phone"));
        }
        server.table("orders").add(o);
        String key = effective.get("key");
        String message = o.get("status").equals("paid") ? "Order " + o.get("order_id") + " has been placed."
                : key.equals("paypal") && yes(o.get("paypal_new")) ? "Continue with PayPal"
                : key.equals("paypal") ? base + "/index.php?file=p-cust_paypal_payment_mobile&order_id=" + o.get("order_id")
                + "&amount=" + o.get("due") + "&currency_code=" + server.setting("currency") + "&merchant_name="
                + URLEncoder.encode(server.setting("merchantname"), StandardCharsets.UTF_8) + "&description=Order+" + o.get("order_id")
                : o.get("order_id");
        return orderXml(o, 1, message);
    }

    String thankYou(Map<String, String> o) {
        double used = toDouble(o.get("balance_used"));
        return "<h2>Thank you for your order!</h2><p>Order #" + o.get("order_id") + ": " + usd(toDouble(o.get("total"))) + "."
                + (used > 0 ? " " + usd(used) + " was paid from your balance." : "")
                + (o.get("status").equals("paid") ? " Payment received." : " " + usd(toDouble(o.get("due"))) + " is due by "
                + (o.get("partial").isEmpty() ? o.get("method") : o.get("partial")) + ".") + "</p>";
    }

    private String orderXml(Map<String, String> o, int success, String message) {
        StringBuilder products = new StringBuilder();
        for (String item : o.get("products").split(" \\| ")) {
            String[] f = item.split(":", 4);
            products.append(wrap("product", leaf("id", f[0]), leaf("name", f[3]), leaf("price", f[2]), leaf("quantity", f[1])));
        }
        return "<main>" + fields(o, "order_id", "paypal_new") + leaf("amount", o.get("due").equals("0.00") ? o.get("total") : o.get("due"))
                + leaf("currency_code", server.setting("currency")) + leaf("merchantname", server.setting("merchantname")) + leaf("trans_id", "T" + o.get("order_id"))
                + wrap("shipping_address", fields(o, "recipientName", "streetAddress", "locality", "region", "countryCodeAlpha2", "phoneNumber"))
                + wrap("notification", leaf("success", success), leaf("message", message), leaf("htmlmessage", thankYou(o)),
                leaf("first_purchase", o.get("first_purchase")), leaf("isTestOrder", o.get("test")), wrap("ecommerecetracking",
                        wrap("transaction", leaf("id", o.get("order_id")), leaf("affiliation", o.get("site")), leaf("revenue", o.get("total")),
                                leaf("shipping", o.get("shipping")), leaf("tax", o.get("tax")), leaf("couponcode", o.get("coupon"))),
                        wrap("products", products.toString()))) + "</main>";
    }

    private static String jsonField(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json == null ? "" : json);
        return m.find() ? m.group(1) : "";
    }

    /** Marks the order paid when PayPal sent a nonce for the amount still due. */
    private String paypalCapture(Map<String, String> p) {
        Map<String, String> o = server.find("orders", "order_id", p.get("orderId"));
        if (o == null || !o.get("userid").equals(p.get("userId"))) {
            return orderFail("We could not find this order.");
        }
        if (o.get("status").equals("paid")) {
            return orderFail("Order " + o.get("order_id") + " is already paid.");
        }
        String response = p.getOrDefault("paypal_response", "");
        String success = jsonField(response, "success");
        if (!success.equals("1") || jsonField(response, "nonce").isEmpty()) {
            return orderFail(success.equals("2") ? "The PayPal payment was cancelled. Order " + o.get("order_id") + " awaits payment."
                    : "The PayPal payment failed: " + jsonField(response, "message"));
        }
        if (Math.abs(toDouble(p.get("amount")) - toDouble(o.get("due"))) > 0.005 || !server.setting("currency").equalsIgnoreCase(p.get("currency_code"))) {
            return orderFail("The PayPal amount does not match order " + o.get("order_id") + ".");
        }
        o.put("status", "paid");
        o.put("nonce", jsonField(response, "nonce"));
        return orderXml(o, 1, "Payment received");
    }

    // ---------------------------------------------------------------- cart

    /** Child elements of every productinfo in the echoed cart XML (read leniently: it may not be well-formed). */
    static List<Map<String, String>> products(String xml) {
        List<Map<String, String>> out = new ArrayList<>();
        Matcher block = Pattern.compile("<productinfo>(.*?)</productinfo>", Pattern.DOTALL).matcher(xml == null ? "" : xml);
        while (block.find()) {
            Map<String, String> f = new LinkedHashMap<>();
            Matcher m = Pattern.compile("<(\\w+)>(.*?)</\\1>", Pattern.DOTALL).matcher(block.group(1));
            while (m.find()) {
                f.put(m.group(1), StubServer.unescape(m.group(2)));
            }
            out.add(f);
        }
        return out;
    }

    static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml == null ? "" : xml);
        return m.find() ? m.group(1).trim() : "";
    }

    /** Cart rows from the cart XML's products, as the pricing reads them. */
    private static Map<String, String> row(Map<String, String> f) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("productname", f.getOrDefault("productname", ""));
        r.put("productnote", f.getOrDefault("productnote", "{\"isfreeship\":false}"));
        r.put("qty", String.valueOf((int) toDouble(f.getOrDefault("productqty", "1"))));
        r.put("price", money(toDouble(f.getOrDefault("productpricewithoutsign", f.getOrDefault("productprice", "0")))));
        r.put("image", f.getOrDefault("productimg", ""));
        r.put("packaging", f.getOrDefault("isSupportPackaging", "0"));
        r.put("weight", f.getOrDefault("weight", "0"));
        return r;
    }

    private String cartReply(Map<String, String> u, String message) {
        StringBuilder items = new StringBuilder();
        boolean packaging = false;
        boolean overweight = false;
        for (Map<String, String> r : server.findAll("carts", "userid", u.get("id"))) {
            Map<String, String> site = site(r.get("siteid"));
            boolean pack = yes(r.get("packaging"));
            packaging |= pack;
            overweight |= heavy(r);
            items.append(wrap("productinfo", leaf("cartid", r.get("cartid")), leaf("productname", r.get("productname")),
                    leaf("productqty", qty(r)), leaf("productprice", "$" + money(toDouble(r.get("price")))), leaf("productpricewithoutsign", money(toDouble(r.get("price")))),
                    leaf("productnote", r.get("productnote")), leaf("siteuniquecode", site == null ? "" : site.get("sitecode")),
                    leaf("productimg", withBase(r.get("image"))), leaf("isSupportPackaging", pack ? 1 : 0), leaf("isOverWeight", heavy(r) ? 1 : 0),
                    pack ? leaf("packagingMessage", server.setting("packaging_message")) + leaf("packagingMessageTooltip", server.setting("packaging_tooltip"))
                            + leaf("hide_shoe_box", "No") : ""));
        }
        return "<main>" + leaf("success", 1) + leaf("message", message) + leaf("countryid", u.get("countryid"))
                + (packaging ? leaf("packagingMessage", server.setting("packaging_message")) + leaf("packagingMessageTooltip", server.setting("packaging_tooltip")) : "")
                + (overweight ? leaf("itemOverWeightMessage", server.setting("overweight_message")) : "")
                + wrap("productinfolist", items.toString()) + "</main>";
    }

    /** Replaces the user's cart with the products of the echoed cart XML. */
    private String addToCart(Map<String, String> p) {
        String data = p.get("multi_prod_data");
        Map<String, String> u = user(tag(data, "userid"));
        Map<String, String> site = site(tag(data, "siteid"));
        List<Map<String, String>> items = products(data);
        if (u == null || site == null || items.isEmpty()) {
            return fail(0, u == null ? "Please log in again." : site == null ? "This store is not available." : "Your cart is empty.");
        }
        if (!list(site.get("countryids")).contains(u.get("countryid"))) {
            return "<main>" + leaf("success", 2) + leaf("message", site.get("sitename") + " does not ship to "
                    + country(u.get("countryid")).get("name") + ".") + leaf("countryid", u.get("countryid")) + "</main>";
        }
        int count = 0;
        for (Map<String, String> f : items) {
            count += (int) toDouble(f.getOrDefault("productqty", "1"));
        }
        if (count > server.num("maxitemcanpurchase")) {
            return fail(0, "You may only purchase " + server.setting("maxitemcanpurchase") + " items per transaction.");
        }
        server.table("carts").removeIf(r -> r.get("userid").equals(u.get("id")));
        for (Map<String, String> f : items) {
            Map<String, String> r = row(f);
            r.put("cartid", server.nextId("carts", "cartid", 1001));
            r.put("userid", u.get("id"));
            r.put("siteid", site.get("sitedetailid"));
            server.table("carts").add(r);
        }
        return cartReply(u, "Your cart has been updated.");
    }

    private String deleteCartItem(Map<String, String> p) {
        Map<String, String> u = user(p.get("UserId"));
        Map<String, String> r = server.find("carts", "cartid", p.get("cartid"));
        if (u == null || r == null || !r.get("userid").equals(u.get("id"))) {
            return fail(0, "This item is no longer in your cart.");
        }
        server.table("carts").remove(r);
        return cartReply(u, "The item was removed.");
    }

    private String editQuantity(Map<String, String> p) {
        Map<String, String> u = user(p.get("UserId"));
        Map<String, String> r = server.find("carts", "cartid", p.get("cartid"));
        int qty = (int) toDouble(p.getOrDefault("qty", "0"));
        if (u == null || r == null || !r.get("userid").equals(u.get("id"))) {
            return fail(0, "This item is no longer in your cart.");
        }
        if (qty < 1 || qty > server.num("maxitemcanpurchase")) {
            return fail(0, "Please choose a quantity from 1 to " + server.setting("maxitemcanpurchase") + ".");
        }
        r.put("qty", String.valueOf(qty));
        return cartReply(u, "The quantity was updated.");
    }

    /** Guest estimate: the same pricing as checkout, for pickup and door-to-door, in the chosen country. */
    private String orderSummary(Map<String, String> p) {
        Map<String, String> c = server.find("countries", "id", p.get("countryid"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> f : products(p.get("multi_prod_data"))) {
            rows.add(row(f));
        }
        if (c == null || !yes(c.get("ship")) || rows.isEmpty()) {
            return "<main>" + leaf("isOrderSummaryExist", 0) + leaf("message", rows.isEmpty() ? "Your cart is empty."
                    : "We cannot estimate delivery to this country.") + "</main>";
        }
        int mode = shipMode(c, rows);
        Totals pick = totals(rows, "2", false, "");
        Totals door = totals(rows, "1", false, "");
        String[] labels = {"Product total", "Shipping", "Duties & taxes", "Fees", "Estimated total"};
        double[][] values = {{pick.product, pick.ship, pick.tax, pick.fees, pick.total}, {door.product, door.ship, door.tax, door.fees, door.total}};
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < labels.length; i++) {
            lines.append(wrap("orderSummary", leaf("label", labels[i]), leaf("pickupPrice", mode == 2 ? "-" : usd(values[0][i])),
                    leaf("doorTOdoorPrice", mode == 1 ? "-" : usd(values[1][i]))));
        }
        return "<main>" + leaf("isOrderSummaryExist", 1) + leaf("countryname", c.get("name"))
                + leaf("message", "Estimate for delivery to " + c.get("name") + ". Final prices are shown at checkout.")
                + leaf("doortodooronly", mode == 2 ? 1 : 0) + leaf("pickuponly", mode == 1 ? 1 : 0) + wrap("orderSummarys", lines.toString()) + "</main>";
    }

    // ---------------------------------------------------------------- order information, notification status

    private String orderInformation(Map<String, String> p) {
        Map<String, String> o = server.find("orders", "order_id", p.get("orderno"));
        if (o == null) {
            return "<main>" + leaf("issuccess", 0) + leaf("message", "Order not found") + "</main>";
        }
        int count = 0;
        for (String item : o.get("products").split(" \\| ")) {
            count += (int) toDouble(item.split(":", 4)[1]);
        }
        return "<main>" + leaf("issuccess", 1) + leaf("PurchaseCouponCode", o.get("coupon")) + leaf("PurchaseNumProducts", count)
                + leaf("PurchasePaymentMethod", o.get("partial").isEmpty() ? o.get("method") : o.get("method") + "+" + o.get("partial"))
                + leaf("PurchaseProcessFeeRevenue", o.get("fees")) + leaf("PurchaseProductRevenue", o.get("product"))
                + leaf("PurchaseRetailerName", o.get("site")) + leaf("PurchaseShipRevenue", o.get("shipping")) + leaf("PurchaseTaxRevenue", o.get("tax"))
                + leaf("PurchaseTotalRevenue", o.get("total")) + leaf("isTestOrder", o.get("test")) + leaf("first_purchase", o.get("first_purchase"))
                + "</main>";
    }

    private String notificationStatus(Map<String, String> p) {
        Map<String, String> u = user(p.get("user_id"));
        String notify = p.getOrDefault("notify", "").toLowerCase(Locale.US);
        if (u == null || !(notify.equals("yes") || notify.equals("no"))) {
            return fail(0, u == null ? "Unknown user." : "notify must be yes or no.");
        }
        u.put("pushnotification", notify);
        return fail(1, "Notifications are now " + (notify.equals("yes") ? "on" : "off") + ".");
    }

    // ---------------------------------------------------------------- cart page to cart XML

    /** The one-line cart XML for the posted cart page, or success False with a displaymessage. */
    String cartFromPage(String siteUrl, String cartUrl, String html, String base, String device) {
        this.base = base;
        Map<String, String> site = null;
        for (Map<String, String> r : server.table("sites")) {
            for (String domain : withBase(r.get("domains")).split("\\s*\\|\\s*")) {
                if (!yes(r.get("deleted")) && !domain.isEmpty() && (domain.equals(siteUrl) || cartUrl.startsWith(domain))) {
                    site = site == null ? r : site;
                }
            }
        }
        if (site == null) {
            return "<main><success>False</success><displaymessage>This store is not supported.</displaymessage></main>";
        }
        StringBuilder items = new StringBuilder();
        for (Map<String, String> a : StubServer.cartItems(html)) {
            int qty = (int) toDouble(a.getOrDefault("data-qty", "0"));
            double price = toDouble(a.getOrDefault("data-price", ""));
            String name = a.getOrDefault("data-name", "").trim();
            if (qty > 0 && price > 0 && !name.isEmpty()) {
                items.append(wrap("productinfo", leaf("productname", name),
                        leaf("productnote", "{\"isfreeship\":" + yes(a.get("data-freeship")) + "}"), leaf("productqty", qty),
                        leaf("productprice", "$" + money(price)), leaf("productpricewithoutsign", money(price)),
                        leaf("productimg", a.getOrDefault("data-image", base + "/img/product-" + Math.abs(name.hashCode()) + ".png")),
                        leaf("isSupportPackaging", yes(a.get("data-packaging")) ? 1 : 0), leaf("weight", a.getOrDefault("data-weight", "0"))));
            }
        }
        if (items.length() == 0) {
            return "<main><success>False</success><displaymessage>Your cart at " + esc(site.get("sitename"))
                    + " is empty.</displaymessage></main>";
        }
        return "<main><success>True</success>" + leaf("siteid", site.get("sitedetailid")) + leaf("sitename", site.get("sitename"))
                + leaf("cartUrl", cartUrl) + leaf("device", device) + items + "</main>";
    }

}
