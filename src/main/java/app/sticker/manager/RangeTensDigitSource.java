package app.sticker.manager;

import com.tencent.ttpic.openapi.model.WMElement;

/**
 * Range Tens Digit source — returns the tens digit of the value stored under the element's key,
 * or "-1" if the value is outside the specified range
 */
public class RangeTensDigitSource extends TextResolver {

    private final StickerManager manager;

    public RangeTensDigitSource(StickerManager manager) {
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
            // Both bounds empty skips the check; one empty bound makes parseInt("") throw.
            if (dirtyRect.ʻˏ.equals("") && dirtyRect.ʻˑ.equals("")) {
                // 147 gives "4" and 7 gives "0"; -47 gives "-4" since % keeps the sign.
                return String.valueOf((intValue % 100) / 10);
            } else if (intValue >= Integer.parseInt(dirtyRect.ʻˏ) && intValue <= Integer.parseInt(dirtyRect.ʻˑ)) {
                return String.valueOf((intValue % 100) / 10);
            } else {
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
