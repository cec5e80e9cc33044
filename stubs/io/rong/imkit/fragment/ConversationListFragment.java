// Stand-in for the chat SDK (written from the app's calls, not from the SDK): the list of the user's
// conversations, newest first, with their names (the app's info providers), last message and unread
// count. A tap asks the app's list listener first, then opens the conversation.
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {
    private final List<UIConversation> conversations = new ArrayList<>();
    private ArrayAdapter<UIConversation> adapter;
    private final Runnable refresh = this::refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<UIConversation>(context, android.R.layout.simple_list_item_2, android.R.id.text1, conversations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                UIConversation c = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(title(c)
                        + (c.getUnreadMessageCount() > 0 ? "  (" + c.getUnreadMessageCount() + ")" : ""));
                TextView summary = row.findViewById(android.R.id.text2);
                summary.setText(ConversationFragment.summary(c.getLatestMessage().getContent()));
                summary.setTextColor(Color.GRAY);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            UIConversation c = conversations.get(position);
            RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
            if (listener != null && listener.onConversationClick(context, view, c)) return;
            RongIM.getInstance().startConversation(context, c.getConversationType(), c.getConversationTargetId(), title(c));
        });
        // When no listener takes the long press, nothing else happens in this stub, while the
        // SDK's list offers its own menu of actions for the conversation.
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
            return listener != null && listener.onConversationLongClick(context, view, conversations.get(position));
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addObserver(refresh);
        RongContext.getInstance().addObserver(refresh);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.getInstance().removeObserver(refresh);
        RongContext.getInstance().removeObserver(refresh);
    }

    private void refresh() {
        conversations.clear();
        for (Message m : RongIMClient.getInstance().getConversationList()) {
            conversations.add(new UIConversation(m, RongIMClient.getInstance().unreadCount(m.getConversationType(), m.getTargetId())));
        }
        adapter.notifyDataSetChanged();
    }

    private static String title(UIConversation c) {
        String id = c.getConversationTargetId();
        if (c.getConversationType() == ConversationType.GROUP) {
            Group g = RongContext.getInstance().getGroupInfo(id);
            return g != null ? g.getName() : id;
        }
        if (c.getConversationType() == ConversationType.SYSTEM) return "系统消息";
        UserInfo u = RongContext.getInstance().getUserInfo(id);
        return u != null ? u.getName() : id;
    }
}
