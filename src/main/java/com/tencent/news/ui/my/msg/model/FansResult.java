/*
 * Holds a fans reply made of a code, a message and a GuestInfo list, with getters that give an
 * empty list or "" in place of missing guests.
 */
package com.tencent.news.ui.my.msg.model;

import com.tencent.news.model.pojo.GuestInfo;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FansResult implements Serializable {
    public static final long serialVersionUID = 7335911897559353724L;

    public String code;
    public List<GuestInfo> data;

    public String msg;

    public void setCode(String code){
        this.code = code;
    }

    /**
     * When CollectionUtils2 reports data as empty, this returns a new empty ArrayList rather than
     * data itself.
     */
    public List<GuestInfo> getGuestList(){
        if (CollectionUtils2.isEmpty(data)){
            return new ArrayList<GuestInfo>();
        }
        return data;
    }

    /**
     * Reads through getGuestList, so an empty list gives "". With three guests it returns the
     * third guest's getSubTime().
     */
    public String getLastSubTime(){
        List<GuestInfo> list = getGuestList();
        if (CollectionUtils2.isEmpty(list)){
            return "";
        }
        return list.get(list.size()-1).getSubTime();
    }

    public String getCode(){
        return code;
    }
}
