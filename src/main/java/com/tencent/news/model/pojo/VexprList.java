/*
 * Wraps a server response that carries info and ret strings, a Vexpr, and like and dislike
 * details, all held for Java serialization.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class VexprList implements Serializable {

    public static final long serialVersionUID = -4934886491177085900L;

    public String info;
    public String ret;
    public Vexpr vexpr;
    public LikeInfo like_info;
    public DisLikeInfo dislike_info;

    public VexprList() {

    }

    public String getInfo() {
        return StringUtils.nullToEmpty(info);
    }

    public String getRet() {
        return StringUtils.nullToEmpty(ret);
    }

    /**
     * When no Vexpr was received, creates an empty one and keeps it, so a chain such as
     * getVexpr().getList() needs no null checks.
     */
    public Vexpr getVexpr() {
        if(vexpr==null){
            vexpr=new Vexpr();
        }
        return vexpr;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setVexpr(Vexpr vexpr) {
        this.vexpr = vexpr;
    }

}
