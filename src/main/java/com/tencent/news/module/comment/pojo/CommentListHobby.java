/*
 * Holds one page of a comment list response: the CommentList, a last value, a hasNext flag and the
 * offered sort options, each mapped by Gson from its key. tag and cType carry no SerializedName
 * annotation.
 */
package com.tencent.news.module.comment.pojo;

import com.google.gson.annotations.SerializedName;
import com.tencent.news.command.HttpTagDispatch;

import java.io.Serializable;
import java.util.List;

public class CommentListHobby implements Serializable {

    @SerializedName("last")
    public String last;

    @SerializedName("comments")
    public CommentList comments;

    /**
     * A Boolean object, so it is null when the key is absent and unboxing it directly would throw.
     */
    @SerializedName("hasNext")
    public Boolean hasNext;

    /**
     * Null, not an empty list, when the response has no sort key.
     */
    @SerializedName("sort")
    public List<Sort> sort;

    public HttpTagDispatch.HttpTag tag;

    public String cType;

    public void setHasNext(Boolean hasNext) {
        this.hasNext = hasNext;
    }

    public String getLast() {
        return last;
    }

    public List<Sort> getSort() {
        return sort;
    }

    public Boolean getHasNext() {
        return hasNext;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public CommentList getComments() {
        return comments;
    }

    public void setComments(CommentList comments) {
        this.comments = comments;
    }

    public void setSort(List<Sort> sort) {
        this.sort = sort;
    }


    /**
     * One sort option. It is mapped from the name and title keys.
     */
    public static class Sort implements Serializable {

        @SerializedName("name")
        public String name;

        @SerializedName("title")
        public String title;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }


        public void setName(String name) {
            this.name = name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
