/*
 * Shows a message dialog with a title, a message and up to two buttons, using the views and button
 * helpers of BaseDialog. The constructors set the title and a plain or HTML message from a string
 * or a resource, plus cancelability. Each show method resets the title, message, cancelability and
 * buttons before calling show. createContent supplies no custom content.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.renvenix.x431.diag.R;
import app.log.Logger;

public class MessageDialog extends BaseDialog {
	public View contentView;
	/**
	 * Only stored and returned here; callers decide what each value means.
	 */
	public int mode = 0;
	/**
	 * 设置弹框展示模式
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	/**
	 * @return 弹框展示模式
	 */
	public int getMode() {
		return mode;
	}
	
	public MessageDialog(Context context) {
		super(context);
	}
	
	public MessageDialog(Context context, String message) {
		// Uses a null title, cancelable true and a plain-text message.
		this(context, null, message, true);
	}
	
	public MessageDialog(Context context, String message, boolean cancelable, boolean isHtmlFormat) {
		this(context, null, message, cancelable, isHtmlFormat);
	}
	
	public MessageDialog(Context context, int messageResId) {
		// The resource is resolved to a string first, so these two constructors take the String
		// path with a null title. With the HTML flag they use setMessageHtml rather than
		// setMessageFromResource.
		this(context, null, context.getResources().getString(messageResId), true);
	}
	
	public MessageDialog(Context context, int messageResId, boolean cancelable, boolean isHtmlFormat) {
		this(context, null, context.getResources().getString(messageResId), cancelable, isHtmlFormat);
	}
	
	public MessageDialog(Context context, int titleResId, int messageResId) {
		this(context, titleResId, messageResId, true);
	}
	
	public MessageDialog(Context context, int titleResId, int messageResId, boolean cancelable) {
		this(context, titleResId, messageResId, cancelable, false);
	}
	
	/**
	 * isHtmlFormat chooses setMessageFromResource; otherwise setMessageResource is used.
	 */
	public MessageDialog(Context context, int titleResId, int messageResId, boolean cancelable, boolean isHtmlFormat) {
		super(context);
		setTitle(titleResId);
		if(isHtmlFormat){
			setMessageFromResource(messageResId);
		} else {
			setMessageResource(messageResId);
		}
		setCancelable(cancelable);
	}
	
	public MessageDialog(Context context, String title, String message, boolean cancelable) {
		this(context, title, message, cancelable, false);
	}

	/**
	 * The title may be null when reached from the single-message constructors.
	 */
	public MessageDialog(Context context, String title, String message, boolean cancelable, boolean isHtmlFormat) {
		super(context);
		setTitleText(title);
		if( isHtmlFormat ){
			setMessageHtml(message);
		} else {
			setMessageText(message);
		}
		setCancelable(cancelable);
	}
	
	/*
	 * override super.createContent
	 * MessageDialog 不需要展示content
	 */
	@Override
	public View createContent() {
		// Returns null because the dialog needs no extra content view, only the message.
		return null;
	}

	@Override
	public View createContentView(){
		return contentView;
	}
	
	/**
	 * 显示对话框
	 * @param tpTextId 标题文本资源ID
	 * @param msgTextId 内容文本资源ID
	 */
	public void showMessage(int tpTextId, int msgTextId) {
		setTitle(tpTextId);
		setMessageResource(msgTextId);
		setCancelable(true);
		// A null listener means the button adds nothing to the base click handling.
		setPositiveButton(R.string.btn_confirm, true, null);
		show();
	}
	
	/**
	 * 显示对话框
	 * @param tpTextId 标题文本资源ID
	 * @param msgTextId 内容文本资源ID
	 * @param acTextId 按钮文本资源ID
	 */
	public void showMessageWithButton(int tpTextId, int msgTextId, int acTextId) {
		setTitle(tpTextId);
		setMessageResource(msgTextId);
		setCancelable(true);
		setPositiveButton(acTextId, true, null);
		show();
	}
	
	/**
	 * 显示对话框
	 * @param titleTextId 标题文本资源ID
	 * @param msgTextId 内容文本资源ID
	 * @param cancelable 是否可以使用返回键关闭对话框
	 */
	public void showMessageCancelable(int titleTextId, int msgTextId, boolean cancelable){
		setTitle(titleTextId);
		setMessageResource(msgTextId);
		setCancelable(cancelable);
		setPositiveButton(R.string.btn_confirm, true, null);
		show();
	}
	
	/**
	 * 显示对话框
	 * @param title 标题文本
	 * @param message 内容文本
	 */
	public void showText(String title, CharSequence message) {
		setTitleText(title);
		setMessageText(message);
		setCancelable(true);
		setPositiveButton(R.string.btn_confirm, true, null);
		show();
	}
	
	/**
	 * 显示对话框
	 * @param title 标题文本
	 * @param message 内容文本
	 * @param button 按钮文本
	 */
	public void showTextWithButton(String title, String message, String button) {
		setTitleText(title);
		setMessageText(message);
		setCancelable(true);
		setPositiveButton(button, true, null);
		show();

	}
	
	/**
	 * 显示对话框(带按钮事件)
	 * @param title 标题文本
	 * @param message 内容文本
	 * @param button 按钮文本
	 * @param listener 按钮事件
	 */
	public void showTextWithListener(String title, String message, String button, View.OnClickListener listener) {
		setTitleText(title);
		setMessageText(message);
		// Not cancelable, so the dialog can only be closed through its button.
		setCancelable(false);
		setPositiveButton(button, true, listener);
		show();

	}
	
	/**
	 * 显示对话框(带按钮事件)
	 * @param title 标题文本
	 * @param message 内容文本
	 * @param posButton 确认按钮文本
	 * @param posListener 确认按钮事件
	 * @param negButton 取消按钮文本
	 * @param negListener 取消按钮事件
	 */
	public void showTextWithTwoButtons(String title, String message, String posButton,
			View.OnClickListener posListener, String negButton, View.OnClickListener negListener) {
		setTitleText(title);
		setMessageText(message);
		// Not cancelable; the user must pick one of the two buttons.
		setCancelable(false);
		setPositiveButton(posButton, true, posListener);
		setNegativeButton(negButton, true, negListener);
		show();

	}
	
	/**
	 * 显示对话框
	 * @param titleTextId 标题文本
	 * @param message 内容文本
	 * @param cancelable 是否可以使用返回键关闭对话框
	 */
	public void showTextCancelable(String titleTextId, String message, boolean cancelable){
		setTitleText(titleTextId);
		setMessageText(message);
		setCancelable(cancelable);
		setPositiveButton(R.string.btn_confirm, true, null);
		show();
	}
	
	/**
	 * 显示对话框，可带翻译按钮
	 * @param isReportTextNeedTranslate 是否需要显示翻译按钮
	 * @param titleKey 标题文本
	 * @param messageKey 内容文本
	 */
	public void showTitledText(boolean isReportTextNeedTranslate,String titleKey,CharSequence messageKey) {
		// Stores the key and message on the base fields before the optional translate button is
		// set up. toString drops any spans from that copy, while setMessageText gets the original
		// CharSequence.
		this.titleKey = titleKey;
		this.messageKey = messageKey.toString();
		translationEnabled = isReportTextNeedTranslate;
		if(isReportTextNeedTranslate){
			initTranslateButton();
		}
		setTitleText(titleKey);
		setMessageText(messageKey);
		setCancelable(true);
		setPositiveButton(R.string.btn_confirm, true, null);
		show();
		
	}
	
	/**
	 * 显示对话框
	 * @param title 标题文本
	 * @param messageText 内容文本
	 */
	public void showLinkText(String title, SpannableString messageText) {
		// showText shows the dialog first; the link handling below is applied to the message view
		// afterwards.
		showText(title, messageText);
		
		// 启用链接点击并去掉点击高亮
		messageView.setMovementMethod(LinkMovementMethod.getInstance());
		messageView.setHighlightColor(Color.TRANSPARENT);
	}

	@Override
	public void onConfigChanged(Configuration newConfig) {
		// Reapplies the base class's screen-percentage sizing after a configuration change such as
		// rotation.
		Logger.debug("MessageDialog", "onConfigChange enter.");
		super.applyScreenPercentSize();
	}
}
