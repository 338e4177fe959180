/*
 * Detects a finger-down press that lands within 25dp of the screen's left edge and logs it.
 */
package app.util;

import android.view.MotionEvent;

import app.core.lib.util.DeviceConfig;

public class EdgeTouchUtils {
	
	public static final int EDGE_SIZE = 25;//dp
	
	
	/**
	 * 判断是否是点击屏幕左侧边缘，暂定25dp
	 * @return
	 */
	public static  boolean isLeftEdgeTouch(MotionEvent event){
		int action =event.getAction();
		boolean islefttouch=false;
		// EDGE_SIZE is converted from dp to pixels before comparing with the event's X coordinate.
		if(event.getX()<DeviceConfig.dpToPx(EDGE_SIZE))  islefttouch=true;
		if(action==MotionEvent.ACTION_DOWN&&islefttouch){
			AppLog.info("clickedge", "点击了屏幕左侧边缘");
			return true;
		}
		return false;
	}
}
