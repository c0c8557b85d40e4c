/*
 * Shows a screen of tiles, one for each installed companion app in the tool family picked by the
 * "packageName" extra of the launching intent. onCreate reads that extra, picks a screen title,
 * fills the sizing fields through initDimensions, loads the layout and then calls clearRows and
 * buildToolRows in that order. buildToolRows asks AppUtils which related packages are installed
 * and builds a tile for each one. It pads the first row with extra tiles and attaches a click
 * listener that routes through handleRowItemClick to launchToolByLabel. That method chooses a
 * launch code by comparing the tapped tile's title text with string resources.
 */
package com.renvenix.x431pro.activity.tools;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.tools.launcher.ToolLauncher;
import app.util2.AppUtils;
import app.home.item.HomeItemView;
import app.home.item.HomeTiles;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ToolsSecondActivity extends BaseActivity {
    /**
     * Root layout found in onCreate; buildToolRows appends the row layouts to it and clearRows
     * empties it.
     */
    public LinearLayout container;
    public LinearLayout firstRow;
    public LinearLayout secondRow;
    public LinearLayout thirdRow;
    /**
     * Tiles shown in the first row, rebuilt as a new list on every buildToolRows call:
     * installed-app tiles first, then padding tiles.
     */
    public List<HomeItemView> firstRowItems;
    public List<HomeItemView> bottomRowItems;
    /**
     * Intent extra that selects the tool family; a null or unknown value matches no branch and
     * leaves the screen with placeholder tiles only.
     */
    public String packageName;
    /**
     * Tiles only for installed apps, in the fixed order the branches add them; allocated in
     * onCreate and cleared at the start of every build.
     */
    public List<HomeItemView> toolItems;
    /**
     * Title style fields set by initDimensions and applied only to tiles built while
     * GDApplication.isThrottle() is true.
     */
    public int textGravity;
    public Typeface textTypeface;
    public int textSize;
    public int textPadding;
    public int topMargin;
    /**
     * Set to 0, so installed-app tiles get no margin, while padding tiles use the
     * home_page_item_margin_value dimension instead.
     */
    public int itemMargin;
    /**
     * Set in initDimensions from the dp_35 dimension; buildToolRows does not read it.
     */
    public int rowMargin;
    public int itemSpacing;

    /**
     * Static bridge called by the anonymous click listener in buildToolRows; it hands the tapped
     * view to launchToolByLabel.
     */
    public static void handleRowItemClick(ToolsSecondActivity activity, View view) {
        activity.launchToolByLabel(view);
    }

    /**
     * Builds up to three rows for the current packageName: installed-app tiles plus padding in the
     * first row, an empty second row, and five blank tiles in a third row unless the home uses two
     * rows. It needs initDimensions to have run and toolItems to be non-null.
     */
    public final void buildToolRows() {
        // With weight 1 each row takes an equal share of the container's
        // height. The same params object is shared by every row, so changing it changes all of
        // them.
        LinearLayout.LayoutParams rowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        firstRow = new LinearLayout(context);
        firstRow.setLayoutParams(rowLayout);
        // The second row gets no children here; it is still added to the container, so it takes
        // its equal share of height as blank space.
        secondRow = new LinearLayout(context);
        secondRow.setLayoutParams(rowLayout);
        // Clearing first keeps a repeated call from adding each app's tile twice.
        toolItems.clear();
        // Either sensor package name shows the same pair of tiles, one for each of the two sensor
        // packages that is installed.
        if ("com.renvenix.sensor".equals(packageName) || "com.renvenix.signal".equals(packageName)) {
            // A package missing from the map gives null, so each check tests for null before
            // unboxing to avoid a NullPointerException.
            Map<String, Boolean> resultMap =
                    AppUtils.getInstalledStates(context, "com.renvenix.sensor", "com.renvenix.signal");
            // Outside throttle mode tiles use fixed drawables and default title styling; in
            // throttle mode icons come from theme attributes and each tile also gets the title
            // style and icon top margin.
            if (!GDApplication.isThrottle()) {
                if (resultMap.get("com.renvenix.sensor") != null
                        && resultMap.get("com.renvenix.sensor").booleanValue()) {
                    toolItems.add(new HomeItemView(context).setIconResource(R.drawable.tools_sensor_old)
                            .setTitleRes(R.string.sensor_name1)
                            .setLayoutWeight(1.0f, itemMargin));
                }
                if (resultMap.get("com.renvenix.signal") != null
                        && resultMap.get("com.renvenix.signal").booleanValue()) {
                    toolItems.add(new HomeItemView(context).setIconResource(R.drawable.tools_sensor_new)
                            .setTitleRes(R.string.sensor_name2)
                            .setLayoutWeight(1.0f, itemMargin));
                }
            } else {
                if (resultMap.get("com.renvenix.sensor") != null
                        && resultMap.get("com.renvenix.sensor").booleanValue()) {
                    toolItems.add(new HomeItemView(context)
                            .setIconResource(AppUtils.resolveAttrResId(context, R.attr.tools_sensor_normal))
                            .setTitleRes(R.string.sensor_name1)
                            .setLayoutWeight(1.0f, itemMargin)
                            .setTitleStyle(textGravity, textTypeface, textSize, textPadding)
                            .setIconTopMargin(topMargin));
                }
                if (resultMap.get("com.renvenix.signal") != null
                        && resultMap.get("com.renvenix.signal").booleanValue()) {
                    toolItems.add(new HomeItemView(context)
                            .setIconResource(AppUtils.resolveAttrResId(context, R.attr.tools_sensor_normal_new))
                            .setTitleRes(R.string.sensor_name2)
                            .setLayoutWeight(1.0f, itemMargin)
                            .setTitleStyle(textGravity, textTypeface, textSize, textPadding)
                            .setIconTopMargin(topMargin));
                }
            }
        } else if ("com.renvenix.batterytest".equals(packageName)
                || "com.renvenix.battery".equals(packageName)
                || "com.renvenix.bst360".equals(packageName)) {
            // The battery family checks three packages, so the three-argument helper is used and
            // up to three tiles can result.
            Map<String, Boolean> resultMap = AppUtils.getInstalledStatesOfThree(context,
                    "com.renvenix.batterytest", "com.renvenix.battery",
                    "com.renvenix.bst360");
            boolean isThrottle = GDApplication.isThrottle();
            // Both the throttle and non-throttle branches give the bst360 tile this same title,
            // which launchToolByLabel matches to pick its launch code.
            int bst360Title = R.string.battery_name3;
            if (!isThrottle) {
                if (resultMap.get("com.renvenix.batterytest") != null
                        && resultMap.get("com.renvenix.batterytest").booleanValue()) {
                    toolItems.add(new HomeItemView(context).setIconResource(R.drawable.tools_multimeter_old)
                            .setTitleRes(R.string.battery_name1)
                            .setLayoutWeight(1.0f, itemMargin));
                }
                if (resultMap.get("com.renvenix.battery") != null
                        && resultMap.get("com.renvenix.battery").booleanValue()) {
                    toolItems.add(new HomeItemView(context).setIconResource(R.drawable.tools_multimeter_new)
                            .setTitleRes(R.string.battery_name2)
                            .setLayoutWeight(1.0f, itemMargin));
                }
                if (resultMap.get("com.renvenix.bst360") != null
                        && resultMap.get("com.renvenix.bst360").booleanValue()) {
                    toolItems.add(new HomeItemView(context).setIconResource(R.drawable.tools_bst360)
                            .setTitleRes(bst360Title)
                            .setLayoutWeight(1.0f, itemMargin));
                }
            } else {
                if (resultMap.get("com.renvenix.batterytest") != null
                        && resultMap.get("com.renvenix.batterytest").booleanValue()) {
                    toolItems.add(new HomeItemView(context)
                            .setIconResource(AppUtils.resolveAttrResId(context, R.attr.tools_batterycheck_normal))
                            .setTitleRes(R.string.battery_name1)
                            .setLayoutWeight(1.0f, itemMargin)
                            .setTitleStyle(textGravity, textTypeface, textSize, textPadding)
                            .setIconTopMargin(topMargin));
                }
                if (resultMap.get("com.renvenix.battery") != null
                        && resultMap.get("com.renvenix.battery").booleanValue()) {
                    toolItems.add(new HomeItemView(context)
                            .setIconResource(AppUtils.resolveAttrResId(context, R.attr.tools_batterycheck_normal_new))
                            .setTitleRes(R.string.battery_name2)
                            .setLayoutWeight(1.0f, itemMargin)
                            .setTitleStyle(textGravity, textTypeface, textSize, textPadding)
                            .setIconTopMargin(topMargin));
                }
                if (resultMap.get("com.renvenix.bst360") != null
                        && resultMap.get("com.renvenix.bst360").booleanValue()) {
                    // Unlike the other throttle-mode tiles, the bst360 tile keeps its fixed
                    // drawable instead of a theme attribute.
                    toolItems.add(new HomeItemView(context).setIconResource(R.drawable.tools_bst360)
                            .setTitleRes(bst360Title)
                            .setLayoutWeight(1.0f, itemMargin)
                            .setTitleStyle(textGravity, textTypeface, textSize, textPadding)
                            .setIconTopMargin(topMargin));
                }
            }
        } else if ("com.renvenix.multimeter.MultimeterActivity".equals(packageName)) {
            // The multimeter entry checks the sensor and signal packages, but labels the tiles
            // with multimeter strings, so taps map to the multimeter launch codes.
            Map<String, Boolean> resultMap =
                    AppUtils.getInstalledStates(context, "com.renvenix.sensor", "com.renvenix.signal");
            if (!GDApplication.isThrottle()) {
                if (resultMap.get("com.renvenix.sensor") != null
                        && resultMap.get("com.renvenix.sensor").booleanValue()) {
                    toolItems.add(new HomeItemView(context).setIconResource(R.drawable.tools_sensor_old)
                            .setTitleRes(R.string.multimeter_name1)
                            .setLayoutWeight(1.0f, itemMargin));
                }
                if (resultMap.get("com.renvenix.signal") != null
                        && resultMap.get("com.renvenix.signal").booleanValue()) {
                    toolItems.add(new HomeItemView(context).setIconResource(R.drawable.tools_sensor_new)
                            .setTitleRes(R.string.multimeter_name2)
                            .setLayoutWeight(1.0f, itemMargin));
                }
            } else {
                if (resultMap.get("com.renvenix.sensor") != null
                        && resultMap.get("com.renvenix.sensor").booleanValue()) {
                    toolItems.add(new HomeItemView(context)
                            .setIconResource(AppUtils.resolveAttrResId(context, R.attr.tools_multimeter_normal))
                            .setTitleRes(R.string.multimeter_name1)
                            .setLayoutWeight(1.0f, itemMargin)
                            .setTitleStyle(textGravity, textTypeface, textSize, textPadding)
                            .setIconTopMargin(topMargin));
                }
                if (resultMap.get("com.renvenix.signal") != null
                        && resultMap.get("com.renvenix.signal").booleanValue()) {
                    // Both throttle-mode multimeter tiles resolve the same theme attribute, so
                    // they share one icon and differ only in title.
                    toolItems.add(new HomeItemView(context)
                            .setIconResource(AppUtils.resolveAttrResId(context, R.attr.tools_multimeter_normal))
                            .setTitleRes(R.string.multimeter_name2)
                            .setLayoutWeight(1.0f, itemMargin)
                            .setTitleStyle(textGravity, textTypeface, textSize, textPadding)
                            .setIconTopMargin(topMargin));
                }
            }
        } else if ("com.renvenix.oscilloscope".equals(packageName)) {
            // Oscilloscope tiles ignore throttle mode: they always use fixed drawables and never
            // set the title style or icon top margin.
            Map<String, Boolean> resultMap = AppUtils.getInstalledStatesOfThree(context,
                    "com.renvenix.oscilloscope", "com.micsig.tbook.tbookscope",
                    "com.renvenix.scope");
            if (resultMap.get("com.renvenix.oscilloscope") != null
                    && resultMap.get("com.renvenix.oscilloscope").booleanValue()) {
                toolItems.add(new HomeItemView(context)
                        .setIconResource(R.drawable.tools_oscilloscope_old)
                        .setTitleRes(R.string.oscilloscope_name1)
                        .setLayoutWeight(1.0f, itemMargin));
            }
            if (resultMap.get("com.micsig.tbook.tbookscope") != null
                    && resultMap.get("com.micsig.tbook.tbookscope").booleanValue()) {
                toolItems.add(new HomeItemView(context)
                        .setIconResource(R.drawable.tools_oscilloscope_new)
                        .setTitleRes(R.string.oscilloscope_name2)
                        .setLayoutWeight(1.0f, itemMargin));
            }
            if (resultMap.get("com.renvenix.scope") != null
                    && resultMap.get("com.renvenix.scope").booleanValue()) {
                toolItems.add(new HomeItemView(context)
                        .setIconResource(R.drawable.tools_oscilloscope_o2_2)
                        .setTitleRes(R.string.oscilloscope_name3)
                        .setLayoutWeight(1.0f, itemMargin));
            }
        } else if ("com.micsig.tbook.tbookscope".equals(packageName)) {
            // This entry checks only two packages, so the third oscilloscope tile cannot appear
            // when the screen is opened this way.
            Map<String, Boolean> resultMap = AppUtils.getInstalledStates(context,
                    "com.renvenix.oscilloscope", "com.micsig.tbook.tbookscope");
            if (resultMap.get("com.renvenix.oscilloscope") != null
                    && resultMap.get("com.renvenix.oscilloscope").booleanValue()) {
                toolItems.add(new HomeItemView(context)
                        .setIconResource(R.drawable.tools_oscilloscope_old)
                        .setTitleRes(R.string.oscilloscope_name1)
                        .setLayoutWeight(1.0f, itemMargin));
            }
            if (resultMap.get("com.micsig.tbook.tbookscope") != null
                    && resultMap.get("com.micsig.tbook.tbookscope").booleanValue()) {
                toolItems.add(new HomeItemView(context)
                        .setIconResource(R.drawable.tools_oscilloscope_new)
                        .setTitleRes(R.string.oscilloscope_name2)
                        .setLayoutWeight(1.0f, itemMargin));
            }
        }
        firstRowItems = new ArrayList<>();
        bottomRowItems = new ArrayList<>();
        // Pad the first row with placeholder tiles up to four entries
        if (toolItems.size() == 0) {
            firstRowItems.add(new HomeItemView(context, true).setLayoutWeight(1.0f,
                    (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value)));
            firstRowItems.add(new HomeItemView(context, true).setLayoutWeight(1.0f,
                    (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value)));
            firstRowItems.add(new HomeItemView(context, true).setLayoutWeight(1.0f,
                    (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value)));
            firstRowItems.add(new HomeItemView(context, true).setLayoutWeight(1.0f,
                    (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value)));
            // The toast shows only when none of the related apps is
            // installed, leaving four placeholders.
            Toast.makeText(context, R.string.tips_not_installed_all, Toast.LENGTH_SHORT).show();
        } else if (toolItems.size() == 1) {
            firstRowItems.add(toolItems.get(0));
            firstRowItems.add(new HomeItemView(context, true).setLayoutWeight(1.0f,
                    (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value)));
            firstRowItems.add(new HomeItemView(context, true).setLayoutWeight(1.0f,
                    (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value)));
            firstRowItems.add(new HomeItemView(context, true).setLayoutWeight(1.0f,
                    (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value)));
        } else if (toolItems.size() == 2) {
            // Example: two battery apps installed give both tiles plus two padding tiles built
            // with false.
            firstRowItems.add(toolItems.get(0));
            firstRowItems.add(toolItems.get(1));
            firstRowItems.add(new HomeItemView(context, false).setLayoutWeight(1.0f,
                    (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value)));
            firstRowItems.add(new HomeItemView(context, false).setLayoutWeight(1.0f,
                    (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value)));
        } else if (toolItems.size() == 3) {
            firstRowItems.add(toolItems.get(0));
            firstRowItems.add(toolItems.get(1));
            firstRowItems.add(toolItems.get(2));
            firstRowItems.add(new HomeItemView(context, false).setLayoutWeight(1.0f,
                    (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value)));
        }
        // Outside throttle mode a fifth padding tile is appended. Example: two tools installed
        // outside throttle mode give 2 + 2 + 1 = 5 tiles; with nothing installed the row holds 4
        // true-flag tiles and 1 false-flag tile.
        if (!GDApplication.isThrottle()) {
            firstRowItems.add(new HomeItemView(context, false).setLayoutWeight(1.0f,
                    (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value)));
        }
        // The listener ignores the position and passes only the view, so which tool starts is
        // decided by the tile's title text, not by its place in the row.
        HomeTiles.addItemsWithFastClick((BaseActivity) context, firstRowItems, firstRow,
                new HomeTiles.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                ToolsSecondActivity.handleRowItemClick(ToolsSecondActivity.this, view);
            }
        });
        // A weight sum of 5 with five weight-1 tiles gives each tile one fifth of the row width.
        thirdRow = new LinearLayout(context);
        thirdRow.setWeightSum(5.0f);
        // Shares rowLayout with the other rows, so all three rows get equal heights within the
        // container.
        thirdRow.setLayoutParams(rowLayout);
        // In two-row mode the third row stays empty and is never attached.
        if (!GDApplication.isTwoRowHome()) {
            HomeItemView tile1 = new HomeItemView(context, false).setLayoutWeight(1.0f,
                    (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));
            thirdRow.addView(tile1.getItemView());
            HomeItemView tile2 = new HomeItemView(context, false).setLayoutWeight(1.0f,
                    (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));
            thirdRow.addView(tile2.getItemView());
            HomeItemView tile3 = new HomeItemView(context, false).setLayoutWeight(1.0f,
                    (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));
            thirdRow.addView(tile3.getItemView());
            HomeItemView tile4 = new HomeItemView(context, false).setLayoutWeight(1.0f,
                    (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));
            thirdRow.addView(tile4.getItemView());
            HomeItemView tile5 = new HomeItemView(context, false).setLayoutWeight(1.0f,
                    (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));
            thirdRow.addView(tile5.getItemView());
        }
        // Rows are added top to bottom, so the tiles fill the first row and the empty second row
        // sits below them.
        container.addView(firstRow);
        container.addView(secondRow);
        if (!GDApplication.isTwoRowHome()) {
            container.addView(thirdRow);
        }
    }

    /**
     * Fills the sizing and style fields that buildToolRows passes to every tile, so onCreate calls
     * it before building. getDimension returns pixels as a float and the int cast truncates, so a
     * value of 52.7 becomes 52.
     */
    public final void initDimensions() {
        itemMargin = 0;
        topMargin = (int) context.getResources().getDimension(R.dimen.home_page_margin_top);
        rowMargin = (int) context.getResources().getDimension(R.dimen.dp_35);
        textGravity = Gravity.CENTER;
        textTypeface = Typeface.DEFAULT;
        // Size, padding and spacing are plain numbers handed unchanged to the tile methods, which
        // decide how to interpret them.
        textSize = 22;
        textPadding = 10;
        itemSpacing = 25;
    }

    // Maps the tapped tile's title to the launch code passed to the tool launcher
    public final void launchToolByLabel(View view) {
        // The title is read from the tile view's child with id text, which is where the tile's
        // title text is expected.
        TextView title = (TextView) view.findViewById(androidx.work.R.id.text);
        // Titles are compared with the current localized strings, so a tile matches only if
        // setTitleRes gave it exactly one of these resources. Example: a tile titled with
        // sensor_name1 launches with 2097152. The first matching branch wins, and a tile whose
        // title matches none, such as a padding tile, does nothing.
        if (getString(R.string.sensor_name1).equals(title.getText().toString())) {
            ToolLauncher.getInstance().launchItem(context, 2097152);
        } else if (getString(R.string.sensor_name2).equals(title.getText().toString())) {
            ToolLauncher.getInstance().launchItem(context, 6291456);
        } else if (getString(R.string.multimeter_name1).equals(title.getText().toString())) {
            // The multimeter titles map to codes of their own, even though those tiles are shown
            // for the sensor and signal packages.
            ToolLauncher.getInstance().launchItem(context, 4194304);
        } else if (getString(R.string.multimeter_name2).equals(title.getText().toString())) {
            ToolLauncher.getInstance().launchItem(context, 12582912);
        } else if (getString(R.string.battery_name1).equals(title.getText().toString())) {
            ToolLauncher.getInstance().launchItem(context, 8388608);
        } else if (getString(R.string.battery_name2).equals(title.getText().toString())) {
            ToolLauncher.getInstance().launchItem(context, 3145728);
        } else if (getString(R.string.oscilloscope_name1).equals(title.getText().toString())) {
            ToolLauncher.getInstance().launchItem(context, 262144);
        } else if (getString(R.string.oscilloscope_name2).equals(title.getText().toString())) {
            ToolLauncher.getInstance().launchItem(context, 25165824);
        } else if (getString(R.string.battery_name3).equals(title.getText().toString())) {
            ToolLauncher.getInstance().launchItem(context, 50331648);
        } else if (getString(R.string.current_clamp_name).equals(title.getText().toString())) {
            ToolLauncher.getInstance().launchItem(context, 805306368);
        } else if (getString(R.string.oscilloscope_name3).equals(title.getText().toString())) {
            ToolLauncher.getInstance().launchItem(context, Integer.MIN_VALUE);
        }
    }

    /**
     * Each field is checked for null because clearRows can run before buildToolRows has created
     * any rows. The container is emptied too, so a later build does not stack a second set of rows
     * under the first.
     */
    public void clearRows() {
        if (container != null) {
            container.removeAllViews();
        }
        if (firstRow != null) {
            firstRow.removeAllViews();
        }
        if (secondRow != null) {
            secondRow.removeAllViews();
        }
        if (thirdRow != null) {
            thirdRow.removeAllViews();
        }
    }

    /**
     * Order matters here: packageName must be read before choosing the title and building rows,
     * and the layout must be set before findViewById can find the container. With no extra, the
     * title falls back to management, and the build shows only padding tiles plus the
     * not-installed toast.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int title;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        packageName = intent.getStringExtra("packageName");
        if ("com.renvenix.sensor".equals(packageName)
                || "com.renvenix.signal".equals(packageName)) {
            title = R.string.tool_item_name_sensor;
        } else if ("com.renvenix.batterytest".equals(packageName)
                || "com.renvenix.battery".equals(packageName)
                || "com.renvenix.bst360".equals(packageName)) {
            title = R.string.tool_item_name_battery_detection;
        } else if ("com.renvenix.multimeter.MultimeterActivity".equals(packageName)) {
            title = R.string.tool_item_name_multimeter;
        } else if ("com.renvenix.oscilloscope".equals(packageName)
                || "com.micsig.tbook.tbookscope".equals(packageName)) {
            title = R.string.tool_item_name_oscillograph;
        } else {
            title = R.string.management;
        }
        // Must run before buildToolRows, because the tile margins and throttle-mode title styling
        // read these fields.
        initDimensions();
        setTitleAndContentById(title, 0, R.layout.home_page_activity);
        // Looks up the loaded layout's container view, which receives every row.
        container = (LinearLayout) findViewById(abbi.io.abbisdk.R.id.container);
        container.setBackground(context.getResources().getDrawable(
                AppUtils.resolveAttrResId(context, R.attr.home_page_bg)));
        // In throttle mode the left side of the title bar is hidden.
        if (GDApplication.isThrottle()) {
            setTitleLeftVisible(false);
        }
        // Allocated here because buildToolRows clears and fills this list, and would throw on
        // null.
        toolItems = new ArrayList<>();
        clearRows();
        buildToolRows();
    }

    /**
     * The onResume, onPause and onDestroy overrides only call the superclass, so the rows are
     * built once in onCreate and not refreshed when the screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
