/*
 * Turns the text exchanged with a report socket server into connection results and vehicle data
 * for a registered ConnectCallback. The socket layer reaches it only through the SocketCallback
 * from getListener. Status changes start the login handshake or report failure. Received text is
 * reassembled and dispatched by its ID field, and outgoing text is built on request. A delayed
 * Handler message guards each wait for the server. On timeout or a bad reply, showError stops the
 * connection and reports failure.
 */
package app.htt.report;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

import app.sdk.core.util.DebugLog;
import app.log.Logger;
import app.socket.SocketCallback;
import app.socket.report.mina.ConnectionManager;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;
import app.util2.AlertDialogHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 解析Socket发送和接收到的信息
 */
public class SocketDataParser {
	private static final String tag = "TRR_YHSocketDataParse";
	private Context context;
	private AlertDialogHelper errorDialog;
	private ConnectCallback callback;
	private SocketClient2 connection;

	/** 接收到的车辆数据 */
	private String plateNumber, vin, fuelType;

	/** 服务端是否已经接受到数据？ */
	private boolean serverAccepted;
	/** 车辆选择对话框 */
	private CarSelectDialog vehicleDialog;

	// 下面定义的是 Socket 数据接收缓冲 ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/** 接收到的数据可能分多个包，这里保存当前已经接收到的数据 */
	private String receiveBuffer;

	// 下面定义的是 Handler 相关 ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/** 用于接收和发送 Handler 消息的标记，表示超时等待的消息 */
	private static final int timeoutWhat = 6546;
	/**
	 * Only timeoutWhat messages are handled, and their obj is the text given to
	 * sendTimeoutMessage; a timeout removed with removeMessages never reaches showError.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == timeoutWhat) {
				showError(msg.obj.toString());
			}
		}
	};

	/** 发送到 Socket Server 的消息里面，用于标识数据类型的字段名 */
	private static final String idKey = "ID";

	/**
	 * 构造方法
	 * @param context 上下文环境
	 */
	public SocketDataParser(Context context) {
		this.context = context;
		errorDialog = new AlertDialogHelper(context);
	}

	/**
	 * 接收到的socket信息
	 *
	 * @param message 接收到的信息
	 */
	private void dealReceiveMessage(String message) {
		// In await mode each received string is parsed as one whole message. Otherwise pieces are
		// buffered until they form a complete JSON object; what follows that object in the buffer
		// (the next message of the same read) stays buffered and is parsed after it.
		if (!GDApplication.isAwaitMode()) {
			// 检查数据流是否完整
			if (!appendAndCheckJson(message)) {
				return;
			}
			// 数据流完整，开始解析
			message = receiveBuffer;
			// Cleared before parsing so that only the text after the first object is collected
			// back into it below.
			receiveBuffer = "";
		}

		Logger.info(tag, "dealReceiveMessage:" + message);
		String id = null;
		try {
			JSONTokener tokener = new JSONTokener(message);
			JSONObject jsonObject = new JSONObject(tokener);
			// tokener.next() yields one character per call, so this copies the unread rest of the
			// message, whitespace included, back into the buffer.
			while (!GDApplication.isAwaitMode() && tokener.more()) {
				receiveBuffer += tokener.next();
			}
			// A message with no ID, or an ID other than 2000, 2001 or 2021, only gets logged.
			if (jsonObject.has(idKey)) {
				id = jsonObject.getString(idKey);
				JSONArray jsonArray;
				switch (id) {
					case "2000": // 用户登录
						// Cancels the timeout armed when the connection came up, since the login
						// reply has arrived.
						handler.removeMessages(timeoutWhat);
						String status = jsonObject.getString("login_status");
						String msg = jsonObject.getString("login_message");
						// Only login_status "0" passes; any other value shows login_message with a
						// prefix and fails the connection.
						if ("0".equalsIgnoreCase(status)) {
							Logger.info(tag, "登录验证成功:");
							// 发送超时消息，以便对方不下发车辆数据的情况下，连接弹窗显示失败
							sendTimeoutMessage("没有获取到服务端返回的车辆信息");
						} else {
							Logger.warn(tag, "登录验证失败:");
							msg = "登录验证失败:" + msg;
							showError(msg);
						}
						break;

					case "2001":
						handler.removeMessages(timeoutWhat);
						Logger.info(tag, "服务端下发待检车辆数据");
						jsonArray = jsonObject.getJSONArray("LicensePlate");
						// A missing LicensePlate key makes getJSONArray throw and ends in the
						// catch below; an empty array shows the no-vehicle error instead.
						if (jsonArray != null && jsonArray.length() > 0) {
							final JSONArray plates = jsonArray;
							// The first entry is stored before any choice, so the getters already
							// return it while the selection dialog is open.
							JSONObject jsonObject1 = plates.getJSONObject(0);
							plateNumber = jsonObject1.getString("LicensePlateNumber");
							vin = jsonObject1.getString("VIN");
							fuelType = jsonObject1.getString("FuelType");
							// With two or more entries the user must pick one in a dialog that
							// cannot be cancelled; the click overwrites the three fields before
							// success is reported.
							if (plates.length() > 1) {
								vehicleDialog = new CarSelectDialog(context, plates, new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view,
															int position, long id) {
										try {
											JSONObject jsonObjectinner = plates.getJSONObject(position);
											plateNumber = jsonObjectinner.getString("LicensePlateNumber");
											vin = jsonObjectinner.getString("VIN");
											fuelType = jsonObjectinner.getString("FuelType");
											//通知连接成功-有回调时才通知
											notifyCallback(true, 0);
											Logger.info(tag, "服务端下发待检车辆数据 选择车牌:" + plateNumber + " vin:" + vin + " fuelType:" + fuelType + " position:" + position);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										vehicleDialog.dismiss();
									}
								});
								vehicleDialog.setCancelable(false);
								vehicleDialog.show();
							} else {
								notifyCallback(true, 0);
							}
						} else {
							showError("没有获取到服务端返回的车辆信息");
						}
						break;

					case "2021":
						String result = jsonObject.getString("Value");
						// Any Value other than "1" resets serverAccepted to false, so the latest
						// 2021 reply wins.
						if ("1".equalsIgnoreCase(result)) {
							Logger.info(tag, "服务器反馈：数据接收成功:");
							serverAccepted = true;
						} else {
							Logger.warn(tag, "服务器反馈：数据接收失败:");
							serverAccepted = false;
						}
						break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// id is still null when the text failed to parse or its ID was unreadable, so only
			// failures inside a 2000 or 2001 reply abort the connection.
			if ("2000".equals(id) || "2001".equals(id)) {
				showError(context.getString(R.string.connect_socketserver_failed));
			}
		}
		// Handles a further message left from the same read by re-entering with empty text, which
		// only rechecks the buffer; an incomplete remainder makes appendAndCheckJson return false
		// and is kept.
		if (!GDApplication.isAwaitMode() && !TextUtils.isEmpty(receiveBuffer)) {
			dealReceiveMessage("");
		}
	}

	/**
	 * 状态改变
	 */
	private void dealStatusMessage(int type, Object object) {
		DebugLog.log(tag, "dealStatusMessage.type=" + type);
		switch (type) {
			case 0:
			case 4:
				if (callback != null) {
                    // In await mode success is reported at once. Otherwise a timeout is armed and
                    // a login request sent, and success waits for the 2000 and 2001 replies.
                    if (GDApplication.isAwaitMode()) {
                        callback.onSuccess();
                    } else {
                        sendTimeoutMessage(context.getString(R.string.connect_socketserver_failed5));
                        HttReporter.getInstance(context).sendLoginRequest();
                    }
				}
				break;
			/**
			 * 连接错误和断开
			 */
			case 1:
			case 2:
				// Drops any pending timeout so it cannot show a second error after this one.
				handler.removeMessages(timeoutWhat);
				DialogUtils.dismissProgressDialog(context);

				// With a callback the failure goes to it as errType -1, which notifyCallback skips
				// in await mode. Without one, a dialog shows the object text if given, and
				// confirming it stops the connection.
				if (callback != null) {
					notifyCallback(false, -1);
				} else {
					String errorInfo = context.getString(R.string.connect_socketserver_failed);
					if (object != null) {
						errorInfo = String.format(context.getString(R.string.connect_socketserver_failed4), object.toString());
					}

					BaseDialog errDialog = new MessageDialog(context, context.getString(R.string.dialog_title_default), errorInfo, false);
					errDialog.setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ConnectionManager.getInstance().stop();
						}
					});
					errDialog.show();
				}
				break;
		}
	}

	private void sendTimeoutMessage(final String msg) {
		Message message = new Message();
		message.what = timeoutWhat;
		message.obj = msg;
		// Delay is in milliseconds: the error shows 8 seconds later unless
		// removeMessages(timeoutWhat) runs first.
		handler.sendMessageDelayed(message, 8000);
	}


	public String getFuelType() {
		return fuelType;
	}

	// 下面定义的是 SocketCallback 实现 ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public SocketCallback getListener() {
		return listener;
	}

	/**
	 * Incoming text, status changes and requests for outgoing text from the socket layer are all
	 * routed to this class's private methods.
	 */
	private SocketCallback listener = new SocketCallback() {
		@Override
		public void onReceive(String message) {
			dealReceiveMessage(message);
		}

		@Override
		public String getSendMessage(int type) {
			return buildMessage(type);
		}

		@Override
		public void onStatusChanged(int type, Object object) {
			dealStatusMessage(type, object);
		}
	};

	public String getPlateNumber() {
		return plateNumber;
	}

	/**
	 * 请求发送消息内容拼接
	 *
	 * @param type 消息类型
	 */
	private String buildMessage(int type) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Only type 3 produces a message: ID 9011 and the VCI connection state as "1" or "0".
			// Every other type returns an empty string.
			switch (type) {
				case 3:
					jsonObject.put(idKey, "9011");
					jsonObject.put("Value","1");
					jsonObject.put("VciStatus",MainActivity.isVciConnected()?"1":"0");
					break;
				default:
					return "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// await 模式下消息末尾追加换行符
		return GDApplication.isAwaitMode() ? jsonObject.toString() + "\r\n" : jsonObject.toString();
	}

	public String getVin() {
		return vin;
	}

	private boolean appendAndCheckJson(String message) {
		// receiveBuffer starts as null; the empty check keeps the first piece from being prefixed
		// with "null".
		if (TextUtils.isEmpty(receiveBuffer)) {
			receiveBuffer = message;
		} else {
			receiveBuffer += message;
		}

		try {
			new JSONObject(receiveBuffer);
			return true;
		} catch (JSONException e) {
			Logger.warn("zhangsan", "开始拼接数据，收到的数据是:" + message);
			// When the joined text is invalid but the new piece alone is a JSON object, the stale
			// partial data is dropped. Example: buffer {"ID": plus {"ID":"2021","Value":"1"}
			// leaves only the second.
			try {
				new JSONObject(message);
			} catch (JSONException e2) {
				return false;
			}
			receiveBuffer = message;
			return true;
		}
	}

	public boolean isServerAccepted() {
		return serverAccepted;
	}

	/**
	 * 通知连接回调结果
	 */
	private void notifyCallback(boolean success, int errType) {
		// Success is delivered once and clears callback, so later replies no longer reach it.
		// Failure keeps the callback, and in await mode it is not reported at all.
		if (callback != null) {
			if (success) {
				callback.onSuccess();
				callback = null;
			} else if (!GDApplication.isAwaitMode()) {
				callback.onFailure(errType);
			}
		}
	}

	public void setServerAccepted(boolean serverAccepted) {
		this.serverAccepted = serverAccepted;
	}

	public void setCallback(ConnectCallback callback) {
		this.callback = callback;
	}

	/**
	 * 显示错误并中止连接
	 */
	private void showError(String errInfo) {
		Logger.warn("zhangsan", "showError:" + errInfo);
		// 中止连接
		ConnectionManager.getInstance().stop();
		errorDialog.showAlert(errInfo,new AlertDialogHelper.AlertCallback(){
			@Override
			public void onConfirm() {
				Logger.info(tag, "--onBetaClick--");
			}

			@Override
			public void onCancel() {
				Logger.info(tag, "--onAlphaClick--");
			}
		});
		// errType 1 marks a failure raised here, unlike the -1 sent for status 1 or 2.
		notifyCallback(false, 1);
	}
}
