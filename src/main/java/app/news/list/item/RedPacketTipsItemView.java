/*
 * Shows a reward-tip card: an icon from the first thumbnail, reward text from the long title, and
 * a white title whose text size shrinks when an abstract is present. Clicking the card opens the
 * detail page. When the item needs login and no main account is available, the page opens only
 * after login succeeds. The click is reported either way. The detail page is opened through
 * ListItemHelper with fixed extra arguments.
 */
package app.news.list.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.job.image.AsyncImageViewEx;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.news.list.ListItemHandler;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import report.api.click.ClickReporter;
import g.p.e0.d2.login.AbsLoginSubscriber;

public class RedPacketTipsItemView extends BaseBottomItemView {

    public AsyncImageViewEx rewardIcon;
    public TextView rewardText;
    public RelativeLayout shadowLayout;

    public RedPacketTipsItemView(Context context) {
        super(context);
        // Only this constructor looks up the reward views and sets the shadow elevation. Elevation
        // needs API 21 (Lollipop), so older devices skip that step.
        rewardIcon = rootLayout.findViewById(R.id.reward_icon);
        rewardText = rootLayout.findViewById(R.id.red_packet_reward);
        shadowLayout = rootLayout.findViewById(R.id.test_shadow);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            shadowLayout.setElevation(DeviceConfig.dpToPx(2));
        }
    }

    public RedPacketTipsItemView(Context context, View view) {
        super(context, view);
    }

    public RedPacketTipsItemView(Context context, ListItemHandler handler) {
        super(context, handler);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_red_packet_tips;
    }

    @Override
    public void openDetailPage() {
        ListItemHelper.startActivitySafely(context, ListItemHelper.createDetailIntentFull(context, currentItem, itemChannel,"示例资讯",position,"caidan",null));
    }

    @Override
    public void updateDynamicDesc(Item item) {
        // With a non-empty abstract, the abstract is shown and the title and reward text use the
        // S18 dimension; otherwise the abstract is hidden and both use S20. Sizes are given in
        // pixels because getDimensionPixelSize has already converted the dimension.
        boolean bstractValid = (item != null && !StringUtils.isEmpty((CharSequence) item.bstract));
        if (bstractValid) {
            ViewUtils.setVisibility(bottomAbstractView, View.VISIBLE);
            String abstractStr = item.bstract;
            ViewUtils.setText(bottomAbstractView, (CharSequence) abstractStr);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.S18));
            rewardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.S18));
        } else {
            ViewUtils.setVisibility(bottomAbstractView, View.GONE);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.S20));
            rewardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.S20));
        }
    }

    @Override
    public void updateTitleTheme() {
        themeManager.setTextColor(context, titleView, R.color.white);
    }

    @Override
    public void onBind(Item item, String channel, int position) {
        super.onBind(item, channel, position);
        String[] thumbNails = item.thumbnails_qqnews;
        // The icon is shown only when the first thumbnail exists and is non-empty; the coin
        // drawable is passed to setUrl along with the URL.
        if (thumbNails != null && thumbNails.length > 0 && !StringUtils.isEmpty((CharSequence) thumbNails[0])){
            String url = item.thumbnails_qqnews[0];
            rewardIcon.setVisibility(View.VISIBLE);
            rewardIcon.setUrl(url, ImageType.LIST_IMAGE, R.drawable.red_packet_coin_little);
        }else{
            rewardIcon.setVisibility(View.GONE);
        }
        // When the long title is empty, the reward text is not touched and keeps whatever an
        // earlier bind set.
        if (!StringUtils.isEmpty((CharSequence) item.longtitle)){
            rewardText.setText(item.longtitle);
        }
        // The listener reads currentItem when the click happens, not the item passed to this bind,
        // so it acts on whatever currentItem holds at that moment.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When login is needed, the page opens only from the login-success callback, but
                // the click is still reported at once, before login completes.
                if (currentItem.isNeedLogin == 1 && !UserInfoManager.getUserInfo().isMainAvailable()) {
                    LoginDispatcher.launchLoginRequest(new LoginDispatcher.LoginRequest(new AbsLoginSubscriber() {
                        @Override
                        public void onLoginSuccess(String loginWay) {
                            openDetailPage();
                        }
                    }));
                }else {
                    openDetailPage();
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });

    }
}
