package com.tencent.news.model.pojo;

/**
 * A list page answer that advert rows can be inserted into: it carries the adverts' JSON.
 */
public interface IAdDataProvider {
    String getAdList();
}
