/*
 * Callback that receives a single int status value.
 */
package player.sdk;

public interface IntListener {

    void onStatus(int val);
}
