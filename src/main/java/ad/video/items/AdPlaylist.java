/*
 * Builds an ad playlist snapshot from a list of SDK ad video items. The constructor runs loadItems
 * once, which logs each item, copies it into an AdItemInfo and derives playlist-wide values from
 * the whole sequence. Values are copied when the playlist is built, so later changes to the source
 * items are not reflected. The public fields can be read directly or through the getters.
 */
package ad.video.items;

import com.tencent.qqlive.playerinterface.QAdVideoItem;

import app.download.config.Logger2;

import java.util.ArrayList;
import java.util.List;

public class AdPlaylist {

    /**
     * Holds the cid of the last item, since each iteration overwrites it. It is the empty string
     * for a null list and null for an empty one.
     */
    public String cid;
    /**
     * Holds the definition of the last item, and stays null when the list is null or empty.
     */
    public String definition;
    /**
     * Sum of all item durations; for example, items of 15 and 30 give 45. It is zero for null or
     * empty input.
     */
    public long totalDuration;
    /**
     * True only if every item reports cached. It is false for a null list but true for an empty
     * one, because the loop never runs to clear it.
     */
    public boolean allCached;
    /**
     * Never null after construction; holds one AdItemInfo per input item, in input order.
     */
    public List<AdItemInfo> items;

    public AdPlaylist(List<QAdVideoItem> adItemList) {
        loadItems(adItemList);
    }


    public List<AdItemInfo> getItems() {
        return items;
    }

    public String getCid() {
        return cid;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public String getDefinition() {
        return definition;
    }

    public boolean isAllCached() {
        return allCached;
    }



    public boolean isValid() {
        // Every state is currently reported as valid.
        if (this.items.isEmpty()) {
            return true;
        }
        if (this.totalDuration <= 0) {
        }
        return true;
    }

    private void loadItems(List<QAdVideoItem> qAdVideoItemList) {
        // Created before the null check so that getItems and isValid never see a null list.
        items = new ArrayList<>();
        if (qAdVideoItemList == null) {
            cid = "";
            totalDuration = 0;
            allCached = false;
            return;
        }

        allCached = true;
        for (int i = 0; i < qAdVideoItemList.size(); i++) {
            QAdVideoItem adVideoItem = qAdVideoItemList.get(i);
            // Logs every field of the source item at info level, including the play URL and cache
            // path.
            Logger2.info("TVKPlayer-AD[TVKAdMediaPlayer.java]", "QAdVideoItem index:" + i + ", Cid:" + adVideoItem.getCid()+ ", Vid:"
                    + adVideoItem.getVid() + ", Duration:" + adVideoItem.getDuration()+ ", EncodeFormat:"
                    + adVideoItem.getEncodeFormat()+ ", CachePath:" + adVideoItem.getCachePath()+ ", Definition:"
                    + adVideoItem.getDefinition()+ ", FileSize:" + adVideoItem.getFileSize()+ ", PlayUrl:"
                    + adVideoItem.getPlayUrl()+ ", IsCached:" + adVideoItem.isCached() + ", PlayId:"
                    + adVideoItem.getPlayId());
            cid = adVideoItem.getCid();
            definition = adVideoItem.getDefinition();
            // Accumulates from the field's default of zero, which holds because loadItems runs
            // only from the constructor.
            totalDuration += adVideoItem.getDuration();
            allCached = allCached && adVideoItem.isCached();
            this.items.add(AdItemInfo.of(adVideoItem));
        }
    }

    /**
     * Flat copy of one ad item's ten values, taken at creation time so it no longer reads from the
     * SDK object.
     */
    public static class AdItemInfo {
        public String cid;
        public String playId;
        public String definition;
        public long duration;
        public int fileSize;
        public String vid;
        public String encodeFormat;
        public String cachePath;
        public String playUrl;
        public boolean cached;


        /**
         * Alias for fromVideoItem; loadItems creates each AdItemInfo through this entry point.
         */
        public static AdItemInfo of(QAdVideoItem adVideoItem) {
            return fromVideoItem(adVideoItem);
        }

        public String getCid() {
            return cid;
        }

        public String getPlayId() {
            return playId;
        }

        public String getDefinition() {
            return definition;
        }

        public long getDuration() {
            return duration;
        }

        public int getFileSize() {
            return fileSize;
        }

        public String getEncodeFormat() {
            return encodeFormat;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getVid() {
            return vid;
        }


        public boolean isCached() {
            return cached;
        }


        /**
         * Reads each getter of the source item once. A null item throws NullPointerException on
         * the first call.
         */
        public static AdItemInfo fromVideoItem(QAdVideoItem adVideoItem) {
            AdItemInfo adItemInfo = new AdItemInfo();
            adItemInfo.cid = adVideoItem.getCid();
            adItemInfo.vid = adVideoItem.getVid();
            adItemInfo.duration = adVideoItem.getDuration();
            adItemInfo.encodeFormat = adVideoItem.getEncodeFormat();
            adItemInfo.cachePath = adVideoItem.getCachePath();
            adItemInfo.fileSize = adVideoItem.getFileSize();
            adItemInfo.playUrl = adVideoItem.getPlayUrl();
            adItemInfo.cached = adVideoItem.isCached();
            adItemInfo.playId = adVideoItem.getPlayId();
            adItemInfo.definition = adVideoItem.getDefinition();
            return adItemInfo;
        }

        public String getCachePath() {
            return cachePath;
        }
    }
}
