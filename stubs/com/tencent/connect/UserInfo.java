// Stand-in for the QQ SDK (can't be had here): fetches the signed-in QQ user's profile, which
// only exists once a test has called Tencent.signIn.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (Tencent.getSignedInUser() == null || !token.isSessionValid()) {
            listener.onError(new UiError(-1, "not signed in", "QQ未登录"));
            return;
        }
        // Answered before returning here; the QQ SDK fetches over the network first.
        listener.onComplete(Tencent.getSignedInUser());
    }
}
