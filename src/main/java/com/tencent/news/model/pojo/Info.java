/*
 * A serializable wrapper around a project list. toString prints the list through its own toString.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;
import java.util.List;

public class Info implements Serializable {

    public static final long serialVersionUID = -1169803661963597470L;
    public List<Project> project;

    @Override
    public String toString() {
        return "Info [project=" + project + "]";
    }

}
