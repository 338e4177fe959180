/*
 * One vote option as Gson parses it from upper-case keys, plus two flags that the UI sets locally
 * rather than reading from the payload.
 */
package com.tencent.news.model.pojo.topic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 投票选项数据模型
 *
 */
public class VoteOption implements Serializable {
    public static final long serialVersionUID = -6157241617767688187L;

    @SerializedName("ID")
    public String itemId;
    /**
     * Held as text; VoteSubProject.modifyAllOptionPrecent overwrites it with a whole-number
     * percentage such as "34".
     */
    @SerializedName("OP_PERCENT")
    public String percent;

    @SerializedName("OP_COUNT")
    public int count;
    @SerializedName("OP_TITLE")
    public String title;
    @SerializedName("OP_IMG")
    public String imgUrl;

    //投票的前端UI所需属性
    public boolean isSelected = false;
    /**
     * modifyAllOptionPrecent sets this for the one option with the highest share and resets it to
     * false on the others.
     */
    public boolean isChooseMost = false;
}
