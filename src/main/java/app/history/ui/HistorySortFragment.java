/*
 * Shows every history vehicle in one list, with a select-all box and three sort buttons for
 * session, date and make. reloadSerialData and scheduleRefresh both request
 * queryAllVehiclesTaskId. When that task finishes, onTaskFinished drops "TPMS" entries where
 * supported, reapplies the last sort through applySort, and enables the controls only if records
 * remain. Sort state lives in sortType and three direction flags: a button click flips its flag
 * and re-sorts vehicles in place, while applySort re-sorts without flipping. loadRecords and
 * loadVehiclesInBackground have empty bodies here.
 */
package app.history.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import com.renvenix.x431pro.widget.panelview.SortIconView;

import app.history.adapter.HistorySelectAdapter;

import app.log.Logger;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class HistorySortFragment extends HistoryRecordBase implements View.OnClickListener {
	public static HistorySortFragment instance = null;
	public ListView vehicleListView;
	public CheckBox selectAllBox;
	public SortIconView sessionSortIcon, dateSortIcon, makeSortIcon;
	public HistorySelectAdapter adapter;

	public int orientation = Configuration.ORIENTATION_UNDEFINED;

	// 排序相关
	public int sortType = -1;
	/**
	 * These are the sortType codes that applySort switches on. sortType starts at -1, which
	 * matches none of them, so the list keeps query order until a sort button is used.
	 */
	public final int SORT_BY_SESSION = 0;
	public final int SORT_BY_DATE = 1;
	public final int SORT_BY_MAKE = 2;
	/**
	 * All three direction flags start true, and each one flips only when its button is clicked.
	 */
	public boolean sessionAscending = true, dateAscending = true,makeAscending = true;


	public HistorySortFragment(Context context) {
		super(context);
	}

	public static HistorySortFragment getInstance(Context context) {
		if (instance == null || instance.context != context) {
			instance = new HistorySortFragment(context);
		}
		return instance;
	}


	@Override
	public boolean clearHistoryRecords() {

		for (int i = 0; i < vehicles.size() && !dialogCancelled; i++) {
			if (vehicles.get(i).getSelectState() == 1) {
				String vehicleId = vehicles.get(i).getVehicleId();

				isVehicleAvailable(vehicleId);
			}

		}
		return true;

	}

	@Override
	public View createContentView() {
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.fragment_history_main_formm5, null);
		return view;
	}

	@Override
	public void loadRecords() {

	}

	// 设置控件的启用状态
	public final void setControlsEnabled(boolean enabled) {
		// Callers pass vehicles.size() > 0, so select-all and all three sort buttons are disabled
		// when the list is empty.
		selectAllBox.setEnabled(enabled);
		sessionSortIcon.setEnabled(enabled);
		dateSortIcon.setEnabled(enabled);
		makeSortIcon.setEnabled(enabled);
	}


	@Override
	public void loadVehiclesInBackground(){

	}

	// 应用当前的排序规则
	public final void applySort() {
		// Passes false so the current direction is kept, and a reload re-sorts the way the user
		// last chose.
		switch (sortType) {
			case SORT_BY_SESSION:
				sortBySession(false);
				break;
			case SORT_BY_DATE:
				sortByDate(false);
				break;
			case SORT_BY_MAKE:
				sortByMake(false);
				break;
			default:
				adapter.setVehicles(vehicles);
				break;
		}
	}

	// 更新排序图标的可见性
	public void updateSortIcons(int serialNumbersSize) {
		// With fewer than 2 dates, the date and make icons are hidden. Size 1 also puts the
		// adapter in single mode, while size 0 hides the icons without single mode.
		dateSortIcon.setVisibility(serialNumbersSize < 2 ? View.GONE : View.VISIBLE);
		makeSortIcon.setVisibility(serialNumbersSize >= 2 ? View.VISIBLE : View.GONE);
		adapter.setSingleMode(serialNumbersSize == 1);
	}

	public final void sortByMake(boolean bool) {
		sortType = SORT_BY_MAKE;

		if (bool) {
			makeAscending = !makeAscending;
		}

		// Compares display names from getShowPackageName. When makeAscending is true, the
		// comparator returns rv.compareTo(lv), so "B" sorts before "A"; when it is false, names
		// are in natural order.
		Collections.sort(vehicles, new Comparator<VehicleInfo>() {
			@Override
			public int compare(VehicleInfo lhs, VehicleInfo rhs) {
				String lv = lhs.getShowPackageName(context, true, false);
				String rv = rhs.getShowPackageName(context, true, false);

				if (makeAscending) {
					return rv.compareTo(lv);
				} else {
					return lv.compareTo(rv);
				}
			}
		});

		adapter.setVehicles(vehicles);
	}


	public final void sortBySession(boolean bool) {
		sortType = SORT_BY_SESSION;

		if (bool) {
			sessionAscending = !sessionAscending;
		}

		// Uses the same scheme as sortByMake, but the third getShowPackageName argument is true,
		// so session names are compared.
		Collections.sort(vehicles, new Comparator<VehicleInfo>() {
			@Override
			public int compare(VehicleInfo lhs, VehicleInfo rhs) {
				String lv = lhs.getShowPackageName(context, true, true);
				String rv = rhs.getShowPackageName(context, true, true);

				if (sessionAscending) {
					return rv.compareTo(lv);
				} else {
					return lv.compareTo(rv);
				}
			}
		});

		adapter.setVehicles(vehicles);
	}

	public final void sortByDate(boolean bool) {
		sortType = SORT_BY_DATE;

		if (bool) {
			dateAscending = !dateAscending;
		}

		Collections.sort(vehicles, new Comparator<VehicleInfo>() {

			@Override
			public int compare(VehicleInfo lhs, VehicleInfo rhs) {

				// Timestamps are compared with < and > rather than by subtraction, so large longs
				// cannot overflow. With dateAscending true, 200 sorts before 100. Equal times
				// return 0, and Collections.sort keeps their order.
				final long l = lhs.getTimeStamplong();
				final long r = rhs.getTimeStamplong();

				if (l > r) {
					return dateAscending ? -1 : 1;
				} else if (lhs.getTimeStamplong() < rhs.getTimeStamplong()) {
					return dateAscending ? 1 : -1;
				}

				return 0;
			}

		});

		adapter.setVehicles(vehicles);
	}


	@Override
	public void resetSelectionState() {
		// 重置选择全部的 CheckBox 状态
		selectAllBox.setChecked(false);
		if (adapter != null) {
			adapter.unselectAll();
		}
	}

	@Override
	public void setupAdapter() {
		// Each findViewById result is used without a null check, so the inflated layout must
		// contain all of these ids.
		dateSortIcon = (SortIconView) rootView.findViewById(R.id.view_sort_date);
		selectAllBox = (CheckBox) rootView.findViewById(R.id.cb_all_select);
		sessionSortIcon = (SortIconView) rootView.findViewById(R.id.view_sort_session);
		makeSortIcon = (SortIconView) rootView.findViewById(R.id.view_sort_make);

		orientation = context.getResources().getConfiguration().orientation;
		vehicleListView = (ListView) rootView.findViewById(R.id.history_list_view);
		adapter = new HistorySelectAdapter(context, null);
		adapter.setOwner(this);
		vehicleListView.setAdapter(adapter);
		// The adapter gets the current vehicles at once, so a rebuilt view shows the last loaded
		// list before any new query finishes.
		adapter.setVehicles(vehicles);


		// setChecked calls elsewhere also fire this listener, so checking or unchecking the box
		// from code selects or unselects every record.
		selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean state) {
				if (state) {
					selectAllRecords();
				} else {
					unselectAllRecords();
				}
			}
		});


		sessionSortIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each click toggles this icon's arrow and makes it the only selected icon.
				// Passing true to sortBySession flips the direction flag, so the icon and the flag
				// change together.
				sessionSortIcon.toggleOrder();
				sessionSortIcon.setSelected(true);
				dateSortIcon.setSelected(false);
				makeSortIcon.setSelected(false);
				sortBySession(true);
			}
		});

		dateSortIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dateSortIcon.toggleOrder();
				sessionSortIcon.setSelected(false);
				dateSortIcon.setSelected(true);
				makeSortIcon.setSelected(false);
				sortByDate(true);
			}
		});


		makeSortIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				makeSortIcon.toggleOrder();
				sessionSortIcon.setSelected(false);
				dateSortIcon.setSelected(false);
				makeSortIcon.setSelected(true);
				sortByMake(true);
			}
		});

		setControlsEnabled(vehicles.size() > 0);
	}

	@Override
	public void onDataRefreshed() {
		toggleEditMode();
		if (!vehicleListView.hasFocus()) {
			vehicleListView.requestFocus();
		}
		refreshSerialNumbers();
	}


	@Override
	public void onTaskFinished(int id) {
		switch (id) {
			case queryAllVehiclesTaskId:
				Logger.log("sam", "----------contoso onSuccess  查询所有返回 REQ_GET_HISTORY_DES_CODE_ALL");
				if (GDApplication.isSupportConnectorTpms()) {
					if (null != vehicles && vehicles.size() > 0) {
						Iterator<VehicleInfo> it = vehicles.iterator();
						while (it.hasNext()) {
							VehicleInfo vInfo = it.next();
							if (vInfo.getVehicleUID().equals("TPMS")) {
								it.remove();
							}

						}
					}
				}
				// The sort is reapplied after the "TPMS" removal, so the order shown matches the
				// last chosen sort.
				applySort();
				setControlsEnabled(vehicles.size() > 0);
				if(vehicles.size() != 0) {
					noRecordTip.setVisibility(View.GONE);
					break;
				}
				noRecordTip.setVisibility(View.VISIBLE);
				break;
			case loadVehiclesTaskId:
				// This branch only hands the list over; it shows the empty tip when the list is
				// empty but never hides it.
				adapter.setVehicles(vehicles);
				if(vehicles.size() != 0) {
					break;
				}
				noRecordTip.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

	}


	@Override
	public void reloadSerialData() {
		adapter.setVehicles(null);
		request(queryAllVehiclesTaskId, false);
	}


	@Override
	public void scheduleRefresh() {
		// Waits 500 ms on a separate thread before sending queryAllVehiclesTaskId; an interrupt is
		// only printed, and the message is still sent.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				request(queryAllVehiclesTaskId, false);
			}
		};
		thread.start();
	}

	@Override
	public void onReloadRequested() {
		// Both paths end with every record unselected: if the box is checked, unchecking it runs
		// the listener, which calls unselectAllRecords.
		if (!selectAllBox.isChecked()) {
			unselectAllRecords();
		} else {
			selectAllBox.setChecked(false);
		}
	}

	/** Ticks every shown record. */
	public final void selectAllRecords() {
		if (adapter != null) {
			adapter.selectAll();
		}
	}

	/** Unticks every shown record. */
	public final void unselectAllRecords() {
		if (adapter != null) {
			adapter.unselectAll();
		}
	}

	@Override
	public void prepareEditMode() {
		// Checking the box also runs its listener, which selects every record through
		// selectAllRecords.
		selectAllBox.setChecked(true);
		if (adapter != null) {
			adapter.selectAll();
		}
	}

	@Override
	public void onEditModeExited() {
		selectAllBox.setChecked(false);
		if (adapter != null) {
			adapter.unselectAll();
		}
	}


	@Override
	public boolean canEnterEditMode() {
		// Returns false for a null or empty list without touching selectMode. Otherwise it returns
		// true only when no vehicle has select state 0, and selectMode records the answer.
		if (null == vehicles || vehicles.size() <= 0) {
			return false;
		}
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
