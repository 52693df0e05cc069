package com.peltebex.weddingvideo.manager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The back end's stand-in answers the app's own URLs from its seed data and its sessions. */
public class StubServerTest {

    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static JsonObject call(String method, String appUrl, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(appUrl.replace(AppConfig.SERVER, base)).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty(StubServer.TOKEN_HEADER, token);
        }
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
    }

    @Test
    public void homeIndexComesFromTheSeed() throws Exception {
        JsonObject home = call("GET", AppConfig.indexUrl, null, null);
        assertEquals("1", home.get("iRet").getAsString());
        assertEquals("婚礼策划学院", home.getAsJsonObject("data").getAsJsonArray("cate").get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void phoneCodeAndLoginGiveAToken() throws Exception {
        assertEquals("1", call("POST", AppConfig.phoneCodeUrl, "phone=13900002222&type=login", null).get("iRet").getAsString());
        assertEquals("0", call("POST", AppConfig.loginUrl, "phone=13900002222&type=login&code=x", null).get("iRet").getAsString());
        String code = StubServer.codes.get("13900002222");
        JsonObject login = call("POST", AppConfig.loginUrl, "phone=13900002222&type=login&code=" + code, null);
        String token = login.getAsJsonObject("data").get("token").getAsString();
        assertFalse(token.isEmpty());
        JsonObject me = call("GET", AppConfig.userV2Url, null, token);
        assertEquals("13900002222", me.getAsJsonObject("data").get("phone").getAsString());
    }

    @Test
    public void loginEndpointWithoutTokenAsksToLogInAgain() throws Exception {
        assertEquals(StubServer.RELOGIN, call("GET", AppConfig.userV2Url, null, null).get("iRet").getAsString());
        assertEquals(StubServer.RELOGIN, call("GET", AppConfig.userV2Url, null, "stale").get("iRet").getAsString());
    }
}
