/*
 * Renders the header row of a news-list module: bindItem picks a title from whichever part of the
 * item's news module is present, sets a hot icon or label beside it, shows or hides a left icon,
 * wires a click handler, and then adjusts padding, time label and theme. Data passes through
 * shared fields: bindItem stores the item in currentItem and sets hotIconRes, both of which
 * applyTheme later reads, so applyTheme has to run after them, as bindItem's last call does. The
 * original icon size, top spacer height and paddings are captured once, so later binds of this
 * reused view can restore them after a module type has changed them.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.report2.NewsListBossHelper;
import app.image.manager.decode.DecodeOption;
import app.gallery.label.LabelStyler;
import app.list.item.ModuleNestHelper;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import report.api.click.ClickReporter;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;

public class NewsModuleHead extends BaseNewsListItem {

    public TextView titleIcon;
    public View fakeTop, contentView, fakeBottom;
    public RoundedAsyncImageView leftIcon;
    public ImageView rightIcon;
    public TextView titleView7;
    public TextView rightText;
    public View topDivider;
    /**
     * Cached content paddings. When all three are zero they have not been captured yet, which is
     * how updatePadding knows to read them.
     */
    public int leftPadding = 0, rightPadding = 0, expPadding = 0;
    /**
     * Drawable shown beside the title. bindItem sets it, to 0 when the module is not hot, and
     * applyTheme applies it.
     */
    public int hotIconRes;
    /**
     * Layout sizes read from the inflated layout in the constructor, kept so that binds which
     * resize these views can put them back.
     */
    private int leftIconWidth, leftIconHeight, fakeTopHeight;

    public NewsModuleHead(Context context) {
        super(context);
        topDivider = rootLayout.findViewById(R.id.module_item_head_top_divider);
        fakeTop = rootLayout.findViewById(R.id.module_item_head_fake_top);
        contentView = rootLayout.findViewById(R.id.module_item_head_content);
        leftIcon = (RoundedAsyncImageView) rootLayout.findViewById(R.id.module_item_head_left_icon);
        titleView7 = (TextView) rootLayout.findViewById(R.id.module_item_head_title);
        rightIcon = (ImageView) rootLayout.findViewById(R.id.module_item_head_right_icon);
        rightText = (TextView) rootLayout.findViewById(R.id.module_item_head_right_text);
        titleIcon = (TextView) rootLayout.findViewById(R.id.module_item_head_title_icon);
        fakeBottom = rootLayout.findViewById(R.id.module_item_head_fake_bottom);
        // The views may be absent from the layout, so their sizes are read only when they are
        // found; otherwise these fields stay 0.
        if (leftIcon != null) {
            leftIconWidth = leftIcon.getLayoutParams().width;
            leftIconHeight = leftIcon.getLayoutParams().height;
        }
        if (fakeTop != null) {
            fakeTopHeight = fakeTop.getLayoutParams().height;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_module_head;
    }

    @Override
    public void setHighlighted(boolean isHighLight) {
        // Highlighting only toggles the top divider. GONE is used rather than INVISIBLE, so the
        // divider takes no space when it is off.
        if (topDivider != null)
            topDivider.setVisibility(isHighLight ? View.VISIBLE : View.GONE);
    }

    public void setRightIconVisible(boolean isVisible) {
        if (rightIcon != null)
            rightIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public boolean canShow(Item item) {
        // Returns false for every item passed in.
        return false;
    }

    @Override
    public String getChannelTag() {
        return "NewsModuleHead";
    }

    @Override
    public void applyTheme() {
        themeManager.setViewBackgroundColor(context, rootLayout, getDefaultBackgroundColor());
        themeManager.setViewBackgroundResource(context, (View) timePastView, R.drawable.news_list_item_time_past_bg);
        themeManager.setTextColor(context, timePastView, R.color.text_color_ffffff);
        themeManager.setViewBackgroundColor(context, topDivider, R.color.list_divider_backgroud_color);

        // Feed-type modules get a lighter grey title colour and all other modules get the darker
        // one.
        if (ModuleNestHelper.isNewsFeedModule(currentItem)) {
            themeManager.setTextColor(context, titleView7, R.color.text_color_737373);
        } else {
            themeManager.setTextColor(context, titleView7, R.color.text_color_222222);
        }
        // Draws the drawable chosen in bindItem beside the title, so this call depends on bindItem
        // having set hotIconRes first.
        ViewUtils.setCompoundDrawablesSimple(titleView7, hotIconRes, 4096, 5);
        themeManager.setImageDrawable(context, rightIcon, R.drawable.module_head_right_icon);

        // 进度类专题模块模块上边距为15
        if (currentItem != null && currentItem.isFactProgressModuleItemHead()) {
            if (fakeTop != null) {
                fakeTop.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.D15);
            }
        } else if (fakeTop != null) {
            fakeTop.getLayoutParams().height = fakeTopHeight;
        }

        // The bottom spacer is shown only for topic-exp heads, which updatePadding also gives
        // wider side padding.
        if (currentItem != null && currentItem.isTopicExpModuleItemHead()) {
            if (fakeBottom != null) {
                fakeBottom.setVisibility(View.VISIBLE);
            }
        } else {
            if (fakeBottom != null) {
                fakeBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the topic icon into the left image with a corner radius of 10, passing the square
     * default avatar drawable as the fallback image.
     */
    private void loadAvatar(String avatarUrl) {
        boolean dayMode = true;
        if (dayMode) {
            dayMode = !ThemeManager.getInstance().usesAlternateTheme();
        }
        int defaultImg = R.drawable.default_avatar_square;

        DecodeOption decodeOption = new DecodeOption();
        decodeOption.rotate = true;
        decodeOption.roundRadius = 10;

        leftIcon.setDecodeOption(decodeOption);
        leftIcon.setUrl(avatarUrl,
                ImageType.SMALL_IMAGE,
                defaultImg,
                null);
    }

    /**
     * On the first call, when all three fields are still 0, this captures the content view's
     * layout paddings and the D20 size before any setPadding here changes them. Topic-exp heads
     * then get D20 on both sides and every other head gets the captured values back. Top and
     * bottom padding are left as they are.
     */
    private void updatePadding() {
        if (leftPadding == 0 && rightPadding == 0 && expPadding == 0) {
            leftPadding = contentView.getPaddingLeft();
            rightPadding = contentView.getPaddingRight();
            expPadding = rootLayout.getResources().getDimensionPixelSize(R.dimen.D20);
        }

        if (currentItem != null && currentItem.isTopicExpModuleItemHead()) {
            contentView.setPadding(expPadding, contentView.getPaddingTop(), expPadding, contentView.getPaddingBottom());
        } else {
            contentView.setPadding(leftPadding, contentView.getPaddingTop(), rightPadding, contentView.getPaddingBottom());
        }

    }

    /**
     * Stores the item and channel, and fills in the title, icons and click handling only when the
     * item has a news module. Padding, the time label and the theme are updated in every case,
     * even for incomplete items.
     */
    @Override
    public void bindItem(final Item item, final String channel, int position) {
        currentItem = item;
        channel2 = channel;
        if (currentItem == null || currentItem.getNewsModule() == null) {
            // item数据不完整 不刷新页面
        } else {
            // The branches are checked in order and the first match wins. For example, a hot-daily
            // head uses the item's own title even if its module also has a channel item. When
            // nothing matches, the title stays empty and the title view keeps its earlier text.
            String title = "";

            if (currentItem.isHotDailyModuleItemHead()) {
                title = currentItem.getTitle();
                setTitleBold(titleView7, true);
                // Hot-daily and feed modules mark the header as not clickable, and the click setup
                // below reads that flag.
                currentItem.getNewsModule().setHeaderDisableClick(1);
            } else if (currentItem.getNewsModule().getChannelItem() != null) {
                title = currentItem.getNewsModule().getChannelItem().getChlname();
                setTitleBold(titleView7, true);
            } else if (ModuleNestHelper.isNewsFeedModule(currentItem)) {
                title = currentItem.getNewsModule().getTitle();
                setTitleBold(titleView7, false);
                currentItem.getNewsModule().setHeaderDisableClick(1);
            } else if (currentItem.getNewsModule().getTopicItem() != null) {
                title = currentItem.getNewsModule().getTopicItem().getTpname();
                setTitleBold(titleView7, true);
            } else if (currentItem.getNewsModule().getSpecialListItem() != null) {
                //专题
                title = currentItem.getNewsModule().getSpecialListItem().getTitle();
                setTitleBold(titleView7, true);
            } else if (currentItem.getNewsModule().getFactProgressItem() != null) {
                //进度类专题
                title = currentItem.getNewsModule().getFactProgressItem().getName();
                setTitleBold(titleView7, true);
                setRightIconVisible(false);
            }
            if (!StringUtils.isEmpty((CharSequence) title)) {
                // A hot module gets the hot drawable and no label. Otherwise only a special-list
                // item can show the hot drawable or a label from LabelStyler, and every other case
                // hides the label.
                if (currentItem.getNewsModule().isHotNews()) {
                    hotIconRes = R.drawable.follow_icon_hot;
                    ViewUtils.setVisibility(titleIcon, View.GONE);
                } else {
                    hotIconRes = 0;
                    if (currentItem.getNewsModule().getSpecialListItem() != null) {
                        //专题
                        if (currentItem.getNewsModule().getSpecialListItem().isHotNews()) {
                            hotIconRes = R.drawable.follow_icon_hot;
                            ViewUtils.setVisibility(titleIcon, View.GONE);
                        } else {
                            LabelStyler.bindItemLabel(context, titleIcon, currentItem, true);
                        }
                    } else {
                        ViewUtils.setVisibility(titleIcon, View.GONE);
                    }
                }
                titleView7.setText(title);
            }

            // Topic heads restore the icon size captured in the constructor, because a hot-daily
            // bind of the same view shrinks it to 15dp.
            if (currentItem.isTopicModuleItemHead() && currentItem.getNewsModule().getTopicItem() != null) {
                String icon = currentItem.getNewsModule().getTopicItem().getIcon();
                if (!StringUtils.isEmpty((CharSequence) icon)) {
                    ViewGroup.LayoutParams iconParams = leftIcon.getLayoutParams();
                    iconParams.width = leftIconWidth;
                    iconParams.height = leftIconHeight;
                    leftIcon.setLayoutParams(iconParams);
                    leftIcon.setVisibility(View.VISIBLE);
                    loadAvatar(icon);
                } else {
                    leftIcon.setVisibility(View.GONE);
                }
            } else if (currentItem.isHotDailyModuleItemHead()) {
                ViewGroup.LayoutParams layoutParams = leftIcon.getLayoutParams();
                layoutParams.height = MobileUtil.dpToPx(15);
                layoutParams.width = MobileUtil.dpToPx(15);
                leftIcon.setLayoutParams(layoutParams);
                leftIcon.setVisibility(View.VISIBLE);
                themeManager.usesAlternateTheme();
                leftIcon.setImageResource(R.drawable.flag_icon_sun);
            } else {
                leftIcon.setVisibility(View.GONE);
            }

            // Any value other than 1 leaves the header clickable and shows the right icon.
            if (currentItem.getNewsModule().getHeaderDisableClick() != 1) {
                if (rightIcon != null) {
                    rightIcon.setVisibility(View.VISIBLE);
                }
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // currentItem is read at click time, so the handler acts on whatever item
                        // is bound then. The channel passed to openSpecialItem, however, is the
                        // value captured when this listener was created.
                        if (currentItem != null && currentItem.getNewsModule() != null) {
                            // These are separate if checks, so each matching head type triggers
                            // its own action. The report is sent for every click on an item that
                            // has a module.
                            if (currentItem.isChannelModuleItemHead()) {
                                openChannel();
                            }
                            if (currentItem.isTopicModuleItemHead()) {
                                openTopic();
                            }
                            if (currentItem.isSpecialModuleItemHead()) {
                                openSpecialItem(channel);
                            }
                            NewsListBossHelper.reportWithExtras("expandModelHeadClick", channel2, currentItem, null);
                        }
                        ClickReporter.getInstance().reportClick(view);
                    }
                });
            } else {
                if (rightIcon != null) {
                    rightIcon.setVisibility(View.GONE);
                }
                // A listener that does nothing replaces any handler left over from an earlier bind
                // of this reused view.
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // header clicks are disabled
                    }
                });
            }
        }
        // These run after the branches so that padding and theme reflect the newly stored item.
        // applyTheme comes last because it reads hotIconRes, which is set above.
        updatePadding();
        updateTimePast();
        applyTheme();
    }

    private void setTitleBold(TextView titleView, boolean isBold) {
        if (titleView != null) {
            // Fake bold on the paint thickens the glyphs without needing a bold typeface.
            titleView.getPaint().setFakeBoldText(isBold);
        }
    }

}
