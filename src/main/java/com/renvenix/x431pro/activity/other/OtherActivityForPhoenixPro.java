/*
 * Builds a fixed launcher screen: two tiles in a left column, three in a middle column, and three
 * rows of three tool tiles. onCreate sets the layout, creates the HomePresenter, then runs
 * initDimensionsAndStyles, initViews and populateToolSections in that order. initViews finds the
 * containers and builds the column tiles, and populateToolSections then adds them and builds the
 * row tiles, so the two cannot be swapped. Account and remote-diagnosis taps go to the presenter,
 * the manual and FAQ tiles open help pages through HelpLauncher, and each tool tile either passes
 * a numeric code to ToolLauncher or calls the presenter.
 */
package com.renvenix.x431pro.activity.other;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.renvenix.x431pro.activity.BaseActivity;

import app.home.HomePresenter;
import core.kit.pro.activity.help.HelpConstants;
import app.help.HelpLauncher;
import app.tools.launcher.ToolLauncher;
import app.kit.main.toolbar.item.ToolbarItem;
import app.home.item.HomeItemView;
import app.home.item.HomeTiles;

import java.util.ArrayList;
import java.util.List;

/**
 * All views are created once, from onCreate; the class overrides no other lifecycle method, so
 * nothing here rebuilds the tiles later.
 */
public class OtherActivityForPhoenixPro extends BaseActivity {

    /**
     * Column containers found in the inflated layout; populateToolSections puts two tiles in the
     * left one and three in the middle one.
     */
    public LinearLayout leftContainer;
    public LinearLayout middleContainer;

    /**
     * Rows that each receive three tool tiles through HomeTiles.addItemsWithFastClick.
     */
    public LinearLayout topToolsRow;
    public LinearLayout middleToolsRow;
    public LinearLayout bottomToolsRow;

    public HomeItemView personalCenterItem;
    public HomeItemView remoteDiagItem;
    public HomeItemView serviceItem;
    public HomeItemView productManualItem;
    public HomeItemView faqItem;

    /**
     * Tool tiles in display order; a tile's index in its list is the position its row's click
     * listener switches on.
     */
    public List<HomeItemView> topToolItems;
    public List<HomeItemView> middleToolItems;
    public List<HomeItemView> bottomToolItems;

    public int itemMarginStart;
    public int homeMarginTop;
    public int itemMarginTop;
    public int textSize;
    public int textGravity;
    public int iconPaddingTop;
    public int iconPaddingBottom;
    public Typeface typeface;
    public ToolbarItem selectedToolbarItem = null;
    /**
     * Set in onCreate before initViews, so every tile listener that calls it finds it assigned.
     */
    public HomePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, whose findViewById calls look up ids in this layout; without
        // it they return null and addView in populateToolSections throws.
        setContentView(com.renvenix.x431.diag.R.layout.other_activity_phoenixpro);
        presenter = new HomePresenter(this);
        setTitleObject(com.launch.core.R.string.other);
        initDimensionsAndStyles();
        initViews();
        // Relies on initViews having created every column tile and found every container.
        populateToolSections();
    }

    public final void initDimensionsAndStyles() {
        itemMarginStart = 0;
        // getDimension returns pixels as a float and the int cast drops the fraction, so 20.6 px
        // becomes 20.
        homeMarginTop = (int) context.getResources().getDimension(
                com.renvenix.x431.diag.R.dimen.home_page_margin_top);
        itemMarginTop = (int) context.getResources().getDimension(com.renvenix.x431.diag.R.dimen.dp_20);
        textGravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
        typeface = Typeface.DEFAULT;
        textSize = 26;
        iconPaddingTop = 15;
        iconPaddingBottom = 15;
    }

    public final void initViews() {
        leftContainer = findViewById(com.renvenix.x431.diag.R.id.container_left);
        middleContainer = findViewById(com.renvenix.x431.diag.R.id.container_middle);

        topToolsRow = findViewById(com.renvenix.x431.diag.R.id.tools_top);
        middleToolsRow = findViewById(com.renvenix.x431.diag.R.id.tools_middle);
        bottomToolsRow = findViewById(com.renvenix.x431.diag.R.id.tools_bottom);

        // Every chained tile starts with the same initItem call, then each setter returns the tile
        // so icon, title and listener are set in one expression.
        personalCenterItem = new HomeItemView(this)
                .initItem(this, 2, false)
                .setIconResource(com.renvenix.x431.diag.R.drawable.home_page_personal)
                .setTitleRes(com.launch.core.R.string.personal_center)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.openPersonalCenter();
                    }
                });
        // Only the personal-center tile gets the extra wallet button, added after its chain has
        // finished.
        personalCenterItem.addWalletButton(context);

        remoteDiagItem = new HomeItemView(this)
                .initItem(this, 2, false)
                .setIconResource(com.renvenix.x431.diag.R.drawable.home_page_remote_diag)
                .setTitleRes(com.launch.core.R.string.dialog_remotediag_handler_title)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.openRemoteDiagnosis();
                    }
                });

        // Built by HomeTiles from the argument 5 instead of the chain used for its neighbours; no
        // click listener is attached to it here.
        serviceItem = HomeTiles.createToolItem(this, 5);

        productManualItem = new HomeItemView(this)
                .initItem(this, 2, false)
                .setIconResource(com.renvenix.x431.diag.R.drawable.home_page_product_manual)
                .setTitleRes(com.renvenix.x431.diag.R.string.product_manual)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // HelpLauncher gets a string prefix plus the localized title; the FAQ tile
                        // below makes the same call with HelpConstants.faqKey in place of the
                        // literal.
                        HelpLauncher.openWith(OtherActivityForPhoenixPro.this, "product_manual_",
                                getString(com.renvenix.x431.diag.R.string.product_manual));
                    }
                });

        faqItem = new HomeItemView(this)
                .initItem(this, 2, false)
                .setIconResource(com.renvenix.x431.diag.R.drawable.home_page_frequently_asked_questions)
                .setTitleRes(com.renvenix.x431.diag.R.string.help_common_question_answer)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HelpLauncher.openWith(OtherActivityForPhoenixPro.this, HelpConstants.faqKey,
                                getString(com.renvenix.x431.diag.R.string.help_common_question_answer));
                    }
                });
    }

    public void populateToolSections() {
        // addView order is child order, so personal center comes before remote diagnosis in the
        // left column.
        leftContainer.addView(personalCenterItem.setLayoutWeight(1.0f, 0).getItemViewWithPadding());
        leftContainer.addView(remoteDiagItem.setLayoutWeight(1.0f, 0).getItemViewWithPadding());

        // The middle column holds the HomeTiles-built tile first, then the manual and FAQ tiles.
        middleContainer.addView(serviceItem.setLayoutWeight(1.0f, 0).getItemViewWithPadding());
        middleContainer.addView(productManualItem.setLayoutWeight(1.0f, 0).getItemViewWithPadding());
        middleContainer.addView(faqItem.setLayoutWeight(1.0f, 0).getItemViewWithPadding());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (
        		LinearLayout.LayoutParams.MATCH_PARENT,
        		LinearLayout.LayoutParams.MATCH_PARENT,
        		1.0f);

        topToolItems = new ArrayList<>();
        // Tool tiles get no listener of their own; addItemsWithFastClick attaches one listener per
        // row that receives the tapped tile's index.
        topToolItems.add(new HomeItemView(this)
                .initItem(this, 2, false)
                .setIconResource(com.renvenix.x431.diag.R.drawable.tools_oscilloscope_normal)
                .setTitleRes(com.renvenix.x431.diag.R.string.tool_item_name_oscillograph)
                .setLayoutWeight(1.0f, 0));
        topToolItems.add(new HomeItemView(this)
                .initItem(this, 2, false)
                .setIconResource(com.renvenix.x431.diag.R.drawable.tools_sensor_normal)
                .setTitleRes(com.renvenix.x431.diag.R.string.tool_item_name_sensor)
                .setLayoutWeight(1.0f, 0));
        topToolItems.add(new HomeItemView(this)
                .initItem(this, 2, false)
                .setIconResource(com.renvenix.x431.diag.R.drawable.home_page_tpms_white)
                .setTitleRes(com.renvenix.x431.diag.R.string.tire_pressure_diag)
                .setLayoutWeight(1.0f, 0));

        // the numbers passed to launchItem select the tool to open
        HomeTiles.addItemsWithFastClick(this, topToolItems, topToolsRow, new HomeTiles.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Position 0 is the first tile added to topToolItems, so reordering the add calls
                // without reordering these cases sends a tap to another tool; a position with no
                // case does nothing.
                switch (position) {
                    case 0:
                    	ToolLauncher.getInstance().launchItem(context, 262144);
                        break;
                    case 1:
                    	ToolLauncher.getInstance().launchItem(context, 2097152);
                        break;
                    case 2:
                    	// The third top tile goes through the presenter rather than ToolLauncher;
                    	// it is the only tool tile handled that way.
                    	presenter.openTirePressureFromHome();
                        break;
                }
            }
        });

        // Same pattern as the top row: list order here is the position order the middle row's
        // listener sees.
        middleToolItems = new ArrayList<>();
        middleToolItems.add(new HomeItemView(this).initItem(this, 2, false)
                .setIconResource(com.renvenix.x431.diag.R.drawable.tools_multimeter_normal)
                .setTitleRes(com.renvenix.x431.diag.R.string.tool_item_name_multimeter)
                .setLayoutWeight(1.0f, 0));
        middleToolItems.add(new HomeItemView(this)
                .initItem(this, 2, false)
                .setIconResource(com.renvenix.x431.diag.R.drawable.tools_batterycheck_normal)
                .setTitleRes(com.renvenix.x431.diag.R.string.tool_item_name_battery_detection)
                .setLayoutWeight(1.0f, 0));
        middleToolItems.add(new HomeItemView(this)
                .initItem(this, 2, false)
                .setIconResource(com.renvenix.x431.diag.R.drawable.tools_endoscopy_normal)
                .setTitleRes(com.renvenix.x431.diag.R.string.tool_item_name_endoscope)
                .setLayoutWeight(1.0f, 0));

        HomeTiles.addItemsWithFastClick(this, middleToolItems, middleToolsRow, new HomeTiles.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Each case passes a distinct code to launchItem; the code is the only link
                // between a tile and the tool it opens, as nothing about the tile itself is
                // passed.
                switch (position) {
                    case 0:
                    	ToolLauncher.getInstance().launchItem(context, 4194304);
                        break;
                    case 1:
                    	ToolLauncher.getInstance().launchItem(context, 402653184);
                        break;
                    case 2:
                    	ToolLauncher.getInstance().launchItem(context, 524288);
                        break;
                }
            }
        });

        // Last row; its three tiles map to positions 0, 1 and 2 in the listener below.
        bottomToolItems = new ArrayList<>();
        bottomToolItems.add(new HomeItemView(this)
                .initItem(this, 2, false)
                .setIconResource(com.renvenix.x431.diag.R.drawable.tools_ignition_normal)
                .setTitleRes(com.renvenix.x431.diag.R.string.tool_item_name_ignitionanalysis)
                .setLayoutWeight(1.0f, 0));
        bottomToolItems.add(new HomeItemView(this).initItem(this, 2, false)
                .setIconResource(com.renvenix.x431.diag.R.drawable.tools_photograph_normal)
                .setTitleRes(com.renvenix.x431.diag.R.string.tool_item_name_photograph)
                .setLayoutWeight(1.0f, 0));
        bottomToolItems.add(new HomeItemView(this).initItem(this, 2, false)
                .setIconResource(com.renvenix.x431.diag.R.drawable.tools_browser_normal)
                .setTitleRes(com.renvenix.x431.diag.R.string.tool_item_name_browser)
                .setLayoutWeight(1.0f, 0));

        HomeTiles.addItemsWithFastClick(this, bottomToolItems, bottomToolsRow, new HomeTiles.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // As above, moving a tile in bottomToolItems means moving its launchItem code to
                // the matching case.
                switch (position) {
                    case 0:
                    	ToolLauncher.getInstance().launchItem(context, 16777216);
                        break;
                    case 1:
                    	ToolLauncher.getInstance().launchItem(context, 1048576);
                        break;
                    case 2:
                    	ToolLauncher.getInstance().launchItem(context, 8192);
                        break;
                }
            }
        });
    }
}
