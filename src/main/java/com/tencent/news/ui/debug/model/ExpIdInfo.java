/*
 * Serializable experiment entry with child number, name and value strings, plus its list of ExpId
 * items.
 */
package com.tencent.news.ui.debug.model;

import java.io.Serializable;
import java.util.List;

public class ExpIdInfo implements Serializable {

    public static final long serialVersionUID = -7273155312868572120L;

    public String childNo;

    public String childName;

    public String child;
    
    public List<ExpId> expIdList;

}
