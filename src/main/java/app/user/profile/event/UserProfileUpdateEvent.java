/*
 * Holds the outcome of a profile update that UserProfileUpdater posts on the sticky bus. The code
 * is -1 when no server code is known.
 */
package app.user.profile.event;

/**
 * 更新个人信息 回调
 */
public class UserProfileUpdateEvent {

    public boolean success;
    public String message;
    public int code;

    public UserProfileUpdateEvent(boolean success, String message, int code) {
        this.success = success;
        this.message = message;
        this.code = code;
    }

}
