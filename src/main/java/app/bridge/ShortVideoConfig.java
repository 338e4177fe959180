/*
 * String keys for short-video settings; SOURCE retention means the annotation itself is dropped at
 * compile time.
 */
package app.bridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShortVideoConfig {
    String PLAY_SHORT_VIDEO = "playshortvideo";
    String AUTO_RESET = "autoreset";
}
