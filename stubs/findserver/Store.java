// Replacement for the app's own server (which can't be had), used by the tests and the start
// command: the data it keeps in memory, and the JSON shapes it hands back.
package findserver;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {
    static final SecureRandom RANDOM = new SecureRandom();

    static class User {
        String id, mobile, pwd, name = "", province = "", city = "", headerimage = "", ownsign = "";
        String findid, token, auth, login;
        int sex;
        long balance;
        int currGroup;
        final Set<String> lovedBy = new LinkedHashSet<>();
        final Map<String, String> friends = new LinkedHashMap<>();
        final Set<String> black = new LinkedHashSet<>();
        final Map<Integer, Long> history = new LinkedHashMap<>();
        final Set<String> notifiedBeacons = new LinkedHashSet<>();
        String chatSession;
    }

    static class Group {
        int id, type;
        String name, img, addr, province, city, creator;
        double lat, lng;
        long time;
        final Set<String> members = new LinkedHashSet<>();
        Map<String, Object> ad = new LinkedHashMap<>();
    }

    static class Foot {
        long id, time;
        int groupid, publictype;
        String userid, content, images;
        final Set<String> lovers = new LinkedHashSet<>();
        final List<Map<String, Object>> comments = new ArrayList<>();
    }

    static class Sms {
        String code, tempcode;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    final Map<Integer, String> groupTypes = new LinkedHashMap<>();
    final Map<Long, Foot> foots = new LinkedHashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, Map<String, Object>> collects = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> beacons = new HashMap<>();
    final Map<String, String[]> versions = new HashMap<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final Map<String, byte[]> resources = new HashMap<>();
    final List<Map<String, Object>> chat = new ArrayList<>();
    final Map<String, String> chatSessions = new HashMap<>();
    long nextId = 10000;

    Store() {
        String[] types = {"景点", "商场", "餐饮", "活动", "校园"};
        for (int i = 0; i < types.length; i++) groupTypes.put(i + 1, types[i]);
    }

    long id() {
        return ++nextId;
    }

    User newUser() {
        User u = new User();
        u.id = String.valueOf(id());
        do {
            u.findid = random("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6);
        } while (userByFindId(u.findid) != null);
        u.name = u.findid;
        u.auth = random("0123456789abcdef", 32);
        u.token = random("0123456789abcdef", 32);
        users.put(u.id, u);
        return u;
    }

    User userByFindId(String findid) {
        for (User u : users.values()) if (u.findid.equalsIgnoreCase(findid)) return u;
        return null;
    }

    /** The user whose mobile, or (for {@code outside}) whose outside sign-in, is {@code key}. */
    User userBy(String key, boolean outside) {
        for (User u : users.values()) if (key.equals(outside ? u.login : u.mobile)) return u;
        return null;
    }

    User userByToken(String token) {
        for (User u : users.values()) if (u.token.equals(token)) return u;
        return null;
    }

    static String random(String chars, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** WKUserInfo as seen by {@code me}: remark and loved are me's; mobile and token only for me. */
    Map<String, Object> userJson(User u, User me) {
        Map<String, Object> m = map("id", u.id, "name", u.name, "remark", me.friends.get(u.id),
                "headerimage", u.headerimage, "province", u.province, "city", u.city, "ownsign", u.ownsign,
                "findid", u.findid, "lovecount", u.lovedBy.size(), "sex", u.sex, "loved", u.lovedBy.contains(me.id));
        if (u == me) {
            m.put("token", u.token);
            m.put("mobile", u.mobile);
        }
        return m;
    }

    /** WKGroup (image and img both carry the picture). */
    Map<String, Object> groupJson(Group g) {
        return map("id", g.id, "name", g.name, "image", g.img, "img", g.img, "type", g.type, "addr", g.addr,
                "province", g.province, "city", g.city, "time", time(g.time));
    }

    /** WKGroupFootPrint: the group's place and picture with the footprint. */
    Map<String, Object> footJson(Foot f) {
        Group g = groups.get(f.groupid);
        User u = users.get(f.userid);
        return map("id", f.id, "groupid", f.groupid, "groupname", g == null ? "" : g.name, "groupimage", g == null ? "" : g.img,
                "province", g == null ? "" : g.province, "city", g == null ? "" : g.city, "content", f.content,
                "images", f.images, "time", time(f.time), "type", f.publictype, "userid", f.userid,
                "image", u.headerimage, "lovecount", f.lovers.size());
    }

    /** WKTimeWallDetailResponse.Info: the author's profile, the group's place, the likers and the comments. */
    Map<String, Object> footDetail(Foot f, User me) {
        User a = users.get(f.userid);
        Group g = groups.get(f.groupid);
        List<Object> lovers = new ArrayList<>();
        for (String id : f.lovers) {
            User u = users.get(id);
            lovers.add(map("id", u.id, "image", u.headerimage, "name", u.name, "ownsign", u.ownsign, "province", u.province, "city", u.city));
        }
        return map("id", f.id, "userid", a.id, "userimage", a.headerimage, "name", a.name, "sex", a.sex,
                "province", g == null ? "" : g.province, "city", g == null ? "" : g.city, "time", time(f.time), "images", f.images, "content", f.content,
                "users", lovers, "comments", f.comments, "loved", f.lovers.contains(me.id) ? 1 : 0,
                "groupid", f.groupid, "type", f.publictype);
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }
}
