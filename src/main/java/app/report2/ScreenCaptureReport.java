/*
 * Event names for showing and sharing a screen capture.
 */
package app.report2;

/**
 * 截屏的上报对象
 *
 */
public class ScreenCaptureReport {
	public static final String SCREEN_SHOW_EVENT = "boss_screen_capture_show";
	public static final String SCREEN_SHARE_EVENT = "boss_screen_capture_share";

}
