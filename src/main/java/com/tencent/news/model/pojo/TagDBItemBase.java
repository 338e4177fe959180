package com.tencent.news.model.pojo;

/**
 * A row the followed-tags store keeps: a tag or a section title.
 */
public interface TagDBItemBase {
}
