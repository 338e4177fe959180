/*
 * Describes one downloadable stream of a video as a definition name plus a file size fs.
 * DEFINITION_MAP ranks the known definition names, and COMPARATOR orders formats by that rank.
 * getLowestDefinition and getFileSize both drop null entries and unknown names, sort the rest from
 * low to high rank, and then pick an entry. Instances go through a Parcel as fs followed by name.
 */
package com.tencent.news.model.pojo.kk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.util.AppLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频下载流数据结构
 *
 */
public class VideoFormat implements Serializable, Parcelable {

    /**
     * A fixed serialVersionUID means Java serialization does not compute one from the class shape.
     */
    public static final long serialVersionUID = 6988377011883066513L;

    public long fs;
    public String name;

    @Override
    public String toString() {
        return "VideoFormat{" +
                "fs=" + fs +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * Public and mutable, so an entry added elsewhere also changes what COMPARATOR and the two
     * lookup methods accept. "mp4" and "hd" share rank 2 and therefore compare as equal.
     */
    public static final Map<String, Integer> DEFINITION_MAP = new HashMap<String, Integer>();

    // 清晰度名称到等级的映射，数值越大清晰度越高
    static {
        DEFINITION_MAP.put("msd", 0);
        DEFINITION_MAP.put("sd", 1);
        DEFINITION_MAP.put("mp4", 2);
        DEFINITION_MAP.put("hd", 2);
        DEFINITION_MAP.put("shd", 3);
        DEFINITION_MAP.put("fhd", 4);
    }
    /**
     * Orders two formats by rank difference, for example "sd" against "shd" gives 1 - 3 = -2. A
     * null format, an empty name or a name missing from the map makes the pair compare as equal
     * (0).
     */
    public static final Comparator<VideoFormat> COMPARATOR = new Comparator<VideoFormat>() {

        @Override
        public int compare(VideoFormat lhs, VideoFormat rhs) {
            if (lhs != null && rhs != null) {
                String lName = lhs.getName();
                String rName = rhs.getName();

                if (!TextUtils.isEmpty(lName) && !TextUtils.isEmpty(rName) && DEFINITION_MAP.get(lName) != null && DEFINITION_MAP.get(rName) != null) {
                    return DEFINITION_MAP.get(lName) - DEFINITION_MAP.get(rName);
                }
            }
            return 0;
        }
    };

    /**
     * 返回列表中最低清晰度的名称
     *
     * @param formatlist 码率流列表
     * @return 最低清晰度名称；列表为null时返回sd，没有可识别的格式时返回空串
     */
    public static String getLowestDefinition(List<VideoFormat> formatlist) {
        if (formatlist == null) {
            return "sd";
        }

        List<VideoFormat> sortlist = new ArrayList<VideoFormat>();
        for (VideoFormat format : formatlist) {
            // HashMap.containsKey(null) is false, so formats with no name are filtered out
            // together with unknown names.
            if (format != null && DEFINITION_MAP.containsKey(format.getName())) {
                sortlist.add(format);
            }
        }

        if (sortlist.size() == 0) {
            return "";
        }

        // 排序，从小到大
        Collections.sort(sortlist, COMPARATOR);
        return sortlist.get(0).getName();
    }

    /**
     * 根据给定的清晰度返回文件大小：取与之相同的格式，没有则取不高于它的最高格式，
     * 都没有时取最低格式
     *
     * @param formatlist 码率流列表
     * @param def 清晰度名称
     * @return 文件大小
     */
    public static long getFileSize(List<VideoFormat> formatlist, String def) {
        // Logs the inputs before the null check, so even a null list is logged.
        AppLog.debugFormat("VideoFormat", "getFileSize[%s, %s]", formatlist, def);
        List<VideoFormat> sortlist = new ArrayList<VideoFormat>();
        if (formatlist == null) {
            return 0;
        }
        for (VideoFormat f : formatlist) {
            if (f != null && DEFINITION_MAP.containsKey(f.getName()))
                sortlist.add(f);
        }
        if (sortlist.size() == 0) {
            return 0;
        }
        Collections.sort(sortlist, COMPARATOR);
        int index = 0;
        // When def is empty or not a known name, index stays 0 and the size of the lowest format
        // is returned.
        if (!TextUtils.isEmpty(def) && DEFINITION_MAP.containsKey(def)) {
            VideoFormat temp = new VideoFormat();
            temp.setName(def);
            int i = 0;
            // Walks the ascending list. An equal rank selects i. The first higher rank selects i -
            // 1, the highest entry not above def. If every entry is lower, index ends on the last
            // one. Example: list [sd(1), shd(3)] with def "hd"(2): at i=0 the flag is -1 and index
            // is 0; at i=1 the flag is 1 and index becomes 0, so sd's size is returned. Matching
            // is by rank, so def "mp4" matches an "hd" entry.
            for (; i < sortlist.size(); i++) {
                VideoFormat f = sortlist.get(i);
                int flag = COMPARATOR.compare(f, temp);
                if (flag == 0) {
                    index = i;
                    break;
                }
                if (flag > 0) {
                    index = i - 1;
                    break;
                }
                index = i;
            }
        }
        // When def ranks below every entry, the loop leaves index at -1, which is clamped to 0 so
        // the lowest format's size is returned. For example, def "msd" against [sd] gives this
        // result.
        return sortlist.get(index < 0 ? 0 : index).getFs();
    }

    public long getFs() {
        return fs;
    }

    public String getName() {
        return name;
    }

    public void setFs(long fs) {
        this.fs = fs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public VideoFormat() {
        super();
    }

    /**
     * Reads fs before name, matching the write order in writeToParcel.
     */
    public VideoFormat(Parcel source) {
        super();
        fs = source.readLong();
        name = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(fs);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<VideoFormat> CREATOR = new Parcelable.Creator<VideoFormat>() {
        @Override
        public VideoFormat createFromParcel(Parcel source) {
            return new VideoFormat(source);
        }

        @Override
        public VideoFormat[] newArray(int size) {
            return new VideoFormat[size];
        }
    };

}
