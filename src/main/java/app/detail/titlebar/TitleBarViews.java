/*
 * Plain container of the title bar's view references, which DarkModeTitleBarController.bindViews
 * copies into its own fields.
 */
package app.detail.titlebar;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleBarViews {
    public TextView titleView;
    public ImageButton backButton;

    public ImageView shadowView;
    public RelativeLayout titleContainer;
    public LinearLayout actionContainer;
}
