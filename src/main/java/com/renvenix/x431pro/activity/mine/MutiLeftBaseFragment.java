package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import java.util.List;

import app.core.common.prefs.PreferenceHelper;
import app.mine.menu.MenuProvider;
import app.mine.model.MenuItem;
import lib.core.app.ui.menu.adapter.MenuAdapter;

/**
 * Base of the left-hand menus of the two-pane screens (settings, reports, about). A subclass
 * names its items (getMenuItems) and its adapter (createAdapter) and opens a page for each
 * clicked item id (onMenuItemClick, after this class has marked the item selected).
 */
public abstract class MutiLeftBaseFragment extends BaseFragment implements MenuAdapter.OnItemClickListener {
    public RecyclerView menuView;
    public MenuAdapter menuAdapter;
    public final VciTipHelper tipHelper = new VciTipHelper();

    public abstract List<MenuItem> getMenuItems();

    public MenuAdapter createAdapter() {
        return new MenuAdapter(mContext, getMenuItems());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_muti_left, container, false);
        mContentView = view;
        menuView = (RecyclerView) view.findViewById(R.id.rv_menu);
        menuView.setLayoutManager(new LinearLayoutManager(mContext));
        menuAdapter = createAdapter();
        menuAdapter.setMenuListener(this);
        menuView.setAdapter(menuAdapter);
        return view;
    }

    /** Builds the items again, e.g. after the login state or a tip changed. */
    public void refreshMenu() {
        if (menuAdapter != null) {
            menuAdapter.setItems(getMenuItems());
        }
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
        if (menuAdapter != null) {
            menuAdapter.setSelectedItem(item.getItemId());
        }
    }

    /**
     * The connector entry's tip: pending while no connector serial number is stored, so the
     * user is led to set one up.
     */
    public class VciTipHelper {
        public boolean hasTip() {
            return mContext != null && TextUtils.isEmpty(PreferenceHelper.getInstance(mContext).getString("serialNo"));
        }

        public void clearTip() {
            MenuProvider.setShowVciTip(false);
            refreshMenu();
        }
    }
}
