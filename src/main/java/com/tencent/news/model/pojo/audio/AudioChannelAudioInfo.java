/*
 * Describes one audio item: its urls, size, duration, checksum, title, id and column, plus
 * live-broadcast fields for the live flag, live status, start time and end time. It is both
 * Serializable and Parcelable. writeToParcel and the private Parcel constructor must handle the
 * fields in the same order, and CREATOR is the only way a Parcel is turned back into an instance.
 * isChangedForLiving compares only the live fields, so a caller can tell whether a fresh copy of
 * the same item changed its broadcast state.
 */
package com.tencent.news.model.pojo.audio;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AudioChannelAudioInfo implements Serializable, Parcelable {

    public static final long serialVersionUID = -3239407553089465318L;

    public String url;
    public String source_url;
    public int duration;
    public int size;
    public String md5;
    public String audio_column;
    public int is_live;
    public int live_status;
    public long start_time;
    public long end_time;
    public int latest;
    public String title;
    public String id;
    public String newstime;

    public String getAudio_column() {
        return audio_column;
    }

    public int getDuration() {
        return duration;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getId() {
        return id;
    }

    public int getIs_live() {
        return is_live;
    }

    public int getLatest() {
        return latest;
    }

    public int getLive_status() {
        return live_status;
    }

    public String getMd5() {
        return md5;
    }

    public int getSize() {
        return size;
    }

    public String getSource_url() {
        return source_url;
    }

    public long getStart_time() {
        return start_time;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns false for a null argument. Otherwise it returns true if any of is_live, live_status,
     * start_time or end_time differs, and ignores url, title and the other fields. For example,
     * two copies that differ only in live_status, 1 against 2, give true.
     */
    public boolean isChangedForLiving(AudioChannelAudioInfo that) {
        // The null check is joined by && to the whole parenthesized OR, so a null argument never
        // reaches the getters.
        return (that != null) && (that.getIs_live() != this.getIs_live()
                || that.getLive_status() != this.getLive_status()
                || that.start_time != this.start_time
                || that.getEnd_time() != this.getEnd_time());
    }

    public void setAudio_column(String audio_column) {
        this.audio_column = audio_column;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_live(int is_live) {
        this.is_live = is_live;
    }

    public void setLatest(int latest) {
        this.latest = latest;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout, and the constructor below must read in
        // exactly the same order. newstime is written before id. If only one side were swapped,
        // the id would land in newstime.
        dest.writeString(this.url);
        dest.writeString(this.source_url);
        dest.writeInt(this.duration);
        dest.writeInt(this.size);
        dest.writeString(this.md5);
        dest.writeString(this.audio_column);
        dest.writeInt(this.is_live);
        dest.writeInt(this.live_status);
        dest.writeLong(this.start_time);
        dest.writeLong(this.end_time);
        dest.writeInt(this.latest);
        dest.writeString(this.title);
        // newstime has no getter or setter, but it still travels through the parcel.
        dest.writeString(this.newstime);
        dest.writeString(this.id);
    }

    /**
     * Leaves every field at its default: null strings and zero numbers.
     */
    public AudioChannelAudioInfo() {
    }

    /**
     * Private, so reading from a Parcel goes through CREATOR.
     */
    private AudioChannelAudioInfo(Parcel in) {
        this.url = in.readString();
        this.source_url = in.readString();
        this.duration = in.readInt();
        this.size = in.readInt();
        this.md5 = in.readString();
        this.audio_column = in.readString();
        this.is_live = in.readInt();
        this.live_status = in.readInt();
        this.start_time = in.readLong();
        this.end_time = in.readLong();
        this.latest = in.readInt();
        this.title = in.readString();
        this.newstime = in.readString();
        this.id = in.readString();
    }

    public static final Creator<AudioChannelAudioInfo> CREATOR = new Creator<AudioChannelAudioInfo>() {
        @Override
        public AudioChannelAudioInfo createFromParcel(Parcel source) {
            return new AudioChannelAudioInfo(source);
        }

        @Override
        public AudioChannelAudioInfo[] newArray(int size) {
            // Returns an array of the requested size filled with nulls.
            return new AudioChannelAudioInfo[size];
        }
    };
}
