/*
 * Lets a component expose its video player controller to callers.
 */
package album.detail.pager;

import app.video.playlogic.BasePlayerController;

public interface VideoLogicProvider {
	BasePlayerController getVideoLogic();
}
