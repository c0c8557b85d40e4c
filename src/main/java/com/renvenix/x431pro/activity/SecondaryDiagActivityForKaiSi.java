/*
 * Builds a home screen of tappable tiles, laid out in three rows inside the container view.
 * onCreate computes the sizes, creates each tile with its click handler, and then creates the
 * presenter, which the handlers use only when tapped. Rows are filled in onResume rather than
 * onCreate: each resume first empties the container and the rows, then adds the same tiles again,
 * because a view that still has a parent cannot be added to another one. Most tiles open their
 * feature through HomePresenter; tool tiles start ToolsSecondActivity or go through ToolLauncher.
 */
package com.renvenix.x431pro.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.tools.ToolsSecondActivity;

import app.core.base.util.lang.LanguageUtil;
import app.core.common.prefs.PreferenceHelper;
import shared.modules.messaging.keys.ActionKey;
import app.core.event.bus.EventBus;
import app.home.HomePresenter;
import app.tools.launcher.ToolLauncher;
import app.home.item.HomeItemView;

public class SecondaryDiagActivityForKaiSi extends BaseActivity {

	/**
	 * Weight 1.0 on each row, so the rows given these params share the container's space equally.
	 */
	public LinearLayout.LayoutParams fullWidthParams;
	public LinearLayout.LayoutParams twoThirdsWidthParams;
	public LinearLayout.LayoutParams oneThirdWidthParams;

	public HomeItemView diagButton;
	public HomeItemView resetButton;
	public HomeItemView remoteButton;
	public HomeItemView feedbackButton;
	public HomeItemView recordButton;
	public HomeItemView maintenanceButton;
	public HomeItemView personalButton;
	public HomeItemView customerServiceButton;
	public HomeItemView otherButton;

	public HomeItemView onlineProgrammingButton;
	public HomeItemView oscilloscopeButton;
	public HomeItemView batteryButton;
	public HomeItemView sensorButton;
	public HomeItemView endoscopeButton;
	public HomeItemView adasButton;
	public HomeItemView tpmsButton;

	/**
	 * Created in onCreate after initButtons. The click handlers read it only when tapped, so it is
	 * set by then.
	 */
	public HomePresenter presenter;

	/**
	 * Pixel sizes and title style values filled by initDimensions, which must run before
	 * addButtonsToRows reads them.
	 */
	public int itemMargin;
	public int topMargin;
	public int itemTextSize;
	public Typeface textTypeface;
	public int itemTextOffset;
	public int itemPaddingLeft;
	public int itemPaddingTop;
	public int dp20Margin;

	/**
	 * Looked up in onCreate; the rows are added to it in the order row1, row2, bottomRowLayout.
	 */
	public LinearLayout container;
	public LinearLayout row1;
	public LinearLayout row2;
	public LinearLayout bottomRowLayout;

	/**
	 * Creates each tile and the three row layouts once per activity instance. The rows stay empty
	 * until addButtonsToRows fills them.
	 */
	public void initButtons() {

		fullWidthParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				1.0f);

		twoThirdsWidthParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				0.67f);

		oneThirdWidthParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				0.333f);

		// The rows are created once here and reused on every resume, which is why clearLayout
		// empties them before each rebuild.
		row1 = new LinearLayout(context);
		row2 = new LinearLayout(context);
		bottomRowLayout = new LinearLayout(context);

		row1.setLayoutParams(fullWidthParams);
		row2.setLayoutParams(fullWidthParams);
		bottomRowLayout.setLayoutParams(fullWidthParams);

		adasButton = new HomeItemView(this).setIconResource(R.drawable.home_page_adas_diag).setTitleRes(
				R.string.adas).setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ADAS calibration goes straight to the presenter and records no secondary
				// homepage.
				presenter.openAdasCalibration();
			}
		});

		diagButton = new HomeItemView(this).setIconResource(
                R.drawable.home_page_diag).setTitleRes(com.launch.core.R.string.personal_infomation_local_diagnose).setClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	// Stores this activity's class name under "secondary_homepage_kaisi"
                    	// before the presenter runs. The reset and online programming tiles do the
                    	// same; the other tiles do not.
                    	PreferenceHelper.getInstance(context).putString("secondary_homepage_kaisi", "com.renvenix.x431pro.activity.SecondaryDiagActivityForKaiSi");
                        presenter.checkConfigThenInit();
                    }
                });

		tpmsButton = new HomeItemView(this).setIconResource(com.launch.core.R.drawable.icon_tpms_img).setTitleRes(
				R.string.tire_pressure_diag).setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.openTirePressureFromHome();
			}
		});

		resetButton =
                new HomeItemView(this).setIconResource(R.drawable.home_page_special_function).setTitleRes(
                		com.launch.core.R.string.diagnose_reset_title).setClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            	PreferenceHelper.getInstance(context).putString("secondary_homepage_kaisi", "com.renvenix.x431pro.activity.SecondaryDiagActivityForKaiSi");
                                // Same preference write as the diagnose tile, then opens diagnosis
                                // with the software.
                                presenter.openDiagnoseWithSoft();
                            }
                        });

		remoteButton =
                new HomeItemView(this).setIconResource(R.drawable.home_page_remote_diag).setTitleRes(
                		com.launch.core.R.string.dialog_remotediag_handler_title).setClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Remote diagnosis is opened by the presenter with no preference
                                // write.
                                presenter.openRemoteDiagnosis();
                            }
                        });

		feedbackButton =
                new HomeItemView(this).setIconResource(R.drawable.home_page_diag_feedback).setTitleRes(
                		com.launch.core.R.string.setting_onekey_feedback_txt).setClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.openFeedbackDiag();
                            }
                        });

		recordButton =
                new HomeItemView(this).setIconResource(R.drawable.home_page_diag_record).setTitleRes(
                		com.launch.core.R.string.diagnostic_history).setClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.openDiagnoseRecord();
                            }
                        });

		maintenanceButton =
                new HomeItemView(this).setIconResource(R.drawable.home_page_maintenance_information).setTitleRes(
                        R.string.home_maintance_text).setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.openRepairInfo();
                    }
                });

		(personalButton =
                new HomeItemView(this).setIconResource(R.drawable.home_page_personal).setTitleRes(
                		com.launch.core.R.string.personal_center).setClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the personal center. After its click handler is set, this
                                // tile also gets a wallet button through addWalletButton.
                                presenter.openPersonalCenter();
                            }
                        })).addWalletButton(context);

		customerServiceButton =
                new HomeItemView(this).setIconResource(R.drawable.home_page_online_service).setTitleRes(
                        R.string.mine_customer_service_title).setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.openOnlineService();
                    }
                });

		otherButton =
                new HomeItemView(this).setIconResource(R.drawable.home_page_other).setTitleRes(
                		com.launch.core.R.string.other).setClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.openOtherPage();
                            }
                        });

		onlineProgrammingButton =
                new HomeItemView(this).setIconResource(R.drawable.home_page_online_programming).setTitleRes(
                		com.launch.core.R.string.home_online_programming_text).setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same preference write as the diagnose tile before the online programming
                        // page opens.
                        PreferenceHelper.getInstance(context).putString("secondary_homepage_kaisi", "com.renvenix.x431pro.activity.SecondaryDiagActivityForKaiSi");
                        presenter.openCarIconOnline();
                    }
                });

		oscilloscopeButton =
                new HomeItemView(this).setIconResource(R.drawable.tools_oscilloscope_normal).setTitleRes(
                		R.string.tool_item_name_oscillograph).setClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Launched through ToolLauncher with a fixed item id, like the
                                // endoscope tile. The battery and sensor tiles instead pass a
                                // package name to ToolsSecondActivity.
                                ToolLauncher.getInstance().launchItem(context, 25165824);
                            }
                        });

		batteryButton =
                new HomeItemView(this).setIconResource(R.drawable.tools_batterycheck_normal).setTitleRes(
                		R.string.tool_item_name_battery_detection).setClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ToolsSecondActivity receives the tool's package name in the
                                // "packageName" extra, here "com.renvenix.batterytest".
                                Intent intent = new Intent(context, ToolsSecondActivity.class);
                                intent.putExtra("packageName", "com.renvenix.batterytest");
                                context.startActivity(intent);
                            }
                        });

		sensorButton =
                new HomeItemView(this).setIconResource(R.drawable.tools_sensor_normal).setTitleRes(
                		R.string.tool_item_name_sensor).setClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ToolsSecondActivity.class);
                                // Same path as the battery tile, but with "com.renvenix.sensor" as
                                // the package name.
                                intent.putExtra("packageName", "com.renvenix.sensor");
                                context.startActivity(intent);
                            }
                        });

		endoscopeButton =
                new HomeItemView(this).setIconResource(com.launch.core.R.drawable.tools_endoscopy).setTitleRes(
                		R.string.tool_item_name_endoscope).setClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Fixed item id passed to ToolLauncher, as with the oscilloscope
                                // tile.
                                ToolLauncher.getInstance().launchItem(context, 524288);
                            }
                        });
	}

	/**
	 * Reads the dimension resources with getDimension and truncates them to int, so 12.6 px
	 * becomes 12. The title style values below are fixed numbers, not resources.
	 */
	public final void initDimensions() {

		itemMargin = (int) (context.getResources().getDimension(R.dimen
				.home_page_item_margin_value));
		topMargin = (int) (context.getResources().getDimension(R.dimen.home_page_margin_top));

		dp20Margin = (int) (context.getResources().getDimension(R.dimen.dp_20));

		// Passed unchanged to setTitleStyle for each placed tile, together with the bold typeface,
		// a zero offset and a left padding of 15.
		itemTextSize = 80;
		textTypeface = Typeface.DEFAULT_BOLD;
		itemTextOffset = 0;
		itemPaddingLeft = 15;
		itemPaddingTop = 15;
	}

	/**
	 * Places one tile in row1, four in row2 and four in the bottom row, each with weight 1.0 and
	 * itemMargin. It must follow clearLayout: these are the same tile views on every call, and
	 * adding a view that still has a parent throws.
	 */
	@SuppressLint("NewApi")
	public void addButtonsToRows() {
        row1.addView(
				diagButton.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemTextSize, textTypeface,
				itemTextOffset, itemPaddingLeft).setIconTopMargin(topMargin).getItemView());

        row2.addView(
				resetButton.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemTextSize, textTypeface,
				itemTextOffset, itemPaddingLeft).setIconTopMargin(topMargin).getItemView());
        row2.addView(adasButton.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemTextSize, textTypeface,
				itemTextOffset, itemPaddingLeft).setIconTopMargin(topMargin).getItemView());
        row2.addView(tpmsButton.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemTextSize, textTypeface,
				itemTextOffset, itemPaddingLeft).setIconTopMargin(topMargin).getItemView());
        row2.addView(
				onlineProgrammingButton.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemTextSize, textTypeface,
				itemTextOffset, itemPaddingLeft).setIconTopMargin(topMargin).getItemView());
		bottomRowLayout.addView(
				oscilloscopeButton.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemTextSize, textTypeface,
				itemTextOffset, itemPaddingLeft).setIconTopMargin(topMargin).getItemView());
		bottomRowLayout.addView(
				batteryButton.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemTextSize, textTypeface,
				itemTextOffset, itemPaddingLeft).setIconTopMargin(topMargin).getItemView());
		bottomRowLayout.addView(
				sensorButton.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemTextSize, textTypeface,
				itemTextOffset, itemPaddingLeft).setIconTopMargin(topMargin).getItemView());
		bottomRowLayout.addView(
				endoscopeButton.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemTextSize, textTypeface,
				itemTextOffset, itemPaddingLeft).setIconTopMargin(topMargin).getItemView());

		// The rows are attached to the container last, after they hold their tiles.
		container.addView(row1);
		container.addView(row2);
		container.addView(bottomRowLayout);
	}

	@Override
	public void onTitleMenuClick(int menuIndex, View view) {
		super.onTitleMenuClick(menuIndex, view);
	}

	/**
	 * Re-adds the existing tile views rather than creating new ones, so anything set on a tile in
	 * initButtons carries over.
	 */
	public final void rebuildLayout() {
        addButtonsToRows();
	}

	/**
	 * Detaches the rows from the container and the tiles from the rows, so that addButtonsToRows
	 * can attach the same views again.
	 */
	public void clearLayout() {
		container.removeAllViews();
		row1.removeAllViews();
		row2.removeAllViews();
		bottomRowLayout.removeAllViews();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and before any layout or string resource is loaded.
		LanguageUtil.applyLanguage(this);
        super.onCreate(savedInstanceState);
		// Registers for ActionKey events under 2456; those events arrive in onEvent.
		EventBus.get(ActionKey.class).register(this, 2456);
        // initLayout sets the title and inflates the home layout, so the container can be looked
        // up only after this call.
        initLayout(getResources().getString(R.string.personal_infomation_diagnose), 0, R.layout.home_page_activity);
        container=(LinearLayout)findViewById(abbi.io.abbisdk.R.id.container);
        // Dimensions first, then tiles, then the presenter; the rows are filled later in onResume.
        initDimensions();
		initButtons();

        presenter = new HomePresenter(this);
		// Both search keys are reset to empty strings each time this screen is created.
		PreferenceHelper.getInstance(context).putString("search_key", "");
		PreferenceHelper.getInstance(context).putString("search_key_simulation", "");
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The clear must come first. addButtonsToRows attaches the same tile and row views each
		// time, and a resume without the clear would try to add views that still have a parent.
		clearLayout();
		rebuildLayout();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onEvent(Object what, int action, Object... args) {
		// Receives the events registered for in onCreate and hands them to the base handling
		// unchanged.
		super.onEvent(what, action, args);
	}
}
