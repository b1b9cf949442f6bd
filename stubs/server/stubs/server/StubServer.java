/*
 * Stand-in for the app's two servers, which can't be had here: the content server (form POSTs to
 * iResponse.php whose field "act" names the action, built by controller/CustomRequestBodyBuilder)
 * and the school portal (Retrofit, fctubebnew/network/ApiService). Written from the app's own
 * requests and models. It answers from the seed data in seed.json beside this file, filtered and
 * paged by the request's fields, keeps users, tokens, likes, comments, blocks, messages, reports
 * and push tokens in memory, and serves small generated placeholder media (solid PNG, one-page
 * PDF, short WAV, HTML page, a bare MP4 box) for every file the seed names. Loopback only.
 * Run alone: StubServer.main(port); in-process: StubServer.start(0).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {

    /** Path of the seed file from the project folder, when it is not on the class path. */
    public static final String SEED_FILE = "stubs/server/stubs/server/seed.json";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Form keys that are not the liked or commented item in the m-module-* acts. */
    private static final Set<String> NOT_ITEM = new HashSet<>(Arrays.asList("act", "APIKey", "APIPassword",
            "Token", "DeviceToken", "DoLike", "page", "limit", "Content", "ParentCommentId", "OS", "PushToken"));

    private final HttpServer http;
    private final String host;
    private final JsonObject db;
    private final Set<String> files = new HashSet<>();
    private int nextId = 1000;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort();
        db = loadSeed();
        http.createContext("/fctubeb/", ex -> serve(ex, true));
        http.createContext("/portal/", ex -> serve(ex, false));
        http.createContext("/files/", this::serveFile);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port (see getPort). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** URL for ApiCallbacks.serverUrl (the content server). */
    public String contentUrl() {
        return host + "/fctubeb/iResponse.php";
    }

    /** URL for ApiClient.baseUrl (the portal), ending in '/'. */
    public String portalUrl() {
        return host + "/portal/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("content server: " + s.contentUrl());
        System.out.println("portal:         " + s.portalUrl());
    }

    // ---------------------------------------------------------------- seed and media

    /** Reads seed.json, puts this server's address for @HOST@ and today+n for @DAY+n@. */
    private JsonObject loadSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        byte[] bytes = in != null ? readAll(in) : Files.readAllBytes(new File(SEED_FILE).toPath());
        String text = new String(bytes, StandardCharsets.UTF_8).replace("@HOST@", host);
        Matcher m = Pattern.compile("@DAY([+-]\\d+)@").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find())
            m.appendReplacement(sb, LocalDate.now().plusDays(Integer.parseInt(m.group(1))).toString());
        m.appendTail(sb);
        text = sb.toString();
        Matcher f = Pattern.compile(Pattern.quote(host) + "/files/([\\w.-]+)").matcher(text);
        while (f.find()) files.add(f.group(1));
        return new JsonParser().parse(text).getAsJsonObject();
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] body = files.contains(name) ? media(name) : null;
        if (body == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String type = ext.equals("png") ? "image/png" : ext.equals("pdf") ? "application/pdf" : ext.equals("wav")
                ? "audio/wav" : ext.equals("mp4") ? "video/mp4" : "text/html; charset=utf-8";
        send(ex, 200, type, body);
    }

    /** Placeholder bytes for a seed file name, chosen by its extension. */
    static byte[] media(String name) {
        String label = name.substring(0, name.lastIndexOf('.'));
        switch (name.substring(name.lastIndexOf('.') + 1)) {
            case "png": return png(0xFF000000 | (label.hashCode() & 0x7F7F7F) + 0x303030);
            case "pdf": return pdf(label);
            case "wav": return wav();
            case "mp4": return mp4();
            case "html": return ("<html><body><h1>" + label + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            default: return null;
        }
    }

    private static byte[] png(int argb) {
        int size = 48;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++) {
                int i = y * (1 + size * 3) + 1 + x * 3;
                raw[i] = (byte) (argb >> 16);
                raw[i + 1] = (byte) (argb >> 8);
                raw[i + 2] = (byte) argb;
            }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length];
        byte[] idat = Arrays.copyOf(buf, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int32(out, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static byte[] pdf(String title) {
        String text = "BT /F1 18 Tf 40 100 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", sb.length()));
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = sb.length();
        sb.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** Half a second of a 440 Hz square tone, 8 kHz 8-bit mono. */
    private static byte[] wav() {
        int n = 4000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII), 0, 4);
        int32le(out, 36 + n);
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII), 0, 8);
        int32le(out, 16);
        int32le(out, 1 | 1 << 16);
        int32le(out, 8000);
        int32le(out, 8000);
        int32le(out, 1 | 8 << 16);
        out.write("data".getBytes(StandardCharsets.US_ASCII), 0, 4);
        int32le(out, n);
        for (int i = 0; i < n; i++) out.write((i / 9) % 2 == 0 ? 0xA0 : 0x60);
        return out.toByteArray();
    }

    private static void int32le(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >>> 8);
        out.write(v >>> 16);
        out.write(v >>> 24);
    }

    /** An MP4 file type box only: a placeholder that downloads and saves, with no frames. */
    private static byte[] mp4() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int32(out, 20);
        out.write("ftypisom\0\0\0\1isom".getBytes(StandardCharsets.US_ASCII), 0, 16);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex, boolean content) throws IOException {
        Map<String, String> f = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), f);
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), f);
        String path = ex.getRequestURI().getPath();
        JsonObject reply;
        int code = 200;
        try {
            synchronized (this) {
                reply = content ? act(f.getOrDefault("act", ""), f) : portal(path.substring(path.lastIndexOf('/') + 1), f);
            }
            if (reply == null) {
                code = 404;
                reply = obj("Status", false, "Message", "Unknown action");
            }
        } catch (RuntimeException e) {
            code = 400;
            reply = obj("Status", false, "Message", "Bad request: " + e);
        }
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Reads a form-urlencoded string; later keys win, so the body overrides the query string. */
    static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!k.isEmpty()) into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- content server acts

    private JsonObject act(String act, Map<String, String> f) {
        String v;
        switch (act) {
            case "common-messages-list": return db.getAsJsonObject("commonMessage").deepCopy();
            case "language-list": return list("true", all("languages"));
            case "translate-words-list": {
                // The seed's Word is the text in language 1 and Word2 in language 2; the reply's
                // Word2 is the word in the language asked.
                List<JsonObject> words = list(array(list(all("words"))));
                if (!"2".equals(f.get("LanguageId"))) for (JsonObject w : words) w.add("Word2", w.get("Word"));
                return list("true", words);
            }
            case "banner-list": return with(list("true", all("banners")), "msg", "");
            case "m-menu-list":
                return list("true", exact(all("menus"), "ProfileId", empty(f.get("ProfileId")) ? "0" : f.get("ProfileId")));
            case "m-contact-us-department-list": return list("true", where(all("departments"), "MenuId", f.get("MenuId"), true));
            case "m-contact-us": return contactUs(f);
            case "m-articles-list":
                return list("true", page(where(where(all("articles"), "MenuId", f.get("MenuId")), "CategoryId", f.get("CategoryId")), f));
            case "m-categories-list": return list("true", page(where(all("categories"), "MenuId", f.get("MenuId")), f));
            case "m-albump-list": case "m-albumv-list": case "m-albuma-list": case "m-albumf-list":
                return list("true", page(where(where(where(all("albums"), "Kind", act.substring(7, 8)),
                        "MenuId", f.get("MenuId")), "CategoryId", f.get("CategoryId")), f));
            case "m-events-list": return list(true, page(events(f), f));
            case "loc-country-list": return list("true", all("countries"));
            case "loc-state-list": return list("true", where(all("states"), "CountryId", f.get("CountryId")));
            case "loc-city-list":
                return list("true", where(where(all("cities"), "CountryId", f.get("CountryId")), "StateId", f.get("StateId"), true));
            case "loc-area-list": return list("true", where(all("areas"), "CityId", f.get("CityId")));
            case "profile-list":
                return list(true, page(where(where(all("profiles"), "MenuId", f.get("MenuId")), "ParentProfileId", f.get("ParentProfileId")), f));
            case "profile-report-categories-list": return list(true, all("reportCategories"));
            case "profile-report-submit":
                if (exact(all("profiles"), "ProfileId", f.get("ProfileId")).isEmpty()
                        || exact(all("reportCategories"), "RCategoryId", f.get("RCategoryId")).isEmpty())
                    return fail("Please choose a profile and a reason.");
                store("reports", f, "ProfileId", "RCategoryId", "note", "Name", "Email", "Phone");
                return done("Thank you, your report was sent.");
            case "customer-register": return register(f);
            case "customer-login": case "user-login": return login(user("Email", f.get("Email")), f.get("Password"));
            case "loginAgent":
                if ("2".equals(f.get("login_type"))) return pinLogin(user("Phone", f.get("member_phone")), f, "pin");
                return login(user("Email", f.get("agnt_email")), f.get("agnt_pass"));
            case "user-login-pin": return pinLogin(first(exact(all("users"), "PinToken", f.get("PinToken"))), f, "Pin");
            case "customer-forgot-password": case "user-forgot-password":
                return user("Email", f.get("Email")) == null ? fail("No account uses this email.")
                        : done("A new password was sent to " + f.get("Email") + ".");
            case "customer-logout": case "user-logout": {
                JsonObject u = session(f);
                if (u == null) return fail("Your session has expired.");
                info(u).addProperty("Token", "");
                return done("You are logged out.");
            }
            case "customer-change-password": case "user-change-password": {
                JsonObject u = session(f);
                if (u == null) return fail("Your session has expired.");
                if (!str(u, "Password").equals(f.get("OldPassword"))) return fail("The old password is wrong.");
                if (empty(f.get("NewPassword")) || f.get("NewPassword").length() < 6)
                    return fail("The new password needs at least 6 characters.");
                u.addProperty("Password", f.get("NewPassword"));
                return done("Your password was changed.");
            }
            case "conversation-subject-list":
                return list(true, where(all("conversationSubjects"), "ProfileId", f.get("ProfileId"), true));
            case "conversation-list": case "admin-conversation-list": return conversations(f);
            case "conversation-summary": case "admin-conversation-summary": return summary(f);
            case "conversation-message-submit": case "admin-conversation-message-submit": return messageSubmit(f);
            case "user-register-device": {
                JsonObject u = user("Email", f.get("Email"));
                if (u == null || !"AGENT".equals(str(u, "Type"))) return fail("No administrator account uses this email.");
                store("devices", f, "Email", "DeviceToken", "OS");
                return done("This device is registered; you can log in now.");
            }
            case "push-token-register":
                v = empty(f.get("PushToken")) ? f.get("DeviceToken") : f.get("PushToken");
                if (empty(v)) return fail("No push token.");
                removeWhere("pushTokens", "PushToken", v);
                all("pushTokens").add(obj("PushToken", v, "OS", f.get("OS"), "LanguageId", f.get("LanguageId"),
                        "NotificationOption", f.getOrDefault("NotificationOption", "1")));
                return done("Notifications settings saved.");
            case "push-token-unregister":
                return removeWhere("pushTokens", "PushToken", f.get("DeviceToken")) ? done("Notifications are off.")
                        : fail("This device was not registered.");
            case "push-token-profile":
                if (empty(f.get("PushToken"))) return fail("No push token.");
                store("profilePushTokens", f, "PushToken", "ProfileId", "TurnOnOff");
                return done("Saved.");
            case "agentPin": {
                JsonObject u = user("AccountId", f.get("agnt_id"));
                String pin = f.getOrDefault("pin1", "") + f.getOrDefault("pin2", "") + f.getOrDefault("pin3", "")
                        + f.getOrDefault("pin4", "") + f.getOrDefault("pin5", "");
                if (u == null) return obj("Status", false, "msg", "Unknown account.");
                if (!pin.matches("\\d{5}")) return obj("Status", false, "msg", "The PIN needs 5 digits.");
                info(u).addProperty("MasterPin", pin);
                return obj("Status", true, "msg", "Your master PIN is set.");
            }
            case "validateRCode":
                return exact(all("registrationCodes"), "agnt_regcode", f.get("agnt_regcode")).isEmpty()
                        ? obj("Status", false, "msg", "This registration code is not valid.")
                        : obj("Status", true, "msg", "Registration code accepted.");
            case "m-module-liked": case "m-module-like-dislike-submit": return like(f, act.endsWith("submit"));
            case "m-module-like-list": return likeList(f);
            case "m-module-comment-count": {
                String[] item = item(f);
                return obj("Status", item != null, "TotalComments", String.valueOf(item == null ? 0 : itemRows("comments", item).size()));
            }
            case "m-module-comment-list": return commentList(f);
            case "m-module-comment-submit": return commentSubmit(f);
            case "customer-block-unblock": {
                JsonObject u = session(f);
                if (u == null) return fail("Please log in first.");
                if (user("AccountId", f.get("OppAccountId")) == null) return fail("Unknown customer.");
                String me = str(info(u), "AccountId");
                for (JsonObject b : exact(exact(all("blocks"), "AccountId", me), "OppAccountId", f.get("OppAccountId")))
                    all("blocks").remove(b);
                if ("1".equals(f.get("DoBlock"))) all("blocks").add(obj("AccountId", me, "OppAccountId", f.get("OppAccountId")));
                return done("1".equals(f.get("DoBlock")) ? "Customer blocked." : "Customer unblocked.");
            }
            case "notification-list": case "customer-notification-list": case "admin-notification-list": {
                List<JsonObject> rows = exact(all("notifications"), "AccountId", "0");
                if (!act.equals("notification-list")) {
                    JsonObject u = session(f);
                    if (u == null) return fail("Your session has expired.");
                    rows.addAll(exact(all("notifications"), "AccountId", str(info(u), "AccountId")));
                }
                return with(list(true, page(rows, f)), "Message", "");
            }
            default: return null;
        }
    }

    private JsonObject contactUs(Map<String, String> f) {
        JsonObject dep = first(exact(all("departments"), "DepartmentId", f.get("DepartmentId")));
        if (dep == null || empty(f.get("Email")) || empty(f.get("Message"))
                || exact(list(dep.getAsJsonArray("Subjects")), "SubjectId", f.get("SubjectId")).isEmpty())
            return obj("Status", "false", "Message", "Please fill in your email, the department, the subject and the message.");
        store("contactMessages", f, "Name", "Email", "Phone", "DepartmentId", "SubjectId", "Message", "ProfileId");
        return obj("Status", "true", "Message", "Thank you, your message was sent to " + str(dep, "Title") + ".");
    }

    private JsonObject register(Map<String, String> f) {
        if (empty(f.get("Email")) || empty(f.get("Password")) || empty(f.get("FirstName")))
            return fail("Email, password and first name are required.");
        if (user("Email", f.get("Email")) != null) return fail("This email is already registered.");
        JsonObject country = first(exact(all("countries"), "CountryId", f.get("CountryId")));
        JsonObject city = first(exact(all("cities"), "CityId", f.get("CityId")));
        String id = String.valueOf(++nextId);
        JsonObject info = obj("AccountId", id, "cust_accountid", id, "cust_id", id, "Email", f.get("Email"),
                "FirstName", f.get("FirstName"), "LastName", f.get("LastName"), "Phone", f.get("Phone"),
                "CountryId", f.getOrDefault("CountryId", ""), "Country", country == null ? "" : str(country, "Country"),
                "CityId", f.getOrDefault("CityId", ""), "City", city == null ? f.getOrDefault("Other City", "") : str(city, "City"),
                "Photo", host + "/files/user.png", "PhotoThumbFileName", host + "/files/user.png", "MasterPin", "",
                "Token", UUID.randomUUID().toString());
        all("users").add(obj("Type", "CUSTOMER", "Password", f.get("Password"), "Info", info));
        return obj("Status", true, "Message", "Welcome " + f.get("FirstName") + ", your account is ready.",
                "Token", str(info, "Token"), "CustomerInfo", info.deepCopy());
    }

    private JsonObject login(JsonObject u, String password) {
        if (u == null || empty(password) || !password.equals(str(u, "Password")))
            return fail("Wrong email or password.");
        JsonObject info = info(u);
        info.addProperty("Token", UUID.randomUUID().toString());
        u.addProperty("PinToken", UUID.randomUUID().toString());
        return loggedIn(u, "Welcome back " + str(info, "FirstName") + ".");
    }

    private JsonObject pinLogin(JsonObject u, Map<String, String> f, String key) {
        String pin = "";
        for (int i = 1; i <= 5; i++) pin += f.getOrDefault(key + i, "");
        if (u == null || empty(str(info(u), "MasterPin")) || !pin.equals(str(info(u), "MasterPin")))
            return fail("Wrong PIN.");
        info(u).addProperty("Token", UUID.randomUUID().toString());
        return with(loggedIn(u, "Welcome back " + str(info(u), "FirstName") + "."), "PinValidation", false);
    }

    private JsonObject loggedIn(JsonObject u, String message) {
        JsonObject info = info(u);
        JsonObject r = obj("Status", true, "Message", message, "Token", str(info, "Token"),
                "PinValidation", !empty(str(info, "MasterPin")), "PinToken", str(u, "PinToken"));
        r.add("CustomerInfo", info.deepCopy());
        r.add("UserInfo", info.deepCopy());
        return r;
    }

    private JsonObject conversations(Map<String, String> f) {
        JsonObject u = session(f);
        if (u == null) return obj("Status", false, "msg", "Your session has expired.");
        List<JsonObject> rows = list(all("conversations"));
        if ("CUSTOMER".equals(str(u, "Type"))) rows = exact(rows, "CustomerId", str(info(u), "AccountId"));
        rows = where(where(rows, "ProfileId", f.get("ProfileId")), "ConversationStatus", f.get("ConversationStatus"));
        if (!empty(f.get("ConversationId"))) {
            JsonObject c = first(exact(rows, "ConversationId", f.get("ConversationId")));
            return c == null ? obj("Status", false, "msg", "Conversation not found.") : with(obj("Status", true, "msg", ""), "Record", c);
        }
        return with(list(true, page(rows, f)), "msg", "");
    }

    /** A reply adds a message to its conversation; a customer's new message opens a conversation on its subject. */
    private JsonObject messageSubmit(Map<String, String> f) {
        JsonObject u = session(f);
        if (u == null) return obj("Status", false, "msg", "Your session has expired.");
        if (empty(f.get("Content"))) return obj("Status", false, "msg", "Please write a message.");
        boolean customer = "CUSTOMER".equals(str(u, "Type"));
        JsonObject me = info(u), c;
        if (!empty(f.get("ConversationId"))) {
            List<JsonObject> rows = exact(all("conversations"), "ConversationId", f.get("ConversationId"));
            c = first(customer ? exact(rows, "CustomerId", str(me, "AccountId")) : rows);
            if (c == null) return obj("Status", false, "msg", "Conversation not found.");
        } else {
            JsonObject s = first(exact(where(all("conversationSubjects"), "ProfileId", f.get("ProfileId"), true), "CSubjectId", f.get("CSubjectId")));
            if (s == null || !customer) return obj("Status", false, "msg", "Please choose a subject.");
            JsonObject p = first(exact(all("profiles"), "ProfileId", f.get("ProfileId")));
            JsonObject support = db.getAsJsonObject("appSupport");
            String id = String.valueOf(++nextId);
            c = obj("ConversationId", id, "ConversationCode", "C-" + id, "ConversationStatus", "0", "ConversationStatusTitle", "Open",
                    "CSubjectId", str(s, "CSubjectId"), "Subject", str(s, "Subject"), "EntryDateTime", now(),
                    "ProfileId", f.getOrDefault("ProfileId", ""), "ProfileTitle", str(p, "Title"), "ProfileHeader", str(p, "Header"),
                    "ProfileFileName", str(p, "FileName"), "ProfileThumbFileName", str(p, "ThumbFileName"),
                    "CustomerId", str(me, "AccountId"), "CustomerFirstName", str(me, "FirstName"), "CustomerLastName", str(me, "LastName"),
                    "CustomerPhoto", str(me, "Photo"), "CustomerPhotoThumbFileName", str(me, "PhotoThumbFileName"),
                    "AppSupportTitle", str(support, "AppSupportTitle"), "AppSupportPhoto", str(support, "AppSupportPhoto"),
                    "MessageRecords", new JsonArray());
            all("conversations").add(c);
        }
        c.getAsJsonArray("MessageRecords").add(obj("CMessageId", String.valueOf(++nextId), "CustomerId", customer ? str(me, "AccountId") : "0",
                "ProfileId", str(c, "ProfileId"), "Content", f.get("Content"), "EntryDateTime", now(), "FileRecords", new JsonArray(),
                "FileRecords1", new JsonArray(), "FileRecords2", new JsonArray(), "FileRecords3", new JsonArray()));
        return with(obj("Status", true, "msg", "Your message was sent."), "Record", c);
    }

    private JsonObject summary(Map<String, String> f) {
        JsonObject u = session(f);
        if (u == null) return fail("Your session has expired.");
        List<JsonObject> mine = list(all("conversations"));
        if ("CUSTOMER".equals(str(u, "Type"))) mine = exact(mine, "CustomerId", str(info(u), "AccountId"));
        JsonArray out = new JsonArray();
        for (JsonObject s : list(all("conversationStatuses")))
            out.add(obj("ItemStatus", str(s, "ItemStatus"), "ItemTitle", str(s, "ItemTitle"),
                    "ItemCount", String.valueOf(exact(mine, "ConversationStatus", str(s, "ItemStatus")).size())));
        return with(obj("Status", true, "Message", ""), "Records", out);
    }

    private List<JsonObject> events(Map<String, String> f) {
        LocalDate from = date(f.get("FromDate")), to = date(f.get("ToDate"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : where(where(all("events"), "MenuId", f.get("MenuId")), "CategoryId", f.get("CategoryId"))) {
            LocalDate start = date(str(e, "StartDate")), end = date(str(e, "EndDate"));
            if (end == null) end = start;
            // A range [from, to) as the calendar asks for months; a single day when from equals to.
            boolean before = to != null && (to.equals(from) ? start.isAfter(to) : !start.isBefore(to));
            if ((from == null || !end.isBefore(from)) && !before) out.add(e);
        }
        return out;
    }

    /** Parses "yyyy-M-d" with or without zero padding; null when empty. */
    private static LocalDate date(String s) {
        if (empty(s)) return null;
        String[] p = s.trim().split("[-/ T]");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    // ---------------------------------------------------------------- likes and comments

    /** The liked or commented item: the first form key that is not a common field, with its value. */
    private static String[] item(Map<String, String> f) {
        for (Map.Entry<String, String> e : f.entrySet())
            if (!NOT_ITEM.contains(e.getKey()) && !empty(e.getValue())) return new String[]{e.getKey(), e.getValue()};
        return null;
    }

    private List<JsonObject> itemRows(String table, String[] item) {
        return exact(exact(all(table), "ItemKey", item[0]), "ItemId", item[1]);
    }

    private JsonObject like(Map<String, String> f, boolean submit) {
        String[] item = item(f);
        JsonObject u = session(f);
        if (item == null || (submit && u == null)) return obj("Status", false, "TotalLikes", "0", "LikedByYou", false);
        String me = u == null ? "" : str(info(u), "AccountId");
        List<JsonObject> mine = exact(itemRows("likes", item), "AccountId", me);
        if (submit && "1".equals(f.get("DoLike")) && mine.isEmpty())
            all("likes").add(obj("LikeId", String.valueOf(++nextId), "ItemKey", item[0], "ItemId", item[1], "AccountId", me,
                    "EntryDateTime", now()));
        if (submit && "0".equals(f.get("DoLike"))) for (JsonObject l : mine) all("likes").remove(l);
        return obj("Status", true, "TotalLikes", String.valueOf(itemRows("likes", item).size()),
                "LikedByYou", !exact(itemRows("likes", item), "AccountId", me).isEmpty());
    }

    private JsonObject likeList(Map<String, String> f) {
        String[] item = item(f);
        if (item == null) return fail("No item.");
        JsonObject u = session(f);
        List<JsonObject> likes = itemRows("likes", item);
        JsonArray out = new JsonArray();
        for (JsonObject l : page(likes, f))
            out.add(with(obj("LikeId", str(l, "LikeId"), "EntryDateTime", str(l, "EntryDateTime")), "CustomerInfo",
                    person(str(l, "AccountId"), u)));
        JsonObject r = obj("Status", true, "Message", "", "TotalLikes", String.valueOf(likes.size()), "LikedByYou",
                String.valueOf(u != null && !exact(likes, "AccountId", str(info(u), "AccountId")).isEmpty()));
        return with(r, "Records", out);
    }

    private JsonObject commentList(Map<String, String> f) {
        JsonObject u = session(f);
        List<JsonObject> top;
        int total;
        if (!empty(f.get("CommentId"))) {
            top = exact(all("comments"), "CommentId", f.get("CommentId"));
            total = top.size() + exact(all("comments"), "ParentCommentId", f.get("CommentId")).size();
        } else {
            String[] item = item(f);
            if (item == null) return obj("Status", false, "TotalComments", "0");
            List<JsonObject> rows = itemRows("comments", item);
            top = exact(rows, "ParentCommentId", "0");
            total = rows.size();
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : page(top, f)) {
            JsonObject rec = comment(c, u);
            JsonArray subs = new JsonArray();
            for (JsonObject s : exact(all("comments"), "ParentCommentId", str(c, "CommentId"))) subs.add(comment(s, u));
            rec.add("SubRecords", subs);
            out.add(rec);
        }
        return with(obj("Status", true, "TotalComments", String.valueOf(total)), "Records", out);
    }

    private JsonObject comment(JsonObject c, JsonObject viewer) {
        JsonObject r = obj("CommentId", str(c, "CommentId"), "ParentCommentId", str(c, "ParentCommentId"),
                "Content", str(c, "Content"), "EntryDateTime", str(c, "EntryDateTime"));
        if ("0".equals(str(c, "AccountId"))) r.add("AppInfo", obj("AppSupportTitle", str(db.getAsJsonObject("appSupport"),
                "AppSupportTitle"), "AppSupportPhoto", str(db.getAsJsonObject("appSupport"), "AppSupportPhoto")));
        else r.add("CustomerInfo", person(str(c, "AccountId"), viewer));
        return r;
    }

    private JsonObject commentSubmit(Map<String, String> f) {
        JsonObject u = session(f);
        if (u == null) return fail("Please log in to comment.");
        String[] item = item(f);
        if (item == null || empty(f.get("Content"))) return fail("Write a comment first.");
        String parent = f.getOrDefault("ParentCommentId", "0");
        JsonObject p = first(exact(all("comments"), "CommentId", parent));
        if (!"0".equals(parent) && p == null) return fail("The comment you answer was removed.");
        if (p != null) item = new String[]{str(p, "ItemKey"), str(p, "ItemId")};
        all("comments").add(obj("CommentId", String.valueOf(++nextId), "ItemKey", item[0], "ItemId", item[1],
                "ParentCommentId", parent, "AccountId", str(info(u), "AccountId"), "Content", f.get("Content"), "EntryDateTime", now()));
        return done("Your comment was posted.");
    }

    /** CustomerInfoLike of an account as the viewer sees it. */
    private JsonObject person(String accountId, JsonObject viewer) {
        JsonObject u = user("AccountId", accountId);
        JsonObject i = u == null ? new JsonObject() : info(u);
        JsonObject r = new JsonObject();
        for (String k : new String[]{"AccountId", "FirstName", "LastName", "Photo", "PhotoThumbFileName", "City", "CityId",
                "State", "StateId", "Country", "CountryId"}) r.addProperty(k, str(i, k));
        r.addProperty("IsBlockedForMe", viewer != null && !exact(exact(all("blocks"), "AccountId",
                str(info(viewer), "AccountId")), "OppAccountId", accountId).isEmpty());
        return r;
    }

    // ---------------------------------------------------------------- portal

    private JsonObject portal(String endpoint, Map<String, String> f) {
        JsonObject key = db.getAsJsonObject("portalKey");
        if (endpoint.equals("getkey")) {
            if (empty(f.get("api_type")) || empty(f.get("api_owner"))) return obj("Status", false, "msg", "api_type and api_owner are required.");
            return obj("Status", true, "msg", "", "api_key", str(key, "api_key"), "api_pass", str(key, "api_pass"));
        }
        if (!str(key, "api_key").equals(f.get("api_key")) || !str(key, "api_pass").equals(f.get("api_pass")))
            return obj("Status", false, "msg", "Invalid API key or password.");
        JsonObject notFound = obj("Status", false, "msg", "No result found");
        switch (endpoint) {
            case "get_tosps_admin_msg": return with(obj("Status", true, "msg", ""), "result", db.getAsJsonObject("adminMessage"));
            case "get_tosps_list": case "get_tosps_list_by_tag": {
                boolean tag = endpoint.endsWith("tag");
                JsonObject s = first(exact(exact(all("students"), tag ? "tag" : "fpsn", f.get(tag ? "search_tag" : "search_fpsn")),
                        "pin", f.get("search_spspin")));
                return s == null ? notFound : with(obj("Status", true, "msg", ""), "result", s.get("result"));
            }
            case "get_pdf_result": {
                boolean term = "Term".equals(f.get("pdf_type"));
                for (JsonObject s : list(all("students"))) {
                    JsonArray rows = s.getAsJsonObject("result").getAsJsonArray(term ? "term_list" : "cumulative_list");
                    List<JsonObject> found = exact(list(rows), "result_fpsn", f.get("result_fpsn"));
                    for (String k : new String[]{"result_ubeb", "result_ayear", "result_class", "result_arm"}) found = where(found, k, f.get(k));
                    JsonObject r = first(term ? exact(found, "result_term", f.get("result_term")) : found);
                    if (r != null) {
                        String url = str(r, "result_pdf");
                        return obj("Status", true, "msg", "", "result", url, "pdf_name", url.substring(url.lastIndexOf('/') + 1));
                    }
                }
                return notFound;
            }
            case "invoicebyfpsn": {
                if (exact(exact(all("students"), "fpsn", f.get("app_fpsn")), "pin", f.get("app_spspin")).isEmpty()) return notFound;
                List<JsonObject> rows = exact(all("receipts"), "activation_fpsn", f.get("app_fpsn"));
                return rows.isEmpty() ? notFound : with(obj("Status", true, "msg", ""), "Records", array(rows));
            }
            case "admissionchecker": {
                JsonObject a = first(exact(all("admissions"), "ar", f.get("code")));
                return a == null ? notFound : with(obj("Status", true, "msg", ""), a);
            }
            case "document": {
                JsonObject d = first(exact(exact(all("documents"), "code", f.get("code")), "type", f.get("type")));
                return d == null ? obj("Status", false) : obj("Status", true, "pdf", str(d, "pdf"), "html", str(d, "html"), "qrimage", str(d, "qrimage"));
            }
            default: return null;
        }
    }

    // ---------------------------------------------------------------- data helpers

    private JsonArray all(String table) {
        if (!db.has(table)) db.add(table, new JsonArray());
        return db.getAsJsonArray(table);
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> where(JsonArray a, String key, String value) {
        return where(list(a), key, value, false);
    }

    private static List<JsonObject> where(JsonArray a, String key, String value, boolean sharedRows) {
        return where(list(a), key, value, sharedRows);
    }

    private static List<JsonObject> where(List<JsonObject> rows, String key, String value) {
        return where(rows, key, value, false);
    }

    /**
     * A filter by an optional request field: rows whose key equals value, all rows when value is
     * null or empty. With sharedRows a row whose key is empty matches any value.
     */
    private static List<JsonObject> where(List<JsonObject> rows, String key, String value, boolean sharedRows) {
        if (empty(value)) return rows;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows)
            if (value.equals(str(r, key)) || (sharedRows && str(r, key).isEmpty())) out.add(r);
        return out;
    }

    private static List<JsonObject> exact(JsonArray a, String key, String value) {
        return exact(list(a), key, value);
    }

    /** A look-up by a code: rows whose key equals value; none when value is null or empty. */
    private static List<JsonObject> exact(List<JsonObject> rows, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows)
            if (!empty(value) && value.equals(str(r, key))) out.add(r);
        return out;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r.deepCopy());
        return a;
    }

    /** The page asked for by "page" (from 1) and "limit" (10 when absent). */
    private static List<JsonObject> page(List<JsonObject> rows, Map<String, String> f) {
        int page = empty(f.get("page")) ? 1 : Math.max(1, Integer.parseInt(f.get("page")));
        int limit = empty(f.get("limit")) ? 10 : Math.max(1, Integer.parseInt(f.get("limit")));
        int from = Math.min(rows.size(), (page - 1) * limit);
        return rows.subList(from, Math.min(rows.size(), from + limit));
    }

    private static JsonObject first(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private JsonObject user(String key, String value) {
        if (empty(value)) return null;
        for (JsonObject u : list(all("users")))
            if (key.equals("Email") ? value.equalsIgnoreCase(str(info(u), key)) : value.equals(str(info(u), key))) return u;
        return null;
    }

    /** The user whose current token the request's Token field carries. */
    private JsonObject session(Map<String, String> f) {
        return user("Token", f.get("Token"));
    }

    private static JsonObject info(JsonObject u) {
        return u.getAsJsonObject("Info");
    }

    private void store(String table, Map<String, String> f, String... keys) {
        JsonObject row = obj("EntryDateTime", now());
        for (String k : keys) row.addProperty(k, f.getOrDefault(k, ""));
        all(table).add(row);
    }

    private boolean removeWhere(String table, String key, String value) {
        List<JsonObject> rows = empty(value) ? new ArrayList<>() : where(all(table), key, value);
        for (JsonObject r : rows) all(table).remove(r);
        return !rows.isEmpty();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A JSON object from key, value pairs (String, Boolean, Number or JsonElement values). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) with(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    private static JsonObject with(JsonObject o, String key, Object v) {
        if (v instanceof JsonElement) o.add(key, ((JsonElement) v).deepCopy());
        else if (v instanceof Boolean) o.addProperty(key, (Boolean) v);
        else if (v instanceof Number) o.addProperty(key, (Number) v);
        else o.addProperty(key, v == null ? "" : v.toString());
        return o;
    }

    /** Copies every member of src into o. */
    private static JsonObject with(JsonObject o, JsonObject src) {
        for (Map.Entry<String, JsonElement> e : src.entrySet()) o.add(e.getKey(), e.getValue().deepCopy());
        return o;
    }

    private static JsonObject list(Object status, List<JsonObject> rows) {
        return obj("Status", status, "Records", array(rows));
    }

    private static JsonObject list(Object status, JsonArray rows) {
        return obj("Status", status, "Records", rows);
    }

    private static JsonObject done(String message) {
        return obj("Status", true, "Message", message);
    }

    private static JsonObject fail(String message) {
        return obj("Status", false, "Message", message);
    }
}
