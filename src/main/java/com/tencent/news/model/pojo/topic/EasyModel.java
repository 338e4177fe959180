/*
 * Holds an id, a type and a name as plain strings.
 */
package com.tencent.news.model.pojo.topic;

import java.io.Serializable;

public class EasyModel implements Serializable{
    public String id;
    public String type;
    public String name;
}
