/*
 * A list row for one search tag. bindViews looks up the child views by id and must run before
 * setData. setData fills the name, a first-letter icon and theme colours, and styles a follow
 * button from the shared followed-tag cache. Clicking the button sends the opposite of the state
 * read at bind time to the registered listener, with the tag name and numeric id, and logs the
 * action. Without a listener a click does nothing.
 */
package com.tencent.news.ui.search.tagpage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.ui.search.model.NewsSearchResultTag;
import com.tencent.news.ui.tag.ui.TagFirstLetterView;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.focus.tag.data.FocusTagCache;
import app.util.ThemeManager;
import report.api.click.ClickReporter;
import search.result.ui.SearchStateListener;

public class SearchAllTagView extends RelativeLayout {
    public TextView tagNameView;
    public TagFirstLetterView firstLetterView;
    public CustomFocusBtn focusButton;

    public SearchStateListener focusTagListener;

    /**
     * Must run after the layout children exist and before setData, or setData dereferences null
     * views.
     */
    public void bindViews() {
        tagNameView = (TextView)findViewById(R.id.tag_name);
        firstLetterView = (TagFirstLetterView) findViewById(R.id.tag_icon);
        focusButton = (CustomFocusBtn) findViewById(R.id.focus_tag_btn);
    }

    public SearchAllTagView(Context context) {
        super(context);
    }

    public SearchAllTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchAllTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(final NewsSearchResultTag result) {
        if (result == null) {
            return;
        }
        final String tagId = result.getTagId();
        final String tagName = result.getTagName();
        // A row with no id is left untouched, so a reused view keeps whatever it showed before.
        if (TextUtils.isEmpty(tagId)) {
            return;
        }

        tagNameView.setText(tagName);
        // Assumes a non-empty name; an empty name throws from charAt(0).
        firstLetterView.setLetter(tagName.charAt(0));
        final ThemeManager themeManager = ThemeManager.getInstance();
        themeManager.setTextColor(getContext(), tagNameView, R.color.list_title_color);
        themeManager.setViewBackground(getContext(), this, R.drawable.global_list_item_bg_selector);
        applyStyle(tagId, tagName, themeManager);
    }

    private void applyStyle(final String tagId, final String tagName, final ThemeManager themeManager) {
        // Follow state is looked up by tag name, not by id, then used for both the button
        // background and its label.
        final boolean focused = isTagFocused(tagName);
        themeManager.setViewBackgroundResource(getContext(), focusButton, focused ? R.drawable.grey_corner_bg : R.drawable.blue_corner_bg);
        focusButton.setIsFocus(focused, "", "");
        focusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // focused is captured at bind time and the button does not restyle itself, so the
                // new state shows only after setData runs again.
                notifyFocusChanged(focused, tagName, tagId);
                ClickReporter.getInstance().reportClick(view);
            }
        });
    }

    private boolean isTagFocused(final String tagName) {
        return FocusTagCache.getInstance().isFocused(tagName);
    }

    private void notifyFocusChanged(final boolean focused, final String tagName, final String tagId) {
        if (focusTagListener != null) {
            // The id must be a decimal integer string: "123" becomes 123, while anything else
            // throws NumberFormatException.
            focusTagListener.onStateChanged(!focused, tagName, Integer.valueOf(tagId));
            // The report is sent only together with a listener callback.
            BossSearchHelper.reportAllTagMediaFocus("tag", tagName, !focused);
        }
    }

    public void setOnFocusTagListener(final SearchStateListener focusTagListener) {
        this.focusTagListener = focusTagListener;
    }
}
