/*
 * Builds a tools screen of clickable tiles and maps each tile click to a numeric code that it
 * hands to ToolLauncher. After the host activity is created, initViews loads tool data, sets the
 * title bar's right button, finds the container view and calls buildToolRows. buildToolRows fills
 * three horizontal rows and adds them to that container. Each row's click listener maps a tile's
 * position to a launch code, so the order in which tiles are added must match the switch cases.
 */
package com.renvenix.x431pro.activity.tools;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;

import app.tools.launcher.ToolLauncher;
import app.module.tools.bean.ToolItem;
import app.common.core.feature.toolbox.ToolDataProvider;
import app.home.item.HomeItemView;
import app.home.item.HomeTiles;

import java.util.ArrayList;
import java.util.List;

public class ToolsFragmentNew extends BaseFragment {

    /**
     * Looked up in the activity's view hierarchy; it receives the three rows in top-to-bottom
     * order.
     */
    public LinearLayout container;
    public LinearLayout firstRow;
    public LinearLayout secondRow;
    public LinearLayout thirdRow;
    /**
     * List order sets the click position: the first tile added is position 0 in the row's
     * listener.
     */
    public List<HomeItemView> firstRowItems;
    public List<HomeItemView> secondRowItems;
    /**
     * Replaced with a fresh instance on every initViews call.
     */
    public ToolDataProvider toolDataProvider = null;
    public ArrayList<ToolItem> toolList;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The base setup runs first, so getActivity and the base fields are ready before the views
        // are built.
        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    /**
     * The order matters: data is loaded, the title menu is set and the container is found before
     * buildToolRows, which needs the container to be non-null.
     */
    public final void initViews() {
        toolDataProvider = new ToolDataProvider(getActivity().getBaseContext());
        // The data is refreshed before getList, so toolList reflects the freshly loaded data.
        toolDataProvider.refreshData(getActivity().getBaseContext());
        toolList = toolDataProvider.getList();
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});

        // The lookup uses the activity, not this fragment's inflated view. If it returns null,
        // buildToolRows fails at container.addView.
        container = (LinearLayout) getActivity().findViewById(abbi.io.abbisdk.R.id.container);

        buildToolRows();
    }

    /**
     * Creates the rows and tiles, wires the click listeners, and then attaches all three rows to
     * the container.
     */
    public void buildToolRows() {
        // Row 1
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        // Every row shares one rowLayoutParams with weight 1.0f, so the rows split the container's
        // free space equally along its orientation.
        firstRow = new LinearLayout(mContext);
        firstRow.setLayoutParams(rowLayoutParams);

        // Icons and listeners for Row 1
        firstRowItems = new ArrayList<HomeItemView>();
        // getDimension returns a float in pixels, and the int cast truncates it. For example, 12.7
        // becomes 12 for the tile margin.
        firstRowItems.add(new HomeItemView((BaseActivity) getActivity()).setIconResource(R.drawable.tools_oscilloscope_normal)
                                                                        .setTitleRes(R.string.tool_item_name_oscillograph)
                                                                        .setLayoutWeight(1.0f, (int) mContext.getResources()
                                                                                                          .getDimension(R.dimen.home_page_item_margin_value)));

        firstRowItems.add(new HomeItemView((BaseActivity) getActivity()).setIconResource(R.drawable.tools_sensor_normal)
                                                                        .setTitleRes(R.string.tool_item_name_sensor)
                                                                        .setLayoutWeight(1.0f, (int) mContext.getResources()
                                                                                                          .getDimension(R.dimen.home_page_item_margin_value)));

        firstRowItems.add(new HomeItemView((BaseActivity) getActivity()).setIconResource(R.drawable.tools_multimeter_normal)
                                                                        .setTitleRes(R.string.tool_item_name_multimeter)
                                                                        .setLayoutWeight(1.0f, (int) mContext.getResources()
                                                                                                          .getDimension(R.dimen.home_page_item_margin_value)));

        firstRowItems.add(new HomeItemView((BaseActivity) getActivity()).setIconResource(R.drawable.tools_batterycheck_normal)
                                                                        .setTitleRes(R.string.tool_item_name_battery_detection)
                                                                        .setLayoutWeight(1.0f, (int) mContext.getResources()
                                                                                                          .getDimension(R.dimen.home_page_item_margin_value)));

        firstRowItems.add(new HomeItemView((BaseActivity) getActivity()).setIconResource(R.drawable.tools_photograph_normal)
                                                                        .setTitleRes(R.string.tool_item_name_photograph)
                                                                        .setLayoutWeight(1.0f, (int) mContext.getResources()
                                                                                                          .getDimension(R.dimen.home_page_item_margin_value)));

        // Each tile launches its tool by a flag value
        HomeTiles.addItemsWithFastClick((BaseActivity) getActivity(), firstRowItems, firstRow, new HomeTiles.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Positions follow the add order above: 0 oscilloscope, 1 sensor, 2 multimeter, 3
                // battery check, 4 photograph. Each case passes its code to launchItem unchanged.
                switch (position) {
                    case 0:
                        ToolLauncher.getInstance().launchItem(mContext, 262144);
                        break;
                    case 1:
                        ToolLauncher.getInstance().launchItem(mContext, 2097152);
                        break;
                    case 2:
                        ToolLauncher.getInstance().launchItem(mContext, 4194304);
                        break;
                    case 3:
                        ToolLauncher.getInstance().launchItem(mContext, 8388608);
                        break;
                    case 4:
                        ToolLauncher.getInstance().launchItem(mContext, 1048576);
                        break;
                    // Any position outside 0 to 4 does nothing.
                    default:
                        break;
                }
            }
        });

        // Row 2
        secondRow = new LinearLayout(mContext);
        secondRow.setLayoutParams(rowLayoutParams);

        // Icons and listeners for Row 2
        secondRowItems = new ArrayList<HomeItemView>();
        // This tile is position 0 in the second row's listener, followed by the browser tile at 1
        // and the ignition tile at 2.
        secondRowItems.add(new HomeItemView((BaseActivity) getActivity()).setIconResource(R.drawable.tools_endoscopy_normal)
                                                                          .setTitleRes(R.string.tool_item_name_endoscope)
                                                                          .setLayoutWeight(1.0f, (int) mContext.getResources()
                                                                                                            .getDimension(R.dimen.home_page_item_margin_value)));

        secondRowItems.add(new HomeItemView((BaseActivity) getActivity()).setIconResource(R.drawable.tools_browser_normal)
                                                                          .setTitleRes(R.string.tool_item_name_browser)
                                                                          .setLayoutWeight(1.0f, (int) mContext.getResources()
                                                                                                            .getDimension(R.dimen.home_page_item_margin_value)));

        secondRowItems.add(new HomeItemView((BaseActivity) getActivity()).setIconResource(R.drawable.tools_ignition_normal)
                                                                          .setTitleRes(R.string.tool_item_name_ignitionanalysis)
                                                                          .setLayoutWeight(1.0f, (int) mContext.getResources()
                                                                                                            .getDimension(R.dimen.home_page_item_margin_value)));

        // These two tiles use the two-argument constructor with true and become positions 3 and 4.
        // The listener has no case for them, so clicking either one falls to default.
        secondRowItems.add(new HomeItemView((BaseActivity) getActivity(), true));
        secondRowItems.add(new HomeItemView((BaseActivity) getActivity(), true));

        HomeTiles.addItemsWithFastClick((BaseActivity) getActivity(), secondRowItems, secondRow, new HomeTiles.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // If tiles are added, removed or reordered in secondRowItems, these cases must
                // move with them, or a tap will launch the wrong code.
                switch (position) {
                    case 0:
                        ToolLauncher.getInstance().launchItem(mContext, 524288);
                        break;
                    case 1:
                        ToolLauncher.getInstance().launchItem(mContext, 8192);
                        break;
                    case 2:
                        ToolLauncher.getInstance().launchItem(mContext, 16777216);
                        break;
                    // This branch catches positions 3 and 4, the two tiles built with the flag
                    // constructor.
                    default:
                        break;
                }
            }
        });

        // Row 3
        thirdRow = new LinearLayout(mContext);
        // The weight sum is 5, but no children are added to this row, so it only takes up its
        // share of the container's space.
        thirdRow.setWeightSum(5);
        thirdRow.setLayoutParams(rowLayoutParams);

        // The order of these addView calls sets the on-screen order of the rows. Because this runs
        // each time initViews runs, a repeat call adds another set of rows to the same container.
        container.addView(firstRow);
        container.addView(secondRow);
        container.addView(thirdRow);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflate call passes attachToRoot false, so the inflated view is returned without
        // being added to the parent, and the caller decides where it goes.
        return inflater.inflate(R.layout.home_page_activity, container, false);
    }

    @Override
    public void rightTitleClickEvent(int right_index, View v) {
        // This only delegates to the base class and adds no handling of its own for the right
        // title button.
        super.rightTitleClickEvent(right_index, v);
    }
}
