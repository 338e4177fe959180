/*
 * Works out which text colors and sizes the platform uses in a default notification, so app-built
 * RemoteViews can match them. Construction, reached through getInstance, builds a throwaway
 * notification with known placeholder title and text. detectColors then tries three readers in
 * turn: matching the placeholder strings in the applied views, looking up the standard title and
 * text ids in the inflated layout, and taking the first TextView found. If all three fail, it
 * falls back to fixed per-SDK colors. Readers that find views pass them to checkAndGuessColors,
 * which fills in a missing color and sets the light/dark flags, and the apply* methods later copy
 * the stored color and pixel size onto a caller's RemoteViews.
 */
package app.theme;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.tencent.news.system.Application;

import app.core.lib.util.DeviceConfig;

import java.lang.reflect.Field;
import java.util.Stack;

public class SystemStatusBarOptionsDetector {

    //颜色检测的一些常量定义
    public static final boolean SUPPORTED = true;

    /**
     * Marker meaning no text size was measured; the static sizes start here and the apply* methods
     * skip size changes while they still hold it.
     */
    public static final float UNSET = -1;
    /**
     * Zero doubles as "not found" for every color field, so a detected fully transparent color (0)
     * is treated the same as no color.
     */
    public static final int NO_COLOR = 0;
    public final int lightTitleColor = 0xffffffff;
    public final int darkTextColor = 0xff999999;
    /**
     * Used as the title color on SDK 21 and later when the text reads as dark; darkBgColor is the
     * matching text color in that case.
     */
    public final int lightBgColor = 0xde000000;
    public final int darkBgColor = 0x8a000000;
    public final int whiteTitleColor = 0xffffffff;
    public final int greyTextColor = 0xff999999;
    public final int blackColor = 0xff000000;
    public final int blackBgColor = 0xff000000;
    public final int midGreyColor = 0xff666666;
    public final int whiteTextColor = 0xffffffff;
    /**
     * Placeholder strings put into the throwaway notification; fetchTextColorByText finds the
     * title and text views by comparing their text against these exact values.
     */
    public final String fakeTitle = "fakeContentTitle";
    public final String fakeText = "fakeContentText";

    /**
     * Set once by getInstance and reused afterwards.
     */
    public static SystemStatusBarOptionsDetector instance;

    /**
     * Each strategy sets this as it starts, so after detectColors it names the last strategy
     * tried, whether or not that strategy succeeded.
     */
    public String detectionMode = "";

    public Context context;
    public int contentTitleColor = NO_COLOR;

    public int contentTextColor = NO_COLOR;

    /**
     * Static, so a measured size outlives the instance; values are pixels from
     * TextView.getTextSize, matching the COMPLEX_UNIT_PX used when they are applied.
     */
    public static float titleTextSize = UNSET;
    public static float contentTextSize = UNSET;

    /**
     * Per-color lightness, computed only when both the title and text colors are known.
     */
    public boolean isLightTitleColor;
    public boolean isLightTextColor;
    /**
     * 保存的系统状态栏的背景色
     */
    public int sysContentBgColor = NO_COLOR;
    /**
     * 保存的系统状态栏的标题颜色
     */
    public int sysContentTitleColor = NO_COLOR;
    /**
     * 保存的系统状态栏的正文颜色
     */
    public int sysContentTextColor = NO_COLOR;

    /**
     * Overall result of detection, and isDarkColor returns its inverse; it shares its name with
     * the static isLightColor(int) helper.
     */
    public boolean isLightColor;

    /**
     * True only for an app targeting below SDK 23 that runs on a device at exactly SDK 23;
     * isSdkAbove23 covers 23 and later.
     */
    public static boolean isSdkVersion23() {
        return DeviceConfig.getTargetSdkVersion() < 23 && Build.VERSION.SDK_INT == 23;
    }

    public static boolean isSdkAbove23() {
        return DeviceConfig.getTargetSdkVersion() < 23 && Build.VERSION.SDK_INT >= 23;
    }

    @Override
    public String toString() {
        // Debug dump used by the log calls in detectColors and checkAndGuessColors.
        return "SystemStatusBarOptionsDetector." + detectionMode
                + ("\ncontentTitleColor=#" + Integer.toHexString(contentTitleColor))
                + ("\ncontentTextColor=#" + Integer.toHexString(contentTextColor))
                + ("\nmSysContentBgColor=#" + Integer.toHexString(sysContentBgColor))
                + ("\nmSysContentTitleColor=#" + Integer.toHexString(sysContentTitleColor))
                + ("\nmSysContentTextColor=#" + Integer.toHexString(sysContentTextColor))
                + ("\nmIsLightColor=#" + isLightColor)
                + ("\nmIsLightColorTitle=#" + isLightTitleColor)
                + ("\nmIsLightColorText=#" + isLightTextColor);
    }

    /**
     * Always sets the color, even if it is still NO_COLOR. The size is applied in pixels only
     * after a read measured it, and only on SDK 16 or later, where setTextViewTextSize exists.
     */
    public void applyTitleStyle(RemoteViews contentView, int contentTitleId) {
        contentView.setTextColor(contentTitleId, contentTitleColor);
        if (titleTextSize != UNSET) {
            if (Build.VERSION.SDK_INT >= 16) {
                contentView.setTextViewTextSize(contentTitleId, TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            }
        }
    }

    /**
     * Same rule as applyTitleStyle, applied to the body text view.
     */
    public void applyContentTextStyle(RemoteViews contentView, int contentTextId) {
        contentView.setTextColor(contentTextId, contentTextColor);
        if (contentTextSize != UNSET) {
            if (Build.VERSION.SDK_INT >= 16) {
                contentView.setTextViewTextSize(contentTextId, TypedValue.COMPLEX_UNIT_PX, contentTextSize);
            }
        }
    }

    /**
     * Runs the full detection synchronously, including view inflation, so the first getInstance
     * call bears that cost; it uses the application context.
     */
    public SystemStatusBarOptionsDetector() {
        context = Application.getInstance();
        detectColors();
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still build the instance and run
     * detection only once.
     */
    public static synchronized SystemStatusBarOptionsDetector getInstance() {
        if (instance == null) {
            instance = new SystemStatusBarOptionsDetector();
        }
        return instance;
    }

    public boolean isDarkColor() {
        return !isLightColor;
    }

    public int getContentTitleColor() {
        return contentTitleColor;
    }

    public int getContentTextColor() {
        return contentTextColor;
    }

    /**
     * Strategies run in order, and the chain stops at the first that returns true; each returns
     * false on null views or when nothing usable is found. An exception thrown outside their own
     * catch blocks skips the SDK fallback, leaving whatever fields were set so far.
     */
    public void detectColors() {
        try {
            RemoteViews contentView = buildNotificationViews(context);
            if (!fetchTextColorByText(contentView)
                    && !fetchTextColorById(contentView)
                    && !fetchTextColorByAnyTextView(contentView)) {
                detectBySdkVersion();
            }
        } catch (Exception e) {
        }
        log("end ->" + this.toString());
    }

    /**
     * Builds the notification with the deprecated getNotification and returns its contentView,
     * which each reader checks for null before use.
     */
    private RemoteViews buildNotificationViews(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(fakeTitle)
                .setContentText(fakeText)
                .setTicker("fackTicker")
                .setSmallIcon(android.R.drawable.stat_sys_warning);
        return builder.getNotification().contentView;
    }

    /**
     * Fixed guess by platform level. SDK 11 to 20 is treated as light text; 21 and above is
     * treated as dark and uses the translucent colors; below 11 is treated as dark and uses an
     * opaque black title with mid-grey text.
     */
    private void detectBySdkVersion() {
        detectionMode = "BySdkVersion";
        boolean GB = Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 21;
        if (GB) {
            isLightColor = true;
            contentTitleColor = lightTitleColor;
            contentTextColor = darkTextColor;
        } else {
            isLightColor = false;
            if (Build.VERSION.SDK_INT >= 21) {
                contentTitleColor = lightBgColor;
                contentTextColor = darkBgColor;
            } else {
                contentTitleColor = blackBgColor;
                contentTextColor = midGreyColor;
            }
        }
    }

    /**
     * Inflates the raw layout instead of applying the RemoteViews, so no placeholder text is set
     * and only a TextView's default color is read. Only the light/dark verdict on that color is
     * kept, and preset colors are written rather than the color that was read.
     */
    private boolean fetchTextColorByAnyTextView(RemoteViews contentView) {
        detectionMode = "ByAnyTextView";
        if (contentView != null) {
            try {
                if (contentView.getLayoutId() > 0) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View notificationRootView = inflater.inflate(contentView.getLayoutId(), null);
                    Stack<View> stack = new Stack();
                    stack.push(notificationRootView);
                    TextView contentTitleTextView = null;
                    // Depth-first walk in which children are pushed in order and popped in
                    // reverse; for a root with children A, B and C, the last child C is searched
                    // first.
                    while (!stack.isEmpty()) {
                        View child = (View) stack.pop();
                        if (child instanceof TextView) {
                            contentTitleTextView = (TextView) child;
                            break;
                        }
                        if (child instanceof ViewGroup) {
                            ViewGroup viewGroup = (ViewGroup) child;
                            int count = viewGroup.getChildCount();
                            for (int i = 0; i < count; i++) {
                                stack.push(viewGroup.getChildAt(i));
                            }
                        }
                    }
                    stack.clear();

                    if (contentTitleTextView != null) {
                        int textColor = contentTitleTextView.getTextColors().getDefaultColor();
                        if (isLightColor(textColor)) {
                            isLightColor = true;
                            contentTitleColor = lightTitleColor;
                            contentTextColor = darkTextColor;
                        } else {
                            isLightColor = false;
                            if (Build.VERSION.SDK_INT >= 21) {
                                contentTitleColor = lightBgColor;
                                contentTextColor = darkBgColor;
                            } else {
                                contentTitleColor = blackBgColor;
                                contentTextColor = midGreyColor;
                            }
                        }
                        return true;
                    }
                    // The layout inflated but contained no TextView.
                    return false;
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Public ids resolve through the system Resources. Otherwise reflection on the internal R$id
     * class is tried, and 0 is returned when both fail, which callers treat as not found.
     */
    public static int getAndroidResourceId(String identifier) {
        int id = Resources.getSystem().getIdentifier(identifier, "id", "android");
        if (id > 0) {
            return id;
        }
        int result = 0;
        try {
            Field field = Class.forName("com.android.internal.R$id").getField(identifier);
            field.setAccessible(true);
            result = field.getInt(null);
        } catch (Exception localException) {
        }
        return result;
    }


    private boolean fetchTextColorById(RemoteViews contentView) {
        log("fetchNotificationTextColorById");
        detectionMode = "ById";
        try {
            // Resolves the body text id by name, while the title uses the public
            // android.R.id.title directly.
            int systemNotificationContentId = getAndroidResourceId("text");
            log("systemNotificationContentId -> #" + Integer.toHexString(systemNotificationContentId));
            if (contentView != null && contentView.getLayoutId() > 0) {
                View notificationRootView = LayoutInflater.from(context).inflate(contentView.getLayoutId(), null);
                TextView contentTitleTextView = null;
                TextView contentTextTextView = null;
                View viewTitle = notificationRootView.findViewById(android.R.id.title);
                if (viewTitle instanceof TextView) {
                    contentTitleTextView = (TextView) viewTitle;
                }
                if (systemNotificationContentId > 0) {
                    // The cast is unchecked; a non-TextView with this id throws, the exception is
                    // caught below, and the strategy returns false.
                    contentTextTextView = (TextView) notificationRootView.findViewById(systemNotificationContentId);
                }

                // Either view may be null here; checkAndGuessColors succeeds if at least one of
                // them yields a nonzero color.
                return checkAndGuessColors(contentTitleTextView, contentTextTextView);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return false;
    }

    /**
     * Applies the RemoteViews so the placeholder strings are actually set, then finds the title
     * and text views by those strings regardless of their ids. It also records the background
     * color as a side effect, even when the method ends up returning false.
     */
    private boolean fetchTextColorByText(RemoteViews contentView) {
        log("fetchNotificationTextColorByText");
        detectionMode = "ByText";
        if (contentView != null) {
            try {
                View notificationRootView = contentView.apply(context, new FrameLayout(context));
                if (notificationRootView != null) {
                    Drawable bgDrawable = notificationRootView.getBackground();
                    if (bgDrawable != null) {
                        // Only a ColorDrawable gives a color; any other background leaves it to
                        // the child search below.
                        if (bgDrawable instanceof ColorDrawable) {
                            sysContentBgColor = ((ColorDrawable) bgDrawable).getColor();
                        }
                    } else {
                        log("fetchNotificationTextColorByText -> bgDrawable == null");
                    }
                } else {
                    log("fetchNotificationTextColorByText -> notificationRootView == null");
                }
                log("fetchNotificationTextColorByText -> mSysContentBgColor : " + sysContentBgColor);

                Stack<View> stack = new Stack();
                TextView contentTitleTextView = null;
                TextView contentTextTextView = null;
                // The root is pushed even when it is null. A null pop fails every instanceof,
                // passes the null check below and ends the walk with no views found.
                stack.push(notificationRootView);
                while (!stack.isEmpty()) {
                    View child = (View) stack.pop();
                    if (child instanceof TextView) {
                        TextView textView = (TextView) child;
                        CharSequence text = textView.getText();
                        if (TextUtils.equals(fakeTitle, text)) {
                            log("fetchNotificationTextColorByText -> contentTitleTextView -> OK");
                            contentTitleTextView = textView;
                        } else if (TextUtils.equals(fakeText, text)) {
                            log("fetchNotificationTextColorByText -> contentTextTextView -> OK");
                            contentTextTextView = textView;
                        }

                        // Stops as soon as both placeholders have been seen; otherwise the whole
                        // tree is walked.
                        if (contentTitleTextView != null && contentTextTextView != null) {
                            break;
                        }

                    } else if (!(child instanceof ImageView)) {
                        // Takes the first non-ImageView with a color background, and only if the
                        // root gave no color.
                        if (sysContentBgColor == 0) {
                            if (child != null) {
                                Drawable bgDrawable = child.getBackground();
                                if (bgDrawable instanceof ColorDrawable) {
                                    int c = ((ColorDrawable) bgDrawable).getColor();
                                    sysContentBgColor = c;
                                    log("fetchNotificationTextColorByText -> find bgColor : " + Integer.toHexString(sysContentBgColor));
                                }
                            }
                        }
                    }

                    if (child instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) child;
                        int count = viewGroup.getChildCount();
                        for (int i = 0; i < count; i++) {
                            stack.push(viewGroup.getChildAt(i));
                        }
                    }
                }
                stack.clear();

                return checkAndGuessColors(contentTitleTextView, contentTextTextView);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Example: 0xff999999 averages to 153, which is at least 128, so it is light; 0xff666666
     * averages to 102, so it is dark.
     */
    public static boolean isLightColor(int color) {
        return isLightAverageColor(getAverageColor(color));
    }

    /**
     * Mean of red, green and blue, rounded half up. Alpha is ignored, so 0xde000000 and 0xff000000
     * both give 0.
     */
    public static int getAverageColor(int color) {
        int redColor = Color.red(color);
        int greenColor = Color.green(color);
        int buleColor = Color.blue(color);
        log("toAverageColor color:" + Integer.toHexString(color) + " redColor:" + Integer.toHexString(redColor) + " greenColor:" + Integer.toHexString(greenColor) + " buleColor:" + Integer.toHexString(buleColor));
        return (int) ((((redColor + greenColor) + buleColor) / 3.0f) + 0.5f);
    }

    /**
     * The cut-off is 128 on the 0 to 255 scale, and 128 itself counts as light.
     */
    public static boolean isLightAverageColor(int averageColor) {
        log("isLightAverageColor averageColor:" + Integer.toHexString(averageColor));
        return averageColor >= 0x80;
    }

    /**
     * Copies the color and pixel size from each found view into both the content* and sys* fields,
     * then classifies. A view whose color is 0 counts as missing.
     */
    private boolean checkAndGuessColors(TextView contentTitleTextView, TextView contentTextTextView) {
        if (contentTitleTextView != null) {
            contentTitleColor = contentTitleTextView.getTextColors().getDefaultColor();
            titleTextSize = contentTitleTextView.getTextSize();
            sysContentTitleColor = contentTitleColor;
        }
        if (contentTextTextView != null) {
            contentTextColor = contentTextTextView.getTextColors().getDefaultColor();
            contentTextSize = contentTextTextView.getTextSize();
            sysContentTextColor = contentTextColor;
        }
        log("checkAndGuessColor-> beforeGuess->" + this.toString());

        // When both colors are known, each is classified. In both branches below, the result
        // equals the title's lightness, because the first branch applies only when the two agree.
        if (contentTitleColor != NO_COLOR && contentTextColor != NO_COLOR) {
            if (isLightColor(contentTitleColor)) {
                isLightTitleColor = true;
            } else {
                isLightTitleColor = false;
            }

            if (isLightColor(contentTextColor)) {
                isLightTextColor = true;
            } else {
                isLightTextColor = false;
            }

            if (isLightTitleColor == isLightTextColor) {
                isLightColor = isLightTextColor;
            } else {
                isLightColor = isLightTitleColor;
            }
            return true;
        }

        // Only the title color is known, so the text color is filled with darkTextColor for a
        // light title or midGreyColor for a dark one.
        if (contentTitleColor != NO_COLOR) {
            if (isLightColor(contentTitleColor)) {
                isLightColor = true;
                contentTextColor = darkTextColor;
            } else {
                isLightColor = false;
                contentTextColor = midGreyColor;
            }
            return true;
        }

        // Only the text color is known, so the title becomes whiteTitleColor for light text and
        // blackColor otherwise.
        if (contentTextColor != NO_COLOR) {
            if (isLightColor(contentTextColor)) {
                isLightColor = true;
                contentTitleColor = whiteTitleColor;
            } else {
                isLightColor = false;
                contentTitleColor = blackColor;
            }
            return true;
        }
        return false;
    }

    /**
     * Has an empty body, so log output is dropped, though callers still build their message
     * strings.
     */
    public static void log(String msg) {
    }
}
