package com.tencent.android.tpush;

/** Stand-in for the Tencent (XG) push SDK, which no registry serves: there is no push service here, so nothing is pushed; a notification that was clicked or cleared (see NotificationAction), with its custom JSON content. */
public class XGPushClickedResult {
    public final long actionType;
    public final String customContent;

    public XGPushClickedResult(long actionType, String customContent) {
        this.actionType = actionType;
        this.customContent = customContent;
    }

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [actionType=" + actionType + ", customContent=" + customContent + "]";
    }
}
