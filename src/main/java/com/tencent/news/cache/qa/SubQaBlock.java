/*
 * Pairs an operation type code with the Item it acts on, and is Serializable so it can be stored
 * or passed as one object. The no-arg constructor leaves qaItem null.
 */
package com.tencent.news.cache.qa;

import com.tencent.news.model.pojo.Item;

import java.io.Serializable;

public class SubQaBlock implements Serializable {
    public static final long serialVersionUID = 2859824401672012783L;

    public int operatorType;

    public Item qaItem;

    public SubQaBlock() {
    }

    public SubQaBlock(int operatorType, Item item) {
        this.operatorType = operatorType;
        this.qaItem = item;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public Item getQaItem() {
        return qaItem;
    }
}
