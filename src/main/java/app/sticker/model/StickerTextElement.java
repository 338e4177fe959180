/*
 * A sticker text element that builds its text from its own fields and StickerManager's shared
 * valueMap, and draws that text through a TextRenderer. The per-frame ʻ method records the time
 * and returns early while the renderer is busy. Otherwise it rebuilds the text and renders when
 * shouldUpdate allows. ˊ sets the rotation and may publish the text into valueMap. ˎ clears the
 * text state and cancels rendering. getFrameIndex derives a looping frame number from the time
 * elapsed since its first call.
 */
package app.sticker.model;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;

import com.tencent.ttpic.openapi.model.WMElement;

import app.face.detect.TextRenderer;
import app.sticker.manager.StickerManager;

public class StickerTextElement extends WMElement {

    public long startTime;
    public long currentTime;
    public RectF bounds = new RectF();
    public TextRenderer renderer = new TextRenderer();

    public int rotation = 0;

    public boolean enabled = true;

    public static final String COUNTER_FORMAT = "%d";

    public StickerTextElement() {
        super();
    }

    public StickerTextElement(ElementConfig config) {
        super(config);
    }

    /**
     * Returns true only when a full render is issued. When shouldUpdate declines, the earlier text
     * in ʻᴵ is re-rendered with the flag true, but only if ᵎᵎ and the renderer's last text are
     * both non-empty. ʻᴵ is overwritten only at the end, so the next call can still detect a
     * change.
     */
    @Override
    public boolean ʻ(long time, boolean pause, boolean force) {
        currentTime = time;
        if (!isReady()) {
            return false;
        }
        ʻᐧ = buildText();
        boolean rendered = false;
        if (shouldUpdate(pause)) {
            renderer.render(this,ʻᐧ, false, force);
            ʻⁱ = true;
            rendered = true;
        } else if (!TextUtils.isEmpty(ᵎᵎ) && !TextUtils.isEmpty(renderer.lastText)) {
            renderer.render(this,ʻᴵ, true, force);
        }
        ʻᴵ = ʻᐧ;
        return rendered;
    }

    @Override
    public Bitmap ʽ() {
        ʻ(false);
        return super.ʽ();
    }

    /**
     * The && binds tighter than ||, so non-blank text with a non-empty יי always passes. For
     * example, unchanged text "12" with empty יי and pause false gives false.
     */
    private boolean shouldUpdate(boolean pause) {
        return !TextUtils.isEmpty(ʻᐧ) &&
                (
                    pause ||
                    !ʻᐧ.equals(ʻᴵ) ||
                    !TextUtils.isEmpty(ʻᐧ.trim()) && !TextUtils.isEmpty(יי)
                );
    }

    /**
     * ᵔᵔ of 2 gives 90 degrees and 3 gives -90; other values leave rotation as it was (0 by
     * default). The text is stored under key ʻ only when both ʻٴ is null and ʼʻ is false.
     */
    @Override
    public void ˊ() {
        super.ˊ();
        if (ᵔᵔ == 2) {
            rotation = 90;
        } else  if (ᵔᵔ == 3) {
            rotation = -90;
        }

        ʻᐧ = buildText();
        if(ʻٴ == null && !ʼʻ) {
            StickerManager.getInstance().valueMap.put(ʻ, ʻᐧ);
        }
    }

    /**
     * Because both text fields are emptied first, any non-empty text on the next ʻ call differs
     * from ʻᴵ and is rendered afresh.
     */
    @Override
    public void ˎ() {
        ʻᴵ = "";
        ʻᐧ = "";
        renderer.cancel();
        ʻ(false);
    }

    /**
     * The first call pins startTime to currentTime, so index 0 comes first. For example, 250
     * elapsed, ʼʼ of 100 and ʿʿ of 2 gives 2 % 2 = 0.
     */
    public int getFrameIndex() {
        if (startTime <= 0) {
            startTime = currentTime;
        }
        int frameCount = ʿʿ;
        if (frameCount <= 0) {
            return 0;
        }
        return (int) ((currentTime - startTime) / ʼʼ) % frameCount;
    }

    public RectF getBounds() {
        return bounds;
    }

    /**
     * If ʼʻ is set, the text always comes from the template י, is formatted, and is then prefixed
     * with ʼʽ. Otherwise a non-empty ʻᵎ is returned as it is, unless the logic type is since or
     * countdown. In that case the template path runs, and its [logic] text is built from ʻᵎ.
     */
    public String buildText() {
        String text = "";
        if (ʼʻ) {
            if(י != null) {
                text = new String(י);
            }
            if (ʻٴ != null) {
                text = text.replace("[logic]", ʻٴ.getLogicText(ʻᵎ, this));
                StickerManager.getInstance().valueMap.put(ʻ, String.valueOf(ʻٴ.getLogicValue()));
            }
            text = StickerManager.getInstance().formatText(text, ʻᵢ, this);
            text = String.valueOf(ʼʽ) + text;
            return text;
        }
        String fixedText = ʻᵎ;
        if (fixedText != null && !fixedText.equals("") && !isCountdownType()) {
            return ʻᵎ;
        }
        if (י != null) {
            String warnFunction = ʻˎ;
            if (warnFunction != null && !warnFunction.equals("")) {
                // The template is used only if the valueMap entry for ʻˎ lies between ʻˏ and ʻˑ,
                // or if both bounds are empty. A missing or non-numeric value or bound throws
                // NumberFormatException, which leaves the text empty.
                try {
                    int steps = Integer.parseInt(StickerManager.getInstance().valueMap.get(ʻˎ));
                    if ((ʻˏ.equals("") && ʻˑ.equals("")) || (steps >= Integer.parseInt(ʻˏ) && steps <= Integer.parseInt(ʻˑ))) {
                        text = new String(י);
                    }
                } catch (NumberFormatException ignore) {
                    ignore.printStackTrace();
                }
            } else {
                text = new String(י);
            }
        }
        if (ʻٴ != null) {
            text = text.replace("[logic]", ʻٴ.getLogicText(ʻᵎ, this));
            StickerManager.getInstance().valueMap.put(ʻ, String.valueOf(ʻٴ.getLogicValue()));
        }
        text = StickerManager.getInstance().formatText(text, ʻᵢ, this);
        return text;
    }

    private boolean isCountdownType() {
        return ʻٴ != null
                && ʻٴ.type != null
                && (ʻٴ.type.equals("since") || ʻٴ.type.equals("countdown"));
    }

    public boolean isReady() {
        return renderer.isFinished();
    }

    private boolean tick(long time) {
        return tickIfChanged(time);
    }

    /**
     * Returns false without setting currentTime when ᵎᵎ is null or the renderer is busy. Otherwise
     * %d in ᵎᵎ becomes the frame index; for example, "img%d" at index 3 gives "img3". If that
     * result differs from ᵢᵢ, ʻᴵ is re-rendered and true is returned.
     */
    public boolean tickIfChanged(long time) {
        if (ᵎᵎ == null) {
            return false;
        }

        if (!isReady()) {
            return false;
        }
        currentTime = time;
        String newText = ᵎᵎ.replace(COUNTER_FORMAT, String.valueOf(getFrameIndex()));
        if (!TextUtils.isEmpty(newText) && !newText.equals(ᵢᵢ)) {
            renderer.render(this, ʻᴵ, true, false);
            return true;
        }
        return false;
    }
}
