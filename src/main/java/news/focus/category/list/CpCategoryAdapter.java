/*
 * A list adapter that turns the CpInfo entries in a CpCategoryInfo's channels list into rows, each
 * with an icon, a name, secondary text, counts and a focus button. getView inflates or reuses a
 * row and keeps its views in a ViewHolder stored as the row's tag. It then calls applyTheme and
 * bindItem, and wires a row click that logs an event and then calls openDetail. The searchMode and
 * discoveryMode flags decide which views show, how rows are laid out and where a click leads. A
 * second focus path keeps waitingLogin and pendingInfo across a login request: handleFocusClick
 * stores the item and starts login, and LoginListener later runs toggleFocus on that item, which
 * updates UserFocusCache and the item's subscriber count.
 */
package news.focus.category.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.topic.MediaModelConverter;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.cp.model.CpCategoryInfo;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.my.focusfans.focus.FocusCategoryActivity;
import com.tencent.news.ui.topic.view.FocusTopicView;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.cache.UserFocusCache;
import app.cp.focus.CpFocusViewHolder;
import app.focus.cache2.FocusCountFormatter;
import app.focus.request.FocusAddReporter;
import app.news.core.video.focus.VisibilityListener;
import app.image.manager.decode.DecodeOption;
import app.list.item.MediaDataHelper;
import app.list.item.VipIconBinder;
import app.valtalio.CommonParams;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.search.cardcache.topic.TopicExposureReporter;
import app.topic.focus.FocusButtonBase;
import app.topic.focus.TopicFocusPresenter;
import app.topic.report2.TopicNavigator;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.util.ClickUtils;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import report.api.click.ClickReporter;

/**
 * Both requestLogin and openDetail cast context to Activity, so the adapter must be built with an
 * Activity context for login and navigation to work.
 */
public class CpCategoryAdapter extends BaseAdapter {

    /**
     * Called from getView each time a row with a real entry has been bound. It is not called for
     * the empty-list case or for a position outside the channels list.
     */
    public interface ItemBindListener {
        void onItemBound(int position, CpInfo cpInfo);
    }

    public Context context;
    public CpCategoryInfo categoryInfo;
    /**
     * When searchMode is on and discoveryMode is off, rows hide their secondary texts and focus
     * button and centre the name. A topic click in that state is handed to FocusCategoryActivity
     * instead of opening a new screen.
     */
    public boolean searchMode;
    public boolean discoveryMode;
    public ItemBindListener itemListener;
    /**
     * Passed to setLoginFrom in requestLogin.
     */
    public static final int LOGIN_REQUEST_CODE = 4566765;
    /**
     * waitingLogin and pendingInfo are set together in handleFocusClick and read by
     * LoginListener.onLoginSuccess. pendingInfo is not cleared after it is used.
     */
    public boolean waitingLogin = false;
    public CpInfo pendingInfo;
    /**
     * One instance is built in each constructor and shared by every row's icon.
     */
    public DecodeOption decodeOption;

    public CpCategoryAdapter(Context context, CpCategoryInfo item) {
        super();
        this.context = context;
        this.categoryInfo = item;
        initDecodeOption();
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list after swapping the
     * data.
     */
    public void setCategoryInfo(CpCategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public CpCategoryAdapter(Context context, CpCategoryInfo item, boolean searchMode,
                             boolean discovery, ItemBindListener listener) {
        super();
        this.context = context;
        this.categoryInfo = item;
        this.searchMode = searchMode;
        this.discoveryMode = discovery;
        this.itemListener = listener;
        initDecodeOption();
    }

    public CpCategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    @Override
    public int getCount() {
        // Returns 0 when categoryInfo is null or channels is null or empty, so the list shows no
        // rows.
        if (categoryInfo != null && categoryInfo.channels != null && categoryInfo.channels.size() > 0) {
            return categoryInfo.channels.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when the position falls outside 0..size-1.
        if (categoryInfo != null && categoryInfo.channels != null && categoryInfo.channels.size() > 0
                && position >= 0 && position <= categoryInfo.channels.size() - 1) {
            return categoryInfo.channels.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows have no distinct ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = null;
        ViewHolder viewHolder = null;
        // getCount is 0 in this case, so this branch runs only if a row is requested anyway. It
        // still reports the view and returns the null rootView.
        if (categoryInfo == null || categoryInfo.channels == null || categoryInfo.channels.size() == 0) {
            ClickReporter.getInstance().reportView(position, convertView, parent, getItemId(position));
            return rootView;
        }
        // A position outside the list leaves cpInfo null, which skips all binding, so rootView
        // stays null.
        final CpInfo cpInfo = (position >= 0 && position <= categoryInfo.channels.size() - 1) ? categoryInfo.channels.get(position) : null;
        if (cpInfo != null) {
            if (convertView == null) {
                // Holder setup happens only for newly inflated rows. Recycled rows get their
                // holder back from the tag set below.
                convertView = LayoutInflater.from(context).inflate(R.layout.rss_add_list_item, null);
                if (convertView != null) {
                    viewHolder = new ViewHolder();
                    viewHolder.clickArea = (ViewGroup) convertView.findViewById(R.id.click_area);
                    viewHolder.rankingIcon = (ImageView) convertView.findViewById(R.id.cp_ranking_icon);
                    viewHolder.icon = (RoundedAsyncImageView) convertView.findViewById(R.id.rss_icon);
                    viewHolder.videoIcon = (ImageView) convertView.findViewById(R.id.image_video_icon);
                    viewHolder.focusButton = (CustomFocusBtn) convertView.findViewById(R.id.rss_arrow_icon_btn);
                    MobileUtil.expandTouchArea(viewHolder.focusButton, MobileUtil.dpToPx(15));
                    viewHolder.nameText = (TextView) convertView.findViewById(R.id.rss_name);
                    viewHolder.descText = (TextView) convertView.findViewById(R.id.rss_desc);
                    viewHolder.categoryText = (TextView) convertView.findViewById(R.id.rss_category);
                    viewHolder.infoText = (TextView) convertView.findViewById(R.id.rss_info);
                    viewHolder.coverImage = (AsyncImageView) convertView.findViewById(R.id.qiehao);
                    viewHolder.divider = convertView.findViewById(R.id.focus_category_list_item_bottom_divider);
                    convertView.setTag(viewHolder);
                    // This styling is applied only when a row is inflated, so changing
                    // discoveryMode later will not restyle rows that are already recycled.
                    if (discoveryMode) {
                        viewHolder.focusButton.setFocusBgResId(R.drawable.focus_border_d5dade, R.drawable.grey_corner_bg);
                        viewHolder.focusButton.setFocusTextColor(R.color.focus_text_color_line_grey, R.color.focused_text_color_line_grey);
                        viewHolder.focusButton.setFocusLeftDrawable(R.drawable.focus_add_line_grey, R.drawable.follow_icon_white);
                    }
                }
            } else {
                rootView = convertView;
                viewHolder = (ViewHolder) rootView.getTag();
            }
            if (viewHolder != null) {
                // The theme runs first because it puts a placeholder drawable on the icon, and
                // bindItem then replaces it by setting the icon URL.
                applyTheme(viewHolder);
                bindItem(viewHolder, cpInfo, position);
            }
            if (itemListener != null) {
                itemListener.onItemBound(position, cpInfo);
            }
            rootView = convertView;
            if (viewHolder != null && viewHolder.clickArea != null) {
                // A new listener is made on every bind so that it captures this row's cpInfo
                // rather than the entry a recycled row showed before. The click event is logged
                // before openDetail starts another screen.
                viewHolder.clickArea.setOnClickListener(ClickUtils.singleTriggerProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackClick(cpInfo, getCategoryInfo());
                        openDetail(cpInfo);
                        ClickReporter.getInstance().reportClick(v);
                    }
                }, "onClick", null, 1000));
            }
        }
        ClickReporter.getInstance().reportView(position, convertView, parent, getItemId(position));
        return rootView;
    }

    private void initDecodeOption() {
        decodeOption = new DecodeOption();
        // Icons are rotated as the decoder needs and drawn with a corner radius of 10.
        decodeOption.rotate = true;
        decodeOption.roundRadius = 10;
    }

    /**
     * i is the row position. Most views are set in both a show branch and a hide branch, so
     * recycled rows do not keep visibility left over from an earlier entry.
     */
    private void bindItem(ViewHolder viewHolder, final CpInfo cpInfo, int i) {
        if (cpInfo == null) {
            return;
        }
        viewHolder.cpInfo = cpInfo;

        if (viewHolder.rankingIcon != null) {
            // Ranking icons appear only when catId is "1" and the row is among the first three.
            // Position 0 falls into the default case (icon no1), 1 gets no2 and 2 gets no3.
            if ("1".equalsIgnoreCase(categoryInfo.catId) && i < 3) {
                viewHolder.rankingIcon.setVisibility(View.VISIBLE);
                switch (i) {
                    default:
                        viewHolder.rankingIcon.setImageResource(R.drawable.icon_interest_no1);
                        break;
                    case 1:
                        viewHolder.rankingIcon.setImageResource(R.drawable.icon_interest_no2);
                        break;
                    case 2:
                        viewHolder.rankingIcon.setImageResource(R.drawable.icon_interest_no3);
                        break;
                }
            } else {
                viewHolder.rankingIcon.setVisibility(View.GONE);
            }
        }

        if (viewHolder.icon != null) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            // The same drawable is used in both themes. For originalDataType 2 the default becomes
            // the user head icon, also the same in both themes.
            int defaultIcon = ThemeManager.getInstance().usesAlternateTheme() ? com.tencent.R.drawable.default_avatar_square : com.tencent.R.drawable.default_avatar_square;
            if (2 == cpInfo.originalDataType) {
                defaultIcon = ThemeManager.getInstance().usesAlternateTheme() ? R.drawable.user_center_head_icon : R.drawable.user_center_head_icon;
            }
            viewHolder.icon.setDecodeOption(decodeOption);
            ImageType imageType = ImageType.SMALL_IMAGE;
            viewHolder.icon.setUrl(cpInfo.getIcon(), imageType, defaultIcon, null);
            // The corner style passed here is chosen by whether originalDataType is 2.
            FocusTopicView.setIconCornerStyle(viewHolder.icon, 2 == cpInfo.originalDataType);
            // videoIcon is touched only in discoveryMode. Outside that mode it keeps whatever
            // visibility the layout or an earlier bind left.
            if (discoveryMode) {
                if (cpInfo.isTopicTypeOne()) {
                    ViewUtils.setVisibility(viewHolder.videoIcon, View.VISIBLE);
                } else {
                    ViewUtils.setVisibility(viewHolder.videoIcon, View.GONE);
                }
            }
        }

        if (viewHolder.focusButton != null) {
            // The button is hidden only when searchMode is on without discoveryMode.
            if (!searchMode || discoveryMode) {
                viewHolder.focusButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.focusButton.setVisibility(View.GONE);
            }
            FocusButtonBase presenter;
            // Type 0 entries are converted to a TopicItem and handled by TopicFocusPresenter, and
            // every other type uses CpFocusViewHolder. A new presenter is built on each bind and
            // replaces the button's earlier click listener.
            if (cpInfo.originalDataType == 0) {
                TopicItem topic = MediaModelConverter.cpInfo2TopicItem(cpInfo);
                presenter = new TopicFocusPresenter(context, topic, viewHolder.focusButton);
            } else {
                presenter = new CpFocusViewHolder(context, cpInfo, viewHolder.focusButton);
            }
            presenter.setFocusCallback(new VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean isSubscribed) {
                    // Only a change to subscribed is logged. Unsubscribing sends no event.
                    if (isSubscribed && cpInfo != null) {
                        CpCategoryAdapter.this.trackFocus(cpInfo, getCategoryInfo());
                    }
                }
            });
            viewHolder.focusButton.setOnClickListener(presenter);
        }

        if (viewHolder.nameText != null) {
            // This depends on the ranking block above having already set rankingIcon's visibility.
            // When the icon is shown, one full-width space (U+3000) is put before the name.
            if (viewHolder.rankingIcon != null && viewHolder.rankingIcon.getVisibility() == View.VISIBLE) {
                viewHolder.nameText.setText(String.format("\u3000%s", cpInfo.getChlname()));
            } else {
                viewHolder.nameText.setText(cpInfo.getChlname());
            }
            CustomTextView.refreshTextSize(viewHolder.nameText);
        }

        if (viewHolder.descText != null) {
            // An empty desc hides the view; otherwise the text is shown trimmed.
            if (StringUtils.isEmpty(cpInfo.desc)) {
                viewHolder.descText.setVisibility(View.GONE);
            } else {
                viewHolder.descText.setVisibility(View.VISIBLE);
                viewHolder.descText.setText((cpInfo.desc).trim());
            }
        }

        if (viewHolder.categoryText != null) {
            // In discoveryMode categoryText shows the formatted read count instead of the category
            // name.
            if (discoveryMode) {
                setReadCountText(viewHolder, cpInfo.readCount);
            } else if (StringUtils.isEmpty((cpInfo.getCatName()).trim())) {
                viewHolder.categoryText.setVisibility(View.GONE);
            } else {
                viewHolder.categoryText.setVisibility(View.VISIBLE);
                viewHolder.categoryText.setText((cpInfo.getCatName()).trim());
            }
        }
        if (viewHolder.infoText != null) {

            // Only types 2 and 0 show the info row; type 2 shows the follow label and type 0 shows
            // the join count. Other types hide it.
            if (cpInfo.originalDataType == 2) {
                viewHolder.infoText.setVisibility(View.VISIBLE);
                String followText = FocusCountFormatter.formatFollowLabel(cpInfo.subCount, cpInfo.pubCount);
                viewHolder.infoText.setText(followText);
            } else if (cpInfo.originalDataType == 0) {
                viewHolder.infoText.setVisibility(View.VISIBLE);
                setJoinCountText(viewHolder, cpInfo.tpJoinCount + "");
            } else {
                viewHolder.infoText.setVisibility(View.GONE);
            }
        }

        if (viewHolder.coverImage != null) {
            // Only type 2 hands the cover view to VipIconBinder. All other types hide it.
            if (cpInfo.originalDataType == 2) {
                VipIconBinder.loadCpVipIcon(cpInfo, viewHolder.coverImage);
            } else {
                viewHolder.coverImage.setVisibility(View.GONE);
            }
        }


        // These changes run after all the binding above, so they override the visibility set
        // there. The layout-param edits are not undone anywhere in this adapter, so they depend on
        // searchMode staying fixed for the adapter's lifetime.
        if (searchMode && !discoveryMode) {
            if (viewHolder.descText != null) {
                viewHolder.descText.setVisibility(View.GONE);
            }
            if (viewHolder.categoryText != null) {
                viewHolder.categoryText.setVisibility(View.GONE);
            }
            if (viewHolder.infoText != null) {
                viewHolder.infoText.setVisibility(View.GONE);
            }
            if (viewHolder.rankingIcon != null) {
                RelativeLayout.LayoutParams rankingIconLp = (RelativeLayout.LayoutParams) viewHolder.rankingIcon.getLayoutParams();
                if (rankingIconLp != null) {
                    rankingIconLp.topMargin = 0;
                    rankingIconLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                }
            }
            if (viewHolder.nameText != null) {
                RelativeLayout.LayoutParams nameTextLp = (RelativeLayout.LayoutParams) viewHolder.nameText.getLayoutParams();
                if (nameTextLp != null) {
                    // removeRule exists only from API 17. Older versions clear ALIGN_TOP by
                    // setting it to 0.
                    if (Build.VERSION.SDK_INT >= 17) {
                        nameTextLp.removeRule(RelativeLayout.ALIGN_TOP);
                    } else {
                        nameTextLp.addRule(RelativeLayout.ALIGN_TOP, 0);
                    }
                    nameTextLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                }
            }
        }
    }

    private boolean isWaitingLogin() {
        return waitingLogin;
    }

    /**
     * The login result comes back through a new LoginListener. Because it is an inner class, it
     * reads and writes this adapter's waitingLogin and pendingInfo.
     */
    private void requestLogin() {
        LoginDispatcher.launchRequest(new LoginDispatcher.LoginRequest(new LoginListener())
                .setActivity((Activity) context)
                .setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .setLoginFrom(LOGIN_REQUEST_CODE)
                .setMode(101));
    }

    /**
     * This can refresh a row from outside getView. It reads getReadCount() from the holder's bound
     * entry, while bindItem passes the readCount field.
     */
    public void bindReadCount(ViewHolder holder){
        if (holder != null&&holder.cpInfo!=null) {
            setReadCountText(holder,holder.cpInfo.getReadCount());
        }
    }

    private void setReadCountText(ViewHolder holder, String s) {
        // The formatter adds the suffix to the count. If it returns an empty string, the view is
        // hidden instead of showing blank text.
        String readType = FocusCountFormatter.formatCountWithSuffix(s+"","阅读");
        if(TextUtils.isEmpty(readType)){
            holder.categoryText.setVisibility(View.GONE);
        }else {
            holder.categoryText.setVisibility(View.VISIBLE);
            holder.categoryText.setText(readType);
        }
    }

    /**
     * Sets the icon placeholder, the text colours, the row background selector and the divider
     * colour. The ThemeManager calls are given each view directly, with no null checks in this
     * method.
     */
    private void applyTheme(ViewHolder viewHolder) {
        ThemeManager themeManager = ThemeManager.getInstance();
        themeManager.setImageDrawable(context, viewHolder.icon, com.tencent.R.drawable.rss_placeholder);

        themeManager.setTextColor(context, viewHolder.nameText, R.color.global_list_item_222222);
        themeManager.setTextColor(context, viewHolder.descText, R.color.global_list_item_848e98);
        themeManager.setTextColor(context, viewHolder.categoryText, R.color.global_list_item_848e98);
        themeManager.setTextColor(context, viewHolder.infoText, R.color.global_list_item_848e98);

        themeManager.setViewBackground(context, viewHolder.clickArea, R.drawable.global_list_item_bg_selector);
        themeManager.setViewBackgroundColor(context, viewHolder.divider, R.color.global_list_item_divider_color);
    }

    /**
     * If the main account is not available, the item is stored, waitingLogin is set and login is
     * requested. The toggle then happens in LoginListener.onLoginSuccess. Otherwise the toggle
     * runs right away.
     */
    private void handleFocusClick(CpInfo cpInfo) {
        boolean availableLogin = UserInfoManager.getUserInfo().isMainAvailable();
        if (!availableLogin) {
            waitingLogin = true;
            pendingInfo = cpInfo;
            requestLogin();
        } else {
            toggleFocus(cpInfo);
        }
    }

    /**
     * Logs a forced event with the item's id and type, the category's id and name, and the item's
     * own category name. It does nothing if either argument is null.
     */
    private void trackFocus(CpInfo item, CpCategoryInfo categoryInfo) {
        if (item != null && categoryInfo != null) {
            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            properties.put("key_focus_item_id", item.getChlid());
            properties.put("key_focus_item_type", item.originalDataType);
            properties.put("catId", categoryInfo.catId);
            properties.put("catName", categoryInfo.catName);
            properties.put("originalCatName", item.getCatName());

            CommonParams.reportEventForced(Application.getInstance(),
                    "boss_focus_category_page_focus_item", properties);
        }
    }

    /**
     * Same null guard as trackFocus. This event also carries the discovery flag as "1" or "0" and
     * the topic type, and the same values are passed to TopicExposureReporter as one string.
     */
    private void trackClick(CpInfo item, CpCategoryInfo categoryInfo) {
        if (item != null && categoryInfo != null) {
            String discoveryStr = discoveryMode ? "1" : "0";

            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            properties.put("key_click_item_id", item.getChlid());
            properties.put("key_click_item_type", item.originalDataType);
            properties.put("key_click_item_channel", categoryInfo.catId);
            properties.put("catName", categoryInfo.catName);
            properties.put("originalCatName", item.getCatName());
            properties.put("discovery", discoveryStr);
            properties.put("topicType", item.getTopicType());
            CommonParams.reportEventForced(Application.getInstance(), "boss_focus_category_page_click_item", properties);

            TopicExposureReporter.reportNothing("trackClickBossEvent topicid:" + item.getChlid() + " topicType:"+item.getTopicType()+" catId:" + categoryInfo.catId + " catName:" + categoryInfo.catName + " discovery:" + discoveryMode);

        }
    }

    private void openDetail(CpInfo item) {
        if (item != null && context != null) {
            // A topic in search-only mode opened from FocusCategoryActivity is returned to that
            // activity instead of starting a new screen.
            if (searchMode && !discoveryMode && item.originalDataType == 0 && context instanceof FocusCategoryActivity) {
                FocusCategoryActivity activity = (FocusCategoryActivity) context;
                activity.selectTopicComplete(MediaModelConverter.cpInfo2TopicItem(item));
            } else {
                Intent intent;
                if (item.originalDataType == 0) {
                    TopicItem topicItem = MediaModelConverter.cpInfo2TopicItem(item);
                    // contextType marks which list the topic was opened from before the intent is
                    // built.
                    if (discoveryMode) {
                        topicItem.contextType = "search_topic_category";
                    } else {
                        topicItem.contextType = "search_my_focus";
                    }
                    // Topics and other entries start their screens with different request codes,
                    // 1237 and 1984, and only the non-topic route reports an entry exposure.
                    intent = TopicNavigator.createIntent(topicItem, context, "", "");
                    ((Activity) context).startActivityForResult(intent, 1237);
                } else {
                    intent = MediaDataHelper.buildCpIntent(context, item, "", "", null);
                    ((Activity) context).startActivityForResult(intent, 1984);
                    FocusAddReporter.reportEntryExposure(item.getChlid());
                }
            }
        }
    }

    /**
     * Counterpart of bindReadCount for the join count. It does nothing if the holder or its bound
     * entry is null.
     */
    public void bindJoinCount(ViewHolder holder){
        if (holder != null&&holder.cpInfo!=null) {
            setJoinCountText(holder,holder.cpInfo.tpJoinCount+"");
        }
    }

    /**
     * Unlike setReadCountText, this never changes visibility and never hides the view on an empty
     * result. Callers must make infoText visible themselves.
     */
    public void setJoinCountText(ViewHolder holder, String s){
        String joinCountType = FocusCountFormatter.formatCountWithSuffix(s+"","人参与");
        holder.infoText.setText(joinCountType);
    }

    /**
     * The cache is checked by channel id. cancelSub and addSub receive the count from before
     * updateFocusCount changes it. A click count is reported only when adding.
     * notifyDataSetChanged then redraws the rows.
     */
    private void toggleFocus(CpInfo item) {
        if (UserFocusCache.getInstance().isSubscribed(item.getChannelId())) {
            UserFocusCache.getInstance().cancelSub(item, item.getSubCount());
            updateFocusCount(item, false);
        } else {
            UserFocusCache.getInstance().addSub(item, item.getSubCount());
            updateFocusCount(item, true);
            FocusAddReporter.reportClickCount(item.getChlid());
        }
        notifyDataSetChanged();
    }

    /**
     * A count that cannot be parsed is treated as 0, then moved by one and clamped at 0. Examples:
     * "12" focused becomes "13", "0" unfocused becomes -1 and is clamped to "0", and "abc" focused
     * becomes "1".
     */
    private void updateFocusCount(CpInfo item, boolean focused) {
        if (item != null) {
            int subCount = 0;
            try {
                subCount = Integer.parseInt(item.getSubCount());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (focused) {
                subCount += 1;
            } else {
                subCount -= 1;
            }
            if (subCount < 0) {
                subCount = 0;
            }
            item.setSubCount(String.valueOf(subCount));
        }
    }

    // Resumes the pending focus toggle once the user has logged in.
    public class LoginListener extends AbsLoginSubscriber {
        @Override
        public void onLoginSuccess(String type) {
            // The flag is cleared before toggling, so a second success callback does not toggle
            // the same item again.
            if (isWaitingLogin()) {
                waitingLogin = false;
                toggleFocus(pendingInfo);
            }
        }

        /**
         * A failed login only redraws. waitingLogin stays true, so a later success will still
         * toggle pendingInfo.
         */
        @Override
        public void onLoginFailure(String msg) {
            notifyDataSetChanged();
        }
    }

    /**
     * Views of one row, cached on the row's tag. cpInfo is set by bindItem so that bindReadCount
     * and bindJoinCount can refresh the row later without its position.
     */
    public static final class ViewHolder {
        public ViewGroup clickArea;
        public ImageView rankingIcon;
        public RoundedAsyncImageView icon;
        public ImageView videoIcon;
        public CustomFocusBtn focusButton;
        public TextView nameText;
        public TextView descText;
        public TextView categoryText;
        public TextView infoText;
        public AsyncImageView coverImage;
        public View divider;
        public CpInfo cpInfo;
    }
}
