/*
 * Builds a URL-encoded query from name/value pairs and sends it either as the body of a POST or
 * after the URL for any other method. It then turns the text of a 2xx answer into a JSONObject.
 * Every failure path logs and returns null, and the finally block disconnects whatever connection
 * was opened.
 */
package com.zenlero.alldownloader.util;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends one HTTP request and reads the answer as a JSON object. POST sends the params as a form
 * body, GET appends them to the URL. Call it off the main thread.
 */
public class JSONParser {

    /**
     * Used for both the connect timeout and the read timeout, so connecting and each read wait at
     * most 15 seconds.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Returns null when the request fails: no connection, a status other than 2xx, or an answer
     * that is not a JSON object.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            String query = encode(params);
            // Any method other than POST, in any case, goes out as the connection's default GET
            // with the query on the URL.
            boolean post = method.equalsIgnoreCase("POST");
            if (!post && query.length() > 0) {
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                byte[] body = query.getBytes("UTF-8");
                // Fixed-length streaming sends the known byte count as the Content-Length instead
                // of buffering the whole body first.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }

            // Reading the status sends the request, so the POST body has to be written and closed
            // before this point.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.e("JSONParser", "HTTP " + code + " for " + url);
                return null;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so each one is put back as '\n'; JSON treats the
                // extra whitespace as nothing.
                sb.append(line).append('\n');
            }
            reader.close();
            return new JSONObject(sb.toString());
        } catch (IOException | JSONException e) {
            Log.e("JSONParser", "Request failed: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder uses form encoding, so for example a space becomes "+" and "&"
                // becomes "%26".
                sb.append(URLEncoder.encode(pair.getName(), "UTF-8"));
                sb.append('=');
                // A null value is sent as an empty one, giving "name=".
                sb.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
