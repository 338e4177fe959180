package app.channel.topbar;

import android.content.Context;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.channeltab.view.TitleTopBarView;

/**
 * Requirement : 标题内容.
 */
public class TitleTopBar extends TabTopBarStub {

    /**
     * Negative unless the second constructor sets it.
     */
    public int fixedHeight = -1;
    public TitleTopBar(Context context) {
        super(context);
    }

    /**
     * 使用固定的顶部条高度
     */
    public TitleTopBar(Context context, int currentIndex) {
        super(context);
        // Assigned after the super constructor has already run init.
        fixedHeight = currentIndex;
    }

    @Override
    public void init() {
        if (view == null) {
            view = new TitleTopBarView(context);
        }
    }

    @Override
    public void setTitle(String title) {
        if (view instanceof TitleTopBarView) {
            ((TitleTopBarView)view).setTitle(title);

        }
    }

    @Override
    public int getCurrentIndex() {
        // Any non-negative value is returned as is. The resource lookup happens only for a
        // negative height, including the default.
        if (fixedHeight >= 0) {
            return fixedHeight;
        } else {
            return context.getResources().getDimensionPixelSize(R.dimen.app_tab_top_bar_height);
        }
    }
}
