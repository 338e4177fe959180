package com.tencent.news.model.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One survey of an info page with its questions (sub-projects).
 */
public class Project implements Serializable {
    public static final long serialVersionUID = 8105231902716046716L;

    public List<SubProject> subProjectList;

    public void setSubProjectList(List<SubProject> subProjectList) {
        this.subProjectList = subProjectList;
    }

    @Override
    public String toString() {
        return "Project [subProjectList=" + subProjectList + "]";
    }
}
