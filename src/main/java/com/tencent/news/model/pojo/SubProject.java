package com.tencent.news.model.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a survey; each option group comes from an OPTION-prefixed key.
 */
public class SubProject implements Serializable {
    public static final long serialVersionUID = -2757434018339592510L;

    public List<List<Option>> optionList;

    public void setOptionList(List<List<Option>> optionList) {
        this.optionList = optionList;
    }
}
