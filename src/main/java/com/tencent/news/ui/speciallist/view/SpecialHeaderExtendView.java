/*
 * Builds the lower part of a special-report header: a row of exactly three image-and-text buttons
 * and a horizontal strip of tag chips, each inflated lazily from a ViewStub the first time it has
 * data. bindReport feeds the report's buttons into bindButtons, which fills the row and wires each
 * button to openButton. openButton sends the user to a web page through ElraVelUtil or a browser
 * activity, using the channel from setChannel. Tag chips open TagActivity, and updateTagFocusState
 * later recolors them from FocusTagCache. Text colors come from ThemeManager and are reapplied by
 * refreshTextColors.
 */
package com.tencent.news.ui.speciallist.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.Buttons;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.Keywords;
import com.tencent.news.model.pojo.SpecialReport;
import com.tencent.news.ui.tag.TagActivity;
import com.tencent.news.ui.view.FocusTagItemView;
import com.tencent.news.webview.CustomWebBrowserForItemActivity;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import image.cache.DefaultBitmaps;
import app.share.ShareUtils;
import app.focus.tag.data.FocusTagCache;
import app.util.ClickUtils;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.elravel.ElraVelUtil;
import report.api.click.ClickReporter;

import java.util.List;

public class SpecialHeaderExtendView extends FrameLayout {

    /**
     * Layout inflated into this view by initViews; both ViewStubs are looked up through this view
     * once it holds that layout.
     */
    public View rootView;

    /**
     * Null until the matching stub is inflated; initButtonViews and initFocusTagViews use that
     * null as their "not inflated yet" check, so a stub's inflate() runs at most once.
     */
    public View buttonStubView;
    public View focusTagStubView;

    public AsyncImageView buttonIcon1;
    public AsyncImageView buttonIcon2;
    public AsyncImageView buttonIcon3;
    public TextView buttonText1;
    public TextView buttonText2;
    public TextView buttonText3;
    public RelativeLayout buttonContainer1;
    public RelativeLayout buttonContainer2;
    public RelativeLayout buttonContainer3;
    public LinearLayout buttonContainer;
    public HorizontalScrollView focusTagScrollView;
    public LinearLayout tagGalleryContainer;
    public ImageView dividingLine;

    /**
     * Set through setChannel and read only when a button click builds a URL for ElraVelUtil, so it
     * must be set before the user taps a button.
     */
    public String channel;

    public ThemeManager themeManager;
    public Context context;

    public SpecialHeaderExtendView(@NonNull Context context) {
        super(context);
        this.context = context;

        initViews();
    }

    public SpecialHeaderExtendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    public SpecialHeaderExtendView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
    }

    private void initButtonViews() {
        // A ViewStub can be inflated only once and then leaves the hierarchy, so this guard keeps
        // a second bind from calling findViewById on a stub that is gone.
        if (buttonStubView == null) {
            buttonStubView = ((ViewStub) findViewById(R.id.view_special_button_stub)).inflate();
            buttonContainer = (LinearLayout) buttonStubView.findViewById(R.id.button_container);
            buttonIcon1 = (AsyncImageView) buttonContainer.findViewById(R.id.icon1);
            buttonIcon2 = (AsyncImageView) buttonContainer.findViewById(R.id.icon2);
            buttonIcon3 = (AsyncImageView) buttonContainer.findViewById(R.id.icon3);
            buttonText1 = (TextView) buttonContainer.findViewById(R.id.text1);
            buttonText2 = (TextView) buttonContainer.findViewById(R.id.text2);
            buttonText3 = (TextView) buttonContainer.findViewById(R.id.text3);
            buttonContainer1 = (RelativeLayout) buttonContainer.findViewById(R.id.button_container1);
            buttonContainer2 = (RelativeLayout) buttonContainer.findViewById(R.id.button_container2);
            buttonContainer3 = (RelativeLayout) buttonContainer.findViewById(R.id.button_container3);
        }
    }

    private void initFocusTagViews() {
        if (focusTagStubView == null) {
            focusTagStubView = ((ViewStub) findViewById(R.id.view_special_focus_tag_stub)).inflate();
            focusTagScrollView = (HorizontalScrollView) focusTagStubView.findViewById(R.id.horizontal_scroll_view);
            tagGalleryContainer = (LinearLayout) focusTagStubView.findViewById(R.id.id_gallery_container);
            dividingLine = (ImageView) focusTagStubView.findViewById(R.id.dividing_line);
        }
    }

    private void initViews() {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls on this view can reach the stubs.
        rootView = LayoutInflater.from(context).inflate(R.layout.special_header_extend, this, true);
        themeManager = ThemeManager.getInstance();
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    // The tag views may not have been created yet
    public void updateTagFocusState() {
        if (tagGalleryContainer == null) {
            return;
        }
        int childCount = tagGalleryContainer.getChildCount();
        FocusTagItemView childItemView;

        for (int i = 0;i < childCount;i++) {
            childItemView = (FocusTagItemView) tagGalleryContainer.getChildAt(i);
            // The view tag is the tag name set in bindKeywords, and it doubles as the id looked up
            // in FocusTagCache.
            String tagId = childItemView.getTag().toString();

            int paddingBottom = childItemView.getText().getPaddingBottom();
            int paddingTop = childItemView.getText().getPaddingTop();
            int paddingLeft = childItemView.getText().getPaddingLeft();
            int paddingRight = childItemView.getText().getPaddingRight();
            childItemView.getText().setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            // Focused tags get a fixed focused-border drawable. The others take the themed
            // special_grid_text background, so this method must run again after a focus change to
            // move a chip between the two looks.
            if (FocusTagCache.getInstance().isFocused(tagId)) {
                childItemView.getRoot().setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_text_view_border_focused));
            } else {
                themeManager.setViewBackgroundResource(context, childItemView.getRoot(), R.drawable.special_grid_text);
            }
        }
    }

    /**
     * Only the buttons are bound from the report here. Text colors are applied afterwards because
     * bindButtons may have just inflated the button text views, and refreshTextColors skips any
     * that are still null.
     */
    public void bindReport(SpecialReport report) {
        if (report == null) {
            return;
        }

        bindButtons(report.getButtons());
        refreshTextColors();
    }

    /**
     * Packs the button's share fields into an Item so the opened page can share it. Hosts starting
     * with "view.news.example" are routed through ElraVelUtil with the channel added; all others
     * open in CustomWebBrowserForItemActivity. That first route casts context to Activity, so this
     * view must be built with an Activity context.
     */
    private void openButton(final Buttons button) {
        if (button == null) {
            return;
        } else {
            Item item = new Item();
            item.setShareUrl(button.getUrl());
            item.setShareContent(button.getShareAbstract());
            item.setShareTitle(button.getShareTitle());
            item.setShareImg(button.getSharePic());
            ShareUtils.preLoadImage(button.getSharePic());
            item.setUrl(button.getUrl());

            Bundle bundle = new Bundle();
            bundle.putParcelable("com.tencent.news.detail", item);
            // The button URL is used both as the share URL and as the item URL, and the button
            // title travels under the second key next to the packed Item.
            bundle.putString("com.tencent.news.newsdetail", button.getTitle());

            String url = StringUtils.normalizeUrl(button.getUrl());
            Uri uri = Uri.parse(url);

            if (uri.getHost().startsWith("view.news.example")) {
                url = buildUrlWithChannel(url);
                ElraVelUtil.jumpWithBundle((Activity) context, url, bundle);
            } else {
                Intent intent = new Intent(context, CustomWebBrowserForItemActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Replaces the "chlid" query parameter with the current channel, for example "...?chlid=old"
     * becomes "...?chlid=news_x" when setChannel("news_x") was called. If setChannel was never
     * called, the value passed is null.
     */
    private String buildUrlWithChannel(String url) {
        return ThemeManager.getInstance().replaceQueryParam(url, "chlid", channel);
    }

    /**
     * Rebuilds the tag strip from scratch. An empty or null list hides the strip, and a null entry
     * or one of the two caught exceptions tears it down.
     */
    private void bindKeywords(List<Keywords> keywordsList) {
        if (keywordsList == null || keywordsList.size() == 0) {
            ViewUtils.setVisibility(focusTagStubView, View.GONE);
            return;
        }

        initFocusTagViews();
        // The teardown paths null out tagGalleryContainer but keep focusTagStubView, so
        // initFocusTagViews will not look it up again. This re-finds the container inside the
        // already inflated stub.
        if (tagGalleryContainer == null) {
            tagGalleryContainer = (LinearLayout) focusTagStubView.findViewById(R.id.id_gallery_container);
        }
        // Clears chips from an earlier bind so a rebind does not add duplicates.
        tagGalleryContainer.removeAllViews();

        int horizontalSpacing = DeviceConfig.dpToPx(6);

        focusTagStubView.setVisibility(View.VISIBLE);

        try {
            for (Keywords keyword : keywordsList) {
                // A single null entry drops the whole strip, including chips already added from
                // earlier entries, instead of skipping that entry.
                if (keyword == null) {
                    tagGalleryContainer.removeAllViews();
                    focusTagStubView.setVisibility(View.GONE);
                    tagGalleryContainer = null;
                    return;
                }

                final String tagName = keyword.getTagname();

                FocusTagItemView item = new FocusTagItemView(context);
                // The same 6dp value, converted to pixels, pads each chip on the left and right
                // with no vertical padding.
                item.setPadding(horizontalSpacing, 0, horizontalSpacing, 0);
                item.getText().setText(tagName);
                // Stores the name as the view tag; updateTagFocusState reads it back as the
                // FocusTagCache id.
                item.setTag(tagName);

                // The listener is wrapped by ClickUtils.singleTriggerProxy. The tag name is sent
                // to TagActivity as both "tagId" and "tagName", and the click is reported after
                // the activity is started.
                item.setOnClickListener(ClickUtils.singleTriggerProxy(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TagActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("tagId", tagName);
                        bundle.putString("tagName", tagName);
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                        ClickReporter.getInstance().reportClick(v);
                    }
                }, "onClick", null, 1000));

                tagGalleryContainer.addView(item);
            }
        } catch (NumberFormatException e) {
            tagGalleryContainer.removeAllViews();
            focusTagStubView.setVisibility(View.GONE);
            tagGalleryContainer = null;
        } catch (Resources.NotFoundException e) {
            tagGalleryContainer.removeAllViews();
            focusTagStubView.setVisibility(View.GONE);
            tagGalleryContainer = null;
        }
    }

    private void bindButtons(final Buttons[] buttons) {
        // The layout has exactly three fixed slots, so any other length, for example two or four
        // buttons, hides the whole row rather than filling part of it.
        if (buttons == null || buttons.length != 3) {
            ViewUtils.setVisibility(buttonContainer, View.GONE);
            return;
        }

        ViewUtils.setVisibility(buttonContainer, View.VISIBLE);
        // Must run before the setText and setUrl calls below, since on first bind those fields are
        // still null.
        initButtonViews();

        buttonText1.setText(buttons[0].getTitle());
        buttonText2.setText(buttons[1].getTitle());
        buttonText3.setText(buttons[2].getTitle());

        // One shared placeholder bitmap is used for all three icons while their images load.
        Bitmap placeHolder;
        if (themeManager.isNightMode()) {
            placeHolder = DefaultBitmaps.getCachedDrawable(R.drawable.placeholder);
        } else {
            placeHolder = DefaultBitmaps.getCachedDrawable(R.drawable.placeholder);
        }

        buttonIcon1.setUrl(buttons[0].getPic(), ImageType.SMALL_IMAGE, placeHolder);
        buttonIcon2.setUrl(buttons[1].getPic(), ImageType.SMALL_IMAGE, placeHolder);
        buttonIcon3.setUrl(buttons[2].getPic(), ImageType.SMALL_IMAGE, placeHolder);

        // Each listener captures the array passed to this call, so a later bind replaces the
        // listeners, and a tap always opens the button currently shown in that slot.
        buttonContainer1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openButton(buttons[0]);

                ClickReporter.getInstance().reportClick(v);
            }
        });

        buttonContainer2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openButton(buttons[1]);

                ClickReporter.getInstance().reportClick(v);
            }
        });

        buttonContainer3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openButton(buttons[2]);

                ClickReporter.getInstance().reportClick(v);
            }
        });

        // Made visible again here because on the first bind buttonContainer is only assigned by
        // initButtonViews, which runs after the earlier visibility call.
        buttonContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Safe to call before any buttons are bound: each text view is null until the button stub is
     * inflated and is skipped then. All three use the same color resource.
     */
    public void refreshTextColors() {
        if (buttonText1 != null) {
            themeManager.setTextColor(
                    context, buttonText1,
                    R.color.special_button_text_color
            );
        }

        if (buttonText2 != null) {
            themeManager.setTextColor(
                    context, buttonText2,
                    R.color.special_button_text_color
            );
        }

        if (buttonText3 != null) {
            themeManager.setTextColor(
                    context, buttonText3,
                    R.color.special_button_text_color
            );
        }
    }
}
