package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rennonex.android.model.NewParserGlobal;
import com.rennonex.android.model.RegisterParser;
import com.rennonex.android.model.SubmenuListing;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of the servers' replacement, read through the app's own models where they are in the build. */
public class StubServerTest {

    private static StubServer server;
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String post(String url, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        try (Response r = client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return r.body().string();
        }
    }

    private static JsonObject json(String s) {
        return gson.fromJson(s, JsonObject.class);
    }

    @Test
    public void registerRefusesATakenEmailAndLogoutChecksTheToken() throws IOException {
        String[] register = {"act", "customer-register", "Email", "kemi@example.com", "Password", "secret9",
                "FirstName", "Kemi", "LastName", "Ade", "Phone", "0801", "DeviceToken", "d1", "OS", "Android"};
        RegisterParser first = gson.fromJson(post(server.contentUrl(), register), RegisterParser.class);
        assertTrue(first.isStatus());
        assertEquals("kemi@example.com", first.getCustomerInfo().getEmail());
        RegisterParser again = gson.fromJson(post(server.contentUrl(), register), RegisterParser.class);
        assertFalse(again.isStatus());

        assertFalse(json(post(server.contentUrl(), "act", "customer-logout", "Token", "wrong", "DeviceToken", "d1"))
                .get("Status").getAsBoolean());
        assertTrue(json(post(server.contentUrl(), "act", "customer-logout", "Token", first.getToken(), "DeviceToken", "d1"))
                .get("Status").getAsBoolean());
    }

    @Test
    public void portalLooksUpByCodeWithTheKeyFromGetkey() throws IOException {
        JsonObject key = json(post(server.portalUrl() + "getkey", "act", "getkey", "api_type", "android", "api_owner", "app"));
        String k = key.get("api_key").getAsString(), p = key.get("api_pass").getAsString();
        String url = server.portalUrl() + "admissionchecker";

        JsonObject wrongCode = json(post(url, "act", "admissionchecker", "code", "AR-0000", "api_key", k, "api_pass", p));
        assertFalse(wrongCode.get("Status").getAsBoolean());
        assertEquals("No result found", wrongCode.get("msg").getAsString());
        JsonObject found = json(post(url, "act", "admissionchecker", "code", "AR-1001", "api_key", k, "api_pass", p));
        assertEquals("Approved", found.get("status").getAsString());
        assertFalse(json(post(url, "act", "admissionchecker", "code", "AR-1001", "api_key", "", "api_pass", ""))
                .get("Status").getAsBoolean());
    }

    @Test
    public void articlesAreFilteredByMenuAndPaged() throws IOException {
        // 12 articles in menu 1, pages of 10 as SubmenuFragment asks for them
        SubmenuListing page2 = gson.fromJson(post(server.contentUrl(), "act", "m-articles-list", "MenuId", "1",
                "page", "2"), SubmenuListing.class);
        assertEquals(2, page2.getRecords().length);
        assertEquals("12", page2.getRecords()[0].getArticleId());

        SubmenuListing otherMenu = gson.fromJson(post(server.contentUrl(), "act", "m-articles-list", "MenuId", "11"),
                SubmenuListing.class);
        for (NewParserGlobal a : otherMenu.getRecords()) assertEquals("5", a.getArticleId());
        assertEquals(1, otherMenu.getRecords().length);
    }
}
