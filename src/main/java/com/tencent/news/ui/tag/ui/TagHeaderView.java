/*
 * A tag page header that inflates a layout with the tag name, a description and a row of related
 * tags, then fills them from a HeaderViewInfo and a list. setData drives the two texts, and
 * setRelateData fills the related row and shows or hides it. applySkin recolours the root and both
 * texts, then forwards to the related row. Child views are looked up once in init, and every later
 * method null-checks them, so a layout missing an id only leaves that part untouched.
 */
package com.tencent.news.ui.tag.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.tag.model.HeaderViewInfo;
import com.tencent.news.ui.tag.model.RelateTagItem;

import app.util.ThemeManager;

import java.util.List;

public class TagHeaderView extends FrameLayout {

    public HeaderViewInfo info;
    public TextView nameView, descView;
    public TagRelateView relateView;
    public String defaultDesc = "";
    public ViewGroup root;

    public Context context;
    /**
     * Inflating with attachToRoot true puts the layout's children directly under this FrameLayout,
     * which is why the findViewById calls that follow succeed on this. defaultDesc is read once
     * here for the fallback in refreshTexts.
     */
    private void init(Context ctx) {
        this.context = ctx;
        LayoutInflater.from(this.context).inflate(R.layout.tag_activity_header_view, this, true);
        this.nameView = (TextView) findViewById(R.id.tvTagName);
        this.descView = (TextView) findViewById(R.id.tvDesc);

        this.root = (ViewGroup) this.findViewById(R.id.root);

        this.relateView = (TagRelateView)findViewById(R.id.tagRelateView);
        defaultDesc = this.context.getResources().getString(R.string.tag_default_desc);
    }

    /**
     * Sets colours through ThemeManager from colour resources, so it must be called again after a
     * theme switch to take effect. Any child that was not found is skipped.
     */
    public void applySkin() {
        if (root != null)
        {
            if (ThemeManager.getInstance().usesAlternateTheme()) {
                ThemeManager.getInstance().setViewBackgroundColor(this.context,root, R.color.cp_main_bg);
            } else {
                ThemeManager.getInstance().setViewBackgroundColor(this.context,root, R.color.cp_main_bg);
            }
        }

        if (nameView != null)
        {
            if(ThemeManager.getInstance().usesAlternateTheme())
            {
                ThemeManager.getInstance().setTextColor(this.context, nameView, R.color.cp_header_title_color);
            }
            else
            {
                ThemeManager.getInstance().setTextColor(this.context, nameView, R.color.cp_header_title_color);
            }
        }

        if(descView !=null)
        {
            if(ThemeManager.getInstance().usesAlternateTheme())
            {
                ThemeManager.getInstance().setTextColor(this.context, descView, R.color.tag_desc_color);
            }
            else
            {
                ThemeManager.getInstance().setTextColor(this.context, descView, R.color.tag_desc_color);
            }
        }

        if(relateView!=null)
        {
            // The related row restyles its own tag views, including text colour, background and
            // spacing.
            relateView.applySkin();
        }
    }

    public TagHeaderView(Context context) {
        super(context);
        init(context);
    }

    public TagHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Writes both texts from the current info field. A null info or a null tagName shows an empty
     * name rather than leaving old text in place.
     */
    private void refreshTexts() {

        if (this.nameView != null) {
            this.nameView.setText((info != null && info.tagName != null) ? info.tagName : "");
        }

        if (this.descView != null) {
            String desc = "";
            if (info != null && info.desc != null) {
                desc = info.desc;
            }

            // TextUtils.isEmpty treats a null and a "" desc alike, so either shows defaultDesc. A
            // desc made only of spaces is shown as given.
            if (TextUtils.isEmpty(desc)) {
                desc = defaultDesc;
            }

            this.descView.setText(desc);
        }
    }

    /**
     * Stores the info and then refreshes. Passing null clears the name and shows the default
     * description.
     */
    public void setData(final HeaderViewInfo info) {
        this.info = info;
        this.refreshTexts();
    }

    /**
     * A null or empty list hides the related row. A non-empty list fills it and shows the row
     * again, even if an earlier empty call hid it.
     */
    public void setRelateData(List<RelateTagItem> relateTags)
    {
        if (relateTags != null && relateTags.size() != 0)
        {
            if (relateView != null)
            {
                // Data goes in before the row is made visible, so the row never reappears still
                // holding the previous tags.
                relateView.setData(relateTags);
                relateView.setVisibility(VISIBLE);
            }
        }
        else
        {
            if (relateView != null)
            {
                relateView.setVisibility(GONE);
            }
        }
    }
}
