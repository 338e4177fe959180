/*
 * A Serializable data holder for a parsed response: a ret string and a list of resource entries.
 * Each entry has a key, a download URL, an MD5 string, start and end strings, and a map of extra
 * string data.
 */
package com.tencent.news.lottie.download;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class LottieConfigList
  implements Serializable
{
  public static final long serialVersionUID = -8798754261221486273L;
  public List<ResourceConfig> resourcelist;
  public String ret;
  
  public static class ResourceConfig
    implements Serializable
  {
    public static final long serialVersionUID = -7141744178869828876L;
    public String end;
    public HashMap<String, String> extraData;
    public String key;
    public String resource_md5;
    public String resource_url;
    public String start;
  }
}
