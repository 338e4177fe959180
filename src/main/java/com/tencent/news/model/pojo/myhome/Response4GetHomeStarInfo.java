/*
 * Holds a response made of an int ret, two Place values, a Star, an int gender and the strings
 * birthday, openid and signame. Only birthPlace, currentPlace, ret and star have accessors. The
 * remaining fields are reached through their public declarations.
 */
package com.tencent.news.model.pojo.myhome;

import java.io.Serializable;

public class Response4GetHomeStarInfo implements Serializable {
    public static final long serialVersionUID = -7293657885344525786L;
    public Place birthPlace;
    public String birthday;
    public Place currentPlace;
    public int gender;
    public String openid;
    public int ret;
    public String signame;
    public Star star;

    public Place getBirthPlace() {
        return this.birthPlace;
    }

    public Place getCurrentPlace() {
        return this.currentPlace;
    }

    /**
     * Returns ret unchanged, so an instance that never had ret set reads 0.
     */
    public int getRet() {
        return this.ret;
    }

    public Star getStar() {
        return this.star;
    }

    public void setBirthPlace(Place birthPlace) {
        this.birthPlace = birthPlace;
    }

    public void setCurrentPlace(Place currentPlace) {
        this.currentPlace = currentPlace;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setStar(Star star) {
        this.star = star;
    }
}
