// Stand-in for the chat SDK (written from the app's calls, not from the SDK): the text input of the open
// conversation.
package io.rong.imkit.widget.provider;

import android.widget.EditText;

public class TextInputProvider {
    private EditText editText;

    /** Called by ConversationFragment when its input is shown. */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setEditTextContent(CharSequence content) {
        if (editText == null) return;
        editText.setText(content);
        editText.setSelection(editText.getText().length());
    }
}
