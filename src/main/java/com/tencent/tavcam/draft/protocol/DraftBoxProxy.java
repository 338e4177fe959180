/*
 * Static holder of the active draft box, preset to a DraftBox. Registering null is ignored and
 * keeps the current box.
 */
package com.tencent.tavcam.draft.protocol;

public class DraftBoxProxy {

    public static IDraftBox iDraftBox;

    public static void registerDraftBox(IDraftBox iDraftBox) {
        if (iDraftBox != null) {
            DraftBoxProxy.iDraftBox = iDraftBox;
        }
    }

    public static IDraftBox getDraftBox() {
        return iDraftBox;
    }

    static {
        iDraftBox = new DraftBox();
    }
}
