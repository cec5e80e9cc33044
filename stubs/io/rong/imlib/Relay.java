// Stand-in for the chat SDK (written from the app's calls, not from the SDK): the HTTP calls to the
// chat relay of the replacement server (stubs/findserver/Chat.java), whose address is the setting
// "find.server" (a system property, as for the app's own requests).
package io.rong.imlib;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

final class Relay {

    static String base() {
        return System.getProperty("find.server", "http://app-server.example:8080");
    }

    /** POSTs the form fields (name, value, ...) and returns the reply's JSON envelope. */
    static JSONObject post(String path, String... fields) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; in != null && (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        c.disconnect();
        try {
            return new JSONObject(body.toString("UTF-8"));
        } catch (org.json.JSONException e) {
            throw new IOException("bad reply from " + path + ": " + c.getResponseCode());
        }
    }
}
