/*
 * Shows stored diagnostic history in two tabbed pages next to a vehicle grid: a date page that
 * groups records by serial number with expandable time entries, and a make page that lists vehicle
 * makes alphabetically. Taps on either page set the shared selection state (selectedGroup,
 * selectedChild, selectedMake, pendingSerialNo) and call request with a task id, and
 * onTaskFinished reacts to each id by feeding the inherited vehicles list into the grid adapter. A
 * loadRecordsTaskId result chains into loadVehiclesTaskId, and currentPage decides whether loaded
 * vehicles go straight to the grid or through the make filter. setupAdapter builds the tab strip,
 * pages and adapters that the other methods use, so it has to run first. When the connector
 * supports TPMS, entries whose vehicle UID is "TPMS" are stripped and the per-serial record count
 * is adjusted once after each loadRecords.
 */
package app.history.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import com.renvenix.x431pro.widget.PagerSlidingTabStripMatco;

import app.util2.StringUtils;
import app.core.client.module.history.data.HistoryDataManager;
import app.history.adapter.AlphabetIndexAdapter;
import app.history.adapter.DateListAdapter;
import app.history.adapter.HistoryPagerAdapter;
import app.history.adapter.VehicleHistoryAdapter;
import diag.history.report.SectionInfo;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.diagnose.session.DiagnoseSession;
import app.ui.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * History record fragment
 */
public class HistoryFragment2 extends HistoryRecordBase implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * The single shared fragment, handed out by getInstance and replaced by obtainInstance
     * whenever a different Context is passed.
     */
    private static HistoryFragment2 instance = null;

    private PagerSlidingTabStripMatco tabStrip;
    private ViewPager viewPager = null;
    private ArrayList<View> pageViews = new ArrayList<View>();
    private HistoryPagerAdapter pagerAdapter = null;
    private GridView historyGrid;
    private ExpandableListView groupList;
    private DateListAdapter groupAdapter;
    private AlphabetIndexAdapter makeAdapter;
    private VehicleHistoryAdapter historyAdapter;
    private ListView makeListView;
    /**
     * Index of the date group whose vehicles are currently loaded; a child click compares against
     * it to choose between filtering in place and loading another group.
     */
    private int selectedGroup = 0;
    /**
     * 0 for the date page, 1 for the make page; set in onPageSelected and read when
     * loadVehiclesTaskId finishes.
     */
    private int currentPage = 0;
    /**
     * Armed by loadRecords so that the next TPMS strip, in loadVehiclesInBackground or
     * refreshMakeList, corrects serialIndexMap exactly once.
     */
    private boolean tpmsRemovePending;
    /**
     * Holds the make as searched, with Mercedes stored as "BENZ"; an empty string means no make is
     * chosen.
     */
    private String selectedMake = "";

    /** Shows the loading dialog while the vehicles are fetched. */
    private void showProgress() {
        // The dialog is closed again by DialogUtils.dismissProgress in the matching onTaskFinished
        // case.
        DialogUtils.showLoadingDialog(context, context.getString(R.string.refresh_txt));
    }

    /** Fetches the vehicles of the selected group (loadVehiclesInBackground loads them). */
    private void requestVehicles() {
        request(loadVehiclesTaskId, false);
    }

    public static HistoryFragment2 getInstance() {
        return instance;
    }

    /**
     * Created anew when the context changes (e.g. a recreated screen). getInstance returns null
     * until this has run.
     */
    public static HistoryFragment2 obtainInstance(Context context) {
        // Compares by identity, so any other Context object, such as one from a recreated screen,
        // yields a fresh fragment with no adapters or selections.
        if (instance == null || instance.context != context) {
            instance = new HistoryFragment2(context);
        }
        return instance;
    }

    public HistoryFragment2(Context context) {
        super(context);
    }

    /**
     * The third argument is the layout weight and -1 is MATCH_PARENT height. In normal mode the
     * index takes 6 of 31 width shares (about 19%) beside a grid of 25; in compact mode it takes
     * 12 of 37 (about 32%).
     */
    private LinearLayout.LayoutParams indexParams = new LinearLayout.LayoutParams(0, -1, 6);
    private LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(0, -1, 25);
    private LinearLayout.LayoutParams indexParamsCompact = new LinearLayout.LayoutParams(0, -1, 12);
    private LinearLayout.LayoutParams gridParamsCompact = new LinearLayout.LayoutParams(0, -1, 25);

    public void setCompactMode(boolean compactScreen){
        View indexLayout = rootView.findViewById(R.id.view_index_bg);
        View gridLayout = rootView.findViewById(R.id.history_gridview);
        // Does nothing unless both views are present in rootView.
        if(indexLayout != null && gridLayout != null){
            indexLayout.setLayoutParams(compactScreen ? indexParamsCompact : indexParams);
            gridLayout.setLayoutParams(compactScreen ? gridParamsCompact : gridParams);
        }
    }

    /**
     * Remove TPMS vehicles when the connector supports TPMS.
     */
    public final void removeTpmsVehicles(){
        // Used after searchVehiclesTaskId. Unlike the strips in refreshMakeList and
        // loadVehiclesInBackground, it leaves serialIndexMap untouched.
        if (GDApplication.isSupportConnectorTpms()) {
            if (vehicles != null && vehicles.size() > 0) {
                // Removes through the iterator so the list can shrink while it is being walked.
                Iterator<VehicleInfo> it = vehicles.iterator();
                while (it.hasNext()) {
                    VehicleInfo info = it.next();
                    if (info.getVehicleUID().equals("TPMS")) {
                        it.remove();
                    }
                }
            }
        }
    }
    public final void initPagerViews() {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Builds a new list on each call, with page 0 as the date ExpandableListView and page 1 as
        // the make ListView, matching the order of the two tab titles.
        pageViews = new ArrayList<View>();
        pageViews.add(inflater.inflate(R.layout.item_history_date_list, null));
        pageViews.add(inflater.inflate(R.layout.item_history_make_list, null));
        pagerAdapter = new HistoryPagerAdapter(pageViews, activity.getString(R.string.onekeyfeedback_car_date), activity.getString(R.string.car_make));
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.selectTab(0);
        // The date adapter starts with the serialNumbers held at this moment; later loads replace
        // them through setData.
        groupAdapter = new DateListAdapter(context, serialNumbers);        
        // The casts rely on each inflated layout having the list view itself as its root.
        groupList = (ExpandableListView) pageViews.get(0);
        groupAdapter.setListView(groupList);
        groupList.setGroupIndicator(null);
        groupList.setAdapter(groupAdapter);
     
        groupList.setOnChildClickListener(childClickListener);
        groupList.setOnGroupClickListener(groupClickListener);

        makeAdapter = new AlphabetIndexAdapter(context);
        makeListView = (ListView) pageViews.get(1);


		// Background colour and two-pixel themed dividers are applied to both lists only for the
		// throttle or tab-style themes.
		if (!GDApplication.isThrottle() && !GDApplication.isTabStyleTheme()) {
			GDApplication.isPadStyle();
		} else {
			groupList.setBackgroundColor(AppUtils.getAttrColor(context, R.attr.ai_left_bg_color));
			groupList.setDivider(context.getResources().getDrawable(AppUtils.getAttrResId(context, R.attr.setting_item_divider)));
			groupList.setDividerHeight(2);
			makeListView.setBackgroundColor(AppUtils.getAttrColor(context, R.attr.ai_left_bg_color));
			makeListView.setDivider(context.getResources().getDrawable(AppUtils.getAttrResId(context, R.attr.setting_item_divider)));
			makeListView.setDividerHeight(2);
		}
        makeListView.setAdapter(makeAdapter);

        makeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns at once when StringUtils.isFastClick(300L, ...) reports a repeated tap.
                if(StringUtils.isFastClick(300L,20482)) return;
                String item = (String) makeAdapter.getItem(position);
                // The list shows "MERCEDES" because refreshMakeList renames BENZ, so the name is
                // mapped back to the stored UID before searching.
                if("MERCEDES".equalsIgnoreCase(item)){
                    item = "BENZ";
                }
                // Tapping the make that is already selected does not start another search.
                if(!item.equals(selectedMake)) {
                    selectedMake = item;
                    makeAdapter.setSelectedPosition(position);
                    showProgress();
                    request(searchVehiclesTaskId, false);
                }
            }
        });
    }

    private String selectedChild;

    /**
     * Holds the highlighted [group, child] pair, where -1 means nothing is highlighted; only the
     * group slot is checked when a group is clicked.
     */
    private int[] groupListSelection = new int []{ -1, -1 };

    ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
            // Tapping the highlighted group again only clears the highlight. Tapping another group
            // highlights it, drops the time filter and loads that serial's vehicles.
            if (groupListSelection[0] == groupPosition) {
                groupListSelection[0] = -1;
                groupListSelection[1] = -1;
                groupAdapter.setSelection(-1, -1);
            } else {
                selectedGroup = groupPosition;
                groupListSelection[0] = groupPosition;
                groupListSelection[1] = -1;
                groupAdapter.setSelection(groupPosition, -1);
                selectedChild = "";

                showProgress();

                // The group title is the serial number that loadVehiclesInBackground uses as
                // pendingSerialNo.
                pendingSerialNo = ((SectionInfo) groupAdapter.getGroup(selectedGroup)).getTitle();
                requestVehicles();
            }
            // Cleared in both branches so that the next child tap is never mistaken for a repeat.
            selectedVehicle = "";
            // Returning true consumes the click, so ExpandableListView does not apply its own
            // expand or collapse toggle.
            return true;
        }
    };

    String selectedVehicle = "";
    ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
            if(StringUtils.isFastClick(300L,20481)) return false;
            String vehicle = (String) groupAdapter.getChild(groupPosition, childPosition);
            // A repeated tap on the same time entry is ignored.
            if (selectedVehicle.equals(vehicle)) {
                return false;
            }
            selectedVehicle = vehicle;
            groupAdapter.setSelection(groupPosition, childPosition);

            pendingSerialNo = ((SectionInfo) groupAdapter.getGroup(groupPosition)).getTitle();
            selectedChild = (String) groupAdapter.getChild(groupPosition, childPosition);
            // If the child belongs to the loaded group, the grid is filtered by the time string
            // without reloading. Otherwise the group is loaded first, and the loadVehiclesTaskId
            // case applies selectedChild as the filter.
            if (selectedGroup == groupPosition) {
                resetSelectionState();
                historyAdapter.filterByTime(selectedChild);
            } else {
                showProgress();
                selectedGroup = groupPosition;
                requestVehicles();
            }
            return false;
        }
    };

    /**
     * makeNames holds unique display names. makeVehicles holds the first vehicle seen for each
     * name, in the order found.
     */
    private ArrayList<String> makeNames = new ArrayList<String>();
    private ArrayList<VehicleInfo> makeVehicles = new ArrayList<VehicleInfo>();
    public final void refreshMakeList() {
        makeNames.clear();
        makeVehicles.clear();
        String lastName = "";
        // Example: UIDs [BENZ, BENZ, AUDI, TPMS, ""] give MERCEDES (added), MERCEDES (equals
        // lastName, skipped), AUDI (added), TPMS (excluded) and "" (empty, skipped). That leaves
        // [MERCEDES, AUDI], which sorts to [AUDI, MERCEDES].
        for (VehicleInfo info : vehicles) {
            String name = info.getVehicleUID();
            if ("BENZ".equalsIgnoreCase(name) ) {
                name = "MERCEDES";
            }
            // The lastName test skips adjacent repeats cheaply, and contains catches repeats that
            // are not adjacent.
            if (!TextUtils.isEmpty(name) && !name.equals(lastName) && !makeNames.contains(name)) {
                if (!"TPMS".equals(name)) {
                    makeNames.add(name);
                    makeVehicles.add(info);
                    lastName = name;
                }

            }
        }

		// TPMS entries are removed from vehicles only after the make list is built; the list
		// already leaves them out by name.
		if (GDApplication.isSupportConnectorTpms()) {
			if (vehicles != null && vehicles.size() > 0) {
				Iterator<VehicleInfo> it = vehicles.iterator();
				int count = 0;
				while (it.hasNext()) {
					VehicleInfo info = it.next();
					if (info.getVehicleUID().equals("TPMS")) {
						it.remove();
						count++;
					}
				}
				if(tpmsRemovePending){
					tpmsRemovePending = false;
					// Example: a count of 5 for the current serial with 2 TPMS entries removed
					// stores 3. A count of 2 with 2 removed gives 0, so the serial is dropped from
					// both the map and serialNumbers.
					int num = serialIndexMap.get(serialNumbers.get(groupIndex)).intValue() - count;
					if(num == 0){
						serialIndexMap.remove(serialNumbers.get(groupIndex));
						serialNumbers.remove(groupIndex);
					}else{
						serialIndexMap.put(serialNumbers.get(groupIndex), num);
					}
				}
			}
		}

        // Uses String natural order, which is case-sensitive.
        Collections.sort(makeNames);
        makeAdapter.setItems(makeNames);
        makeAdapter.setVehicles(makeVehicles);
    }

    @Override
    public View createContentView() {
        return activity.getLayoutInflater().inflate(R.layout.fragment_history_main_formatco, null);
    }
    
    @Override
    public void onSerialNumberSelected(String serialNo) {
        // Clearing pendingSerialNo makes the next loadRecordsTaskId result fall back to group 0.
        pendingSerialNo = "";
        selectedChild = "";
        groupAdapter.resetSelection();

        groupList.clearChoices();

		reloadSerialData();
    }
    
    @Override
    public void setupAdapter() {
        tabStrip = (PagerSlidingTabStripMatco) rootView.findViewById(R.id.card_tabs);
        tabStrip.setShouldExpand(true);
        tabStrip.setOnPageChangeListener(this);
        tabStrip.setIsdividerPaddingShow(false);
        // The tab strip's indicator colour, height, text size and padding are set here; the theme
        // branches below may override them.
        tabStrip.selectTab(0);

        tabStrip.setIndicatorColor(AppUtils.getAttrColor(context, R.attr.matco_text_color));
		tabStrip.setIndicatorHeight(5);
        
		tabStrip.setTextSizeAndPadding(NetworkUtils.getDimensionPixel(context, R.dimen.sp_18), NetworkUtils.getDimensionPixel(context, R.dimen.tab_item_padding));

		// Tab-style themes use style 1 with white selected text. Pad style uses style 2 with a
		// dark one-pixel indicator. Anything else only gets the theme's text colour.
		if (GDApplication.isThrottle() || GDApplication.isTabStyleTheme()) {
			tabStrip.setStyle(1);
			tabStrip.setTextColor(this.context.getResources().getColor(com.iwall.cybersdk.R.color.white));
			tabStrip.setTextNotSelectColor(AppUtils.getAttrColor(context, R.attr.diagnoseMainTextColor));
			tabStrip.setTabBackground(AppUtils.getAttrResId(context, R.attr.tab_item_bg_color));
		}else if (GDApplication.isPadStyle()) {
            tabStrip.setStyle(2);
            tabStrip.setTextColor(this.context.getResources().getColor(com.iwall.cybersdk.R.color.white));
            tabStrip.setTextNotSelectColor(AppUtils.getAttrColor(context, R.attr.diagnoseMainTextColor));
            tabStrip.setIndicatorColor(this.context.getResources().getColor(R.color.color_242424));
            tabStrip.setIndicatorHeight(1);
        }else{
			tabStrip.setTextColor(AppUtils.getAttrColor(context, R.attr.matco_text_color));
		}


        // Re-applies text size and side padding separately after the style-specific settings.
        if(context != null) {
            tabStrip.setTextSize(NetworkUtils.getDimensionPixel(context, R.dimen.sp_18));
            tabStrip.setTabPaddingLeftRight(NetworkUtils.getDimensionPixel(context, R.dimen.tab_item_padding));
        }
        
        // Has to come after tabStrip is assigned, because initPagerViews binds the strip to the
        // pager.
        initPagerViews();
        //History grid
        historyAdapter = new VehicleHistoryAdapter(context, null);
        historyAdapter.setCallback(HistoryFragment2.this);
        
        historyGrid = (GridView) rootView.findViewById(R.id.history_gridview);


        historyGrid.setAdapter(historyAdapter);
        historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        
        historyAdapter.setVehicles(vehicles);
        historyAdapter.notifyDataSetChanged();




		// Pad-style colours are set first. The custom-theme block after it recolours the same
		// title and text views, so its values win when both apply.
		if (GDApplication.isPadStyle()) {
			rootView.findViewById(R.id.history_title).setBackgroundColor(context.getResources().getColor(R.color.padx_main_center_bg));
			((ImageView) rootView.findViewById(R.id.image_no_record)).setImageResource(R.drawable.no_record_tip);
			rootView.findViewById(R.id.view_index_bg).setBackgroundColor(context.getResources().getColor(R.color.color_242424));
			((TextView) rootView.findViewById(R.id.tv_device_num)).setTextColor(this.context.getResources().getColor(com.iwall.cybersdk.R.color.white));
			((TextView) rootView.findViewById(R.id.tv_history_serial_number_title)).setTextColor(this.context.getResources().getColor(com.iwall.cybersdk.R.color.white));

		}

		if(AppUtils.isCustomTheme(context)) {
			rootView.findViewById(R.id.history_title).setBackgroundColor(AppUtils.getAttrColor(context, R.attr.diagnoseSubTitleBackground));
			((TextView)rootView.findViewById(R.id.tv_device_num)).setTextColor(context.getResources().getColor(R.color.successful_installation));
			((TextView)rootView.findViewById(R.id.tv_history_serial_number_title)).setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
			((TextView)rootView.findViewById(R.id.tv_spinner_serialNo)).setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
			((TextView)rootView.findViewById(R.id.tv_spinner_serialNo)).setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
		
    }
    
    public void onShow() {
        // Each requestFocus may take focus in turn, so the date list, requested last, ends up with
        // it when it is focusable.
        historyGrid.requestFocus();
        makeListView.requestFocus();
        groupList.requestFocus();
        // In a remote session the make choice is cleared and its highlight removed.
        if(DiagnoseSession.getInstance().isRemoteEnabled()){
            //Clear make
            selectedMake = "";
            makeAdapter.setSelectedPosition(-1);
        }
        // Re-binds the existing make names without rebuilding them from vehicles.
        makeAdapter.setItems(makeNames);
        fragment.setEnableMultitasking(true);
        resetBottomButtons();
        AppUtils.updateTitleBar(context);
        scheduleRefresh();

    }

    @Override
    public void loadRecords() {
        // Loads the serial-number groups for the inherited serialNo and arms the one-time TPMS
        // count correction.
        serialNumbers = HistoryDataManager.getInstance(context).getSerialNumbers(serialNo);
        tpmsRemovePending = true;

    }

    @Override
    public void loadVehiclesInBackground() {
        // Fetches the vehicles for the group in pendingSerialNo within serialNo, then applies the
        // same TPMS strip and count correction as refreshMakeList. Whichever of the two runs first
        // after loadRecords consumes the flag.
        vehicles = HistoryDataManager.getInstance(context).getVehicles(pendingSerialNo, serialNo, false);
        if (GDApplication.isSupportConnectorTpms()) {
            if (vehicles != null && vehicles.size() > 0) {
                Iterator<VehicleInfo> it = vehicles.iterator();
				int count = 0;
                while (it.hasNext()) {
                    VehicleInfo info = it.next();
                    if (info.getVehicleUID().equals("TPMS")) {
                        it.remove();
						count++;
                    }
                }
				if(tpmsRemovePending){
					tpmsRemovePending = false;
					int num = serialIndexMap.get(serialNumbers.get(groupIndex)).intValue() - count;
					if(num == 0){
						serialIndexMap.remove(serialNumbers.get(groupIndex));
						serialNumbers.remove(groupIndex);
					}else{
						serialIndexMap.put(serialNumbers.get(groupIndex), num);
					}
				}
            }
        }
    }

    /**
     * Empties the groups and the grid, then reloads the serial groups; the loadRecordsTaskId case
     * goes on to load vehicles.
     */
    public final void clearHistoryList(){
        groupAdapter.setData(null);
        historyAdapter.setVehicles(null);
        historyAdapter.notifyDataSetChanged();
        request(loadRecordsTaskId, false);
    }

    public final void showFilteredList(){
        historyAdapter.setVehicles(null);
        historyAdapter.notifyDataSetChanged();
        int op = queryAllVehiclesTaskId;
        // Filtering by make (searchVehiclesTaskId) needs both a chosen make and a non-empty make
        // list; otherwise queryAllVehiclesTaskId loads everything and rebuilds the make list.
        if(!TextUtils.isEmpty(selectedMake) && makeAdapter.getCount() > 0){
            op = searchVehiclesTaskId;
        }
        request(op, false);
    }
    
    @Override
    public void reloadSerialData() {
        // Unlike clearHistoryList, it also empties the make list.
        groupAdapter.setData(null);
        historyAdapter.setVehicles(null);
        makeNames.clear();
        makeAdapter.setItems(makeNames);
        historyAdapter.notifyDataSetChanged();
        request(loadRecordsTaskId, false);
    }
    
    @Override
    public void onReloadRequested() {
        // Resets the date and make selections and their highlights without starting a reload.
        pendingSerialNo = "";
        selectedChild = "";
        selectedMake = "";
        groupAdapter.resetSelection();
        makeAdapter.resetSelection();
        makeAdapter.notifyDataSetChanged();

        groupList.clearChoices();
    }
    
    @Override
    public boolean clearHistoryRecords() {
        // Stops early once dialogCancelled is set, and calls isVehicleAvailable for each vehicle
        // whose select state is 1. It returns true whether or not the loop ran to the end.
        for(int i = 0; i < vehicles.size(); i++){
            if(dialogCancelled){
                break;
            }
            if(vehicles.get(i).getSelectState() == 1) {
                isVehicleAvailable(vehicles.get(i).getVehicleId());
            }
        }
        return true;
    }
    
    @Override
    public void prepareEditMode() {
        if (historyAdapter != null) {
            historyAdapter.selectAll();
        }
    }
    
    @Override
    public void onEditModeExited() {
        if (historyAdapter != null) {
            historyAdapter.clearSelection();
        }
    }
    
    @Override
    public boolean canEnterEditMode() {
    	// Returns true only when the grid has a filtered list and none of its vehicles has select
    	// state 0, and mirrors the answer into selectMode. For example, states [1, 1, 0] give
    	// false.
    	if(historyAdapter!= null&&historyAdapter.getFilteredVehicles()!= null){
            for (int i = 0; i < historyAdapter.getFilteredVehicles().size(); i++) {
                if (((VehicleInfo) historyAdapter.getFilteredVehicles().get(i)).getSelectState() == 0) {
                    selectMode = false;
                    return false;
                }
            }
            selectMode = true;
            return true;
    	}else{
    		return false;
    	}
       
    }
    
    @Override
    public void resetSelectionState() {
        if (historyAdapter != null) {
            historyAdapter.clearSelection();
        }
    }
    
    @Override
    public void onTaskFinished(int what) {
        switch (what) {
            // With no serial numbers, the delete and select buttons are disabled, the no-record
            // tip is shown, old vehicles and makes are cleared and the dialog is closed. Otherwise
            // group 0 becomes the default when no serial is pending, and vehicle loading is
            // chained.
            case loadRecordsTaskId:
                try {
                    selectedVehicle = "";
                    groupAdapter.setData(serialNumbers);
                    if (serialNumbers.size() == 0) {
                        fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.btn_del), false);
                        fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.common_select), false);
                        noRecordTip.setVisibility(View.VISIBLE);
                        if (vehicles.size() != 0) {
                            vehicles.clear();
                            historyAdapter.setVehicles(vehicles);
                            historyAdapter.notifyDataSetChanged();
                            makeNames.clear();
                            makeAdapter.notifyDataSetChanged();
                        }
                        DialogUtils.dismissProgress(context);
                        return;
                    }
                    noRecordTip.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(pendingSerialNo)) {
                        selectedGroup = 0;
                        pendingSerialNo = ((SectionInfo) groupAdapter.getGroup(0)).getTitle();
                    }
                    requestVehicles();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // On the date page the grid gets the vehicles, filtered by time if a child is chosen.
            // An empty result calls onSerialNumberSelected, which resets the selection and reloads
            // the serials. On the make page it breaks to showFilteredList.
            case loadVehiclesTaskId: {
                DialogUtils.dismissProgress(context);
                if (currentPage == 0) {
                    historyAdapter.setVehicles(vehicles);
                    if (!TextUtils.isEmpty(selectedChild)) {
                        historyAdapter.filterByTime(selectedChild);
                        return;
                    }
                    historyAdapter.notifyDataSetChanged();
                    if (vehicles.size() == 0) {
                        onSerialNumberSelected(pendingSerialNo);
                    }
                    return;
                }
                break;
            }
            case clearRecordsTaskId: {
            	groupAdapter.notifyDataSetChanged();
                return;
            }
            // An empty search with a make chosen clears that make and breaks, so showFilteredList
            // reloads every make.
            case searchVehiclesTaskId: {
                DialogUtils.dismissProgress(context);
                removeTpmsVehicles();
                historyAdapter.setVehicles(vehicles);
                historyAdapter.notifyDataSetChanged();
                if (vehicles.size() == 0) {
                    noRecordTip.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(selectedMake)) {
                        selectedMake = "";
                        makeAdapter.setSelectedPosition(-1);
                        break;
                    }
                    return;
                }
                noRecordTip.setVisibility(View.GONE);
                return;
            }
            case queryAllVehiclesTaskId: {
                // The make list is rebuilt from the full vehicle list before the grid is
                // refreshed.
                refreshMakeList();
                historyAdapter.setVehicles(vehicles);
                historyAdapter.notifyDataSetChanged();
                if (vehicles.size() == 0) {
                    noRecordTip.setVisibility(View.VISIBLE);
                    return;
                }
                noRecordTip.setVisibility(View.GONE);
                return;
            }
            default:
                return;
        }
        // Reached only by break: from loadVehiclesTaskId when the make page is showing, or from
        // searchVehiclesTaskId after an empty result cleared the make. In that second case
        // selectedMake is empty, so showFilteredList falls back to queryAllVehiclesTaskId and
        // reloads all makes.
        showFilteredList();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int loc) {
        // Gives focus to the pager child at the selected position, if one exists at that index.
        if(viewPager != null) {
            View view = viewPager.getChildAt(loc);
            if (view != null) {
                view.requestFocus();
            }
        }

        currentPage = loc;
        // Returning to the date page clears the group selection and reloads serial numbers
        // (loadRecordsTaskId); the make page shows the make-filtered or full list.
        if(loc == 0) {
            groupListSelection[0] = -1;
            groupAdapter.setSelection(-1, -1);
            clearHistoryList();

        } else {
            showFilteredList();
        }
    }

}
