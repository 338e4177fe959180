package app.core.main.bridge.host.api;

import player.sdk.TaskExecutor;

/**
 * The host's task executor, the one SdkHost.getExecutor hands to the player SDK.
 */
public interface ITaskExecutor extends TaskExecutor {

}
