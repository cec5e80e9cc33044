// Replacement for the app's own server (which can't be had), used by the tests and the start
// command: the chat relay that the chat SDK stand-in talks to.
//
// Protocol: POST with form fields (or a JSON object body), reply {"resultcode","message","data"}:
//   /chat/connect  token                 -> data {"userid","session"}. token = WKUserInfo.token from
//                  GetUserInfo (401 for an unknown token). A newer connect of the same user makes
//                  every earlier session kicked.
//   /chat/send     session, type ("private" | "group"), target (user id | group id),
//                  name (message type name such as "RC:TxtMsg"), content (JSON text)
//                  -> data: the stored message {"id","from","type","target","name","content","time"}
//                  (id ascending from 1, time in ms). 403 when the target has the sender blacklisted.
//   /chat/poll     session, since (last message id seen, 0 at first)
//                  -> data {"status":"ok"|"kicked","messages":[...]}: the messages after `since`
//                  that others sent to this user ("private"; "system" for server cards such as the
//                  beacon's WK:BeaconNtf, from "system") or to a group the user is a member of.
//                  A kicked session gets status "kicked" and no messages.
//   401 for an unknown session. Polls answer at once; poll again every second or so.
package findserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Chat {
    static void register(final FindServer s) {
        final Store st = s.store;

        s.api("/chat/connect", false, r -> {
            Store.User u = st.userByToken(r.need("token"));
            if (u == null) throw new FindServer.Fail(401, "unknown token");
            u.chatSession = Store.random("0123456789abcdef", 32);
            st.chatSessions.put(u.chatSession, u.id);
            return Store.map("userid", u.id, "session", u.chatSession);
        });
        s.api("/chat/send", false, r -> {
            Store.User u = user(st, r);
            String type = r.need("type"), target = r.need("target");
            if ("private".equals(type)) {
                if (Accounts.other(st, target).black.contains(u.id)) throw new FindServer.Fail(403, "blocked by the receiver");
            } else if ("group".equals(type)) {
                if (!st.groups.containsKey(Integer.parseInt(target))) throw new FindServer.Fail(404, "no such group");
            } else {
                throw new FindServer.Fail(400, "bad type");
            }
            return post(st, u.id, type, target, r.need("name"), r.need("content"));
        });
        s.api("/chat/poll", false, r -> {
            Store.User u = user(st, r);
            if (!r.need("session").equals(u.chatSession)) return Store.map("status", "kicked", "messages", new ArrayList<>());
            long since = r.needLong("since");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : st.chat) {
                if ((Long) m.get("id") <= since || u.id.equals(m.get("from"))) continue;
                String type = (String) m.get("type"), target = (String) m.get("target");
                boolean group = "group".equals(type) && st.groups.get(Integer.parseInt(target)).members.contains(u.id);
                if (group || !"group".equals(type) && u.id.equals(target)) out.add(m);
            }
            return Store.map("status", "ok", "messages", out);
        });
    }

    /** Stores a message and returns it. */
    static Map<String, Object> post(Store st, String from, String type, String target, String name, String content) {
        Map<String, Object> m = Store.map("id", (long) st.chat.size() + 1, "from", from, "type", type, "target", target,
                "name", name, "content", content, "time", System.currentTimeMillis());
        st.chat.add(m);
        return m;
    }

    private static Store.User user(Store st, FindServer.Req r) {
        String id = st.chatSessions.get(r.need("session"));
        if (id == null) throw new FindServer.Fail(401, "unknown session");
        return st.users.get(id);
    }
}
