// Replacement for Emojicon (com.rockerhieu.emojicon, not served): the emoji panel's page; the app
// only listens to it.
package com.rockerhieu.emojicon;

import android.support.v4.app.Fragment;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconGridFragment extends Fragment {
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
