/*
 * Serializable holder of four public string fields, each null until assigned, whose getters return
 * the raw field unchanged, so callers must handle null.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class FocusTagBaike implements Serializable {
	  public static final long serialVersionUID = 2968679804001216293L;   
	  
      public String title = null ;  
      public String text = null ;
      public String picUrl = null ;   
      public String link = null ;    
      public String getLink() {
		return link;
	  }
      public String getPicUrl() {
  		return picUrl;
  	  }
      public String getText() {
  		return text;
  	  }
      public String getTitle() {
  		return title;
  	  }

}
