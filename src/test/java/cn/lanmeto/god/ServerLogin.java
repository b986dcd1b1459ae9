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

    /** Asks an SMS code for this mobile, logs in with it and returns the token the server answers with (businessObj). */
    public static String token(String mobile) throws Exception {
        post(null, "api/identifyingcode/mall", "mobile=" + mobile);
        return post(null, "api/login", "mobile=" + mobile + "&pwd=" + MallServer.smsCode(mobile)).get("businessObj").getAsString();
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
