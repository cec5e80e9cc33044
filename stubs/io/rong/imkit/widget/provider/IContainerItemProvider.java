// Stand-in for the chat SDK (written from the app's calls, not from the SDK): makes and fills the view of
// one message type in the conversation (registered with RongIM.registerMessageTemplate).
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {

    View newView(Context context, ViewGroup group);

    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {

        public abstract void bindView(View v, int position, T content, UIMessage message);

        /** The text that stands for the message in the conversation list. */
        public abstract Spannable getContentSummary(T data);

        public abstract void onItemClick(View view, int position, T content, UIMessage message);

        public abstract void onItemLongClick(View view, int position, T content, UIMessage message);
    }
}
