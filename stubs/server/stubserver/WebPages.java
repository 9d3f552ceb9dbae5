/*
 * Stub server: stands in for the shop's web pages under the base URL (index.php?file=..., /contactus,
 * /trackorder, /appalert...) and for the partner stores' pages under /store/{name}/ (served from
 * stubs/server/data/store). Pages are plain HTML naming themselves; only what the app reads is computed:
 * web login/registration hand the session over through m-CheckLoginWbView, and the payment pages
 * mark orders paid.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

class WebPages {
    private final StubServer server;

    WebPages(StubServer server) {
        this.server = server;
    }

    private static String page(String title, String body) {
        return "<html><head><title>" + Modules.esc(title) + "</title></head><body><h1>" + Modules.esc(title) + "</h1>"
                + body + "</body></html>";
    }

    private static void html(HttpExchange ex, String title, String body) throws IOException {
        StubServer.send(ex, 200, "text/html; charset=utf-8", page(title, body));
    }

    private static void redirect(HttpExchange ex, String url) throws IOException {
        ex.getResponseHeaders().set("Location", url);
        StubServer.send(ex, 302, "text/html", "");
    }

    private static String enc(String v) {
        return URLEncoder.encode(v == null ? "" : v, StandardCharsets.UTF_8);
    }

    /** Query values the app encrypts (isencrypted=yes), decrypted; "" when absent or unreadable. */
    private String plain(Map<String, String> q, String name) {
        String v = q.getOrDefault(name, "");
        try {
            return "yes".equals(q.get("isencrypted")) && !v.isEmpty() ? server.decrypt(v) : v;
        } catch (Exception e) {
            return "";
        }
    }

    void handle(HttpExchange ex, String path) throws IOException {
        Map<String, String> q = StubServer.form(ex.getRequestURI().getRawQuery());
        if (ex.getRequestMethod().equals("POST")) {
            q.putAll(StubServer.form(StubServer.body(ex)));
        }
        String file = q.getOrDefault("file", "");
        server.calls.add("GET " + path + (file.isEmpty() ? "" : "?file=" + file));
        String base = StubServer.base(ex);
        if (path.startsWith("/store/")) {
            store(ex, path);
        } else if (path.equals("/contactus") || path.equals("/trackorder") || path.startsWith("/appalert")) {
            html(ex, path.substring(1), "<p>" + Modules.esc(path) + "</p>");
        } else if (!path.equals("/index.php") && !path.equals("/")) {
            StubServer.send(ex, 404, "text/html; charset=utf-8", page("Not found", "<p>" + Modules.esc(path) + "</p>"));
        } else if (file.equals("m-toolbarlogin")) {
            Map<String, String> u = server.find("users", "email", plain(q, "email"));
            if (u == null || !u.get("password").equals(plain(q, "password")) || !u.get("secret").equalsIgnoreCase(plain(q, "secret"))) {
                html(ex, "Login", "<p>The login details are not valid.</p>" + loginForm());
            } else if (!q.getOrDefault("mob_red_url", "").isEmpty()) {
                session(u);
                redirect(ex, q.get("mob_red_url"));
            } else {
                redirect(ex, base + "/index.php?file=m-usersection&toolbar=yes&_e_log=" + session(u) + "&_ws_u_id=" + u.get("id")
                        + (q.containsKey("app_marketing_code") ? "&app_marketing_code=" + enc(q.get("app_marketing_code")) : ""));
            }
        } else if (file.equals("m-register")) {
            register(ex, q, base);
        } else if (file.equals("m-CheckLoginWbView")) {
            Map<String, String> session = server.find("web_sessions", "key", q.get("_e_log"));
            Map<String, String> u = session == null || !session.get("userid").equals(q.get("_ws_u_id")) ? null
                    : server.find("users", "id", session.get("userid"));
            StubServer.send(ex, 200, "text/html; charset=utf-8", u == null ? page("Session expired", "<p>Please log in again.</p>")
                    : "<html><body>" + server.encrypt(server.modules.userInfo(u)) + "</body></html>");
        } else if (file.equals("m-forgotpass")) {
            String email = q.getOrDefault("email", "");
            html(ex, "Forgot password", email.isEmpty() ? "<form><input type=hidden name=file value=m-forgotpass>"
                    + "<input name=email><button>Send</button></form>" : server.find("users", "email", email) == null
                    ? "<p>No account exists for " + Modules.esc(email) + ".</p>" : "<p>A reset link was sent to " + Modules.esc(email) + ".</p>");
        } else if (file.equals("c-customsearch")) {
            StringBuilder hits = new StringBuilder();
            String keyword = q.getOrDefault("keyword", "").toLowerCase();
            for (Map<String, String> site : server.table("sites")) {
                if (!"yes".equals(site.get("deleted")) && site.get("sitename").toLowerCase().contains(keyword)) {
                    hits.append("<li><a href=\"").append(site.get("domains").split("\\s*\\|")[0].replace("{base}", base)).append("\">")
                            .append(Modules.esc(site.get("sitename"))).append("</a></li>");
                }
            }
            html(ex, "Search: " + keyword, "<ul>" + hits + "</ul>");
        } else if (file.equals("m-load_process_authorize") || file.equals("m-load_process_interswitch")) {
            Map<String, String> u = server.find("users", "email", plain(q, "email"));
            Map<String, String> o = server.find("orders", "order_id", plain(q, "id"));
            boolean ok = u != null && u.get("password").equals(plain(q, "password")) && o != null && o.get("userid").equals(u.get("id"));
            html(ex, "Payment", !ok ? "<p>This payment link is not valid.</p>" : o.get("status").equals("paid") ? "<p>Order "
                    + o.get("order_id") + " is already paid.</p>" : "<p>Pay " + Modules.usd(Modules.toDouble(o.get("due"))) + " for order "
                    + o.get("order_id") + " with " + Modules.esc(q.getOrDefault("payment", "")) + ".</p><a id=\"pay\" href=\""
                    + base + "/index.php?file=m-payment_complete&order_id=" + o.get("order_id") + "&payment=" + enc(q.get("payment"))
                    + "\">Pay now</a>");
        } else if (file.equals("m-payment_complete")) {
            Map<String, String> o = server.find("orders", "order_id", q.get("order_id"));
            if (o == null) {
                html(ex, "Payment", "<p>Unknown order.</p>");
            } else {
                o.put("status", "paid");
                redirect(ex, base + "/index.php?file=c-mfaorder_confirmation&vOrderNo=" + o.get("order_id"));
            }
        } else if (file.equals("c-mfaorder_confirmation")) {
            Map<String, String> o = server.find("orders", "order_id", q.get("vOrderNo"));
            html(ex, "Order confirmation", o == null ? "<p>Unknown order.</p>" : server.modules.thankYou(o));
        } else if (file.equals("p-paypal_additional_payment_response") || file.equals("p-cust_paypal_payment_mobile_response")) {
            Map<String, String> o = server.find("orders", "order_id", q.get("order_id"));
            String nonce = q.getOrDefault("payment_method_nonce", "");
            boolean paid = o != null && nonce.replace(" ", "").contains("\"success\":\"1\"") && nonce.contains("\"nonce\"")
                    && Math.abs(Modules.toDouble(q.get("amount")) - Modules.toDouble(o.get("due"))) < 0.005;
            if (paid) {
                o.put("status", "paid");
            }
            html(ex, "PayPal payment", paid ? server.modules.thankYou(o) : "<p>The PayPal payment was not completed.</p>");
        } else {
            html(ex, file.isEmpty() ? "Home" : file, "<p>Page " + Modules.esc(file) + "</p>");
        }
    }

    private static String loginForm() {
        return "<form><input type=hidden name=file value=m-toolbarlogin><input name=email><input name=password type=password>"
                + "<input name=secret><button>Log in</button></form>";
    }

    /** A web login session: the key the usersection URL carries as _e_log. */
    private String session(Map<String, String> u) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("key", server.token());
        row.put("userid", u.get("id"));
        server.table("web_sessions").add(row);
        return row.get("key");
    }

    /** Shows the form; with email, password and secret it creates the user and hands over the session. */
    private void register(HttpExchange ex, Map<String, String> q, String base) throws IOException {
        String email = q.getOrDefault("email", "").trim();
        String error = q.getOrDefault("password", "").isEmpty() || q.getOrDefault("secret", "").isEmpty() ? ""
                : email.isEmpty() ? "An email address is required." : server.find("users", "email", email) != null
                ? "An account already exists for " + email + "." : null;
        if (error == null) {
            Map<String, String> u = new LinkedHashMap<>();
            u.put("id", server.nextId("users", "id", 42));
            u.put("email", email);
            u.put("password", q.get("password"));
            u.put("secret", q.get("secret"));
            u.put("username", (q.getOrDefault("first_name", "") + " " + q.getOrDefault("last_name", "")).trim());
            u.put("phone", q.getOrDefault("phone", ""));
            u.put("balance", "0.00");
            u.put("countryid", q.getOrDefault("country", "160"));
            u.put("pushnotification", "yes");
            u.put("donationstatus", "no");
            u.put("devicetoken", q.getOrDefault("tDeviceToken", ""));
            server.table("users").add(u);
            redirect(ex, base + "/index.php?file=m-usersection&toolbar=yes&_e_log=" + session(u) + "&_ws_u_id=" + u.get("id"));
            return;
        }
        html(ex, "Register", "<p>" + Modules.esc(error) + "</p><form><input type=hidden name=file value=m-register>"
                + "<input name=first_name value=\"" + Modules.esc(q.getOrDefault("first_name", "")) + "\"><input name=last_name value=\""
                + Modules.esc(q.getOrDefault("last_name", "")) + "\"><input name=email value=\"" + Modules.esc(email)
                + "\"><input name=password type=password><input name=secret><button>Register</button></form>");
    }

    /** /store/{name}/{page}: data/store/{name}/{page}.html, else a page naming itself. */
    private void store(HttpExchange ex, String path) throws IOException {
        String[] parts = path.substring("/store/".length()).split("/");
        String name = parts[0].replaceAll("[^\\w-]", "");
        String pageName = parts.length > 1 ? parts[1].replaceAll("[^\\w-]", "") : "index";
        Path file = server.dataDir.resolve("store").resolve(name).resolve(pageName + ".html");
        if (Files.isRegularFile(file)) {
            StubServer.send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(file));
        } else {
            html(ex, name + " " + pageName, "<p><a href=\"/store/" + name + "/cart\">Cart</a></p>");
        }
    }
}
