/*
 * Hooks view inflation so that selected TextView tags become CustomTextView. Returning null for
 * everything else lets LayoutInflater create the view as usual.
 */
package app.textsize;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.textsize.CustomTextView;

public class TextSizeInflaterFactory implements LayoutInflater.Factory {
  public static final String TAG = "CustomLayoutInflaterFactory";
  public LayoutInflater inflater;

  public TextSizeInflaterFactory(LayoutInflater inflater) {
    this.inflater = inflater;
  }

  @Override
  public View onCreateView(String name, Context context, AttributeSet attrs) {
    if (inflater == null) {
      return null;
    }

    try {
      // Only the bare tag TextView matches; fully qualified or subclass tags are inflated
      // normally.
      if (name.equals("TextView")) {
        String timeLineTitleStyleValue = "@style/timeline_title_style";
        String timeLineDynamicTitleStyleValue = "@style/timeline_dynamic_title_style";
        String styleValue = attrs.getAttributeValue(null, "style");
        // The style attribute is compared as raw text, so only these two exact references count.
        boolean useTimelineStyle = timeLineTitleStyleValue.equals(styleValue) || timeLineDynamicTitleStyleValue.equals(styleValue);
        boolean enableResize = false, disableResize = false;

        String text_size_attr_name = "enableResize";
        String attrValue = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", text_size_attr_name);
        if (attrValue != null) {
          if (attrValue.equals("true")) {
            enableResize = true;
          } else if (attrValue.equals("false")) {
            disableResize = true;
          }
        }

        // enableResize="true" always swaps in the custom view; "false" blocks the timeline-style
        // swap. A timeline style with the attribute absent also swaps.
        if ((useTimelineStyle && !disableResize) || enableResize) {
          TextView view = new CustomTextView(context, attrs);
          // setBreakStrategy exists only from API 23.
          if(Build.VERSION.SDK_INT >= 23) {
            view.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
          }
          return view;
        }
      }
    } catch (Throwable e) {
    }
    // Any failure while reading attributes or building the view falls through to null, which gives
    // default inflation.
    return null;
  }
}
