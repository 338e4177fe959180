package com.tencent.news.logic;

/**
 * Kind of content a list cell shows, reported with the cell's automatic exposure.
 */
public enum CellType {
    ARTICLE,
    TOPIC,
    USER,
    OTHER
}
