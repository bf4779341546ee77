package apps.branevio.com.services.phpmysql;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Posts a form body to the shop-list web service and reads its reply as one JSON object.
 */
public class JSONHandler {

    // Returns null when the request or the parse fails.
    public JSONObject getJSONFromUrl(String url, String post) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream body = connection.getOutputStream();
            body.write(post.getBytes("UTF-8"));
            body.close();
            Scanner reply = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            return new JSONObject(reply.hasNext() ? reply.next() : "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
