/*
 * Shows the vehicle software installed for the device's serial number in a grid and lets the user
 * start one or delete several. loadIcons reads the list on a worker thread and hands it to the
 * adapter on the UI thread; it runs at creation and again after a deletion. Of the bottom buttons,
 * select enters edit mode, cancel unchecks the items and leaves it, and delete removes the checked
 * items on another thread and then reloads. selectedItems mirrors the adapter's checked items, and
 * the delete button is enabled only while it is non-empty.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import java.util.ArrayList;
import java.util.List;

import app.caricon.CarIconAdapter;
import app.core.common.prefs.PreferenceHelper;
import app.core.pro.util.brand.BrandResolver;
import app.ui.dialog.DialogUtils;
import app.util2.AppUtils;
import app.util2.soft.SoftItem;

/**
 * The car icons of every vehicle software installed for the device: a click starts the
 * software; in edit mode ("select" at the bottom) icons are checked and the checked ones deleted.
 */
public class CarIconFragmentForAll extends BaseFragment implements CarIconAdapter.ItemListener {
    /**
     * These are the bottom button indexes, in the order given to resetBottomRightMenu: select,
     * delete, cancel.
     */
    private static final int BUTTON_SELECT = 0;
    private static final int BUTTON_DELETE = 1;
    private static final int BUTTON_CANCEL = 2;

    public GridView gridView;
    public CarIconAdapter adapter;
    public String serialNo;
    /** The icons checked in edit mode. */
    public final List<SoftItem> selectedItems = new ArrayList<>();

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_grid_diagnose_viewpage, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read once, this serial number is used for loading, starting and deleting software.
        serialNo = PreferenceHelper.getInstance(mContext).getString("serialNo");
        gridView = (GridView) mContentView.findViewById(R.id.gridview);
        adapter = new CarIconAdapter(mContext);
        adapter.setFragment(this);
        adapter.setClickListener(this);
        gridView.setAdapter(adapter);
        resetBottomRightMenu(R.string.common_select, R.string.btn_del, R.string.cancel);
        // The screen starts outside edit mode, with only the select button visible.
        setEditMode(false);
        loadIcons();
    }

    /** Reads the installed software off the main thread and shows it. */
    public void loadIcons() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The third argument is true when AppUtils does not report the device as offline.
                final List<SoftItem> items = BrandResolver.getInstance(mContext)
                        .loadZenlaNo(BrandResolver.defaultSoftType, serialNo, !AppUtils.isOffline(mContext));
                // The worker can finish after the fragment has left its activity; the result is
                // then dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The new list replaces the items, so the previous selection is cleared to
                        // match it.
                        selectedItems.clear();
                        adapter.onListUpdated(items, "");
                        // Closes the loading dialog that deleteSelected shows; the call is also
                        // made after the first load.
                        DialogUtils.dismissLoading(mContext);
                    }
                });
            }
        }, "car-icons-all").start();
    }

    /** The adapter's list after a change of the checks: the checked ones are the selection. */
    public void refreshSelectedItems(List<SoftItem> items) {
        selectedItems.clear();
        if (items != null) {
            for (SoftItem item : items) {
                if (item.isChecked()) {
                    selectedItems.add(item);
                }
            }
        }
        // For example, checking two icons leaves delete enabled, and unchecking both disables it
        // again.
        resetBottomRightEnable(BUTTON_DELETE, !selectedItems.isEmpty());
    }

    public void setEditMode(boolean edit) {
        adapter.setEditMode(edit);
        resetBottomRightVisibility(BUTTON_SELECT, !edit);
        resetBottomRightVisibility(BUTTON_DELETE, edit);
        resetBottomRightVisibility(BUTTON_CANCEL, edit);
        // Each mode change starts with delete disabled until an item is checked.
        resetBottomRightEnable(BUTTON_DELETE, false);
    }

    @Override
    public void onItemClick(int position) {
        List<SoftItem> items = adapter.getItems();
        // Positions outside the adapter's current list are ignored.
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        SoftItem item = items.get(position);
        // Edit mode is read straight from the adapter, which setEditMode keeps in step.
        if (adapter.editMode) {
            item.setChecked(!item.isChecked());
            adapter.notifyDataSetChanged();
            refreshSelectedItems(items);
        } else {
            AppUtils.startSoftware(getActivity(), serialNo, item.getSoftPackageId());
        }
    }

    @Override
    public void rightBottomClickEvent(int index, View view) {
        super.rightBottomClickEvent(index, view);
        switch (index) {
            case BUTTON_SELECT:
                setEditMode(true);
                break;
            case BUTTON_DELETE:
                deleteSelected();
                break;
            case BUTTON_CANCEL:
                // The items are unchecked so they do not appear checked the next time edit mode
                // opens.
                for (SoftItem item : selectedItems) {
                    item.setChecked(false);
                }
                selectedItems.clear();
                setEditMode(false);
                break;
            default:
                break;
        }
    }

    /** Removes the checked software from the device, then shows the icons again. */
    public void deleteSelected() {
        // The copy is taken first because loadIcons clears selectedItems on the UI thread while
        // the deletions may still be running.
        final List<SoftItem> doomed = new ArrayList<>(selectedItems);
        DialogUtils.showLoading(mContext, getString(R.string.delete_now));
        setEditMode(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (SoftItem item : doomed) {
                    BrandResolver.getInstance(mContext).deleteSoftItem(serialNo, item.getSoftPackageId());
                }
                // Reloading runs loadIcons on its own thread, and that reload dismisses the
                // loading dialog.
                loadIcons();
            }
        }, "car-icons-delete").start();
    }

    @Override
    public String getFragmentTitle() {
        // The title is read through the application context rather than the fragment's context.
        return GDApplication.getAppContext().getString(R.string.ui_title_all_software);
    }
}
