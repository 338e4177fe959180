/*
 * Callback that reports either success or the list of denied permissions.
 */
package app.permission2;

import java.util.List;

public interface PermListener {

    void onGranted();

    void onDenied(List<String> deniedPermissions);

}
