/*
 * Base for timeline entries that are built as plain view wrappers rather than list view holders.
 * The constructor inflates the subclass's layout and then calls findViews; bindData stores the
 * entry and position, fills the time and description views and reapplies the theme. Subclasses
 * supply getLayoutId and may extend findViews and bindData, calling super first so the shared
 * views exist and are filled.
 */
package app.special.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoChannel;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.speciallist.model.EventTimeLine;

import app.util.ThemeManager;

public abstract class TimeLineItemBase {
    public EventTimeLine mTimeLine;
    public ViewGroup mLayoutView;
    public TextView mTimeTv;
    public TextView mDescTv;
    public Context mContext;
    public ThemeManager mTheme;
    public ImageView mLeftAbove;
    public ImageView mLeftICon;
    public int mPosition;

    public TimeLineItemBase(Context context) {
        mContext = context;
        // getLayoutId and isFullWidth run before the subclass constructor, so their overrides must
        // not read subclass fields. The new FrameLayout only supplies layout params; with
        // isFullWidth false the inflated root itself is returned, not the frame.
        mLayoutView = (ViewGroup) LayoutInflater.from(mContext).inflate(getLayoutId(), new FrameLayout(context),isFullWidth());
        mTheme = ThemeManager.getInstance();
        findViews();
    }

    public void bindData(EventTimeLine item, int pos){
        mPosition = pos;
        mTimeLine = item;
        mTimeTv.setText(getContextText(item));
        mDescTv.setText(getDescText(item));
        CustomTextView.refreshTextSize(mDescTv);
        applyTheme();
    }
    public String getContextText(EventTimeLine item){
        // A null item yields an empty string instead of throwing.
        return (item == null ? "" :item.getTime());
    }
    public String getDescText(EventTimeLine item){
        return (item == null ? "" :item.getDesc());
    }

    public boolean isFullWidth(){
        return false;
    }

    public View getRootView() {
        return mLayoutView;
    }

    public void findViews() {
        mTimeTv = (TextView) mLayoutView.findViewById(R.id.tv_time_topic_context);
        mDescTv = (TextView) mLayoutView.findViewById(R.id.desc_text);
        mLeftAbove = (ImageView) mLayoutView.findViewById(R.id.iv_time_left_above);
        mLeftICon = (ImageView) mLayoutView.findViewById(R.id.iv_time_left);
    }

    public Item buildItem() {
        // Never returns null: when the entry has a video, the Item carries it inside a new
        // VideoChannel; otherwise an empty Item is returned.
        if (mTimeLine != null && mTimeLine.video != null) {
            Item item = new Item();
            VideoChannel videoChannel = new VideoChannel();
            videoChannel.video= mTimeLine.video;
            item.video_channel = videoChannel;
            return item;
        }
        return new Item();
    }

    public void applyTheme(){
        // Views lacking the current theme tag are left unstyled.
        if (!ThemeManager.hasCurrentThemeTag(mLayoutView)){
            return;
        }
        mTheme.setViewBackgroundColor(mContext,mLayoutView, R.color.webview_bg_color);
        mTheme.setViewBackgroundColor(mContext,mLeftAbove, R.color.color_d8d8d8);
        mTheme.setViewBackgroundForMode((View) mLeftICon, R.drawable.topic_context_tima_left_bg,R.drawable.topic_context_tima_left_bg);

        mTheme.setTextColor(mContext,mTimeTv, R.color.color_818181);
        mTheme.setTextColor(mContext,mDescTv, R.color.color_111111);
    }

    public abstract int getLayoutId();
}
