/*
 * Holds a mini program's user name, path, share-ticket flag and type, and can be saved both
 * through Java serialization and as a Parcel. The string getters return an empty string in place
 * of null, while toString prints the raw fields.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class MiniProgramInfo implements Serializable, Parcelable {
    public static final long serialVersionUID = 5917547884851082133L;
    public String userName;
    public String path;
    public boolean withShareTicket;
    public int miniProgramType;

    /**
     * The no-argument constructor leaves the strings null, withShareTicket false and
     * miniProgramType 0 until the setters run.
     */
    public MiniProgramInfo() {
    }

    public MiniProgramInfo(final Parcel in) {
        userName = in.readString();
        path = in.readString();
        // The flag travels as one byte, 1 or 0; on reading, any nonzero byte counts as true.
        withShareTicket = in.readByte() != 0;
        miniProgramType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(userName);
        dest.writeString(path);
        // Must stay a single byte, or the following readInt in the constructor would read from the
        // wrong position.
        dest.writeByte((byte) (withShareTicket ? 1 : 0));
        dest.writeInt(miniProgramType);
    }

    public static final Creator<MiniProgramInfo> CREATOR = new Creator<MiniProgramInfo>() {
        @Override
        public MiniProgramInfo createFromParcel(final Parcel in) {
            return new MiniProgramInfo(in);
        }

        @Override
        public MiniProgramInfo[] newArray(final int size) {
            return new MiniProgramInfo[size];
        }
    };

    public String getUserName() {
        // Never returns null; an unset userName gives "".
        return StringUtils.nullToEmpty(userName);
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public String getPath() {
        // Like getUserName, maps a null path to "".
        return StringUtils.nullToEmpty(path);
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public boolean isWithShareTicket() {
        return withShareTicket;
    }

    public void setWithShareTicket(final boolean withShareTicket) {
        this.withShareTicket = withShareTicket;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(final int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so unset strings print as the text null and not as empty.
        return "MiniProgramInfo{" + "userName='" + userName + '\'' + ", path='" + path + '\'' + ", withShareTicket="
                + withShareTicket + ", miniProgramType=" + miniProgramType + '}';
    }
}
