package app.base.core.media.player;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The scroller a ViewPagerEx puts in place of ViewPager's own, built with the pager's
 * interpolator; a banner can fix the length of its page flips.
 */
public class ViewPagerScroller extends Scroller {

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Page flips take this many milliseconds when set (above 0), whatever the pager asks for.
     */
    public int fixedDuration;

    public void setDuration(int duration) {
        this.fixedDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, fixedDuration > 0 ? fixedDuration : duration);
    }
}
