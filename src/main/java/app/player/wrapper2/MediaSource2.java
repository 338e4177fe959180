/*
 * Describes one playable source of one of four kinds, chosen by type: a TVK video info, a url, a
 * file descriptor or a media asset. Constructors set the kind with its payload. The setters that
 * switch kind also reset payload fields of other kinds and may empty extras, and isValid checks
 * only the payload that type selects. The build methods separately fill tpVideoInfo with a file id
 * and download parameters, and reset it to null when their input is missing.
 */
package app.player.wrapper2;

import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.thumbplayer.api.TPVideoInfo;
import com.tencent.thumbplayer.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.download.config.FileUtils2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MediaSource2 {

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceKind {}
    /**
     * Values of type; each one names the payload field that isValid requires.
     */
    public static final int SOURCE_INFO = 0;
    public static final int SOURCE_URL = 1;
    public static final int SOURCE_FD = 2;
    public static final int SOURCE_ASSET = 3;

    public String title;
    public String[] urls;
    public String url;
    public long duration;
    /**
     * The no-argument constructor keeps this default, so such an instance stays invalid until a
     * video info is set.
     */
    public int type = SOURCE_INFO;

    public String playUrl;
    public TPVideoInfo tpVideoInfo;
    public ParcelFileDescriptor fileDescriptor;
    public TVKPlayerVideoInfo playerVideoInfo;
    public Map<String, String> extras;
    public ITPMediaAsset mediaAsset;

    public MediaSource2() {
        this.extras = new HashMap<>();
    }

    public MediaSource2(@NonNull String url, @Nullable Map<String, String> extras) {
        this.url = url;
        this.type = SOURCE_URL;
        // The caller's map is kept as is, so a later setExtras or kind switch, which clears this
        // map, also empties the caller's map.
        this.extras = extras == null ? new HashMap<String, String>(1) : extras;
    }

    public MediaSource2(@NonNull String url, long duration, @Nullable Map<String, String> extras) {
        this.url = url;
        this.type = SOURCE_URL;
        this.duration = duration;
        this.extras = extras == null ? new HashMap<String, String>(1) : extras;
    }

    public MediaSource2(@NonNull TVKPlayerVideoInfo videoInfo, @Nullable Map<String, String> extras) {
        this.playerVideoInfo = videoInfo;
        this.type = SOURCE_INFO;
        this.extras = extras == null ? new HashMap<String, String>(1) : extras;
    }

    public MediaSource2(@NonNull TVKPlayerVideoInfo videoInfo) {
        this.playerVideoInfo = videoInfo;
        this.type = SOURCE_INFO;
        this.extras = new HashMap<>(1);
    }

    public MediaSource2(@NonNull ParcelFileDescriptor fd) {
        this.type = SOURCE_FD;
        this.fileDescriptor = fd;
        this.extras = new HashMap<>(1);
    }

    public MediaSource2(@NonNull ITPMediaAsset mediaAsset, @Nullable Map<String, String> extras) {
        this.type = SOURCE_ASSET;
        this.mediaAsset = mediaAsset;
        this.extras = extras == null ? new HashMap<String, String>(1) : extras;
    }

    /**
     * Urls, playUrl, title, duration and tpVideoInfo are left untouched by this switch.
     */
    public void setPlayerVideoInfo(TVKPlayerVideoInfo playerVideoInfo) {
        this.url = null;
        this.type = SOURCE_INFO;
        this.extras.clear();
        this.fileDescriptor = null;
        this.mediaAsset = null;
        this.playerVideoInfo = playerVideoInfo;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only the descriptor is cleared here; extras, video info and media asset stay, but with type
     * set to SOURCE_URL, isValid looks only at url.
     */
    public void setUrl(String url) {
        this.url = url;
        this.type = SOURCE_URL;
        this.fileDescriptor = null;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * The media asset and video info stay in place; they do not affect isValid while type is
     * SOURCE_FD.
     */
    public void setFileDescriptor(ParcelFileDescriptor fileDescriptor) {
        this.url = null;
        this.type = SOURCE_FD;
        this.extras.clear();
        this.fileDescriptor = fileDescriptor;
    }

    /**
     * Entries are copied into the existing map instead of replacing it, and null just empties it.
     */
    public void setExtras(Map<String, String> extras) {
        this.extras.clear();
        if (extras != null) {
            this.extras.putAll(extras);
        }
    }

    public void setMediaAsset(ITPMediaAsset mediaAsset) {
        this.url = null;
        this.type = SOURCE_ASSET;
        this.extras.clear();
        this.fileDescriptor = null;
        this.mediaAsset = mediaAsset;
    }

    public String[] getUrls() {
        return urls;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public ParcelFileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * Only the payload matching type counts: a no-argument instance is invalid until
     * playerVideoInfo is set, and setFileDescriptor(null) leaves an invalid SOURCE_FD source.
     */
    public boolean isValid() {
        return (type == SOURCE_INFO && playerVideoInfo != null) || (type == SOURCE_URL && !TextUtils.isEmpty(url)) ||
                (type == SOURCE_FD && fileDescriptor != null) || (type == SOURCE_ASSET && mediaAsset != null);
    }

    public ITPMediaAsset getMediaAsset() {
        return mediaAsset;
    }

    public long getDuration() {
        return duration;
    }

    public TPVideoInfo getTpVideoInfo() {
        return tpVideoInfo;
    }

    /**
     * An empty id clears tpVideoInfo even when a name is given. Otherwise a non-empty name is used
     * as the file id as is, and only without one is the id converted by FileUtils2.toFileId.
     */
    public void buildVideoInfo(String id, String name) {
        if (TextUtils.isEmpty(id)) {
            tpVideoInfo = null;
            return;
        }
        if (!TextUtils.isEmpty(name)) {
            tpVideoInfo = new TPVideoInfo.Builder().fileId(name).build();
        } else {
            tpVideoInfo = new TPVideoInfo.Builder().fileId(FileUtils2.toFileId(id)).build();
        }
    }

    /**
     * Needs a non-empty id and a positive size, or else tpVideoInfo is cleared; for example, size
     * 0 clears it. The download parameter takes this source's url field and the fixed format
     * "mp4", with id as the file id.
     */
    public void buildDownloadInfo (String id, String url, long size) {
        if (TextUtils.isEmpty(id) || size <= 0) {
            tpVideoInfo = null;
            return;
        }

        final TPDownloadParamData downloadParamData = new TPDownloadParamData();
        downloadParamData.setDlType(9);
        downloadParamData.setUrl(this.url);
        downloadParamData.setTm(size);
        downloadParamData.setCurrentFormat("mp4");

        final TPVideoInfo.Builder builder = new TPVideoInfo.Builder();
        builder.fileId(id);
        builder.downloadParam(downloadParamData);
        tpVideoInfo = builder.build();
    }

    /**
     * A null netVideoInfo clears tpVideoInfo. Otherwise playerVideoInfo must be non-null, since
     * its play type is read next, and the file id and parameter list come from PlayerWrapperUtil
     * using the definition, position and duration.
     */
    public void buildNetVideoInfo(TVKPlayerVideoInfo playerVideoInfo, TVKUserInfo userInfo, TVKNetVideoInfo netVideoInfo, String definition, long position, long duration) {
        if (netVideoInfo == null) {
            tpVideoInfo = null;
            return;
        }

        // Play type 3, or a video that isCacheRecordVideo accepts, is handled as offline.
        boolean isOfflineVideo  = playerVideoInfo.getPlayType() == 3 ||
                PlayerWrapperUtil.VideoInfoParams.isCacheRecordVideo(playerVideoInfo);
        String fileId = PlayerWrapperUtil.MediaSourceBuilder.buildStreamFileName(netVideoInfo, definition);
        ArrayList<TPDownloadParamData> paramList = PlayerWrapperUtil.MediaSourceBuilder.buildDownloadParams(playerVideoInfo, userInfo, netVideoInfo, definition, position, duration);

        TPVideoInfo.Builder builder = new TPVideoInfo.Builder();
        builder.fileId(fileId);
        builder.downloadParamList(paramList);

        tpVideoInfo = builder.build();
        // The offline flag and the extra request params are set after build, on the params reached
        // through the built info's list, so each entry in that list is marked.
        if (isOfflineVideo) {
            for (TPDownloadParamData d: tpVideoInfo.getDownloadPraramList()) {
                d.setOffline(true);
                d.setExtInfoMap(playerVideoInfo.getExtraRequestParamsMap());
            }
        }

    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public TVKPlayerVideoInfo getPlayerVideoInfo() {
        return playerVideoInfo;
    }

}
