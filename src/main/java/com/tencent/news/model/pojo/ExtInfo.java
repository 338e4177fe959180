/*
 * Bundles optional extension data: an OpenApp, a QQMovie, a QQMusic list, string stock codes, a
 * keyword and a sports array. getOpenApp, getQqmovie and getQQStock replace a null field with a
 * new empty object and store it, so later reads see the same instance. qqmusic and qqsports have
 * no such getter and can stay null.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;
import java.util.List;

public class ExtInfo implements Serializable {

    public static final long serialVersionUID = 6873836208596647330L;

    public OpenApp openApp;

    public QQMovie qqmovie;

    public List<QQMusic> qqmusic;

    public String[] qqstock; //金融股票

    public String commonKeyword;

    public Object[] qqsports;

    public String getCommonKeyword() {
        return this.commonKeyword;
    }


    public OpenApp getOpenApp() {
        if (this.openApp == null) {
            this.openApp = new OpenApp();
        }
        return this.openApp;
    }

    public String[] getQQStock() {
        if (this.qqstock == null) {
            this.qqstock = new String[]{};
        }
        return this.qqstock;
    }

    public QQMovie getQqmovie() {
        if (this.qqmovie == null) {
            this.qqmovie = new QQMovie();
        }
        return this.qqmovie;
    }

    public void setOpenApp(OpenApp openApp) {

        this.openApp = openApp;
    }
}
