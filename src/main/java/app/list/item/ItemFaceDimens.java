/*
 * Looks up the face dimensions stored for an item's single main image, keyed by that image's URL
 * in the item's img_face map. Returns null when the item, URL, map or entry is missing.
 */
package app.list.item;

import android.text.TextUtils;

import com.tencent.fresco.drawee.pojo.FaceDimen;
import com.tencent.news.model.pojo.Item;

import java.util.Map;

public class ItemFaceDimens {
    public static FaceDimen getFaceDimen(Item item) {
        if (item == null) return null;

        String mainImgUrl = item.getSingleImageUrl();
        if (TextUtils.isEmpty(mainImgUrl)) return null;

        Map<String, FaceDimen> img_face = item.getImg_face();
        // containsKey is checked first, but a key mapped to null still gives null.
        if (img_face != null && img_face.containsKey(mainImgUrl)) {
            return img_face.get(mainImgUrl);
        }

        return null;
    }

    public static FaceDimen get(Item item) {
        return getFaceDimen(item);
    }
}
