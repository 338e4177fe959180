/*
 * Base for list cells that own a root container and repaint its background when the theme changes.
 * Subclasses inflate their layout into container, and applyTheme picks the dark or light colour
 * resource depending on ThemeManager's alternate-theme flag. setBgColorRes stores the light id and
 * derives the dark id from it. Both getters substitute the global list background whenever a
 * stored id is not positive. getContentView and getView2 both return container, so they give null
 * until a subclass assigns it.
 */
package app.topic.vote.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;

import app.list.item.NoopListItemListener;
import app.util.ThemeManager;
import news.list.topic.TopicListBase;

public abstract class BaseThemedItem extends NoopListItemListener{
    public ViewGroup container;
    public int lightBgColorRes = R.color.global_list_item_background_color;
    public int darkBgColorRes = R.color.global_list_item_background_color;
    public ThemeManager themeHelper;
    public Context context;
    public TopicListBase listener;

    public BaseThemedItem(Context context) {
        themeHelper = ThemeManager.getInstance();
        this.context = context;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Without a container nothing is repainted, but the parent's applyTheme has already run.
        if (container != null) {
            if (themeHelper.usesAlternateTheme()) {
                container.setBackgroundResource(getDarkBgColor());
            } else {
                container.setBackgroundResource(getLightBgColor());
            }
        }
    }

    public void setListener(TopicListBase listener) {
        this.listener = listener;
    }

    /**
     * 设置背景色
     */
    public void setBgColorRes(int bgColor) {
        this.lightBgColorRes = bgColor;
        // A non-positive id also clears the dark colour; both getters then fall back to the
        // global list background.
        if (this.lightBgColorRes > 0) {
            // The dark id is derived from the new light id, so one call keeps both theme modes in
            // step before the next applyTheme.
            this.darkBgColorRes = themeHelper.resolveNightOrDefault(
                    context, lightBgColorRes, R.color.global_list_item_background_color);
        } else {
            this.darkBgColorRes = bgColor;
        }
    }

    public int getLightBgColor() {
        // Example: after setBgColorRes(0), this returns the global list background rather than
        // resource id 0.
        return this.lightBgColorRes > 0 ?
                this.lightBgColorRes : R.color.global_list_item_background_color;
    }

    public int getDarkBgColor() {
        return this.darkBgColorRes > 0 ?
                this.darkBgColorRes : R.color.global_list_item_background_color;
    }

    @Override
    public View getContentView() {
        return container;
    }

    @Override
    public View getView2() {
        return getContentView();
    }
}
