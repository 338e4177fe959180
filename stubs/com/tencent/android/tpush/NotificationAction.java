// Stand-in for the push SDK (TPNS): NotificationAction, the kinds of action on a notification.
package com.tencent.android.tpush;

public enum NotificationAction {
    clicked(0),
    delete(2);

    private final int type;

    NotificationAction(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
