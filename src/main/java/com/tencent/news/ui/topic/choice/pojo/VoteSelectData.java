/*
 * Holds the state of one vote button as a serializable record. It stores whether a mask covers the
 * button, the Item the button stands for, and the button's order among the choices. Each field has
 * a plain getter and setter.
 */
package com.tencent.news.ui.topic.choice.pojo;

import com.tencent.news.model.pojo.Item;

import java.io.Serializable;

/**
 * 投票按钮数据
 */
public class VoteSelectData implements Serializable {
  public static final long serialVersionUID = 7136788828889565329L;

  public VoteSelectData(boolean showMask, Item item,int selectOrder) {
    this.showMask = showMask;this.item = item;
    this.selectOrder = selectOrder;
  }

  public boolean showMask;
  public Item item;
  public int selectOrder;

  public void setShowMask(boolean showMask) {
    this.showMask = showMask;
  }

  public int getSelectOrder() {
    return selectOrder;
  }


  public boolean getShowMask() {
    return showMask;
  }

  public Item getItem() {
    return item;
  }

  public void setItem(Item item) {
    this.item = item;
  }

  public void setSelectOrder(int selectOrder) {
    this.selectOrder = selectOrder;
  }
}
