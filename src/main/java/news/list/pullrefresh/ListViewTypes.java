/*
 * Integer codes for a pull-to-refresh list's screen state and footer state. The groups share
 * values 0, 2 and 3, so a code is meaningful only within its group.
 */
package news.list.pullrefresh;

public class ListViewTypes {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_ERROR = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_EMPTY = 5;
    public static final int STATE_MANUAL_MESSAGE = 6;

    public static final int FOOTER_NONE = 0;
    public static final int FOOTER_HAVE_MORE = 1;
    public static final int FOOTER_NO_MORE = 2;
    public static final int FOOTER_LOADING = 3;
    public static final int FOOTER_ERROR = 4;
}
