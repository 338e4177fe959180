package app.permission;

import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;

/**
 * A group of permissions with its prompt texts. It is identified by the hash of permissionName,
 * not by object identity.
 */
public class PermissionFeature {
    public String[] permissions;
    public String permissionName;
    public String description;   // 授权时描述
    public String grantTip;      // 获取授权时提示
    public String deniedTip;     // 授权失败提示
    public String settingsTip;   // 引导至设置处进行授权提示
    public PermissionCallback callback;

    public PermissionFeature(String permissionName, String description, String grantTip, String deniedTip, String settingsTip, String... permissions) {
        this.permissionName = permissionName;
        this.description = description;
        this.grantTip = grantTip;
        this.deniedTip = deniedTip;
        this.settingsTip = settingsTip;
        this.permissions = permissions;
    }

    public PermissionFeature() {
    }

    public void setDeniedTip(String deniedTip) {
        this.deniedTip = deniedTip;
    }

    public void setSettingsTip(String settingsTip) {
        this.settingsTip = settingsTip;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    public void setGrantTip(String tip) {
        this.grantTip = tip;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int getId() {
        // permissionName must be set before this is called. Two names with equal hashCode share an
        // id, and findById then returns whichever comes first.
        return Math.abs(permissionName.hashCode());
    }

    public String getDescription() {
        return description;
    }

    public PermissionCallback getCallback() {
        return callback;
    }

    /**
     * request stores the callback here. Lookups by id read it back only if this instance is the
     * one listed in PermissionPrompts.ALL_PROMPTS.
     */
    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * check current PermissionFeature is match passing permissionId
     * @param permissionId passed permission id
     * @return result of the checking
     */
    public boolean matches(int permissionId) {
        // 检测id是否一致即可
        return permissionId == getId();
    }

    /**
     * find permission feature by permission id
     * @param permissionId permission id we want to find
     * @return result of permission feature finding
     */
    public static PermissionFeature findById(int permissionId) {
        // Linear scan of PermissionPrompts.ALL_PROMPTS; the first match wins and null means the id
        // is not registered.
        PermissionFeature matched = null;
        for (PermissionFeature feature: PermissionPrompts.ALL_PROMPTS) {
            if (feature.matches(permissionId)) {
                matched = feature;
                break;
            }
        }

        return matched;
    }

    /**
     * get the result of current permission feature's permissions
     */
    public static String[] getPermissions(int permissionId) {
        PermissionFeature matched = PermissionFeature.findById(permissionId);
        // An unknown id gives an empty array here, "" for the tip getters and null for
        // getCallback.
        return matched == null ? new String[]{} : matched.getPermissions();
    }

    /**
     * get the result of current permission feature's description with grant
     */
    public static String getDescription(int permissionId) {
        PermissionFeature matched = PermissionFeature.findById(permissionId);
        return matched == null ? "" : matched.getDescription();
    }

    /**
     * get the tip while permission is granted
     */
    public static String getGrantTip(int permissionId) {
        PermissionFeature matched = findById(permissionId);
        return matched == null ? "" : matched.getGrantTip();
    }

    /**
     * get the tip while permission is denied
     */
    public static String getDeniedTip(int permissionId) {
        PermissionFeature matched = findById(permissionId);
        return matched == null ? "" : matched.getDeniedTip();
    }

    /**
     * 获取引导至设置处授权的提示
     */
    public static String getSettingsTip(int permissionId) {
        PermissionFeature matched = findById(permissionId);
        return matched == null ? "" : matched.getSettingsTip();
    }

    /**
     * get granted callback for current permission feature
     * @param permissionId permission id we want to find its permission feature
     * @return result of permission feature's callback
     */
    public static PermissionCallback getCallback(int permissionId) {
        PermissionFeature matched = PermissionFeature.findById(permissionId);
        return matched == null ? null : matched.getCallback();
    }

    /**
     * remove callback fror current feature by permission id
     * @param permissionId pass permission id
     */
    public static void resetCallback(int permissionId) {
        PermissionFeature matched = PermissionFeature.findById(permissionId);
        if (matched != null) {
            // Clears the callback on the registered instance. In dev builds an unregistered id
            // shows a toast instead.
            matched.setCallback(null);
        } else if (DeviceConfig.isDevBuild()) {
            TipsToast2.getInstance().showToast("可能存在PERMISSION_FEATURE未在ALL_PERMISSION_FEATURES定义", 1);
        }
    }

    /**
     * get permission name
     * @return permission name
     */
    public String getPermissionName() {
        return permissionName;
    }

    /**
     * get the tip while permission is granted
     * @return grant tip
     */
    public String getGrantTip() {
        return grantTip;
    }

    /**
     * get settings tip
     * @return settings tip
     */
    public String getSettingsTip() {
        return settingsTip;
    }

    /**
     * get denied tip
     * @return denied tip
     */
    public String getDeniedTip() {
        return deniedTip;
    }

    /**
     * 默认显示授权结果提示的权限回调
     */
    public static class PermissionCallback {
        /**
         * Default callback that only shows the configured tips; override to add behaviour.
         */
        public void onPermissionDenied(int permissionId) {
            // 显示授权失败提示
            PermissionDialogs.showDeniedTip(permissionId);
        }

        /**
         * Returns false unless overridden.
         */
        public boolean onPermissionDeniedForever(int permissionId) {
            return false;
        }
        public void onPermissionGrant(int permissionId) {
            // 显示授权成功提示
            PermissionDialogs.showGrantTip(permissionId);
        }
    }
}
