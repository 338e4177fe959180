/*
 * Hands out integer view types for feed cells by mapping each item's identity string to a number,
 * with a separate map for each scope string. assignViewType encodes an item uid, returns the
 * number already stored for it, or else increments a single counter shared by all scopes and
 * stores the result. clear drops every map but leaves the counter where it was, so numbers handed
 * out afterwards keep rising.
 */
package app.feed.holder;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;

import androidx.annotation.NonNull;

import app.log.upload.UploadLog;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 每张feed流的cell 都需要viewType，为了省去开发人员手动添加监测，因此统一在内部自动生成
 */

public class ViewTypeCache {

    //目前用来区分页面
    public @interface H5CellScope {
        String tag = "H5Cell";
    }

    public static final String h5CellTag =  H5CellScope.tag;

    public static int baseViewType = 7000;
    /**
     * Starts from a remotely configured value, defaulting to 7000. With the default, the first new
     * item gets 7001 and the next distinct one gets 7002, while a repeated item gets its stored
     * number back.
     */
    public static volatile int lastViewType = RemoteValuesHelper.get("cell_group_default_view_type", baseViewType);

    /**
     * The outer key is the scope and the inner key is the encoded item uid.
     */
    @NonNull
    public static final HashMap<String, HashMap<String, Integer>> viewTypeMaps = new HashMap<>();


    @NonNull
    public static HashMap<String, Integer> getViewTypeMap(@NonNull @H5CellScope String scope) {
        HashMap<String, Integer> viewTypeMap = viewTypeMaps.get(scope);
        // Creates and stores an empty map for a scope on its first use.
        if (viewTypeMap == null) {
            viewTypeMap = new HashMap<>();
            viewTypeMaps.put(scope, viewTypeMap);
        }
        return viewTypeMap;
    }

    public static String getUid(@NonNull Item item) {
        return StringUtils.encodeKey(getItemInfo(item));
    }

    public static Integer getViewType(@NonNull Item item, @NonNull @H5CellScope String scope) {
        return getViewTypeMap(scope).get(getUid(item));
    }

    /**
     * 创建viewType，如果能获取到缓存，则直接返回，否则生成一个新的
     */
    public synchronized static int assignViewType(Item item, @NonNull @H5CellScope String scope) {
        // A null item throws in debug builds; otherwise -1 is returned and nothing is stored.
        if(item == null) {
            if(DeviceConfig.isDebugMode()){
                throw new RuntimeException("item is null!!!");
            }
            return -1;
        }
        Integer viewType = getViewTypeMap(scope).get(getUid(item));
        if(viewType == null) {
            lastViewType++;
            getViewTypeMap(scope).put(getUid(item), lastViewType);
            viewType = lastViewType;
            logViewType(scope, item, "new viewType sLastViewType:" + lastViewType, true);
        }
        return viewType;
    }

    /**
     * 检测是否已经存在该类型的viewType
     */
    public static synchronized boolean hasViewType(int viewType, @NonNull @H5CellScope String scope) {
        boolean found = false;
        Iterator<Map.Entry<String, Integer>> iterator = getViewTypeMap(scope).entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            Integer value = entry.getValue();
            // Unboxes the stored Integer for the comparison, and the scan is linear in the number
            // of entries.
            if(value != null && value == viewType) {
                found = true;
                break;
            }
        }
        return found;
    }

    public static String getItemInfo(@NonNull Item item) {
        // Items that differ only in picShowType, for example, get different uids and therefore
        // different view types.
        return StringUtils.join(item.getChannel(), new String[]{"_", item.getId(), item.getA_ver(), item.getArticletype(), item.getExtraArticleType(), String.valueOf(item.picShowType)});
    }

    public static void logViewType(@NonNull @H5CellScope String scope, Item item, String message, boolean upload) {
        if(item == null)
            return;
        // Outside debug mode, only upload calls build the message, and the text is sent only when
        // upload is true.
        if(!DeviceConfig.isDebugMode() && !upload)
            return;
        StringBuilder builder = (new StringBuilder()).append("[log]").append(message);
        builder.append("[title]").append(item.title);
        builder.append(" [uid]:").append(getUid(item));
        builder.append("[viewType:]").append(getViewType(item, scope));
        builder.append("[info]:").append(getItemInfo(item));
        if(upload)
           UploadLog.logInfo(h5CellTag, builder.toString());
    }


    public synchronized static void clear() {
        viewTypeMaps.clear();
    }
}
