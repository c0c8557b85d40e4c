/*
 * Renders a battery special-function screen inside a host container: a header row of weighted
 * title columns, a ListView of value rows, and a grid of command buttons below. updateData stores
 * the incoming bean's lists, count and redraw flag, then showPanel runs on the UI thread and
 * either rebuilds the whole layout or only refreshes the adapter. Rebuilding happens when the
 * parent fragment's menu state is not 4 or a redraw is pending, and it sets state 4 so later
 * updates take the cheaper path. Button taps and row taps both report back through
 * FuncMultiProgressUtil with the "0x0500" code.
 */
package battery.special.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicSpeciaFunctionBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunSpecialFunInfoBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FuncMultiProgressUtil;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBasicBean;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseFuncMultiProgressFragment;
import com.iwall.cybersdk.R;

import app.util2.StringUtils;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialFunctionPanel {
    // Android UI与排版相关对象
    private final Context context;
    private final LayoutInflater inflater;
    private final LinearLayout container;
    /**
     * Shared by every button row: its bottom margin is set again on each use, and all rows
     * reference this same object.
     */
    private LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Shared by every button, so all buttons carry identical side margins.
     */
    private LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * The button grid starts a new row at each multiple of this value, and placeholders fill the
     * last row up to it.
     */
    private final int columnCount = 5; // 特殊功能每行默认列数

    // Android UI组件
    private LinearLayout buttonContainer; // 显示功能按键
    /**
     * Created only in the rebuild branch of showPanel and reused by the update-only branch.
     */
    private SpecialButtonAdapter adapter; // ListView适配器

    private final BaseFuncMultiProgressFragment fragment; // 父Fragment（用于菜单状态管理）

    // 数据模型
    private ArrayList<BasicButtonBean> buttonList = new ArrayList<>();     // 按键列表
    /**
     * Defines the columns: each entry's title fills a header cell, and its intScale becomes that
     * column's layout weight in both the header and the rows.
     */
    private ArrayList<BasicSpeciaFunctionBean> titleList = new ArrayList<>(); // 标题列
    /**
     * One inner list per ListView row; entry i of a row is shown in column i.
     */
    private ArrayList<ArrayList<BasicSpeciaFunctionBean>> valueList = new ArrayList<>(); // 值数据

    // 状态标志
    private boolean redraw;                     // 是否需要强制重绘视图
    /**
     * Copied from the latest update and sent with every row selection, whereas buttons send their
     * own count.
     */
    private int cnts = 0;                        // 选择行时回传的计数值

    /**
     * 特殊功能面板构造函数
     * @param context Android上下文
     * @param inflater 布局填充器
     * @param fragment 父Fragment
     * @param container UI容器
     */
    public SpecialFunctionPanel(Context context, LayoutInflater inflater,
                                BaseFuncMultiProgressFragment fragment, LinearLayout container) {
        this.context = context;
        this.inflater = inflater;
        this.fragment = fragment;
        this.container = container;
    }
    /**
     * 创建标题文本视图
     * @param title 标题文本
     * @param intScale 在线性布局中的权重比例
     * @param isTitleColumn 是否是标题行（用于特殊样式）
     * @return 配置好的TextView
     */
    private TextView createTitleView(String title, int intScale, boolean isTitleColumn) {
        int textColor = context.getResources().getColor(R.color.black);
        int padding = (int) context.getResources().getDimension(com.renvenix.x431.diag.R.dimen.dp_15);

        TextView textView = new TextView(context);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        // Only header cells get the background and bold face; row cells built in getView pass
        // false.
        if (isTitleColumn) {
            textView.setBackgroundResource(com.renvenix.x431.diag.R.drawable.title_background);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        textView.setPadding(padding, padding, padding, padding);
        // Size is given in pixels because getDimensionPixelSize has already converted the sp
        // dimension.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(com.renvenix.x431.diag.R.dimen.sp_20));

        // 使用权重(intScale)决定宽度比例
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, intScale);
        // Width 0 with weight intScale gives each column intScale divided by the sum of all
        // weights; e.g. weights 1, 2, 1 give 25%, 50% and 25%. Header and rows use the same
        // weights, so their columns line up.
        textView.setLayoutParams(params);
        textView.setTextColor(textColor);
        return textView;
    }

    /**
     * 动态填充按键布局（每行5个按键）
     * @param buttonContainer 按键容器布局
     * @param buttonList 按键数据列表
     */
    private void fillButtons(LinearLayout buttonContainer, ArrayList<BasicButtonBean> buttonList) {
        // Old rows are cleared first so repeated calls do not stack buttons; an empty list leaves
        // the container empty.
        buttonContainer.removeAllViews();
        if (buttonList.size() <= 0) return;

        List<LinearLayout> subLayouts = new ArrayList<>(); // 子布局列表

        // 动态创建按键行
        LinearLayout subLinearLayout = new LinearLayout(context);
        // Example with 7 buttons: i=0 and i=5 start new rows, so row one holds 5 buttons and row
        // two holds 2.
        for (int i = 0; i < buttonList.size(); i++) {
            if (i % columnCount == 0) { // 每5个按键新建一行
                subLinearLayout = new LinearLayout(context);
                subLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                fillParams.setMargins(0, 0, 0, 20); // 底部间距
                subLinearLayout.setLayoutParams(fillParams);
                subLinearLayout.setGravity(Gravity.CENTER); // 居中对齐
                subLayouts.add(subLinearLayout);
            }
            // 创建按键并绑定数据
            Button btn = (Button) inflater.inflate(com.renvenix.x431.diag.R.layout.button_view_item, null);
            // The bean stored as the tag is read back by buttonClickListener for its count and
            // task id.
            btn.setTag(buttonList.get(i));          // 绑定原始数据
            btn.setText(buttonList.get(i).getTitle()); // 设置按钮文本
            btn.setOnClickListener(buttonClickListener); // 绑定点击事件
            wrapParams.setMargins(10, 0, 10, 0);    // 按键间距
            btn.setLayoutParams(wrapParams);
            subLinearLayout.addView(btn);
        }
        // 填充空按钮使最后一行对齐
        if (buttonList.size() > columnCount) {
            // Placeholders are added only when there is more than one row; a single row of up to 5
            // stays centered as is. With 7 buttons the last row has 2 children, so 3 placeholders
            // are added; with 10 buttons this count is 0 and nothing is added.
            LinearLayout childLinearLayout = subLayouts.get(subLayouts.size() - 1);
            int emptyBtnNum = columnCount - childLinearLayout.getChildCount();
            if (emptyBtnNum != 0) {
                for (int i = 0; i < emptyBtnNum; i++) {
                    Button btn = (Button) inflater.inflate(com.renvenix.x431.diag.R.layout.button_view_item, null);
                    // INVISIBLE, unlike GONE, keeps the placeholder's width in the layout, which
                    // is what lines up the last row with the rows above.
                    btn.setVisibility(View.INVISIBLE); // 不可见按钮占位
                    wrapParams.setMargins(10, 0, 10, 0);
                    btn.setLayoutParams(wrapParams);
                    childLinearLayout.addView(btn);
                }
            }
        }
        // Rows are attached only after all buttons and placeholders are in place.
        for (LinearLayout layout : subLayouts) {
            buttonContainer.addView(layout);
        }
    }
    // 按键点击事件监听器
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the tag set in fillButtons; each button reports its own count and task id
            // rather than the panel's cnts.
            BasicButtonBean buttonBean = (BasicButtonBean) v.getTag();
            // 发送按键事件到下位机
            FuncMultiProgressUtil.getInstance().feedBackSpecilFunctionJson(
                    "0x0500", buttonBean.getCnts(), buttonBean.getTask_id());
        }
    };

    /**
     * 显示面板主逻辑
     * 包括视图初始化和数据更新
     */
    private void showPanel() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 如果菜单状态相同，只更新数据，不重绘视图
                if (fragment.getMenuState() == 4 && redraw == false) {
                    adapter.updateRows(titleList, valueList);
                } else {
                    // 切换菜单状态并重新初始化视图
                    fragment.setMenuState(4);
                    // Clearing the flag here consumes the redraw request accumulated by
                    // updateData.
                    redraw = false;
                    container.removeAllViews(); // 清空容器
                    View view = inflater.inflate(com.renvenix.x431.diag.R.layout.battery_special_function_view, null);
                    container.addView(view);

                    // 初始化ListView和按键容器
                    LinearLayout titleLayout = view.findViewById(com.renvenix.x431.diag.R.id.view_colums_container);
                    ListView listView = view.findViewById(com.renvenix.x431.diag.R.id.list_view_specail);
                    // A new adapter is bound on each rebuild, so the selected-row highlight starts
                    // cleared.
                    adapter = new SpecialButtonAdapter(titleList, valueList);
                    listView.setAdapter(adapter);
                    buttonContainer = view.findViewById(com.renvenix.x431.diag.R.id.view_button_container);
                    // 动态创建标题栏
                    for (BasicSpeciaFunctionBean bean : titleList) {
                        // Header cells are built from titleList only at rebuild time; the
                        // update-only path leaves the header as it was.
                        titleLayout.addView(createTitleView(bean.getTitle(), bean.getIntScale(), true));
                    }
                    // 设置ListView点击事件
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Taps that StringUtils.isFastClick reports as too quick are dropped
                            // before any highlight or report.
                            if(StringUtils.isFastClick(300,8737)){
                                return;
                            }
                            // The highlight is set locally before reporting. The row index is sent
                            // offset by 128, e.g. the third row (position 2) sends 130, together
                            // with the cnts of the latest update.
                            adapter.select(position);
                            // 发送选择事件到下位机
                            FuncMultiProgressUtil.getInstance().feedBackSpecilFunctionJson(
                                    "0x0500", cnts, 128 + position);
                        }
                    });
                }
                // 更新按键布局
                fillButtons(buttonContainer, buttonList);
            }
        });
    }
    /**
     * 更新传入的功能数据
     */
    public void updateData(FunctionBasicBean functionBean) {
        // The cast assumes only FunSpecialFunInfoBean instances are passed here; any other subtype
        // throws ClassCastException.
        FunSpecialFunInfoBean info = (FunSpecialFunInfoBean) functionBean;
        cnts = info.getCnts();
        // OR-ing keeps a redraw request pending until showPanel's rebuild branch clears it, even
        // if a later update arrives without the flag.
        redraw = redraw || info.isRedraw();
        // The lists are assigned by reference and later handed to the adapter as is.
        this.buttonList = info.getButtonList();
        this.titleList = info.getTitleList();
        this.valueList = info.getValueList();
        // The UI work is posted to the main thread, so it reads whatever lists and flags are
        // stored when the Runnable actually runs.
        showPanel(); // 触发UI更新
    }
    /**
     * 特殊功能列表适配器
     * 处理多列数据的显示和行高亮
     */
    class SpecialButtonAdapter extends BaseAdapter {
        private ArrayList<BasicSpeciaFunctionBean> titleRow; // 标题行
        private ArrayList<ArrayList<BasicSpeciaFunctionBean>> valueRows; // 数据行
        /**
         * -1 means no row is highlighted. updateRows does not reset it, so the same index stays
         * highlighted across data updates.
         */
        private int selectedIndex = -1; // 当前选中行

        public SpecialButtonAdapter(ArrayList<BasicSpeciaFunctionBean> titleRow,
                                    ArrayList<ArrayList<BasicSpeciaFunctionBean>> valueRows) {
            this.titleRow = titleRow;
            this.valueRows = valueRows;
        }
        /**
         * 选中行并刷新显示
         * @param selectedIndex 选中行索引
         */
        public void select(int selectedIndex) {
            // notifyDataSetChanged makes the ListView bind its rows again, and getView applies the
            // highlight by comparing positions.
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged(); // 刷新显示
        }

        public void updateRows(ArrayList<BasicSpeciaFunctionBean> titleRow,
                               ArrayList<ArrayList<BasicSpeciaFunctionBean>> valueRows) {
            // Swaps in the new lists; the row count then follows the new valueRows.
            this.titleRow = titleRow;
            this.valueRows = valueRows;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The row count comes from valueRows alone; titleRow only shapes the columns.
            return valueRows.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions return null instead of throwing.
            return position < valueRows.size() ? valueRows.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 无可复用视图时按标题列创建行布局
            if (convertView == null) {
                // A row view is built once per recycled slot, with one TextView per title column.
                // Reused rows keep the column count they were built with.
                LinearLayout layout = new LinearLayout(context);
                convertView = layout;
                layout.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.setOrientation(LinearLayout.HORIZONTAL);
                for (BasicSpeciaFunctionBean bean : titleRow) {
                    layout.addView(createTitleView(bean.getTitle(), bean.getIntScale(), false));
                }
            }
            // 设置当前行数据
            ArrayList<BasicSpeciaFunctionBean> rowList = valueRows.get(position);
            LinearLayout rowLayout = (LinearLayout) convertView;
            // 选中行背景高亮
            rowLayout.setBackgroundResource(position == selectedIndex ?
                    com.renvenix.x431.diag.R.drawable.rectangle_bk_11 : com.renvenix.x431.diag.R.color.transparent);
            // The text color is read from a theme attribute, so it follows the active theme.
            int color = AppUtils.getAttrColor(context, com.renvenix.x431.diag.R.attr.diagnoseMainTextColor);
            // 更新每列文本
            for (int i = 0; i < rowList.size(); i++) {
                TextView txtView = (TextView) rowLayout.getChildAt(i);
                txtView.setTextColor(color);
                txtView.setText(rowList.get(i).getTitle());
            }
            return convertView;
        }
    }

}
