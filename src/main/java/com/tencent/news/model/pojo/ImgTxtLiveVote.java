/*
 * A serializable live-stream vote with an id, a type and a raw vote data string. getData returns
 * that string with null turned into "".
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * 图文直播投票
 */
public class ImgTxtLiveVote implements Serializable {

    public static final long serialVersionUID = 2966776070365255710L;

    public String id; // 如果id为0, 则表示直播的主题投票.
    public String type; // 目前支持img
    public String votedata;

    public String getData() {
        return StringUtils.nullToEmpty(votedata);
    }

    public void setData(String votedata) {
        this.votedata = votedata;
    }

}
