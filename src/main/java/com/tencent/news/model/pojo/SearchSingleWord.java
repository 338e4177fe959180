/*
 * Holds a search word and its two colour strings, col and colDark. Each getter returns an empty
 * string for null, so after setWord(null) the word still reads back as "".
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class SearchSingleWord implements Serializable {
    public static final long serialVersionUID = -8679680493421662924L;
    public String col;
    public String colDark;
    public String word;

    public String getCol() {
        return StringUtils.nullToEmpty(this.col);
    }

    public String getColDark() {
        return StringUtils.nullToEmpty(this.colDark);
    }

    public String getWord() {
        return StringUtils.nullToEmpty(this.word);
    }

    public void setWord(String word) {
        this.word = word;
    }
}
