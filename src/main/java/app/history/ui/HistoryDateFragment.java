/*
 * Shows history records in two linked lists: one list of dates with a record count for each, and
 * one list of the vehicles recorded on the selected date. loadRecords fills serialNumbers and
 * serialIndexMap from HistoryDataManager. onTaskFinished for loadRecordsTaskId then selects
 * groupIndex and reloads the vehicles. loadVehiclesInBackground fetches that date's vehicles, and
 * the loadVehiclesTaskId branch pushes dates, counts and vehicles into the two adapters.
 * groupIndex, vehicles and serialIndexMap are shared with the base class and with
 * clearHistoryRecords, which keeps the per-date counts in step with deleted records.
 */
package app.history.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.history.HistoryFragment;
import com.renvenix.x431pro.module.history.model.VehicleInfo;

import app.history.adapter.HistoryDateAdapter;
import app.history.adapter.HistoryVehicleAdapter;
import app.ui.dialog.DialogUtils;
import app.util2.AppUtils;

import app.core.client.module.history.data.HistoryDataManager;

import java.util.Iterator;
import java.util.Set;

public class HistoryDateFragment extends HistoryRecordBase implements View.OnClickListener {
	public static HistoryDateFragment instance = null;
	public HistoryDateAdapter dateAdapter;
	public HistoryVehicleAdapter vehicleAdapter;
	public ListView dateListView;
	public ListView vehicleListView;
	/**
	 * Holds the orientation seen at the last setupAdapter; onConfigurationChanged rebuilds both
	 * lists only when the new orientation differs from it.
	 */
	public int orientation = Configuration.ORIENTATION_UNDEFINED;
	public boolean dateLoaded;

	public HistoryDateFragment(Context context) {
		super(context);
	}

	/**
	 * Later calls with the same context return the existing instance; a new context, such as a
	 * recreated screen's, gets a new instance bound to it.
	 */
	public static HistoryDateFragment getInstance(Context context) {
		if (instance == null || instance.context != context) {
			instance = new HistoryDateFragment(context);
		}
		return instance;
	}


	@Override
	public boolean clearHistoryRecords() {

		// The loop stops as soon as dialogCancelled is set, and counts already lowered by earlier
		// iterations stay lowered.
		for (int i = 0; i < vehicles.size() && !dialogCancelled; i++) {
			if (vehicles.get(i).getSelectState() == 1) {
				String vehicleId = vehicles.get(i).getVehicleId();

				// Only vehicles that isVehicleAvailable reports true for change the date counts;
				// other selected vehicles are skipped.
				boolean isAvailable = isVehicleAvailable(vehicleId);
				if (isAvailable) {
					// Each available selected vehicle lowers the count of the date at groupIndex by
					// one; at zero the date is dropped from both the map and the list, e.g. count 1
					// becomes 0 and the date disappears.
					int cur = serialIndexMap.get(serialNumbers.get(groupIndex));
					cur--;
					if (cur == 0) {
						serialIndexMap.remove(serialNumbers.get(groupIndex));
						serialNumbers.remove(groupIndex);
					} else {
						serialIndexMap.put(serialNumbers.get(groupIndex), cur);
					}
				}
			}

		}
		return true;

	}

	@Override
	public View createContentView() {
		LayoutInflater inflater = activity.getLayoutInflater();
		int layoutId;
		// Two AppUtils checks are tested in order, and the first one that matches picks the
		// layout; if neither matches, the default history layout is used.
		if (AppUtils.isAudatexNew(context)) {
			layoutId = R.layout.fragment_history_main_foraudatexnew;
		} else if (AppUtils.isHdPro(context)) {
			layoutId = R.layout.fragment_history_main_hdpro;
		} else {
			layoutId = R.layout.fragment_history_main;
		}

		return inflater.inflate(layoutId, null);
	}

	@Override
	public void loadRecords() {
		// serialIndexMap is replaced by the manager's map, so serialNumbers is rebuilt from its
		// keys in that map's iteration order.
		serialNumbers.clear();
		serialIndexMap.clear();
		serialIndexMap = HistoryDataManager.getInstance(context).getRecordCountMap(serialNo);
		// Arms the one-time TPMS count correction in loadVehiclesInBackground for this load.
		dateLoaded = true;
		Set<String> dateSet = serialIndexMap.keySet();
		if (dateSet != null) {
			Iterator<String> iter = dateSet.iterator();
			while (iter.hasNext()) {
				serialNumbers.add(iter.next());
			}
		}
	}

	@Override
	public void loadVehiclesInBackground(){
		// Clamps groupIndex to the last date after dates were removed, e.g. 3 dates with
		// groupIndex 3 gives groupIndex 2. With no dates left, groupIndex resets to 0 and the
		// vehicle list is cleared.
		if (serialNumbers.size() <= groupIndex) {
			groupIndex = serialNumbers.size() - 1;
			if (-1 == groupIndex) {
				groupIndex = 0;
				vehicles.clear();
				return;
			} else {
				dateAdapter.setSelection(groupIndex);
			}
		}
		// After the clamp above, groupIndex is at least 0 here, so the selected date's vehicles
		// are always fetched.
		if (-1 != groupIndex) {
			vehicles = HistoryDataManager.getInstance(context).getVehicles(serialNumbers.get(groupIndex), serialNo, true);
		}

		// With no vehicles the method returns before dateLoaded is cleared, so the correction
		// stays armed for the next vehicle load.
		if (GDApplication.isSupportConnectorTpms()) {
			if (null == vehicles || vehicles.size() <= 0) {
				return;
			}
			// Removes every vehicle whose UID is "TPMS" and counts them. Only on the first load
			// after loadRecords is that count taken off the date's record count: for example, 5
			// with 2 removed gives 3, and reaching 0 drops the date.
			Iterator<VehicleInfo> it = vehicles.iterator();
			int tpmsCount = 0;
			while (it.hasNext()) {
				VehicleInfo vInfo = it.next();
				if (vInfo.getVehicleUID().equals("TPMS")) {
					it.remove();
					tpmsCount++;
				}

			}
			if (dateLoaded) {
				dateLoaded = false;
				int cur = serialIndexMap.get(serialNumbers.get(groupIndex));
				cur = cur - tpmsCount;
				if (cur == 0) {
					serialIndexMap.remove(serialNumbers.get(groupIndex));
					serialNumbers.remove(groupIndex);
				} else {
					serialIndexMap.put(serialNumbers.get(groupIndex), cur);
				}
			}
		}
	}

	@Override
	public void resetSelectionState() {
		if (vehicleAdapter != null) {
			vehicleAdapter.unselectAll();
		}
	}

	@Override
	public void setupAdapter() {
		orientation = context.getResources().getConfiguration().orientation;
		dateListView = (ListView) rootView.findViewById(R.id.history_date_list);
		dateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Tapping the date that is already selected does nothing, so the list is not
				// reloaded needlessly.
				if (groupIndex == position) {
					return;
				}
				groupIndex = position;
				dateAdapter.setSelection(groupIndex);
				dateAdapter.notifyDataSetChanged();
				// The loading dialog is shown before reloadVehicles so it covers the background
				// fetch whose result arrives as loadVehiclesTaskId.
				DialogUtils.showLoadingDialog(context, context.getString(R.string.refresh_txt));
				reloadVehicles();
				// A vehicle highlight from the previous date is cleared, because its position no
				// longer refers to the same record.
				if (selectedPosition != -1) {
					selectedPosition = -1;
					vehicleAdapter.setSelection(selectedPosition);
				}
			}
		});
		dateAdapter = new HistoryDateAdapter(context, null);
		dateListView.setAdapter(dateAdapter);

		vehicleListView = (ListView) rootView.findViewById(R.id.history_list_view);
		vehicleAdapter = new HistoryVehicleAdapter(context, null);
		vehicleAdapter.setOwner(this);
		vehicleListView.setAdapter(vehicleAdapter);
		// Dates and counts are handed to the date adapter only when vehicles are already loaded,
		// as on a rebuild after rotation; on first setup both adapters start empty.
		if (null != vehicles && vehicles.size() > 0) {
			dateAdapter.setSerialNumbers(serialNumbers);
			dateAdapter.setCountMap(serialIndexMap);
			dateAdapter.notifyDataSetChanged();
		}
		if (groupIndex != -1) {
			dateAdapter.setSelection(groupIndex);
		}
		vehicleAdapter.setVehicles(vehicles);
		vehicleAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDataRefreshed() {
		toggleEditMode();
		if (!dateListView.hasFocus()) {
			dateListView.requestFocus();
		}
		refreshSerialNumbers();
		hideProgress();
	}


	@Override
	public void onTaskFinished(int id) {
		switch (id) {
		case loadRecordsTaskId:
			try {
				// With no dates left, delete and select are disabled, the empty tip is shown,
				// stale vehicles are cleared and the loading dialog is closed.
				if (serialNumbers.size() == 0) {
					fragment.resetBottomRightEnableByText(bottomLayout,
							context.getString(R.string.btn_del),false);
					fragment.resetBottomRightEnableByText(bottomLayout,
							context.getString(R.string.common_select),false);
					noRecordTip.setVisibility(View.VISIBLE);
					if(vehicles.size()!=0) {
						vehicles.clear();
						vehicleAdapter.setVehicles(vehicles);
						vehicleAdapter.notifyDataSetChanged();
					}
					DialogUtils.dismissLoadingDialog(context);
				} else {
					noRecordTip.setVisibility(View.GONE);
					fragment.resetBottomRightEnableByText(bottomLayout,
							context.getString(R.string.btn_del),true);
					// Otherwise the current date is reselected and its vehicles are reloaded; the
					// lists are filled later in the loadVehiclesTaskId branch.
					if (groupIndex != -1) {
						if (fragment instanceof HistoryFragment) {
							showRefreshHintIfEmpty();
						}
						dateAdapter.setSelection(groupIndex);
						reloadVehicles();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case loadVehiclesTaskId:
			dateAdapter.setSerialNumbers(serialNumbers);
			dateAdapter.setCountMap(serialIndexMap);
			dateAdapter.notifyDataSetChanged();
			vehicleAdapter.setVehicles(vehicles);
			vehicleAdapter.notifyDataSetChanged();
			// Shows the empty tip when the selected date has no vehicles; this branch never hides
			// the tip.
			if (vehicles.size() == 0) {
				noRecordTip.setVisibility(View.VISIBLE);
			}
			if (AppUtils.isHdPro(context)) {
				dateListView.setBackgroundResource(R.drawable.dashed_border_black);
			}
			break;
		case clearRecordsTaskId:
			dateAdapter.setSerialNumbers(serialNumbers);
			dateAdapter.setCountMap(serialIndexMap);
			dateAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}

	@Override
	public void reloadSerialData() {
		// Empties both lists right away so old data is not shown while loadRecordsTaskId is
		// handled.
		dateAdapter.setSerialNumbers(null);
		dateAdapter.setCountMap(null);
		dateAdapter.notifyDataSetChanged();
		vehicleAdapter.setVehicles(null);
		vehicleAdapter.notifyDataSetChanged();
		request(loadRecordsTaskId, false);
	}

	@Override
	public void prepareEditMode() {
		if (vehicleAdapter != null) {
			vehicleAdapter.selectAll();
		}
	}

	@Override
	public void onEditModeExited() {
		if (vehicleAdapter != null) {
			vehicleAdapter.unselectAll();
		}
	}

	/** A reload resets the selection of the shown vehicles. */
	@Override
	public void onReloadRequested() {
		resetSelectionState();
	}

	public void onHintRequested() {
		// 提供特定的提示信息给用户
		showRefreshHintIfEmpty();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// 处理屏幕方向变化或其他配置变化
		if (orientation != newConfig.orientation) {
			setupAdapter();
		}
	}

	public void showRefreshHintIfEmpty() {
		// 如果车辆列表为空且序列号不为空
		if (vehicles == null || vehicles.size() != 0 || serialNumbers == null || serialNumbers.size() <= 0) {
			return;
		}
		DialogUtils.showLoadingDialog(context, context.getString(R.string.refresh_txt));
	}

	@Override
	public boolean canEnterEditMode() {
		// Returns true only when no vehicle has select state 0, so an empty list also gives true;
		// selectMode is set to the same answer.
		for (int i = 0; i < vehicles.size(); i++) {
			int mSelectState = vehicles.get(i).getSelectState();
			if (mSelectState == 0) {
				selectMode = false;
				return false;
			}
		}
		selectMode = true;
		return true;
	}
}
