/*
 * Serializable list of paragraphs; each element is the nested Paragraph type, which carries only a
 * desc text.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;
import java.util.List;

public class OrderParagraph implements Serializable {

    public static final long serialVersionUID = -1154496731908275423L;
    public List<Paragraph> paragraphs;

    public static class Paragraph implements Serializable {
        public static final long serialVersionUID = 8971145523976811821L;
        public String desc;
    }
}
