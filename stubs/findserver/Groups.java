// Replacement for the app's own server (which can't be had), used by the tests and the start
// command: groups (create, nearby, join, quit, history, types, members, ads), footprints
// (add, edit, remove, details, comments, likes, lists, time wall) and collections.
package findserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Groups {
    /** Radius of GetGroup's nearby search. */
    static final double NEARBY_METERS = 5000;

    static void register(final FindServer s) {
        final Store st = s.store;

        s.api("/App/Group/GetGroupType", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, String> e : st.groupTypes.entrySet()) list.add(Store.map("id", e.getKey(), "name", e.getValue()));
            return list;
        });
        s.api("/App/Group/CreateGroup", true, r -> {
            int type = r.getInt("type", 0);
            if (!st.groupTypes.containsKey(type)) throw new FindServer.Fail(400, "no such group type");
            Store.Group g = new Store.Group();
            g.id = (int) st.id();
            g.name = r.need("name");
            g.type = type;
            g.lat = r.getDouble("lat");
            g.lng = r.getDouble("lng");
            g.img = r.get("img");
            g.addr = r.get("addr");
            g.province = r.get("province");
            g.city = r.get("city");
            g.creator = r.user.id;
            g.time = System.currentTimeMillis();
            st.groups.put(g.id, g);
            join(st, r.user, g);
            return st.groupJson(g);
        });
        s.api("/App/Group/GetGroup", true, r -> {
            double lat = r.getDouble("lat"), lng = r.getDouble("lng");
            List<Store.Group> near = new ArrayList<>();
            for (Store.Group g : st.groups.values()) if (meters(lat, lng, g.lat, g.lng) <= NEARBY_METERS) near.add(g);
            near.sort((a, b) -> Double.compare(meters(lat, lng, a.lat, a.lng), meters(lat, lng, b.lat, b.lng)));
            List<Object> list = new ArrayList<>();
            for (Store.Group g : near) list.add(st.groupJson(g));
            return list;
        });
        s.api("/App/Group/GetGroupInfo", true, r -> st.groupJson(group(st, r)));
        s.api("/App/Group/JoinGroup", true, r -> {
            join(st, r.user, group(st, r));
            return "true";
        });
        s.api("/App/Group/QuitGroup", true, r -> {
            Store.Group g = group(st, r);
            if (r.user.currGroup == g.id) r.user.currGroup = 0;
            return String.valueOf(g.members.remove(r.user.id));
        });
        s.api("/App/Group/GetCurrGroup", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Group g : st.groups.values()) {
                if (!g.members.contains(r.user.id)) continue;
                Map<String, Object> m = st.groupJson(g);
                m.put("type", g.id == r.user.currGroup ? 0 : 1);
                if (g.id == r.user.currGroup) list.add(0, m);
                else list.add(m);
            }
            return list;
        });
        s.api("/App/Group/GetGroupHistory", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, Long> e : r.user.history.entrySet()) {
                Map<String, Object> m = st.groupJson(st.groups.get(e.getKey()));
                m.put("time", Store.time(e.getValue()));
                list.add(0, m);
            }
            return list;
        });
        s.api("/App/Group/DeleteGroupHistory", true, r -> {
            Store.Group g = group(st, r);
            if (r.user.currGroup != g.id) g.members.remove(r.user.id);
            return String.valueOf(r.user.history.remove(g.id) != null);
        });
        s.api("/App/Group/JoinHistoryGroup", true, r -> {
            Store.Group g = group(st, r);
            if (!r.user.history.containsKey(g.id)) throw new FindServer.Fail(403, "group not in history");
            g.members.add(r.user.id);
            return "true";
        });
        s.api("/App/Group/QuitHistoryGroup", true, r -> {
            Store.Group g = group(st, r);
            return String.valueOf(r.user.currGroup != g.id && g.members.remove(r.user.id));
        });
        s.api("/App/Group/GetCurrGroupCustomerList", true, r -> {
            List<Object> list = new ArrayList<>();
            for (String id : group(st, r).members) list.add(st.userJson(st.users.get(id), r.user));
            return list;
        });
        s.api("/App/Common/GetGroupAdNav", true, r -> group(st, r).ad);
        s.api("/debug/groupad", false, r -> {
            Store.Group g = group(st, r);
            g.ad = Store.map("lefttext", r.get("lefttext"), "lefturl", r.get("lefturl"), "righttext", r.get("righttext"), "righturl", r.get("righturl"));
            return g.ad;
        });
        s.api("/App/Group/GetWallpapaer", true, r -> {
            Store.User u = Accounts.other(st, r.need("id"));
            String img = "";
            for (Store.Foot f : st.foots.values())
                if (f.userid.equals(u.id) && !f.images.isEmpty() && (f.publictype == 0 || u == r.user)) img = f.images.split(";")[0];
            return img;
        });

        s.api("/App/HistoryFoot/AddFoot", true, r -> {
            Store.Foot f = new Store.Foot();
            f.id = st.id();
            f.userid = r.user.id;
            f.time = System.currentTimeMillis();
            edit(st, r, f);
            st.foots.put(f.id, f);
            return String.valueOf(f.id);
        });
        s.api("/App/HistoryFoot/EditFoot", true, r -> {
            edit(st, r, foot(st, r, true));
            return "true";
        });
        s.api("/App/HistoryFoot/RemoveFoot", true, r -> String.valueOf(st.foots.remove(foot(st, r, true).id) != null));
        s.api("/App/HistoryFoot/GetPublicFoot", true, r -> st.footDetail(foot(st, r, false), r.user));
        s.api("/App/HistoryFoot/GetPersonFoot", true, r -> st.footDetail(foot(st, r, true), r.user));
        s.api("/App/HistoryFoot/Comment", true, r -> {
            Store.Foot f = foot(st, r, false);
            f.comments.add(Store.map("userid", r.user.id, "image", r.user.headerimage, "name", r.user.name,
                    "content", r.need("content"), "time", Store.time(System.currentTimeMillis())));
            return st.footDetail(f, r.user);
        });
        s.api("/App/HistoryFoot/LoveFoot", true, r -> {
            Store.Foot f = foot(st, r, false);
            f.lovers.add(r.user.id);
            return String.valueOf(f.lovers.size());
        });
        s.api("/App/HistoryFoot/RemoveLoveFoot", true, r -> {
            Store.Foot f = foot(st, r, false);
            f.lovers.remove(r.user.id);
            return String.valueOf(f.lovers.size());
        });
        s.api("/App/HistoryFoot/GetGroupFootList", true, r -> {
            int groupid = r.getInt("groupid", 0);
            List<Object> list = new ArrayList<>();
            for (Store.Foot f : st.foots.values())
                if (f.groupid == groupid && (f.publictype == 0 || f.userid.equals(r.user.id))) list.add(0, st.footJson(f));
            return list;
        });
        s.api("/App/HistoryFoot/GetMyFootList", true, r -> {
            List<Object> mine = new ArrayList<>();
            for (Store.Foot f : st.foots.values()) if (f.userid.equals(r.user.id)) mine.add(0, st.footJson(f));
            return Store.map("total", mine.size(), "rows", Store.page(mine, r.getInt("page", 1), r.getInt("size", 10)));
        });
        s.api("/App/HistoryFoot/GetPublicFootList", true, r -> {
            int groupid = r.getInt("id", 0);
            List<Object> list = new ArrayList<>();
            for (Store.Foot f : st.foots.values()) if (f.groupid == groupid && f.publictype == 0) list.add(0, st.footJson(f));
            return list;
        });

        s.api("/App/Collect/Collect", true, r -> {
            JsonObject info = new JsonParser().parse(r.need("info")).getAsJsonObject();
            Map<String, Object> c = Store.map("id", String.valueOf(st.id()), "owner", r.user.id, "type", r.getInt("type", 1),
                    "createtime", Store.time(System.currentTimeMillis()));
            for (Map.Entry<String, com.google.gson.JsonElement> e : info.entrySet())
                if (!e.getValue().isJsonNull()) c.put(e.getKey().toLowerCase(), e.getValue().getAsString());
            st.collects.put((String) c.get("id"), c);
            return c.get("id");
        });
        s.api("/App/Collect/Remove", true, r -> {
            Map<String, Object> c = st.collects.get(r.need("id"));
            return String.valueOf(c != null && c.get("owner").equals(r.user.id) && st.collects.remove(r.need("id")) != null);
        });
        s.api("/App/Collect/GetCollectList", true, r -> {
            List<Object> mine = new ArrayList<>();
            for (Map<String, Object> c : st.collects.values()) {
                if (!c.get("owner").equals(r.user.id)) continue;
                Map<String, Object> m = Store.map("id", c.get("id"), "type", c.get("type"), "createtime", c.get("createtime"),
                        "content", c.get("content"), "url", c.get("url"), "fromuserid", c.get("fromuserid"), "fromueername", c.get("fromusername"));
                Store.User from = c.get("fromuserid") == null ? null : st.users.get(c.get("fromuserid"));
                if (from != null) {
                    m.put("fromueername", from.name);
                    m.put("fromuserimage", from.headerimage);
                    m.put("fromuserremark", r.user.friends.get(from.id));
                }
                mine.add(0, m);
            }
            return Store.page(mine, r.getInt("page", 1), r.getInt("size", 100));
        });
    }

    private static void join(Store st, Store.User u, Store.Group g) {
        u.currGroup = g.id;
        u.history.remove(g.id);
        u.history.put(g.id, System.currentTimeMillis());
        g.members.add(u.id);
    }

    private static Store.Group group(Store st, FindServer.Req r) {
        Store.Group g = st.groups.get(r.getInt("id", 0));
        if (g == null) throw new FindServer.Fail(404, "no such group");
        return g;
    }

    /** The footprint named by {@code id}; {@code own}: only its author's, else public or own. */
    private static Store.Foot foot(Store st, FindServer.Req r, boolean own) {
        Store.Foot f = st.foots.get(r.needLong("id"));
        boolean mine = f != null && f.userid.equals(r.user.id);
        if (f == null || own && !mine || !own && !mine && f.publictype != 0) throw new FindServer.Fail(404, "no such footprint");
        return f;
    }

    private static void edit(Store st, FindServer.Req r, Store.Foot f) {
        f.groupid = r.getInt("groupid", f.groupid);
        if (!st.groups.containsKey(f.groupid)) throw new FindServer.Fail(404, "no such group");
        f.content = r.get("content") == null ? "" : r.get("content");
        f.images = r.get("images") == null ? "" : r.get("images");
        f.publictype = r.getInt("publictype", 0);
    }

    /** Great-circle distance in meters. */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
