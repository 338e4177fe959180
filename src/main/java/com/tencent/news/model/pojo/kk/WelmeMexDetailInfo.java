/*
 * Detail-page payload holding a main video, recommended and tag-based video lists, an error code,
 * paging context, an end flag and return-tab data. It is either built from VideoAlbumItem entries,
 * which fills recVideos and possibly videoInfo, or unpacked from a Parcel. writeToParcel and the
 * Parcel constructor walk nine fields in one order, mixing ints, typed lists, a nested Parcelable
 * and strings, so both must change together.
 */
package com.tencent.news.model.pojo.kk;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.news.model.pojo.VideoAlbumItem;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class WelmeMexDetailInfo implements Parcelable, Serializable {
    public static final Creator<WelmeMexDetailInfo> CREATOR = new Creator<WelmeMexDetailInfo>() {
        @Override
        public WelmeMexDetailInfo createFromParcel(Parcel parcel) {
            return new WelmeMexDetailInfo(parcel);
        }

        @Override
        public WelmeMexDetailInfo[] newArray(int size) {
            return new WelmeMexDetailInfo[size];
        }
    };
    public String bucket;
    public int errorCode;
    public int isOver;
    public String pageContext;
    public ArrayList<KkVideosEntity> recVideos;
    public String return_video_chlid;
    public int return_video_tab;
    public ArrayList<KkVideosEntity> tagVideos;
    public KkVideosEntity videoInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds the list from album items, skipping null items and items without a video. playcount
     * falls back to 0 via the default given to parseInt. A null albumItems throws. recVideos stays
     * null when the input is empty or every item is skipped. tagVideos is never set here.
     */
    public WelmeMexDetailInfo(ArrayList<VideoAlbumItem> albumItems) {
        for (int i = 0; i < albumItems.size(); i++) {
            VideoAlbumItem videoAlbumItem = albumItems.get(i);
            if (!(videoAlbumItem == null || videoAlbumItem.getVideo() == null)) {
                KkVideosEntity kkVideosEntity = new KkVideosEntity();
                kkVideosEntity.setId(videoAlbumItem.getVideo().vid);
                kkVideosEntity.setImageurl(videoAlbumItem.getVideo().img);
                kkVideosEntity.setPlaycount(StringUtils.parseInt(videoAlbumItem.getPlaycount(), 0));
                kkVideosEntity.setTitle(videoAlbumItem.getVideo().getDesc());
                if (this.recVideos == null) {
                    this.recVideos = new ArrayList<>();
                }
                // videoInfo comes only from index 0, so if the first item is null or has no video,
                // videoInfo stays null even when later items are added. Example: items [null, A,
                // B] give recVideos [A, B] and no videoInfo.
                if (i == 0) {
                    this.videoInfo = kkVideosEntity;
                }
                // The first entry also goes into recVideos, so when item 0 is valid, videoInfo and
                // the first element of recVideos are the same object.
                this.recVideos.add(kkVideosEntity);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.errorCode);
        // Each typed list is written with its size first; a null list is marked as null and comes
        // back null from createTypedArrayList.
        parcel.writeTypedList(this.recVideos);
        parcel.writeTypedList(this.tagVideos);
        parcel.writeParcelable(this.videoInfo, flags);
        parcel.writeInt(this.return_video_tab);
        parcel.writeString(this.return_video_chlid);
        parcel.writeString(this.bucket);
        parcel.writeString(this.pageContext);
        parcel.writeInt(this.isOver);
    }

    public WelmeMexDetailInfo() {
    }

    public WelmeMexDetailInfo(Parcel parcel) {
        this.errorCode = parcel.readInt();
        this.recVideos = parcel.createTypedArrayList(KkVideosEntity.CREATOR);
        this.tagVideos = parcel.createTypedArrayList(KkVideosEntity.CREATOR);
        // The class loader of KkVideosEntity is passed so the stored class name can be resolved; a
        // null videoInfo reads back as null.
        this.videoInfo = (KkVideosEntity) parcel.readParcelable(KkVideosEntity.class.getClassLoader());
        this.return_video_tab = parcel.readInt();
        this.return_video_chlid = parcel.readString();
        this.bucket = parcel.readString();
        this.pageContext = parcel.readString();
        this.isOver = parcel.readInt();
    }
}
