/*
 * Stand-in for the gallery, sticker and support-version servers, which can't be had here. It
 * serves, on 127.0.0.1, each list of its data (by default gallery.json beside this file) page by
 * page as {"total_page": n, "list": [...]}, and an object of its data as it stands; the name is
 * the last part of the path, e.g. /getApkStickerList?page=2.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GalleryServer {

    public static final int PAGE_SIZE = 4;
    private static final Pattern PAGE = Pattern.compile("(?:^|&)page=(\\d+)");

    /**
     * What was asked for, path and query, in order.
     */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private final JSONObject mData;
    private final HttpServer mServer;

    public GalleryServer() throws IOException, JSONException {
        this(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/gallery.json")), StandardCharsets.UTF_8)));
    }

    public GalleryServer(JSONObject data) throws IOException {
        mData = data;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                requests.add(exchange.getRequestURI().toString());
                String answer = answer(path.substring(path.lastIndexOf('/') + 1), exchange.getRequestURI().getQuery());
                byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        mServer.start();
    }

    /**
     * Where it listens, as the app's server.url setting takes it.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /**
     * The url of a name in the data, ready for the app to add its parameters to.
     */
    public String url(String name) {
        return baseUrl() + "/" + name + "?";
    }

    public void stop() {
        mServer.stop(0);
    }

    private String answer(String name, String query) {
        Object value = mData.opt(name);
        if (!(value instanceof JSONArray)) {
            return value == null ? null : value.toString();
        }
        JSONArray all = (JSONArray) value;
        Matcher matcher = PAGE.matcher(query == null ? "" : query);
        int page = matcher.find() ? Integer.parseInt(matcher.group(1)) : 1;
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(all.length(), page * PAGE_SIZE); i++) {
            list.put(all.opt(i));
        }
        try {
            return new JSONObject()
                    .put("total_page", (all.length() + PAGE_SIZE - 1) / PAGE_SIZE)
                    .put("list", list)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
