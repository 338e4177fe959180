package com.tencent.core.widget.listitem.label;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ListItemLeftBottomLabel;

import java.util.List;

import app.media.player.LeftBottomLabelSpan;
import news.listitem.image.callback.ListItemCommonPart;

/**
 * Collects the labels of a list item's left-bottom bar and renders them into its text view, as
 * the list items do.
 */
public class LeftBottomLabelUtil {

    public static void addLabel(List<ListItemLeftBottomLabel> output, ListItemLeftBottomLabel label) {
        ListItemCommonPart.addLabel(output, label);
    }

    public static void renderLabels(List<ListItemLeftBottomLabel> labels, SpannableStringBuilder label,
                                    List<LeftBottomLabelSpan> textSpans, Item item, TextView leftBottomLabelView) {
        ListItemCommonPart.renderLabels(labels, label, textSpans, item, leftBottomLabelView);
    }
}
