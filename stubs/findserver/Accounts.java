// Replacement for the app's own server (which can't be had), used by the tests and the start
// command: accounts (SMS registration, login, passwords), profiles, likes, friends, the black
// list, reports, feedback and the wallet.
package findserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Accounts {
    static void register(final FindServer s) {
        final Store st = s.store;

        s.api("/App/Common/CanRegist", false, r -> String.valueOf(st.userBy(r.need("mobile"), false) == null));
        s.api("/App/Common/SendSms", false, r -> {
            String mobile = r.need("mobile");
            int type = r.getInt("type", 0);
            boolean known = st.userBy(mobile, false) != null;
            if (type == 1 && !known) throw new FindServer.Fail(404, "mobile not registered");
            if (type != 1 && known) throw new FindServer.Fail(409, "mobile already registered");
            Store.Sms sms = new Store.Sms();
            sms.code = Store.random("0123456789", 4 + Store.RANDOM.nextInt(3));
            sms.tempcode = Store.random("0123456789abcdef", 16);
            st.sms.put(mobile, sms);
            FindServer.log("SMS to " + mobile + ": code " + sms.code);
            return sms.tempcode;
        });
        s.api("/App/Common/ValidSms", false, r -> {
            String mobile = checkSms(st, r);
            Store.User u = st.userBy(mobile, false);
            if (u == null && r.getInt("type", 0) == 1) throw new FindServer.Fail(404, "mobile not registered");
            if (u == null) {
                u = st.newUser();
                u.mobile = mobile;
            }
            return session(u);
        });
        s.api("/App/Account/ForgetPwd", false, r -> {
            Store.User u = st.userBy(checkSms(st, r), false);
            if (u == null) throw new FindServer.Fail(404, "mobile not registered");
            u.pwd = Store.md5(r.need("password"));
            st.sms.remove(u.mobile);
            return session(u);
        });
        s.api("/App/Account/ChangePwd", true, r -> {
            Store.User u = r.user;
            String old = r.need("oldpassword");
            Store.Sms sms = st.sms.get(u.mobile);
            if (!(Store.md5(old).equals(u.pwd) || sms != null && sms.code.equals(old)))
                throw new FindServer.Fail(403, "wrong old password");
            u.pwd = Store.md5(r.need("newpassword"));
            st.sms.remove(u.mobile);
            return "true";
        });
        s.api("/App/Account/Login", false, r -> {
            Store.User u = st.userBy(r.need("mobile"), false);
            if (u == null || u.pwd == null || !u.pwd.equals(r.need("password").toLowerCase()))
                throw new FindServer.Fail(403, "wrong mobile or password");
            return session(u);
        });
        s.api("/App/Account/authorize_wx", false, r -> session(outside(st, "wx:" + r.need("code"))));
        s.api("/App/Account/LoginQQ", false, r -> {
            boolean first = st.userBy("qq:" + r.need("openid"), true) == null;
            Store.User u = outside(st, "qq:" + r.need("openid"));
            if (first) {
                if (r.get("username") != null) u.name = r.get("username");
                u.sex = r.getInt("sex", 0);
                if (r.get("headerimage") != null) u.headerimage = r.get("headerimage");
            }
            return session(u);
        });

        s.api("/App/User/GetUserInfo", true, r -> st.userJson(r.user, r.user));
        s.api("/App/User/GetOtherUserInfo", true, r -> st.userJson(other(st, r.need("id")), r.user));
        s.api("/App/User/SetUserInfo", true, r -> {
            JsonObject info = new JsonParser().parse(r.need("info")).getAsJsonObject();
            Store.User u = r.user;
            u.name = str(info, "username", u.name);
            u.city = str(info, "city", u.city);
            u.province = str(info, "province", u.province);
            u.headerimage = str(info, "headerimage", u.headerimage);
            u.ownsign = str(info, "ownsign", u.ownsign);
            // The app always sends sex (0 when only another field changes): 0 leaves it as it is.
            int sex = Integer.parseInt(str(info, "sex", "0"));
            if (sex != 0) u.sex = sex;
            return "true";
        });
        s.api("/App/User/Love", true, r -> {
            Store.User u = other(st, r.need("id"));
            u.lovedBy.add(r.user.id);
            return String.valueOf(u.lovedBy.size());
        });
        s.api("/App/User/RemoveLove", true, r -> {
            Store.User u = other(st, r.need("id"));
            u.lovedBy.remove(r.user.id);
            return String.valueOf(u.lovedBy.size());
        });

        s.api("/App/Friend/AddFriend", true, r -> {
            Store.User u = other(st, r.need("id"));
            if (u == r.user) throw new FindServer.Fail(400, "cannot befriend oneself");
            String remark = r.get("remark") != null ? r.get("remark") : r.user.friends.get(u.id);
            r.user.friends.put(u.id, remark == null ? "" : remark);
            return "true";
        });
        s.api("/App/Friend/RemoveFriend", true, r -> String.valueOf(r.user.friends.remove(r.need("id")) != null));
        s.api("/App/Friend/GetFriendList", true, r -> users(st, r.user.friends.keySet(), r.user));
        s.api("/App/BlackList/AddToBlackList", true, r -> String.valueOf(r.user.black.add(other(st, r.need("id")).id)));
        s.api("/App/BlackList/RemoveFromBlackList", true, r -> String.valueOf(r.user.black.remove(r.need("id"))));
        s.api("/App/BlackList/GetBlackList", true, r -> users(st, r.user.black, r.user));
        s.api("/App/User/Accusation", true, r -> {
            st.reports.add(Store.map("from", r.user.id, "id", other(st, r.need("id")).id, "type", r.getInt("type", 0)));
            return String.valueOf(st.reports.size());
        });
        s.api("/App/Common/FeedBack", true, r -> {
            st.reports.add(Store.map("from", r.user.id, "content", r.need("content"), "email", r.get("email")));
            return String.valueOf(st.reports.size());
        });

        s.api("/App/Order/GetWallet", true, r -> String.format("%.2f", r.user.balance / 100.0));
        s.api("/App/Wallet/GetTradeList", true, r -> {
            List<Object> mine = new ArrayList<>();
            for (Map<String, Object> o : st.orders.values()) if (r.user.id.equals(o.get("userid"))) mine.add(0, o);
            return Store.map("total", mine.size(), "rows", Store.page(mine, r.getInt("page", 1), r.getInt("size", 10)));
        });
        s.api("/App/Order/GetOrderInfo", true, r -> {
            Map<String, Object> o = st.orders.get(r.need("id").replace("find-", ""));
            if (o == null || !r.user.id.equals(o.get("userid"))) throw new FindServer.Fail(404, "no such order");
            return o;
        });
        s.api("/debug/order", false, r -> {
            Store.User u = other(st, r.need("userid"));
            String id = String.valueOf(st.id());
            long now = System.currentTimeMillis();
            st.orders.put(id, Store.map("id", id, "userid", u.id, "title", r.need("title"), "money", r.need("money"),
                    "image", r.get("image"), "platform", r.get("platform"), "ordertype", r.getInt("ordertype", 0),
                    "paystate", r.getInt("paystate", 0), "paytype", r.getInt("paytype", 0),
                    "createtime", Store.time(now), "paytime", r.getInt("paystate", 0) == 1 ? Store.time(now) : ""));
            if (r.get("balance") != null) u.balance = Math.round(Double.parseDouble(r.get("balance")) * 100);
            return id;
        });
        s.api("/debug/sms", false, r -> {
            Store.Sms sms = st.sms.get(r.need("mobile"));
            if (sms == null) throw new FindServer.Fail(404, "no SMS sent");
            return new FindServer.Raw("text/plain", sms.code.getBytes("UTF-8"));
        });
    }

    /** Checks mobile, tempcode and code against the last SMS sent; returns the mobile. */
    private static String checkSms(Store st, FindServer.Req r) {
        String mobile = r.need("mobile");
        Store.Sms sms = st.sms.get(mobile);
        if (sms == null || !sms.tempcode.equals(r.need("tempcode")) || !sms.code.equals(r.need("code")))
            throw new FindServer.Fail(403, "wrong SMS code");
        return mobile;
    }

    /** The account signed in through an outside service, made on first sight. */
    private static Store.User outside(Store st, String login) {
        Store.User u = st.userBy(login, true);
        if (u == null) {
            u = st.newUser();
            u.login = login;
        }
        return u;
    }

    private static Object session(Store.User u) {
        return Store.map("UserID", u.id, "UserAuthorization", u.auth);
    }

    /** A user by user id or find id. */
    static Store.User other(Store st, String id) {
        Store.User u = st.users.get(id);
        if (u == null) u = st.userByFindId(id);
        if (u == null) throw new FindServer.Fail(404, "no such user");
        return u;
    }

    private static List<Object> users(Store st, Iterable<String> ids, Store.User me) {
        List<Object> list = new ArrayList<>();
        for (String id : ids) list.add(st.userJson(st.users.get(id), me));
        return list;
    }

    private static String str(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }
}
