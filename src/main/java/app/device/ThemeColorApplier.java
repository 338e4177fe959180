/*
 * Applies fixed color resources to the text or background of views through ThemeManager, one
 * method per color role. Every method passes the same resource id in both color slots of the
 * ThemeManager call, so each role maps to one resource whatever the mode. Each method skips a null
 * array, walks every view given, and returns this, so roles can be chained on the shared INSTANCE,
 * e.g. INSTANCE.titleTextColor(title).subTextColor(date).listBackground(row).
 */
package app.device;

import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;

import app.util.ThemeManager;

public class ThemeColorApplier {

    /**
     * Shared instance; the class keeps no fields, so callers need no setup and can chain from it
     * anywhere.
     */
    public static final ThemeColorApplier INSTANCE = new ThemeColorApplier();

    /**
     * A null varargs array is skipped, but null elements inside a non-null array are still handed
     * to ThemeManager.
     */
    public ThemeColorApplier primaryTextColor(TextView... views) {
        if (views != null) {
            for (TextView textView : views) {
                ThemeManager.getInstance().setTextColorForMode(textView,
                        R.color.global_list_item_222222, R.color.global_list_item_222222);
            }
        }

        return this;
    }

    /**
     * Differs from primaryTextColor only in the resource applied; the loop and null handling are
     * the same.
     */
    public ThemeColorApplier titleTextColor(TextView... views) {
        if (views != null) {
            for (TextView textView : views) {
                ThemeManager.getInstance().setTextColorForMode(textView,
                        R.color.color_161a24, R.color.color_161a24);
            }
        }

        return this;
    }

    public ThemeColorApplier subTextColor(TextView... views) {
        if (views != null) {
            for (TextView textView : views) {
                ThemeManager.getInstance().setTextColorForMode(textView,
                        com.tencent.R.color.color_848e98, com.tencent.R.color.color_848e98);
            }
        }

        return this;
    }

    /**
     * Sets a background rather than a text color, which is why it accepts any View instead of
     * TextView.
     */
    public ThemeColorApplier listBackground(View... views) {
        if (views != null) {
            for (View v : views) {
                ThemeManager.getInstance().setViewBackgroundColorForMode(v,
                        R.color.global_list_item_background_color,
                        R.color.global_list_item_background_color);
            }
        }

        return this;

    }

    public ThemeColorApplier whiteTextColor(TextView... views) {
        if (views != null) {
            for (TextView textView : views) {
                ThemeManager.getInstance().setTextColorForMode(textView,
                        com.tencent.R.color.text_color_ffffff, com.tencent.R.color.text_color_ffffff);
            }
        }

        return this;
    }

    /**
     * Uses the same resource as primaryTextColor, but applies it as a view background.
     */
    public ThemeColorApplier primaryViewColor(View... views) {
        if (views != null) {
            for (View v : views) {
                ThemeManager.getInstance().setViewBackgroundColorForMode(v,
                        R.color.global_list_item_222222, R.color.global_list_item_222222);
            }
        }

        return this;
    }

    /**
     * Background counterpart of subTextColor, sharing its resource id.
     */
    public ThemeColorApplier subViewColor(View... views) {
        if (views != null) {
            for (View v : views) {
                ThemeManager.getInstance().setViewBackgroundColorForMode(v,
                        com.tencent.R.color.color_848e98, com.tencent.R.color.color_848e98);
            }
        }

        return this;
    }

    /**
     * Background only; there is no matching text-color method for this resource here.
     */
    public ThemeColorApplier lightGrayViewColor(View... views) {
        if (views != null) {
            for (View v : views) {
                ThemeManager.getInstance().setViewBackgroundColorForMode(v,
                        com.tencent.R.color.text_color_e1e1e1, com.tencent.R.color.text_color_e1e1e1);
            }
        }

        return this;
    }

    public ThemeColorApplier redTextColor(TextView... views) {
        if (views != null) {
            for (TextView textView : views) {
                ThemeManager.getInstance().setTextColorForMode(textView,
                        com.tencent.R.color.text_color_de1c31, com.tencent.R.color.text_color_de1c31);
            }
        }

        return this;
    }

    public ThemeColorApplier panelBackground(View... views) {
        if (views != null) {
            for (View v : views) {
                ThemeManager.getInstance().setViewBackgroundColorForMode(v,
                        com.tencent.R.color.color_f4f6f8, com.tencent.R.color.color_f4f6f8);
            }
        }

        return this;

    }

}
