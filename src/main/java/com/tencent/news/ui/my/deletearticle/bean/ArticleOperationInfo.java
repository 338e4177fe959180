/*
 * Holds a serializable operation result made of an integer code and ret, a message string and an
 * OperationArticle payload. Each of these four values is exposed through a plain getter and
 * setter.
 */
package com.tencent.news.ui.my.deletearticle.bean;

import java.io.Serializable;

public class ArticleOperationInfo implements Serializable {
   public static final long serialVersionUID = -1736096325738418187L;
   public int code;
   public OperationArticle data;
   public String msg;
   public int ret;

   public int getCode() {
      return this.code;
   }

   public OperationArticle getData() {
      return this.data;
   }

   public String getMsg() {
      return this.msg;
   }

   public int getRet() {
      return this.ret;
   }

   public void setCode(int code) {
      this.code = code;
   }

   public void setRet(int ret) {
      this.ret = ret;
   }

   public void setData(OperationArticle data) {
      this.data = data;
   }

   public void setMsg(String msg) {
      this.msg = msg;
   }

   /**
    * Declares no fields of its own, so a data payload tells only whether it is present or null.
    */
   public class OperationArticle implements Serializable {
      public static final long serialVersionUID = -6124328699677221701L;
   }
}
