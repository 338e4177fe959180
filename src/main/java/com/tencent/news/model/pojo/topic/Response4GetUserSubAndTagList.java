/*
 * Pairs an int result code with a single MyFocusInfo holding the user's followed items.
 */
package com.tencent.news.model.pojo.topic;

import java.io.Serializable;

public class Response4GetUserSubAndTagList implements Serializable{

    public static final long serialVersionUID = 2747504163371713537L;
    public int ret;
    public MyFocusInfo data;
}
