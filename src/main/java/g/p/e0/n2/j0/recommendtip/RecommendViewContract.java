/*
 * Interfaces for the recommendation tip: a content view with text, image, color and button
 * setters, a presenter that binds, shows and dismisses it, and a switch listener that reports its
 * result through RecommendResultCallback.
 */
package g.p.e0.n2.j0.recommendtip;

import android.view.View;

import app.util.ClickUtils;

public interface RecommendViewContract {

    interface RecommendContentView {

        void setRecommendContent(String content);

        void setOnAllowListener(ClickUtils.SingleClickListener singleClickListener);

        void setOnDisallowListener(ClickUtils.SingleClickListener singleClickListener);

        void setRootBackgroundColor(int color);

        void setTopImageUrl(String url);
    }

    interface RecommendPresenter {
        void bind(View view, String channelId, String channelName);

        void dismiss();

        String getChannelId();

        void setViewListener(RecommendContentView recommendContentView);

        void show();

        /**
         * RecommendView extends RecommendContentView, so a RecommendView argument selects this
         * overload as the more specific one.
         */
        void setViewListener(RecommendView recommendView);
    }

    public interface RecommendSwitchListener {

        void onSwitch(boolean isRecommend, RecommendResultCallback callback);
    }

    /**
     * The tip view the presenter drives, as the main channel's tip names it.
     */
    interface RecommendView extends RecommendContentView {
    }
}
