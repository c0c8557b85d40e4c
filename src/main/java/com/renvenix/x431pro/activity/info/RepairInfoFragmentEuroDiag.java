/*
 * Builds a technical-support screen of tappable tiles laid out in rows, with a different row shape
 * for each screen orientation. onActivityCreated finds the container and reads sizes into fields.
 * It then builds the six tile objects and five empty row layouts once, and creates the
 * HomePresenter that two click handlers use. On every onResume and configuration change the
 * container and rows are emptied and refilled through layoutForOrientation, which picks a
 * three-row landscape grid or a five-row portrait stack. After a login check, the instant-help
 * tile opens an SOS page keyed by a serial number taken from preferences or from the selected
 * AdasInfo record.
 */
package com.renvenix.x431pro.activity.info;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.other.fragment.ObdLocationFragment;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;

import app.core.common.prefs.PreferenceHelper;
import core.util.ToastUtils;
import app.home.HomePresenter;
import app.config.LoginTools;
import e.h.x.h.m2.AdasInfo;
import e.h.x.h.m2.j.DatabaseManager;
import app.home.item.HomeItemView;
import app.home.item.HomeTiles;

import java.util.List;

/**
 * Tiles and rows are kept in fields so they are built once in onActivityCreated and only
 * re-arranged afterwards; the sizing fields are filled by loadDimensions and read by both layout
 * methods.
 */
public class RepairInfoFragmentEuroDiag extends BaseFragment {
	public LinearLayout containerLayout;
	public HomePresenter supportHelper;
	public LinearLayout row1;
	public LinearLayout row2;
	public LinearLayout row3;
	public LinearLayout row4;
	public LinearLayout row5;
	public HomeItemView historyItem;
	public HomeItemView feedbackItem;
	public HomeItemView repairHelpItem;
	public HomeItemView callCenterItem;
	public HomeItemView carModelItem;
	public HomeItemView obdLocationItem;
	/**
	 * Pixel values truncated from dimension resources; itemMargin goes to every setLayoutWeight
	 * call, marginTop and rowMargin to the icon placement calls.
	 */
	public int itemMargin;
	public int marginTop;
	public int rowMargin;
	public int textSize;
	public int itemPadding;
	public int itemPaddingLarge;
	public Typeface typeface;
	public int gravity;

	/** Creates the home page item views. */
	public void createItems() {
		// One LayoutParams instance (MATCH_PARENT both ways, weight 1) is shared by all five rows,
		// so attached rows split the container's space equally; editing it would change every row
		// at once.
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
		// A new LinearLayout is horizontal by default, so tiles added to one row sit side by side.
		row1 = new LinearLayout(mContext);
		row2 = new LinearLayout(mContext);
		row3 = new LinearLayout(mContext);
		row4 = new LinearLayout(mContext);
		row5 = new LinearLayout(mContext);
		row1.setLayoutParams(contentParams);
		row2.setLayoutParams(contentParams);
		row3.setLayoutParams(contentParams);
		row4.setLayoutParams(contentParams);
		row5.setLayoutParams(contentParams);
		// DIAGNOSTIC HISTORY
		historyItem = new HomeItemView(mContext).setIconResource(R.drawable.home_page_diag_record)
				.setTitleText(getResources().getString(com.launch.core.R.string.diagnostic_history).toUpperCase())
				.setRightText(getString(R.string.diagnostic_history_des), 1)
				.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						supportHelper.openDiagnoseRecord();
					}
				});
		//     FEEDBACK
		feedbackItem = new HomeItemView(mContext).setIconResource(R.drawable.home_page_diag_feedback)
				.setTitleRes(R.string.es_feedback_txt)
				.setRightText(getString(R.string.diag_feedback_des), 1)
				.setClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						supportHelper.openFeedbackDiag();
					}
				});
		//     REPAIR HELP
		repairHelpItem = new HomeItemView(mContext).setIconResource(R.drawable.es_repair_help)
				.setTitleText(getResources().getString(R.string.repair_help).toUpperCase())
				.setRightText(getString(R.string.repair_help_des), 1)
				.setClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						InfoActivity.start(getActivity(), true);
					}
				});
		//     INSTANT HELP
		callCenterItem = new HomeItemView(mContext).setIconResource(R.drawable.homepage_callcenter)
				.setTitleText(getResources().getString(R.string.instant_help).toUpperCase())
				.setRightText(getString(R.string.call_center_des), 1)
				.setClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						// The SOS page opens only when requireLogin returns true; otherwise the
						// tap does nothing further here.
						if (LoginTools.requireLogin(mContext, 1)) {
							openSosFragment();
						}
					}
				});
		//      TESTABLE CAR MODEL
		carModelItem = new HomeItemView(mContext).setIconResource(R.drawable.home_page_car_model)
				.setTitleText(getResources().getString(R.string.test_car_model).toUpperCase())
				.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TestableModelsActivity.start(getActivity());
					}
				});
		//      OBD LOCATION
		obdLocationItem = new HomeItemView(mContext).setIconResource(R.drawable.es_obd_location)
				.setTitleText(getResources().getString(R.string.obd_socket_location).toUpperCase())
				.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						replaceFragment(ObdLocationFragment.class.getName());
					}
				});
	}

	/**
	 * Must run before either layout method, since they read these fields; getDimension returns
	 * pixels as a float and the int cast truncates, e.g. 20.7 becomes 20.
	 */
	public final void loadDimensions() {
		Resources resources = mContext.getResources();
		itemMargin = (int) resources.getDimension(R.dimen.home_page_item_margin_value);
		marginTop = (int) resources.getDimension(R.dimen.home_page_margin_top);
		rowMargin = (int) resources.getDimension(R.dimen.dp_20);

		gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		typeface = Typeface.DEFAULT;
		// Text size and both paddings are fixed in code rather than read from resources, so
		// itemPadding and itemPaddingLarge both hold 15.
		textSize = 26;
		itemPadding = 15;
		itemPaddingLarge = 15;
	}

	/**  Landscape layout */
	public void layoutLandscape() {
		// Landscape grid, three rows of three: history, feedback, car models; instant help, OBD
		// location, filler; repair help and two fillers. Every row passes the same 2, 2, 1 weight
		// pattern so the columns line up.
		row1.addView(historyItem.setLayoutWeight(2, itemMargin).setTitleStyle(gravity, typeface, textSize, itemPadding).setIconTopMargin(marginTop).getItemView());
		row1.addView(feedbackItem.setLayoutWeight(2, itemMargin).setTitleStyle(gravity, typeface, textSize, itemPadding).setIconTopMargin(marginTop).getItemView());
		row1.addView(carModelItem.setLayoutWeight(1, itemMargin).setTitleStyle(gravity, typeface, textSize, itemPadding).setIconTopMargin(marginTop).getItemView());

		row2.addView(callCenterItem.setLayoutWeight(2, itemMargin).setTitleStyle(gravity, typeface, textSize, itemPadding).setIconTopMargin(marginTop).getItemView());
		row2.addView(obdLocationItem.setLayoutWeight(2, itemMargin).setTitleStyle(gravity, typeface, textSize, itemPadding).setIconTopMargin(marginTop).getItemView());
		// createPlainItem is called anew on each layout pass rather than kept in a field, so
		// filler tiles are not reused between passes.
		row2.addView(HomeTiles.createPlainItem(mContext).setLayoutWeight(1, itemMargin).getItemView());

		row3.addView(repairHelpItem.setLayoutWeight(2, itemMargin).setTitleStyle(gravity, typeface, textSize, itemPadding).setIconTopMargin(marginTop).getItemView());
		row3.addView(HomeTiles.createPlainItem(mContext).setLayoutWeight(2, itemMargin).setTitleStyle(gravity, typeface, textSize, itemPadding).setIconTopMargin(marginTop).getItemView());
		row3.addView(HomeTiles.createPlainItem(mContext).setLayoutWeight(1, itemMargin).setTitleStyle(gravity, typeface, textSize, itemPadding).setIconTopMargin(marginTop).getItemView());

		// Only rows 1 to 3 are attached in landscape; row4 and row5 stay empty and detached.
		containerLayout.addView(row1);
		containerLayout.addView(row2);
		containerLayout.addView(row3);
	}

	/**  Portrait layout*/
	public void layoutPortrait() {
		// Portrait stack of five rows, each a weight-2 tile beside a weight-1 slot: history with
		// car models, then feedback, instant help, OBD location and repair help, each beside a
		// filler.
		row1.addView(historyItem.setLayoutWeight(2, itemMargin).setTitleStyle(gravity, typeface, textSize, itemPaddingLarge).setIconOffset(rowMargin).getItemView());
		row1.addView(carModelItem.setLayoutWeight(1, itemMargin).setTitleStyle(gravity, typeface, textSize, itemPaddingLarge).setIconOffset(rowMargin).getItemView());

		row2.addView(feedbackItem.setLayoutWeight(2, itemMargin).setTitleStyle(gravity, typeface, textSize, itemPadding).setIconTopMargin(marginTop).getItemView());
		row2.addView(HomeTiles.createPlainItem(mContext).setLayoutWeight(1, itemMargin).setTitleStyle(gravity, typeface, textSize, itemPaddingLarge).setIconOffset(rowMargin).getItemView());

		row3.addView(callCenterItem.setLayoutWeight(2, itemMargin).setTitleStyle(gravity, typeface, textSize, itemPaddingLarge).setIconOffset(rowMargin).getItemView());
		row3.addView(HomeTiles.createPlainItem(mContext).setLayoutWeight(1, itemMargin).setTitleStyle(gravity, typeface, textSize, itemPaddingLarge).setIconOffset(rowMargin).getItemView());

		row4.addView(obdLocationItem.setLayoutWeight(2, itemMargin).setTitleStyle(gravity, typeface, textSize, itemPaddingLarge).setIconOffset(rowMargin).getItemView());
		row4.addView(HomeTiles.createPlainItem(mContext).setLayoutWeight(1, itemMargin).setTitleStyle(gravity, typeface, textSize, itemPaddingLarge).setIconOffset(rowMargin).getItemView());

		row5.addView(repairHelpItem.setLayoutWeight(2, itemMargin).setTitleStyle(gravity, typeface, textSize, itemPaddingLarge).setIconOffset(rowMargin).getItemView());
		row5.addView(HomeTiles.createPlainItem(mContext).setLayoutWeight(1, itemMargin).setTitleStyle(gravity, typeface, textSize, itemPaddingLarge).setIconOffset(marginTop).getItemView());

		// All five rows are attached, each taking an equal share through the shared weight-1
		// params.
		containerLayout.addView(row1);
		containerLayout.addView(row2);
		containerLayout.addView(row3);
		containerLayout.addView(row4);
		containerLayout.addView(row5);
	}

	/**
	 * Calls the portrait or landscape layout method for the current
	 * screen orientation.
	 */
	public final void layoutForOrientation() {
		// Reads the current configuration instead of the value passed to onConfigurationChanged;
		// any other value, such as ORIENTATION_UNDEFINED, lays out nothing and leaves the
		// container empty after clearRows.
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			layoutPortrait();
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			layoutLandscape();
		}
	}

	/** Clears the container layouts. Called before they are re-populated. */
	public void clearRows() {
		// The rows are reused fields, and ViewGroup.addView throws IllegalStateException for a
		// child that already has a parent, so the container and every row are emptied before a
		// layout method re-adds them.
		containerLayout.removeAllViews();
		row1.removeAllViews();
		row2.removeAllViews();
		row3.removeAllViews();
		row4.removeAllViews();
		row5.removeAllViews();
	}

	public final void openSosFragment() {
		// First source of the serial is the serialNo preference with an empty default;
		// TextUtils.isEmpty treats null and empty alike.
		String serialNo = PreferenceHelper.getInstance(mContext).getString("serialNo", "");
		if (TextUtils.isEmpty(serialNo)) {
			// Fallback: loads every AdasInfo record and takes the serial of the first one marked
			// selected, in list order; e.g. if only the third record is selected, its serial is
			// used.
			List<AdasInfo> adasInfos = DatabaseManager.getInstance(mContext).getDaoSession().getAdasInfoDao().loadAll();
			if (adasInfos != null && !adasInfos.isEmpty()) {
				for (int i = 0; i < adasInfos.size(); i++) {
					AdasInfo adas = adasInfos.get(i);
					if (adas.isSelected()) {
						serialNo = adas.getSerialNo();
						break;
					}
				}
			}
		}
		// Still empty when no record is selected or the selected one has no serial; the user gets
		// a toast and no navigation happens.
		if (TextUtils.isEmpty(serialNo)) {
			ToastUtils.show(mContext, R.string.sos_serial_empty);
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("serialNo", serialNo);
		// The serial reaches SOSFragment in its argument bundle under the same serialNo key.
		replaceFragment(SOSFragment.class.getName(), bundle);
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_fragment_linear_container, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: the container is needed by every layout pass, loadDimensions fills the
		// sizes the layouts read, and createItems builds the rows that clearRows touches in
		// onResume.
		containerLayout = (LinearLayout) mContentView.findViewById(abbi.io.abbisdk.R.id.container);
		loadDimensions();
		createItems();
		// Created after the tiles, which is enough because handlers read supportHelper only when
		// tapped.
		supportHelper = new HomePresenter((BaseActivity)getActivity());
	}

	/** Rebuilds the layout when the device configuration changes. */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds for the new orientation, e.g. turning the device swaps the three-row grid for
		// the five-row stack.
		clearRows();
		layoutForOrientation();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs on every return to the foreground, such as coming back from a replaced
		// fragment, so the rows are emptied first; re-adding still-attached rows would throw.
		setTitle(R.string.eurodiag_techsupport);
		clearRows();
		layoutForOrientation();
	}
}
