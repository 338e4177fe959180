package app.permission2;

/**
 * What a permission request asks and says: the permissions, the message shown before asking and
 * the one shown after a refusal, the button texts, and whether the dialogs can be dismissed.
 */
public class PermOptions {
    public String[] permissions = new String[0];
    public String requestMessage = "";
    public String deniedMessage = "";
    public String positiveText = "确定";
    public String negativeText = "取消";
    public String settingsText = "去设置";
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = false;

    public String[] getPermissions() {
        return permissions;
    }

    public String getRequestMessage() {
        return requestMessage;
    }

    public String getDeniedMessage() {
        return deniedMessage;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public String getSettingsText() {
        return settingsText;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public static class Builder {
        private final PermOptions options = new PermOptions();

        public Builder setPermissions(String... permissions) {
            options.permissions = permissions == null ? new String[0] : permissions;
            return this;
        }

        public PermOptions build() {
            return options;
        }
    }
}
