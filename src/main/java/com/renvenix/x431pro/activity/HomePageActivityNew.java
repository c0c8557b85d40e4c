package com.renvenix.x431pro.activity;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.cycleviewpager.CycleViewPager;

import app.log.Logger;
import lib.base.framework.util.screen.ScreenHelper;
import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import shared.modules.messaging.keys.ActionKey;
import app.core.event.bus.EventBus;
import app.common.BitmapLoader;
import app.core.ChatManager;
import app.home.HomePresenter;
import app.tools.launcher.ToolLauncher;
import app.config.ThemeColors;
import app.config.DeviceUtils2;
import app.report2.HomeStatusController;
import app.api.HomeMenuItem;
import lib.base.app.module.ad.action.JsonData2Bean;
import lib.base.app.module.ad.model.BannerItem;
import lib.base.app.module.ad.model.BannerResponse;
import app.util2.NetworkUtils;
import app.util2.AppUtils;
import app.util2.PathUtils;
import app.util2.HomeKeyHelper;
import app.util.FileUtil;
import core.kit.pro.utils.stats.PageStatistics;
import app.home.item.HomeItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomePageActivityNew extends BaseActivity implements CycleViewPager.OnItemClickListener {

	/**
	 * Refreshes the banners when connectivity returns. It is registered at the end of onCreate and
	 * unregistered in onDestroy.
	 */
	public class NetworkChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
				ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				// Acts only when an active network exists and is both available and connected; a
				// disconnect leaves the current banners in place.
				if ((info != null) && (info.isAvailable())) {
					info.getState();
					if (info.isConnected()) {
						// reload the advertising banners once the network is back
						selectMenuItem(60007);
					}
				}
			}
		}
	}

	public int buttonMode;
	public CycleViewPager cycleViewPager;
	public LinearLayout diagColumn;
	public LinearLayout resetRow;
	public LinearLayout historyRow;
	public LinearLayout aiDiagColumn;

    public HomeItemView diagHistoryButton;
    public HomeItemView aiDiagButton;
    public HomeItemView localDiagButton;

	public boolean goloEnabled;
	
	public int iconSize;

	public List<ImageView> bannerViews;

	public LinearLayout localDiagColumn;

	public LinearLayout adasColumn;

	/**
	 * Builds a new list on each call, in the order the items are added.
	 */
	public List<HomeMenuItem> getDiagItems()
	{
		List<HomeMenuItem> items = new ArrayList();

		items.add(new HomeMenuItem(com.launch.core.R.string.diagnostic_history, R.drawable.home_page_diag_record));

		items.add(new HomeMenuItem(R.string.test_car_model, R.drawable.home_page_car_model));

		items.add(new HomeMenuItem(R.string.homepage_smalleco_fittings_search, R.drawable.home_page_fitting_search));
		items.add(new HomeMenuItem(R.string.launch_repair_infomation, com.launch.core.R.drawable.newui_launch_repair_infomation));

		items.add(new HomeMenuItem(R.string.database_query_and_renewal, com.launch.core.R.drawable.newui_query_and_renew));
		items.add(new HomeMenuItem(R.string.home_maintance_text, R.drawable.home_page_maintenance_information));

		return items;
	}

	public int marginSide;

	public int marginTop;

	public List<BannerItem> bannerList = new ArrayList();
	public LinearLayout mainColumn;
	public LinearLayout.LayoutParams rowLayoutParams;
	public LinearLayout mallColumn;
	public LinearLayout toolsColumn;
	public LinearLayout gridRow;
	public final int sessionCode = 4873;
	public LinearLayout feedbackRow;
	public LinearLayout otherRow;
	public LinearLayout upgradeRow;
	public BroadcastReceiver connectivityReceiver;
	public HomePresenter presenter;

	public float scaleFactor = 2.05F;
	public HomeStatusController statsTracker;
	public int textSize;

	public Typeface textTypeface;
	
	public int paddingStart;

	public int paddingEnd;
	
	public List<HomeMenuItem> getToolItems()
	{
		List<HomeMenuItem> items = new ArrayList();

		items.add(new HomeMenuItem(R.string.home_tablet_setting, com.launch.core.R.drawable.tools_system_setting_normal));

		items.add(new HomeMenuItem(R.string.tool_item_name_files, com.launch.core.R.drawable.tools_file_manager));

		items.add(new HomeMenuItem(R.string.tool_item_name_ota_upgrade, com.launch.core.R.drawable.tools_ota_upgrade_normal));

		items.add(new HomeMenuItem(R.string.tool_item_name_du_recorder, com.launch.core.R.drawable.tools_screen_recording));

		items.add(new HomeMenuItem(R.string.tool_item_name_video_player, com.launch.core.R.drawable.tools_video_player_normal));

		items.add(new HomeMenuItem(R.string.tool_item_name_team_viewer_qucicksupport, com.launch.core.R.drawable.tools_team_viewer_normal_quicksupport));

		items.add(new HomeMenuItem(R.string.tool_item_name_team_viewer, com.launch.core.R.drawable.tools_team_viewer_normal));

		items.add(new HomeMenuItem(R.string.tool_item_name_calculator, com.launch.core.R.drawable.tools_calculator_normal));

		items.add(new HomeMenuItem(R.string.tool_item_name_browser, R.drawable.tools_browser_normal));

		items.add(new HomeMenuItem(R.string.tool_item_name_email, com.launch.core.R.drawable.tools_mail_normal));

		items.add(new HomeMenuItem(R.string.tool_item_name_photograph, R.drawable.tools_photograph_normal));

		items.add(new HomeMenuItem(R.string.tool_item_name_album, com.launch.core.R.drawable.tools_album_normal));

		return items;
	}

	public String brandName = "sampleco";
	public boolean toolboxEnabled;
	public HomeItemView networkButton;
	public HomeItemView upgradeButton;
	public HomeItemView recordButton;
	public HomeItemView accountButton;
	public HomeItemView feedbackButton;

	public HomeItemView otherButton;

	public HomeItemView adasButton;
	public LinearLayout adContainer;
	public HomeItemView mallButton;
	public LinearLayout rootLayout;
	public DisplayImageOptions imageDisplayOptions;
	public boolean onlineProgrammingEnabled;

	public HomeItemView resetButton;

	public void clearViews() {
		rootLayout.removeAllViews();
		adContainer.removeAllViews();
		mainColumn.removeAllViews();
		upgradeRow.removeAllViews();
		gridRow.removeAllViews();
		diagColumn.removeAllViews();
		resetRow.removeAllViews();
		historyRow.removeAllViews();
		aiDiagColumn.removeAllViews();
		localDiagColumn.removeAllViews();	
		adasColumn.removeAllViews();
		mallColumn.removeAllViews();
		toolsColumn.removeAllViews();
		feedbackRow.removeAllViews();
		otherRow.removeAllViews();
	}

	@Override
	public Object doInBackground(int requestCode) throws RequestException {
		// Only request 60007 is served here, by fetching the advertising data, and onSuccess reads
		// the result as a BannerResponse. Every other code goes to the base class.
		if(requestCode!=60007){
			return super.doInBackground(requestCode);
		}
		else{
			JsonData2Bean parse=new JsonData2Bean(context);
			Logger.info("adlog","request GET_ADVERTISING");
			return parse.getAdvertising();
		}
		
	}

	/**
	 * Failures are ignored, so a failed banner fetch keeps whatever banners are already shown.
	 */
	@Override
	public void onFailure(int requestCode, int errorCode, Object msg) {

	}

	


	@Override
	public void onItemClick(BannerItem bannerItem, int position, View imageView) {
		// Clicks do nothing unless DeviceUtils2.isAvailable reports true; a banner without a link (the
		// placeholder's is empty) opens nothing.
		if(!DeviceUtils2.isAvailable(context) || TextUtils.isEmpty(bannerItem.getLinkUrl())){
			return;
		}else{
			new ToolLauncher().openUrl(context,bannerItem.getLinkUrl());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		presenter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void onCreate(Bundle savedInstanceState) {
		ThemeColors.apply(this);
		ScreenHelper.init(this);
		super.onCreate(savedInstanceState);
		EventBus.of(ActionKey.class).register(this, 2456);
		onlineProgrammingEnabled=PreferenceHelper.getInstance(context).getBoolean("enable_online_programming", false);
		toolboxEnabled=PreferenceHelper.getInstance(context).getBoolean("enable_Toolbox", false);
		goloEnabled=PreferenceHelper.getInstance(context).getBoolean("is_golo", false);
		String tv_mainTitle = getResources().getString(com.example.tpns.R.string.app_name);
		if (AppUtils.needTitleSpacing(context)) {
			// Two trailing spaces are added to the title only when AppUtils.needTitleSpacing says
			// so.
			tv_mainTitle += "  ";
		}
		initLayout(tv_mainTitle, 0, R.layout.home_page_activity_phoenixpro, R.string.login_right);
		rootLayout=(LinearLayout)findViewById(abbi.io.abbisdk.R.id.container);
		
		
		// Both must run before the status controller and clearViews below. The controller is
		// handed button references created in initLayouts, and clearViews touches every container
		// built there.
		initDimensions();
		initLayouts();
		
		presenter = new HomePresenter(this);
		statsTracker = new HomeStatusController(this, this.networkButton, this.upgradeButton, this.recordButton, this.accountButton, this.feedbackButton);

		// Clears any stored search key each time the page is created.
		PreferenceHelper.getInstance(context).putString("search_key", "");
 
		presenter.init();
	    Logger.info("adlog","dpi="+ context.getResources().getDisplayMetrics().densityDpi);
		if(!AppUtils.hasCustomLayout(context)){
			// Containers are emptied first because buildMainViews reuses the views made in
			// initLayouts, and Android refuses to add a view that still has a parent.
			clearViews();
			rebuildViews();
		}

		// Loaded before setData so the pager starts with the cached or placeholder banners.
		loadAdvertisements();
		cycleViewPager = (CycleViewPager) Fragment.instantiate(context, CycleViewPager.class.getName());

		cycleViewPager.setData(bannerViews,bannerList, this);

		   this.getFragmentManager()
                   .beginTransaction()
                   .add(R.id.fragment_ad, cycleViewPager)
                   .commit();
        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered only after the pager exists. A connection event passes 60007 to
        // selectMenuItem, and onSuccess for that code calls refreshData on cycleViewPager.
        context.registerReceiver(connectivityReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver at the end of onCreate.
		unregisterReceiver(connectivityReceiver);
		statsTracker.release();
		presenter.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A back press goes to the presenter, whose return value decides whether the event is
		// consumed, and super never sees it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			return this.presenter.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		HomeKeyHelper.setEnabled(context, false);

		PageStatistics.onPagePause(this, "HomePageActivityNew");
		this.presenter.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The home key helper is enabled only between onResume and onPause, while the page is in
		// front.
		HomeKeyHelper.setEnabled(context, true);
		
		String loginState = PreferenceHelper.getInstance(context).getString("login_state", "0");
		// Only the exact value "1" counts as logged in; the default "0" and any other value take
		// the logged-out branch.
		if ((loginState != null) && (loginState.equals("1"))) {
			String userId = PreferenceHelper.getInstance(context).getString("user_id", "");
			// The unread chat count is fetched only when a user id is stored.
			if (!TextUtils.isEmpty(userId)) {
				int unreadCount = ChatManager.getInstance(context).getUnreadCount();
				statsTracker.setCount(32, unreadCount);
				this.statsTracker.refresh();
			}
			int shopNotifyNum = PreferenceHelper.getInstance(context).getInt("shopStatistics", 0);
			statsTracker.setCount(1024, shopNotifyNum);

			this.setTitleRightItemsVisible(false);
			
		} else {
			// All three counters are zeroed when logged out so counts from an earlier session do
			// not linger. Counter 4 is set nowhere else in this class.
			statsTracker.setCount(32, 0);
			statsTracker.setCount(1024, 0);
			statsTracker.setCount(4, 0);
			
			this.setRightButtons(R.string.login_right);
		}
		if (AppUtils.shouldRefreshOnResume(context)) {
			presenter.refreshOnResume();
		}
		presenter.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		this.presenter.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		this.presenter.onStop();
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		// Banners are replaced only for a non-null result whose code is 0. Any other code leaves
		// the current lists and the cache file untouched.
		if ((requestCode == 60007)&&(result!=null)) {
				BannerResponse response=(BannerResponse)result;
				int code = response.getCode();
				if(code==0){
					
					// Both lists are cleared before refilling; an item with an empty picture URL
					// gets no ImageView.
					bannerList.clear();
					bannerViews.clear();
					bannerList.addAll(response.getBannerPictures());
					
					for(int i=0;i<bannerList.size();i++){
						if(!TextUtils.isEmpty(bannerList.get(i).getPicUrl())){
							ImageView iv=new ImageView(context);
							ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
							iv.setLayoutParams(lp);
							bannerViews.add(iv);
							//缓存图片
							loadAdImage(iv,bannerList.get(i).getPicUrl());
						}
					}
					// The index is written right away while the images arrive later through
					// loadAdImage, which caches each one under the file name recorded here.
					saveAdvertisements(bannerList);
					cycleViewPager.refreshData(bannerViews,bannerList,this);
				}
		}
	}

	
	
	@Override
	public void onEvent(Object event, int key, Object... args) {
		super.onEvent(event, key, args);
		presenter.onEvent(event, key, args);
	}
	public String advertiseDir="Advertise";
	public String advertiseCountKey="advertise_nums";
	public String advertiseNameKey="advertise_name";
	public String advertiseUrlKey="advertise_url";

	public void initLayouts() {
		int match=LinearLayout.LayoutParams.MATCH_PARENT;
		// One LayoutParams instance with weight 1 is shared by most containers, so changing it
		// alters all of them at once.
		rowLayoutParams=new LinearLayout.LayoutParams(match, match, 1.0f);
		adContainer=(LinearLayout)getLayoutInflater().inflate(R.layout.layout_ad_container, null);
		adContainer.setLayoutParams(rowLayoutParams);
		mainColumn=new LinearLayout(context);
		mainColumn.setLayoutParams(rowLayoutParams);
		mainColumn.setOrientation(LinearLayout.VERTICAL);
		diagColumn=new LinearLayout(context);
		diagColumn.setLayoutParams(rowLayoutParams);
		diagColumn.setOrientation(LinearLayout.VERTICAL);
		resetRow=new LinearLayout(context);
		resetRow.setLayoutParams(rowLayoutParams);
		historyRow=new LinearLayout(context);
		historyRow.setLayoutParams(rowLayoutParams);
		aiDiagColumn=new LinearLayout(context);
		aiDiagColumn.setLayoutParams(rowLayoutParams);
		localDiagColumn= new LinearLayout(context);
		localDiagColumn.setLayoutParams(rowLayoutParams);
		adasColumn= new LinearLayout(context);
		adasColumn.setLayoutParams(rowLayoutParams);
		mallColumn= new LinearLayout(context);
		mallColumn.setLayoutParams(rowLayoutParams);
		
		toolsColumn=new LinearLayout(context);
		toolsColumn.setLayoutParams(rowLayoutParams);
		toolsColumn.setOrientation(LinearLayout.VERTICAL);
		feedbackRow=new LinearLayout(context);
		feedbackRow.setLayoutParams(rowLayoutParams);
		otherRow = new LinearLayout(context);
		otherRow.setLayoutParams(rowLayoutParams);
		upgradeRow=new LinearLayout(context);
		// The upgrade row takes only its content height, and gridRow's weight of 1 gives it the
		// remaining height.
		upgradeRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		gridRow=new LinearLayout(context);
		gridRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
		gridRow.setOrientation(LinearLayout.HORIZONTAL);
		
		// These buttons are built once here and reused by buildMainViews, so building the layout
		// twice needs clearViews in between.
		this.diagHistoryButton = new HomeItemView(this).init(this, 1, false).setIcon(R.drawable.home_page_diag_record).setTitle(com.launch.core.R.string.diagnostic_history).setOnItemClick(new View.OnClickListener() {
			public void onClick(View arg0) {
				presenter.openDiagnoseRecord();
			}
		});
        this.upgradeButton= new HomeItemView(this).init(this, 0, true).setIcon(R.drawable.home_page_upgrade_center).setTitle(com.launch.core.R.string.home_softupdate_text).setOnItemClick(new View.OnClickListener() {
			public void onClick(View arg0) {
				presenter.openUpgrade();
			}
		});
		resetButton=new HomeItemView(this).init(this, 1, false).setIcon(R.drawable.home_page_special_function).setTitle(com.launch.core.R.string.diagnose_reset_title).setOnItemClick(new View.OnClickListener() {
			public void onClick(View arg0) {
				presenter.openDiagnoseWithSoft();
			}
		});
		feedbackButton=new HomeItemView(this).init(this, 1, false).setIcon(R.drawable.home_page_diag_feedback).setTitle(com.launch.core.R.string.setting_onekey_feedback_txt).setOnItemClick(new View.OnClickListener() {
			public void onClick(View arg0) {
				presenter.openFeedbackDiag();
			}
		});
		otherButton=new HomeItemView(this).init(this, 1, false).setIcon(R.drawable.home_page_other).setTitle(com.launch.core.R.string.other).setOnItemClick(new View.OnClickListener() {
			public void onClick(View arg0) {
				presenter.openOtherPage();
			}
		});
		adasButton=new HomeItemView(this).init(this, 3,false).setIcon(R.drawable.home_page_adas_diag).setTitle(R.string.home_adas_diag_text).setOnItemClick(new View.OnClickListener() {
			public void onClick(View arg0) {
				presenter.openAdasCalibration();
			}
		});
		mallButton=new HomeItemView(this).init(this, 3,false).setIcon(R.drawable.home_page_mall).setTitle(R.string.mall).setOnItemClick(new View.OnClickListener() {
			public void onClick(View arg0) {
				presenter.startGuardedDiag();
			}
		});
	}
	/**
	 * Fills the banner lists from the on-disk cache before any network result arrives. With no
	 * index file, one placeholder banner with an empty link and the default drawable is added.
	 * With an unreadable or zero count, the lists are left as they were.
	 */
	public final void loadAdvertisements() {
		 int adCount=0;
		String adFile=PathUtils.getRootPath()+advertiseDir+ File.separator+"advertise.properties";
		if(!new File(adFile).exists()){
			BannerItem item=new BannerItem();
			item.setLinkUrl("");
			bannerList.add(item);
			ImageView iv=new ImageView(context);
			iv.setImageResource(R.drawable.layer_2);
			iv.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));			
			bannerViews.add(iv);
			return;
		}
		try{
			// Integer.valueOf throws NumberFormatException for null as well as for non-numeric
			// text; either way adCount stays 0 and the method returns below.
			adCount=Integer.valueOf(NetworkUtils.getProperty(adFile, advertiseCountKey));
		}catch (NumberFormatException e) {
			Logger.error("adparse","NumberFormatException 异常，广告错误");
		}

		if(adCount==0){
			return;
		}
		// Cleared only once a positive count is known, so a bad index never wipes banners already
		// present.
		bannerList.clear();
		bannerViews.clear();
		String adPicUrl;
		for (int i = 0; i < adCount; i++) {
			adPicUrl=PathUtils.getRootPath()+advertiseDir+ File.separator+ NetworkUtils.getProperty(adFile,advertiseNameKey+i);
			BannerItem item=new BannerItem();
			item.setLinkUrl( NetworkUtils.getProperty(adFile,advertiseUrlKey+i));
			bannerList.add(item);

			ImageView iv=new ImageView(context);
			// decodeFile yields null when the image file is missing or unreadable, which leaves
			// this view without an image instead of failing the loop.
			Bitmap adBitmap= BitmapFactory.decodeFile(adPicUrl);
			iv.setImageBitmap(adBitmap);
			iv.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			bannerViews.add(iv);
		}
	}
	public final void loadAdImage(ImageView iv, String imageUri) {
		ImageLoader.getInstance().displayImage(imageUri, iv, imageDisplayOptions, new ImageLoadingListener() {
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

			@Override
			public void onLoadingStarted(String imageUri, View view) {}

			@Override
			public void onLoadingComplete(String imageUri, View arg1, Bitmap arg2) {
				Log.i("adlog","advertise url="+imageUri);
				String path;
				// Keeps the leading "/", so ".../img/banner1.png" gives "/banner1.png". Joined to
				// a path that already ends in a separator, it names the same file that
				// saveAdvertisements records.
				String tempFileName=imageUri.substring(imageUri.lastIndexOf("/"));
				path=PathUtils.getRootPath()+"Advertise"+File.separator;
				File fPath=new File(path+tempFileName);
				// A file already cached under the same name is never replaced, so a changed image
				// at an unchanged URL keeps the old copy.
				if(!fPath.exists()){
					try {
						fPath.createNewFile();
						BitmapLoader.saveToFile(arg2,fPath, Bitmap.CompressFormat.PNG);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
		}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {}
		});
		
	}
	
	/* 建立应用程序主入口，很多UI由该处对接到presenter 和 contentView里的事件 */
	public void buildMainViews(){

		// Unlike the buttons from initLayouts, these two are recreated on every call.
		this.aiDiagButton = new HomeItemView(this).init(this, 3, false).setIcon(R.drawable.ai_diag).setTitle(com.launch.core.R.string.ai_diag).setOnItemClick(new View.OnClickListener() {
			public void onClick(View arg0) {
				presenter.startDiagnose(true);
			}
		});
		this.localDiagButton = new HomeItemView(this).init(this, 3, false).setIcon(R.drawable.home_page_diag).setTitle(com.launch.core.R.string.personal_infomation_local_diagnose).setOnItemClick(new View.OnClickListener() {
			public void onClick(View arg0) {
				presenter.checkConfigThenInit();
			}
		});		
		
		
		resetRow.addView(resetButton.setWeight(1.0F, buttonMode).setTextStyle(textSize, textTypeface, iconSize, paddingEnd).setMargin(marginSide).build());
	
		historyRow.addView(diagHistoryButton.setWeight(1.0F, buttonMode).setTextStyle(textSize, textTypeface, iconSize, paddingEnd).setMargin(marginSide).build());
		diagColumn.addView(resetRow);

		diagColumn.addView(historyRow);
		
		aiDiagColumn.addView(aiDiagButton.setWeight(1.0F, buttonMode).setTextStyle(3, textTypeface, iconSize, paddingEnd).setMargin(marginSide).build());
		
		localDiagColumn.addView(localDiagButton.setWeight(1.0F, buttonMode).setTextStyle(3, textTypeface, iconSize, paddingEnd).setMargin(marginSide).build());
		
		adasColumn.addView(adasButton.setWeight(1.0F, buttonMode).setTextStyle(3, textTypeface, iconSize, paddingEnd).setMargin(marginSide).build());
		
		mallColumn.addView(mallButton.setWeight(1.0F, buttonMode).setTextStyle(3, textTypeface, iconSize, paddingEnd).setMargin(marginSide).build());
		feedbackRow.addView(this.feedbackButton.setWeight(1.0F, buttonMode).setTextStyle(textSize, textTypeface, iconSize, paddingEnd).setMargin(marginSide).build());
		otherRow.addView(otherButton.setWeight(1.0F, buttonMode).setTextStyle(textSize, textTypeface, iconSize, paddingEnd).setMargin(marginTop).build());
		toolsColumn.addView(feedbackRow);
		toolsColumn.addView(otherRow);
		// The order of these addView calls sets the left-to-right order of the columns.
		gridRow.addView(diagColumn);
		gridRow.addView(aiDiagColumn);
		gridRow.addView(localDiagColumn);
		gridRow.addView(adasColumn);
		gridRow.addView(mallColumn);
		gridRow.addView(toolsColumn);
		
		upgradeRow.addView(upgradeButton.setWeight(1.0F, buttonMode).buildWide());
		mainColumn.addView(upgradeRow);
		mainColumn.addView(gridRow);		
				
		rootLayout.addView(adContainer);
		rootLayout.addView(mainColumn);
	}

	
	
	
	
	public final void rebuildViews() {
	    buildMainViews();
	}

	public final void initDimensions()
	{
		this.buttonMode = 0;
		
		marginTop = (int) (context.getResources().getDimension(R.dimen.home_page_margin_top));
		marginSide = (int) (context.getResources().getDimension(R.dimen.dp_20));
		
		textSize=19;
		textTypeface=Typeface.DEFAULT;
		iconSize=24;

		paddingStart=15;
		paddingEnd=15;
	}
	
	public HomePageActivityNew() {
		bannerViews = new ArrayList<ImageView>();

		connectivityReceiver=new NetworkChangeReceiver();
		// layer_2 is also the drawable of the placeholder banner in loadAdvertisements.
		imageDisplayOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.layer_2)
		.showImageOnLoading(R.drawable.layer_2)
		.showImageForEmptyUri(R.drawable.layer_2)
		.showImageOnFail(R.drawable.layer_2)
		.cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * Rewrites the banner cache index that loadAdvertisements reads back: advertise_nums=N, then
	 * advertise_name{i} and advertise_url{i} for i from 0 to N-1. The key names and the file path
	 * must stay in step with loadAdvertisements.
	 */
	public final void saveAdvertisements(List<BannerItem> bannerList) {
		String path=PathUtils.getRootPath()+advertiseDir;
		File adPathFile=new File(path);
		if(!adPathFile.exists()){
			FileUtil.createDir(adPathFile);
		}
		String adFile=PathUtils.getRootPath()+advertiseDir+ File.separator+"advertise.properties";
		File adFileF=new File(adFile);
		// The file is deleted first because every later write appends; keeping it would leave keys
		// from a longer previous list behind.
		if(adFileF.exists()){
			adFileF.delete();
		}
		try {
			adFileF.createNewFile();
			FileUtil.appendToFile(advertiseCountKey+"="+bannerList.size(), adFile);
			for (int i = 0; i < bannerList.size(); i++) {
				// Only the last path segment is stored, e.g. ".../img/banner1.png" becomes
				// "banner1.png", which loadAdvertisements joins back onto the Advertise directory.
				String fileName=bannerList.get(i).getPicUrl().substring(bannerList.get(i).getPicUrl().lastIndexOf("/")+1);
				FileUtil.appendToFile("\n"+advertiseNameKey+i+"="+fileName, adFile);
				FileUtil.appendToFile("\n"+advertiseUrlKey+i+"="+bannerList.get(i).getLinkUrl(), adFile);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public List<HomeMenuItem> getInfoItems() {
		List<HomeMenuItem> newMenuIemls = new ArrayList();
		newMenuIemls.add(new HomeMenuItem(R.string.train_video_product_introduction, com.launch.core.R.drawable.newui_product_description));
		newMenuIemls.add(new HomeMenuItem(R.string.product_manual, R.drawable.home_page_product_manual));
		newMenuIemls.add(new HomeMenuItem(R.string.help_common_question_answer, R.drawable.home_page_frequently_asked_questions));
		newMenuIemls.add(new HomeMenuItem(R.string.homepage_smalleco_car, com.launch.core.R.drawable.newui_pick_up_icon));
		newMenuIemls.add(new HomeMenuItem(R.string.homepage_smalleco_order, com.launch.core.R.drawable.newui_work_order_icon));
		newMenuIemls.add(new HomeMenuItem(com.launch.core.R.string.home_tool_text, R.drawable.home_page_box));
		newMenuIemls.add(new HomeMenuItem(R.string.tool_item_name_wallet, com.launch.core.R.drawable.tools_wallet_normal));
		newMenuIemls.add(new HomeMenuItem(R.string.wallet_recommend , com.launch.core.R.drawable.home_page_recommend));
		
		return newMenuIemls;
	}

	@Override
	public void onTitleMenuClick(int titleRightId, View paramView) {
		super.onTitleMenuClick(titleRightId, paramView);
		// Only title item 0 is forwarded to the presenter, after the base class has handled the
		// click.
		if(titleRightId==0){
			presenter.onTitleRightClick();
		}
	
	}

}
