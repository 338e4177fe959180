/*
 * Parcelable holder of string metadata for one recommended video: ids, reason, position and
 * sequence number, with plain getters and setters. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, because Parcel values carry no names and one mismatch
 * shifts every later field. Android uses CREATOR to rebuild instances and arrays from a Parcel.
 */
package com.tencent.news.model.pojo.kk;

import android.os.Parcel;
import android.os.Parcelable;

public class KkAlginfo implements Parcelable {
    public static final Creator<KkAlginfo> CREATOR = new Creator<KkAlginfo>() {
        @Override
        public KkAlginfo createFromParcel(Parcel parcel) {
            return new KkAlginfo(parcel);
        }

        @Override
        public KkAlginfo[] newArray(int i) {
            return new KkAlginfo[i];
        }
    };
    public String algid;
    public String bucketid;
    public String position;
    public String reason;
    public String reasontype;
    public String seqnum;
    public String video_id;

    public KkAlginfo() {
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAlgid() {
        return this.algid;
    }

    public String getBucketid() {
        return this.bucketid;
    }

    public String getPosition() {
        return this.position;
    }

    public String getReason() {
        return this.reason;
    }

    public String getReasontype() {
        return this.reasontype;
    }

    public String getSeqnum() {
        return this.seqnum;
    }

    public String getVideo_id() {
        return this.video_id;
    }

    public void setAlgid(String algid) {
        this.algid = algid;
    }

    public void setBucketid(String bucketid) {
        this.bucketid = bucketid;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReasontype(String reasontype) {
        this.reasontype = reasontype;
    }

    public void setSeqnum(String seqnum) {
        this.seqnum = seqnum;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    /**
     * Writes six strings in this order: seqnum, algid, video_id, reasontype, reason, position.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.seqnum);
        parcel.writeString(this.algid);
        parcel.writeString(this.video_id);
        parcel.writeString(this.reasontype);
        parcel.writeString(this.reason);
        parcel.writeString(this.position);
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them; a new field has to go at the
     * same position in both methods.
     */
    public KkAlginfo(Parcel parcel) {
        this.seqnum = parcel.readString();
        this.algid = parcel.readString();
        this.video_id = parcel.readString();
        this.reasontype = parcel.readString();
        this.reason = parcel.readString();
        this.position = parcel.readString();
    }
}
