/*
 * Maps a news item and a detail-page type to one cache file, then reads or writes a single
 * serialized object there. The constructor picks the file once. saveData stores the object in the
 * data field at once but writes it later on a CPU-pool task, while loadData reads the file
 * directly.
 */
package app.video.cache;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;

import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.storage.StoragePaths;
import app.download.config.FileUtils2;

import java.io.File;
import java.io.Serializable;

public class DetailCache {

    public static final String TYPE_ALBUM = "album";
    public static final String TYPE_SHOW_DETAIL = "ishowdetail";
    public static final String TYPE_DOCUMENT = "document";
    public static final String TYPE_DETAIL = "detail";
    /**
     * Stays null when the constructor gets a null item. In that case saveData writes nothing and
     * getPath2 returns an empty string.
     */
    public File file;
    public Serializable data;

    public DetailCache(Item item, String type) {
        buildFile(item, type);
    }

    public void buildFile(Item item, String type) {
        if (item != null) {
            // A null or empty favor timestamp selects the detail directory, and type is then
            // ignored. Otherwise the file goes under the favourites directory in a per-type
            // folder. The name is always id_vid, so id 123 with vid abc gives 123_abc.
            if (TextUtils.isEmpty(item.getFavorTimestamp())) {
                // 没有收藏时缓存到这里
                file = new File(StoragePaths.detailDir + item.getId() + "_" + item.getVideoChannel().getVideo().vid);
            }
            else {
                // 文件名：收藏目录/详情页类型/item.id_vid
                file = new File(StoragePaths.favorDir + File.separator
                        + type + File.separator + item.getId() + "_" + item.getVideoChannel().getVideo().vid);
            }
        }
    }

    public Object loadData() {
        return FileUtils2.readObject(file);
    }

    public void saveData(Serializable data) {
        this.data = data;
        // The task reads the data field when it runs, so two saveData calls in quick succession
        // can both write the newer object.
        TaskDispatcher.runOnCpuPool(new NamedTask(DetailCache.class.getSimpleName() + "#saveCache") {
            @Override
            public void run() {
                if (file != null) {
                    FileUtils2.writeObject(file.getPath(), DetailCache.this.data);
                }
            }
        });
    }

    public String getPath2() {
        return file != null ? file.getPath() : "";
    }
}
