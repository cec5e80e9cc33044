// Stand-in for the chat SDK (written from the app's calls, not from the SDK): the conversation screen's
// fragment. Given its conversation by setUri (rong://<package>/conversation/<type>?targetId=...), it
// shows the stored messages (the app's item providers for their types), calls the app's behaviour
// listener on portraits and messages, and sends text from its input and locations from the app's
// location provider, each through RongIM's send path.
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private ConversationType type;
    private String targetId;
    private final List<Message> messages = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private ListView list;
    private EditText input;
    private View inputBar;
    private final Runnable refresh = this::refresh;

    public void setUri(Uri uri) {
        type = ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(context);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));

        LinearLayout bar = new LinearLayout(context);
        Button location = new Button(context);
        location.setText("位置");
        location.setOnClickListener(v -> startLocation());
        input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> sendText());
        bar.addView(location);
        bar.addView(input, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(send);
        root.addView(bar);
        inputBar = bar;
        RongContext.getInstance().getPrimaryInputProvider().setEditText(input);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongContext.getInstance().getPrimaryInputProvider().setEditText(input);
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
        if (type == null || list == null) return;
        inputBar.setVisibility(type == ConversationType.SYSTEM ? View.GONE : View.VISIBLE);
        messages.clear();
        messages.addAll(RongIMClient.getInstance().getHistoryMessages(type, targetId));
        adapter.notifyDataSetChanged();
        if (isResumed() && RongIMClient.getInstance().unreadCount(type, targetId) > 0) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
        }
    }

    private void sendText() {
        String text = input.getText().toString();
        if (type == null || text.trim().isEmpty()) return;
        input.setText("");
        RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(text)), null);
    }

    private void startLocation() {
        RongIM.LocationProvider provider = RongContext.getInstance().getLocationProvider();
        if (provider == null || type == null) return;
        final ConversationType sendType = type;
        final String sendTarget = targetId;
        provider.onStartLocation(getActivity(), new RongIM.LocationProvider.LocationCallback() {
            @Override
            public void onSuccess(LocationMessage message) {
                RongIM.getInstance().sendMessage(Message.obtain(sendTarget, sendType, message), null);
            }

            @Override
            public void onFailure(String reason) {
            }
        });
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            final Message message = messages.get(position);
            final MessageContent content = message.getContent();
            final RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
            final IContainerItemProvider.MessageProvider<MessageContent> template =
                    RongContext.getInstance().getTemplate(content.getClass());
            ProviderTag tag = template == null ? null : template.getClass().getAnnotation(ProviderTag.class);
            boolean mine = message.getSenderUserId() != null
                    && message.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId());

            LinearLayout row = new LinearLayout(context);
            row.setPadding(16, 8, 16, 8);
            row.setGravity(tag != null && tag.centerInHorizontal() ? Gravity.CENTER_HORIZONTAL : mine ? Gravity.END : Gravity.START);

            final View body;
            if (template != null) {
                body = template.newView(context, row);
                template.bindView(body, position, content, new UIMessage(message));
            } else {
                body = builtInView(context, content);
            }
            body.setOnClickListener(v -> {
                if (listener != null && listener.onMessageClick(context, v, message)) return;
                if (template != null) template.onItemClick(v, position, content, new UIMessage(message));
                else if (content instanceof TextMessage) {
                    Matcher link = Patterns.WEB_URL.matcher(((TextMessage) content).getContent());
                    if (link.find() && listener != null) listener.onMessageLinkClick(context, link.group());
                }
            });
            body.setOnLongClickListener(v -> {
                if (listener != null && listener.onMessageLongClick(context, v, message)) return true;
                if (template != null) template.onItemLongClick(v, position, content, new UIMessage(message));
                return true;
            });

            if (tag != null && !tag.showPortrait()) {
                row.addView(body);
                return row;
            }
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            UserInfo cached = RongContext.getInstance().getUserInfo(message.getSenderUserId());
            final UserInfo user = cached != null ? cached : new UserInfo(message.getSenderUserId(), message.getSenderUserId(), null);
            TextView name = new TextView(context);
            name.setText(user.getName());
            name.setTextColor(Color.GRAY);
            column.addView(name);
            column.addView(body);
            SimpleDraweeView portrait = new SimpleDraweeView(context);
            if (user.getPortraitUri() != null) portrait.setImageURI(user.getPortraitUri());
            portrait.setBackgroundColor(Color.LTGRAY);
            portrait.setOnClickListener(v -> {
                if (listener != null) listener.onUserPortraitClick(context, type, user);
            });
            portrait.setOnLongClickListener(v -> listener != null && listener.onUserPortraitLongClick(context, type, user));
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            if (mine) {
                row.addView(column);
                row.addView(portrait, size, size);
            } else {
                row.addView(portrait, size, size);
                row.addView(column);
            }
            return row;
        }

        private View builtInView(Context context, MessageContent content) {
            if (content instanceof ImageMessage) {
                ImageMessage image = (ImageMessage) content;
                SimpleDraweeView view = new SimpleDraweeView(context);
                Uri uri = image.getThumUri() != null ? image.getThumUri() : image.getRemoteUri();
                if (uri != null) view.setImageURI(uri);
                view.setBackgroundColor(Color.LTGRAY);
                int size = (int) (120 * context.getResources().getDisplayMetrics().density);
                view.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                return view;
            }
            TextView text = new TextView(context);
            text.setPadding(16, 12, 16, 12);
            text.setBackgroundColor(0xFFE8F0FE);
            text.setTextColor(Color.BLACK);
            text.setText(summary(content));
            return text;
        }
    }

    /** The text that stands for a message: its own text, or its type in brackets. */
    public static CharSequence summary(MessageContent content) {
        IContainerItemProvider.MessageProvider<MessageContent> template = RongContext.getInstance().getTemplate(content.getClass());
        if (template != null) {
            CharSequence s = template.getContentSummary(content);
            return s == null ? "" : s;
        }
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        if (content instanceof LocationMessage) return "[位置] " + ((LocationMessage) content).getPoi();
        if (content instanceof ImageMessage) return "[图片]";
        return "[" + content.getClass().getSimpleName() + "]";
    }
}
