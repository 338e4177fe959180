/*
 * A chat-bubble news list row with two thumbnails and an abstract, shown only for items flagged
 * for the multi-image chat-box mode. Each constructor runs initChatBoxViews right after the
 * superclass constructor, relying on rootLayout being set by then. initChatBoxViews finds both
 * image views, the abstract and the bubble container, and creates a ListItemCommonPart helper.
 * bindItem binds the base row, then the helper, then the abstract and images. applyTheme resets
 * the bubble background, refreshes the helper and recolors the abstract.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.list.item.ItemActionCallback;
import news.listitem.image.callback.ListItemCommonPart;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import com.tencent.fresco.drawee.pojo.FaceDimen;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.listitem.ListItemHelper;

import java.util.Map;

/**
 * 用于聊天框样式的双图新闻
 */

public class TwoImageChatBoxItem extends BaseListItemView {


    public TwoImageChatBoxItem(Context context) {
        super(context);
        initChatBoxViews();
    }

    public AsyncImageView leftImage, rightImage;
    public TextView abstractView;
    public ListItemCommonPart chatBoxHelper;
    public View chatBoxBgContainer;
    /**
     * Shares its value with MultiImageChatBoxItem.MODULE_NAME.
     */
    public static final String MODULE_NAME = "NewsListItemMultiImageWithChatBox";

    public TwoImageChatBoxItem(Context context, ItemActionCallback itemActionCallback) {
        super(context, itemActionCallback);
        initChatBoxViews();
    }

    public TwoImageChatBoxItem(Context context, View rootView) {
        super(context, rootView);
        initChatBoxViews();
    }

    /**
     * Eligibility is the same chat-box flag check that the three-image row uses.
     */
    @Override
    public boolean canShow(Item newsItem) {
        return isChatBoxMode(newsItem);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_two_image_with_chat_box;
    }

    private void enableBatchResponse(AsyncImageView asyncImageView) {
        asyncImageView.setBatchResponse(true);
    }


    public static boolean isChatBoxMode(Item newsItem) {
        return newsItem != null && newsItem.isShowMultiImageWithChatBoxMode();
    }

    private void bindAbstract(Item item) {
        boolean show = false;
        // An empty or missing abstract hides the view with GONE; otherwise the text is set and
        // colored with the two mode colors.
        if (item != null && !StringUtils.isEmpty(item.getBstract())) show = true;

        if (show) {
            ViewUtils.setVisibility(abstractView, View.VISIBLE);
            String abs = item.getBstract();
            ViewUtils.setText(abstractView, abs);
            themeManager.setTextColorForMode(abstractView, R.color.text_color_222222, R.color.text_color_282828);
        } else {
            ViewUtils.setVisibility(abstractView, View.GONE);
        }
    }

    @Override
    public void applyTheme() {
        // Returns before any theming when the bubble container was not found.
        if (chatBoxBgContainer == null) {
            return;
        }
        if (ThemeManager.getInstance().usesAlternateTheme()) {
            chatBoxBgContainer.setBackgroundResource(R.drawable.chat_box_bg);
        } else {
            chatBoxBgContainer.setBackgroundResource(R.drawable.chat_box_bg);
        }
        if (chatBoxHelper != null) {
            chatBoxHelper.refresh();
        }
        if (abstractView != null) {
            themeManager.setTextColorForMode(abstractView, R.color.text_color_222222, R.color.text_color_282828);
        }
    }

    public void bindImages(Item item) {
        if (item == null) {
            return;
        }


        Map<String, FaceDimen> faceDimenMap = item.getImg_face();
        FaceDimen[] faceDimensArray = new FaceDimen[3];
        String[] imgs = new String[3];

        // Up to four thumbnails are scanned from index 1 into three slots, but only slots 0 and 1
        // reach the views. With [a,b,c], left shows b and right shows c; with [a], both get null.
        if (item.getThumbnails_qqnews() != null && item.getThumbnails_qqnews().length > 0) {
            int size = (item.getThumbnails_qqnews().length <= 4) ? item.getThumbnails_qqnews().length : 4;

            for (int i = 1; i < size; i++) {
                // Null or empty URLs become empty strings, and face data is looked up by the
                // resulting string.
                imgs[i - 1] = item.getThumbnails_qqnews()[i] == null || !(item.getThumbnails_qqnews()[i].length() > 0) ? "" : item.getThumbnails_qqnews()[i];
                if (faceDimenMap != null && faceDimenMap.containsKey(imgs[i - 1])) faceDimensArray[i - 1] = faceDimenMap.get(imgs[i - 1]);
            }
        }

        leftImage.setUrl(imgs[0], ImageType.LIST_THREE_IMAGE, ListItemHelper.getInstance().getMultiImageBitmap(), faceDimensArray[0]);
        rightImage.setUrl(imgs[1], ImageType.LIST_THREE_IMAGE, ListItemHelper.getInstance().getMultiImageBitmap(), faceDimensArray[1]);

    }

    public void initChatBoxViews() {
        leftImage = (AsyncImageView) rootLayout.findViewById(R.id.left_image);
        rightImage = (AsyncImageView) rootLayout.findViewById(R.id.right_image);
        abstractView = (TextView) rootLayout.findViewById(R.id.m_list_title_abstract);
        chatBoxHelper = new ListItemCommonPart(rootLayout, null);
        chatBoxBgContainer = rootLayout.findViewById(R.id.chat_box_bg_container);
        // Batch response is turned on once per view here, not on each bind.
        enableBatchResponse(leftImage);
        enableBatchResponse(rightImage);
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        super.bindItem(item, channel, position);

        // The helper is bound to the item before its labels are refreshed, and the dislike control
        // is hidden on every bind.
        if (chatBoxHelper != null) {
            chatBoxHelper.bind(item, channel, position);
            chatBoxHelper.refreshLabels();
        }
        if (chatBoxHelper != null) {
            chatBoxHelper.setDislikeVisible(false);
        }


        // The abstract is bound before the images; bindImages does nothing for a null item,
        // leaving the previous images in place.
        bindAbstract(item);
        bindImages(item);
    }


}
