/*
 * Renders a battery submenu screen inside a host container: a ListView of menu entries with a grid
 * of command buttons underneath. updateData stores the menu and button lists from a
 * FunctionSubMenuBean, and showSubMenu posts the UI work to the main thread. When the parent
 * fragment's menu state is not 2, the layout is inflated and wired and the state is set to 2;
 * otherwise only the adapter gets the new list. Both list item taps and button taps report the
 * chosen entry's task id with the "0x03" code.
 */
package battery.submenu.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FuncMultiProgressUtil;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBasicBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionButtonBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionDataBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionSubMenuBean;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseFuncMultiProgressFragment;

import java.util.ArrayList;
import java.util.List;

public class SubMenuPanel {

    // Android 上下文和布局填充器
    private final Context context;
    private final LayoutInflater inflater;
    private final LinearLayout container; // UI 容器
    private ListView submenuList;       // 子菜单列表视图
    private LinearLayout buttonContainer; // 按键容器
    private SubMenuAdapter adapter;     // ListView 适配器

    /**
     * Buttons wrap to a new row at every multiple of this value.
     */
    private final int columnCount = 5; // 每行最大按键数
    private final BaseFuncMultiProgressFragment fragment; // 父 Fragment（用于状态管理）

    // 数据模型
    private ArrayList<FunctionDataBean> menuList = new ArrayList<>();       // 菜单项数据
    /**
     * Starts null and is assigned only in updateData, which is also the only caller of
     * showSubMenu, so fillButtons always sees a value set by an update.
     */
    private ArrayList<FunctionButtonBean> buttonList;                       // 按键数据

    // 布局参数
    private LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Shared by all buttons; each button's margins are set on this same object.
     */
    private LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public SubMenuPanel(Context context, LayoutInflater inflater,
                        BaseFuncMultiProgressFragment fragment, LinearLayout container) {
        this.context = context;
        this.inflater = inflater;
        this.fragment = fragment;
        this.container = container;
    }

    /**
     * 按键动态布局（每行最多5个按键）
     * @param buttonContainer 按键容器布局
     * @param buttonList 按键数据列表
     */
    private void fillButtons(LinearLayout buttonContainer, ArrayList<FunctionButtonBean> buttonList) {
        // Clearing first keeps repeated updates from stacking buttons; an empty list leaves the
        // area empty.
        buttonContainer.removeAllViews(); // 清空旧按键
        if (buttonList.size() <= 0) return;

        List<LinearLayout> subLayouts = new ArrayList<>(); // 子布局列表
        LinearLayout subLinearLayout = new LinearLayout(context);

        // 遍历创建按键并填充行布局
        for (int i = 0; i < buttonList.size(); i++) {
            // Example with 12 buttons: rows start at i=0, 5 and 10, giving rows of 5, 5 and 2.
            if (i % columnCount == 0) {
                // 每行新建一个LinearLayout
                subLinearLayout = new LinearLayout(context);
                subLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                fillParams.setMargins(0, 0, 0, 20); // 底部间距
                subLinearLayout.setLayoutParams(fillParams);
                subLinearLayout.setGravity(Gravity.CENTER); // 居中对齐
                subLayouts.add(subLinearLayout);
            }
            // 创建按键并绑定数据
            Button btn = (Button) inflater.inflate(com.renvenix.x431.diag.R.layout.button_view_item, null);
            // The bean stored as the tag is read back by buttonClickListener for its task id.
            btn.setTag(buttonList.get(i));          // 绑定数据
            btn.setText(buttonList.get(i).getName()); // 按键文本
            btn.setOnClickListener(buttonClickListener); // 绑定点击事件
            wrapParams.setMargins(10, 0, 10, 0);    // 按键间距
            btn.setLayoutParams(wrapParams);
            subLinearLayout.addView(btn);
        }
        // 填充空按钮保持对齐
        if (buttonList.size() > columnCount) {
            // Placeholders are added only when there is more than one row. For 12 buttons the last
            // row has 2, so 3 invisible buttons are appended; since invisible views still take
            // space, the two visible buttons line up under the columns above.
            LinearLayout childLinearLayout = subLayouts.get(subLayouts.size() - 1); // 最后一行
            int emptyBtnNum = columnCount - childLinearLayout.getChildCount();
            if (emptyBtnNum != 0) {
                for (int i = 0; i < emptyBtnNum; i++) {
                    Button btn = (Button) inflater.inflate(com.renvenix.x431.diag.R.layout.button_view_item, null);
                    btn.setVisibility(View.INVISIBLE); // 空按钮不可见
                    wrapParams.setMargins(10, 0, 10, 0);
                    btn.setLayoutParams(wrapParams);
                    childLinearLayout.addView(btn);
                }
            }
        }
        for (LinearLayout layout : subLayouts) {
            buttonContainer.addView(layout);
        }
    }

    /**
     * Each button sends only its task id with the "0x03" code; no count is included.
     */
    private final View.OnClickListener buttonClickListener = v -> {
        FunctionButtonBean buttonBean = (FunctionButtonBean) v.getTag(); // 获取按键数据
        FuncMultiProgressUtil.getInstance().feedBackMenuFunctionJson(
                "0x03", buttonBean.getTask_id()); // 发送事件反馈
    };

    /**
     * 显示子菜单面板（ListView + 按键区域）
     */
    private void showSubMenu() {
        ((Activity) context).runOnUiThread(() -> {
            // 判断是否需要重新创建视图
            if (fragment.getMenuState() != 2) {
                // Setting state 2 marks the inflated layout as current, so later updates go to the
                // else branch and reuse it.
                fragment.setMenuState(2);
                container.removeAllViews(); // 清空容器
                View view = inflater.inflate(com.renvenix.x431.diag.R.layout.battery_sub_menu_view, null);
                container.addView(view);

                // 初始化列表和按键容器
                submenuList = view.findViewById(com.renvenix.x431.diag.R.id.list_view_submenu);
                // The listener reads the panel's menuList field at tap time, so it uses the list
                // from the latest updateData rather than the one present when the listener was
                // created.
                submenuList.setOnItemClickListener((parent, view1, position, id) -> {
                    FuncMultiProgressUtil.getInstance().feedBackMenuFunctionJson(
                            "0x03", menuList.get(position).getTask_id()); // 点击列表项反馈
                });
                buttonContainer = view.findViewById(com.renvenix.x431.diag.R.id.view_button_container);
                // The adapter starts with the current list; later lists reach it through
                // updateMenu.
                adapter = new SubMenuAdapter(menuList);
                submenuList.setAdapter(adapter);
            } else {
                // 复用现有视图，更新数据
                adapter.updateMenu(menuList);
            }
            // Runs on both branches, so the buttons are rebuilt from scratch on every update.
            fillButtons(buttonContainer, buttonList); // 重新填充按键
        });
    }

    /**
     * 更新菜单数据并触发UI刷新
     * @param functionBean 包含菜单和按键数据的容器对象
     */
    public void updateData(FunctionBasicBean functionBean) {
        // The cast assumes only FunctionSubMenuBean instances arrive here; any other subtype
        // throws ClassCastException.
        FunctionSubMenuBean subMenuBean = (FunctionSubMenuBean) functionBean;
        menuList = subMenuBean.getFunctionDataBeanArrayList();   // 更新菜单数据
        buttonList = subMenuBean.getFunctionButtonBeanArrayList(); // 更新按键数据
        // Both fields are assigned before posting, and the posted code reads them only when it
        // runs.
        showSubMenu(); // 刷新UI
    }

    // 菜单项数据适配器
    class SubMenuAdapter extends BaseAdapter {
        private ArrayList<FunctionDataBean> menuList;
        private final LayoutInflater inflater;

        public SubMenuAdapter(ArrayList<FunctionDataBean> menuList) {
            this.menuList = menuList;
            // Gets its own inflater from the panel's context for inflating item rows.
            inflater = LayoutInflater.from(context);
        }

        public void updateMenu(ArrayList<FunctionDataBean> menuList) {
            this.menuList = menuList;
            // Makes the ListView rebind its rows so the shown names follow the new list.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return menuList.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions return null instead of throwing.
            return position < menuList.size() ? menuList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ViewHolder 优化列表滚动性能
            ViewHolder holder;
            // A view is inflated only when the ListView has none to recycle; the holder stored as
            // its tag saves repeated findViewById calls on reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(com.renvenix.x431.diag.R.layout.battery_sub_menu_item, null);
                holder.nameView = convertView.findViewById(com.renvenix.x431.diag.R.id.tv_menu_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FunctionDataBean bean = menuList.get(position);
            holder.nameView.setText(bean.getName());
            return convertView;
        }

        // 列表项视图缓存
        class ViewHolder {
            TextView nameView; // 菜单项名称视图
        }
    }

}
