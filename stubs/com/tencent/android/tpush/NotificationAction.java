package com.tencent.android.tpush;

/** Stand-in for the Tencent (XG) push SDK, which no registry serves: there is no push service here, so nothing is pushed; what was done with a shown notification. */
public enum NotificationAction {
    clicked(0), delete(2);

    public final int type;

    NotificationAction(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
