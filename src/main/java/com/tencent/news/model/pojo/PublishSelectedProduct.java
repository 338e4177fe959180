/*
 * Holds a product chosen while publishing news: name, id, image, card type and online date.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 新闻发布-选择相关商品
 *
 */
public class PublishSelectedProduct implements Serializable{

	public String productName;	// 商品名称
	public String productId;	// 商品ID
	public String image;	// 商品图标
	public String cardType;	// 卡片类型
	public Date onlineDate;	// 上线时间
	
	/**
	 * Takes the id before the name, unlike the field order, so the compiler will not notice the
	 * two being swapped at a call site.
	 */
	public PublishSelectedProduct(String productId, String productName,
			String image, String cardType, Date date) {
		this.productName = productName;
		this.productId = productId;
		this.image = image;
		this.cardType = cardType;
		this.onlineDate = date;
	}
	
	@Override
	public PublishSelectedProduct clone(){
		return new PublishSelectedProduct(this);
	}
	
	/**
	 * Copies field by field, so the copy shares the same Date object as the original.
	 */
	public PublishSelectedProduct(PublishSelectedProduct other){
		this.productName = other.productName;
		this.productId = other.productId;
		this.image = other.image;
		this.cardType = other.cardType;
		this.onlineDate = other.onlineDate;
	}

}
