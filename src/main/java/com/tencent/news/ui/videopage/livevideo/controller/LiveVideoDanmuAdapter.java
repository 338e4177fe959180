/*
 * Backs a pull-refresh ListView of live-video danmu rows, keeping them as VideoEntry objects in
 * the items list in display order. Each row gets one of eight ItemType ids, chosen from the
 * full-screen flag, the live flag, a videoId of -2 and the entry's valid flag; getView then builds
 * that row from a matching layout. New danmu come in through onDanmuReady, which adds them on the
 * UI thread and either scrolls to the bottom or shows the foot tips. The two scroll callbacks keep
 * isScrolledAway current, and onDanmuReady reads it to choose between those two actions. The bulk
 * add, insert and clear methods change items without notifying the list.
 */
package com.tencent.news.ui.videopage.livevideo.controller;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshListView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.pullrefresh.PullRefreshListView;
import com.tencent.news.ui.videopage.livevideo.view.RoseCommentFootTips;

import androidx.annotation.NonNull;

import app.news.core.video.floatvideo.danmu.BaseDanmuPublisher;
import app.live.util.LiveItemHelper;
import app.list.adapter.NullSafeBaseAdapter;
import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;
import app.video.livepage.CommentUserHelper;
import app.tab.model.video.VideoEntry;
import app.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播弹幕Adapter.
 *
 */
public class LiveVideoDanmuAdapter extends NullSafeBaseAdapter implements BaseDanmuPublisher.DanmuListener, AbsPullRefreshListView.OnScrollPositionListener{

    public final int noPosition = -1;
    public Context context;
    public Item item;

    public String logTag = "LiveVideoDanmuAdapter";

    /**
     * Backing store for every row; getCount, getItem and the id lookups all read this list
     * directly, so its order is the on-screen order.
     */
    public ArrayList<VideoEntry> items = new ArrayList<>();

    /**
     * Written by both scroll callbacks and read by onDanmuReady: when true, a new danmu shows the
     * foot tips instead of pulling the list to the bottom.
     */
    public boolean isScrolledAway = false;
    public boolean isFullMode;
    public boolean isLiveMode = false;

    /**
     * Converted from 35dp once, when the adapter is built; it is used as both the width and the
     * height passed to the avatar loader.
     */
    public int avatarSize = DeviceConfig.dpToPx(35);
    public int iconWidth = avatarSize;
    public int iconHeight = avatarSize;

    public RoseCommentFootTips footTips;

    //文字长度最大像素

    public int nickMaxWidth = DeviceConfig.getScreenWidth() / 3;

    public PullRefreshListView listView;

    public static final int MODE_SCROLL = 1;
    public static final int MODE_NONE = 0;
    /**
     * Starts at -1, which matches neither MODE_SCROLL nor MODE_NONE; onDanmuReady scrolls or shows
     * tips only after this is set to MODE_SCROLL, through setScrollMode or setCommentType.
     */
    public int scrollMode = -1;
    /**
     * Set true by each new danmu in onDanmuReady; only setHasNew clears it, and clearPending reads
     * it without resetting it.
     */
    public boolean hasNew = false;

    public ReplyListener replyListener;

    /**
     * Derives isLiveMode from the item: it is live only when LiveItemHelper reports live video
     * type 1, and that flag picks the LIVE or PGC half-screen row types.
     */
    public LiveVideoDanmuAdapter(Context context, PullRefreshListView listView, RoseCommentFootTips footTips, boolean isFullMode, Item media) {
        this.context = context;
        this.listView = listView;
        this.footTips = footTips;
        this.isFullMode = isFullMode;
        this.item = media;
        isLiveMode = 1 == LiveItemHelper.getLiveVideoType(item);
    }

    /**
     * Takes the live flag directly and leaves item null; nothing else in this class reads item
     * after construction.
     */
    public LiveVideoDanmuAdapter(Context context, PullRefreshListView listView, RoseCommentFootTips footTips, boolean isFullMode, boolean isLiveMode) {
        this.context = context;
        this.listView = listView;
        this.footTips = footTips;
        this.isFullMode = isFullMode;
        this.isLiveMode = isLiveMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null for any index outside items, so callers such as getItemId and getView can probe
     * positions past the end without an exception.
     */
    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Uses the entry's videoId as the row id; out-of-range positions give 0.
     */
    @Override
    public long getItemId(int position) {
        VideoEntry item = (VideoEntry) getItem(position);
        return (item != null) ? item.videoId : 0;
    }

    /**
     * Out-of-range positions fall back to FULL_WELCOME. Example: with isFullMode false and
     * isLiveMode true, a valid entry gives HALF_MINE_LIVE (3), an entry that is not valid gives
     * HALF_OTHER_LIVE (6), and videoId -2 gives HALF_WELCOME (1) whatever its valid flag.
     */
    @Override
    public int getItemViewType(int position) {
        VideoEntry item = (VideoEntry) getItem(position);
        int viewType = ItemType.FULL_WELCOME.getId();
        if (null != item) {
            if (item.videoId == -2) {
                viewType = (isFullMode ? ItemType.FULL_WELCOME.getId() : ItemType.HALF_WELCOME.getId());
            } else if (item.valid) {
                viewType = (isFullMode ? ItemType.FULL_MINE.getId() : (isLiveMode ? ItemType.HALF_MINE_LIVE.getId() : ItemType.HALF_MINE_PGC.getId()));
            } else {
                viewType = (isFullMode ? ItemType.FULL_OTHER.getId() : (isLiveMode ? ItemType.HALF_OTHER_LIVE.getId() : ItemType.HALF_OTHER_PGC.getId()));
            }
        }
        return viewType;
    }

    /**
     * When getItem returns null, a bare empty View is returned. Because ListView only recycles
     * views within one view type, each create method can cast the convertView tag to the type it
     * set itself.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoEntry item = (VideoEntry) getItem(position);
        View view = new View(context);
        if (null != item) {
            int type = getItemViewType(position);
            if (ItemType.FULL_WELCOME.getId() == type) {
                view = createFullWelcomeView(item, convertView, parent);
            } else if (ItemType.HALF_WELCOME.getId() == type) {
                view = createHalfWelcomeView(item, convertView, parent);
            } else if (ItemType.FULL_MINE.getId() == type) {
                view = createFullSelfView(item, convertView, parent);
            } else if (ItemType.HALF_MINE_LIVE.getId() == type) {
                view = createRightView(item, convertView, parent);
            } else if (ItemType.HALF_MINE_PGC.getId() == type) {
                view = createRightView(item, convertView, parent);
            } else if (ItemType.FULL_OTHER.getId() == type) {
                view = createFullOtherView(item, convertView, parent);
            } else if (ItemType.HALF_OTHER_LIVE.getId() == type) {
                view = createLeftView(item, convertView, parent);
            } else {
                view = createLeftView(item, convertView, parent);
            }
        }
        // Reports the row to the click reporter on every bind, including rows with no entry.
        ClickReporter.getInstance().reportItemClick(position, convertView, parent, getItemId(position));
        return view;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
    }

    /**
     * Runs the whole update through runOnUIThread, so the list change, notifyDataSetChanged and
     * the scroll all happen on the thread that owns the ListView.
     */
    @Override
    public void onDanmuReady(VideoEntry item) {
        Application.getInstance().runOnUIThread(new Runnable() {

            @Override
            public void run() {
                // The duplicate test is List.contains, so it depends on VideoEntry equality; an
                // entry already present is dropped with no notify and no scroll.
                if (!items.contains(item)) {
                    items.add(item);
                    hasNew = true;
                    notifyDataSetChanged();
                    if (MODE_SCROLL == scrollMode) {
                        if (!isScrolledAway) {
                            // Adds the header count to the new size. Example: 5 items after the
                            // add and 1 header give position 6, which is both the scroll target
                            // and the value sent to scrollListener.
                            int position = getCount() + listView.getHeaderViewsCount();
                            listView.smoothScrollToPosition(position);
                            if (scrollListener != null) {
                                scrollListener.onDanmuPosition(position);
                            }
                        } else {
                            // The user is reading older rows, so the list is left where it is and
                            // the foot tips signal that new danmu arrived.
                            if (footTips != null) {
                                footTips.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Returns 8; the ItemType ids run 0 to 7, which keeps each one inside the range ListView
     * accepts for view types.
     */
    @Override
    public int getViewTypeCount() {
        return ItemType.values().length;
    }

    /**
     * On a fresh inflate it fills a ViewHolder once and stores it as the tag; a recycled view
     * reuses that holder. Both paths rebind the entry and reapply the bubble style.
     */
    public View createLeftView(VideoEntry item, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.danmu_list_cell_item_left, parent, false);
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.left_live_video_inner_layout);
            ViewHolder holder = new ViewHolder();
            initLeftHolder(holder, convertView);
            bindLeftItem(holder, item);
            styleLeftLayout(layout, false);
            convertView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            bindLeftItem(holder, item);
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.left_live_video_inner_layout);
            styleLeftLayout(layout, false);
        }
        // Only rows built here get click and long-click handlers; rows from createRightView get
        // none.
        View layout = convertView.findViewById(R.id.left_live_video_outer_layout);
        bindClickListeners(layout, item);
        return convertView;
    }

    /**
     * Caches the three child views of a left or right bubble row so rebinding skips findViewById.
     */
    public class ViewHolder {
        public RoundedAsyncImageView icon;
        public TextView nick;
        public TextView content;
    }

    /**
     * Same inflate-or-reuse flow as createLeftView, with the right-hand layout and ids; it serves
     * both HALF_MINE_LIVE and HALF_MINE_PGC.
     */
    public View createRightView(VideoEntry item, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.danmu_list_cell_item_right, parent, false);
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.right_live_video_inner_layout);
            ViewHolder holder = new ViewHolder();
            initRightHolder(holder, convertView);
            bindRightItem(holder, item);
            styleRightLayout(layout, false);
            convertView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            bindRightItem(holder, item);
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.right_live_video_inner_layout);
            styleRightLayout(layout, false);
        }
        return convertView;
    }

    /**
     * The ids double as ListView view types, so they must stay unique and within 0 to
     * values().length - 1.
     */
    public enum ItemType {
        FULL_WELCOME(0),
        HALF_WELCOME(1),
        FULL_MINE(2),
        HALF_MINE_LIVE(3),
        HALF_MINE_PGC(4),
        FULL_OTHER(5),
        HALF_OTHER_LIVE(6),
        HALF_OTHER_PGC(7);

        public int id;

        private ItemType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * The view's tag is the TextView itself, not a ViewHolder; it shows the raw desc and has no
     * nickname span.
     */
    private View createFullWelcomeView(VideoEntry item, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.danmu_list_cell_full_item, parent, false);
            TextView text = (TextView) convertView.findViewById(R.id.danmu_content);
            text.setText(item.desc);
            convertView.setTag(text);
        } else {
            TextView text = (TextView) convertView.getTag();
            text.setText(item.desc);
        }
        return convertView;
    }

    /**
     * Uses the half-screen welcome layout and also tags the TextView directly.
     */
    private View createHalfWelcomeView(VideoEntry item, View convertView, ViewGroup parent) {
        TextView text = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.danmu_list_cell_item_welcome, parent, false);
            text = (TextView) convertView.findViewById(R.id.danmu_content);
            text.setText(item.desc);
            convertView.setTag(text);
        } else {
            text = (TextView) convertView.getTag();
            text.setText(item.desc);
        }
        // Background and text colour are reapplied after both branches, so a recycled view always
        // gets this style.
        text.setBackgroundResource(R.drawable.danmu_welcome_background);
        text.setTextColor(context.getResources().getColor(R.color.kk_dark_album_size_text_color));
        return convertView;
    }
    /**
     * Uses the full-screen self layout and shows the nickname-plus-text span built by
     * buildDanmuText.
     */
    private View createFullSelfView(VideoEntry item, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.danmu_list_cell_full_item_self, parent, false);
            TextView text = (TextView) convertView.findViewById(R.id.danmu_content);
            text.setText(buildDanmuText(item.cover, item.desc));
            convertView.setTag(text);
        } else {
            TextView text = (TextView) convertView.getTag();
            text.setText(buildDanmuText(item.cover, item.desc));
        }
        return convertView;
    }

    /**
     * Inflates the same layout as createFullWelcomeView but fills it with the styled nickname and
     * text.
     */
    private View createFullOtherView(VideoEntry item, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.danmu_list_cell_full_item, parent, false);
            TextView text = (TextView) convertView.findViewById(R.id.danmu_content);
            text.setText(buildDanmuText(item.cover, item.desc));
            convertView.setTag(text);
        } else {
            TextView text = (TextView) convertView.getTag();
            text.setText(buildDanmuText(item.cover, item.desc));
        }
        return convertView;
    }

    //用户昵称着色，正文显示为白色
    private SpannableStringBuilder buildDanmuText(String nickName, String desc) {
        // Example: nick "abc" and desc "hi" give "abc hi"; the nick colour covers 0 to 3 and white
        // covers 4 to 6. An empty nickname falls back to the placeholder name before the lengths
        // are measured.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String nick;
        if (TextUtils.isEmpty(nickName)) {
            nick = "示例用户";
        } else {
            nick = nickName;
        }
        int nickLength = nick.length();
        sb.append(nick);
        sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_danmu_full_screen_nick_color)), 0, nickLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sb.append(" ").append(desc);
        // Starts at nickLength + 1 to skip the separating space, so only desc is coloured white.
        sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), nickLength + 1, sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return sb;
    }

    private void initLeftHolder(ViewHolder holder, View rootView) {
        if (null == holder || null == rootView) {
            return;
        }
        holder.icon = (RoundedAsyncImageView) rootView.findViewById(R.id.left_live_user_icon);
        holder.nick = (TextView) rootView.findViewById(R.id.left_live_user_nick);
        // Caps the nickname at a third of the screen width measured at construction.
        holder.nick.setMaxWidth(nickMaxWidth);
        holder.content = (TextView) rootView.findViewById(R.id.left_danmu_content);
    }

    private void bindLeftItem(ViewHolder holder, VideoEntry item) {
        // The avatar is loaded from the entry through CommentUserHelper at the fixed icon size; an
        // empty cover shows the placeholder nickname.
        CommentUserHelper.loadDefaultAvatar(holder.icon, iconWidth, iconHeight, item);
        // 昵称显示区域
        if (!TextUtils.isEmpty(item.cover)) {
            holder.nick.setText(item.cover);
        } else {
            holder.nick.setText("示例用户");
        }
        //正文
        holder.content.setText(item.desc);
    }

    private void initRightHolder(ViewHolder holder, View rootView) {
        if (null == holder || null == rootView) {
            return;
        }
        holder.icon = (RoundedAsyncImageView) rootView.findViewById(R.id.right_live_user_icon);
        holder.nick = (TextView) rootView.findViewById(R.id.right_live_user_nick);
        holder.nick.setMaxWidth(nickMaxWidth);
        holder.content = (TextView) rootView.findViewById(R.id.right_danmu_content);
    }

    private void bindRightItem(ViewHolder holder, VideoEntry item) {
        CommentUserHelper.loadDefaultAvatar(holder.icon, iconWidth, iconHeight, item);
        // 昵称显示区域
        if (!TextUtils.isEmpty(item.cover)) {
            holder.nick.setText(item.cover);
        } else {
            holder.nick.setText("示例用户");
        }
        //正文
        holder.content.setText(item.desc);
    }

    /**
     * Colours the left bubble on every bind; a null layout is skipped.
     */
    private void styleLeftLayout(LinearLayout listItemLayout, boolean isList) {
        if (null == listItemLayout) {
            return;
        }
        listItemLayout.setBackgroundResource(R.drawable.message_bg_dialog_other);
        TextView nick = (TextView) listItemLayout.findViewById(R.id.left_live_user_nick);
        nick.setTextColor(context.getResources().getColor(R.color.text_color_898989));
        TextView content = (TextView) listItemLayout.findViewById(R.id.left_danmu_content);
        content.setTextColor(context.getResources().getColor(R.color.text_color_282828));
    }

    /**
     * Same styling as styleLeftLayout for the right-hand bubble and its child ids.
     */
    private void styleRightLayout(LinearLayout listItemLayout, boolean isList) {
        listItemLayout.setBackgroundResource(R.drawable.message_bg_dialog_me);
        TextView nick = (TextView) listItemLayout.findViewById(R.id.right_live_user_nick);
        nick.setTextColor(context.getResources().getColor(R.color.text_color_898989));
        TextView content = (TextView) listItemLayout.findViewById(R.id.right_danmu_content);
        content.setTextColor(context.getResources().getColor(R.color.text_color_282828));
    }

    /**
     * Scans the whole list and keeps the last positive videoId. Example: ids -2, 5, 9, 0 give "9";
     * an empty list or one with no positive id gives "".
     */
    public String getLastId(){
        String lastId = "";
        if (CollectionUtils2.isEmpty(items)) {
            return lastId;
        }
        for (VideoEntry item : items) {
            if (item.videoId > 0) {
                lastId = String.valueOf(item.videoId);
            }
        }
        return lastId;
    }

    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    /**
     * Reports whether a danmu arrived since hasNew was last cleared; it does not clear the flag.
     */
    public boolean clearPending() {
        return hasNew;
    }

    public interface ReplyListener {
        void onReply(View v, Bundle bundle, VideoEntry item);
        void onReplyLongClick(View v, Bundle bundle, VideoEntry item);
    }

    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    /**
     * Both handlers capture item and the chosen nickname at bind time, and pass a Bundle with the
     * "回复" hint and the " @" reply target to replyListener.
     */
    private void bindClickListeners(@NonNull final View root, final VideoEntry item) {
        if (null == root || null == item) {
            return;
        }
        // Falls back to the same placeholder name shown in the row, so the hint matches what the
        // user sees.
        final String fontNick;
        if (!TextUtils.isEmpty(item.cover)) {
            fontNick = item.cover;
        } else {
            fontNick = "示例用户";
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(fontNick)) {
                    bundle.putString("live_danmu_hint_key", "回复" + fontNick + ":");
                    bundle.putString("live_danmu_replyto_key", " @" + fontNick);
                }
                if (null != replyListener) {
                    replyListener.onReply(v, bundle, item);
                }
                // The click is reported even when no replyListener is set.
                ClickReporter.getInstance().reportViewClick(v);
            }
        });

        // Returning true consumes the long press, so the short-click handler does not fire for the
        // same touch.
        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(fontNick)) {
                    bundle.putString("live_danmu_hint_key", "回复" + fontNick + ":");
                    bundle.putString("live_danmu_replyto_key", " @" + fontNick);
                }
                if (null != replyListener) {
                    replyListener.onReplyLongClick(v, bundle, item);
                }
                return true;
            }
        });
    }

    /**
     * Checked only once scrolling stops. Example: 10 items and 1 header put the last item at
     * position 10; a last visible position of 9 marks the list as scrolled away and shows the foot
     * tips.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() < (getCount() - 1) + listView.getHeaderViewsCount()) {
                isScrolledAway = true;
                if (footTips != null) {
                    footTips.setVisibility(View.VISIBLE);
                }
            } else {
                isScrolledAway = false;
                if (footTips != null) {
                    footTips.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Checked on every scroll frame. Example: with 20 total rows, first 10 and 8 visible gives 18
     * < 19, so scrolled away; with first 11 it gives 19 < 19, so at the bottom and the tips are
     * hidden.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount < totalItemCount - 1) {
            isScrolledAway = true;
            if (footTips != null) {
                footTips.setVisibility(View.VISIBLE);
            }
        } else {
            isScrolledAway = false;
            if (footTips != null) {
                footTips.setVisibility(View.GONE);
            }
        }
    }

    public interface OnDanmuScrollListener {
        void onDanmuPosition(int position);
    }

    /**
     * Single slot shared by setScrollListener and setOnDanmuStateListener; whichever is set last
     * receives the scroll positions.
     */
    public OnDanmuScrollListener scrollListener;

    public void setScrollListener(OnDanmuScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Returns the first positive videoId in list order, or "" when none. Example: ids -2, 5, 9
     * give "5", where getLastId gives "9".
     */
    public String reset() {
        for (VideoEntry item : items) {
            if (item.videoId > 0) {
                return String.valueOf(item.videoId);
            }
        }
        return "";
    }

    /**
     * Null entries are ignored; unlike onDanmuReady there is no duplicate check, no notify and no
     * scroll.
     */
    public void addItem(VideoEntry m) {
        if (m != null) {
            items.add(m);
        }
    }

    public void addItems(List<VideoEntry> lst) {
        if (lst != null) {
            items.addAll(lst);
        }
    }

    /**
     * Position is clamped first. Example: with 3 items, -1 inserts at the front and 7 appends to
     * the end. A null list changes nothing, and the caller must notify.
     */
    public void insertItems(int position, List<VideoEntry> lst) {
        if (lst != null) {
            if (position < 0) {
                position = 0;
            }
            if (position >= getCount()) {
                items.addAll(lst);
            } else {
                items.addAll(position, lst);
            }
        }
    }

    /**
     * Removes every entry without calling notifyDataSetChanged.
     */
    public void getCurrentTime() {
        items.clear();
    }

    /** The id the backward barrage query starts from (see reset). */
    public String getEarliestReplyId() {
        return reset();
    }

    /**
     * A scroll listener told of the danmu list's state by its position.
     */
    public interface OnDanmuStateListener extends OnDanmuScrollListener {
        /**
         * Receives the value that onDanmuPosition is given, that is the scroll position computed
         * in onDanmuReady.
         */
        void onStateChanged(int type);

        /**
         * Forwards the position unchanged, so a state listener works wherever an
         * OnDanmuScrollListener is expected.
         */
        @Override
        default void onDanmuPosition(int position) {
            onStateChanged(position);
        }
    }

    /**
     * Stores the listener in scrollListener, replacing any listener set before.
     */
    public void setOnDanmuStateListener(OnDanmuStateListener listener) {
        setScrollListener(listener);
    }

    /**
     * Stores the value as scrollMode, so passing MODE_SCROLL (1) turns on auto-scrolling for new
     * danmu.
     */
    public void setCommentType(int type) {
        setScrollMode(type);
    }

    /** Empties the list (see getCurrentTime); the caller notifies. */
    public void clearAll() {
        getCurrentTime();
    }

    /** A danmu that just arrived (see onDanmuReady). */
    public void addDanmu(VideoEntry danmu) {
        onDanmuReady(danmu);
    }

    /** A tip line (such as the room's welcome) added without a duplicate check. */
    public void addTipDanmu(VideoEntry tip) {
        addItem(tip);
    }

    /**
     * Appends the whole list through addItems; null is ignored and nothing is notified.
     */
    public void addDanmuList(List<VideoEntry> list) {
        addItems(list);
    }

    /**
     * Delegates to insertItems, so the same position clamping applies.
     */
    public void insertDanmuList(int position, List<VideoEntry> list) {
        insertItems(position, list);
    }
}
