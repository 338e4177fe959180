/*
 * Binds a topic ranking card: the first three users of the item's news module fill three ranked
 * slots with head images and nicknames. bindItem does not call super.bindItem. It binds only the
 * module's users, the module image into singleImage, and an optional activity image taken from the
 * item's up label. initViews caches the theme manager and the views, and applyTheme reads that
 * cached theme, so initViews must run first. applyTheme gives each slot its own head stroke color,
 * count color and crown icon.
 */
package app.news.list.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ListItemLeftBottomLabel;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.model.pojo.WeiboUserInfo;
import com.tencent.news.ui.listitem.ListItemHelper;

import java.util.List;

import app.util.ShapeUtils;
import app.netutil.StringUtils;
import app.util.ThemeManager;

public class TopicRankingItemView extends NewsSimpleImage2Item {
    /**
     * top
     */
    public LinearLayout topLayout;
    public RoundedAsyncImageView topHeadImage;
    public TextView topCountText;
    public TextView topTitleText;
    public ImageView topIcon;

    /**
     * second
     */
    public LinearLayout secondLayout;
    public RoundedAsyncImageView secondHeadImage;
    public TextView secondCountText;
    public TextView secondTitleText;
    public ImageView secondIcon;

    /**
     * third
     */
    public LinearLayout thirdLayout;
    public RoundedAsyncImageView thirdHeadImage;
    public TextView thirdCountText;
    public TextView thirdTitleText;
    public ImageView thirdIcon;

    public AsyncImageView activityImage;

    /**
     * go 排行榜
     */
    public TextView rankingText;
    /**
     * Set in initViews; applyTheme calls through it, so it is null until the views are
     * initialized.
     */
    public ThemeManager theme;

    public TopicRankingItemView(Context context) {
        super(context);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Each head gets a stroke D3 pixels wide in its own literal color, which sets the three
        // ranks apart.
        ShapeUtils.applyStroke(topHeadImage,
                getHostContext().getResources().getDimensionPixelSize(R.dimen.D3), Color.parseColor("#f25162"));
        ShapeUtils.applyStroke(secondHeadImage,
                getHostContext().getResources().getDimensionPixelSize(R.dimen.D3), Color.parseColor("#ffa400"));
        ShapeUtils.applyStroke(thirdHeadImage,
                getHostContext().getResources().getDimensionPixelSize(R.dimen.D3), Color.parseColor("#cda45b"));

        ShapeUtils.applyColor(rankingText, getHostContext().getResources().getColor(R.color.color_ff4752));
        // The same color is passed for both modes, so these counts and titles look the same in day
        // and night themes.
        theme.setTextColorForMode(topCountText, R.color.color_ff968a, R.color.color_ff968a);
        theme.setTextColorForMode(secondCountText, R.color.color_ffd200, R.color.color_ffd200);
        theme.setTextColorForMode(thirdCountText, R.color.color_ffda8f, R.color.color_ffda8f);
        theme.setTextColorForMode(topTitleText, R.color.white, R.color.white);
        theme.setTextColorForMode(secondTitleText, R.color.white, R.color.white);
        theme.setTextColorForMode(thirdTitleText, R.color.white, R.color.white);
        theme.setImageResourceForTheme(context, topIcon, com.tencent.news.R.drawable.crown_red);
        theme.setImageResourceForTheme(context, secondIcon, com.tencent.news.R.drawable.crown_yellow);
        theme.setImageResourceForTheme(context, thirdIcon, com.tencent.news.R.drawable.crown_emmm);
    }

    /**
     * Only forwards to the parent and adds no handling of its own.
     */
    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
    }

    @Override
    public void bindItem(Item item, String channelKey, int position) {
        // A null item returns before touching any view, leaving the previous binding on screen.
        if (item == null) {
            return;
        }
        /**
         * 组装数据
         */
        NewsModule module = item.getNewsModule();
        if (module != null) {
            bindModuleNews(module.getNewslist());
            Image moduleImage = module.getModuleImage();
            if (moduleImage != null) {
                // Without a module image, singleImage keeps whatever URL it was last given.
                singleImage.setUrl(moduleImage.url, ImageType.SMALL_IMAGE, ListItemHelper.getInstance().getImageBitmap());
            }
        }

        /**
         * 左下角Icon
         */
        bindUpLabel(item, channelKey);
    }

    public void bindModuleNews(List<Item> item) {
        if (item == null || item.size() <= 0) {
            return;
        }
        // Only indexes 0 to 2 are bound; a list of five returns at index 3. A null entry or user
        // skips its slot, so that slot keeps its earlier contents.
        for (int i = 0; i < item.size(); i++) {
            if (i > 2) {
                return;
            }
            Item newsItem = item.get(i);
            if (newsItem == null || newsItem.userInfo == null) {
                continue;
            }
            WeiboUserInfo userInfo = newsItem.userInfo;
            if (userInfo == null) {
                continue;
            }

            if (i == 0) {
                /**
                 * 设置第一名数据
                 */
                bindUserInfo(topHeadImage, topTitleText, userInfo);
            } else if (i == 1) {
                /**
                 * 设置第二名数据
                 */
                bindUserInfo(secondHeadImage, secondTitleText, userInfo);
            } else {
                /**
                 * 设置第三名数据
                 */
                bindUserInfo(thirdHeadImage, thirdTitleText, userInfo);
            }

        }
    }

    @Override
    public void initViews() {
        super.initViews();
        theme = ThemeManager.getInstance();
        topLayout = rootLayout.findViewById(com.tencent.news.R.id.ll_top);
        topHeadImage = rootLayout.findViewById(com.tencent.news.R.id.rai_user_header_top);
        topCountText = rootLayout.findViewById(com.tencent.news.R.id.tv_one);
        topTitleText = rootLayout.findViewById(com.tencent.news.R.id.title_text_one);
        topIcon = rootLayout.findViewById(com.tencent.news.R.id.iv_top);
        secondLayout = rootLayout.findViewById(com.tencent.news.R.id.ll_second);
        secondHeadImage = rootLayout.findViewById(com.tencent.news.R.id.rai_user_header_second);
        secondCountText = rootLayout.findViewById(com.tencent.news.R.id.tv_two);
        secondTitleText = rootLayout.findViewById(com.tencent.news.R.id.title_text_two);
        secondIcon = rootLayout.findViewById(com.tencent.news.R.id.iv_second);
        thirdLayout = rootLayout.findViewById(com.tencent.news.R.id.ll_third);
        thirdHeadImage = rootLayout.findViewById(com.tencent.news.R.id.rai_user_header_third);
        thirdCountText = rootLayout.findViewById(com.tencent.news.R.id.tv_three);
        thirdTitleText = rootLayout.findViewById(com.tencent.news.R.id.title_text_three);
        thirdIcon = rootLayout.findViewById(com.tencent.news.R.id.iv_third);
        activityImage = rootLayout.findViewById(com.tencent.news.R.id.aiv_act);
        rankingText = rootLayout.findViewById(com.tencent.news.R.id.tv_go_ranking);
    }

    /**
     * Sets only the nickname and the head URL, with the user-center head icon as placeholder; the
     * count texts are not touched here.
     */
    public void bindUserInfo(AsyncImageView head, TextView title, WeiboUserInfo userInfo) {
        title.setText(userInfo.nick);
        head.setUrl(userInfo.head_url, ImageType.SMALL_IMAGE, com.tencent.news.R.drawable.user_center_head_icon);
    }

    /**
     * The activity image is only ever made visible here. A null label or empty URL hides it.
     */
    public void bindUpLabel(Item item, String channelKey) {
        // Hidden first so that a rebind never keeps showing an earlier activity image.
        activityImage.setVisibility(View.GONE);
        ListItemLeftBottomLabel upLabel = item.getUpLabel(channelKey);
        if (upLabel != null) {
            String url = upLabel.getImgUrl();
            if (!StringUtils.isEmpty((CharSequence) url)) {
                activityImage.setVisibility(View.VISIBLE);
                // A placeholder of 0 gives no default image while the URL loads.
                activityImage.setUrl(url, ImageType.SMALL_IMAGE, 0);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return com.tencent.news.R.layout.layout_topic_ranking;
    }
}
