/*
 * Carries a sticker's extra data: event and parameter maps, tags, a version, Filament entity ids,
 * a visibility flag and a three-part offset.
 */
package app.sticker.model;

import com.google.android.filament.Entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StickerExtras {
    public List<Map<String, String>> events;

    public List<Map<String, String>> parameters;

    public List<String> tags;

    public int version;

    public @Entity List<Integer> entityIds = new ArrayList<>();

    public boolean visible = false;

    public float[] offset = new float[] {0, 0, 0};
}
