// Stand-in for the chat SDK (written from the app's calls, not from the SDK): string helper.
package io.rong.common;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
