/*
 * Serializable suggestion response with a code, a message, a success flag and a SearchSugInfo
 * payload, each with a getter and a setter.
 */
package com.tencent.news.ui.search.guide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchSugResult
  implements Serializable
{
  public static final long serialVersionUID = -4272029104900481543L;
  public int code;
  public SearchSugInfo data;
  public String msg;
  public boolean success;

  public int getCode()
  {
    return this.code;
  }

  public SearchSugInfo getData()
  {
    return this.data;
  }

  public String getMsg()
  {
    return this.msg;
  }

  public List<SugInfo> getSuggestions()
  {
    // With no data a new empty list is returned; otherwise SearchSugInfo also guards against null,
    // so this never returns null.
    if (this.data == null)
      return new ArrayList();
    return this.data.getSuggestions();
  }

  public boolean isSuccess()
  {
    return this.success;
  }

  public void setCode(int paramInt)
  {
    this.code = paramInt;
  }

  public void setData(SearchSugInfo paramSearchSugInfo)
  {
    this.data = paramSearchSugInfo;
  }

  public void setMsg(String paramString)
  {
    this.msg = paramString;
  }

  public void setSuccess(boolean paramBoolean)
  {
    this.success = paramBoolean;
  }
}
