// Replacement for Emojicon (com.rockerhieu.emojicon, not served): a text field for text with
// emoji. Android draws emoji itself, so a plain EditText does it.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {
    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
