/*
 * Supplies the SdkManager instance through which callers reach the SDK.
 */
package player.factory;

public interface SdkManagerProvider {

    SdkManager getSdkMgrInstance();
}
