/*
 * Background task that checks whether the manager's guide view can show for this vid, and if so
 * posts an AddExtraViewRunnable so the view is added and shown on the UI thread.
 */
package news.detail.content;

import android.widget.RelativeLayout;

import com.tencent.news.system.Application;

import app.thread.NamedTask;

/**
 * 显示额外的view
 */
public class ShowExtraViewTask extends NamedTask {

    public final DetailContentManager manager;
    public final String vid;
    public final RelativeLayout.LayoutParams params;

    public ShowExtraViewTask( DetailContentManager manager, String vid, RelativeLayout.LayoutParams params) {
        super();
        this.manager = manager;
        this.vid = vid;
        this.params = params;
      }

    @Override
    public void run() {

        if (manager.commonGuideView.canShow(vid)) {
            Application.getInstance().runOnUIThread(new AddExtraViewRunnable(this));
         }
    }
}
