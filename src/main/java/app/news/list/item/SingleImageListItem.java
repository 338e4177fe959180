/*
 * Builds a fact-progress list entry that holds its own inflated view instead of being a view. The
 * entry shows a topic header, title, single image, video icon and picture count. The constructor
 * stores the theme manager and context, then inflates the layout, caches the child views and
 * applies the theme. bindItem stores the item in currentItem, and each update method then reads
 * it, most of them skipping work when their view or the item is null. canShow accepts only
 * fact-progress module bodies, and getView2 hands out the inflated view.
 */
package app.news.list.item;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.list.item.NoopListItemListener;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import java.util.Date;

public class SingleImageListItem extends NoopListItemListener {
    public Context hostContext;
    public ThemeManager themeManager;
    public Item currentItem;

    public View itemView;
    public TextView titleView;
    public TextView extraTextView;
    public ImageView videoIconView;
    public TextView topicHeaderView;
    public TextView picCountView;
    public AsyncImageView singleImageView;

    public SingleImageListItem(Context context) {
        // Both fields are set before initViews because it inflates with hostContext and applyTheme
        // uses themeManager; reversing the order would hand those calls null.
        this.themeManager = ThemeManager.getInstance();
        this.hostContext = context;
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_singleimage4;
    }

    private void initViews() {
        // Inflated with a null parent, so the view is not attached to anything here.
        this.itemView = LayoutInflater.from(this.hostContext).inflate(getLayoutId(), null);
        this.singleImageView = (AsyncImageView) this.itemView.findViewById(R.id.single_image);
        this.singleImageView.setBatchResponse(true);
        this.videoIconView = (ImageView) this.itemView.findViewById(R.id.image_video_icon);
        this.picCountView = (TextView) this.itemView.findViewById(R.id.pic_num);
        this.topicHeaderView = (TextView) this.itemView.findViewById(R.id.topic_header_text);
        this.titleView = (TextView) this.itemView.findViewById(R.id.title_text);
        applyTheme();
    }

    private void updateImage() {
        if (this.singleImageView != null && this.currentItem != null) {
            this.singleImageView.setUrl(this.currentItem.getSingleImageUrl(), ImageType.SMALL_IMAGE, ListItemHelper.getInstance().getImageBitmap());
        }
    }

    private void updatePicCount() {
        if (this.picCountView != null && this.currentItem != null) {
            // The count falls back to 0 through valueOrDefault. A count of 3 shows "3图" with the
            // multi-picture icon, while 0 or less hides the label.
            int count = StringUtils.valueOrDefault(this.currentItem.getImageCount(), 0);
            if (count > 0) {
                String countText = count + "图";
                this.picCountView.setText(countText);
                ViewUtils.setCompoundDrawablesSimple(this.picCountView, (int) R.drawable.list_item_multi_pic_icon, 4096, 2);
                this.picCountView.setVisibility(View.VISIBLE);
                return;
            }
            this.picCountView.setVisibility(View.GONE);
        }
    }

    private void updateTopicHeader() {
        if (!(topicHeaderView == null || currentItem == null)) {
            Date date = StringUtils.toDate(currentItem.getTimestamp());
            // 30 is only the initial capacity; the builder grows as needed.
            StringBuilder topicHeaderTextBuilder = new StringBuilder(30);
            String dateText = StringUtils.formatDate(date);
            // The header text is the formatted date, two spaces, then the topic article
            // description.
            topicHeaderTextBuilder.append(dateText).append("  ").append(currentItem.getTopicArticleDesc());
            // The date prefix is shown in bold
            SpannableString s = new SpannableString(topicHeaderTextBuilder.toString());
            // StyleSpan(1) is Typeface.BOLD and 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The span
            // covers only the first dateText.length() characters, for example 0 to 5 for a
            // five-character date.
            s.setSpan(new StyleSpan(1), 0, dateText.length(), 33);
            topicHeaderView.setText(s);
        }
    }

    private void updateTitle() {
        if (this.titleView != null && this.currentItem != null) {
            this.titleView.setText(this.currentItem.getTitle());
        }
    }

    private void updateVideoIcon() {
        // Visible only for hobby video items, hidden otherwise.
        if (ListItemHelper.isHobbyVideoItem(this.currentItem)) {
            this.videoIconView.setVisibility(View.VISIBLE);
        } else {
            this.videoIconView.setVisibility(View.GONE);
        }
    }

    @Override
    public void applyTheme() {
        // Sets the row background selector, the title background and text colors, and the header
        // text color from the theme; bindItem does not call this again.
        themeManager.setViewBackground(this.hostContext, this.itemView, R.drawable.global_list_item_bg_selector);
        themeManager.setViewBackgroundColor(this.hostContext, (View) this.titleView, R.color.fact_progress_title_background);
        themeManager.setTextColor(this.hostContext, this.titleView, R.color.fact_progress_title);
        themeManager.setTextColor(this.hostContext, this.topicHeaderView, R.color.list_title_color);
    }

    @Override
    public Item getItem() {
        return this.currentItem;
    }

    @Override
    public void bindItem(Item item, String channelId, int position) {
        // Must be assigned first, since every update method below reads currentItem.
        this.currentItem = item;
        updateTopicHeader();
        updateTitle();
        updateImage();
        updateVideoIcon();
        updatePicCount();
    }

    @Override
    public View getView2() {
        return this.itemView;
    }

    @Override
    public boolean canShow(Item item) {
        if (item != null) {
            // Null items are rejected, so this entry shows only fact-progress module bodies.
            return item.isFactProgressModuleItemBody();
        }
        return false;
    }
}
