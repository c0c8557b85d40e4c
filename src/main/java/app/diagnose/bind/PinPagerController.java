/*
 * Builds a two-row panel of 16 pin buttons as the single page of a ViewPager, and keeps each pin's
 * selection, pairing and state in a PinItem stored in pinItems under keys 1 to 16. Pins paired
 * through setValue share a color code in pinColors, which picks the background drawable whenever a
 * pin is repainted. The selected pin numbers are packed into a byte buffer and handed to the
 * activity through DiagnoseViewCallback. attach must run first, since it sets activity, context,
 * commandSender and whiteColor. createView then inflates the pager and calls initPages, which
 * binds each pin TextView to its PinItem.
 */
package app.diagnose.bind;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicSelectPINBean;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.caricon.ViewPagerAdapter;
import app.ui.listener.DiagnoseViewCallback;
import app.util2.AlertDialogHelper;

import app.util2.StringUtils;
import app.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PinPagerController {

    public int layoutMode = 100;
    public boolean multiMode = false;
    public Activity activity;
    public int indexTextSize = 18;
    public int pinTextSize;
    public int orientation;
    // ---------------------------其它依赖-------------------------------------------------------
    public ViewPager viewPager = null;
    public ViewPagerAdapter pagerAdapter;
    public boolean ready = false;
    public DiagnoseViewCallback commandSender;
    public Map<Integer, PinItem> pinItems;
    public Map<Integer, Integer> pinColors;
    public BasicSelectPINBean selectedPin;
    public Context context;
    public AlertDialogHelper loadingDialog;
    public LinearLayout container;
    public View rootView;
    public TextView labelView;
    public Button actionButton;

    public void onPinChanged() {

    }

    /**
     * Dismisses and drops the loading dialog so showLoading builds a new one, then empties both
     * maps, leaving no PinItem for bindPinView to find.
     */
    public void release() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        pinItems.clear();
        pinColors.clear();
    }

    /**
     * 发送选择的引脚给诊断流
     *
     * @param selectPins 选择的引脚
     * @param isSelectR  电阻
     */
    public void sendSelectedPins(ArrayList<Integer> selectPins, boolean isSelectR) {
        Logger.log("mingyu", "selectPin size:" + selectPins.size() + "  selectPin info:" + selectPins + " 电阻值isSelectR:" + isSelectR);
        // Layout: byte 0 is 0x00, bytes 1-2 hold a big-endian length counting from byte 3 to the
        // end, byte 3 is 0x02, byte 4 is the resistance flag, byte 5 is the pin count, then one
        // byte per pin. Example: pins [3, 11] with isSelectR false give 8 bytes and len 5, so 00
        // 00 05 02 00 02 03 0B.
        byte[] buffer = new byte[6 + selectPins.size()];
        buffer[0] = (byte) 0x00;
        int len = buffer.length - 3;
        buffer[1] = (byte) ((len >> 8) & 0xff);
        buffer[2] = (byte) (len & 0xff);
        buffer[3] = 0x02;
        buffer[4] = isSelectR ? (byte) 0x01 : (byte) 0x00;
        // The count and each pin number are cast to a byte, keeping only their low 8 bits.
        buffer[5] = (byte) selectPins.size();

        int index = 6;
        for (Integer integer : selectPins) {
            buffer[index] = (byte) (integer & 0xff);
            index = index + 1;
        }
        Logger.log("mingyu", "******反馈给诊断的数据 SELECT_PIN_SCAN_CMD**********:" + ByteHexHelper.bytesToHexString(buffer) + " len:" + buffer.length);
        // commandSender is only set when attach received a DiagnoseActivity; otherwise the buffer
        // is built and logged but not sent.
        if (commandSender != null)
            commandSender.sendCommand("82", buffer);
    }


    public int whiteColor;

    public void attach(Activity data) {
        // ------- 初始化
        activity = data;
        // Only a DiagnoseActivity becomes the command sender; any other activity leaves
        // commandSender unchanged.
        if (activity instanceof DiagnoseActivity) {
            commandSender = (DiagnoseActivity) activity;
        }
        context = activity;
        // 颜色
        whiteColor = activity.getResources().getColor(com.iwall.cybersdk.R.color.white);
    }

    public View createView() {
        View view = activity.getLayoutInflater().inflate(R.layout.layout_viewpager, null);
        viewPager = view.findViewById(R.id.pager);
        // The horizontal container is the only page; rootView points at it, and initPages fills it
        // with eight columns.
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        rootView = container;
        initPages();
        return view;
    }

    /**
     * Stores the mode and touches no views, so it can run before createView.
     */
    public void setMode(boolean multi, int layoutMode) {
        multiMode = multi;
        this.layoutMode = layoutMode;
    }

    /**
     * Rebuilds only when layoutMode differs; a change of multiMode alone is stored but shows only
     * at the next rebuild. Needs createView to have run, since it clears container.
     */
    public void updateMode(boolean multi, int layoutMode) {
        multiMode = multi;
        if (this.layoutMode != layoutMode) {
            this.layoutMode = layoutMode;
            container.removeAllViews();
            initPages();
        }
    }

    public void initPages() {
        // Text sizes by layoutMode: 33 or 50 give 14 and sp_10, 67 gives 16 and sp_12, and any
        // other value keeps 18 and sp_14. pinTextSize is in pixels, which is why it is applied
        // with COMPLEX_UNIT_PX.
        pinTextSize = context.getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14);
        indexTextSize = 18;
        if (layoutMode == 33 || layoutMode == 50) {
            indexTextSize = 14;
            pinTextSize = context.getResources().getDimensionPixelSize(R.dimen.sp_10);
        } else if (layoutMode == 67) {
            indexTextSize = 16;
            pinTextSize = context.getResources().getDimensionPixelSize(R.dimen.sp_12);
        }


        orientation = StringUtils.isLandscape(context) ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;


        // Each column holds pin i+1 on top and pin i+9 below, so the top row is 1-8 and the bottom
        // row 9-16; for i = 7 that is pins 8 and 16.
        for (int i = 0; i < 8; i++) {
            View child = activity.getLayoutInflater().inflate(R.layout.layout_item_obd_pin, null);

            // The single-pin layout is the default. In multi mode, 33 swaps in the _33 layout, 50
            // and 67 share the _50 layout, and other modes keep the default.
            if (multiMode) {
                switch (layoutMode) {
                    case 33:
                        child = activity.getLayoutInflater().inflate(R.layout.layout_item_obd_pin_multi_33, null);
                        break;
                    case 50:
                    case 67:
                        child = activity.getLayoutInflater().inflate(R.layout.layout_item_obd_pin_multi_50, null);
                        break;
                    default:
                        break;
                }
            }

            TextView top = child.findViewById(R.id.tv_pin_top);
            // The PinItem is stored as the view's tag, so code holding only the view can reach its
            // pin.
            top.setTag(bindPinView(i + 1, top));
            top.setTextSize(TypedValue.COMPLEX_UNIT_PX, pinTextSize);

            TextView bottom = child.findViewById(R.id.tv_pin_bottom);
            bottom.setTag(bindPinView(i + 9, bottom));
            bottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, pinTextSize);

            container.addView(child);

            TextView indexTop = child.findViewById(R.id.tv_index_top);
            indexTop.setText(String.valueOf(i + 1));
            TextView indexBottom = child.findViewById(R.id.tv_index_bottom);
            indexBottom.setText(String.valueOf(i + 9));


            // The first column hides its left view and the last column its right view, so neither
            // outer edge of the row shows one.
            if (i == 0) {
                child.findViewById(R.id.view_left).setVisibility(View.INVISIBLE);
            } else if (i == 7) {
                child.findViewById(R.id.view_right).setVisibility(View.INVISIBLE);
            }
        }
        ArrayList<View> views = new ArrayList<>();
        views.add(rootView);
        // A new adapter wrapping the one container page is set on every rebuild.
        pagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
    }

    // 以下代码是关于面板处理的

    public PinItem bindPinView(int index, TextView view) {

        // index is 1-based; values outside 1-16 find no PinItem.
        PinItem pin = pinItems.get(index);
        pin.setTextView(view);

        return pin;
    }

    /**
     * Pin 16 stays fixed throughout: setTextView gives it its own background and white text,
     * disable leaves it alone, and updatePinBackground never repaints it.
     */
    public boolean isFixedPin(int pin) {
        return pin == 16;
    }

    public void onOrientationChanged(Configuration newConfig) {
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
        }
    }

    public void setSelectedPin(BasicSelectPINBean selectPIN) {
        throw null;
    }

    /**
     * value holds the partner pin number set through setValue and counts as valid only in 1-16.
     * State 1 reads as pending and 2 as connected. enabled gates toggleSelected, select and
     * bindListener.
     */
    public class PinItem {
        public int index;
        public int value;
        public TextView textView;
        public int color = Color.WHITE;
        public boolean enabled = false;
        public boolean selected = false;
        public int state = 0;

        public PinItem(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public int getValue() {
            return value;
        }

        public TextView getTextView() {
            return textView;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
            if (index == 16) {
                textView.setBackgroundResource(R.drawable.rectangle_bk_3);
                textView.setTextColor(whiteColor);
            }
        }

        public void setColor(int color) {
            this.color = color;
        }

        public boolean isConnected() {
            return state == 2;
        }

        public boolean isValid() {
            return value < 17 && value > 0;
        }

        public boolean isPending() {
            return state == 1;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }


        /**
         * Flips selected inside the call, repaints with the new value, then notifies onPinChanged;
         * does nothing on a disabled pin.
         */
        public void toggleSelected() {
            if (!enabled) {
                return;
            }
            updatePinBackground(index, textView, selected = !selected);
            onPinChanged();
        }

        public void bindListener(View.OnClickListener listener) {
            if (!enabled) {
                return;
            }
            // Repaints first so the pin's current selection and color show before it becomes
            // clickable.
            updatePinBackground(index, textView, selected);
            textView.setOnClickListener(listener);
        }

        /**
         * Clears the selection and listener and sets the disabled background, but leaves enabled
         * as it was, so a later bindListener still reattaches a listener if enabled is true.
         */
        public void disable() {
            if (isFixedPin(index)) {
                return;
            }
            selected = false;
            textView.setBackgroundResource(R.drawable.rectangle_bk_9);
            textView.setOnClickListener(null);
        }

        public void select() {
            if (!enabled) {
                return;
            }
            selected = true;
            updatePinBackground(index, textView, true);
        }

        /**
         * Unlike select, this also works on disabled pins; it only skips pins that are not
         * selected.
         */
        public void deselect() {
            if (!selected) {
                return;
            }
            selected = false;
            updatePinBackground(index, textView, false);
        }


        public void setValue(int value) {
            this.value = value;
            // Zero means no partner, so no color is paired.
            if (value != 0) {
                pairPinColor(index, value);
            }
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    /**
     * Gives a pin and its partner the next palette color, once per pin and only while colors
     * remain. Example: pin 3 set to 11 stores 3→100 and 11→100 and moves colorIndex to 1; setting
     * pin 11 to 3 later changes nothing, because 11 already has a color. After seven pairs, new
     * pins get no entry. If the partner had a color but the pin did not, the partner's entry is
     * overwritten.
     */
    private void pairPinColor(int index, int value) {
        if (!pinColors.containsKey(index) && colorIndex < colorCodes.length) {
            pinColors.put(index, colorCodes[colorIndex]);
            pinColors.put(value, colorCodes[colorIndex]);
            colorIndex++;
        }
    }

    private void updatePinBackground(int index, TextView pin, boolean selected) {
        if (index == 16) {
            return;
        }
        // Pins without a color entry keep 0 and fall to the default branch.
        int colorCode = 0;
        if (pinColors.containsKey(index)) {
            colorCode = pinColors.get(index);
        }
        switch (colorCode) {
            // These case labels compile because the colorCodeN fields are final ints with constant
            // initializers, which makes them compile-time constants.
            case colorCode1:
                pin.setBackgroundResource(selected ? R.drawable.rectangle_bk_10_press : R.drawable.rectangle_bk_10);
                break;
            case colorCode2:
                pin.setBackgroundResource(selected ? R.drawable.rectangle_bk_11_press : R.drawable.rectangle_bk_11);
                break;
            case colorCode3:
                pin.setBackgroundResource(selected ? R.drawable.rectangle_bk_12_press : R.drawable.rectangle_bk_12);
                break;
            case colorCode4:
                pin.setBackgroundResource(selected ? R.drawable.rectangle_bk_13_press : R.drawable.rectangle_bk_13);
                break;
            case colorCode5:
                pin.setBackgroundResource(selected ? R.drawable.rectangle_bk_14_press : R.drawable.rectangle_bk_14);
                break;
            case colorCode6:
                pin.setBackgroundResource(selected ? R.drawable.rectangle_bk_15_press : R.drawable.rectangle_bk_15);
                break;
            case colorCode7:
                pin.setBackgroundResource(selected ? R.drawable.rectangle_bk_16_press : R.drawable.rectangle_bk_16);
                break;
            default:
                // Uncolored pins use bk_7 when selected and bk_8 otherwise; each colored branch
                // pairs a drawable with its _press variant.
                pin.setBackgroundResource(selected ? R.drawable.rectangle_bk_7 : R.drawable.rectangle_bk_8);
                break;
        }
    }

    public void showLoading(String s) {
        // The dialog is created once and reused until release drops it.
        if (loadingDialog == null) {
            loadingDialog = new AlertDialogHelper(context);
        }
        loadingDialog.show(s, null);
    }
    // -----------------------------颜色编码------------------------------------------------------------

    public final int colorCode1 = 100;
    public final int colorCode2 = 200;
    public final int colorCode3 = 300;
    public final int colorCode4 = 400;
    public final int colorCode5 = 500;
    public final int colorCode6 = 600;
    public final int colorCode7 = 700;
    /**
     * pairPinColor hands the palette out in this order, and colorIndex is the next one to use.
     */
    public int[] colorCodes = new int[]{colorCode1, colorCode2, colorCode3, colorCode4, colorCode5, colorCode6, colorCode7};
    public int colorIndex = 0;


    {
        // Runs before any constructor body, so a PinItem for every pin 1-16 exists before attach
        // or initPages looks one up.
        pinItems = new HashMap<>();
        for (int i = 1; i < 17; i++) {
            pinItems.put(i, new PinItem(i));
        }
        pinColors = new HashMap<>();
    }
}
