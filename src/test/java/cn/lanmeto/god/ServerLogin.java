package cn.lanmeto.god;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import mallserver.MallServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Talks to the stand-in server over plain HTTP: a login with the SMS code the server sent, and posts as a signed-in user. */
public final class ServerLogin {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);

    private ServerLogin() {
    }

    /** Asks an SMS code for this mobile behind a picture code, as the login screen does; returns the code the SMS brings. */
    public static String smsCode(String mobile) throws Exception {
        String captureToken = post(null, "api/kaptcha/image", "").get("captureToken").getAsString();
        post(null, "api/identifyingcode/mall", "mobile=" + mobile + "&captureToken=" + captureToken + "&code=" + MallServer.captchaCode());
        return MallServer.smsCode(mobile);
    }

    /** Logs in with an SMS code the server sent to this mobile and returns the token the server answers with (businessObj). */
    public static String token(String mobile) throws Exception {
        return post(null, "api/login", "mobile=" + mobile + "&pwd=" + smsCode(mobile)).get("businessObj").getAsString();
    }

    /** Posts a form to the server's path, with the token as Authorization when there is one; returns the JSON answer. */
    public static JsonObject post(String token, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/" + path).openConnection();
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
