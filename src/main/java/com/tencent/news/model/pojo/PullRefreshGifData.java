/*
 * Holds the pull-to-refresh animation config: a status, a version, default GIFs and GIFs keyed by
 * channel. Getters replace null collections with stored empty ones, and toString renders the whole
 * object as JSON through Gson.
 */
package com.tencent.news.model.pojo;

import com.google.gson.Gson;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 列表下拉刷新显示的动图
 *
 */
public class PullRefreshGifData implements Serializable{

	public static final long serialVersionUID = 3879508604878167377L;
	
	public String ret = null;//接口返回状态
	public String version; //版本号
	public GifInfo[] pics = null;//默认显示的动图
	public HashMap<String, GifInfo[]> categoryPics = null;//频道对应的动图
	
	public PullRefreshGifData() {
		
	}

	public HashMap<String, GifInfo[]> getCategoryPics() {
		if (categoryPics == null) {
			categoryPics = new HashMap<String, GifInfo[]>();
		}
		return categoryPics;
	}

	public GifInfo[] getPics() {
		if (pics == null) {
			// Stored, so later calls return the same empty array.
			pics = new GifInfo[0];
		}
		return pics;
	}

	public String getVersion() {
		return StringUtils.nonNullValue(version);
	}
    
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
