// Stand-in for the chat SDK (written from the app's calls, not from the SDK): JSON helper of the message types.
package io.rong.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

final class Json {

    static JSONObject read(byte[] data) {
        try {
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    static byte[] write(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                Object value = keysAndValues[i + 1];
                o.put((String) keysAndValues[i], value == null ? null : value instanceof Number ? value : value.toString());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    static android.net.Uri uri(JSONObject o, String key) {
        String s = o.optString(key, null);
        return s == null || s.isEmpty() ? null : android.net.Uri.parse(s);
    }
}
