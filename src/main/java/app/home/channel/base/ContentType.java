/*
 * Source-only annotation whose constants name the user, topic and footer content types.
 */
package app.home.channel.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContentType {
    String USER_TYPE = "user";
    String TOPIC_TYPE = "topic";
    String FOOTER_TYPE = "footer";
}
