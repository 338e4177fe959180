/*
 * Serializable single suggestion: the setter stores the term as given, and the getter returns it
 * passed through StringUtils.normalize.
 */
package com.tencent.news.ui.search.guide;

import app.netutil.StringUtils;

import java.io.Serializable;

public class SugInfo
  implements Serializable
{
  public static final long serialVersionUID = 3370131824597858054L;
  public String suggestTerm;

  public String getSuggestTerm()
  {
    return StringUtils.normalize(this.suggestTerm);
  }

  public void setSuggestTerm(String paramString)
  {
    this.suggestTerm = paramString;
  }
}
