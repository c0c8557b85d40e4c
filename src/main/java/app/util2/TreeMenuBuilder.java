package app.util2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.MultiPageCompData.BasicPageCompBean;

import java.util.ArrayList;

/**
 * The tree menu of a component (type 11): the nodes below the root (0), each indented by its depth
 * and named by the component's entry of that number (else the number). A node with children opens
 * and closes them; a node without reports itself to the component as the button clicked.
 */
public class TreeMenuBuilder {
    public static final int INDENT = 32;

    public Context context;
    public BasicPageCompBean bean;
    public LinearLayout view;

    public void init(Context context, BasicPageCompBean bean) {
        this.context = context;
        this.bean = bean;
    }

    public void build() {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        addChildren(view, 0, 0);
    }

    public final void addChildren(LinearLayout parent, int node, int depth) {
        ArrayList<Integer> children = bean.getMapFather2Child().get(node);
        if (children == null) {
            return;
        }
        for (final int child : children) {
            TextView item = new TextView(context);
            ArrayList<String> names = bean.getArrCombInput();
            item.setText(child < names.size() ? names.get(child) : String.valueOf(child));
            item.setPadding(INDENT * depth + 8, 12, 8, 12);
            parent.addView(item);
            if (bean.getMapFather2Child().containsKey(child)) {
                final LinearLayout branch = new LinearLayout(context);
                branch.setOrientation(LinearLayout.VERTICAL);
                branch.setVisibility(View.GONE);
                addChildren(branch, child, depth + 1);
                parent.addView(branch);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        branch.setVisibility(branch.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                });
            } else {
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.setBtnClickStatus(child);
                    }
                });
            }
        }
    }

    public View getView() {
        return view;
    }
}
