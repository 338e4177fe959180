package app.list.item;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;

import android.content.Context;

import androidx.annotation.NonNull;

public interface Exposable {
    boolean hasExposed(String data);

    void setHasExposed(String data);

    class ExposureHelper {

        /**
         * A context that is not Exposable always counts as a first exposure, so nothing is
         * deduplicated.
         */
        public static boolean tryExpose(String data, Context context) {
            if (context instanceof Exposable) {
                Exposable e = (Exposable) context;
                if (e.hasExposed(data)) { //重复曝光
                    return false;
                }
                //正常曝光
                e.setHasExposed(data);
            }
            return true;
        }

        /**
         * An item is exposed once: true while the item has not been marked exposed. An empty key
         * names no exposure and gives false.
         */
        public static boolean canExpose(String exposureKey, Item item) {
            return !TextUtils.isEmpty(exposureKey) && item != null && !item.hasExposed();
        }

        /**
         * Returns true only once per data string, as long as hasExposed reflects setHasExposed.
         */
        public static boolean tryExpose(String data, @NonNull Exposable exposable) {
            if (exposable.hasExposed(data)) {
                return false;
            }
            exposable.setHasExposed(data);
            return true;
        }
    }
}
