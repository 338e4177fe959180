/*
 * Flat set of trigger settings filled by one of several constructors. Each constructor copies a
 * different subset of fields from a material, face item, template, style or filter model, and
 * uncopied fields keep their Java defaults. Only the MaterialItem constructor sets config, so
 * getName and isOneShot give null and false for the other sources. value is read both as text and
 * as an int, and a failed parse maps to the FACE_DETECT expression code.
 */
package app.timing.core;

import android.text.TextUtils;
import android.util.Pair;

import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.model.FaceStyleItem;

import app.effect.player.TemplateItem;
import app.sticker.model.FaceItemData;
import app.sticker.model.FaceStyleData;
import app.sticker.model.MaterialItem;
import app.sticker.model.filter.config.FilterItem2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TriggerConfig {
    public int startFrame;
    public int endFrame;
    public int duration;
    public int repeat;
    public int delay;
    public int priority;
    public int speed;
    public int mode;
    public boolean visible;
    public boolean loop;

    public int faceId;
    public int faceAttr;
    public int angleIndex;
    public double threshold;
    public int colorValue;
    public int colorIndex;

    public int index;
    public String text;
    public String label;
    public List<Pair<Float, Double>> points;

    public MaterialItem.MaterialInfo type;
    public MaterialItem config;

    public int sampleRate;
    /**
     * Defaults to the FACE_DETECT expression code as a decimal string, so a config built by the
     * no-argument constructor parses back to that code.
     */
    public String value = String.valueOf(PTFaceAttr.PTExpression.FACE_DETECT.value);
    public int strength;
    public int count;
    public int limit;
    public boolean enabled;
    public double[] scaleArray;
    public ArrayList<MaterialItem.TouchRegion> effects;
    public Pattern pattern;

    /**
     * Caches isNumeric: 0 means not yet computed, 1 numeric, 2 not numeric. Nothing here resets
     * it, so assigning value later leaves the cached answer in place.
     */
    public int numericState = 0;
    public final int defaultValue = 15;

    public TriggerConfig() {

    }

    /**
     * materialItem must be non-null. points, scaleArray and effects are assigned by reference, so
     * later changes to the material's lists show up here.
     */
    public TriggerConfig(MaterialItem materialItem) {
        startFrame = materialItem.startFrame;
        endFrame = materialItem.endFrame;
        duration = materialItem.duration;
        repeat = materialItem.repeat;
        delay = materialItem.delay;
        speed = materialItem.speed;
        priority = materialItem.priority;
        visible = materialItem.visible;
        value = materialItem.getValue();
        mode = materialItem.mode;
        loop = materialItem.loop;
        type = materialItem.type;
        points = materialItem.points;
        index = materialItem.index;
        sampleRate = materialItem.sampleRate;
        angleIndex = materialItem.angleIndex;
        strength = materialItem.strength;
        threshold = materialItem.threshold;
        count = materialItem.count;
        limit = materialItem.limit;
        faceAttr = materialItem.faceAttr;
        faceId = materialItem.faceId;
        scaleArray = materialItem.scaleArray;
        effects = materialItem.effects;
        colorIndex = materialItem.colorIndex;
        colorValue = materialItem.colorValue;
        text = materialItem.text;
        label = materialItem.label;
        config = materialItem;
    }

    public TriggerConfig(FaceItemData faceItemData) {
        startFrame = faceItemData.startFrame;
        endFrame = faceItemData.endFrame;
        duration = faceItemData.duration;
        repeat = faceItemData.repeat;
        priority = faceItemData.priority;
        visible = faceItemData.visible;
        value = faceItemData.getValue();
        index = faceItemData.index;
        text = faceItemData.text;
    }

    /**
     * Sets only visible, value, index and text; frame, timing and face fields stay 0 or false.
     */
    public TriggerConfig(TemplateItem templateItem) {
        visible = templateItem.enabled;
        value = templateItem.getValue();
        index = templateItem.group;
        text = templateItem.path;
    }

    public TriggerConfig(FaceStyleData styleData) {
        startFrame = styleData.getStartFrame();
        visible = styleData.visible;
        value = styleData.value;
        endFrame = styleData.endFrame;
        duration = styleData.duration;
        repeat = styleData.repeat;
        index = styleData.index;
        text = styleData.text;
    }

    public TriggerConfig(FilterItem2 filterItem) {
        value = String.valueOf(filterItem.getValue());
        text = filterItem.text;
    }

    public TriggerConfig(FaceStyleItem styleItem) {
        value = styleItem.ʼ();
        visible = styleItem.ˈ;
        index = styleItem.ˉ;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A null pattern keeps any earlier compiled pattern. An invalid regex throws
     * PatternSyntaxException.
     */
    public void setPattern(String pattern) {
        if (pattern == null) return;
        this.pattern = Pattern.compile(pattern);
    }

    public String getName() {
        if (config != null) return config.name;
        return null;
    }

    /**
     * Parses value as a decimal int, so "-3" gives -3. A null, empty or "12a" value, or one beyond
     * the int range, falls back to the FACE_DETECT code.
     */
    public int getIntValue() {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return PTFaceAttr.PTExpression.FACE_DETECT.value;
        }
    }

    public String getValue() {
        return value;
    }

    public boolean isOneShot() {
        return config != null && config.isOneShot();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Computed on the first call from the current value, then served from numericState.
     */
    public boolean isNumeric() {
        if (numericState == 0) {
            numericState = isNumericString(value) ? 1 : 2;
        }
        return numericState == 1;
    }

    /**
     * Uses find, so the pattern may match anywhere in scenario, e.g. "a" matches "cat". With no
     * pattern set, nothing matches.
     */
    public boolean matches2(String scenario) {
        if (pattern == null) return false;
        return pattern.matcher(scenario).find();
    }

    public MaterialItem getConfig() {
        return config;
    }

    /**
     * Accepts an optional sign followed by any number of digits. Because the digit part may be
     * empty, a lone "+" or "-" counts as numeric, while null and "" do not. A long digit run
     * passes here yet still fails int parsing.
     */
    private boolean isNumericString(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return !TextUtils.isEmpty(str) && pattern.matcher(str).matches();
    }

    /**
     * Static form of getIntValue for an arbitrary string, with the same FACE_DETECT fallback.
     */
    public static int parseIntOrDefault(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return PTFaceAttr.PTExpression.FACE_DETECT.value;
        }
    }

    /**
     * Maps angleIndex 1 to 7 onto steps of 45 degrees, so 3 gives 135. Zero, negative indices and
     * values above 7 give 0.
     */
    public int getAngle() {
        int angle = 0;
        switch (angleIndex) {
            case 1:
                angle = 45;
                break;
            case 2:
                angle = 90;
                break;
            case 3:
                angle = 135;
                break;
            case 4:
                angle = 180;
                break;
            case 5:
                angle = 225;
                break;
            case 6:
                angle = 270;
                break;
            case 7:
                angle = 315;
                break;
            default:
        }
        return angle;
    }
}
