/*
 * Result of publishing a post: the server code and message, a nested DataBean, NewsData and
 * Content tree describing the created post, and a local HttpCode status. It moves as a Parcelable,
 * where each class writes its fields in the same order its Parcel constructor reads them.
 * isSuccess combines the server code with the local status, and the news-id and location getters
 * walk the nested beans, returning "" or null when a level is missing.
 */
package com.tencent.news.alvelia.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.news.model.pojo.LocationItemInfo;
import com.tencent.news.model.pojo.TNBaseModel;
import com.tencent.renews.network.base.command.HttpCode;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishWeiboResult implements Parcelable, Serializable {
    // 帐号登录失效
    public final static int ERROR_ACCOUNT_LOGIN_VALID = 2;

    public static final long serialVersionUID = 3234148755150033296L;
    /**
     * isSuccess treats 0 as success, and 2 (ERROR_ACCOUNT_LOGIN_VALID) makes isAccountLoginInvalid
     * true.
     */
    public int code;
    public String msg;
    public DataBean dataBean;
    /**
     * Not written to the parcel, so a parceled copy has status null, which isSuccess treats the
     * same as STATUS_OK.
     */
    public HttpCode status;//这里是自己标注一下结果的状态
    public TNBaseModel.ErrorTips errorTips;


    /**
     * Builds a result from a network status and message with code left at 0, so isSuccess then
     * depends on status alone.
     */
    public PublishWeiboResult(HttpCode status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "PublishWeiboResult{" +
                "ret=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is code, msg, dataBean; the Parcel constructor at the end of the class reads
        // the same order, and status and errorTips are not written.
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeParcelable(dataBean, flags);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getDataBean() {
        return dataBean;
    }


    public String getNewsId() {
        // Returns "" when dataBean or its news is null; otherwise returns the news id through
        // StringUtils.safeString.
        if (dataBean != null && dataBean.news != null) {
            return StringUtils.safeString(dataBean.news.id);
        }
        return "";
    }

    public String getNewsIdValue() {
        // Same lookup as getNewsId.
        if (dataBean != null && dataBean.news != null) {
            return StringUtils.safeString(dataBean.news.id);
        }
        return "";
    }

    public LocationItemInfo getLocationInfo() {
        // Null when either nested level is missing; locationInfo is not part of the NewsData
        // parcel, so it is null after unparceling.
        if (dataBean != null && dataBean.news != null) {
            return dataBean.news.locationInfo;
        }
        return null;
    }


    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public boolean isAccountLoginInvalid() {
        return getCode() == ERROR_ACCOUNT_LOGIN_VALID;
    }

    public boolean isSuccess() {
        // Success needs code 0 and a status that is null or STATUS_OK: code 0 with status null
        // gives true, code 0 with another status gives false, and code 2 gives false whatever the
        // status.
        return code != 0 || (status != null && status != HttpCode.STATUS_OK) ? false : true;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static final Creator<PublishWeiboResult> CREATOR = new Creator<PublishWeiboResult>() {
        @Override
        public PublishWeiboResult createFromParcel(Parcel source) {
            return new PublishWeiboResult(source);
        }

        @Override
        public PublishWeiboResult[] newArray(int size) {
            return new PublishWeiboResult[size];
        }
    };

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public static class DataBean implements Parcelable {

        public NewsData news;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(news, flags);
        }

        public DataBean() {
        }

        public DataBean(Parcel in) {
            // The NewsData class loader lets readParcelable load the nested NewsData class and its
            // creator.
            news = in.readParcelable(NewsData.class.getClassLoader());
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }

    public static class NewsData implements Parcelable {
        public String articletype;
        public String commentid;
        public int comments;
        public Content content;
        public String id;
        public String picShowType;
        /**
         * Starts empty, but after unparceling it holds whatever createStringArrayList returns,
         * which is null if a null list was written.
         */
        public List<String> thumbnails = new ArrayList<>();
        public LocationItemInfo locationInfo;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Seven fields are written in a fixed order that the Parcel constructor below mirrors;
            // reordering either side breaks unparceling.
            dest.writeString(this.articletype);
            dest.writeString(this.commentid);
            dest.writeInt(this.comments);
            dest.writeParcelable(this.content, flags);
            dest.writeString(this.id);
            dest.writeString(this.picShowType);
            dest.writeStringList(this.thumbnails);
        }

        public NewsData() {
        }

        public NewsData(Parcel in) {
            this.articletype = in.readString();
            this.commentid = in.readString();
            this.comments = in.readInt();
            this.content = in.readParcelable(Content.class.getClassLoader());
            this.id = in.readString();
            this.picShowType = in.readString();
            this.thumbnails = in.createStringArrayList();
        }

        public static final Creator<NewsData> CREATOR = new Creator<NewsData>() {
            @Override
            public NewsData createFromParcel(Parcel source) {
                return new NewsData(source);
            }

            @Override
            public NewsData[] newArray(int size) {
                return new NewsData[size];
            }
        };
    }

    public static class Content implements Parcelable {
        public String text;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.text);
        }

        public Content() {
        }

        public Content(Parcel in) {
            this.text = in.readString();
        }

        public static final Creator<Content> CREATOR = new Creator<Content>() {
            @Override
            public Content createFromParcel(Parcel source) {
                return new Content(source);
            }

            @Override
            public Content[] newArray(int size) {
                return new Content[size];
            }
        };
    }

    public PublishWeiboResult() {
    }

    /**
     * Reads code, msg and dataBean in writeToParcel's order; status and errorTips are left null.
     */
    public PublishWeiboResult(Parcel in) {
        this.code = in.readInt();
        this.msg = in.readString();
        this.dataBean = in.readParcelable(DataBean.class.getClassLoader());
    }
}
