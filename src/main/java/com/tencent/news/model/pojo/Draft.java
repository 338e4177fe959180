package com.tencent.news.model.pojo;

import com.google.gson.Gson;
import com.tencent.news.module.comment.commentgif.model.CommentGifItem;

import java.io.Serializable;

/**
 * An unsent comment kept under its article (and comment) id. It is stored as the JSON that
 * toString gives and read back with Gson.
 */
public class Draft implements Serializable {
    public static final long serialVersionUID = 6690124312580412275L;

    public String id;
    public String text;
    public String photoPath;
    public String sendRequestID;
    public CommentGifItem gif;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getSendRequestID() {
        return sendRequestID;
    }

    public void setSendRequestID(String sendRequestID) {
        this.sendRequestID = sendRequestID;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
