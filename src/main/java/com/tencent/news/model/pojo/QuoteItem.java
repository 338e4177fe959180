/*
 * Quoted article with its source and a summary of its text.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class QuoteItem implements Serializable {
	
	public static final long serialVersionUID = -8511135492999999194L;
	// 文章来源
	public String source;
	// 文章正文摘要
	public String text;

}
