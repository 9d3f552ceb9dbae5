/*
 * Stub server: stands in for the shop's web service (webservice_v3/webservice.php), its SOAP cart
 * endpoint, the VoIP user endpoint, LinkedIn's OAuth/API and the shop's web pages, for the tests and
 * the start command. Own code on the JDK's com.sun.net.httpserver, bound to 127.0.0.1. Every answer
 * is computed from the request and from the state loaded from stubs/server/data (see README there).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The server and its state. Tests change the state through {@link #settings}, {@link #table(String)},
 * {@link #find(String, String, String)} and {@link #touch(Map)}, and read {@link #calls}.
 */
public class StubServer {
    public static final int DEFAULT_PORT = 18080;
    private static StubServer running;

    /** Every table of the data folder, by file name without ".txt"; rows are mutable maps. */
    public final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    /** The single row of settings.txt (e.g. put("api_app_version_android", "77")). */
    public Map<String, String> settings;
    /** Module names, SOAP/VoIP/LinkedIn calls and page paths, in the order they arrived. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** Names of parameters that a test has arrive changed in transit (their plain value gets "~"). */
    public final java.util.Set<String> tampered = Collections.synchronizedSet(new java.util.HashSet<>());
    /** False when the port was taken by another process: this object then serves nothing. */
    public final boolean serving;
    public final int port;
    final Path dataDir;
    private final HttpServer http;
    private final List<HttpServer> extra = new ArrayList<>();
    private final byte[] key;
    final SecureRandom random = new SecureRandom();
    private final Map<String, Long> counters = new HashMap<>();
    final Modules modules = new Modules(this);
    final WebPages pages = new WebPages(this);

    StubServer(int port) throws IOException {
        this.port = port;
        dataDir = findDataDir();
        key = sha256(System.getenv().getOrDefault("MFA_ENCRYPTION_KEY", "mfa-test-key"));
        reset();
        HttpServer server = null;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        } catch (BindException e) {
            System.err.println("stub server: port " + port + " is already in use; not serving from this JVM");
        }
        http = server;
        serving = server != null;
        if (serving) {
            http.createContext("/", this::dispatch);
            http.start();
        }
    }

    /** Starts the server once per JVM; later calls return the same instance. */
    public static synchronized StubServer start(int port) {
        if (running == null) {
            try {
                running = new StubServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("stub server could not start: " + e, e);
            }
        }
        return running;
    }

    public static synchronized StubServer start() {
        return start(DEFAULT_PORT);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println(s.serving ? "stub server on http://127.0.0.1:" + s.port + " (data " + s.dataDir + ")"
                : "stub server not started: port " + s.port + " busy");
    }

    /**
     * Also serves every endpoint over HTTPS (e.g. on 127.0.0.1:443 for LinkedIn's hosts mapped with
     * jdk.net.hosts.file); the caller supplies the SSLContext holding the certificate.
     */
    public synchronized void addHttps(InetSocketAddress address, SSLContext ssl) throws IOException {
        HttpsServer https = HttpsServer.create(address, 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::dispatch);
        https.start();
        extra.add(https);
    }

    public static synchronized void stop() {
        if (running != null && running.serving) {
            running.http.stop(0);
        }
        if (running != null) {
            running.extra.forEach(h -> h.stop(0));
        }
        running = null;
    }

    /** Reloads every table from the data folder, dropping all run-time changes (tokens, carts, orders...). */
    public synchronized void reset() throws IOException {
        tables.clear();
        counters.clear();
        try (Stream<Path> files = Files.list(dataDir)) {
            for (Path f : (Iterable<Path>) files.sorted()::iterator) {
                String name = f.getFileName().toString();
                if (name.endsWith(".txt")) {
                    tables.put(name.substring(0, name.length() - 4), load(f));
                }
            }
        }
        settings = table("settings").get(0);
        calls.clear();
        tampered.clear();
    }

    // ---------------------------------------------------------------- data

    private static Path findDataDir() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null) {
            return Paths.get(prop);
        }
        List<Path> starts = new ArrayList<>();
        starts.add(Paths.get("").toAbsolutePath());
        try {
            starts.add(Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no code source: the working directory must do
        }
        for (Path p : starts) {
            for (; p != null; p = p.getParent()) {
                if (Files.isDirectory(p.resolve("stubs/server/data"))) {
                    return p.resolve("stubs/server/data");
                }
            }
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstubserver.data");
    }

    /**
     * Reads a data file: either blocks of "key: value" lines separated by blank lines, or, after a
     * line "@ col | col | ...", one row per line with values separated by '|'. '#' starts a comment line.
     */
    static List<Map<String, String>> load(Path file) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] cols = null;
        Map<String, String> row = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("@")) {
                cols = line.substring(1).trim().split("\\s*\\|\\s*");
            } else if (line.isBlank()) {
                row = null;
            } else if (cols != null) {
                String[] values = line.split("\\|", -1);
                Map<String, String> r = new LinkedHashMap<>();
                for (int i = 0; i < cols.length; i++) {
                    r.put(cols[i], i < values.length ? values[i].trim() : "");
                }
                rows.add(r);
            } else if (line.indexOf(':') > 0) {
                if (row == null) {
                    rows.add(row = new LinkedHashMap<>());
                }
                row.put(line.substring(0, line.indexOf(':')).trim(), line.substring(line.indexOf(':') + 1).trim());
            }
        }
        return rows;
    }

    public synchronized List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, n -> new ArrayList<>());
    }

    /** First row of the table whose column equals the value (case-insensitive), or null. */
    public synchronized Map<String, String> find(String table, String column, String value) {
        for (Map<String, String> r : table(table)) {
            if (value != null && value.equalsIgnoreCase(r.get(column))) {
                return r;
            }
        }
        return null;
    }

    public synchronized List<Map<String, String>> findAll(String table, String column, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : table(table)) {
            if (value != null && value.equalsIgnoreCase(r.get(column))) {
                out.add(r);
            }
        }
        return out;
    }

    /** Marks a catalogue row as changed now, so the next incremental sync sends it. */
    public synchronized void touch(Map<String, String> row) {
        row.put("updated", Modules.now());
    }

    /** A new id above every id the table has held since the last reset (ids are never reused). */
    synchronized String nextId(String table, String column, int first) {
        long max = counters.getOrDefault(table, first - 1L);
        for (Map<String, String> r : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(r.get(column)));
            } catch (Exception ignored) {
                // non-numeric ids do not count
            }
        }
        counters.put(table, max + 1);
        return String.valueOf(max + 1);
    }

    String setting(String name) {
        return settings.getOrDefault(name, "");
    }

    double num(String name) {
        return Modules.toDouble(setting(name));
    }

    String token() {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    // ---------------------------------------------------------------- cipher (same scheme as the app)

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] body = aes.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Accepts standard or URL-safe Base64; a query decoder's spaces count as '+'. */
    public String decrypt(String text) throws Exception {
        byte[] in = Base64.getMimeDecoder().decode(text.replace(' ', '+').trim().replace('-', '+').replace('_', '/'));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(in, 0, 16));
        return new String(aes.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    public String checksum(Map<String, String> plain) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(plain).entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    // ---------------------------------------------------------------- HTTP

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            synchronized (this) {
                if (path.equals("/webservice_v3/webservice.php")) {
                    webService(ex);
                } else if (path.equals("/soap/cart")) {
                    soapCart(ex);
                } else if (path.startsWith("/voip/user/")) {
                    voip(ex, path.substring("/voip/user/".length()));
                } else if (path.startsWith("/oauth/v2/") || path.startsWith("/v2/")) {
                    linkedIn(ex, path);
                } else if (path.startsWith("/img/")) {
                    calls.add("GET " + path);
                    send(ex, 200, "image/png", PNG);
                } else {
                    pages.handle(ex, path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", ("stub server error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Form or query decoding: repeated names keep the last value. */
    static Map<String, String> form(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                if (!pair.isEmpty()) {
                    int i = pair.indexOf('=');
                    out.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                            i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }

    /** http://host:port as the client addressed this server; used in every URL the server hands out. */
    static String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
    }

    /** Decode keys, decrypt values, verify checksum and token, run the module, encrypt the XML. */
    private void webService(HttpExchange ex) throws IOException {
        Map<String, String> plain = new HashMap<>();
        String sentChecksum = null;
        String xml = null;
        try {
            for (Map.Entry<String, String> e : form(body(ex)).entrySet()) {
                String name = new String(Base64.getUrlDecoder().decode(e.getKey()), StandardCharsets.UTF_8);
                if (name.equals("ws_checksum")) {
                    sentChecksum = e.getValue();
                } else {
                    plain.put(name, name.equals("ws_token") ? e.getValue() : decrypt(e.getValue()));
                    if (tampered.contains(name)) {
                        plain.put(name, plain.get(name) + "~");
                    }
                }
            }
        } catch (Exception e) {
            xml = Modules.fail(-100, "The request could not be read (" + e.getClass().getSimpleName() + ").");
        }
        String module = plain.getOrDefault("module", "");
        calls.add(module);
        try {
            if (xml != null) {
                // already failed
            } else if (sentChecksum == null || !sentChecksum.equals(checksum(plain))) {
                xml = Modules.fail(-100, "Checksum mismatch: the request was changed or signed with another key.");
            } else if (!module.equals("GenerateToken") && !tokenValid(plain.get("ws_token"))) {
                xml = Modules.fail(-200, "Your session has expired.");
            } else {
                xml = modules.handle(module, plain, base(ex));
            }
        } catch (Exception e) {
            e.printStackTrace();
            xml = Modules.fail(0, "Server error in " + module + ": " + e);
        }
        send(ex, 200, "text/plain; charset=utf-8", encrypt(xml));
    }

    boolean tokenValid(String token) {
        Map<String, String> t = find("tokens", "token", token);
        if (t == null || token.isEmpty()) {
            return false;
        }
        return t.get("issued").equals("never")
                || System.currentTimeMillis() - Long.parseLong(t.get("issued")) < num("ws_token_minutes") * 60000;
    }

    // ---------------------------------------------------------------- SOAP cart

    /**
     * Body (see ServiceUrls): a SOAP envelope whose GetCart element holds siteUrl, data (Base64 of the
     * gzipped cart page), cartUrl, flag and device. Items are the elements whose class contains
     * "cart-item", with data-name, data-qty and data-price (optional data-image, data-freeship,
     * data-packaging, data-weight). The reply is one line: the cart XML the app reads.
     */
    private void soapCart(HttpExchange ex) throws IOException {
        calls.add("soap/cart");
        String reply;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            org.w3c.dom.Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body(ex).getBytes(StandardCharsets.UTF_8)));
            String siteUrl = text(doc, "siteUrl");
            String cartUrl = text(doc, "cartUrl");
            byte[] zipped = Base64.getMimeDecoder().decode(text(doc, "data"));
            String html;
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            reply = modules.cartFromPage(siteUrl, cartUrl, html, base(ex), text(doc, "device"));
        } catch (Exception e) {
            reply = "<main><success>False</success><displaymessage>We could not read your cart ("
                    + Modules.esc(e.getClass().getSimpleName()) + ").</displaymessage></main>";
        }
        send(ex, 200, "text/xml; charset=utf-8", reply);
    }

    private static String text(org.w3c.dom.Document doc, String tag) {
        org.w3c.dom.NodeList list = doc.getElementsByTagName(tag);
        return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
    }

    /** Attributes of every tag whose class list holds "cart-item". */
    static List<Map<String, String>> cartItems(String html) {
        List<Map<String, String>> items = new ArrayList<>();
        Matcher tag = Pattern.compile("<[a-zA-Z][^>]*>").matcher(html);
        Pattern attr = Pattern.compile("([\\w-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");
        while (tag.find()) {
            Map<String, String> a = new HashMap<>();
            Matcher m = attr.matcher(tag.group());
            while (m.find()) {
                a.put(m.group(1).toLowerCase(), unescape(m.group(3) != null ? m.group(3) : m.group(4)));
            }
            if ((" " + a.getOrDefault("class", "") + " ").matches(".*\\scart-item\\s.*")) {
                items.add(a);
            }
        }
        return items;
    }

    static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    // ---------------------------------------------------------------- VoIP user

    /**
     * GET /voip/user/{deviceId}: {"result_code":1,"result":{"password":"..."}} for a known device,
     * else {"result_code":0,...}. POST /voip/user/{deviceId} (SipUserTask) creates the SIP user when
     * missing and answers its password the same way.
     */
    private void voip(HttpExchange ex, String device) throws IOException {
        calls.add(ex.getRequestMethod() + " voip/user/" + device);
        Map<String, String> user = find("voip", "device", device);
        if (ex.getRequestMethod().equals("POST") && user == null && !device.isEmpty()) {
            user = new LinkedHashMap<>();
            user.put("device", device);
            user.put("password", token().substring(0, 12));
            table("voip").add(user);
        }
        send(ex, 200, "application/json", user == null
                ? "{\"result_code\":0,\"result\":null,\"message\":\"No SIP user for device " + Modules.json(device) + "\"}"
                : "{\"result_code\":1,\"result\":{\"username\":\"" + Modules.json(device) + "\",\"password\":\""
                + Modules.json(user.get("password")) + "\"}}");
    }

    // ---------------------------------------------------------------- LinkedIn

    /**
     * /oauth/v2/authorization redirects to redirect_uri with code "li-{memberId}-{random}" (member from
     * the "member" parameter, else the first row of linkedin.txt). /oauth/v2/accessToken turns such a
     * code into a bearer token for that member; /v2/me and /v2/emailAddress answer for the token's member.
     */
    private void linkedIn(HttpExchange ex, String path) throws IOException {
        calls.add("linkedin " + path);
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        if (path.equals("/oauth/v2/authorization")) {
            // Redirects at once, with no sign-in or consent page, and ignores client_id, scope and
            // state. LinkedIn shows its sign-in and consent screen first, and it passes the
            // caller's state back on the redirect. Here the redirect carries only code, or an
            // error for a member id that linkedin.txt lacks.
            Map<String, String> member = q.containsKey("member") ? find("linkedin", "id", q.get("member")) : table("linkedin").get(0);
            String target = q.getOrDefault("redirect_uri", "");
            target += (target.contains("?") ? "&" : "?") + (member == null ? "error=access_denied&error_description=Unknown+member"
                    : "code=li-" + member.get("id") + "-" + token());
            ex.getResponseHeaders().set("Location", target);
            send(ex, 302, "text/html", "");
            return;
        }
        if (path.equals("/oauth/v2/accessToken")) {
            Map<String, String> f = form(body(ex));
            // The code is never stored or used up. Any code of the form li-{memberId}-{anything}
            // for a known member is accepted, however old it is and however often it is sent.
            // LinkedIn authorization codes are short-lived and work only once.
            Matcher m = Pattern.compile("li-([^-]+)-.+").matcher(f.getOrDefault("code", ""));
            Map<String, String> member = m.matches() ? find("linkedin", "id", m.group(1)) : null;
            String id = System.getenv("MFA_LINKEDIN_ID");
            String secret = System.getenv("MFA_LINKEDIN_SECRET");
            // redirect_uri is not compared with the one given at authorization, and LinkedIn
            // requires the two to match. client_id and client_secret are checked only when
            // MFA_LINKEDIN_ID or MFA_LINKEDIN_SECRET is set; when unset, any client is accepted.
            if (member == null || !"authorization_code".equals(f.get("grant_type"))
                    || id != null && !id.equals(f.get("client_id")) || secret != null && !secret.equals(f.get("client_secret"))) {
                send(ex, 400, "application/json", "{\"error\":\"invalid_request\",\"error_description\":\"Unknown code or client\"}");
                return;
            }
            String access = "at-" + member.get("id") + "-" + token();
            Map<String, String> t = new LinkedHashMap<>();
            t.put("token", access);
            t.put("member", member.get("id"));
            table("linkedin_tokens").add(t);
            send(ex, 200, "application/json", "{\"access_token\":\"" + access + "\",\"expires_in\":5183999}");
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // The token is found by a case-insensitive lookup that ignores its expiry. The "Bearer "
        // prefix is stripped only when present, so a bare token in the Authorization header also
        // passes. LinkedIn requires the Bearer scheme and refuses expired tokens.
        Map<String, String> t = auth == null ? null : find("linkedin_tokens", "token", auth.replaceFirst("^Bearer ", ""));
        Map<String, String> member = t == null ? null : find("linkedin", "id", t.get("member"));
        if (member == null) {
            send(ex, 401, "application/json", "{\"serviceErrorCode\":65600,\"message\":\"Invalid access token\",\"status\":401}");
        } else if (path.equals("/v2/me")) {
            send(ex, 200, "application/json", "{\"id\":\"" + Modules.json(member.get("id")) + "\",\"firstName\":{\"localized\":{\"en_US\":\""
                    + Modules.json(member.get("firstName")) + "\"}},\"lastName\":{\"localized\":{\"en_US\":\""
                    + Modules.json(member.get("lastName")) + "\"}}}");
        } else if (path.equals("/v2/emailAddress")) {
            send(ex, 200, "application/json", "{\"elements\":[{\"handle\":\"urn:li:emailAddress:" + Modules.json(member.get("id"))
                    + "\",\"handle~\":{\"emailAddress\":\"" + Modules.json(member.get("email")) + "\"}}]}");
        } else {
            send(ex, 404, "application/json", "{\"status\":404}");
        }
    }

    // ---------------------------------------------------------------- images

    /** One-pixel PNG served for every image URL the data hands out (category, site, module, banner). */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
}
