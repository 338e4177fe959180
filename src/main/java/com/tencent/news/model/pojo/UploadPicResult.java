/*
 * Picture upload response with code, info, md5, url and retmsg strings plus an array of
 * UploadPicUrl. isSuccess checks code against "0", and isAccountValid checks it against
 * ERROR_ACCOUNT_VALID ("-1"). getUploadPicUrl picks the first array entry, which toString prints
 * through getPicUrlContent.
 */
package com.tencent.news.model.pojo;

import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.io.Serializable;

public class UploadPicResult implements Serializable {

    public static final long serialVersionUID = 9086650297579175076L;

    public static final String ERROR_ACCOUNT_VALID = "-1";

    public String info = "";
    public String pic_md5 = "";
    public String pic_url = "";
    public String code = "";
    public String retmsg = "";
    public UploadPicUrl[] urls;

    public String mLocalPicPath = "";

    /**
     * 第一个UploadPicUrl的内容
     * @return
     */
    private String getPicUrlContent() {
        // Returns "" when there is no first entry, so toString never prints null for it.
        UploadPicUrl picUrl = getUploadPicUrl();
        if (picUrl != null) {
            return picUrl.toString();
        }
        return "";
    }

    public String getCode() {
        return StringUtils.emptyIfNull(code);
    }

    public String getInfo() {
        return StringUtils.emptyIfNull(info);
    }

    public String getPic_md5() {
        return StringUtils.emptyIfNull(pic_md5);
    }

    public String getPic_url() {
        return StringUtils.emptyIfNull(pic_url);
    }

    public UploadPicUrl getUploadPicUrl() {
        // Returns null when CollectionUtils2 reports the array empty. Otherwise only index 0 is
        // read; for urls of length 3, urls[0] is returned.
        if (CollectionUtils2.isEmpty(urls)) {
            return null;
        }
        return urls[0];
    }

    public UploadPicUrl[] getUrls() {
        // Stores a zero-length array in place of null, so later getter calls and loops see an
        // empty array rather than null.
        if (urls == null) {
            urls = new UploadPicUrl[0];
        }
        return urls;
    }

    public boolean isAccountValid() {
        return  ERROR_ACCOUNT_VALID.equals(code);
    }
    
    public boolean isSuccess(){
        return "0".equals(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPic_md5(String pic_md5) {
        this.pic_md5 = pic_md5;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    public void setUrls(UploadPicUrl[] urls) {
        this.urls = urls;
    }

    @Override
    public String toString() {
        // The code field is printed under the label ret.
        return "UploadPicResult [info=" + info + ", pic_md5=" + pic_md5 + ", pic_url=" + pic_url + ", ret=" + code
                + ", retmsg=" + retmsg + ", UploadPicUrl " + getPicUrlContent() + "]";
    }

}
