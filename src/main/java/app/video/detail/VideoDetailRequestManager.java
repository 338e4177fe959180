/*
 * Keeps one shared map from article id to VideoDetailPresenter so a detail list can start loading
 * before its page exists. startRequest either returns the presenter already stored for that
 * article id or creates one, starts its load through updateItem and stores it. poll removes and
 * returns the stored presenter, so each stored presenter is handed out by poll at most once. The
 * single instance lives in the nested Holder.
 */
package app.video.detail;

import com.tencent.news.model.pojo.Item;

import androidx.annotation.Nullable;

import app.album.detail.ExposureHelper;
import app.log.upload.UploadLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 提前启动视频详情列表请求，并按articleId缓存
 */
public class VideoDetailRequestManager {

    public static final String TAG = "VideoDetailRequestMgr";
    public Map<String, VideoDetailPresenter> requests;

    public VideoDetailRequestManager() {
        requests = new HashMap<>();
    }

    public static final class Holder {
        /**
         * Built when the Holder class is first initialized, which the first getInstance call
         * triggers.
         */
        public static final VideoDetailRequestManager INSTANCE = new VideoDetailRequestManager();

        public static VideoDetailRequestManager get() {
            return INSTANCE;
        }
    }

    public static VideoDetailRequestManager getInstance() {
        return Holder.get();
    }

    /**
     * 取出item对应的请求
     */
    @Nullable
    public VideoDetailPresenter poll(Item item) {
        if (item == null) {
            UploadLog.logWarning(TAG, "#pollManager: item is null");
            return null;
        }
        String key = item.getArticleId();
        UploadLog.logDebug(TAG, "#pollManager: poll. key: " + key + ", item : " + item);
        // Removing means a second poll for the same article returns null until startRequest runs
        // again. A null article id works as an ordinary HashMap key.
        return requests.remove(key);
    }

    /**
     * 主动开始请求
     */
    @Nullable
    public VideoDetailPresenter startRequest(Item item, String chlid, String channelFrom, String pageType) {
        if (item == null) {
            UploadLog.logWarning(TAG, "#startRequest: item is null");
            return null;
        }
        String key = item.getArticleId();
        // A stored presenter is returned as is, and this call's chlid, channelFrom and pageType
        // are not applied to it.
        if (requests.containsKey(key)) {
            UploadLog.logDebug(TAG, "#startRequest: reuse. key: " + key + ", item : " + item);
            return requests.get(key);
        }
        // chlid is replaced by the resolver's result before the presenter is built.
        chlid = ExposureHelper.resolveJumpTypeWithFlag(item, pageType, true, chlid);
        VideoDetailPresenter presenter = new VideoDetailPresenter(item, chlid, channelFrom, pageType);
        // Loading starts here, before any view is attached, so results stay buffered in the
        // presenter until attachView.
        presenter.updateItem(item, false);
        UploadLog.logDebug(TAG, "#startRequest: new. type = "+ chlid +", item : " + item);
        requests.put(key, presenter);

        return presenter;
    }

    public boolean hasRequest(Item item) {
        if (item == null) {
            return false;
        }
        return requests.containsKey(item.getArticleId());
    }
}
