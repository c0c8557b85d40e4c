/*
 * Builds the tile list for the repair information page and picks the grid spans used to lay it
 * out. getIconItems has two separate paths. When immobilizer support is on and the app is the
 * guard-theft project, it returns only two immobilizer tiles. Otherwise the tiles are chosen by
 * car line, product type and feature checks, and some carry click handlers that open order
 * dialogs, web pages or other activities. getGridSpec does not build anything. It reads the
 * inherited multi-window flag, window percentage and item list to choose one of several fixed
 * four-value arrays.
 */
package com.renvenix.x431pro.activity.info;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseIconsFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.NormalWebActivity;

import core.util.ToastUtils;
import app.home.HomePresenter;
import haynes.registration.HaynesRegistService;
import app.regist.UserAccountManager;
import app.report2.ActionTracker;
import lib.core.app.module.order.manager.OrderManager;
import lib.core.app.module.product.ProductCheck;
import app.feature.train.TechTrainNavigator;
import app.util2.AppUtils;
import app.home.item.HomeItemView;
import app.home.item.HomeTiles;

import java.util.ArrayList;
import java.util.List;

/**
 * Icon page for the repair information entries.
 */
public class RepairInfoNewActivityFragment extends BaseIconsFragment {

	@Override
	public List<HomeItemView> getIconItems() {
		// Tiles are appended in order, so the order of the checks below is the order of the
		// returned list.
		List<HomeItemView> iconItems = new ArrayList<>();
		// When both checks hold, only the two immobilizer tiles are returned and every tile in the
		// else branch is skipped.
		if (AppUtils.isImmoEnabled() && GDApplication.isGuardTheftProject()) {
			iconItems.add(new HomeItemView(getActivity())
					.setIconResource(R.drawable.immo_skills)
					.setTitleRes(R.string.immo_skill).setClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							HomePresenter.getInstance().startImmoProg();
						}
					}));
			iconItems.add(new HomeItemView(getActivity())
					.setIconResource(R.drawable.immo_vedio)
					.setTitleRes(R.string.immo_vedio).setClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The cast assumes mContext is an Activity, and the last argument is
							// passed as false to openUrl.
							NormalWebActivity.openUrl((Activity) mContext, "http://video.example?forward=antiTheft&app=antiTheft",
									mContext.getString(R.string.immo_vedio), false);
							// Each tap is also logged under the current product name with a fixed
							// event label.
							ActionTracker.getInstance().trackEvent(AppUtils.getCurrentProductName(mContext), "防盗视频");
						}
					}));
		}else{
			// Both order tiles are left out when any of car lines A, B or C applies.
			if(!AppUtils.isCarLineA(mContext)&&!AppUtils.isCarLineB(mContext)&&!AppUtils.isCarLineC(mContext)){
				iconItems.add(new HomeItemView(getActivity())
					.setIconResource(com.launch.core.R.drawable.vw8848_icon)
					.setTitleRes(R.string.s_8848_database).setClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ActionTracker.getInstance().trackEvent(AppUtils.getCurrentProductName(mContext),
									"8848资料库(新版)");
							// This is the same order dialog the next tile opens, but with first
							// argument 1 instead of 2.
							OrderManager.getInstance(getActivity()).showOrderDialog(true, 1, 2);
						}
					}));
				iconItems.add(new HomeItemView(getActivity())
					.setIconResource(R.drawable.cy_query_and_renew)
					.setTitleRes(R.string.cy_query_and_renew).setClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Guest accounts get a permission toast and the dialog is never
							// opened.
							if (UserAccountManager.getInstance().isGuest(mContext)) {
								ToastUtils.showToast(mContext, R.string.unsuppport_authority);
								return;
							}
							OrderManager.getInstance(getActivity()).showOrderDialog(true, 2, 2);
						}
					}));
			}
			// The product checks are exclusive and tested in this order: top, legacy, dual, max,
			// then the fallback. Every non-top path includes tool 35. For example, a legacy
			// product gets only 35 here, while a max product gets 49, 41, 48 and 35.
			if (AppUtils.isTopProduct(mContext)) {
				iconItems.add(HomeTiles.createToolItem(getActivity(), 40));
				iconItems.add(HomeTiles.createToolItem(getActivity(), 41));
				iconItems.add(HomeTiles.createToolItem(getActivity(), 48));
			} else {
				if (AppUtils.isLegacyProduct(mContext)) {
					iconItems.add(HomeTiles.createToolItem(getActivity(), 35));
				} else {
					if (AppUtils.isDualProduct(mContext)) {
						iconItems.add(HomeTiles.createToolItem(getActivity(), 35));
						iconItems.add(HomeTiles.createToolItem(getActivity(), 50));
						iconItems.add(HomeTiles.createToolItem(getActivity(), 48));
					} else if (AppUtils.isMaxProduct(mContext)) {
						iconItems.add(HomeTiles.createToolItem(getActivity(), 49));
						iconItems.add(HomeTiles.createToolItem(getActivity(), 41));
						iconItems.add(HomeTiles.createToolItem(getActivity(), 48));
						iconItems.add(HomeTiles.createToolItem(getActivity(), 35));
					} else {
						iconItems.add(HomeTiles.createToolItem(getActivity(), 35));
					}
				}
			}

			if (ProductCheck.isSupported(mContext)) {
				iconItems.add(HomeTiles.createToolItem(getActivity(), 36));
			}
			
			// Tool 5 needs the compatibility check to pass, neither pad model to be present, and
			// the device to be unauthorized.
			if (AppUtils.isCyCompatible(mContext) && !GDApplication.isPadiii() && !GDApplication.isPadiii2018() && !AppUtils.isAuthorized(mContext)) {
				iconItems.add(HomeTiles.createToolItem(getActivity(), 5));
			}
			if (TechTrainNavigator.isAvailable()) {
				iconItems.add(HomeTiles.createToolItem(getActivity(), 37));
				iconItems.add(HomeTiles.createToolItem(getActivity(), 71));
			}
			
			if (HaynesRegistService.isHaynesMallSupported()) {
				iconItems.add(new HomeItemView(getActivity())
						.setIconResource(com.launch.core.R.drawable.newui_euro_workshop)
						.setTitleRes(R.string.x431_fix)
						.setIndented(true)
						.setClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The device serial number reaches the started activity under the
								// key "sn".
								Bundle bundle = new Bundle();
								bundle.putString("sn", AppUtils.getSerialNumber(mContext));
								InfoHaynesActivity.start(getActivity(), bundle);
							}
						}));
			}
		}
		return iconItems;
	}

	@Override
	public void initTitle() {
		super.initTitle();
		setTitle(R.string.home_maintance_text);
	}

	/**
	 * Grid spans for the icons, chosen by window mode, window size and item count.
	 */
	@Override
	public int[] getGridSpec() {
		// This mode returns a fixed spec before any window or item-count check.
		if (GDApplication.isHttM()) {
			return new int[] {5,2,3,2};
		}
		// Multi-window specs are used only when the item list exists. A null list falls through to
		// the default.
		if (isMultiWindow && iconItems!=null) {
			// Fewer than 7 items picks a spec by the 33, 50 or 67 percent window. Any other
			// percentage falls through, so 5 items at 40 percent returns the default array.
			if (iconItems.size() < 7) {
				if(windowPercent==33){
					return new int[] {3,2,5,4};
				}else if(windowPercent==50){
					return new int[] {3,3,5,4};
				}else if(windowPercent==67){
					return new int[] {3,4,5,4};
				}
			}else if (iconItems.size() < 10) {
				// From 7 to 9 items, the same spec is used whatever the window percentage.
				return new int[] {3,3,5,4};
			}else if (iconItems.size() < 13) {
				if(windowPercent==33){
					return new int[] {4,3,5,4};
				}else if(windowPercent==50){
					return new int[] {3,4,5,4};
				}else if(windowPercent==67){
					return new int[] {3,5,5,4};
				}
			}else{
				if(windowPercent==33){
					return new int[] {4,4,5,4};
				}
			}
		}
		// This default covers full-screen windows, a null list, and any window percentage not
		// matched above.
		return new int[] {3,5,5,4};
	}

}
