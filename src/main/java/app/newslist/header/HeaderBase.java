/*
 * Base for list header views: subclasses must fade their mask and text and resize their image from
 * a width and height.
 */
package app.newslist.header;

import android.content.Context;

import app.news.list.item.BaseNewsListItem;

public abstract class HeaderBase extends BaseNewsListItem
{
    public HeaderBase(final Context context) {
        super(context);
    }
    
    public abstract void setMaskAlpha(final float p0);
    
    public abstract void setTextAlpha(final float p0);
    
    public abstract void updateAspectRatio(final int p0, final int p1);
    
    /**
     * No-op by default, for headers without text to resize.
     */
    public void updateTextSize() {
    }
}
