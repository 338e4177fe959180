/*
 * Copies lists of clip-related objects element by element, so that callers can edit the copies and
 * leave the source lists as they were. Each method returns null for a null list, skips null
 * elements and builds a new ArrayList. Maps are copied with the HashMap copy constructor, and
 * every other element type is copied with its own clone().
 */
package app.cache2;

import com.tencent.tavmovie.sticker.TAVMovieSticker;

import app.media.composition.clip.Component;
import app.video.effect.data.EffectItem;
import app.movie.model.ClipInfo;
import app.media.movie.model.RepeatSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClipListUtils {

    /**
     * 深度拷贝 MAP 集合
     */
    public static List<Map<String, Object>> copyMapList(List<Map<String, Object>> metaList) {
        if (metaList == null) {
            return null;
        }
        List<Map<String, Object>> newList = new ArrayList<>();
        for (Map<String, Object> map : metaList) {
            // Null maps are skipped, so the copy can be shorter than the input and its indices
            // need not match the source list.
            if (map != null) {
                // The HashMap copy constructor copies only the mappings, so the value objects are
                // shared with the source map.
                newList.add(new HashMap<String, Object>(map));
            }
        }
        return newList;
    }

    /**
     * 深度拷贝 Clip 集合
     */
    public static List<ClipInfo> copyClipMetaList(List<ClipInfo> metaList) {
        if (metaList == null) {
            return null;
        }
        List<ClipInfo> newList = new ArrayList<>();
        for (ClipInfo clip : metaList) {
            if (clip != null) {
                // Each copy comes from the element's own clone(), so how deep the copy goes
                // depends on that class.
                newList.add(clip.clone());
            }
        }
        return newList;
    }

    /**
     * 深度拷贝特效片段
     */
    public static List<EffectItem> copyEffectList(List<EffectItem> effectList) {
        if (effectList == null) {
            return null;
        }
        List<EffectItem> list = new ArrayList<>();
        for (EffectItem effectTime : effectList) {
            if (effectTime != null) {
                list.add(effectTime.clone());
            }
        }
        return list;
    }

    /**
     * 深度拷贝定格片段数据
     */
    public static List<RepeatSegment> copyRepeatList(List<RepeatSegment> repeats) {
        if (repeats == null) {
            return null;
        }
        List<RepeatSegment> list = new ArrayList<>();
        for (RepeatSegment repeat : repeats) {
            if (repeat != null) {
                list.add(repeat.clone());
            }
        }
        return list;
    }

    /**
     * 深度拷贝 Compoent 集合
     */
    public static List<Component> copyMediaClipList(List<Component> componentList) {
        if (componentList == null) {
            return null;
        }
        List<Component> componentList1 = new ArrayList<>();
        for (Component component : componentList) {
            // A null component is dropped here as well, so a caller that pairs positions with the
            // source list must not expect the sizes to match.
            if (component != null) {
                // TimelineUtils calls this method in expandClips and trimClips so that each
                // repetition or trim gets its own Component objects.
                componentList1.add(component.clone());
            }
        }
        return componentList1;
    }

    /**
     * 深度拷贝 TAVMovieSticker 集合
     */
    public static List<TAVMovieSticker> copyStickerList(List<TAVMovieSticker> stickerList) {
        if (stickerList == null) {
            return null;
        }
        List<TAVMovieSticker> stickerList1 = new ArrayList<>();
        for (TAVMovieSticker sticker : stickerList) {
            if (sticker != null) {
                stickerList1.add(sticker.clone());
            }
        }
        return stickerList1;
    }
}
