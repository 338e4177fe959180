/*
 * Shows a list item's label text in a TextView, coloring the text and a background drawable with
 * the label's own colors, and returns whether the label is now shown. Both bindItemLabel overloads
 * and bindLabelDefault end in bindLabel, using the default deep-blue background drawable. The Item
 * overload first takes the label from item.getUpLabel(null).
 */
package app.gallery.label;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ListItemLeftBottomLabel;
import com.tencent.news.newslist.R;

import app.util.ViewUtils;

public class LabelStyler {

    public static boolean bindItemLabel(Context context, TextView tv, Item item, boolean hideIfEmpty) {
        final ListItemLeftBottomLabel label = item != null ? item.getUpLabel(null) : null;
        return bindLabelDefault(context, tv, label, hideIfEmpty);
    }

    public static boolean bindLabelDefault(Context context, TextView tv, ListItemLeftBottomLabel label, boolean hideIfEmpty) {
        return bindLabel(context, tv, label, R.drawable.deep_blue_background, hideIfEmpty);
    }

    public static boolean bindLabel(Context context, TextView tv, ListItemLeftBottomLabel label,
                                    @DrawableRes int resBg, boolean hideIfEmpty) {
        // Missing input or an empty word returns false. The view is hidden only when hideIfEmpty
        // is true; otherwise its old text and visibility remain.
        if (context == null || label == null || tv == null) {
            if (hideIfEmpty) {
                ViewUtils.setVisibility(tv, View.GONE);
            }
            return false;
        }

        String word = label.getWord();
        if (TextUtils.isEmpty(word)) {
            if (hideIfEmpty) {
                ViewUtils.setVisibility(tv, View.GONE);
            }
            return false;
        }


        tv.setText(word);
        tv.setTextColor(label.getUpTextColorInt());

        // The drawable must be a GradientDrawable, or the cast throws. mutate gives it its own
        // state, so setColor does not recolor other views that share the same resource.
        GradientDrawable gradientDrawable = (GradientDrawable) ViewUtils.getDrawable(context, resBg);
        gradientDrawable.mutate();
        gradientDrawable.setColor(label.getUpBgColorInt());
        tv.setBackgroundDrawable(gradientDrawable);

        ViewUtils.setVisibility(tv, View.VISIBLE);
        return true;
    }

    /**
     * Formats only when arguments are given, so a message containing % is thrown unchanged when
     * called without params.
     */
    public static void throwAssertion(String message, Object... params) {
        if (params.length > 0) {
            message = String.format(message, params);
        }
        throw new AssertionError(message);
    }

    public static boolean bindItemLabel(Context context, TextView tv, ListItemLeftBottomLabel label, boolean hideIfEmpty) {
        return bindLabelDefault(context, tv, label, hideIfEmpty);
    }
}
