/*
 * Wraps a POI search response: a ret code that defaults to -1, a message and the MapPoiRoundSearch
 * data.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class MapWrapper implements Serializable {

	public static final long serialVersionUID = 6577974638265363992L;

	public int ret = -1;

    public String info;

	public MapPoiRoundSearch data;
}
