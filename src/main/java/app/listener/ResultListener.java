package app.listener;

/**
 * Callbacks for tasks in a file queue, each keyed by absolute path. onRetry adds the retry count
 * and onFinish the total number of files.
 */
public interface ResultListener {


    /**
     * 开始执行任务
     *
     * @param absolutePath 任务绝对路径
     * @param index        文件队列中的位置
     */
    void onStart(String absolutePath, int index);
    /**
     * 取消任务
     *
     * @param absolutePath 任务绝对路径
     */
    void onCancel(String absolutePath);
    /**
     * 完成任务
     *
     * @param absolutePath 任务绝对路径
     */
    void onComplete(String absolutePath);
    /**
     *  reTry任务
     * @param absolutePath 任务绝对路径
     */
    void onRetry(String absolutePath, int reTryTime);
    /**
     * 失败
     *
     * @param absolutePath 任务绝对路径
     * @param errorCode    错误码
     */
    void onError(String absolutePath, int errorCode);

    /**
     * 结束任务
     *
     * @param absolutePath 任务绝对路径
     */
    void onFinish(String absolutePath, int totalFiles);
}
