/*
 * Event name strings, of which only EV_LIST_REFRESH uses the ev_ prefix.
 */
package app.report.keys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EventNames {
    String EV_LIST_REFRESH = "ev_list_refresh";
    String SHARE_CLICK = "share_click";
    String PUSH_SUCCESS = "push_success";
}
