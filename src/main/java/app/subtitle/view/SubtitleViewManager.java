/*
 * Renders subtitle lines over a video container. Raw lines arrive through showSubtitleData, and an
 * ASS "Dialogue:" prefix is stripped down to its text field. The text is then split so that a
 * single line goes to the secondary view and earlier lines go to the primary view. Views are built
 * lazily by recreateViews. Text size and margins are rescaled from the video size, the container
 * size and a language-picked style whenever setVideoSize or onViewSizeChanged posts a relayout.
 * Most view work is posted through TaskExecutor, so setters store state first and the posted task
 * reads it later; relayout does nothing until the views exist and every size is positive.
 */
package app.subtitle.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.plugin.subtitle.ui.TVKStrokeTextView;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.thumbplayer.api.TPSubtitleData;

import g.p.k0.c.h.subtitle.style.SubtitleStyleHelper;
import g.p.k0.c.h.subtitle.style.SubtitleStyles;
import app.download.config.Logger2;
import app.util.TaskExecutor;
import app.download.config.FileUtils2;
import app.device2.DeviceInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Shows subtitle text in two stroke text views over the video view and scales them to the video's aspect within the container.
public class SubtitleViewManager {
    public static final String TAG = "MediaPlayerMgr[TVKSubtitle.java]";

    // Core views
    public FrameLayout rootLayout;
    /**
     * Holds the vertical wrapper of both text views and is the view whose side and bottom margins
     * get rescaled. Its params are FrameLayout.LayoutParams because initViews adds it to a
     * FrameLayout with such params, which the later casts rely on.
     */
    public FrameLayout subtitleContainer;
    public TVKStrokeTextView primaryText;
    public TVKStrokeTextView secondaryText;
    /**
     * Layout changes of this view drive fullScreen, and initViews and setContainer cast it to
     * ITVKVideoViewBase to look for a mid layout.
     */
    public ViewGroup container; // may be null
    public Context context;

    // Stream info
    public String language = "";
    // Runtime
    public int videoWidth;
    /**
     * Video size in pixels as given to setVideoSize; it stays zero until then, which makes
     * relayout skip.
     */
    public int videoHeight;
    /**
     * The caption band percentages of this track drive computeSubtitleSizes, so it must be set
     * through setCurrentSubtitle before that runs.
     */
    public TVKNetVideoInfo.SubTitle currentSubtitle;

    /**
     * Its fields are read by language index for text size and line length, its margin fields place
     * the subtitles, and screenMaxSize is the reference width that sizes are scaled against.
     */
    public SubtitleStyles.StyleParams style = null;

    /**
     * Set by isScreenFull from the layout listener and from the task that initViews posts;
     * computeSubtitleSizes picks the fullscreen or portrait config values from it.
     */
    public boolean fullScreen = false; // whether the container nearly fills the screen

    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(
            View v,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom
        ) {
            // Only the container's own bounds update the flag; the new size is right minus left by
            // bottom minus top.
            if (v == container) {
                int newWidth = right - left;
                int newHeight = bottom - top;
                fullScreen = isScreenFull(newWidth, newHeight);
            }
        }
    };

    public SubtitleViewManager(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;

        // A positive screen size replaces the helper's default reference width; zero or less keeps
        // the default.
        int screen = FileUtils2.getScreenMaxSize(this.context);
        this.style = SubtitleStyleHelper.createDefaultStyle();
        if (screen > 0) {
            this.style.screenMaxSize = screen;
        }

        // Registering here lets a layout pass that happens before initViews already set
        // fullScreen.
        if (this.container != null) {
            this.container.addOnLayoutChangeListener(layoutChangeListener);
        }
    }

    /**
     * The size is stored before posting so the posted relayout sees it.
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                relayout();
            }
        });
    }

    /**
     * The arguments are not used; relayout reads the container's own width and height when the
     * posted task runs.
     */
    public void onViewSizeChanged(int w, int h) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                relayout();
            }
        });
    }

    /**
     * After release clears rootLayout, a later call builds a fresh view tree; with no container it
     * does nothing.
     */
    public void recreateViews() {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Builds the views if they are not there yet
                initViews(context);
            }
        });
    }

    /**
     * The listener moves with the container, so fullScreen only tracks the current one.
     */
    public void setContainer(ViewGroup container) {
        // Remove listener from old container
        if (this.container != null) {
            this.container.removeOnLayoutChangeListener(this.layoutChangeListener);
        }

        this.container = container;

        if (this.container != null) {
            this.container.addOnLayoutChangeListener(this.layoutChangeListener);
        }

        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Any failure while moving the views, such as a null container or a rootLayout not
                // yet built, is only logged.
                try {
                    // detach the old root layout from its parent
                    if (rootLayout != null) {
                        if (rootLayout.getParent() != null) {
                            ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
                        }
                    }
                    // Same placement rule as initViews: the mid layout is preferred, and the
                    // container itself is the fallback.
                    if (((ITVKVideoViewBase) SubtitleViewManager.this.container).getMidLayout() != null) {
                        ((ITVKVideoViewBase) SubtitleViewManager.this.container).getMidLayout().addView(rootLayout);
                    } else {
                        SubtitleViewManager.this.container.addView(rootLayout);
                    }
                } catch (Exception e) {
                    Logger2.error(TAG, e.toString());
                }
            }
        });
    }

    // Entry point for TPSubtitleData
    public void showSubtitleData(final TPSubtitleData tpSubtitleData) {
        // Only the text field of the data object is passed on.
        showDialogueLine(tpSubtitleData.subtitleData);
    }

    /**
     * The track's language selects the style fields, taking effect on the next relayout and the
     * next line shown.
     */
    public void setCurrentSubtitle(TVKNetVideoInfo.SubTitle subTitle) {
        language = subTitle.getmLang();
        currentSubtitle = subTitle;
    }

    /**
     * Like setCurrentSubtitle, this does not relayout by itself.
     */
    public void setLanguage(String lang) {
        this.language = lang;
    }

    private void initViews(Context ctx) {
        // The rootLayout guard keeps one view tree per manager until release clears it.
        if (rootLayout != null || container == null) {
            return;
        }

        rootLayout = new FrameLayout(ctx);

        subtitleContainer = new FrameLayout(ctx);
        LinearLayout subtitleWrapper = new LinearLayout(ctx);
        primaryText = new TVKStrokeTextView(ctx);
        // Primary text starts as one line with an end ellipsis; setSubtitleText switches it to two
        // lines when it inserts a break.
        primaryText.setLines(1);
        primaryText.setEllipsize(TextUtils.TruncateAt.END);
        primaryText.setGravity(Gravity.CENTER);
        primaryText.setTextColor(Color.WHITE);
        primaryText.setLineSpacing(5, 1);
        primaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 14);
        primaryText.setViewText("");

        // The secondary view has no ellipsis and is one size smaller; applyScaledLayout keeps that
        // one-unit gap.
        secondaryText = new TVKStrokeTextView(ctx);
        secondaryText.setLines(1);
        secondaryText.setGravity(Gravity.CENTER);
        secondaryText.setTextColor(Color.WHITE);
        secondaryText.setLineSpacing(5, 1);
        secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 13);
        secondaryText.setViewText("");

        subtitleWrapper.setOrientation(LinearLayout.VERTICAL);
        subtitleWrapper.addView(primaryText);
        subtitleWrapper.addView(secondaryText);
        subtitleContainer.addView(subtitleWrapper);

        {
            // Starting margins are 100 dp on each side and 19 dp at the bottom, converted with the
            // screen density; relayout replaces them once sizes are known.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(
                (int) (100.0f * FileUtils2.getDensity((ctx))),
                0,
                (int) (100.0f * FileUtils2.getDensity((ctx))),
                (int) (19 * FileUtils2.getDensity(ctx))
            );
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            rootLayout.addView(subtitleContainer, params);
            // The cast requires the container to implement ITVKVideoViewBase; when a mid layout is
            // present, it receives the subtitle tree instead of the container.
            if (((ITVKVideoViewBase) container).getMidLayout() != null) {
                ((ITVKVideoViewBase) container).getMidLayout().addView(rootLayout);
            } else {
                container.addView(rootLayout);
            }
        }

        // Called directly because initViews already runs inside a posted task; it returns early if
        // the container has no size yet.
        relayout();
        // Captured now so the posted check uses the container the views were added to, even if
        // setContainer swaps it first.
        final ViewGroup container1 = container;
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (container1 == null) {
                    return;
                }
                // While a layout is pending the width and height are stale, so setting the flag is
                // left to the layout listener.
                if (container1.isLayoutRequested()) {
                    return;
                }
                fullScreen = isScreenFull(container1.getWidth(), container1.getHeight());
            }
        });
    }

    private void relayout() {
        if (primaryText == null || secondaryText == null || container == null) {
            return;
        }
        int cw = container.getWidth();
        int ch = container.getHeight();
        int vw = videoWidth;
        int vh = videoHeight;
        // Any zero size, for example before the container's first layout pass, skips scaling
        // entirely.
        if (cw <= 0 || ch <= 0 || vw <= 0 || vh <= 0) {
            return;
        }
        applyScaledLayout(vw, vh, cw, ch);
    }

    /**
     * Orientation does not matter, because both the view and the screen are sorted into long and
     * short sides before comparing.
     */
    public boolean isScreenFull(int viewWidth, int viewHeight) {
        int maxHeight = DeviceInfo.getScreenHeight(context);
        int maxWidth = DeviceInfo.getScreenWidth(context);
        Logger2.debug(
            TAG,
            "caluIsScreenFull, viewW:" + viewWidth + ", viewH:" + viewHeight + ", screenH:" + maxHeight + ", screenW:" +
                maxWidth
        );
        {
            int max, min;
            int screenMaxSize, screenMinSize;
            if (viewWidth > viewHeight) {
                max = viewWidth;
                min = viewHeight;
            } else {
                max = viewHeight;
                min = viewWidth;
            }

            if (maxWidth > maxHeight) {
                screenMaxSize = maxWidth;
                screenMinSize = maxHeight;
            } else {
                screenMaxSize = maxHeight;
                screenMinSize = maxWidth;
            }
            int maxDiff = screenMaxSize - max;
            int minDiff = screenMinSize - min;
            // Each side must be within 10% of the screen side of the same rank. For a 1080x2400
            // screen, a 2340x1080 view gives gaps 60/2400 = 0.025 and 0, so the result is true. A
            // 1080x608 view gives a long gap of 1320/2400 = 0.55, so the result is false. A view
            // larger than the screen on either side gives a negative gap and false.
            if (maxDiff >= 0 && minDiff >= 0) {
                return maxDiff / (float) screenMaxSize <= 0.1f && minDiff / (float) screenMinSize <= 0.1f;
            } else {
                Logger2.debug(TAG, "what happened");
                return false;
            }
        }
    }

    /**
     * Html.fromHtml turns tags and entities into styled text and toString drops the styling, so
     * "<i>Hi</i> &amp; bye" becomes "Hi & bye".
     */
    public String stripHtml(String text) {
        String html = text;
        // Below API 24 only the one-argument form exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) // API 24
        {
            html = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            // below API 24
            html = Html.fromHtml(text).toString();
        }
        return html;
    }

    private void showDialogueLine(String line) {
        String content = line;
        // An ASS event has nine fields before the text: "Dialogue:
        // 0,0:00:01.00,0:00:02.00,Default,,0,0,0,,Hi, there" yields parts[9] = "Hi, there".
        if (content.startsWith("Dialogue:")) {
            // The limit of 10 keeps any commas after the ninth inside the last part.
            String[] parts = content.split(",", 10);
            if (parts != null && parts.length == 10) {
                // An empty text field keeps the whole line as the content.
                if (!TextUtils.isEmpty(parts[9])) {
                    content = parts[9];
                }
            }
        }

        // Lines with an {\an8} prefix or any brace block are not drawn; both views are cleared
        // instead, so the previous line does not linger.
        if (content.startsWith("{\\an8}") || containsOverrideTag(content)) {
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (primaryText != null) {
                        primaryText.setViewText("");
                    }
                    if (secondaryText != null) {
                        secondaryText.setViewText("");
                    }
                }
            });
            return;
        }
        final String text = content;
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                setSubtitleText(text);
            }
        });
    }

    /**
     * Replaces the single character at index with chars, so index must lie from 0 to length minus
     * 1; for example, ("abcd", "\n", 1) gives "a\ncd".
     */
    public String replaceCharAt(String str, String chars, int index) {
        return (str.substring(0, index) + chars + str.substring(index + 1, str.length()));
    }

    private boolean containsOverrideTag(String text) {
        // 匹配 {...} 的正则
        try {
            // A brace, then anything but a closing brace, then a closing brace: "{\i1}x" matches,
            // while a lone "{" does not.
            Pattern pattern = Pattern.compile("\\{[^}]*\\}");
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                return true;
            }
        } catch (Exception e) {
            // A failure is logged and treated as no tag, so the line is drawn.
            Logger2.error(TAG, e.toString());
        }

        return false;
    }

    private void setSubtitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // \N is the ASS hard line break; it becomes a real newline before splitting.
            text = text.replace("\\N", "\n");
            String[] lines = text.split("\n");
            String line1 = "";
            String line2 = "";
            int maxLength = 0;
            // The character limit comes from a style field chosen by language; index 0 (empty or
            // unlisted) and index 4 both use marginBottom.
            switch (languageToIndex(language)) {
                case 1:
                    maxLength = style.marginBottom;
                    break;
                case 2:
                    maxLength = style.marginRight;
                    break;
                case 3:
                    maxLength = style.marginLeft;
                    break;
                default:
                    maxLength = style.marginBottom;
                    break;
            }
            // With three or more lines, the first two share the primary view after HTML stripping,
            // and the raw remainder goes to the secondary view. For "a\nbb\ncc\ndd" the offset is
            // 1 + 2 + 2 = 5, so line2 is "cc\ndd".
            if (lines.length > 2) {
                line1 = stripHtml(lines[0]) + "\n" + stripHtml(lines[1]);
                line2 = text.substring(lines[0].length() + lines[1].length() + 2);
            } else if (lines.length > 1) {
                line1 = lines[0];
                line2 = lines[1];
            } else {
                // A single line goes to the secondary view, and the primary view is hidden below.
                line2 = lines[0];
                line1 = "";
            }
            if (primaryText != null) {
                if (TextUtils.isEmpty(line1)) {
                    // INVISIBLE rather than GONE keeps the primary view's space, so the secondary
                    // line keeps its position in the vertical wrapper.
                    primaryText.setVisibility(View.INVISIBLE);
                } else {
                    // A line longer than the limit has the character at limit minus 1 replaced by
                    // a newline. With a limit of 20, a 30-character line becomes 19 characters, a
                    // break, then 10 characters.
                    if (line1.length() > maxLength) {
                        line1 = replaceCharAt(line1, "\n", maxLength - 1);
                        primaryText.setLines(2);
                    } else {
                        primaryText.setLines(1);
                    }
                    primaryText.setVisibility(View.VISIBLE);
                }
                primaryText.setViewText(line1);
            }
            if (secondaryText != null) {
                // The secondary view is never hidden; an empty line2 just sets empty text.
                if (!TextUtils.isEmpty(line2) && line2.length() > maxLength) {
                    secondaryText.setLines(2);
                    line2 = replaceCharAt(line2, "\n", maxLength - 1);
                } else {
                    secondaryText.setLines(1);
                }

                secondaryText.setViewText(line2);
            }
        }
    }

    public void release() {
        // Detachment is posted, so rootLayout stays set until that task runs.
        detachRootLayout();
    }

    private void detachRootLayout() {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (rootLayout != null) {
                    if (rootLayout.getParent() != null) {
                        ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
                    }
                    // Clearing the reference lets a later recreateViews build new views.
                    rootLayout = null;
                }
            }
        });
    }

    private int languageToIndex(String lang) {
        int index = 0;
        // Comparison ignores case, and empty or unlisted values give 0.
        if (TextUtils.isEmpty(lang)) {
            return index;
        }
        if ("ch".equalsIgnoreCase(lang)) {
            index = 1;
        } else if ("thai".equalsIgnoreCase(lang)) {
            index = 2;
        } else if ("eng".equalsIgnoreCase(lang)) {
            index = 3;
        } else if ("ch_eng".equalsIgnoreCase(lang)) {
            index = 4;
        }
        return index;
    }

    private void computeSubtitleSizes(
        int videoWidth,
        int videoHeight,
        int controllerWidth,
        int controllerHeight
    ) {
        // Requires setCurrentSubtitle first, since the caption band percentages come from that
        // track.
        TVKNetVideoInfo.SubTitle subTitle = currentSubtitle;
        int containerW = controllerWidth;
        int containerH = controllerHeight;
        float scaler = 0;
        // scaler fits the video inside the container: it is the height ratio when the container is
        // relatively wider, and the width ratio otherwise. A 2400x1080 container with 1920x1080
        // video gives 2592000 > 2073600, so scaler = 1080 / 1080 = 1.
        if (containerW * videoHeight > containerH * videoWidth) {
            scaler = containerH / (float) videoHeight;
        } else {
            scaler = containerW / (float) videoWidth;
        }

        boolean isFullscreen = fullScreen;

        // Caption band height in percent, multiplied by a config factor, then clamped to the
        // fullscreen or portrait range.
        float scale = (subTitle.getCaptionBottomHPercent() - subTitle.getCaptionTopHPercent());
        float finalTextSizeRatio = 0;
        scale *= TVKMediaPlayerConfig.PlayerConfig.subtitle_hwsub_size_double.getValue();
        if (isFullscreen == true) {
            if (scale < TVKMediaPlayerConfig.PlayerConfig.min_subtitle_hwsub_size_ratio_for_fullscreen.getValue()) {
                scale = TVKMediaPlayerConfig.PlayerConfig.min_subtitle_hwsub_size_ratio_for_fullscreen.getValue();
            } else if (scale >
                TVKMediaPlayerConfig.PlayerConfig.max_subtitle_hwsub_size_ratio_for_fullscreen.getValue()) {
                scale = TVKMediaPlayerConfig.PlayerConfig.max_subtitle_hwsub_size_ratio_for_fullscreen.getValue();
            }
        } else {
            if (scale < TVKMediaPlayerConfig.PlayerConfig.min_subtitle_hwsub_size_ratio_for_portrait.getValue()) {
                scale = TVKMediaPlayerConfig.PlayerConfig.min_subtitle_hwsub_size_ratio_for_portrait.getValue();
            } else if (scale >
                TVKMediaPlayerConfig.PlayerConfig.max_subtitle_hwsub_size_ratio_for_portrait.getValue()) {
                scale = TVKMediaPlayerConfig.PlayerConfig.max_subtitle_hwsub_size_ratio_for_portrait.getValue();
            }
        }

        float lineHeightPx = 0;
        float bottomHeightPx = 0;
        float bottom = 0;

        // Only when both band edges are set does the track place the text. Both views get a line
        // height equal to that percentage of the displayed video height, and bottom is measured
        // from the band's top edge plus a config offset. With top 85, bottom 90, factor 1, no
        // clamping, offset 0 and a displayed height of 1080, this gives 54 px and a bottom of 162
        // px.
        if (subTitle.getCaptionTopHPercent() != 0.0f && subTitle.getCaptionBottomHPercent() != 0.0f) {
            finalTextSizeRatio = scale;
            lineHeightPx = finalTextSizeRatio * videoHeight * scaler / 100.0f;
            bottom =
                (100.0f -
                    subTitle.getCaptionTopHPercent() +
                    TVKMediaPlayerConfig.PlayerConfig.subtitle_hwsub_offset_ratio.getValue()) *
                    videoHeight *
                    scaler /
                    100.0f;
            bottomHeightPx = lineHeightPx;
        } else {
            // Without a band, text sizes come from config ratios of the container height, and the
            // bottom comes from a config ratio of the displayed video height.
            float topScaler = 0;
            float bottomScaler = 0;
            if (isFullscreen) {
                topScaler =
                    TVKMediaPlayerConfig.PlayerConfig.subtitle_size_ratio_for_fullscreen.getValue();
                bottomScaler =
                    TVKMediaPlayerConfig.PlayerConfig.subtitle_size_ratio_for_fullscreen.getValue();
            } else {
                topScaler =
                    TVKMediaPlayerConfig.PlayerConfig.subtitle_size_ratio_for_portrait.getValue();
                bottomScaler =
                    TVKMediaPlayerConfig.PlayerConfig.subtitle_size_ratio_for_portrait.getValue();
            }
            lineHeightPx = topScaler * controllerHeight / 100.0f;
            bottomHeightPx = bottomScaler * controllerHeight / 100.0f;

            float bottomPercent = 0;
            if (isFullscreen) {
                bottomPercent =
                    TVKMediaPlayerConfig.PlayerConfig.subtitle_bottom_offset_ratio_for_fullscreen.getValue();
            } else {
                bottomPercent =
                    TVKMediaPlayerConfig.PlayerConfig.subtitle_bottom_offset_ratio_for_portrait.getValue();
            }

            bottom = bottomPercent * videoHeight * scaler / 100.0f;
        }
        // For letterboxed video, half the spare height is added so the text is measured from the
        // picture's bottom edge. A 1080x1920 container with 1920x1080 video gives (1920 - 607.5) /
        // 2 = 656.25 px.
        if (containerW * videoHeight < containerH * videoWidth) {
            float paddingHeight = (controllerHeight - controllerWidth / (float) videoWidth * videoHeight) / 2.0f;
            bottom += paddingHeight;
        }
        // All three values are pixels.
        applyTextSizes(lineHeightPx, bottomHeightPx, bottom);
    }

    private void applyScaledLayout(int videoWidth, int videoHeight, int controllerWidth, int controllerHeight) {
        // Base text size in sp for the current language
        int newSize;
        // newSize is in sp; index 0 and index 4 use textSize, the same as "ch".
        switch (languageToIndex(language)) {
            case 1:
                newSize = style.textSize;
                break;
            case 2:
                newSize = style.textSizeLarge;
                break;
            case 3:
                newSize = style.lineHeight;
                break;
            default:
                newSize = style.textSize;
                break;
        }

        int containerW = controllerWidth;
        int containerH = controllerHeight;
        // Container wider than the video's aspect: scaler reduces to the displayed video width
        // over screenMaxSize. For a 2400x1080 container, 1920x1080 video and screenMaxSize 2400: 1
        // x 2073600/2592000 = 0.8, which equals 1920/2400.
        if (containerW * videoHeight > containerH * videoWidth) {
            float scaler = containerW / (float) style.screenMaxSize *
                ((float) (containerH * videoWidth) / (containerW * videoHeight));
            // Style values are scaled as dp, then multiplied by the density when set as margins.
            float bottom = style.marginTop * scaler;
            float leftRight = style.width * scaler;
            primaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, newSize * scaler);
            secondaryText.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                (newSize - 1) * scaler
            );
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) subtitleContainer.getLayoutParams();
            params.setMargins(
                (int) (leftRight * FileUtils2.getDensity(context)),
                0,
                (int) (leftRight * FileUtils2.getDensity(context)),
                (int) (bottom * FileUtils2.getDensity(context))
            );
            subtitleContainer.setLayoutParams(params);
        } else {
            // Letterboxed or exact fit: scaling follows the container width, and half the spare
            // height, converted from px to dp, is added to the bottom. For a 1080x1920 container,
            // 1920x1080 video and screenMaxSize 2400: scaler is 0.45 and padding is 656.25 px.
            float scaler = containerW / (float) style.screenMaxSize;
            float paddingHeight = (controllerHeight - controllerWidth / (float) videoWidth * videoHeight) / 2.0f;
            float bottom = style.marginTop * scaler + paddingHeight / FileUtils2.getDensity(context);
            primaryText.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                newSize * scaler
            );
            secondaryText.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                (newSize - 1) * scaler
            );

            float leftRight = style.width * scaler;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) subtitleContainer.getLayoutParams();
            params.setMargins(
                (int) (leftRight * FileUtils2.getDensity(context)),
                0,
                (int) (leftRight * FileUtils2.getDensity(context)),
                (int) (bottom * FileUtils2.getDensity(context))
            );
            subtitleContainer.setLayoutParams(params);
        }
    }

    /**
     * Sizes here are pixels, unlike the sp sizes in applyScaledLayout, and both views are made
     * bold.
     */
    private void applyTextSizes(float lineHeight1, float lineHeight2, float bottomMargin) {
        final float primaryTextSize = lineHeight1;
        final float secondaryTextSize = lineHeight2;
        final float bottomMargin1 = bottomMargin;
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                primaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, primaryTextSize);
                secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondaryTextSize);
                primaryText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                secondaryText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Side margins always use style.width times the video width scaled to the
                // container height, over screenMaxSize, read from the container when the task
                // runs. The bottom margin is already in pixels and is not multiplied by density.
                float scaler = (float) (videoWidth * container.getHeight()) / (videoHeight * container.getWidth());
                float leftRight = style.width * ((float) container.getWidth() / style.screenMaxSize * scaler);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) subtitleContainer.getLayoutParams();
                params.setMargins(
                    (int) (leftRight * FileUtils2.getDensity(context)),
                    0,
                    (int) (leftRight * FileUtils2.getDensity(context)),
                    (int) bottomMargin1
                );
                subtitleContainer.setLayoutParams(params);
            }
        });
    }
}
