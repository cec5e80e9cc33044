/*
 * Hosts RongCloud's ConversationListFragment as a child fragment inside the message page layout.
 */
package com.taltarel.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltarel.find.R;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * 消息页: 聊天会话列表, 点击打开会话
 */
public class MessageFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_message, container, false);
        // After recreation the child manager restores the old list fragment. Adding one only when
        // the container is empty avoids stacking a second copy.
        if (getChildFragmentManager().findFragmentById(R.id.container_conversationlist) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.container_conversationlist, new ConversationListFragment()).commit();
        }
        return view;
    }
}
