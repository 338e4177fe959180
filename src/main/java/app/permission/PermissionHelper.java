package app.permission;

public abstract class PermissionHelper {
}
