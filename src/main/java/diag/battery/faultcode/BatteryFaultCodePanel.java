/*
 * Shows a grid of battery fault codes and turns taps on each code's buttons into feedback calls or
 * help screens. loadData takes a DTC info bean and a code string, stores that bean's fault code
 * list, registers it with FaultCodeFragment and calls showFaultCodes. showFaultCodes builds the
 * grid and its FaultCodeAdapter on the first call and later only hands the adapter the new list.
 * The adapter shows or hides each row's buttons from the bits of the code's button type and sends
 * every button tap to handleButtonClick with the row position. The context must be an Activity,
 * since several paths cast it to one.
 */
package diag.battery.faultcode;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FuncMultiProgressUtil;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBasicBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionDTCInfoBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseFuncMultiProgressFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.FaultCodeFragment;

import app.util2.StringUtils;
import app.core.common.prefs.PreferenceHelper;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;
import app.ui.dialog.MessageDialog;

import java.util.ArrayList;

public class BatteryFaultCodePanel {
    
    public final Context context;
    public final LayoutInflater inflater;
    public final BaseFuncMultiProgressFragment fragment;
    public final LinearLayout container;
    
    /**
     * Created together with adapter in showFaultCodes the first time menu state 3 is entered.
     */
    public GridView gridView;
    /**
     * Starts empty and is replaced, not copied into, by each loadData call, so the adapter must be
     * given the new reference.
     */
    public ArrayList<BasicFaultCodeBean> faultCodes = new ArrayList<>();
    /**
     * Code passed to the last loadData call; freeze taps send it back, and the help button checks
     * it.
     */
    public String dtcCode;
    public FunctionDTCInfoBean dtcInfo;
    public FaultCodeAdapter adapter;
    
    public BatteryFaultCodePanel(Context context, LayoutInflater inflater, 
                                BaseFuncMultiProgressFragment fragment, LinearLayout container) {
        this.context = context;
        this.inflater = inflater;
        this.fragment = fragment;
        this.container = container;
    }
    
    public ArrayList<BasicFaultCodeBean> getFaultCodeList() {
        return faultCodes;
    }
    
    /**
     * Dispatches on the tapped view's id, not on the row, so one method serves every button of
     * every row; position is the adapter row the listener was bound to.
     */
    public final void handleButtonClick(View view, int position) {
        // When StringUtils.isFastClick(300, 8736) returns true the tap is dropped before any other
        // check.
        if (StringUtils.isFastClick(300, 8736)) {
            return;
        }
        // Guards against a position left over from an older, longer list: with 3 codes, position 3
        // gives 3 > 2 and only a toast is shown; with an empty list every position fails.
        if (position > faultCodes.size() - 1) {
            ToastUtils.showToast(context, R.string.load_data_failed, Gravity.CENTER);
            return;
        }
        
        switch (view.getId()) {
            // Freeze sends the code stored by loadData with action 1, while the four buttons below
            // send the fixed string "0x0540" with actions 2 to 5.
            case R.id.btn_freeze:
                FuncMultiProgressUtil.getInstance().feedBackDTCJson(dtcCode, 1, position);
                break;
                
            case R.id.btn_ds:
                FuncMultiProgressUtil.getInstance().feedBackDTCJson("0x0540", 2, position);
                break;
                
            case R.id.btn_repair_guide:
                FuncMultiProgressUtil.getInstance().feedBackDTCJson("0x0540", 3, position);
                break;
                
            case R.id.btn_clear_code:
                FuncMultiProgressUtil.getInstance().feedBackDTCJson("0x0540", 4, position);
                break;
                
            case R.id.btn_shield:
                FuncMultiProgressUtil.getInstance().feedBackDTCJson("0x0540", 5, position);
                break;
                
            case R.id.btn_help:
                // For code "0x0541" (matched ignoring case) help becomes a feedback call with
                // action 2 and no help screen is opened.
                if (dtcCode.equalsIgnoreCase("0x0541")) {
                    FuncMultiProgressUtil.getInstance().feedBackDTCJson("0x0541", 2, position);
                    return;
                }
                
                // An empty or all-blank help string on the code falls back to the fragment's own
                // help text.
                String helpContent = TextUtils.isEmpty(faultCodes.get(position).getHelp().trim()) ? 
                    fragment.getHelpText() : faultCodes.get(position).getHelp();
                
                // Help goes to the first matching path: online help when the code carries online
                // arguments, then HTML help, then a plain titled dialog.
                if (!faultCodes.get(position).getOnlineArgs().isEmpty()) {
                    FaultCodeFragment.openOnlineHelp((Activity) context, fragment.getCallback(), 
                                                  faultCodes.get(position), helpContent);
                } else if (faultCodes.get(position).isHelpIsHtml()) {
                    FaultCodeFragment.openHtmlHelp((Activity) context, faultCodes.get(position));
                } else {
                    MessageDialog dialog = new MessageDialog((Activity) context);
                    String language = LanguageUtil.getLanguage();
                    // Translation is offered only while diagnosing, when enabled, and for languages other than Chinese or English
                    boolean isEmergingLanguage = fragment.getCallback().getDiagnoseInfo().getDiagnoseStatue() > 1 && 
                        PreferenceHelper.getInstance(context).getBoolean("is_provides_translation", false) && 
                        !language.equalsIgnoreCase("ZH") && !language.equalsIgnoreCase("TW") && 
                        !language.equalsIgnoreCase("HK") && !language.equalsIgnoreCase("EN") && 
                        !language.equalsIgnoreCase("CN");
                    dialog.showTitledText(isEmergingLanguage, context.getString(R.string.dialog_title_help), 
                                        helpContent);
                }
                break;
                
            // Search needs no feedback call; it opens FaultCodeFragment's search for this code
            // with the fragment's callback.
            case R.id.about_search:
                FaultCodeFragment.openSearch((Activity) context, faultCodes.get(position), 
                                          fragment.getCallback());
                break;
        }
    }
    
    /**
     * Runs on the UI thread so loadData may be called from any thread.
     */
    public final void showFaultCodes() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Menu state 3 marks the grid as already built: the first call clears the
                // container and builds a new grid and adapter, and later calls keep them.
                if (fragment.getMenuState() != 3) {
                    fragment.setMenuState(3);
                    container.removeAllViews();
                    View faultCodeView = inflater.inflate(R.layout.battery_faultcode_view, null);
                    container.addView(faultCodeView);
                    gridView = faultCodeView.findViewById(R.id.grid_view_battery_fault_code);
                    adapter = new FaultCodeAdapter(faultCodes);
                    gridView.setAdapter(adapter);
                } else {
                    // Relies on the adapter made by an earlier call in the first branch; only the
                    // list reference is swapped and the grid redrawn.
                    adapter.updateData(faultCodes);
                }
            }
        });
    }
    
    /**
     * The bean must be a FunctionDTCInfoBean or the cast throws; dtcCode and faultCodes are set
     * before showFaultCodes so the next taps use the new data.
     */
    public void loadData(FunctionBasicBean bean, String code) {
        dtcInfo = (FunctionDTCInfoBean) bean;
        dtcCode = code;
        faultCodes = dtcInfo.getFunctionDTCArrayList();
        FaultCodeFragment.setFaultCodeList(fragment.getCallback(), faultCodes);
        showFaultCodes();
    }
    
    /**
     * Adapter holds its own reference to the list and reads it on every getCount and getView, so
     * updateData must be called whenever the panel's list is replaced.
     */
    public class FaultCodeAdapter extends BaseAdapter {
        public ArrayList<BasicFaultCodeBean> faultCodes;
        public final LayoutInflater inflater;
        
        /**
         * Bit masks tested against each code's button type; a set bit shows the matching button.
         */
        public final int freezeFlag = 0x2;
        public final int dsFlag = 0x4;
        public final int repairGuideFlag = 0x20;
        public final int clearCodeFlag = 0x40;
        public final int shieldFlag = 0x80;
        
        public class ViewHolder {
            public TextView codeView;
            public TextView statusView;
            public TextView infoView;
            public TextView freezeButton;
            public TextView dsButton;
            public TextView helpButton;
            public TextView searchButton;
            public TextView repairGuideButton;
            public TextView shieldButton;
            public TextView clearCodeButton;
        }
        
        public FaultCodeAdapter(ArrayList<BasicFaultCodeBean> faultCodes) {
            inflater = LayoutInflater.from(context);
            this.faultCodes = faultCodes;
        }
        
        public void updateData(ArrayList<BasicFaultCodeBean> faultCodes) {
            this.faultCodes = faultCodes;
            notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            return faultCodes.size();
        }
        
        @Override
        public Object getItem(int position) {
            // Positions past the end give null instead of throwing.
            return position < faultCodes.size() ? faultCodes.get(position) : null;
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            
            // A fresh row is inflated and its views looked up once and kept in the tag; recycled
            // rows reuse the tag so findViewById is not repeated.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.battery_faultcode_item, null);
                holder.codeView = view.findViewById(R.id.tv_code);
                holder.statusView = view.findViewById(R.id.tv_status);
                holder.infoView = view.findViewById(R.id.tv_info);
                holder.freezeButton = view.findViewById(R.id.btn_freeze);
                holder.dsButton = view.findViewById(R.id.btn_ds);
                holder.helpButton = view.findViewById(R.id.btn_help);
                holder.searchButton = view.findViewById(R.id.about_search);
                holder.repairGuideButton = view.findViewById(R.id.btn_repair_guide);
                holder.clearCodeButton = view.findViewById(R.id.btn_clear_code);
                holder.shieldButton = view.findViewById(R.id.btn_shield);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            
            BasicFaultCodeBean faultCode = faultCodes.get(position);
            holder.codeView.setText(faultCode.getTitle());
            holder.statusView.setText(faultCode.getStatus());
            holder.infoView.setText(faultCode.getContext());
            
            int btnType = faultCode.getDtcBtnType();
            // Freeze is shown if the code reports a freeze frame or its type has bit 0x2, so
            // either source alone is enough.
            boolean hasFreeze = faultCode.hasFreeze() || (faultCode.getDtcBtnType() & freezeFlag) == freezeFlag;
            
            // Every one of the five buttons has its visibility set on each bind, so a recycled row
            // never keeps a button from its previous code. For type 0x46 (0x40 | 0x4 | 0x2),
            // freeze, data stream and clear code are shown while repair guide and shield are gone.
            // Help and search keep the visibility from the layout.
            holder.freezeButton.setVisibility(hasFreeze ? View.VISIBLE : View.GONE);
            holder.dsButton.setVisibility((btnType & dsFlag) == dsFlag ? View.VISIBLE : View.GONE);
            holder.repairGuideButton.setVisibility((btnType & repairGuideFlag) == repairGuideFlag ? View.VISIBLE : View.GONE);
            holder.clearCodeButton.setVisibility((btnType & clearCodeFlag) == clearCodeFlag ? View.VISIBLE : View.GONE);
            holder.shieldButton.setVisibility((btnType & shieldFlag) == shieldFlag ? View.VISIBLE : View.GONE);
            
            // 设置点击事件
            holder.freezeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleButtonClick(v, position);
                }
            });
            
            holder.dsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleButtonClick(v, position);
                }
            });
            
            holder.repairGuideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleButtonClick(v, position);
                }
            });
            
            holder.clearCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleButtonClick(v, position);
                }
            });
            
            holder.shieldButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleButtonClick(v, position);
                }
            });
            
            holder.helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleButtonClick(v, position);
                }
            });
            
            holder.searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleButtonClick(v, position);
                }
            });
            
            // The listeners set above are new on each bind and capture this call's position, so a
            // recycled row reports the row it now shows, not the one it showed before.
            return view;
        }
    }
}
