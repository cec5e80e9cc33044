// Stand-in for the chat SDK (written from the app's calls, not from the SDK): names a message type on the wire.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    String value();

    /**
     * Nothing reads flag in this stub, unlike the SDK.
     */
    int flag() default 0;
}
