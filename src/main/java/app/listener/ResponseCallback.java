package app.listener;

/**
 * 任务回调接口
 *
 */
public interface ResponseCallback {
	/**
	 * 任务回调
	 * 
	 * @param action
	 *            任务类型
	 * @param result
	 *            返回结果
	 */
	public void onResult(int action, Object result);
}
