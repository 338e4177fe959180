/*
 * Annotation kept only in source and unavailable at runtime through reflection.
 */
package list.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ListEventMarker {
}
