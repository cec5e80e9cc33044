// Replacement for Emojicon (com.rockerhieu.emojicon, not served): the emoji panel; the app only
// listens to it.
package com.rockerhieu.emojicon;

import android.support.v4.app.Fragment;
import android.view.View;

public class EmojiconsFragment extends Fragment {
    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }
}
