// Replacement for the app's own server (which can't be had), used by the tests and the start
// command: uploads, QR images (drawn by zxing), coordinate conversion, version check and beacons.
package findserver;

import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

class Common {
    static void register(final FindServer s) {
        final Store st = s.store;

        s.api("/App/Common/UploadResource", true, r -> {
            byte[] bytes = Base64.getDecoder().decode(r.need("img").replaceAll("\\s", ""));
            String name = r.get("filename") == null ? "file" : r.get("filename").replaceAll("[^A-Za-z0-9._-]", "_");
            String key = st.id() + "/" + name;
            st.resources.put(key, bytes);
            return s.url() + "/res/" + key;
        });
        s.api("/App/Common/GetQRCode", false, r -> {
            BitMatrix m = new QRCodeWriter().encode(r.need("data"), BarcodeFormat.QR_CODE, 300, 300,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new FindServer.Raw("image/png", out.toByteArray());
        });
        s.api("/App/Common/ToBaidu", false, r -> {
            // GCJ-02 to BD-09: Baidu's extra offset on top of the Mars coordinates.
            double x = r.getDouble("lng"), y = r.getDouble("lat"), xPi = Math.PI * 3000.0 / 180.0;
            double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
            double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
            return Store.map("newlat", z * Math.sin(theta) + 0.006, "newlng", z * Math.cos(theta) + 0.0065);
        });
        s.api("/App/Common/CheckNewVersion", false, r -> {
            String[] latest = st.versions.get(String.valueOf(r.get("channelId")));
            boolean hasNew = latest != null && compare(latest[0], r.need("version")) > 0;
            return Store.map("hasNew", hasNew, "url", hasNew ? latest[1] : null, "version", latest == null ? null : latest[0]);
        });
        s.api("/debug/version", false, r -> {
            st.versions.put(String.valueOf(r.get("channelId")), new String[]{r.need("version"), r.need("url")});
            return "true";
        });
        s.api("/App/Common/getbeacon", true, r -> {
            // Each known beacon reported for the first time sends its card to the user as a
            // system chat message (type name WK:BeaconNtf).
            int sent = 0;
            for (String b : r.need("dir").split(";")) {
                String key = b.trim().toLowerCase();
                Map<String, Object> beacon = st.beacons.get(key);
                if (beacon != null && r.user.notifiedBeacons.add(key)) {
                    Chat.post(st, "system", "system", r.user.id, "WK:BeaconNtf", (String) beacon.get("content"));
                    sent++;
                }
            }
            return String.valueOf(sent);
        });
        s.api("/debug/beacon", false, r -> {
            String key = (r.need("uuid") + "," + r.need("major") + "," + r.need("minor")).toLowerCase();
            st.beacons.put(key, Store.map("content", new JsonParser().parse(r.need("content")).toString()));
            return key;
        });
        s.api("/App/Common/HotelBook", true, r -> {
            throw new FindServer.Fail(404, "no hotel booking on this server");
        });
    }

    /** Compares dotted version strings part by part, numerically where both parts are numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            int c = p.matches("\\d+") && q.matches("\\d+") ? Long.compare(Long.parseLong(p), Long.parseLong(q)) : p.compareTo(q);
            if (c != 0) return c;
        }
        return 0;
    }
}
