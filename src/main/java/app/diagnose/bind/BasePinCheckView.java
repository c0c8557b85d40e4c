/*
 * Drives the shared state of a pin-check screen: it fills sixteen pin cells laid out as eight
 * two-row columns, caches incoming voltage data, and starts the pin check through the diagnose
 * session. attachActivity must run before any view is built because it supplies the inflater,
 * context and colors, and subclasses assign container before buildPinViews runs. Incoming data
 * arrive through handleVoltageData, which either writes live values into the pin cells or hands
 * result data to refreshResultViews, and keeps the list so a later refreshLayout can replay it.
 * startOBDPinCheck checks support and navigates with the intent from buildAutoSearchIntent,
 * recording carIconMode, which startPinCheck later uses to pick the activity to open.
 */
package app.diagnose.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicVoltagePinBean;
import com.renvenix.diagnosemodule.bean.VoltageBpsBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.view.OBDPinCheckActivity;

import app.diagnose.session.DiagnoseNavigator;
import app.diagnose.session.DiagnoseSession;
import app.maintain.station.VinInputDialog;
import app.ui.listener.DiagnoseViewCallback;
import app.util2.AlertDialogHelper;
import app.util2.AppUtils;
import app.util2.PathUtils;
import app.util2.soft.SoftItem;
import app.core.pro.util.brand.BrandResolver;
import app.log.Logger;
import core.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePinCheckView {

    public Context context;
    public Activity activity;
    /**
     * Screen-share mode; the layout switches act on 33, 50 and 67, so the default 100 takes the
     * full-size branches.
     */
    public int pinMode = 100;
    public boolean multiWindow = false;   // 是否多窗口操作。
    public LayoutInflater inflater;
    public int blackColor;
    public int whiteColor;
    public LinearLayout container;
    /**
     * Set by handleVoltageData when the first bean's data type is 0; replayed by refreshLayout
     * until clearVoltagePins nulls it.
     */
    public ArrayList<BasicVoltagePinBean> voltagePins = null; //防止初始在布局变化时， 数据获取不到情况
    /**
     * Set for any other data type; refreshLayout replays it after voltagePins, so its bean list is
     * the one left in voltageBpsBeans.
     */
    public ArrayList<BasicVoltagePinBean> resultPins = null; //防止初始在布局变化时， 数据获取不到情况
    /**
     * Top and bottom TextView of every pin column, tagged with pin numbers 1 to 16 by
     * buildPinViews; setPinText searches this list in order.
     */
    public List<TextView> pinViews = new ArrayList<>();
    public String vin;
    public AlertDialogHelper messageHelper;
    public PathUtils funParaChecker;
    /**
     * Bean list of the most recent handleVoltageData call; refreshResultViews builds its rows from
     * it.
     */
    public ArrayList<VoltageBpsBean> voltageBpsBeans = null;
    public int layoutMode;

    public static boolean isCarIconMode(BasePinCheckView basePinCheckView) {
        return basePinCheckView.carIconMode;
    }

    /**
     * Set by startOBDPinCheck from whether the launching activity is a CarIconActivity; read by
     * startPinCheck to choose the activity to open.
     */
    public boolean  carIconMode;

    public BasePinCheckView() {
    }

    /**
     * Drops both cached lists so the next refreshLayout starts from blank pin cells and
     * placeholder result rows.
     */
    public void clearVoltagePins() {
        voltagePins = null;
        resultPins = null;
    }

    /**
     * Requires a non-empty list: only the first bean's data type and bean list are read, and
     * get(0) throws on an empty list. Type 0 writes each bean's value into its pin cell; any other
     * type rebuilds the result rows. A given callback receives command "82" with a four-byte
     * payload whose last byte is 0 or 1 to match the branch; refreshLayout passes null, so replays
     * send nothing.
     */
    public void handleVoltageData(DiagnoseViewCallback diagnoseViewCallback, ArrayList<BasicVoltagePinBean> basicVoltagePinBeans) {
        BasicVoltagePinBean basicVoltagePinBean = basicVoltagePinBeans.get(0);
        voltageBpsBeans = basicVoltagePinBean.getVoltageBpsBeanArrayList();
        if (basicVoltagePinBean.getDataType() == 0) {
            voltagePins = basicVoltagePinBeans;
            for (int i = 0; i < voltageBpsBeans.size(); i++) {
                VoltageBpsBean voltageBpsBean = voltageBpsBeans.get(i);
                setPinText(voltageBpsBean.getPinIndex(), voltageBpsBean.getValue());
            }
            if (diagnoseViewCallback != null) {
                diagnoseViewCallback.onRawData("82", new byte[]{0x00, 0x00, 0x01, 0x00});
            }
        } else {
            resultPins = basicVoltagePinBeans;
            refreshResultViews();
            if (diagnoseViewCallback != null) {
                diagnoseViewCallback.onRawData("82", new byte[]{0x00, 0x00, 0x01, 0x01});
            }
        }

    }

    /**
     * When force is set, diagnose resources are released and native libraries deleted before the
     * VIN dialog opens. The session is cleared right after show returns, without waiting for the
     * dialog's callback.
     */
    public void startPinCheck(DiagnoseActivity context, boolean force) {
        if (force) {
            context.releaseDiagnoseResources();
            DiagnoseSession.deleteNativeLibs(context);
        }
        VinInputDialog.show(context, new VinInputDialog.Callback() {

            @Override
            public void onResult(Activity activity) {
                // Uses the carIconMode recorded when the check was started, so the user returns to
                // the same kind of screen.
                Class<?> clz = isCarIconMode(BasePinCheckView.this) ? CarIconActivity.class : OBDPinCheckActivity.class;
                AppUtils.startActivity(activity, clz, null);
            }
        });
        closeDiagnose();

    }

    public void closeDiagnose() {
        DiagnoseSession.getInstance().clearDiagInfo();
        DiagnoseSession.getInstance().clearDiagnoseState();
    }

    public abstract void refreshLayout();

    /**
     * Must run before any layout method: the inflater and the two colors used by setPinText come
     * from here, and context is this same activity.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
        this.context = this.activity;
        blackColor = activity.getResources().getColor(com.iwall.cybersdk.R.color.black);
        whiteColor = context.getResources().getColor(com.iwall.cybersdk.R.color.white);
        inflater = this.activity.getLayoutInflater();
    }

    /**
     * Stores the mode without rebuilding; suited to setup before the first createView or when a
     * rebuild follows anyway.
     */
    public void setLayoutMode(boolean multiWindow, int mode) {
        this.multiWindow = multiWindow;
        this.pinMode = mode;
    }

    /**
     * Rebuilds only when the mode actually changes; a change of multiWindow alone is stored but
     * not applied until the next rebuild.
     */
    public void updateLayoutMode(boolean multiWindow, int mode) {
        this.multiWindow = multiWindow;
        if (this.pinMode != mode) {
            this.pinMode = mode;
            refreshLayout();
        }
    }

    /**
     * 创建管脚view
     */
    public void buildPinViews() {
        // Eight columns, each holding pin i+1 on top and pin i+9 below, e.g. column 0 holds pins 1
        // and 9, column 7 pins 8 and 16. Cells are appended to pinViews and container without
        // clearing either, so callers clear pinViews first, as refreshLayout does.
        for (int i = 0; i < 8; i++) {
            View view;
            if (GDApplication.isMaxProHd()) {
                view = inflater.inflate(R.layout.layout_item_obd_pin_multi_50, null);
            } else {
                view = inflater.inflate(R.layout.layout_item_obd_pin, null);
            }
            // In multi-window mode the 33, 50 and 67 modes replace the layout just chosen; any
            // other mode keeps it.
            if (multiWindow) {
                switch (pinMode) {
                    case 33:
                        view = inflater.inflate(R.layout.layout_item_obd_pin_multi_33, null);
                        break;
                    case 50:
                    case 67:
                        view = inflater.inflate(R.layout.layout_item_obd_pin_multi_50, null);
                        break;
                }
            }
            TextView tv_top = (TextView) view.findViewById(R.id.tv_pin_top);
            tv_top.setTag(i + 1);
            TextView tv_bottom = (TextView) view.findViewById(R.id.tv_pin_bottom);
            tv_bottom.setTag(i + 9);
            pinViews.add(tv_top);
            pinViews.add(tv_bottom);
            container.addView(view);
            // Only the outer columns keep their index labels, and the edge line is hidden at each
            // end; the last column's labels are set to 8 and 16.
            if (i == 0) {
                view.findViewById(R.id.view_left).setVisibility(View.INVISIBLE);
            } else if (i == 7) {
                ((TextView) view.findViewById(R.id.tv_index_top)).setText("8");
                ((TextView) view.findViewById(R.id.tv_index_bottom)).setText("16");
                view.findViewById(R.id.view_right).setVisibility(View.INVISIBLE);
            } else {
                view.findViewById(R.id.tv_index_top).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.tv_index_bottom).setVisibility(View.INVISIBLE);
                // Columns 3 and 4 hold pins 4 and 5, whose top cells are greyed and labelled GND;
                // a later setPinText for those pins overwrites the text, background and color.
                if (i == 3 || i == 4) {
                    tv_top.setBackgroundResource(R.color.gray_title4);
                    tv_top.setTextColor(context.getResources().getColor(R.color.color_8e8e93));
                    tv_top.setText("GND");
                }
            }
        }
    }

    /**
     * 设置pin值
     *
     * @param pin   针脚号
     * @param value 针脚数据
     */
    public void setPinText(int pin, String value) {
        // Pin 16 gets the dark drawable with white text, every other pin a white background with
        // black text. The scan stops at the first cell whose tag matches; pins outside 1 to 16
        // change nothing.
        boolean isGND = pin == 16;
        for (TextView textView : pinViews
                ) {
            if (pin == (int) textView.getTag()) {
                textView.setText(value);
                textView.setBackgroundResource(isGND ? R.drawable.rectangle_bk_3 : com.iwall.cybersdk.R.color.white);
                textView.setTextColor(isGND ? whiteColor : blackColor);
                break;
            }
        }
    }

    /**
     * Reuses one dialog helper, created on first use with the context current at that time.
     */
    public final void showMessage(String message) {
        if (messageHelper == null) {
            messageHelper = new AlertDialogHelper(context);
        }
        messageHelper.showMessage(message, null);
    }

    public abstract void refreshResultViews();

    /**
     * Returns at once while a pin-check entry is already active in the session, and does nothing
     * unless AppUtils reports diagnosis ready. Unsupported software shows a dialog; supported
     * software with no usable item shows a download toast instead of navigating.
     */
    public void startOBDPinCheck() {
        if (DiagnoseSession.getInstance().isEntryType("OBD_PIN_CHECK")) {
            Logger.d("haizhi", "检测中，请稍等");
            return;
        }
        if (AppUtils.checkDiagnoseReady(activity)) {
            vin = AppUtils.getVin(context);
            if (funParaChecker == null) {
                funParaChecker = new PathUtils(context);
            }
            if (funParaChecker.isFunctionSupported(vin, "AUTOSEARCH", "FunPara.so", "VOLTAGE_BPS"
            )) {
                Logger.d("haizhi", "支持OBD PIN CHECK");
                Intent intent = this.buildAutoSearchIntent();
                if (intent != null) {
                    // Recorded just before navigating because startPinCheck reads it later to open
                    // the matching screen.
                    carIconMode = activity instanceof CarIconActivity;
                    DiagnoseNavigator.getInstance().navigate(intent, 2);
                } else {
                    ToastUtils.show(context, context.getString(R.string.vinscan_download_tip, BrandResolver.getInstance(activity).getSoftName(activity,
                            "AUTOSEARCH")));
                }
            } else {
                showMessage(context.getString(R.string.obd_pin_soft_not_support_message, BrandResolver.getInstance(activity).getSoftName(activity,
                        "AUTOSEARCH")));
            }
        }
    }

    /**
     * Reads the vin field, so it is meaningful only after startOBDPinCheck has stored it. Returns
     * null when no item is found for that VIN or it is not available; otherwise prepare runs
     * before its fields are copied into extras that mark the launch as an OBD_PIN_CHECK diagnose.
     */
    public final Intent buildAutoSearchIntent() {
        SoftItem softItem = BrandResolver.getInstance(context).findSoft(vin,
                "AUTOSEARCH");
        if (softItem != null && softItem.isAvailable()) {
            softItem.prepare();
            Bundle bundle = new Bundle();
            bundle.putString("versionlist", softItem.getVersionList());
            bundle.putString("carname", softItem.getCarName());
            bundle.putString("carname_zh", softItem.getCarNameZh(context));
            bundle.putString("softpackageid", softItem.getSoftPackageId());
            bundle.putString("FunType", "{FunType=10}");
            bundle.putString("model", "10");
            bundle.putString("startDiagnose", "startDiagnose");
            bundle.putString("diagnoseType", "OBD_PIN_CHECK");
            Intent intent = new Intent();
            intent.putExtras(bundle);
            return intent;
        }
        return null;
    }

}
