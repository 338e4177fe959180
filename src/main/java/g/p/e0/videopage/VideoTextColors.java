/*
 * Applies and returns the video detail page's white, grey and blue text colours through the shared
 * ThemeManager. The setters pass the same resource for both theme modes, and the getters resolve
 * the same resource in both branches, so the results do not depend on the active theme. The
 * varargs setters apply the single-view setter to each view.
 */
package g.p.e0.videopage;

import android.widget.TextView;

import app.util.ThemeManager;
import app.util.ViewUtils;

import com.tencent.news.R;

/**
 * 视频详情页中的字体颜色
 */
public class VideoTextColors {
    /**
     * A static reference taken once when the class is loaded; every method here goes through it.
     */
    public static ThemeManager colorTheme = ThemeManager.getInstance();

    public static void setGreyColors(TextView... textViews){
        // A null array is ignored.
        if (textViews!=null){
            for (TextView textView:textViews){
                setGreyColor(textView);
            }
        }
    }

    public static void setWhiteColors(TextView... textViews){
        if (textViews!=null){
            for (TextView textView:textViews){
                setWhiteColor(textView);
            }
        }
    }

    public static void setWhiteColor(TextView textView){
        // The same colour id is given for both modes, so the text stays white in either theme.
        colorTheme.setTextColorForMode(textView, R.color.video_details_text_white,
                R.color.video_details_text_white);
    }

    public static int getWhiteColor(){
        // Both branches return the same colour, so usesAlternateTheme does not change the result.
        if (colorTheme.usesAlternateTheme()) {
            return ViewUtils.getColor(R.color.video_details_text_white);
        } else {
            return ViewUtils.getColor(R.color.video_details_text_white);
        }
    }

    public static void setBlueColor(TextView textView){
        colorTheme.setTextColorForMode(textView, com.tencent.R.color.color_5E9DE6,
                com.tencent.R.color.color_5E9DE6);
    }

    public static void setGreyColor(TextView textView){
        colorTheme.setTextColorForMode(textView, R.color.video_details_text_grey,
                R.color.video_details_text_grey);
    }

    public static int getBlueColor(){
        if (colorTheme.usesAlternateTheme()) {
            return ViewUtils.getColor(com.tencent.R.color.color_5E9DE6);
        } else {
            return ViewUtils.getColor(com.tencent.R.color.color_5E9DE6);
        }
    }
    public static int getGreyColor(){
        if (colorTheme.usesAlternateTheme()) {
            return ViewUtils.getColor(R.color.video_details_text_grey);
        } else {
            return ViewUtils.getColor(R.color.video_details_text_grey);
        }
    }
}
