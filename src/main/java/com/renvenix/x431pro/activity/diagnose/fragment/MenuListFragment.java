/*
 * Shows a diagnostic menu passed in through fragment arguments and turns the user's pick into a
 * command sent back through the diagnose callback. onAttach reads the items and settings from the
 * bundle. When grid or large-icon mode is on, classifyMenuItems checks whether the English titles
 * include all four standard entries. initMenuView then builds either a tile grid or a searchable
 * list adapter. Taps on list rows and grid tiles, and speech input, all end in onMenuItemClick,
 * which encodes the index differently per menu type and diagnose status. An optional translation
 * pass is started with request(translateRequestId): doInBackground builds translationMap, a
 * Handler drives the progress dialog, and onSuccess or onFailure restore the translate button.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicMenuBean;
import com.renvenix.diagnosemodule.bean.BasicMenuWithLabelBean;
import com.renvenix.diagnosemodule.bean.CompressorTest.CompressorTestUtl;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.FeedbackUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.widget.ClearEditText;

import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;
import app.core.report.manager.ReportManager;
import diag.ui.systop.SettingsManager;
import app.caricon.AsyncRequestHelper;
import lib.base.diag.activity.search.watcher.SimpleTextWatcher;
import app.speech2.CommandParser;
import app.config.AppConfig;
import app.adas.model.DtcNameMap;
import app.diagnose.session.DiagnoseSession;
import app.diagnose.session.TranslateManager;
import app.util2.NetworkUtils;
import app.core.pro.util.menu.MenuTitleHelper;
import app.util2.AppUtils;
import app.util2.PathUtils;
import sdk.diag.pro.utils.CurrentMenuTitle;
import app.ui.dialog.LoadingDialog2;
import app.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The class is its own AsyncRequestCallback, and initMenuView passes it to the adapter as the item
 * click callback when bottom buttons are enabled.
 */
public class MenuListFragment extends BaseDiagnoseFragment implements AsyncRequestHelper.AsyncRequestCallback {
	/**
	 * Stays null in grid mode or when menuItems is empty, because initMenuView creates it only on
	 * the list branch and only with at least one item.
	 */
	public AsyncRequestHelper menuAdapter = null;
	/**
	 * Holds the items from the "MenuList" argument; addIndexToTitles may rewrite their titles in
	 * place.
	 */
	public ArrayList<BasicMenuBean> menuItems = null;
	public ListView listView;
	public boolean isSubMenu = false;
	/**
	 * The list scrolls to this row when built; initMenuView halves it in landscape.
	 */
	public int firstItemIndex = 0;
	/**
	 * Gate for onKeyDown: false until 500 ms after onActivityCreated and for 1000 ms after each
	 * item click, then set back to true from a background thread.
	 */
	public boolean keyEnabled = false;
	public int selectedIndex = 0;
	/**
	 * Sent after the selected index in the encoded key for menu types 330 and 340, and for
	 * diagnose status 2 or above.
	 */
	public int firstItemForDiag = 0;

	public boolean isWindowModeChanged = false;
	public String menuType;

	public MessageDialog helpDialog;
	public ClearEditText searchEdit;
	public SimpleTextWatcher searchTextWatcher;

	public LinearLayout gridMenuLayout;
	public LinearLayout readDtcLayout;
	public LinearLayout clearDtcLayout;
	public LinearLayout readDataStreamLayout;
	public LinearLayout actuationTestLayout;
	public LinearLayout specialFunctionLayout;
	public LinearLayout freezeFrameLayout;
	public LinearLayout versionInfoLayout;

	/**
	 * Set only by classifyMenuItems; when true, initMenuView builds the tile grid instead of the
	 * list.
	 */
	public boolean isGridMode = false;
	/**
	 * All standard titles must appear for grid mode; special titles found in the menu are
	 * collected in matchedTitles; titleIndexMap maps each item title to its position so a tile tap
	 * can recover the index.
	 */
	public ArrayList<String> standardTitles = new ArrayList<>();
	public ArrayList<String> matchedTitles = new ArrayList<>();
	public ArrayList<String> specialTitles = new ArrayList<>();
	public HashMap<String, Integer> titleIndexMap = new HashMap<>();
	/**
	 * Items shown in the generic grid rows: menu items matching neither title list, plus, in
	 * large-icon style, entries that buildGridMenu inserts at the front.
	 */
	public ArrayList<BasicMenuBean> gridMenuItems = new ArrayList<>();
	public LoadingDialog2 translateDialog;
	public String menuTitle;
	/***
	 * 多语言解析
	 */
	public Handler translateHandler;
	public ProgressBar translateProgressBar;
	/**
	 * Message codes for translateHandler, plus the request code that routes the translation job
	 * through doInBackground, onSuccess and onFailure.
	 */
	public final int progressWhat = 121212;
	public final int translateRequestId = 10086;
	public final int translateFailWhat = 131313;

	public String menuHelp;

	/**
	 * Set only after an uninterrupted translation pass; once set, toggleTranslation reapplies it
	 * instead of requesting again.
	 */
	public DtcNameMap translationMap;
	/**
	 * Records that the large-icon build has already inserted its front entries into gridMenuItems,
	 * so a rebuild removes them first.
	 */
	public boolean gridBuilt = false;

	/***
	 * 多语言解析
	 */
	public final Map<String, String> loadTranslations() {
		// Runs from doInBackground. It requests a translation of the header title, then of each
		// distinct non-empty item title, and returns a map from title to translation. Any
		// onFailure callback sets translationStopped, which ends the loop early and makes
		// doInBackground discard the result.
		Logger.info("devlog", "local lang： " + LanguageUtil.getLanguage());
		TranslateManager.getInstance().translateTitle(
				mContentView.findViewById(R.id.tv_head_title),
				new TranslateManager.TranslateListener() {

					@Override
					public void onFailure() {
						translationStopped = true;
						Message msg = translateHandler
								.obtainMessage(translateFailWhat);
						translateHandler.sendMessage(msg);
					}

					@Override
					public void onComplete() {

					}

					@Override
					public void onResult(String title) {

					}
				});
		// Keys are the untrimmed titles while the request sends the trimmed text, so lookups must
		// use the title exactly as stored in the item.
		final Map<String, String> map = new HashMap<String, String>();
		translateProgress = 0;
		for (int i = 0; i < menuItems.size(); i++) {
			if (translationStopped) {
				break;
			}
			final String key = menuItems.get(i).getTitle();
			// Empty and repeated titles are skipped but still advance progress: with 4 items,
			// skipping i = 1 sends (1 + 1) * 100 / 4 = 50.
			if ("".equals(key) || map.containsKey(key)) {
				translateProgress = (i + 1) * 100 / menuItems.size();
				Message msg = translateHandler.obtainMessage(progressWhat,
						translateProgress, 0);
				translateHandler.sendMessage(msg);
				continue;
			}
			final int itemIndex = i;
			TranslateManager.getInstance().translateText(
					key.trim(), new TranslateManager.TranslateListener() {

						@Override
						public void onFailure() {
							translationStopped = true;
							Message msg = translateHandler
									.obtainMessage(translateFailWhat);
							translateHandler.sendMessage(msg);
						}

						@Override
						public void onComplete() {
							// Uses the captured itemIndex rather than the loop variable, so each
							// callback reports the progress of its own item.
							translateProgress = ((itemIndex + 1) * 100 / menuItems
									.size());
							Message msg = translateHandler.obtainMessage(
									progressWhat, translateProgress, 0);
							translateHandler.sendMessage(msg);
						}

						@Override
						public void onResult(String title) {
							map.put(key, title);
						}
					});
		}
		return map;
	}

	/**
	 * Last percentage sent to the progress bar, 0 to 100; integer division floors it, so item 1 of
	 * 3 gives 33.
	 */
	public int translateProgress = 0;
	public boolean translationStopped;// 用于中断多语言翻译

	@Override
	public String getHelpText() {
		return menuHelp;
	}

	@Override
	public String getFragmentTitle() {
		// The bundle title is used only when the diagnose library path exists and the title is
		// non-empty; otherwise the generic diagnose menu title string is returned.
		if (PathUtils.exists(DiagnoseConstants.DIAGNOSE_LIB_PATH)) {
			if (!TextUtils.isEmpty(menuTitle)) {
				return menuTitle;
			}
		}
		return getString(R.string.fragment_title_diagnosemenu);
	}

	@Override
	public boolean needSpeechListener() {
		return AppUtils.isSpeechEnabled(mContext);
	}

	@Override
	public boolean onSpeechDataSuccess(int successType, Object data) {
		// Spoken order ids count from 1, so order id 3 selects index 2. Only the first parsed
		// command is used, and an id past the end falls through to the base handler.
		if (successType == -1 && data instanceof CommandParser.CommandList) {
			CommandParser.CommandList sdr = (CommandParser.CommandList) data;
			int select = sdr.getArrCmdAtt().get(0).getOrderId() - 1;
			if (select < menuItems.size()) {
				onMenuItemClick(select);
				return true;
			}
		}
		return super.onSpeechDataSuccess(successType, data);
	}

	@Override
	public String speechGotoModel(String modelStr) {
		String model = "";
		if (menuItems != null) {
			for (int i = 0; i < menuItems.size(); i++) {
				BasicMenuBean menu = menuItems.get(i);
				if (menu.getTitle().contains(modelStr)
						|| modelStr.contains(menu.getTitle())) {
					onMenuItemClick(i);
					return "";
				}
			}
			model = menuItems.get(0).getTitle();
		}
		return model;
	}

	@Override
	public String getPrintContent() {
		// Falls back to the base content when there are no items to list.
		if (menuItems == null || menuItems.size() == 0) {
			return super.getPrintContent();
		}
		return MenuTitleHelper.getMenuText(getActivity(), menuItems);
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_menu, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initMenuView();
		// For the first 500 ms after the view is built, keyEnabled stays false and onKeyDown
		// swallows every key.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				keyEnabled = true;
			};
		}.start();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Classification runs before addIndexToTitles, because the "[n]" prefix would stop
			// titles from equalling the standard names.
			menuItems = (ArrayList<BasicMenuBean>) bundle
					.getSerializable("MenuList");
			if ((AppUtils.isGridMenuEnabled(getActivity()) && !GDApplication.isGridMenuDisabled())
					|| AppUtils.isLargeIconStyle()) {
				classifyMenuItems();
			}
			if (needSpeechListener()) {
				addIndexToTitles();
			}
			firstItemIndex = bundle.getInt("FirstItem");
			firstItemForDiag = bundle.getInt("FirstItemForDiag");
			menuType = bundle.getString("MenuType");
			menuTitle = bundle.getString("MenuTitle");
			menuHelp = bundle.getString("MenuHelp");
			if (bundle.containsKey("isSubMenu")) {
				isSubMenu = bundle.getBoolean("isSubMenu", false);
				// A submenu hides the activity's sub label area when that view exists.
				if (isSubMenu) {
					View subLabelParent = activity
							.findViewById(R.id.sub_label_parent_layout);
					if (subLabelParent != null) {
						subLabelParent.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true so the key counts as handled while the create or click delay is running.
		if (!keyEnabled) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In datastream-only mode, back returns to step 0 unless a datastream record is
			// running, and never sends a command.
			if (MainActivity.isDatastreamOnlyMode()) {

				if (!getCallback().getDiagnoseInfo().isDatastreamRecord()) {
					getCallback().onStepChanged(0);
				}
				return true;
			}

			// In report mode, status 1 with a pending report clears the flag and sends result code
			// 5. Other statuses go back to step 0 unless a record is running.
			if (MainActivity.isReportMode()) {

				if (getCallback().getDiagnoseInfo().getDiagnoseStatue() == 1) {
					if (DiagnoseSession.getInstance().isReportPending()) {
						DiagnoseSession.getInstance().setReportPending(false);
						getCallback().onCommandResult(null, null, 5);
					}
				} else {
					if (!getCallback().getDiagnoseInfo().isDatastreamRecord()) {
						getCallback().onStepChanged(0);
					}
				}
				return true;
			}
			// For menu type 149 the items are cast to BasicMenuWithLabelBean: the first item's
			// menu type has its value cleared in CompressorTestUtl before that utility handles the
			// back press. Every other type sends result code 5 with no command or data.
			if (menuType.equals("149")) {
				if (menuItems != null && menuItems.size() > 0) {
					BasicMenuWithLabelBean bean = (BasicMenuWithLabelBean) menuItems
							.get(0);
					CompressorTestUtl.getInstance()
							.clearType2ValueForMenuWithLabel(
									bean.getMenu_type());
				}
				CompressorTestUtl.getInstance().onKeyDownClickMenuWithLabel();
			} else {
				getCallback().onCommandResult(null, null, 5);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ReportManager.getInstance().release(getActivity(), MenuListFragment.class.getName());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onMenuItemClick(int position) {
		// Rapid repeat clicks are dropped before any state changes.
		if (AppUtils.isFastClick()) {
			return;
		}
		selectedIndex = position;
		// Any pick other than the shared AppConfig.defaultIndex overwrites that value with -2.
		if (position != AppConfig.defaultIndex) {
			AppConfig.defaultIndex = -2;
		}
		getCallback().getDiagnoseInfo().setMenuSelectIndex(selectedIndex);
		// Keys are blocked for 1000 ms after a selection, using the same gate as
		// onActivityCreated.
		keyEnabled = false;
		new Thread() {
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				keyEnabled = true;
			};
		}.start();

		// Records the chosen title before dispatch; with speech enabled this title includes the
		// "[n]" prefix.
		CurrentMenuTitle.getInstance().setCurrentTitle(menuItems.get(position).getTitle());
		// Type 149 hands the single chosen labelled item to CompressorTestUtl and sends nothing
		// through the callback.
		if (menuType.equals("149")) {
			ArrayList<BasicMenuWithLabelBean> menuWithLabelBean = new ArrayList<>();
			menuWithLabelBean
					.add((BasicMenuWithLabelBean) menuItems.get(position));
			CompressorTestUtl.getInstance().retForMenuWithLabelClick(
					menuWithLabelBean, false);
			return;
		}
		// Types 330 and 340 send command "78" with data made of "0", then
		// ByteHexHelper.intToTwoHexString of the position, then of firstItemForDiag, always at
		// step 3.
		if (menuType.equals("330") || menuType.equals("340")) {
			getCallback()
					.onCommandResult("78",
							"0" + ByteHexHelper.intToTwoHexString(position)
									+ ByteHexHelper.intToTwoHexString(firstItemForDiag),
							3);
			return;
		}
		getCallback().onSelect(1);
		// In command mode the index is added to 0xB000 for a submenu or to 0xC000 otherwise; index
		// 2 of a top-level menu gives 0xC002 (49154), sent with an empty payload.
		if (getCallback().isCommandMode()) {
			int base;
			if (isSubMenu) {
				base = 0xB000;
			} else {
				base = 0xC000;
			}
			getCallback().onBytesReceived(base + selectedIndex, new byte[] {});
		} else {
			String keyStr = null;
			int step = 3;
			// Below diagnose status 2, the plain decimal position is sent at step 17; position 4
			// becomes "4". From status 2 upward, step 3 carries selectedIndex followed by
			// firstItemForDiag, each converted by ByteHexHelper.intToHexBytes.
			if (getCallback().getDiagnoseInfo().getDiagnoseStatue() < 2) {
				keyStr = String.valueOf(position);
				step = 17;
			} else {
				StringBuilder keybuilder = new StringBuilder();
				keybuilder.append(ByteHexHelper.intToHexBytes(String
						.valueOf(selectedIndex)));
				keybuilder.append(ByteHexHelper.intToHexBytes(String
						.valueOf(firstItemForDiag)));
				keyStr = keybuilder.toString();
			}
			getCallback()
					.onCommandResult(FeedbackUtil.getMenuListType(), keyStr,
							step);
		}
	}

	@Override
	public Object doInBackground(int requestCode) throws RequestException {
		// translationMap is replaced only when no failure stopped the pass, so a failed first
		// attempt leaves it null and the next toggle requests again. Every request code returns 0.
		if (requestCode == translateRequestId) {
			Map<String, String> map = loadTranslations();
			if (!translationStopped) {
				translationMap = new DtcNameMap();
				translationMap.setMap(map);
			}
		}
		return 0;
	}

	@Override
	public void onFailure(int requestCode, int errorCode, Object message) {
		// The isAdded check skips the UI reset when the fragment is detached, because getString
		// needs an attached context.
		if (!isAdded()) {
			return;
		}
		if (requestCode == translateRequestId) {
			if (translateDialog != null && translateDialog.isShowing()) {
				translateDialog.dismiss();
			}
			// Unchecks and re-enables the translate button so the user can try again.
			setBottomRightCheck(0, false);
			resetBottomRightEnableByText(
					getString(R.string.btn_translation), true);
		}

		super.onFailure(requestCode, errorCode, message);
	}

	@Override
	public void onSuccess(int requestCode, Object message) {
		if (!isAdded()) {
			return;
		}
		// Gives the adapter the cached map; if the pass was stopped, translationMap is still null
		// and no translation is shown.
		if (requestCode == translateRequestId) {
			if (translateDialog != null && translateDialog.isShowing()) {
				translateDialog.dismiss();
			}
			menuAdapter.setTranslationMap(translationMap);
			menuAdapter.notifyDataSetChanged();
			if (isAdded()) {
				resetBottomRightEnableByText(
						getString(R.string.btn_translation), true);
			}
		}

		super.onSuccess(requestCode, message);
	}

	@Override
	public void onMultiWindowChange(int orientation, int visibility) {
		// Only large-icon grid mode rebuilds the whole view, because tiles per row depend on the
		// window percentage. For the list, any orientation value other than 100 counts as full
		// window.
		if (isGridMode) {
			if (AppUtils.isLargeIconStyle()) {
				initMenuView();
			}
		}
		if (menuAdapter != null) {
			menuAdapter.setFullWindow(orientation != 100);
			menuAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Search loses focusability while paused and gets it back, with focus, in onResume.
		if (searchEdit != null) {
			searchEdit.setFocusable(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		SettingsManager.getInstance().updateWindow(
				getActivity(), false);
		// The list takes focus first; the search box then takes it when it exists, so in list mode
		// the search field ends up focused.
		listView.requestFocus();
		if (searchEdit != null) {
			searchEdit.setFocusable(true);
			searchEdit.requestFocus();
		}
	}

	/**
	 * Adds a number that counts from 1 to each title in place: "Read Data Stream" at index 2
	 * becomes "[3]Read Data Stream". Each call adds another prefix.
	 */
	public final void addIndexToTitles() {
		if (menuItems != null) {
			for (int i = 0; i < menuItems.size(); i++) {
				menuItems.get(i).setTitle(
						"[" + (i + 1) + "]" + menuItems.get(i).getTitle());
			}
		}
	}

	public final void classifyMenuItems() {
		// Only English menus are classified; in any other language the method returns and leaves
		// isGridMode at its current value.
		if (!LanguageUtil.getLanguage().equalsIgnoreCase("EN")) {
			return;
		}
		initStandardTitles();
		titleIndexMap.clear();
		gridMenuItems.clear();
		matchedTitles.clear();
		int count = 0;
		// Menus with fewer items than the standard list skip the scan, leave count at 0 and so
		// stay in list mode.
		if (menuItems != null && menuItems.size() >= standardTitles.size()) {
			for (int i = 0; i < menuItems.size(); i++) {
				BasicMenuBean bean = menuItems.get(i);
				String title = bean.getTitle().trim();
				boolean isStandard = false;
				// Each item equal to any standard title raises count by one. For example, the four
				// standard titles plus "Special Function" and "ECU Info" give count 4,
				// matchedTitles ["Special Function"] and gridMenuItems ["ECU Info"].
				for (int j = 0; j < standardTitles.size(); j++) {
					if (title.equals(standardTitles.get(j))) {
						count++;
						isStandard = true;
						break;
					}
				}
				if (!isStandard) {
					if (specialTitles.contains(title)) {
						matchedTitles.add(title);
					} else {
						gridMenuItems.add(bean);
					}

				}
			}
		}
		if (count == standardTitles.size()) {
			isGridMode = true;
			// Map keys are the untrimmed titles, while matching above used trimmed ones; tile taps
			// look up the displayed text.
			for (int i = 0; i < menuItems.size(); i++) {
				titleIndexMap.put(menuItems.get(i).getTitle(), i);
			}
		} else {
			isGridMode = false;
		}
	}

	/**
	 * The order matters: getGridIconResource and buildGridMenu read standardTitles at positions 2
	 * and 3, and specialTitles at positions 0 to 2.
	 */
	public final void initStandardTitles() {
		standardTitles.clear();
		specialTitles.clear();
		standardTitles.add("Read Fault Code");
		standardTitles.add("Clear Fault Code");
		standardTitles.add("Read Data Stream");
		standardTitles.add("Actuation Test");
		specialTitles.add("Special Function");
		specialTitles.add("Read Freeze Frame");
		specialTitles.add("Version Information");
	}

	public final void initTitleRightMenu() {
		// Replaces the top-right menu only on a TPMS product entered with the "TPMSGUN_DIAG" entry
		// type.
		if (GDApplication.isTpmsProduct()) {
			if (DiagnoseSession.getInstance().isEntryType("TPMSGUN_DIAG")) {
				resetTitleRightMenu(
						R.drawable.select_right_top_btn_home,
						com.launch.core.R.drawable.select_right_top_btn_feedback,
						R.drawable.select_right_top_btn_exit_diag);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	public final void initTranslateDialog() {
		translateDialog = new LoadingDialog2(
				getActivity(), false, "",
				getString(R.string.diag_tip_translating), true);
		translateDialog.setCanceledOnTouchOutside(false);
		translateProgressBar = translateDialog.getProgressBar();
		translateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case progressWhat:
					translateProgressBar.setProgress(msg.arg1);
					break;
				// Setting translationStopped here also stops the loop in loadTranslations. The
				// button is reset only while the fragment is attached, because getString needs a
				// context.
				case translateFailWhat:
					ToastUtils.show(mContext, R.string.translation_failure);
					if (translateDialog != null
							&& translateDialog.isShowing()) {
						translateDialog.dismiss();
					}
					translationStopped = true;
					if (!isAdded()) {
						break;
					}
					setBottomRightCheck(0, false);
					resetBottomRightEnableByText(
							getString(R.string.btn_translation), true);
					break;
				default:
					break;
				}
			}
		};

	}

	public final void initMenuView() {
		// Called from onActivityCreated and again from onMultiWindowChange in large-icon grid
		// mode. Grid mode hides the search box and the list and builds tiles; list mode sets up
		// search and the adapter. Both modes then set up the bottom buttons and the title menu.
		listView = (ListView) mContentView.findViewById(R.id.gridview_menu);
		if (isGridMode) {
			mContentView.findViewById(R.id.ll_search).setVisibility(View.GONE);
			gridMenuLayout = (LinearLayout) mContentView.findViewById(
					R.id.grap_menu);
			listView.setVisibility(View.GONE);
			mContentView.findViewById(R.id.sv_menu).setVisibility(View.VISIBLE);
			gridMenuLayout.setVisibility(View.VISIBLE);
			buildGridMenu();
		} else {
			searchEdit = (ClearEditText) mContentView.findViewById(R.id.edit_search_ds);
			searchEdit = (ClearEditText) mContentView.findViewById(R.id.edit_search_ds);
			if (searchEdit != null) {
				if (GDApplication.isDarkTheme()) {
					searchEdit.setHintTextColor(mContext.getResources().getColor(R.color.grey_500));
				}
				searchTextWatcher = new SimpleTextWatcher() {

					@Override
					public void afterTextChanged(Editable s) {
						// Filters only when the adapter implements Filterable;
						// notifyDataSetChanged then redraws the list.
						if (listView.getAdapter() instanceof Filterable) {
							Filter filter = ((Filterable) listView
									.getAdapter()).getFilter();
							filter.filter(s.toString());

						}
						if (menuAdapter != null) {
							menuAdapter.notifyDataSetChanged();
						}

					}
				};

				searchEdit.addTextChangedListener(searchTextWatcher);

				searchEdit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!searchEdit.hasFocus()) {
							searchEdit.setFocusable(true);
							searchEdit.setFocusableInTouchMode(true);
							searchEdit.requestFocus();
						}
						// A tap gives the field focus if it lacks it, then toggles the soft
						// keyboard for its window.
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);

						imm.toggleSoftInputFromWindow(searchEdit
								.getWindowToken(), 1, 1);
					}
				});
				searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(final View v, boolean hasFocus) {
						// The keyboard is hidden whenever the field loses focus, for example when
						// onPause makes it unfocusable.
						if (!hasFocus) {
							InputMethodManager imm = (InputMethodManager) getActivity()
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						}
					}
				});
			}
			if (menuItems != null && menuItems.size() > 0) {
				menuAdapter = new AsyncRequestHelper(
						menuItems, getActivity());
				menuAdapter.setDiagnoseCallback(getCallback());
				menuAdapter.setFirstItem(firstItemIndex);
				menuAdapter.setFirstItemForDiag(firstItemForDiag);
				menuAdapter.setMenuType(menuType);
				// The adapter reports clicks back to this fragment only when bottom buttons are
				// enabled.
				if (getBottomButtonsEnabled()) {
					menuAdapter.setItemClickCallback(this);
				}
				listView.setAdapter(menuAdapter);
				int targetIndex = firstItemIndex;
				int orientation = mContext.getResources()
						.getConfiguration().orientation;
				// In landscape the target row is halved by integer division, so first item 7
				// scrolls to row 3.
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					targetIndex = firstItemIndex / 2;
				}
				listView.setSelection(targetIndex);
				if (GDApplication.isItemFocusEnabled()) {
					listView.setItemsCanFocus(true);
				}
			}

		}
		initBottomButtons();
		initTitleRightMenu();
	}

	public final void initBottomButtons() {
		// Button 0 is translate and button 1 is help, matching the indexes in
		// rightBottomClickEvent. Help is hidden unless the menu type is 310 or 320.
		initBottomView(new String[] {},
				R.string.btn_translation, R.string.btn_help);
		if (!menuType.equals("310") && !menuType.equals("320")) {
			resetBottomRightVisibility(1, false);
		}

		// Translate is shown only when the diagnose status is above 1, the
		// "is_provides_translation" preference is true, and the language is none of ZH, TW, HK, EN
		// or CN. Status 2 with language "DE" shows it.
		if (getCallback().getDiagnoseInfo().getDiagnoseStatue() > 1
				&& PreferenceHelper.getInstance(getActivity()).getBoolean("is_provides_translation",
						false)) {
			String curLang = LanguageUtil.getLanguage();

			if (!curLang.equalsIgnoreCase("ZH")
					&& !curLang.equalsIgnoreCase("TW")
					&& !curLang.equalsIgnoreCase("HK")
					&& !curLang.equalsIgnoreCase("EN")
					&& !curLang.equalsIgnoreCase("CN")) {
				resetBottomRightVisibilityByText(
						getString(R.string.btn_translation), true);
			} else {
				resetBottomRightVisibilityByText(
						getString(R.string.btn_translation), false);
			}

		} else {
			resetBottomRightVisibilityByText(
					getString(R.string.btn_translation), false);
		}
		// An empty menu keeps the button disabled, because toggleTranslation has nothing to
		// translate.
		if (menuItems == null || menuItems.size() == 0) {
			resetBottomRightEnableByText(getString(R.string.btn_translation),
					false);
		}
	}

	@Override
	public void rightBottomClickEvent(int index, View v) {
		super.rightBottomClickEvent(index, v);
		switch (index) {
		case 0://  多语言解析
			toggleTranslation();
			break;
		case 1:
			// The help dialog shows the "MenuHelp" argument, which may be null when the bundle
			// lacked it.
			helpDialog = new MessageDialog(getActivity());
			helpDialog
					.showText(
							getString(R.string.dialog_title_help),
							getHelpText());
			break;
		}
	}

	public final int getGridIconResource(String title) {
		// Matching ignores case, against standard entries 2 and 3 and the three special titles.
		// Any other title, including the fault code entries, gets the normal icon; the fault code
		// tiles get their images from setDtcImages.
		if (title.equalsIgnoreCase(standardTitles.get(2))) {
			return AppUtils.resolveAttrResource(mContext,
					R.attr.mm5_grapmenu_read_ds);
		}
		if (title.equalsIgnoreCase(standardTitles.get(3))) {
			return AppUtils.resolveAttrResource(mContext,
					R.attr.mm5_grapmenu_actuation_test);
		}
		if (title.equalsIgnoreCase(specialTitles.get(0))) {
			return AppUtils.resolveAttrResource(mContext,
					R.attr.mm5_grapmenu_special_func);
		}
		if (title.equalsIgnoreCase(specialTitles.get(1))) {
			return AppUtils.resolveAttrResource(mContext,
					R.attr.mm5_grapmenu_read_freeze);
		}
		if (title.equalsIgnoreCase(specialTitles.get(2))) {
			return AppUtils.resolveAttrResource(mContext,
					R.attr.mm5_grapmenu_version_info);
		}
		return AppUtils.resolveAttrResource(mContext,
				R.attr.mm5_grapmenu_normal);
	}

	/**
	 * Used only in large-icon style, where the read and clear fault code tiles need their own
	 * images.
	 */
	public final void setDtcImages() {
		((ImageView) mContentView.findViewById(R.id.iv_read_dtc)).setBackgroundResource(
				R.drawable.grapmenu_read_dtc_mm5);
		((ImageView) mContentView.findViewById(R.id.iv_clear_dtc)).setBackgroundResource(
				R.drawable.grapmenu_clear_dtc_mm5);
	}

	public final void buildGridMenu() {
	    LinearLayout li_other = (LinearLayout) mContentView.findViewById(R.id.ll_other);
		readDtcLayout = (LinearLayout) mContentView.findViewById(R.id.ll_read_dtc);
		clearDtcLayout = (LinearLayout) mContentView.findViewById(R.id.ll_clear_dtc);
		readDataStreamLayout = (LinearLayout) mContentView.findViewById(R.id.ll_read_ds);
		actuationTestLayout = (LinearLayout) mContentView.findViewById(R.id.ll_actuation_test);
		specialFunctionLayout = (LinearLayout) mContentView.findViewById(R.id.ll_special_function);
		freezeFrameLayout = (LinearLayout) mContentView.findViewById(R.id.ll_read_freeze_frame);
		versionInfoLayout = (LinearLayout) mContentView.findViewById(R.id.ll_version_information);
		if (AppUtils.isLargeIconStyle()) {
			LinearLayout llManage = (LinearLayout) mContentView.findViewById(R.id.ll_manage_dtc);
			// The fault code pair is stacked vertically only in multi-window mode below 50 percent
			// of the screen.
			llManage.setOrientation(isMultiWindow && (getWindowPercent() < 50) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
			readDtcLayout.setMinimumWidth((int) NetworkUtils.dpToPx(110, mContext));
			clearDtcLayout.setMinimumWidth((int) NetworkUtils.dpToPx(110, mContext));
			readDtcLayout.setBackground(getResources().getDrawable(R.drawable.matco_grap_menu_mm5));
			clearDtcLayout.setBackground(getResources().getDrawable(R.drawable.matco_grap_menu_mm5));
			mContentView.findViewById(R.id.tv_manage_dtc).setVisibility(View.VISIBLE);
			mContentView.findViewById(R.id.ll_dtc_span).setVisibility(isMultiWindow ? View.GONE : View.VISIBLE);
			mContentView.findViewById(R.id.tv_additional_feature).setVisibility(View.VISIBLE);
			setDtcImages();
		}
		// Reads the text of the tapped tile's child at index 1 and clicks the item mapped to that
		// title; text missing from titleIndexMap is ignored.
		View.OnClickListener onClickLitener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String title = "";
				if (v instanceof LinearLayout) {
					String menuTitle = ""
							+ ((TextView) ((LinearLayout) v).getChildAt(1))
									.getText();
					title = title + menuTitle;
				}
				if (titleIndexMap.containsKey(title)) {
					onMenuItemClick(titleIndexMap.get(title));
				}
			}
		};

		readDtcLayout.setOnClickListener(onClickLitener);
		clearDtcLayout.setOnClickListener(onClickLitener);
		// The classic style uses fixed layouts for all seven entries and hides each special one
		// the menu lacks.
		if (!AppUtils.isLargeIconStyle()) {
			readDataStreamLayout.setOnClickListener(onClickLitener);
			actuationTestLayout.setOnClickListener(onClickLitener);
			specialFunctionLayout.setOnClickListener(onClickLitener);
			freezeFrameLayout.setOnClickListener(onClickLitener);
			versionInfoLayout.setOnClickListener(onClickLitener);
			if (!matchedTitles.contains(specialTitles.get(0))) {
				specialFunctionLayout.setVisibility(View.GONE);
			}
			if (!matchedTitles.contains(specialTitles.get(1))) {
				freezeFrameLayout.setVisibility(View.GONE);
			}
			if (!matchedTitles.contains(specialTitles.get(2))) {
				versionInfoLayout.setVisibility(View.GONE);
			}
		} else {
		    // Large-icon style clears the generated rows and moves data stream, actuation test and
		    // the matched special titles into generated tiles.
		    li_other.removeAllViews();
			// drop the entries added by the previous build before adding them again
			if (gridBuilt) {
				// The previous build inserted 2 + matchedTitles.size() entries at the front, so
				// with one matched title indexes 2, 1 and 0 are removed, highest first so the
				// lower indexes stay valid.
				for (int i = 2 + matchedTitles.size() - 1; i > -1; i--) {
					gridMenuItems.remove(i);
				}
			}
			readDataStreamLayout.setVisibility(View.GONE);
			actuationTestLayout.setVisibility(View.GONE);
			specialFunctionLayout.setVisibility(View.GONE);
			freezeFrameLayout.setVisibility(View.GONE);
			versionInfoLayout.setVisibility(View.GONE);
			BasicMenuBean readDataMenu = new BasicMenuBean();
			readDataMenu.setTitle("Read Data Stream");
			// Inserts in order at the front: data stream, actuation test, then the matched special
			// titles, followed by the unmatched items.
			gridMenuItems.add(0, readDataMenu);
			BasicMenuBean actuationTestMenu = new BasicMenuBean();
			actuationTestMenu.setTitle("Actuation Test");
			gridMenuItems.add(1, actuationTestMenu);
			for (int i = 0; i < matchedTitles.size(); i++) {
				BasicMenuBean otherMenu = new BasicMenuBean();
				otherMenu.setTitle(matchedTitles.get(i));
				gridMenuItems.add(2 + i, otherMenu);
			}
			gridBuilt = true;
		}
		int menuCount = gridMenuItems.size();
		// Tiles per row default to 3; in multi-window mode they are 1 below 50 percent, 2 below 67
		// and 3 otherwise. With 7 items and 2 per row, rows start at 0, 2, 4 and 6, and the last
		// row holds one tile.
		int multWindowsRowItemCount = 3;
		if (isMultiWindow) {
			int p = getWindowPercent();
			if (p < 50) {
				multWindowsRowItemCount = 1;
			} else if (p < 67) {
				multWindowsRowItemCount = 2;
			} else {
				multWindowsRowItemCount = 3;
			}
		}
		for (int i = 0; i < menuCount; i += multWindowsRowItemCount) {
			View convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_grap_menu, null);
			convertView.findViewById(R.id.ll_first).setOnClickListener(
					onClickLitener);
			if (AppUtils.isLargeIconStyle()) {
				convertView.findViewById(R.id.iv_first)
					.setBackgroundResource(getGridIconResource(gridMenuItems.get(i).getTitle()));
				convertView.findViewById(R.id.ll_first).setBackground(getResources().getDrawable(R.drawable.matco_grap_menu_mm5));
			}
			((TextView) convertView.findViewById(R.id.tv_first))
					.setText(gridMenuItems.get(i).getTitle());
			int idx = i;
			idx++;
			// A one-column layout hides the second and third slots and never reads idx.
			if (multWindowsRowItemCount == 1) {
				convertView.findViewById(R.id.ll_second).setVisibility(View.GONE);
				convertView.findViewById(R.id.ll_three).setVisibility(View.GONE);
			} else {
				// idx walks to the second and then the third slot; slots past the end are left
				// empty.
				if (idx < menuCount) {
					convertView.findViewById(R.id.iv_second).setVisibility(
							View.VISIBLE);
					if (AppUtils.isLargeIconStyle()) {
						convertView.findViewById(R.id.iv_second)
							.setBackgroundResource(getGridIconResource(gridMenuItems.get(idx).getTitle()));
						convertView.findViewById(R.id.ll_second).setBackground(getResources().getDrawable(R.drawable.matco_grap_menu_mm5));
					}
					convertView.findViewById(R.id.ll_second).setOnClickListener(
							onClickLitener);
					((TextView) convertView.findViewById(R.id.tv_second))
							.setText(gridMenuItems.get(idx).getTitle());
					idx++;
					if (multWindowsRowItemCount == 2) {
						convertView.findViewById(R.id.ll_three).setVisibility(View.GONE);
					} else {
						if (idx < menuCount) {
							convertView.findViewById(R.id.iv_three).setVisibility(View.VISIBLE);
							if (AppUtils.isLargeIconStyle()) {
								convertView.findViewById(R.id.iv_three)
								.setBackgroundResource(getGridIconResource(gridMenuItems.get(idx).getTitle()));
								convertView.findViewById(R.id.ll_three).setBackground(getResources().getDrawable(R.drawable.matco_grap_menu_mm5));
							}
							convertView.findViewById(R.id.ll_three)
									.setOnClickListener(onClickLitener);
							((TextView) convertView.findViewById(R.id.tv_three))
									.setText(gridMenuItems.get(idx).getTitle());
						} else {
							// INVISIBLE keeps the empty slot's space in large-icon style so the
							// last row's tiles keep their width; the classic style leaves the slot
							// as inflated.
							if (AppUtils.isLargeIconStyle()) {
								convertView.findViewById(R.id.ll_three).setVisibility(View.INVISIBLE);
							}
						}
					}
				} else {
					if (AppUtils.isLargeIconStyle()) {
						convertView.findViewById(R.id.ll_second).setVisibility(View.INVISIBLE);
						convertView.findViewById(R.id.ll_three).setVisibility(
								multWindowsRowItemCount == 3? View.INVISIBLE: View.GONE);
					}
				}
			}
			li_other.addView(convertView);
		}
	}

	/***
	 * 开始和关闭多语言
	 */
	public final void toggleTranslation() {
		// The checked state of button 0 acts as the switch. Turning it off removes the adapter's
		// map and restores the header text. Turning it on either starts a background pass when
		// nothing is cached, or reapplies translationMap and the translated header at once.
		if (getBottomIsCheck(0)) {
			menuAdapter.setTranslationMap(null);
			menuAdapter.notifyDataSetChanged();
			setBottomRightCheck(0, false);
			resetBottomRightEnableByText(
					getString(R.string.btn_translation), true);
			TranslateManager.getInstance().restoreText(
					mContentView.findViewById(R.id.tv_head_title));
		} else {
			if (menuItems == null || menuItems.size() == 0) {
				return;
			}
			setBottomRightCheck(0, true);
			// The button stays disabled during the pass; onSuccess, onFailure or the failure
			// message enables it again.
			if (translationMap == null) {
				translationStopped = false;
				initTranslateDialog();
				translateDialog.show();
				translateProgressBar.setProgress(0);
				request(translateRequestId);
				resetBottomRightEnableByText(
						getString(R.string.btn_translation), false);

			} else {
				menuAdapter.setTranslationMap(translationMap);
				menuAdapter.notifyDataSetChanged();
				TranslateManager.getInstance().translateTitle(
						mContentView.findViewById(R.id.tv_head_title), null);
				resetBottomRightEnableByText(
						getString(R.string.btn_translation), true);
				TranslateManager.getInstance().showTranslated(
						mContentView.findViewById(R.id.tv_head_title));
			}
		}
	}
}
