/*
 * Android activity that shows a grid of home-page tiles whose clicks are all passed to a
 * HomePresenter. onCreate reads a few preference flags, inflates the layout, loads sizes, builds
 * the row layouts and tiles, and then creates the presenter and a HomeStatusController that holds
 * several of the tiles. onResume and onConfigurationChanged empty every row and refill them for
 * the current orientation, so the tiles placed depend on portrait or landscape. Lifecycle
 * callbacks, activity results, title-menu clicks and bus events are forwarded to the presenter
 * after the base class handles them.
 */
package com.renvenix.x431pro.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import shared.modules.messaging.keys.ActionKey;
import app.core.event.bus.EventBus;
import common.prefs.PreferencesManager;
import app.core.base.util.lang.LanguageUtil;
import app.core.ChatManager;
import app.report2.HomeStatusController;
import app.home.HomePresenter;
import app.speech.SpeechModel;
import app.config.ThemeColors;
import app.util2.HomeKeyHelper;
import app.util2.AppUtils;
import core.kit.pro.utils.stats.PageStatistics;
import app.home.item.HomeItemView;

/**
 * Builds its tile views in code rather than XML, adding them to the container found in the
 * inflated layout.
 */
public class SecondaryHomePageActivityForCaldeVik extends BaseActivity {
	/**
	 * Receives badge numbers keyed by integer codes through updateStatus, then refreshStatus;
	 * created in onCreate after the tiles exist, because it is handed tile instances.
	 */
	public HomeStatusController homeStatistics;
	public LinearLayout sideColumn;
	public HomeItemView remoteDiagButton;
	/**
	 * Null until onCreate assigns it, after the click listeners have already been built.
	 */
	public HomePresenter homeController;
	public LinearLayout topRow;
	public HomeItemView personalButton;

	public HomeItemView otherButton;
	public LinearLayout.LayoutParams fullWeightParams;
	public LinearLayout.LayoutParams oneThirdParams;
	
	public String brandName = "examplebrand";
	public HomeItemView historyButton;
	public LinearLayout rootContainer;
	public Typeface labelTypeface;
	/**
	 * Passed to setTitleStyle in landscape; labelBottomPadding fills the same argument in
	 * portrait.
	 */
	public int labelTopPadding;
	/**
	 * Holds the orientation read by the most recent applyLayoutForOrientation call.
	 */
	public int orientation;
	public int itemMargin;
	public HomeItemView feedbackButton;
	public LinearLayout.LayoutParams twoThirdsParams;
	public LinearLayout middleRow;
	public int marginTop;
	public LinearLayout firstRow;
	public LinearLayout thirdRow;
	public LinearLayout fifthRow;
	public HomeItemView aiDiagButton;
	public HomeItemView upgradeButton;
	public LinearLayout fourthRow;
	public HomeItemView specialFunctionButton;
	public int labelOffset;
	public int sideMargin;
	public int labelHeight,labelBottomPadding;
	public HomeItemView maintenanceButton;
	public HomeItemView onlineServiceButton;
	public LinearLayout secondRow;
	public final int baseCode = 0x1309;
	public HomeItemView localDiagButton;
	public float weightRatio = 2.05f;
	public HomeItemView pendingButtonT,pendingButtonU;
	public boolean onlineProgrammingEnabled;
	public boolean toolboxEnabled;
	public boolean goloEnabled;

	/**
	 * The click listeners read the presenter through this accessor when they run, not when they
	 * are built, so they see the instance that onCreate assigns later.
	 */
	public static HomePresenter getHomeController(SecondaryHomePageActivityForCaldeVik homePageNewActivity) {
		return homePageNewActivity.homeController;
	}
	

	/**
	 * Creates the row layouts and the tiles with their click handlers but attaches nothing to the
	 * screen; applyLayoutForOrientation does the placing.
	 */
	public void initLayoutsAndButtons() {
		// The 0.67 and 0.333 weights split space roughly two to one between topRow and
		// sideColumn.
		fullWeightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		twoThirdsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.67f);
		oneThirdParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.333f);

		// Each call makes new layout objects, so any views held by earlier ones are dropped.
		topRow = new LinearLayout(context);
		middleRow = new LinearLayout(context);
		sideColumn = new LinearLayout(context);
		firstRow = new LinearLayout(context);
		secondRow = new LinearLayout(context);
		thirdRow = new LinearLayout(context);
		fourthRow = new LinearLayout(context);
		fifthRow = new LinearLayout(context);

		topRow.setOrientation(LinearLayout.HORIZONTAL);
		topRow.setLayoutParams(twoThirdsParams);
		sideColumn.setOrientation(LinearLayout.VERTICAL);
		middleRow.setLayoutParams(fullWeightParams);
		
		sideColumn.setLayoutParams(oneThirdParams);

		// All five rows use weight 1.0, so the rows added to rootContainer divide its space
		// equally: three rows in landscape, five in portrait.
		firstRow.setLayoutParams(fullWeightParams);
		secondRow.setLayoutParams(fullWeightParams);
		thirdRow.setLayoutParams(fullWeightParams);
		fourthRow.setLayoutParams(fullWeightParams);
		fifthRow.setLayoutParams(fullWeightParams);

		// AI diagnosis goes through the presenter's purchase-record check rather than opening a
		// screen directly.
		aiDiagButton = new HomeItemView(this).setIconResource(com.renvenix.x431.diag.R.drawable.ai_diag)
				.setTitleRes(com.launch.core.R.string.ai_diag)
				.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 跳转 ai诊断
						getHomeController(SecondaryHomePageActivityForCaldeVik.this).checkPurchaseRecord();
					}
				});
		// Local diagnosis asks the presenter to check configuration before it initialises
		// anything.
		localDiagButton = new HomeItemView(this).setIconResource(com.renvenix.x431.diag.R.drawable.home_page_diag)
				.setTitleRes(com.launch.core.R.string.personal_infomation_local_diagnose)
				.setClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						getHomeController(SecondaryHomePageActivityForCaldeVik.this).checkConfigThenInit();
					}
				});
		
		upgradeButton = new HomeItemView(this).setIconResource(com.renvenix.x431.diag.R.drawable.home_page_upgrade_center)
				.setTitleRes(com.launch.core.R.string.home_softupdate_text)
				.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						getHomeController(SecondaryHomePageActivityForCaldeVik.this).openUpgrade();
					}
				});

		specialFunctionButton = new HomeItemView(this).setIconResource(com.renvenix.x431.diag.R.drawable.home_page_special_function)
				.setTitleRes(com.launch.core.R.string.diagnose_reset_title)
				.setClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						getHomeController(SecondaryHomePageActivityForCaldeVik.this).openDiagnoseWithSoft();
					}
				});


		remoteDiagButton = new HomeItemView(this).setIconResource(com.renvenix.x431.diag.R.drawable.home_page_remote_diag)
				.setTitleRes(com.launch.core.R.string.dialog_remotediag_handler_title)
				.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getHomeController(SecondaryHomePageActivityForCaldeVik.this).openRemoteDiagnosis();
					}
				});

		feedbackButton = new HomeItemView(this).setIconResource(com.renvenix.x431.diag.R.drawable.home_page_diag_feedback)
				.setTitleRes(com.launch.core.R.string.setting_onekey_feedback_txt)
				.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getHomeController(SecondaryHomePageActivityForCaldeVik.this).openFeedbackDiag();
					}
				});
		
		historyButton = new HomeItemView(this).setIconResource(com.renvenix.x431.diag.R.drawable.home_page_diag_record)
				.setTitleRes(com.launch.core.R.string.diagnostic_history)
				.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						getHomeController(SecondaryHomePageActivityForCaldeVik.this).openDiagnoseRecord();
					}
				});

		maintenanceButton = new HomeItemView(this).setIconResource(com.renvenix.x431.diag.R.drawable.home_page_maintenance_information)
				.setTitleRes(com.renvenix.x431.diag.R.string.home_maintance_text)
				.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getHomeController(SecondaryHomePageActivityForCaldeVik.this).openRepairInfo();
					}
				});

		personalButton = new HomeItemView(this).setIconResource(com.renvenix.x431.diag.R.drawable.home_page_personal)
				.setTitleRes(com.launch.core.R.string.personal_center).setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getHomeController(SecondaryHomePageActivityForCaldeVik.this).openPersonalCenter();
					}
				});

		// Only the personal-center tile gets the activity context assigned to its context field.
		personalButton.context = context;

		onlineServiceButton = new HomeItemView(this).setIconResource(com.renvenix.x431.diag.R.drawable.home_page_online_service)
				.setTitleRes(com.renvenix.x431.diag.R.string.mine_customer_service_title)
				.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getHomeController(SecondaryHomePageActivityForCaldeVik.this).openOnlineService();
					}
				});

		

		otherButton = new HomeItemView(this).setIconResource(com.renvenix.x431.diag.R.drawable.home_page_other)
				.setTitleRes(com.launch.core.R.string.other)
				.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getHomeController(SecondaryHomePageActivityForCaldeVik.this).openOtherPage();
					}
				});

	}
	
	/**
	 * getDimension returns pixels as a float, and the casts drop the fraction, so 12.75 becomes
	 * 12.
	 */
	public final void loadDimensions() {


		itemMargin = (int) context.getResources().getDimension(com.renvenix.x431.diag.R.dimen.home_page_item_margin_value);
		marginTop  = (int) context.getResources().getDimension(com.renvenix.x431.diag.R.dimen.home_page_margin_top);
		sideMargin = (int) context.getResources().getDimension(com.renvenix.x431.diag.R.dimen.dp_20);
		// The label height and paddings are fixed literals rather than resource values, so they
		// stay the same across screen configurations.
		labelHeight = 80;
		labelTypeface = Typeface.DEFAULT_BOLD;
		labelOffset = 0;
		labelTopPadding = 15;
		labelBottomPadding = 15;
	}


	@SuppressLint("NewApi")
	public void layoutLandscape() {
		 firstRow.addView(aiDiagButton.setLayoutWeight(1.0f, itemMargin)
                 .setTitleStyle(labelHeight, labelTypeface, labelOffset, labelTopPadding).setIconTopMargin(marginTop).getItemView());

		firstRow.addView(localDiagButton.setLayoutWeight(1.0f, itemMargin)
				.setTitleStyle(labelHeight, labelTypeface, labelOffset, labelTopPadding).setIconTopMargin(marginTop).getItemView());

		firstRow.addView(specialFunctionButton.setLayoutWeight(1.0f, itemMargin)
                .setTitleStyle(labelHeight, labelTypeface, labelOffset, labelTopPadding).setIconTopMargin(marginTop).getItemView());

		firstRow.addView(remoteDiagButton.setLayoutWeight(1.0f, itemMargin)
				.setTitleStyle(labelHeight, labelTypeface, labelOffset, labelTopPadding).setIconTopMargin(marginTop).getItemView());

		firstRow.addView(historyButton.setLayoutWeight(1.0f, itemMargin)
				.setTitleStyle(labelHeight, labelTypeface, labelOffset, labelTopPadding).setIconTopMargin(marginTop).getItemView());

		// The second and third rows are attached empty, so with equal weights the tile row gets a
		// third of the container.
		rootContainer.addView(firstRow);
		rootContainer.addView(secondRow);
		rootContainer.addView(thirdRow);


	}
	
	@Override
	public void onTitleMenuClick(int id, View view) {
		super.onTitleMenuClick(id, view);
		if (id == 0) {
			homeController.onMenuHome();
		}
	}

	/**
	 * Fills five rows holding two, three, three, one and one views, with placeholder tiles
	 * completing the last three rows.
	 */
	public void layoutPortrait() {
		// The AI tile's weight comes from a dimension resource instead of 1.0; if it resolved to
		// 2.0, this tile would take two thirds of firstRow next to the local-diagnosis tile.
		firstRow.addView(aiDiagButton.setLayoutWeight(getResources().getDimension(com.renvenix.x431.diag.R.dimen.home_page_weight_width_port), itemMargin)
                .setTitleStyle(labelHeight, labelTypeface, labelOffset, labelBottomPadding).setIconOffset(sideMargin).getItemView());

		firstRow.addView(localDiagButton.setLayoutWeight(1.0f, itemMargin)
				.setTitleStyle(labelHeight, labelTypeface, labelOffset, labelBottomPadding).setIconOffset(sideMargin).getItemView());
		

		secondRow.addView(upgradeButton.setLayoutWeight(1.0f, itemMargin)
				.setTitleStyle(labelHeight, labelTypeface, labelOffset, labelBottomPadding).setIconOffset(sideMargin).getItemView());

		secondRow.addView(specialFunctionButton.setLayoutWeight(1.0f, itemMargin)
                .setTitleStyle(labelHeight, labelTypeface, labelOffset, labelBottomPadding).setIconOffset(sideMargin).getItemView());
		
		secondRow.addView(remoteDiagButton.setLayoutWeight(1.0f, itemMargin)
				.setTitleStyle(labelHeight, labelTypeface, labelOffset, labelBottomPadding).setIconOffset(sideMargin).getItemView());
		thirdRow.addView(feedbackButton.setLayoutWeight(1.0f, itemMargin)
                .setTitleStyle(labelHeight, labelTypeface, labelOffset, labelBottomPadding).setIconOffset(sideMargin).getItemView());

		// The history tile likewise takes its weight from a resource, so its share of thirdRow
		// against the 1.0-weight tiles depends on that value.
		thirdRow.addView(historyButton.setLayoutWeight(getResources().getDimension(com.renvenix.x431.diag.R.dimen.home_page_weight_height_port), itemMargin)
                .setTitleStyle(labelHeight, labelTypeface, labelOffset, labelBottomPadding).setIconOffset(sideMargin).getItemView());

		// Tiles built with false serve as placeholders, so thirdRow has three slots like secondRow
		// and the real tiles keep the same width.
		thirdRow.addView(new HomeItemView(this,false).setLayoutWeight(1.0f, itemMargin)
                .setTitleStyle(labelHeight, labelTypeface, labelOffset, labelBottomPadding).setIconOffset(sideMargin).getItemView());

		fourthRow.addView(new HomeItemView(this,false).setLayoutWeight(1.0f, itemMargin)
                .setTitleStyle(labelHeight, labelTypeface, labelOffset, labelBottomPadding).setIconOffset(sideMargin).getItemView());

		fifthRow.addView(new HomeItemView(this,false).setLayoutWeight(1.0f, itemMargin)
                .setTitleStyle(labelHeight, labelTypeface, labelOffset, labelBottomPadding).setIconOffset(sideMargin).getItemView());

		rootContainer.addView(firstRow);
		rootContainer.addView(secondRow);
		rootContainer.addView(thirdRow);
		rootContainer.addView(fourthRow);
		rootContainer.addView(fifthRow);
	}

	/**
	 * Expects the rows to be empty, so callers run clearLayouts first; any orientation other than
	 * portrait or landscape leaves the container empty.
	 */
	public final void applyLayoutForOrientation() {

		int orientation = getResources().getConfiguration().orientation;
		// The local variable shadows the field; the value is copied to the field so later code can
		// read it.
		this.orientation = orientation;
		// checks the orientation of the screen
		if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {

			layoutPortrait();

		} else if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			layoutLandscape();
		}

	}

	/**
	 * Empties the container and every row so that a rebuild does not add the tiles a second time
	 * next to the ones from the last pass.
	 */
	public void clearLayouts() {
		rootContainer.removeAllViews();
		topRow.removeAllViews();
		middleRow.removeAllViews();
		sideColumn.removeAllViews();
		firstRow.removeAllViews();
		secondRow.removeAllViews();
		thirdRow.removeAllViews();
		fourthRow.removeAllViews();
		fifthRow.removeAllViews();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The presenter sees the result only after the base class has handled it.
		homeController.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The tiles are placed again for the new orientation without recreating the activity.
		clearLayouts();
		applyLayoutForOrientation();
	}

	@Override
	@TargetApi(17)
	public void onCreate(Bundle savedInstanceState) {

		// The locale is applied before super.onCreate so that the base setup and everything after
		// it load resources in that locale.
		LanguageUtil.applyLocale(this);
		super.onCreate(savedInstanceState);

		// Registers this activity for ActionKey events; they arrive in onEvent and are passed on
		// to the presenter.
		EventBus.forType(ActionKey.class).subscribe(this, 2456);
		
		// These flags are read once at creation and default to false when the key is absent.
		onlineProgrammingEnabled = PreferencesManager.getInstance(context).getBoolean("enable_online_programming", false);
		toolboxEnabled = PreferencesManager.getInstance(context).getBoolean("enable_Toolbox", false);

		goloEnabled = PreferencesManager.getInstance(context).getBoolean("is_golo", false);
		// This inflates the layout, so it must run before findViewById looks up the container
		// inside it.
		setTitleAndContentByName(getResources().getString(com.renvenix.x431.diag.R.string.personal_infomation_diagnose), 0,
				com.renvenix.x431.diag.R.layout.home_page_activity, com.renvenix.x431.diag.R.string.login_right);
		rootContainer = (LinearLayout) findViewById(abbi.io.abbisdk.R.id.container);

		// Sizes must be loaded before tiles are styled, and tiles must exist before
		// HomeStatusController receives them.
		loadDimensions();
		initLayoutsAndButtons();

		homeController = new HomePresenter(this);
		homeStatistics = new HomeStatusController(this, remoteDiagButton,upgradeButton,pendingButtonT,pendingButtonU,feedbackButton);

		// Both search keys are reset to empty each time the activity is created, before the
		// presenter initialises.
		PreferencesManager.getInstance(context).putString("search_key","");
		PreferencesManager.getInstance(context).putString("search_key_simulation","");
		homeController.init();
		// Stores this class's full name under the secondary_homepage key.
		PreferencesManager.getInstance(context).putString("secondary_homepage", "com.renvenix.x431pro.activity.SecondaryHomePageActivityForCaldeVik");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the presenter as a speech listener, then releases the status controller and the
		// presenter.
		SpeechModel.getInstance().removeListener(homeController);
		homeStatistics.release();
		homeController.release();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Turns off the key listening that onResume turns on.
		HomeKeyHelper.setKeyListening(context, false);
		PageStatistics.endPage(this, "HomePageActivityNew");
		homeController.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// On this build variant the parent's status bar style and this screen's header background
		// are set on every resume.
		if (GDApplication.isAdas1()) {
			ThemeColors.setStatusBarStyle(getParent(), 4);
			ThemeColors.applyStatusBarStyle(getParent());
			setHeadBackgroundRes(com.renvenix.x431.diag.R.drawable.title_bar_bg);
		}
		// Rebuilds the tiles on every resume, so orientation changes made while paused are picked
		// up.
		clearLayouts();
		applyLayoutForOrientation();

		HomeKeyHelper.setKeyListening(context, true);
		// A login_state of "1" counts as logged in; a missing value reads as "0", which takes the
		// logged-out branch.
		String loginState =  PreferencesManager.getInstance(context).getString("login_state", "0");
		if (loginState != null && loginState.equals("1")) {
			// The unread chat count is pushed under code 32 only when a user id is stored; with
			// login_state "1" and an empty user_id, code 32 keeps its old value while code 1024 is
			// still updated.
			if(!TextUtils.isEmpty(PreferencesManager.getInstance(context).getString("user_id",""))) {
				int uncheckCount = ChatManager.getInstance(context).getUnreadCount();
				homeStatistics.updateStatus(32, uncheckCount);
				homeStatistics.refreshStatus();
			}
			
			int shopStatistics = PreferencesManager.getInstance(context).getInt("shopStatistics", 0);
			homeStatistics.updateStatus(1024, shopStatistics);

			// Logged-in users get the title's right-side items hidden; logged-out users get the
			// login button and codes 32, 1024 and 4 set to zero.
			setTitleRightItemsVisible(false);
		} else {
			homeStatistics.updateStatus(32, 0);
			homeStatistics.updateStatus(1024, 0);
			homeStatistics.updateStatus(4, 0);
			setRightButtons(com.renvenix.x431.diag.R.string.login_right);
		}
		// When this check returns true, the diagnosis center opens before the presenter's regular
		// resume logic runs.
		boolean isAgree = AppUtils.needsDiagnosisCenter(context);
		if (isAgree) {
			homeController.openDiagnosisCenter();
		}

		homeController.onResumeLogic();
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart and onStop tell the presenter the page is shown or hidden, after the base class
		// has run.
		homeController.onShow();
	}

	@Override
	public void onStop() {
		super.onStop();
		homeController.onHide();
	}

	@Override
	public void onEvent(Object arg0, int eventType, Object... params) {
		super.onEvent(arg0, eventType, params);
		// Every bus event, including the ActionKey ones subscribed in onCreate, reaches the
		// presenter after the base handler.
		homeController.handleEvent(arg0, eventType, params);
	}

}
