/*
 * Backs a grid of user-center entries: setEntries stores the list, and getView builds or recycles
 * an ItemView per position and fills its icon, title and tip badge. Entries with the "mtree" and
 * "youleyuan" ids are also bound to RedDotManager slots 31 and 32, and the view's red dot is shown
 * or hidden through onStateChanged. A ViewHolder remembers which slot a recycled cell holds so it
 * can be cleared before reuse. reportExposure clears both slots and runs on every setEntries and
 * on release.
 */
package com.tencent.news.ui.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.framework.widget.RedDotView;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.my.model.UserCenterEntry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.article.meta.RedDotManager;
import app.log.upload.UploadLog;
import app.guest.callback.StateCallback;
import app.util.GreyModeUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter  {
    public Context context;
    public ThemeManager themeManager;
    // 我的树 (影响红点收敛的逻辑)
    public static final String MTREE_ID = "mtree";
    // 有乐园 (影响红点收敛的逻辑)
    public static final String YOULEYUAN_ID = "youleyuan";

    /**
     * 上次显示的Entry
     */
    public List<UserCenterEntry> entries;

    public MyGridViewAdapter(final Context context) {
        this.context = context;
        themeManager = ThemeManager.getInstance();
    }

    @Override
    public int getCount() {
        return entries == null ? 0 : entries.size();
    }

    @Override
    public Object getItem(final int position) {
        // With no list set, getItem returns null for any position instead of throwing.
        return entries == null ? null : entries.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Item ids are the positions themselves, so an id follows the slot, not the entry, when
        // the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // New cells are ItemView instances whose layout is inflated in their constructor; the
        // holder caches the same child views so recycled cells skip findViewById.
        if (null == convertView) {
            convertView = new ItemView(context);
            holder = new ViewHolder();
            holder.iconContainer = (FrameLayout) convertView.findViewById(R.id.fl_icon);
            holder.icon = (AsyncImageView) convertView.findViewById(R.id.iv_icon);
            holder.iconName = (TextView) convertView.findViewById(R.id.tv_icon_name);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.redDot = (RedDotView) convertView.findViewById(R.id.rtv_red_dot);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

		// Android only calls getView while getCount is above zero, and getCount is zero for a null
		// list, so entries is non-null here.
		final UserCenterEntry entry = entries.get(position);
		if(entry != null){
            holder.icon.setUrl(entry.switchIconDay, ImageType.SMALL_IMAGE, R.drawable.default_small_logo);
            // An empty title is set explicitly to "" so a recycled cell does not keep the previous
            // entry's name.
            if (!StringUtils.isEmpty(entry.switchTitle)) {
                holder.name.setText(entry.switchTitle);
            } else {
                holder.name.setText("");
            }
            bindTips(holder.iconName, entry);
            bindReport(holder, convertView, entry);
		}
        // Runs for every position, null entries included, with the position doubling as the item
        // id.
        ClickReporter.getInstance()
                .onItemBound(position, convertView, parent, getItemId(position));
        return convertView;
    }

    /**
     * exposed and entryId record which red-dot slot this cell was last bound to, so bindReport can
     * clear it when the cell is reused for another entry.
     */
    public class ViewHolder {
        /**
         * 模块名称
         */
        public TextView name;
        /**
         * 图标容器
         */
        public FrameLayout iconContainer;
        /**
         * 图标
         */
        public AsyncImageView icon;
        /**
         * 图标上的提示文字
         */
        public TextView iconName;
        /**
         * 是否已经被曝光
         */
        public boolean exposed = false;
        /**
         * 模块Id
         */
        public String entryId;

        public RedDotView redDot;
    }

    /**
     * Inflates the grid item layout into itself and, as a StateCallback, shows or hides its red
     * dot when onStateChanged reports a new state.
     */
    public static class ItemView extends FrameLayout implements StateCallback {

        public FrameLayout iconContainer;
        public AsyncImageView icon;
        public TextView iconName;
        public TextView name;
        public RedDotView redDot;

        public ItemView(@NonNull Context context) {
            this(context, null);
        }

        public ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView(context);
        }

        private void initView(Context context) {
            LayoutInflater.from(context).inflate(R.layout.layout_usercenter_gridview_item, this, true);
            iconContainer = (FrameLayout) findViewById(R.id.fl_icon);
            icon = (AsyncImageView) findViewById(R.id.iv_icon);
            iconName = (TextView) findViewById(R.id.tv_icon_name);
            name = (TextView) findViewById(R.id.tv_name);
            redDot = (RedDotView) findViewById(R.id.rtv_red_dot);
            // The dot starts hidden, stroked and with radius D5; only onStateChanged makes it
            // visible.
            redDot.setDotEnabled(false);
            redDot.setNeedStroke(true);
            redDot.setRadius(context.getResources().getDimensionPixelSize(R.dimen.D5));
            redDot.setVisibility(GONE);
        }

        @Override
        public void onStateChanged(boolean isRddot, int currentCount, boolean isSub, RedDotManager.RedDotNode node) {
            // Shown only for a red-dot state with a positive count; for example isRddot true with
            // count 0 still hides it.
            if (isRddot && currentCount > 0) {
                redDot.setVisibility(VISIBLE);
                redDot.updatePaint();
                redDot.invalidate();
            } else {
                redDot.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置数据
     */
    public void setEntries(final List<UserCenterEntry> entries) {
        // A null list is ignored, so the adapter keeps showing what it had.
        if (entries == null) {
            return;
        }
        // When a different list is already held, that list object is cleared and refilled with the
        // new items, so the caller's new list is copied and whoever passed the old one sees it
        // change; passing the same list again just reassigns it.
        if (this.entries != null && this.entries != entries) {
            this.entries.clear();
            this.entries.addAll(entries);
        } else {
            this.entries = entries;
        }
        // Clearing both slots before notifyDataSetChanged means getView rebinds slots 31 and 32
        // only for the cells that now show those entries.
        reportExposure();
        notifyDataSetChanged();
    }

    private void bindReport(final ViewHolder holder, final View root, final UserCenterEntry entry) {
        // Undo first: a reused cell bound to a slot is cleared and marked unexposed. For example,
        // a cell that showed "mtree" and now shows "youleyuan" clears slot 31 here, then binds
        // slot 32 below and sets entryId to "youleyuan".
        if (holder.exposed && !TextUtils.isEmpty(holder.entryId)) {
            if (MTREE_ID.equals(holder.entryId)) {
                RedDotManager.getInstance().clearView(31);
            } else if (YOULEYUAN_ID.equals(holder.entryId)) {
                RedDotManager.getInstance().clearView(32);
            }
            holder.exposed = false;
        }

        if (entry != null) {
            if (MTREE_ID.equals(entry.id)) {
                // root is the ItemView, which implements StateCallback; entries with any other id
                // bind nothing and leave exposed false.
                RedDotManager.getInstance().bindView(31, root);
                holder.entryId = entry.id;
                holder.exposed = true;
            } else if (YOULEYUAN_ID.equals(entry.id)) {
                RedDotManager.getInstance().bindView(32, root);
                holder.entryId = entry.id;
                holder.exposed = true;
            }
        }
    }


    private void bindTips(TextView tipsView, UserCenterEntry entry) {
        if (tipsView == null || entry == null) {
            return;
        }

        // Empty tip text hides the badge; otherwise it gets white text and a background tinted
        // with the entry's color.
        if(StringUtils.isEmpty(entry.switchTips)){
            tipsView.setVisibility(View.GONE);
        }else {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(entry.switchTips);
            themeManager.setTextColor(context, tipsView, R.color.white);
            String color = "#ff6067";
            // switchTipsColor comes without the hash, so "00ff00" becomes "#00ff00"; with none
            // given, "#ff6067" is used.
            if (!StringUtils.isEmpty(entry.switchTipsColor)) {
                color = "#" + entry.switchTipsColor;
            }

            // mutate() gives this badge its own drawable state, so tinting it does not change
            // other drawables loaded from the same resource.
            Drawable drawable = context.getResources().getDrawable(R.drawable.usercenter_icon_tips_bg).mutate();
            if(drawable instanceof GradientDrawable){
                GradientDrawable gradientDrawable;
                // Color.parseColor throws IllegalArgumentException on a malformed value; the
                // warning is logged and the badge keeps whatever background it had.
                try {
                    gradientDrawable = (GradientDrawable) drawable;
                    gradientDrawable.setColor(GreyModeUtil.applyGreyColor(Color.parseColor(color)));
                    tipsView.setBackgroundDrawable(gradientDrawable);
                } catch (Exception e) {
                    UploadLog.logWarning("UserCenterGrid", "parse color is wrong : " + color);
                    e.printStackTrace();
                }
            }else {
                tipsView.setBackgroundDrawable(GreyModeUtil.applyGreyDrawable(drawable));
            }
        }
    }

    /**
     * 收敛红点
     */
    public void reportExposure() {
        // setEntries and release both call this to clear the two red-dot slots bound by
        // bindReport.
        RedDotManager.getInstance().clearView(32);
        RedDotManager.getInstance().clearView(31);
    }

    /**
     * Lets go of the red dot views this grid bound.
     */
    public void release() {
        reportExposure();
    }
}
