/*
 * Holds an audio clip's duration, head, id, intro, play state and play URL; every getter passes
 * its field through StringUtils.nonNullText, while setPlayState stores its argument as given.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class Voice implements Serializable {
   public static final long serialVersionUID = -4255515270291980914L;

    public String getDuration() {
		return StringUtils.nonNullText(duration);
	}

	public String getHead() {
		return StringUtils.nonNullText(head);
	}

	public String getId() {
		return StringUtils.nonNullText(id);
	}

	public String getIntro() {
		return StringUtils.nonNullText(intro);
	}

	public String getPlayState() {
		return StringUtils.nonNullText(playState);
	}

	public String getPlayurl() {
		return StringUtils.nonNullText(playurl);
	}

	public void setPlayState(String playState){
    	// The argument is stored without any check; only reads through getPlayState go through
    	// nonNullText.
    	this.playState = playState;
    }

	public String duration;

    public String head;

    public String id;

    public String intro;

    public String playState;

    public String playurl;
}
