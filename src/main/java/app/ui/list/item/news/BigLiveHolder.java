/*
 * Binds a news item shown in big live mode into a big-image list layout, filling an online viewer
 * count, an up count with its icon, and a label, and always drawing the title in white. The
 * constructor looks up its extra views in rootLayout only after the superclass constructor has
 * run. bindItem lets the superclass bind first, then overwrites the live parts. canShow hands the
 * item to isSupported, so only non-null items whose big live mode flag is set reach this layout.
 */
package app.ui.list.item.news;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.video.LiveInfo;

import app.news.list.item.BigImageItem;
import app.gallery.label.LabelStyler;
import news.listitem.image.behavior.TextRenderer;
import news.listitem.image.behavior.TitleTextRenderer;
import app.netutil.StringUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BigLiveHolder extends BigImageItem {

    public TextView userCountView;

    public ImageView upNumberIcon;
    public TextView upNumberView;
    public TextView upLabelView;

    public BigLiveHolder(Context context) {
        super(context);
        userCountView=(TextView) rootLayout.findViewById(R.id.tvUserCount);
        upNumberIcon = (ImageView) rootLayout.findViewById(R.id.imgUpNumber);
        upNumberView = (TextView) rootLayout.findViewById(R.id.tvUpNumber);
        upLabelView = (TextView) rootLayout.findViewById(R.id.up_label);
    }
    private void setUpNumberVisible(boolean visible) {
        // Returns without changing anything when either view is missing from the layout, so the
        // icon and number are only shown or hidden together.
        if(upNumberIcon == null || upNumberView == null) return;
        upNumberIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        upNumberView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    public static boolean isSupported(@Nullable Item item){
        return item!=null && item.isShowBigLiveMode();
    }

    @Override
    public void bindItem(Item item, String channelId, int itemIndex) {
        super.bindItem(item, channelId, itemIndex);
        LiveInfo info = item.live_info;
        if (info == null) {
            userCountView.setText("1");
            setUpNumberVisible(false);
        } else {
            // The count is clamped to at least 1 before formatting, so an online total of 0 shows
            // the same "1" as a missing live_info.
            userCountView.setText(StringUtils.formatCount(String.valueOf(Math.max(info.getOnline_total(), 1L))));
            upNumberView.setText(String.valueOf(info.getUpNum()));
            // The number text is set even when it is hidden; an up count of 0 hides both the icon
            // and the number.
            setUpNumberVisible(info.getUpNum() > 0);
        }
        LabelStyler.bindItemLabel(context, upLabelView, item, true);
    }

    @Override
    public void updateTitleTheme() {
        if(titleView!=null){
            titleView.setTextColor(context.getResources().getColor(com.tencent.R.color.white));
        }
    }

    @NonNull
    @Override
    public TextRenderer<Item> createDataSource() {
        return new TitleTextRenderer();
    }

    @Override
    public boolean canShow(Item item) {
        return isSupported(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_big_live;
    }
}
