package app.listener;

/**
 * 将结果反馈给调用者
 *
 */
public abstract class AbstractResultListener implements ResultListener {
    /**
     * Every callback defaults to a no-op, so subclasses override only what they need but must
     * still implement onError and onDestroy.
     */
    @Override
    public void onRetry(String absolutePath, int reTryTime) {
    }

    @Override
    public void onStart(String absolutePath, int index) {
    }

    @Override
    public void onCancel(String absolutePath) {

    }

    @Override
    public void onComplete(String absolutePath) {

    }

    @Override
    public abstract void onError(String absolutePath, int errorCode);

    @Override
    public void onFinish(String absolutePath, int totalFiles) {

    }

    public abstract void onDestroy();
}
