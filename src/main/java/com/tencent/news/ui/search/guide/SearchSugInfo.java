/*
 * Serializable list of suggestions. The getter returns a new empty list when none is set, so it
 * never returns null, but additions to that empty list are not stored.
 */
package com.tencent.news.ui.search.guide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchSugInfo
  implements Serializable
{
  public static final long serialVersionUID = 7528942190049052849L;
  public List<SugInfo> suggestions;

  public List<SugInfo> getSuggestions()
  {
    if (this.suggestions == null)
      return new ArrayList();
    return this.suggestions;
  }

  public void setSuggestions(List<SugInfo> paramList)
  {
    this.suggestions = paramList;
  }
}
