/*
 * Holds the caption panel's shared state: current text, whether it is indexed, orientation,
 * expansion and input-view presence. It also builds the spanned "index/total description" text
 * that subclasses display. Subclasses supply setText, orientation handling and padding updates.
 * setHaveInputView calls back into updatePaddingVisibility only when the flag changes. A single
 * static transparent bitmap, created on first use, provides the gap after the index.
 */
package com.tencent.news.ui.imagedetail.desc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.news.R;

import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

public abstract class ImageDescriptionViewBase extends RelativeLayout {
    /**
     * Static, so every panel shares the one spacer bitmap.
     */
    public static Bitmap spacerBitmap;
    public Context context;
    public int currentIndex;
    public String currentText;
    public boolean haveInputView;
    /**
     * Starts expanded, matching the expand() call subclasses make during setup.
     */
    public boolean isExpanded;
    public boolean isIndexedText;
    public boolean isLandscape;

    public abstract void setOrientation(boolean z);

    public abstract void setText(int index, int total, String description);

    public abstract void setText(String text);

    public ImageDescriptionViewBase(Context context2) {
        super(context2);
        this.isLandscape = false;
        this.haveInputView = false;
        this.isIndexedText = false;
        this.isExpanded = true;
        this.currentIndex = -1;
        // Null, so the first setText in a subclass always counts as a change.
        this.currentText = null;
    }

    public ImageDescriptionViewBase(Context context2, AttributeSet attributeSet) {
        super(context2, attributeSet);
        this.isLandscape = false;
        this.haveInputView = false;
        this.isIndexedText = false;
        this.isExpanded = true;
        this.currentIndex = -1;
        this.currentText = null;
    }

    public ImageDescriptionViewBase(Context context2, AttributeSet attributeSet, int i) {
        super(context2, attributeSet, i);
        this.isLandscape = false;
        this.haveInputView = false;
        this.isIndexedText = false;
        this.isExpanded = true;
        this.currentIndex = -1;
        this.currentText = null;
    }

    private AbsoluteSizeSpan createDescriptionSizeSpan() {
        // With dip set to false the size is in pixels, which matches getDimensionPixelSize.
        return new AbsoluteSizeSpan(getDescTextSize(), false);
    }

    private AbsoluteSizeSpan createIndexSizeSpan() {
        return new AbsoluteSizeSpan(getIndexTextSize(), false);
    }

    /**
     * Repeated calls with the same value do not trigger a padding update.
     */
    public final void setHaveInputView(boolean hasInputView) {
        if (this.haveInputView != hasInputView) {
            this.haveInputView = hasInputView;
            updatePaddingVisibility();
        }
    }

    public abstract void updatePaddingVisibility();

    /**
     * Default no-op for panels that have no button.
     */
    public void hideButton() {
    }

    public int getDescTextSize() {
        return this.context.getResources().getDimensionPixelSize(R.dimen.image_description_view_base_desc_text_size);
    }

    public int getIndexTextSize() {
        return this.context.getResources().getDimensionPixelSize(R.dimen.image_description_view_base_index_text_size);
    }

    // Transparent bitmap used as a fixed-width gap between the index and the description
    public static Bitmap getSpacerBitmap() {
        // Created once at 12dp by 1px and fully transparent, so it adds only width.
        if (spacerBitmap == null) {
            Bitmap createBitmap = Bitmap.createBitmap(DeviceConfig.dpToPx(12), 1, Bitmap.Config.ARGB_8888);
            new Canvas(createBitmap).drawARGB(0, 0, 0, 0);
            spacerBitmap = createBitmap;
        }
        return spacerBitmap;
    }

    /**
     * Builds "index/total description". The index gets the index size, the space after it is covered by
     * the spacer bitmap, and the rest gets the description size. For example, 3, 12 and "Sky" give
     * "3/12 Sky": index span 0..4, spacer 4..5, description 5..8.
     */
    public SpannableStringBuilder buildDisplayText(int index, int total, String description) {
        String indexText = String.valueOf(index);
        String totalText = String.valueOf(total);
        String safeString = StringUtils.safeString(description);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String format = String.format("%s/%s %s", indexText, totalText, safeString);
        spannableStringBuilder.append(format);
        // Covers the index digits, the slash and the total digits, so the index span stops just
        // before the space.
        int length = indexText.length() + 1 + totalText.length();
        spannableStringBuilder.setSpan(createIndexSizeSpan(), 0, length, 0);
        // The ImageSpan is drawn in place of the space character, so the gap is the bitmap's 12dp
        // whatever the font.
        ImageSpan imageSpan = new ImageSpan(this.context, getSpacerBitmap());
        int spacerEnd = length + 1;
        spannableStringBuilder.setSpan(imageSpan, length, spacerEnd, 0);
        // With an empty description the text ends at the spacer, so no description span is added.
        if (safeString.length() > 0) {
            spannableStringBuilder.setSpan(createDescriptionSizeSpan(), spacerEnd, format.length(), 0);
        }
        return spannableStringBuilder;
    }
}
