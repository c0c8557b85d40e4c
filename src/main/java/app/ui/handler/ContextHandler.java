/*
 * Handler that keeps the Context passed to its constructor in a public field and adds no message
 * handling.
 */
package app.ui.handler;

import android.content.Context;
import android.os.Handler;

/**
 * 携带Context的Handler
 */
public class ContextHandler extends Handler {
    /**
     * 应用上下文
     */
    public Context context;

    /**
     * 构造函数
     * @param context Context对象
     */
    public ContextHandler(Context context) {
        this.context = context;
    }
}
