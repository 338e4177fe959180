/*
 * Holds a POI search result: the item list, two counts and an error code. poi_num and
 * total_poi_num are stored as given and are not derived from the list size.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class MapPoiRoundSearch implements Serializable {
	public static final long serialVersionUID = 6406678284235691824L;

	public ArrayList<MapPoiItem> poilist; // POI 列表

	public int poi_num; // POI 数量

	public int total_poi_num; // 总 POI 数量

	public int err_code;

	public int getErr_code() {
		return err_code;
	}

	public int getPoi_num() {
		return poi_num;
	}

	/**
	 * A null list is replaced by a new, stored empty list, so the caller gets a list it can add
	 * to. Calling setPoilist(null) brings back this case.
	 */
	public ArrayList<MapPoiItem> getPoilist() {
		if (this.poilist == null) {
			this.poilist = new ArrayList<MapPoiItem>();
		}
		return poilist;
	}

	public int getTotal_poi_num() {
		return total_poi_num;
	}

	public void setErr_code(int err_code) {
		this.err_code = err_code;
	}

	public void setPoi_num(int poi_num) {
		this.poi_num = poi_num;
	}

	public void setPoilist(ArrayList<MapPoiItem> poilist) {
		this.poilist = poilist;
	}

	public void setTotal_poi_num(int total_poi_num) {
		this.total_poi_num = total_poi_num;
	}
}
