/*
 * Binds a section bar over a map background, using only the first comment of the batch. It fills
 * the title or nick, the agree count and a module icon on a colored background, then shows either
 * a nearby-comments prompt or the device's current address. bindData writes to the views that
 * onViewBound looks up, so binding must come first. After filling the views, bindData tags each
 * with the row position and applies the text colors and map background.
 */
package app.comment.detail2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;

import app.comment.image.CommentHelper;
import app.comment.model.CommentBatch;
import image.cache.DefaultBitmaps;
import location.LocationHelper;
import app.util.SdkVersion;
import app.netutil.StringUtils;

/**
 * 地图上的sectionHeadBar
 */
public class CommentMapSectionDataBinder extends BaseItem {

    public View sectionRoot;
    public View blankSpace;
    public LinearLayout mapBgLayout;
    public TextView hotOrNew;
    public TextView hotOrNewNum;
    public AsyncImageView messageIcon;
    public TextView myLocationText;

    public CommentMapSectionDataBinder(Context context, int pageType, int pageArea) {
        super(context, pageType, pageArea);
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_list_group_map_section_item;
    }

    private void bindViews(View view) {

        hotOrNew = (TextView) view.findViewById(R.id.hot_or_new);
        hotOrNewNum = (TextView) view.findViewById(R.id.hot_or_new_num);
        messageIcon = (AsyncImageView) view.findViewById(R.id.message_icon);
        mapBgLayout = (LinearLayout) view.findViewById(R.id.map_bg_layout);
        sectionRoot = view.findViewById(R.id.root_of_comment_list_group_map_section_item);
        blankSpace = view.findViewById(R.id.black_space);
        myLocationText = (TextView) view.findViewById(R.id.my_location_text);
    }

    @Override
    public void onViewBound() {
        bindViews(view);
    }

    @Override
    public void bindData(CommentBatch batch, int position) {
        super.bindData(batch, position);
        // A null batch returns right after super.bindData. A missing first comment returns before
        // the tagging and theme steps, so such rows keep their previous text and colors.
        if (batch == null) {
            return;
        }
        if (parent != null) {
            // Left and right padding both come from parent.getReplyType(); this step is skipped
            // without a parent.
            mapBgLayout.setPadding(parent.getReplyType(), 0, parent.getReplyType(), 0);
        }
        Comment[] tmpCom = batch.getComments();
        if (tmpCom == null || tmpCom.length < 1
                || tmpCom[0] == null) {
            return;
        }

        // A non-empty title wins; otherwise the nick is shown.
        if (tmpCom[0].getTitle().length() > 0) {
            hotOrNew.setText(tmpCom[0].getTitle());
        } else {
            hotOrNew.setText(tmpCom[0].getNick());
        }
        // The count appears in parentheses only when positive. Non-numeric text shows no count.
        try {
            if (tmpCom[0].getAgreeCount().length() > 0 &&
                    Integer.parseInt(tmpCom[0].getAgreeCount()) > 0) {
                hotOrNewNum.setText("(" + tmpCom[0].getAgreeCount() + ")");
            } else {
                hotOrNewNum.setText("");
            }
        } catch (NumberFormatException e) {
            hotOrNewNum.setText("");
        }
        String iconUrl = "";
        int colorInt = 0x0;
        // The alternate theme uses the night icon and night font color. The font color is
        // normalized and then parsed; any exception falls back to the color
        // CommentHelper.getUinColor gives for the comment.
        if (getStyle().usesAlternateTheme()) {
            iconUrl = tmpCom[0].getNight_module_icon();
            try {
                colorInt = Color.parseColor(StringUtils.normalizeColor(tmpCom[0].getNight_font_color()));
            } catch (Exception e) {
                colorInt = Color
                        .parseColor(CommentHelper.getUinColor(tmpCom[0]));
            }
        } else {
            iconUrl = tmpCom[0].getModule_icon();
            try {
                colorInt = Color.parseColor(StringUtils.normalizeColor(tmpCom[0].getFont_color()));
            } catch (Exception e) {
                colorInt = Color
                        .parseColor(CommentHelper.getUinColor(tmpCom[0]));
            }
        }
        messageIcon.setIfClearBg(false);
        messageIcon.setUrl(iconUrl, ImageType.SMALL_IMAGE, null);
        messageIcon.setBackgroundColor(colorInt);

        // This id shows the nearby prompt and the blank space. The prompt text is always set.
        if ("_need_openmap_title".equals(tmpCom[0].getCommentID())) {

            myLocationText.setVisibility(View.VISIBLE);
            myLocationText.setText("点击查看附近的评论");
            blankSpace.setVisibility(View.VISIBLE);

        } else {
            // The address is shown only when the app finished initializing and the location is
            // available: address first, then location name, otherwise the text is hidden. For
            // example, an available location with an empty address and a non-empty name shows the
            // name.
            myLocationText.setVisibility(View.VISIBLE);
            LocationItem location = null;
            if (Application.getInstance().isAppInitSuccess) {
                location = LocationHelper.getInstance().getLocation();
            }
            if (location != null && location.isAvailable()) {
                if (location.getAddress().length() > 0) {
                    myLocationText.setText(location.getAddress());
                } else if (location.getLocationname().length() > 0) {
                    myLocationText.setText(location.getLocationname());
                } else {
                    myLocationText.setVisibility(View.GONE);
                }
            } else {
                myLocationText.setVisibility(View.GONE);
            }
            // The blank space shows only with the nearby prompt.
            blankSpace.setVisibility(View.GONE);
        }
        setViewTag(position);
        applyTheme();
    }

    /**
     * Uses View.setTag directly; sectionRoot is not tagged.
     */
    private void setViewTag(int roleIndex) {

        hotOrNew.setTag(Integer.valueOf(roleIndex));
        hotOrNewNum.setTag(Integer.valueOf(roleIndex));
        messageIcon.setTag(Integer.valueOf(roleIndex));
        mapBgLayout.setTag(Integer.valueOf(roleIndex));
        blankSpace.setTag(Integer.valueOf(roleIndex));
        myLocationText.setTag(Integer.valueOf(roleIndex));
    }

    // 文字颜色、地图背景与底色
    private void applyTheme() {

        // Both modes set the same text colors, map background and root color. The API 16 check
        // picks setBackground with a Resources-aware BitmapDrawable, or else setBackgroundDrawable
        // with one built without Resources.
        if (getStyle().isNightMode()) {
            hotOrNew.setTextColor(resources.getColor(com.tencent.R.color.text_color_222222));
            hotOrNewNum.setTextColor(resources.getColor(com.tencent.R.color.text_color_222222));
            if (SdkVersion.isAtLeastApi16()) {
                mapBgLayout.setBackground(new BitmapDrawable(resources, DefaultBitmaps
                        .getCachedDrawable(R.drawable.default_nearby_map_bg)));
            } else {
                mapBgLayout.setBackgroundDrawable(new BitmapDrawable(DefaultBitmaps
                        .getCachedDrawable(R.drawable.default_nearby_map_bg)));
            }
            sectionRoot.setBackgroundColor(resources
                    .getColor(R.color.comment_list_background_color));
            myLocationText.setTextColor(resources
                    .getColor(R.color.comment_group_section_color));
        } else {
            hotOrNew.setTextColor(resources.getColor(com.tencent.R.color.text_color_222222));
            hotOrNewNum.setTextColor(resources.getColor(com.tencent.R.color.text_color_222222));
            if (SdkVersion.isAtLeastApi16()) {
                mapBgLayout.setBackground(new BitmapDrawable(resources, DefaultBitmaps
                        .getCachedDrawable(R.drawable.default_nearby_map_bg)));
            } else {
                mapBgLayout.setBackgroundDrawable(new BitmapDrawable(DefaultBitmaps
                        .getCachedDrawable(R.drawable.default_nearby_map_bg)));
            }
            sectionRoot.setBackgroundColor(resources
                    .getColor(R.color.comment_list_background_color));
            myLocationText.setTextColor(resources
                    .getColor(R.color.comment_group_section_color));
        }
    }

}
