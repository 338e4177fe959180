/*
 * Serializable response model for full-screen pictures: a ret code, a version, flat arrays of
 * FullScreenInfo and FullScreenLinkPicInfo, and maps from a string key to arrays of the same
 * types. Each collection getter creates and stores an empty container when its field is null, so
 * later calls return that same instance and writes through it persist. toString serializes the
 * whole object to JSON with Gson.
 */
package com.tencent.news.model.pojo;

import com.google.gson.Gson;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.HashMap;

public class FullScreenData implements Serializable {
  public static final long serialVersionUID = -3241489365275788515L;
  public String ret;
  public String version;
  public FullScreenInfo[] pics;
  public FullScreenLinkPicInfo[] linkPic;
  public HashMap<String, FullScreenInfo[]> categoryPics;
  public HashMap<String, FullScreenLinkPicInfo[]> categoryLinkPic;

  public HashMap<String, FullScreenLinkPicInfo[]> getCategoryLinkPic() {
    if (categoryLinkPic == null) {
      categoryLinkPic = new HashMap();
    }
    return categoryLinkPic;
  }

  public HashMap<String, FullScreenInfo[]> getCategoryPics() {
    if (categoryPics == null) {
      categoryPics = new HashMap();
    }
    return categoryPics;
  }

  public FullScreenLinkPicInfo[] getLinkPic() {
    if (linkPic == null) {
      linkPic = new FullScreenLinkPicInfo[0];
    }
    return linkPic;
  }

  public FullScreenInfo[] getPics() {
    if (pics == null) {
      pics = new FullScreenInfo[0];
    }
    return pics;
  }

  public String getVersion() {
    return StringUtils.nullToDefault(version);
  }

  public String toString() {
    return new Gson().toJson(this);
  }
}
