/*
 * Two-method contract for screens with video: a query for a showing video and a capture action.
 */
package app.share.screencapture;

public interface VideoCaptureHost {

	/*
	 * 是否有视频播放
	 */
	public boolean hasVideoShowing();

	public void doCatpureVideoScreen();

}
