/*
 * Builds a single-line TextView text from up to two leading texts and a location name, with
 * full-width spaces between them. The location gets an icon and a clickable span whose
 * LocationClickAction logs the location when tapped. loadIcon must run before render whenever a
 * location name is present, since render loads the drawable from iconRes.
 */
package app.topic.link.helper;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.system.Application;

import app.list.item.CenteredImageSpan;
import app.media.player.ClickableLinkSpan;
import app.topic.click.LocationClickAction;
import app.util.ThemeManager;

public class TopicLocationText {
    public int iconRes;
    public TextView textView;
    public CharSequence firstText;
    public CharSequence secondText;
    public CharSequence locationName;
    public LocationItem location = null;

    public TopicLocationText(TextView textView) {
        this.textView = textView;
    }

    public void setFirstText(CharSequence firstText) {
        this.firstText = firstText;
    }

    public void setSecondText(CharSequence secondText) {
        this.secondText = secondText;
    }

    /**
     * The name is cleared first, so a null location drops the location part on the next render.
     */
    public void setLocation(LocationItem location) {
        this.location = location;
        this.locationName = null;
        if (location != null) {
            locationName = location.getLocationname();
        }
    }

    public void render() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // Null or empty parts are skipped. Example: first "A", no second text and location "B"
        // give "A", a space, the icon and then "B".
        if (!TextUtils.isEmpty(firstText)) {
            appendSeparator(spannable);
            spannable.append(firstText);
        }
        if (!TextUtils.isEmpty(secondText)) {
            appendSeparator(spannable);
            spannable.append(secondText);
        }
        if (!TextUtils.isEmpty(locationName)) {
            appendSeparator(spannable);
            // 添加位置图标
            int locationIconStart = spannable.length();
            // The colon is a placeholder character that the image span draws as the icon.
            spannable.append(':');
            int locationIconEnd = spannable.length();
            Drawable locationDrawable = Application.getInstance().getResources().getDrawable(iconRes);
            // Bounds are set to the intrinsic size; without them the span would draw the drawable
            // at zero size.
            locationDrawable.setBounds(0, 0, locationDrawable.getIntrinsicWidth(), locationDrawable.getIntrinsicHeight());
            spannable.setSpan(new CenteredImageSpan(locationDrawable, 0), locationIconStart, locationIconEnd,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // 添加地址名称
            locationIconStart = spannable.length();
            spannable.append(locationName);
            locationIconEnd = spannable.length();
            // The link takes the TextView's current text colour, so it matches the text around it.
            int linkColor = textView.getCurrentTextColor();
            ClickableLinkSpan clickableLinkSpan = new ClickableLinkSpan(linkColor, locationName.toString(), createClickAction(location));
            spannable.setSpan(clickableLinkSpan, locationIconStart, locationIconEnd, 0);
            // LinkMovementMethod lets the span receive taps, and the transparent highlight hides
            // the pressed background. These settings stay on the view even if a later render has
            // no location.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
            textView.setFocusable(false);
        }
        textView.setText(spannable);

        // Resolves to TruncateAt.END, so the single line is cut with an ellipsis at its end.
        textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        textView.setSingleLine(true);
    }

    private void appendSeparator(SpannableStringBuilder spannable) {
        // A space goes in only between parts, never before the first one.
        if (spannable != null && spannable.length() > 0) {
            spannable.append("　");
        }
    }

    public void loadIcon() {
        ThemeManager.getInstance().isNightMode();
        // 不管白天还是黑夜，这个图标都统一使用ico_db
        iconRes = R.drawable.ico_db;
    }

    /**
     * Each render creates a new listener for the current location.
     */
    public static ClickableLinkSpan.LinkClickListener createClickAction(final LocationItem locationItem) {
        return new LocationClickAction(locationItem);
    }
}
