package app.sticker.manager;

import com.tencent.ttpic.openapi.model.WMElement;

/**
 * Range Value source — returns the integer value stored under the element's key
 * when it falls within the element's range (or no range is given), or "-1" otherwise
 */
public class RangeValueSource extends TextResolver {

    private final StickerManager manager;

    public RangeValueSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }

    @Override
    public String resolve(WMElement dirtyRect) {
        // An empty key skips the lookup and gives "-1"; dirtyRect must be non-null.
        if (dirtyRect.ʻˎ.equals("")) {
            return resolve();
        }
        try {
            // Null, non-numeric or out-of-int-range stored text throws NumberFormatException, so
            // "-1".
            int intValue = Integer.parseInt(manager.values.get(dirtyRect.ʻˎ));
            // Both bounds empty skips the check; one empty bound makes parseInt("") throw, giving
            // "-1".
            if (dirtyRect.ʻˏ.equals("") && dirtyRect.ʻˑ.equals("")) {
                return String.valueOf(intValue);
            } else if (intValue >= Integer.parseInt(dirtyRect.ʻˏ) && intValue <= Integer.parseInt(dirtyRect.ʻˑ)) {
                return String.valueOf(intValue);
            } else {
                // Bounds are inclusive: with "0" and "100", 100 passes and 101 gives "-1".
                return "-1";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "-1";
        }
    }

    @Override
    public String resolve() {
        return "-1";
    }
}
