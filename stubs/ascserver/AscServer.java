/*
 * Stand-in for the ASC server, which is not served here: a small working replacement on the
 * JDK's HTTP server. It takes the form field "signature" apart (a 24-character key, then the
 * triple-DES Base64 of the request's JSON), finds the game by gameId and channelId in its data
 * file (games.json beside this file) and answers {"status":200,"data":{...}} with that game's
 * sections; uploads are printed and kept. An unknown game or a signature that does not decrypt
 * gets a non-200 status and a msg.
 */
package ascserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class AscServer {

    public static final File GAMES = new File("stubs/ascserver/games.json");
    public static final File SHIPPED_PARAMS = new File("src/main/assets/asc_sdk_config.properties");

    private final HttpServer server;
    private final JSONArray games;
    private final List<JSONObject> uploads = new CopyOnWriteArrayList<>();

    /** Starts at the host and port of ASCSERVER_URL in the shipped params, serving the games of dataFile. */
    public AscServer(File dataFile) throws Exception {
        Properties params = new Properties();
        try (FileReader reader = new FileReader(SHIPPED_PARAMS)) {
            params.load(reader);
        }
        URL url = new URL(params.getProperty("ASCSERVER_URL"));
        games = new JSONArray(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/ascpubserver/advert/", this::handle);
        server.start();
    }

    /** The requests uploaded to collectUserAdData, in order. */
    public List<JSONObject> uploads() {
        return uploads;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            reply = answer(exchange.getRequestURI().getPath(),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            reply = new JSONObject(Map.of("status", 500, "msg", "server error: " + e));
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, String form) throws Exception {
        JSONObject request;
        try {
            request = new JSONObject(decrypt(formField(form, "signature")));
        } catch (Exception e) {
            return new JSONObject().put("status", 401).put("msg", "signature does not decrypt");
        }
        JSONObject game = null;
        for (int i = 0; i < games.length(); i++) {
            JSONObject g = games.getJSONObject(i);
            if (g.optString("gameId").equals(request.optString("gameId"))
                    && g.optString("channelId").equals(request.optString("channelId"))) {
                game = g;
            }
        }
        if (game == null) {
            return new JSONObject().put("status", 404).put("msg", "unknown game " + request.optString("gameId")
                    + " on channel " + request.optString("channelId"));
        }
        String section;
        if (path.endsWith("/downAdConfigure")) {
            section = "adConfigure";
        } else if (path.endsWith("/downPromoGames")) {
            section = "promoGames";
        } else if (path.endsWith("/collectUserAdData")) {
            System.out.println("ASC server stand-in: collectUserAdData " + request);
            uploads.add(request);
            return new JSONObject().put("status", 200).put("msg", "saved");
        } else {
            return new JSONObject().put("status", 404).put("msg", "unknown path " + path);
        }
        JSONObject data = new JSONObject(game.getJSONObject(section).toString())
                .put("gameId", game.get("gameId")).put("channelId", game.get("channelId"));
        return new JSONObject().put("status", 200).put("data", data);
    }

    private static String formField(String form, String name) throws Exception {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        throw new IllegalArgumentException("no " + name);
    }

    private static String decrypt(String signature) throws Exception {
        String key = signature.substring(0, 24);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(signature.substring(24)));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
