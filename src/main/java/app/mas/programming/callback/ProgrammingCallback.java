package app.mas.programming.callback;

/**
 * 编程回调方法
 */
public interface ProgrammingCallback {

    /**
     * 请求结果回调方法
     *
     * @param responseObj 回调参数
     * @param requestCode 回调请求码
     */
    void onRequestResult(Object responseObj, int requestCode);
}
