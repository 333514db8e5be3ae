package beat.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.network.LocalServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.After;
import org.junit.Test;

/** The local server over HTTP, reached through the app's redirect from the hosts the code names. */
public class BeatServerTest {
    private final BeatServer server = BeatServer.startNew(null);
    private final OkHttpClient http;

    public BeatServerTest() {
        System.setProperty(LocalServer.PROPERTY, server.baseUrl());
        http = new OkHttpClient.Builder().addInterceptor(new LocalServer()).build();
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty(LocalServer.PROPERTY);
    }

    private JsonObject call(String url, String cookie, String... form) throws Exception {
        Request.Builder req = new Request.Builder().url(url).header("authcookie", cookie);
        if (form.length > 0) {
            FormBody.Builder body = new FormBody.Builder();
            for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
            req.post(body.build());
        }
        try (okhttp3.Response res = http.newCall(req.build()).execute()) {
            return JsonParser.parseString(res.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void smsLoginIssuesAndChecksCodeAndLogoutEndsTheCookie() throws Exception {
        String a = "https://accounts.example/apis/";
        assertEquals("A00000", call(a + "phone/secure_send_cellphone_authcode.action", "", "cellphoneNumber", "13900000001", "area_code", "86").get("code").getAsString());
        String code = server.smsCode("13900000001");
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertNotEquals("A00000", call(a + "reglogin/cellphone_authcode_login.action", "", "cellphoneNumber", "13900000001", "authCode", wrong).get("code").getAsString());
        JsonObject login = call(a + "reglogin/cellphone_authcode_login.action", "", "cellphoneNumber", "13900000001", "authCode", code);
        assertTrue(login.getAsJsonObject("data").get("isNewUser").getAsBoolean());
        String cookie = login.getAsJsonObject("data").get("authcookie").getAsString();
        JsonObject info = call(a + "profile/info.action?authcookie=" + cookie, "");
        assertEquals("13900000001", info.getAsJsonObject("data").getAsJsonObject("userinfo").get("phone").getAsString());
        assertEquals("A00000", call(a + "user/logout.action", "", "authcookie", cookie).get("code").getAsString());
        assertEquals("A00005", call(a + "profile/info.action?authcookie=" + cookie, "").get("code").getAsString());
        assertEquals("B00006", call("https://service.example/v1/api/user/info", cookie).get("code").getAsString());
    }

    @Test
    public void beatSearchFiltersByStyleAndPagesAndFavouritesChangeState() throws Exception {
        String api = "https://service.example/v1/api/";
        JsonObject page = call(api + "beat/search?styleTagId=104&orderProperty=702&pageNo=1&pageSize=2", "").getAsJsonObject("data");
        assertEquals(3, page.get("total").getAsInt());
        assertTrue(page.get("hasMore").getAsBoolean());
        JsonArray list = page.getAsJsonArray("list");
        assertEquals(2, list.size());
        for (int i = 0; i < list.size(); i++) assertTrue(list.get(i).getAsJsonObject().get("styleTags").toString().contains("Lo-Fi"));
        assertTrue(list.get(0).getAsJsonObject().get("playCount").getAsLong() >= list.get(1).getAsJsonObject().get("playCount").getAsLong());
        String cookie = call("https://passport.account.example/apis/reglogin/mobile_login.action", "", "email", "13800001005", "passwd", "beat1234")
            .getAsJsonObject("data").get("authcookie").getAsString();
        call(api + "stat/action?action=2&beatId=10", cookie, "x", "");
        JsonArray favs = call(api + "beat/favorite_list?pageNo=1&pageSize=5", cookie).getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(10, favs.get(0).getAsJsonObject().get("beatId").getAsLong());
    }
}
