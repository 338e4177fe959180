/*
 * Static helpers that flatten several ICalLineItemsProvider objects into one item list by
 * appending each provider's getCalItems in order.
 */
package com.tencent.news.model.pojo;

import java.util.List;

/**
 * Item结构数据的计算帮助方法类
 */
public class ItemCalLineHelper {

    /**
     * 合并数据的帮助方法
     *
     * @param valueList 结果集合
     * @param additions 数据集合(用于添加到valueList)
     * @param <T>       Produces Item List 必须继承的接口
     * @return 合并后的结果的集合
     */
    public static <T extends ICalLineItemsProvider> List<Item> addAll(List<Item> valueList,
            List<T> additions) {
        // Returns valueList unchanged, possibly null, when either argument is null. Otherwise it
        // appends to valueList in place and returns that same list. For example, providers holding
        // 3 and 2 items add 5 items in provider order, and null providers are skipped.
        if (null == valueList || null == additions) {
            return valueList;
        }
        for (T addition : additions) {
            if (addition != null) {
                valueList.addAll(addition.getCalItems());
            }
        }
        return valueList;
    }

    /**
     * @see #addAll(java.util.List, java.util.List)
     */
    public static <T extends ICalLineItemsProvider> List<Item> addAll(List<Item> valueList,
            T[] additions) {
        // Follows the same rules as the list version, applied to an array of providers.
        if (null == valueList || null == additions) {
            return valueList;
        }
        for (T addition : additions) {
            if (addition != null) {
                valueList.addAll(addition.getCalItems());
            }
        }
        return valueList;
    }
}
