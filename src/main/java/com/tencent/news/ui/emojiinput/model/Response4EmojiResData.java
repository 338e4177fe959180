/*
 * Serializable response holder pairing a ret string with a list of EmojiItem entries, with getters
 * and setters that store and return the fields as given.
 */
package com.tencent.news.ui.emojiinput.model;

import java.io.Serializable;
import java.util.List;

public class Response4EmojiResData implements Serializable{

	
	public static final long serialVersionUID = -3647277319298872542L;

	public String ret;

	public List<EmojiItem> emojilist;

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getRet() {
		return ret;
	}
	
	public List<EmojiItem> getEmojilist() {
		return emojilist;
	}

	public void setEmojilist(List<EmojiItem> arrEmotag) {
		this.emojilist = arrEmotag;
	}
}
