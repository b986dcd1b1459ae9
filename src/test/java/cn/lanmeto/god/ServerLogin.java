package cn.lanmeto.god;

import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Logs a mobile in to the stand-in server over plain HTTP with the seed's SMS code. */
public final class ServerLogin {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);

    private ServerLogin() {
    }

    /** Posts the login for this mobile and returns the token the server answers with (businessObj). */
    public static String token(String mobile) throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/api/login").openConnection();
        login.setDoOutput(true);
        try (OutputStream out = login.getOutputStream()) {
            out.write(("mobile=" + mobile + "&pwd=246810").getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(body).getAsJsonObject().get("businessObj").getAsString();
    }
}
