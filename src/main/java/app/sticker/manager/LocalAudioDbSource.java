/*
 * Resolves text as whatever getDB returns on the shared LocalAudioDataManager instance obtained
 * through getInstance, fetched anew on each call.
 */
package app.sticker.manager;

import com.tencent.ttpic.audio.LocalAudioDataManager;

public class LocalAudioDbSource extends TextResolver {

    private final StickerManager manager;

    public LocalAudioDbSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return LocalAudioDataManager.getInstance().getDB();
    }
}
