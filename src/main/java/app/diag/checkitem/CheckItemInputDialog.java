/*
 * Records the result of one inspection item in a reusable dialog. showItem binds a CheckItem into
 * the inflated layout, showing its result-map labels as up to six radio buttons or nine check
 * boxes, while the listeners keep importanceId, currentColor and dealMethod in fields. On save,
 * saveResult copies the selection into the item, CheckItemUploader sends it, and the callback gets
 * the result text, an uploaded flag and the color before the dialog closes. Photos arrive through
 * the host activity's result listener, are uploaded with PhotoUploader and previewed; dismiss
 * drops an unsaved local photo and unregisters that listener, and showItem registers it again.
 */
package app.diag.checkitem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.util2.StringUtils;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import app.config.AppConfig;
import app.lib.pro.ui.ecology.workorder.listener.CheckItemCallback;
import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import app.api.QueryCallback;
import app.util2.AppUtils;
import app.util2.CameraLauncher;
import app.util2.date.DateUtils;
import app.util.FileUtil;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * The dialog is its own click, check-box and radio-group listener, so every widget event comes
 * back to the methods below and is told apart by view id.
 */
public class CheckItemInputDialog extends BaseDialog implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Same object as context; both are set from the constructor argument.
     */
    public Activity activity;
    public CheckItemCallback callback;
    public Context context;
    public CameraLauncher cameraLauncher;
    public final View rootView;
    public LinearLayout dealMethodLayout;
    public Button saveButton, cameraButton;
    public ImageView photoImage, deleteImage;
    public CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7, checkBox8, checkBox9;
    public RadioGroup suggestGroup, itemsGroup;
    public RadioButton radioButton1, radioButton2, radioButton3, radioButton4, radioButton5, radioButton6, fixRadioButton, replaceRadioButton;
    public TextView subTitleText, noticeText, tipText1, tipText2, importanceText;
    public EditText remarkEdit;
    /**
     * Null until showItem; bindItem, saveResult and refreshPhotoView read it without a null check,
     * so they must only run after an item is set.
     */
    public CheckItem item;
    /**
     * Holds fixText or replaceText once one of those buttons is picked, and is cleared to empty
     * when a normal result is chosen; saveResult writes it into the item as it stands, null
     * included.
     */
    public String dealMethod;
    /**
     * String resource id of the last computed importance; 0 means no selection has set it, and
     * saveResult then keeps the item's existing importance.
     */
    public int importanceId = 0;
    /**
     * Maps each option label to one of the status_normal, status_deal or status_suggest_deal
     * string ids, which doubles as the importance of that option.
     */
    public Map<String, Integer> resultMap;
    /**
     * Option labels in display order; index i matches checkBoxes or radioButtons at index i.
     */
    public ArrayList<String> resultNames = new ArrayList<>();
    public ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    public ArrayList<RadioButton> radioButtons = new ArrayList<>();
    /**
     * For check boxes this is the checked labels joined with a trailing space each; for radio
     * buttons it is one label.
     */
    public String selectedOption = "";
    /**
     * currentColor starts as black and follows the last importance; it is what the callback
     * receives as the chosen color.
     */
    public int errorColor, warningColor, normalColor, currentColor;
    /**
     * photoLocalPath is first built by bindItem as the camera target, and is replaced by the path
     * returned through the 6288 activity result.
     */
    public String fixText, replaceText, photoLocalPath;
    public String photoFileName = "";

    public ActivityResultHost parentHost = null;

    /**
     * Appended to the item's remote photo URL when the preview is loaded from the network.
     */
    public final String imageSuffix="?x-oss-process=image/resize,l_100";

    public static final String basePath = AppConfig.BASE_PATH;

    /**
     * Set when a save upload starts so that dismiss keeps the local photo; showItem resets it for
     * the next item.
     */
    public boolean uploading = false;

    /**
     * Read once here; it also decides which camera route onClick uses.
     */
    public boolean darkTheme=false;

    /**
     * Passed to StringUtils.startCamera; resultListener matches the same value as the literal
     * 6288.
     */
    public final int requestCode = 6288;
    /**
     * Builds all widgets once; the check-box listeners are attached later in bindItem, and the
     * item data is bound only when showItem runs.
     */
    public CheckItemInputDialog(Activity activity, CheckItemCallback callback) {
        super(activity);
        darkTheme=GDApplication.isDarkTheme();
        this.context = activity;
        this.activity = activity;
        this.callback = callback;

        try {
            // If the activity does not implement ActivityResultHost the cast throws, the error is
            // logged and parentHost stays null, so camera results from the activity never reach
            // this dialog.
            parentHost = (ActivityResultHost) activity;
            if (parentHost != null) {
                parentHost.setResultListener(resultListener);
            }

        } catch (Exception e) {
            Logger.error("ItemInput", "infaceFragmentParent Error:" + e.toString());
        }

        cameraLauncher = new CameraLauncher(context, activity);
        // Inflated without a parent; createContent hands this view to BaseDialog.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_input_check_item_info, null);

        photoImage = rootView.findViewById(R.id.btn_pic_image);
        deleteImage = rootView.findViewById(R.id.btn_delete_image);
        cameraButton = rootView.findViewById(R.id.btn_camera);
        saveButton = rootView.findViewById(R.id.btn_info_save);

        photoImage.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        dealMethodLayout = rootView.findViewById(R.id.view_deal_method);
        remarkEdit = rootView.findViewById(R.id.edit_remark);
        subTitleText = rootView.findViewById(R.id.tv_sub_title);
        noticeText = rootView.findViewById(R.id.tv_notice_tip);
        tipText1 = rootView.findViewById(R.id.tv_text_tip1);
        tipText2 = rootView.findViewById(R.id.tv_text_tip2);
        importanceText = rootView.findViewById(R.id.tv_show_importace);
        itemsGroup = rootView.findViewById(R.id.radio_group_items);
        suggestGroup = rootView.findViewById(R.id.radio_group_suggest);

        // One listener serves both groups: result buttons rbtn_1 to rbtn_6 and the fix/replace
        // choice.
        suggestGroup.setOnCheckedChangeListener(this);
        itemsGroup.setOnCheckedChangeListener(this);

        checkBox1 = rootView.findViewById(R.id.checkbox_btn_1);
        checkBox2 = rootView.findViewById(R.id.checkbox_btn_2);
        checkBox3 = rootView.findViewById(R.id.checkbox_btn_3);
        checkBox4 = rootView.findViewById(R.id.checkbox_btn_4);
        checkBox5 = rootView.findViewById(R.id.checkbox_btn_5);
        checkBox6 = rootView.findViewById(R.id.checkbox_btn_6);
        checkBox7 = rootView.findViewById(R.id.checkbox_btn_7);
        checkBox8 = rootView.findViewById(R.id.checkbox_btn_8);
        checkBox9 = rootView.findViewById(R.id.checkbox_btn_9);

        radioButton1 = rootView.findViewById(R.id.rbtn_1);
        radioButton2 = rootView.findViewById(R.id.rbtn_2);
        radioButton3 = rootView.findViewById(R.id.rbtn_3);
        radioButton4 = rootView.findViewById(R.id.rbtn_4);
        radioButton5 = rootView.findViewById(R.id.rbtn_5);
        radioButton6 = rootView.findViewById(R.id.rbtn_6);

        fixRadioButton = rootView.findViewById(R.id.rbtn_fix);
        replaceRadioButton = rootView.findViewById(R.id.rbtn_replace);

        //正常颜色
        normalColor = context.getResources().getColor(R.color.xiaos_common_check_normal);
        //警告颜色
        warningColor = context.getResources().getColor(R.color.yellow_normal);
        //错误颜色
        errorColor = context.getResources().getColor(R.color.ecology_check_red_result);
        // Default color reported to the callback when no selection has changed it.
        currentColor = context.getResources().getColor(com.iwall.cybersdk.R.color.black);

        fixText = context.getString(R.string.ecology_fix);
        replaceText = context.getString(R.string.ecology_replace);

        // In the dark theme the background and every option, tip and remark text are switched to
        // white.
        if(darkTheme){
            int text_color=context.getResources().getColor(com.iwall.cybersdk.R.color.white);

            rootView.setBackgroundResource(R.color.color_494949);

            subTitleText.setTextColor(text_color);
            checkBox1.setTextColor(text_color);
            checkBox2.setTextColor(text_color);
            checkBox3.setTextColor(text_color);
            checkBox4.setTextColor(text_color);
            checkBox5.setTextColor(text_color);
            checkBox6.setTextColor(text_color);
            checkBox7.setTextColor(text_color);
            checkBox8.setTextColor(text_color);
            checkBox9.setTextColor(text_color);

            radioButton1.setTextColor(text_color);
            radioButton2.setTextColor(text_color);
            radioButton3.setTextColor(text_color);
            radioButton4.setTextColor(text_color);
            radioButton5.setTextColor(text_color);
            radioButton6.setTextColor(text_color);
            fixRadioButton.setTextColor(text_color);
            replaceRadioButton.setTextColor(text_color);
            tipText1.setTextColor(text_color);
            tipText2.setTextColor(text_color);
            remarkEdit.setTextColor(text_color);
        }
    }

    /**
     * Picks the top folder for an item's photo by id range: below 100, 100 to 199, 200 to 299, 300
     * to 399, and 400 or more; for example id 215 gives ChassisSystem and id 450 gives customs,
     * while a negative id falls in the first range.
     */
    public final String getCategoryName(long item_id) {
        if (item_id < 100) {// 设备
            return "Equipment";
        } else if (item_id < 200) {
            return "EngineCompartment";//发动机舱
        } else if (item_id < 300) {
            return "ChassisSystem"; //底盘系统
        } else if (item_id < 400) {
            return "Exterior"; //外观
        } else {
            return "customs"; //自定义
        }
    }

    /**
     * Prepares one item for display: a fresh photo path, title texts, the option widgets and any
     * earlier answers.
     */
    public final void bindItem() {
        if (item != null) {
            // Relative folder of category, today's date and the stored user_id, e.g. id 215 gives
            // "ChassisSystem/<date>/<user_id>/".
            String path = getCategoryName(item.getItem_id()) + "/" + DateUtils.formatNow("YYYYMMDD")
                    + "/" + PreferenceHelper.getInstance(context).getString("user_id") + "/";
            // Id plus current milliseconds makes the name differ on every bind; the same relative
            // name is stored on the item through setAliFilePath.
            photoFileName = path + item.getItem_id() + "_" + System.currentTimeMillis() + ".jpg";
            item.setAliFilePath(photoFileName);
            // The local folder is created up front so the camera can write to photoLocalPath.
            File file = new File(basePath + path);
            if (!file.exists()) {
                FileUtil.createDir(file);
            }
            photoLocalPath = basePath + photoFileName;

            String normalText = context.getString(R.string.result_normal);

            refreshPhotoView();
            // The dialog is reused, so lists from the previous item are emptied before being
            // rebuilt.
            resultNames.clear();
            radioButtons.clear();
            checkBoxes.clear();
            subTitleText.setText(item.getInspection_sub_item());

            setTitleText(context.getString(R.string.ecology_record_title, item.getInspection_item()));

            if (!TextUtils.isEmpty(item.getInstructions())) {
                remarkEdit.setHint(item.getInstructions());
            }
            if (!TextUtils.isEmpty(item.getNotice())) {
                noticeText.setText(context.getString(R.string.ecology_notice) + item.getNotice());
                noticeText.setVisibility(View.VISIBLE);
            } else {
                noticeText.setText("");
                noticeText.setVisibility(View.GONE);
            }

            // Besides collecting labels, the loop records the label mapped to status_normal as the
            // item's standard range; if several map to it, the last one the map yields wins.
            resultMap = item.getResult_map();
            for (String name : resultMap.keySet()) {
                resultNames.add(name);
                if (resultMap.get(name) == R.string.status_normal) {
                    item.setStandard_range(name);
                }
            }
            //“正常/无系统服务”置顶
            if (resultNames.contains(normalText)) {
                resultNames.remove(normalText);
                resultNames.add(0, normalText);
            }

            // Only as many radio buttons as labels are used, at most six; e.g. four labels show
            // rbtn_1 to rbtn_4, and a seventh label gets no button.
            if (item.isRadioButton()) {
                int size = resultNames.size();
                if (size > 0) radioButtons.add(radioButton1);
                if (size > 1) radioButtons.add(radioButton2);
                if (size > 2) radioButtons.add(radioButton3);
                if (size > 3) radioButtons.add(radioButton4);
                if (size > 4) radioButtons.add(radioButton5);
                if (size > 5) radioButtons.add(radioButton6);
                for (int i = 0; i < radioButtons.size(); i++) {
                    RadioButton button = radioButtons.get(i);
                    button.setVisibility(View.VISIBLE);
                    button.setText(resultNames.get(i));

                    // A saved answer is restored when the item was checked before, by a substring
                    // match of the label in result_option; checking fires the group listener,
                    // which runs applyImportance.
                    if (item.isCheck() && item.getResult_option().contains(button.getText())) {
                        button.setChecked(true);
                    }
                }

            } else {
                // Same scheme for check boxes, at most nine.
                int size = resultNames.size();
                if (size > 0) checkBoxes.add(checkBox1);
                if (size > 1) checkBoxes.add(checkBox2);
                if (size > 2) checkBoxes.add(checkBox3);
                if (size > 3) checkBoxes.add(checkBox4);
                if (size > 4) checkBoxes.add(checkBox5);
                if (size > 5) checkBoxes.add(checkBox6);
                if (size > 6) checkBoxes.add(checkBox7);
                if (size > 7) checkBoxes.add(checkBox8);
                if (size > 8) checkBoxes.add(checkBox9);

                for (int i = 0; i < checkBoxes.size(); i++) {
                    CheckBox box = checkBoxes.get(i);
                    // The listener is attached before setChecked, so restoring an answer also
                    // recomputes importance, color and the deal-method layout.
                    box.setOnCheckedChangeListener(this);
                    box.setVisibility(View.VISIBLE);
                    box.setText(resultNames.get(i));

                    if (item.isCheck()) {
                        // result_option holds space-joined labels for check boxes, so each box is
                        // checked when its label appears in it.
                        box.setChecked(item.getResult_option().contains(box.getText()));
                    }
                }
            }

            if (item.isCheck()) {
                // Checking the saved deal-method button goes through the group listener, which
                // sets dealMethod again.
                if (fixText.equals(item.getDeal_method())) {
                    fixRadioButton.setChecked(true);
                } else if (replaceText.equals(item.getDeal_method())) {
                    replaceRadioButton.setChecked(true);
                }
                remarkEdit.setText(item.getRemark());
            } else {
                // A new check-box item starts with the normal box checked, which hides the
                // deal-method layout through the listener; a new radio item starts with nothing
                // checked, so saveResult rejects it until one is chosen.
                if (!item.isRadioButton()) {
                    checkBox1.setChecked(true);
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // The base dialog is closed first, then cleanup runs.
        super.dismiss();

        //未保存上传时删除本地照片
        if(item != null && !TextUtils.isEmpty(item.getPhoto_loacal_path()) && !uploading){
            // A photo taken but not followed by a save upload is removed from disk and cleared
            // from the item.
            FileUtil.deleteFile(item.getPhoto_loacal_path());
            item.setPhoto_loacal_path("");
        }

        // Unregistered so activity results no longer reach a closed dialog; showItem registers
        // again.
        if (parentHost != null)
            parentHost.setResultListener(null);
    }

    @Override
    public View createContent() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Each branch is chosen by the clicked view's id; super.onClick still runs for every click
        // afterwards.
        int i = v.getId();
        if (i == R.id.btn_camera) {
            // Taking a photo needs mounted external storage; otherwise a toast is shown and
            // nothing starts.
            boolean isSDHave = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            if (!isSDHave) {
                ToastUtils.showResText(context, R.string.notSdCard);
                return;
            }
            // In the light theme CameraLauncher is always used with photoLocalPath; in the dark
            // theme StringUtils.startCamera is tried with requestCode 6288 and CameraLauncher is
            // used only if that returns false.
            if(!darkTheme || !StringUtils.startCamera(activity,requestCode))
                cameraLauncher.takePhoto(photoLocalPath);
        } else if (i == R.id.btn_info_save) {
            // With no bound item, save simply closes the dialog.
            if (item == null) {
                dismiss();
                return;
            }
            // An invalid selection keeps the dialog open with a hint.
            if (!saveResult()) {
                ToastUtils.showText(context, context.getString(R.string.ecology_must_select_item));
                return;
            }
            // Set before the upload so the dismiss in either callback keeps the local photo.
            uploading = true;

            DialogUtils.showProgress(context, context.getString(R.string.tbox_uploading));

            CheckItemUploader uploader = new CheckItemUploader(context);

            // Both outcomes report the same result text and color to the callback; only the
            // uploaded flag and the onCheckedChanged value differ, then the dialog closes.
            uploader.upload(item, new QueryCallback() {
                @Override
                public void onFailure(int code) {
                    DialogUtils.dismissProgress(context);
                    item.setUploaded(false);
                    ToastUtils.showText(context, context.getString(R.string.ecology_record_upload_failed));
                    callback.onResultSelected(item.getResult_option());
                    callback.onCheckedChanged(false);
                    callback.onColorSelected(currentColor);
                    dismiss();
                }

                @Override
                public void onSuccess(Bundle bundle) {//上传文件
                    DialogUtils.dismissProgress(context);
                    item.setUploaded(true);
                    callback.onResultSelected(item.getResult_option());
                    callback.onCheckedChanged(true);
                    callback.onColorSelected(currentColor);
                    dismiss();
                }
            });
        }else if (i == R.id.btn_delete_image) {
            // Only hides the preview; the photo is actually dropped when saveResult sees
            // photoImage gone.
            deleteImage.setVisibility(View.GONE);
            photoImage.setVisibility(View.GONE);
        }
        super.onClick(v);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Local importanceId shadows the field; it stays status_normal when nothing below changes
        // it.
        int importanceId = R.string.status_normal;
        boolean hasDealWith = false;
        switch (buttonView.getId()) {
            case R.id.checkbox_btn_1://选中正常/无系统服务
                // Checking the normal box takes its mapped importance, clears dealMethod and
                // unchecks every other box. Each uncheck re-enters this method through the default
                // branch, but the outer call finishes last, so its importance is the one kept.
                if (isChecked) {
                    importanceId = resultMap.get(buttonView.getText().toString());
                    dealMethod = "";

                    for (int i = 1; i < checkBoxes.size(); i++) {
                        if (checkBoxes.get(i).isChecked())
                            checkBoxes.get(i).setChecked(false);
                    }
                    // 如果为【正常】时，隐藏“维修建议”与“修复或更换建议”RadioGroup 。
                    dealMethodLayout.setVisibility(View.GONE);

                }
                break;
            default://选中其它项
                // Checking any other box shows the deal-method layout and unchecks the normal box,
                // which re-enters this method and is then overridden by this call's result.
                if (isChecked) {//当非0项选中时且能选多个选项时
                    dealMethodLayout.setVisibility(View.VISIBLE);
                    if (checkBox1.isChecked()) checkBox1.setChecked(false);
                }
                // Scans boxes from index 1; it stops at the first box mapped to status_deal,
                // otherwise lastId ends as the id of the last checked box. Example: boxes 2
                // (suggest) and 4 (deal) checked give status_deal and red; only box 2 checked
                // gives status_suggest_deal and yellow.
                int lastId = R.string.status_normal;
                for (int i = 1; i < checkBoxes.size(); i++) {
                    CheckBox checkBox = checkBoxes.get(i);
                    if (checkBox.isChecked()) {
                        lastId = resultMap.get(checkBox.getText().toString());
                        if (lastId == R.string.status_deal) {
                            hasDealWith = true;
                            break;
                        }
                        hasDealWith = true;
                    }
                }
                //如果都不选中 则默认 选中正常/无系统服务
                if (!hasDealWith) checkBox1.setChecked(true);
                importanceId = lastId;

                if (importanceText.getVisibility() == View.GONE) {
                    importanceText.setVisibility(View.VISIBLE);
                }
                break;
        }
        // An id outside the three known statuses leaves the color unchanged, though its text is
        // still shown.
        switch (importanceId) {
            case R.string.status_normal:
                importanceText.setTextColor(normalColor);
                currentColor = normalColor;
                break;
            case R.string.status_deal:
                importanceText.setTextColor(errorColor);
                currentColor = errorColor;
                break;
            case R.string.status_suggest_deal:
                importanceText.setTextColor(warningColor);
                currentColor = warningColor;
                break;
        }
        importanceText.setText("(" + context.getString(importanceId) + ")");
        // Stored so saveResult can copy it into the item.
        this.importanceId = importanceId;
    }

    /**
     * Returns false and leaves the item untouched when no valid option is selected; otherwise it
     * writes the answer, remark and photo state into the item.
     */
    public final boolean saveResult() {
        boolean saved = true;
        if (item.isRadioButton()) {
            saved = false;
            for (int i = 0; i < radioButtons.size(); i++) {
                if (radioButtons.get(i).isChecked()) {
                    // In radio mode the first checked button's label is the answer.
                    selectedOption = radioButtons.get(i).getText().toString();
                    saved = true;
                    break;
                }
            }
        } else {
            // With the normal box unchecked, the checked labels from index 1 on are joined, e.g.
            // labels A and D give "A D " with a trailing space; none checked makes the save
            // invalid.
            if (!checkBox1.isChecked()) {
                //如果不是正常，且无其它选项被选中则无效
                saved = false;
                selectedOption = "";
                for (int i = 1; i < checkBoxes.size(); i++) {
                    if (checkBoxes.get(i).isChecked()) {
                        selectedOption += checkBoxes.get(i).getText() + " ";
                        saved = true;
                    }
                }
            } else {
                selectedOption = checkBox1.getText().toString();
            }
        }

        if (saved) {
            item.setResult_option(selectedOption);
            // Zero means no selection set an importance while this dialog was open, so the item
            // keeps what it had.
            if (importanceId != 0) {
                item.setImportance_id(importanceId);
                item.setImportance(context.getString(importanceId));
            }
            item.setDeal_method(dealMethod);
            item.setCheck(true);

            item.setRemark(remarkEdit.getText().toString());
            // A hidden preview means the delete button was used: the remote URL is cleared and any
            // local file is deleted.
            if (photoImage.getVisibility() == View.GONE) {
                item.setPhoto_url("");

                if (!TextUtils.isEmpty(item.getPhoto_loacal_path())) {
                    FileUtil.deleteFile(item.getPhoto_loacal_path());
                    Logger.info("ItemInput", "删除图片:" + item.getPhoto_loacal_path());
                    item.setPhoto_loacal_path("");
                }
            }
        }
        return saved;
    }

    /**
     * Radio-mode counterpart of the check-box logic: the button's label is looked up in resultMap
     * to get the importance. A normal result hides the deal-method layout and clears dealMethod;
     * the other two statuses show it and keep any dealMethod already chosen.
     */
    public final void applyImportance(RadioButton button) {
        int importanceId = resultMap.get(button.getText().toString());
        switch (importanceId) {
            case R.string.status_normal:
                importanceText.setTextColor(normalColor);
                currentColor = normalColor;

                dealMethodLayout.setVisibility(View.GONE);
                dealMethod = "";
                break;
            case R.string.status_deal:
                importanceText.setTextColor(errorColor);
                currentColor = errorColor;

                if (dealMethodLayout.getVisibility() == View.GONE)
                    dealMethodLayout.setVisibility(View.VISIBLE);

                break;
            case R.string.status_suggest_deal:
                importanceText.setTextColor(warningColor);
                currentColor = warningColor;

                if (dealMethodLayout.getVisibility() == View.GONE)
                    dealMethodLayout.setVisibility(View.VISIBLE);
                break;
        }
        importanceText.setText("(" + context.getString(importanceId) + ")");
        this.importanceId = importanceId;

        if (importanceText.getVisibility() == View.GONE) {
            importanceText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the colors loaded from resources; currentColor and the shown text are only updated
     * by the next selection.
     */
    public void setColors(int normal, int warning, int error) {
        this.normalColor = normal;
        this.warningColor = warning;
        this.errorColor = error;
    }

    /**
     * Entry point for each item: resets the upload flag, registers the result listener again after
     * a previous dismiss, binds the item and shows the dialog. With a null item nothing is bound,
     * and save then just closes.
     */
    public void showItem(CheckItem mCheckItem) {
        this.item = mCheckItem;
        uploading = false;
        if (parentHost != null)
            parentHost.setResultListener(resultListener);
        if (item != null) {
            bindItem();
        }

        super.show();
    }


    /**
     * A local photo path takes priority over the remote URL; with neither, both preview and delete
     * button are hidden.
     */
    public final void refreshPhotoView(){

        if (!TextUtils.isEmpty(item.getPhoto_loacal_path())) {
            try {
                // Memory and disk caching are off so a new file at the same path is loaded fresh;
                // a failed local load is only printed and the preview is still made visible.
                Glide.with(context).load("file://" + item.getPhoto_loacal_path())
                        .apply(new RequestOptions().centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.select_btn_diagnose_graph_normal).dontAnimate()).into(photoImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (TextUtils.isEmpty(item.getPhoto_url())) {//如果没有图片.隐藏移除按钮,并退出
                deleteImage.setVisibility(View.GONE);
                photoImage.setVisibility(View.GONE);
                return;
            } else {
                // The remote image is requested with imageSuffix added to its URL.
                Glide.with(context).load(Uri.parse(item.getPhoto_url() + imageSuffix))
                .apply(new RequestOptions().centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.select_btn_diagnose_graph_normal).dontAnimate()).into(photoImage);
            }
        }
        photoImage.setVisibility(View.VISIBLE);
        deleteImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton rbtn = null;
        switch (checkedId) {
            //需要设置文本框内容
            case R.id.rbtn_1: {
                rbtn = radioButton1;
            }
            break;
            case R.id.rbtn_2: {
                rbtn = radioButton2;
            }
            break;
            case R.id.rbtn_3: {
                rbtn = radioButton3;
            }
            break;
            case R.id.rbtn_4: {
                rbtn = radioButton4;
            }
            break;
            case R.id.rbtn_5: {
                rbtn = radioButton5;
            }
            break;
            case R.id.rbtn_6: {
                rbtn = radioButton6;
            }
            break;
            //直接设置
            case R.id.rbtn_fix: {
                dealMethod = fixText;
            }
            break;
            case R.id.rbtn_replace: {
                dealMethod = replaceText;
            }
            break;

        }
        if (rbtn != null) {
            applyImportance(rbtn);
        }
    }

    /**
     * 拍摄后收到返回结果
     */
    public ActivityResultListener resultListener = new ActivityResultListener() {
        @Override
        public void onFragmentResult(final int requestCode, final int resultCode, final Intent data) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            switch (requestCode) {
                // Result of StringUtils.startCamera; the extras carry the type and the file path,
                // and data is assumed non-null here.
                case 6288: {
                    Logger.info("ItemInput", "data:" + data.toString());
                    if (resultCode != Activity.RESULT_OK) {
                        return;
                    }
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }

                    Logger.info("ItemInput", "bundle:" + bundle.toString());

                    String resulType = bundle.getString("resulType"); //0表示图片 1表示视频
                    String filePath = bundle.getString("resultPath");
                    Logger.info("ItemInput", "resulType:" + resulType + " resultPath:" + filePath);

                    if ("0".equals(resulType)) {
                        // The returned path becomes the item's local photo, is uploaded, and the
                        // preview is refreshed whichever way the upload ends.
                        photoLocalPath = filePath;
                        item.setPhoto_loacal_path(photoLocalPath);
                        // The preview refreshes after the upload, whether it succeeds or
                        // fails.
                        new PhotoUploader(context).upload(photoLocalPath, new QueryCallback() {
                            @Override
                            public void onFailure(int code) {
                                refreshPhotoView();
                            }

                            @Override
                            public void onSuccess(Bundle bundle) {
                                refreshPhotoView();
                            }
                        });

                    } else if ("1".equals(resulType)) {
                        ToastUtils.showText(context, "很抱歉，暂时不支持视频，请重新拍照");
                    }
                }
                break;
                // Request code 1 uses the photoLocalPath built in bindItem, and only when
                // AppUtils.isPhotoAvailable reports a photo.
                case 1:
                    if (!AppUtils.isPhotoAvailable()) {
                        return;
                    }
                    item.setPhoto_loacal_path(photoLocalPath);

                    new PhotoUploader(context).upload(photoLocalPath, new QueryCallback() {
                        @Override
                        public void onFailure(int i) {
                            refreshPhotoView();
                        }

                        @Override
                        public void onSuccess(Bundle bundle) {
                            refreshPhotoView();
                        }
                    });
            }
        }

        // Always returns 0.
        public long getId() {
            return 0;
        }

        // Returns false, so key events are never consumed here.
        public boolean onKeyDown(KeyEvent event) {
            return false;
        }
    };
}
