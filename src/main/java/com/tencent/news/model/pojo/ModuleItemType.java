/*
 * Declares the int codes for the module item types on a topic page. Because retention is SOURCE,
 * the annotation is gone after compilation and only helps source-level checks on ints marked with
 * it. Most families come as head, body and divider codes with consecutive numbers. All values are
 * distinct; numbers such as 13–17, 23–27 and 36 are unused.
 */
package com.tencent.news.model.pojo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 专题页模块类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ModuleItemType {

    /**
     * The collapsible family uses 51–53, so the declaration order does not follow the numeric
     * order.
     */
    int MODULE_ITEM_TYPE_COLLAPSIABLE_HEAD = 51;
    int MODULE_ITEM_TYPE_COLLAPSIABLE_BODY = 52;
    int MODULE_ITEM_TYPE_COLLAPSIABLE_DIV = 53;

    int MODULE_ITEM_TYPE_CHANNEL_HEAD = 10;
    int MODULE_ITEM_TYPE_CHANNEL_BODY = 11;
    int MODULE_ITEM_TYPE_CHANNEL_DIV = 12;

    int MODULE_ITEM_TYPE_TOPIC_HEAD = 20;
    int MODULE_ITEM_TYPE_TOPIC_BODY = 21;
    int MODULE_ITEM_TYPE_TOPIC_DIV = 22;
    /**
     * The timeline-title and section-title codes (18, 19) sit just below the 20–22 topic triple.
     */
    int MODULE_ITEM_TYPE_TOPIC_TIMElINE_TITLE = 18;
    int MODULE_ITEM_TYPE_TOPIC_SECTION_TITLE = 19;

    int MODULE_ITEM_TYPE_SPECIAL_HEAD = 30;
    int MODULE_ITEM_TYPE_SPECIAL_BODY = 31;
    int MODULE_ITEM_TYPE_SPECIAL_DIV = 32;

    /**
     * The special-section codes 28 and 29 fall just below the 30–32 special triple.
     */
    int MODULE_ITEM_TYPE_SPECIAL_SECTION_HEAD = 28;
    int MODULE_ITEM_TYPE_SPECIAL_SECTION_BOTTOM = 29;

    int SHOWTYPE_FACT_PROGRESS_MODULE_HEAD = 33;
    int SHOWTYPE_FACT_PROGRESS_MODULE_BODY = 34;
    int SHOWTYPE_FACT_PROGRESS_MODULE_DIV = 35;

    int MODULE_ITEM_TYPE_RELATED_NEWS = 37;
    int MODULE_ITEM_TYPE_RELATED_READING_HEAD = 38;
    int MODULE_ITEM_TYPE_RELATED_READING_DIV = 39;

    int MODULE_ITEM_TYPE_HOT_DAILY_HEAD = 40;
    int MODULE_ITEM_TYPE_HOT_DAILY_BODY = 41;
    int MODULE_ITEM_TYPE_HOT_DAILY_DIV = 42;

    int MODULE_ITEM_TYPE_SG_TOPIC_HEAD = 43;
    int MODULE_ITEM_TYPE_SG_TOPIC_BODY = 44;
    int MODULE_ITEM_TYPE_SG_TOPIC_DIV = 45;

    /**
     * These two are standalone codes with no head or divider partner.
     */
    int MODULE_ITEM_TYPE_GUESS_LIKE_NEWS = 46;
    int MODULE_ITEM_TYPE_HOT_TOPIC_NEWS = 47;

    int MODULE_ITEM_TYPE_TOPIC_EXP_HEAD = 48;
    int MODULE_ITEM_TYPE_TOPIC_EXP_BODY = 49;
    int MODULE_ITEM_TYPE_TOPIC_EXP_DIV = 50;

    /**
     * The series family has a head and a divider but no body code.
     */
    int MODULE_ITEM_TYPE_TOPIC_SERIES_HEAD = 54;
    int MODULE_ITEM_TYPE_TOPIC_SERIES_DIV = 55;
}
