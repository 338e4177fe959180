/*
 * Base response shape with a numeric ret, an error message and optional ErrorTips. ret starts at
 * -1, so an instance whose ret is never set reports isDataRight() as false; only a ret of exactly
 * 0 makes it true.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class TNBaseModel implements Serializable {

    public static final long serialVersionUID = 4998552566617495632L;

    public int ret = -1;
    
    public String errmsg="";
    
    public ErrorTips errorTips;
    
    /**
     * 返回数据是否有效
     * @return
     */
    public boolean isDataRight(){
        
        return ret == 0 ? true : false;
    }
    
    /**
     * 返回码
     */
    public int getRet(){
        
        return ret;
        
    }
    public String getErrMsg(){
        return errmsg;
    }
    
    /**
     * Nested tip payload; showType and info are stored as given, and no code here reads them.
     */
    public static class ErrorTips implements Serializable {

        public static final long serialVersionUID = 9048469003013635608L;
        
        public int showType;
        public String info;
    }
    
}
