/*
 * Shows the second level of the tools page for one tool family, chosen by the "packageName" string
 * in the fragment's bundle. onActivityCreated sets the title from that string and fills the shared
 * display fields before handing over to the base fragment. getIconItems branches on the same
 * string, checks which related apps are installed, and builds one tile per installed app; some
 * families also get a manual tile or key-programming tiles. Each tile without its own listener is
 * routed to handleItemClick, which matches the tile's label against string resources and starts a
 * tool, a presenter action or a diagnosis module. getGridSpec returns the grid layout, which
 * changes only on split-window devices.
 */
package com.renvenix.x431pro.activity.tools;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MutiIconFragment;

import core.util.ToastUtils;
import app.config.DeviceUtils2;
import app.home.HomePresenter;
import app.help.HelpLauncher;
import app.jalribex.ZenlaNoManager;
import app.tools.launcher.ToolLauncher;
import app.util2.AppUtils;
import app.util2.ErpCodeUtil;
import app.diagnose.session.DiagnoseSession;
import app.home.item.HomeItemView;
import app.ui.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Second level of the tools page: lists the installed tool apps of one tool family.
 */
public class ToolsSecondFragment extends MutiIconFragment {
	
	/**
	 * Holds the "packageName" bundle entry, set by loadTitle; it picks both the title and the tile
	 * family in getIconItems. If the key is absent, Bundle.getString gives null, no constant-first
	 * equals test matches, and getIconItems returns an empty list.
	 */
	public String toolPackage;
	
	public final void loadTitle(){
		// Must run before getIconItems, which branches on this field instead of reading the bundle
		// again.
		toolPackage = getBundle().getString("packageName");
		// Any package string not matched below, including null, keeps this management title.
		int titleRes = R.string.management;
		
		if("com.renvenix.sensor".equals(toolPackage)){
			titleRes = R.string.tool_item_name_sensor;					
		}else if("com.renvenix.batterytest".equals(toolPackage)||"com.renvenix.battery".equals(toolPackage)){
			titleRes = R.string.tool_item_name_battery_detection;
		}else if("com.renvenix.multimeter.MultimeterActivity".equals(toolPackage)){
			titleRes = R.string.tool_item_name_multimeter;
		}else if("com.renvenix.oscilloscope".equals(toolPackage)){
			titleRes = R.string.tool_item_name_oscillograph;					
		}else if("com.renvenix.signal".equals(toolPackage)){
			titleRes = R.string.sensor_name2;
		}else if("com.renvenix.bst360".equals(toolPackage)){
			titleRes = R.string.battery_name3;
		}else if ("name_immo_eurotabiii".equals(toolPackage)) {
            titleRes = R.string.immo_text;
        }else if ("com.micsig.tbook.tbookscope".equals(toolPackage)) {
            titleRes =  R.string.oscilloscope_name2;
        }
		setTitle(titleRes);
	}
	
	/**
	 * Filled by initDisplayDefaults; only the tiles built in the isThrottle branches of
	 * getIconItems receive the text style and top margin.
	 */
	public int textGravity, textSize, textPadding, iconSize, marginTop,bottomMargin;
	public Typeface typeface;
	/**
	 * Margin passed to setScaleAndMargin for most tiles; the manual and key-programming tiles read
	 * the dimension resource directly, so the edition overrides do not reach them.
	 */
	public int itemMargin;
	
	/**
	 * These fields are read by getIconItems, so they must be set before any icon is built. Edition
	 * checks go in priority order: Eurodiag V3 wins over the custom edition, and only other builds
	 * take the margin from resources.
	 */
	public final void initDisplayDefaults(){
		if(GDApplication.isEurodiagV3()){
			itemMargin = 15;
		}else if(GDApplication.isCustomEdition()){
			itemMargin = 0;
		}else{
			// getDimension returns pixels as a float, and the cast truncates toward zero, so a
			// value of 12.75 px becomes 12.
			itemMargin = (int) getActivity().getResources().getDimension(R.dimen.home_page_item_margin_value);
		}
		marginTop = (int) mContext.getResources().getDimension(R.dimen.home_page_margin_top);
		bottomMargin = (int) mContext.getResources().getDimension(R.dimen.dp_35);
		
		// Fixed values for every edition, unlike itemMargin above.
		textGravity = Gravity.CENTER;
		typeface = Typeface.DEFAULT;
		textSize = 22;
		textPadding = 10;
		iconSize = 25;
	}
	
	@Override
	public List<HomeItemView> getIconItems() {	
		// One variable is reused for each tile before it is added to the list.
		HomeItemView itemView;
		List<HomeItemView> icons = new ArrayList<>();
		// Either sensor package opens the same page, which lists whichever of the two sensor apps
		// are installed.
		if("com.renvenix.sensor".equals(toolPackage) || "com.renvenix.signal".equals(toolPackage)){
			// The map links each package name to an installed flag; each lookup below tests for
			// null first, because unboxing a missing Boolean would throw NullPointerException.
			Map<String,Boolean> apps = AppUtils.checkPackages(mContext, "com.renvenix.sensor", "com.renvenix.signal");
			// Throttle builds take icons from theme attributes and apply the shared text style and
			// top margin; the other path uses fixed drawables and leaves styling to the loop at
			// the end.
			if(GDApplication.isThrottle()){
				if(apps.get("com.renvenix.sensor") != null && apps.get("com.renvenix.sensor")){					
					itemView = new HomeItemView(mContext).setIcon(AppUtils.getAttrResId(mContext, R.attr.tools_sensor_normal)).setName(R.string.sensor_name1)
					.setScaleAndMargin(1.0f, itemMargin).setTextStyle(textGravity, typeface, textSize, textPadding).setTopMargin(marginTop);
					icons.add(itemView);
				}
				if(apps.get("com.renvenix.signal") != null && apps.get("com.renvenix.signal")){
					// The label chosen here must match the brand-dependent label that
					// handleItemClick compares against, or the tile does nothing.
					itemView = new HomeItemView(mContext).setIcon(AppUtils.getAttrResId(mContext, R.attr.tools_sensor_normal_new))
							.setName(AppUtils.isAltBrand(mContext) ? R.string.tool_item_name_matco_maxsensor : R.string.sensor_name2)
							.setScaleAndMargin(1.0f, itemMargin).setTextStyle(textGravity, typeface, textSize, textPadding).setTopMargin(marginTop);
					icons.add(itemView);
				}
			}else{
				if(apps.get("com.renvenix.sensor") != null && apps.get("com.renvenix.sensor")){
					itemView = new HomeItemView(mContext).setIcon(R.drawable.tools_sensor_old).setName(R.string.sensor_name1)
							.setScaleAndMargin(1.0f, itemMargin);
					icons.add(itemView);
				}
				if(apps.get("com.renvenix.signal") != null && apps.get("com.renvenix.signal")){
					itemView = new HomeItemView(mContext).setIcon(AppUtils.isAltBrand(mContext) ? R.drawable.tools_sensor_new_mm3 : R.drawable.tools_sensor_new)
							.setName(AppUtils.isAltBrand(mContext) ? R.string.tool_item_name_matco_maxsensor : R.string.sensor_name2)
							.setScaleAndMargin(1.0f, itemMargin);
					icons.add(itemView);

					// The manual tile is added only on the non-throttle path, only after the
					// signal tile, and only when manual entry is enabled. It carries its own
					// listener, so the final loop does not replace it.
					if (DeviceUtils2.isManualEntryEnabled()) {
                        itemView = new HomeItemView(getActivity()).setIcon(R.drawable.home_page_product_manual)
                                .setName(R.string.product_manual).setScaleAndMargin(1.0f, (int)mContext.getResources().getDimension(R.dimen.home_page_item_margin_value))
                                .setColor("#3a3b3d")
                                .setItemClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // When AppUtils.isFastClick reports true, the tap is
                                        // dropped, so a quick double tap does not open the manual
                                        // twice.
                                        if (AppUtils.isFastClick()) {
									        return;
								        }
                                        // Each family's manual tile passes its own prefix here,
                                        // with the product_manual text as the other argument.
                                        HelpLauncher.openWith(getActivity(), "s2_2_user_manual_",
                                                getString(R.string.product_manual));
                                    }
                                });
                        icons.add(itemView);
                    }
				}
			}
		}else if("com.renvenix.batterytest".equals(toolPackage) || "com.renvenix.battery".equals(toolPackage) || "com.renvenix.bst360".equals(toolPackage)){
			// Same installed-flag map as above, built for three package names.
			Map<String,Boolean> apps = AppUtils.checkThreePackages(mContext, "com.renvenix.batterytest", "com.renvenix.battery","com.renvenix.bst360");
			if(GDApplication.isThrottle()){
				if(apps.get("com.renvenix.batterytest") != null && apps.get("com.renvenix.batterytest")){
					itemView = new HomeItemView(mContext).setIcon(AppUtils.getAttrResId(mContext, R.attr.tools_batterycheck_normal)).setName(R.string.battery_name1)
							.setScaleAndMargin(1.0f, itemMargin).setTextStyle(textGravity, typeface, textSize, textPadding).setTopMargin(marginTop);
					icons.add(itemView);
				}
				if(apps.get("com.renvenix.battery") != null && apps.get("com.renvenix.battery")){
					itemView = new HomeItemView(mContext).setIcon(AppUtils.getAttrResId(mContext, R.attr.tools_batterycheck_normal_new))
							.setName(R.string.battery_name2)
							.setScaleAndMargin(1.0f, itemMargin).setTextStyle(textGravity, typeface, textSize, textPadding).setTopMargin(marginTop);
					icons.add(itemView);
				}
				// The throttle path always uses one bst360 icon; the euro-edition icon is chosen
				// only on the non-throttle path below.
				if(apps.get("com.renvenix.bst360") != null && apps.get("com.renvenix.bst360")){
					itemView = new HomeItemView(mContext).setIcon(R.drawable.tools_bst360)
							.setName(AppUtils.isAltBrand(mContext) ? R.string.tool_item_name_matco_maxbattery : R.string.battery_name3)
							.setScaleAndMargin(1.0f, itemMargin).setTextStyle(textGravity, typeface, textSize, textPadding).setTopMargin(marginTop);
					icons.add(itemView);
				}
			}else{
				if(apps.get("com.renvenix.batterytest") != null && apps.get("com.renvenix.batterytest")){
					itemView = new HomeItemView(mContext).setIcon(R.drawable.tools_multimeter_old).setName(R.string.battery_name1)
							.setScaleAndMargin(1.0f, itemMargin);
					icons.add(itemView);
				}
				if(apps.get("com.renvenix.battery") != null && apps.get("com.renvenix.battery")){
					itemView = new HomeItemView(mContext).setIcon(R.drawable.tools_multimeter_new).setName(R.string.battery_name2)
							.setScaleAndMargin(1.0f, itemMargin);
					icons.add(itemView);
				}
				if(apps.get("com.renvenix.bst360") != null && apps.get("com.renvenix.bst360")){
					itemView = new HomeItemView(mContext).setIcon(AppUtils.isEuroEdition(mContext) ? R.drawable.tools_bst360_euro : R.drawable.tools_bst360)
							.setName(AppUtils.isAltBrand(mContext) ? R.string.tool_item_name_matco_maxbattery : R.string.battery_name3)
							.setScaleAndMargin(1.0f, itemMargin);
					icons.add(itemView);

					// In the battery family the manual tile follows only the bst360 tile and needs
					// manual entry enabled.
					if (DeviceUtils2.isManualEntryEnabled()) {
                        itemView = new HomeItemView(getActivity()).setIcon(R.drawable.home_page_product_manual)
                                .setName(R.string.product_manual).setScaleAndMargin(1.0f, (int)mContext.getResources().getDimension(R.dimen.home_page_item_margin_value))
                                .setColor("#3a3b3d")
                                .setItemClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (AppUtils.isFastClick()) {
									        return;
								        }
                                        HelpLauncher.openWith(getActivity(), "bst360_user_manual_",
                                                getString(R.string.product_manual));
                                    }
                                });
                        icons.add(itemView);
                    }
				}
			}
		}else if("com.renvenix.multimeter.MultimeterActivity".equals(toolPackage)){
			// Tiles here carry the multimeter_name1 and multimeter_name2 labels, which
			// handleItemClick maps to launch codes separate from the sensor ones.
			Map<String,Boolean> apps = AppUtils.checkPackages(mContext, "com.renvenix.sensor", "com.renvenix.signal");
			if(GDApplication.isThrottle()){
				if(apps.get("com.renvenix.sensor") != null && apps.get("com.renvenix.sensor")){
					itemView = new HomeItemView(mContext).setIcon(AppUtils.getAttrResId(mContext, R.attr.tools_multimeter_normal)).setName(R.string.multimeter_name1)
							.setScaleAndMargin(1.0f, itemMargin).setTextStyle(textGravity, typeface, textSize, textPadding).setTopMargin(marginTop);
					icons.add(itemView);
				}
				if(apps.get("com.renvenix.signal") != null && apps.get("com.renvenix.signal")){
					itemView = new HomeItemView(mContext).setIcon(AppUtils.getAttrResId(mContext, R.attr.tools_multimeter_normal)).setName(R.string.multimeter_name2)
							.setScaleAndMargin(1.0f, itemMargin).setTextStyle(textGravity, typeface, textSize, textPadding).setTopMargin(marginTop);
					icons.add(itemView);
				}
			}else{
				if(apps.get("com.renvenix.sensor") != null && apps.get("com.renvenix.sensor")){
					itemView = new HomeItemView(mContext).setIcon(R.drawable.tools_sensor_old).setName(R.string.multimeter_name1)
							.setScaleAndMargin(1.0f, itemMargin);
					icons.add(itemView);
				}
				if(apps.get("com.renvenix.signal") != null && apps.get("com.renvenix.signal")){
					itemView = new HomeItemView(mContext).setIcon(AppUtils.isAltBrand(mContext) ? R.drawable.tools_sensor_new_mm3 : R.drawable.tools_sensor_new)
							.setName(R.string.multimeter_name2)
							.setScaleAndMargin(1.0f, itemMargin);
					icons.add(itemView);
				}
			}
		}else if("com.renvenix.oscilloscope".equals(toolPackage) || "com.micsig.tbook.tbookscope".equals(toolPackage)){
			// Three scope packages are checked, including one that has no title entry in
			// loadTitle. No branch here depends on isThrottle, so these tiles always use fixed
			// drawables and no shared text style.
			Map<String,Boolean> apps = AppUtils.checkThreePackages(mContext, "com.renvenix.oscilloscope", "com.micsig.tbook.tbookscope", "com.renvenix.scope");
			if(apps.get("com.renvenix.oscilloscope") != null && apps.get("com.renvenix.oscilloscope")){
				itemView = new HomeItemView(mContext).setIcon(R.drawable.tools_oscilloscope_old).setName(R.string.oscilloscope_name1)
						.setScaleAndMargin(1.0f, itemMargin);
				icons.add(itemView);
			}
			if(apps.get("com.micsig.tbook.tbookscope") != null && apps.get("com.micsig.tbook.tbookscope")){
				itemView = new HomeItemView(mContext).setIcon(AppUtils.isAltBrand(mContext) ? R.drawable.tools_oscilloscope_new_mm3 : R.drawable.tools_oscilloscope_new)
						.setName(AppUtils.isAltBrand(mContext) ? R.string.tool_item_name_matco_max4cscope : R.string.oscilloscope_name2)
						.setScaleAndMargin(1.0f, itemMargin);
				icons.add(itemView);
			}
			if(apps.get("com.renvenix.scope") != null && apps.get("com.renvenix.scope")){
				itemView = new HomeItemView(mContext).setIcon(AppUtils.isAltBrand(mContext) ? R.drawable.tools_oscilloscope_o2_2_mm3 : R.drawable.tools_oscilloscope_o2_2)
						.setName(AppUtils.isAltBrand(mContext) ? R.string.tool_item_name_max4cscopea : R.string.oscilloscope_name3)
						.setScaleAndMargin(1.0f, itemMargin);
				icons.add(itemView);
			}

            // Tested after all three scope tiles, so when it is added the manual tile is always
            // the last one in this family.
            if (apps.get("com.micsig.tbook.tbookscope") != null
                    && apps.get("com.micsig.tbook.tbookscope")) {
                if (DeviceUtils2.isManualEntryEnabled()) {
                    itemView = new HomeItemView(getActivity()).setIcon(R.drawable.home_page_product_manual)
                            .setName(R.string.product_manual).setScaleAndMargin(1.0f, (int)mContext.getResources().getDimension(R.dimen.home_page_item_margin_value))
                            .setColor("#3a3b3d")
                            .setItemClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (AppUtils.isFastClick()) {
				        		        return;
				        	        }
                                    HelpLauncher.openWith(getActivity(), "o2_1_user_manual_",
                                            getString(R.string.product_manual));
                                }
                            });
                    icons.add(itemView);
                }
            }
		}else if("com.micsig.tbook.tbookscope".equals(toolPackage)){
			Map<String,Boolean> apps = AppUtils.checkPackages(mContext, "com.renvenix.oscilloscope", "com.micsig.tbook.tbookscope");
			if(apps.get("com.renvenix.oscilloscope") != null && apps.get("com.renvenix.oscilloscope")){
				itemView = new HomeItemView(mContext).setIcon(R.drawable.tools_oscilloscope_old).setName(R.string.oscilloscope_name1)
						.setScaleAndMargin(1.0f, itemMargin);
				icons.add(itemView);
			}
			if(apps.get("com.micsig.tbook.tbookscope") != null && apps.get("com.micsig.tbook.tbookscope")){
				itemView = new HomeItemView(mContext).setIcon(AppUtils.isAltBrand(mContext) ? R.drawable.tools_oscilloscope_new_mm3 : R.drawable.tools_oscilloscope_new)
						.setName(AppUtils.isAltBrand(mContext) ? R.string.tool_item_name_matco_max4cscope : R.string.oscilloscope_name2)
						.setScaleAndMargin(1.0f, itemMargin);
				icons.add(itemView);
			}
		}else if ("name_immo_eurotabiii".equals(toolPackage)){
			// This family does not check installed packages: the first and last tiles always
			// appear, and the key-matching tile appears only on split-window devices.
			itemView = new HomeItemView(mContext).setIcon(R.drawable.key_generating_euro).setName(R.string.key_program_euro)
					.setScaleAndMargin(1.0f, (int)mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
			icons.add(itemView);
			if (AppUtils.isSplitWindowDevice(mContext)) {
                itemView = new HomeItemView(mContext).setIcon(R.drawable.key_matching_euro).setName(R.string.key_matching_euro)
                        .setScaleAndMargin(1.0f, (int)mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                icons.add(itemView);
            }
			itemView = new HomeItemView(mContext).setIcon(R.drawable.icon_prog3_euro).setName(R.string.applications_Immobilizer_euro)
					.setScaleAndMargin(1.0f, (int)mContext.getResources().getDimension(R.dimen.home_page_item_margin_value)).applyLastItemStyle();
			icons.add(itemView);
		}
		
		// Every tile gets either the compact or the normal style, decided once per tile by
		// AppUtils.isCompactMode.
		for (HomeItemView homeItemView : icons) {
			if(AppUtils.isCompactMode(mContext)){
				homeItemView.applyCompactStyle();
			}else{
				homeItemView.applyNormalStyle();
			}
			// Only tiles without a listener get the shared handler, so manual tiles keep their own
			// HelpLauncher action.
			if (homeItemView.getItemClickListener() == null) {
				homeItemView.setItemClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleItemClick(v);
					}
				});
			}
		}
		// Empty when toolPackage matches no family or none of the checked apps is installed.
		return icons;
	}
	
	/**
	 * Tiles are told apart only by their visible label, matched without regard to case against the
	 * same string resources used in getIconItems. A label changed in one place must be changed in
	 * the other, or the tile silently does nothing. The brand-dependent label choices here must
	 * mirror the ones made when the tile was built. If two resources ever resolve to the same
	 * text, the earlier branch wins.
	 */
	public final void handleItemClick(View view){
		// The label is found by the id text inside the tapped tile; if the view has no such child,
		// findViewById returns null and the next line throws NullPointerException.
		TextView textView = (TextView) view.findViewById(androidx.work.R.id.text);
		String name = textView.getText().toString();
		
		// Each label maps to one fixed code for ToolLauncher.launchItem. A code must stay paired
		// with its label, because the label is the only link back to the tile that was built.
		if(getString(R.string.sensor_name1).equalsIgnoreCase(textView.getText().toString())) {
			ToolLauncher.getInstance().launchItem(mContext, 2097152);
		}else if(getString(AppUtils.isAltBrand(mContext) ? R.string.tool_item_name_matco_maxsensor : R.string.sensor_name2).equalsIgnoreCase(textView.getText().toString())) {
			ToolLauncher.getInstance().launchItem(mContext, 6291456);
		}else if(getString(R.string.multimeter_name1).equalsIgnoreCase(textView.getText().toString())) {
			ToolLauncher.getInstance().launchItem(mContext, 4194304);
		}else if(getString(R.string.multimeter_name2).equalsIgnoreCase(textView.getText().toString())) {
			ToolLauncher.getInstance().launchItem(mContext, 12582912);
		}else if(getString(R.string.battery_name1).equalsIgnoreCase(textView.getText().toString())) {
			ToolLauncher.getInstance().launchItem(mContext, 8388608);
		}else if(getString(R.string.battery_name2).equalsIgnoreCase(textView.getText().toString())) {
			ToolLauncher.getInstance().launchItem(mContext, 3145728);
		}else if(getString(R.string.oscilloscope_name1).equalsIgnoreCase(textView.getText().toString())) {
			ToolLauncher.getInstance().launchItem(mContext, 262144);
		}else if(getString(AppUtils.isAltBrand(mContext) ? R.string.tool_item_name_matco_max4cscope : R.string.oscilloscope_name2).equalsIgnoreCase(textView.getText().toString())) {
			ToolLauncher.getInstance().launchItem(mContext, 25165824);
		}else if(getString(AppUtils.isAltBrand(mContext) ? R.string.tool_item_name_matco_maxbattery : R.string.battery_name3).equalsIgnoreCase(textView.getText().toString())) {
			ToolLauncher.getInstance().launchItem(mContext, 50331648);
		}else if(getString(AppUtils.isAltBrand(mContext) ? R.string.tool_item_name_max4cscopea : R.string.oscilloscope_name3).equalsIgnoreCase(textView.getText().toString())) {
			// The last launch-code branch; the immobilizer labels below compare against the cached
			// name instead of reading the view again.
			ToolLauncher.getInstance().launchItem(mContext, Integer.MIN_VALUE);
		} else if (getString(R.string.key_program_euro).equalsIgnoreCase(name)) {
		    new HomePresenter((BaseActivity)getActivity()).openKeyProgrammer();
		} else if (getString(R.string.key_matching_euro).equalsIgnoreCase(name)) {
			// Key matching stops with a toast unless ErpCodeUtil reports a saved serial of type B.
			if (!ErpCodeUtil.isSavedSerialTypeB()) {
				ToastUtils.show(mContext, R.string.unsupport_immo_code);
				return;
			}
		    if (AppUtils.isImmoSoftInstalled(mContext)) {
		        // The mode value is set before the presenter checks config and initialises, so
		        // that step runs with it already in place.
		        ZenlaNoManager.getInstance(mContext).setModeValue(20, 0);
		        new HomePresenter((BaseActivity)getActivity()).checkConfigThenInit();
		    } else {
		        // Without the immobilizer software, a confirm dialog offers the upgrade;
		        // cancelling only dismisses it.
		        ConfirmDialog dialog = new ConfirmDialog() {
                    @Override
                    public void onConfirm() {
                        // Qualified with ToolsSecondFragment.this so the call goes to the
                        // fragment, not to any getActivity that the dialog class has itself.
                        new HomePresenter((BaseActivity)ToolsSecondFragment.this.getActivity()).openUpgrade();
                    }
                    @Override
                    public void onCancel() {
                        dismiss();
                    }
                };
                dialog.showDialog(mContext, R.string.tip_txt, R.string.tip_immo_download, false);
		    }
		} else if (getString(R.string.applications_Immobilizer_euro).equalsIgnoreCase(name)) {
			// One presenter runs both gate checks in order, and either one returning true ends the
			// click before diagnosis starts.
			HomePresenter homePresenter = new HomePresenter((BaseActivity)getActivity());
			if (homePresenter.checkTrialExpired()) {
				return;
			}
			// 如果discontinued 不让进入diag
			if (homePresenter.checkDiscontinued()) {
				return;
			}
			// When AppUtils.canEnterDiag allows it, the IMMO_PROG diagnosis module opens directly;
			// otherwise the RESETPROG software is launched by its id.
			if (AppUtils.canEnterDiag(mainActivity)) {
			    DiagnoseSession.getInstance().enterDiagModule(getActivity(), "IMMO_PROG", 0);
			} else {
				AppUtils.launchBySoftId(getActivity(), "RESETPROG");
			}
		}
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Both setup calls come before the base-class call; getIconItems reads toolPackage and the
		// display fields, which must be set before any tile is built.
		loadTitle();
		initDisplayDefaults();
		super.onActivityCreated(savedInstanceState);
		if (GDApplication.isEurodiagV3()) {
			// setPadding takes pixels, so this adds 20 px on every side, and only for the Eurodiag
			// V3 edition.
			rootView.setPadding(20, 20, 20, 20);
		}
		// The background drawable is resolved from a theme attribute, so each theme supplies its
		// own page background.
		rootView.setBackground(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.home_page_bg)));
	}

	@Override
	public int[] getGridSpec() {
		if (AppUtils.isSplitWindowDevice(mContext)) {
			// Only the window shares 33, 50, 67 and 100 have their own arrays; for example 50
			// gives {3,3,5,4}. Any other value falls through to the default below.
			switch (windowPercent) {
				case 33:
					return new int[]{3,2,5,4};
				case 50:
					return new int[]{3,3,5,4};
				case 67:
					return new int[]{3,4,5,4};
				case 100:
					return new int[]{3,5,5,3};
			}
		}
		// Non-split devices always get this array, the same one returned for a split window at
		// 100.
		return new int[]{3,5,5,3};
	}

}
