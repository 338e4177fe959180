/*
 * Base content view for live channel pages. It wraps the subclass layout in a full-size
 * FrameLayout that is offset below the channel bar and the status bar, and it enables layout
 * inflation by default through an overridable hook.
 */
package live.shortvideo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.news.R;

import app.channel.content.AbsChannelContentView;
import app.player.tips.VideoReportHelper;
import app.util.MobileUtil;

public abstract class LiveFragmentBase extends AbsChannelContentView implements LiveChannelHost {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View layout = inflater.inflate(getLayoutResID(), null);
        FrameLayout parent = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // The top margin adds the channel bar height to the status bar height, so the content
        // starts below both.
        layoutParams.topMargin = MobileUtil.getDimensionPixelSize2(R.dimen.channel_bar_layout_height)
                + VideoReportHelper.getStatusBarHeight(getContext());
        parent.addView(layout, layoutParams);
        return parent;
    }

    @Override
    public boolean useLayoutInflater() {
        // Subclasses change this by overriding isLayoutInflaterEnabled, which returns true here.
        return isLayoutInflaterEnabled();
    }

    public void onTabChanged(int index) {

    }

    public void onScrolled(int state, float scrollY, int status) {

    }
    public boolean isLayoutInflaterEnabled() {
        return true;
    }
}
