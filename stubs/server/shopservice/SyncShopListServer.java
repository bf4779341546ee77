/*
 * Stand-in for the shop-list web service, syncShopList.php (PHP and MySQL, not in this code): a small
 * HTTP server on 127.0.0.1 that answers the app's form posts from shoplist.json beside it and keeps
 * what Save sends. start() points the JVM's HTTP proxy at it, so the app's fixed URLs reach it.
 */
package shopservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SyncShopListServer implements HttpHandler {
    private final HttpServer server;
    private final JSONArray shops;
    private final JSONArray accounts;

    private SyncShopListServer(JSONObject data) throws IOException, JSONException {
        shops = data.getJSONArray("ShopList");
        accounts = data.getJSONArray("Accounts");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/AndroidAppService/syncShopList.php", this);
        server.start();
    }

    public static SyncShopListServer start() throws IOException, JSONException {
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/shoplist.json")), StandardCharsets.UTF_8);
        SyncShopListServer service = new SyncShopListServer(new JSONObject(data));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.server.getAddress().getPort()));
        return service;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
        }
        byte[] reply;
        try {
            reply = answer(form).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JSONObject answer(Map<String, String> form) throws JSONException {
        if (form.containsKey("AreaGovernorate"))
            return new JSONObject().put("GovernorateList", distinct("Area", form.get("AreaGovernorate"), "Governorate"));
        if (form.containsKey("GovernorateRegion"))
            return new JSONObject().put("RegionList", distinct("Governorate", form.get("GovernorateRegion"), "Region"));
        if (form.containsKey("GetAccounts"))
            return new JSONObject().put("Accounts", accounts);
        if (form.containsKey("areaaGovernorateeRegionShop")) {
            // The rows carry no department, so Department narrows nothing.
            JSONArray found = new JSONArray();
            for (int i = 0; i < shops.length(); i++) {
                JSONObject shop = shops.getJSONObject(i);
                if (shop.getString("Area").equals(form.get("Area")) && shop.getString("Governorate").equals(form.get("Governorate"))
                        && shop.getString("Region").equals(form.get("Region")))
                    found.put(shop);
            }
            return new JSONObject().put("ShopList", found);
        }
        if (form.containsKey("Save"))
            return new JSONObject().put("DoneFlag", new JSONArray().put(save(form)));
        return new JSONObject().put("ShopList", shops);
    }

    // The distinct values of column among the shops whose key column holds value.
    private JSONArray distinct(String key, String value, String column) throws JSONException {
        Set<String> values = new LinkedHashSet<>();
        for (int i = 0; i < shops.length(); i++) {
            JSONObject shop = shops.getJSONObject(i);
            if (shop.getString(key).equals(value)) values.add(shop.getString(column));
        }
        JSONArray list = new JSONArray();
        for (String found : values) list.put(new JSONObject().put(column, found));
        return list;
    }

    private JSONObject save(Map<String, String> form) throws JSONException {
        JSONObject result = new JSONObject().put("MemberCode", form.get("MemberCode"))
                .put("MemberName", form.get("MemberName")).put("Department", form.get("Department"));
        for (String required : new String[]{"ShopName", "Longitude", "Latitude"}) {
            if (form.get(required) == null || form.get(required).isEmpty()) return result.put("Result", "Missing " + required);
        }
        System.out.println("Saved: " + new JSONObject(form));
        if ("New Shop".equals(form.get("ShopCode"))) {
            shops.put(new JSONObject().put("Shop_Code", String.valueOf(1001 + shops.length()))
                    .put("Shop_Name", form.get("ShopName")).put("Area", form.get("Area"))
                    .put("Governorate", form.get("Governorate")).put("Region", form.get("Region"))
                    .put("CE", "").put("HHP", "").put("IT", "").put("Area_Code", "").put("Closed_Shop", ""));
        }
        return result.put("Result", "Done");
    }
}
