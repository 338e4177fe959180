package app.permission;

/**
 * State of the runtime permission request in flight: whether the system has answered the last
 * request (false from the moment a request starts until its result arrives).
 */
public class PermissionState {
    public static volatile boolean resultReceived = true;
}
