/*
 * Shows the "other" screen, where a chain of product checks in onCreate picks between hosting a
 * fragment and building a grid of tool and help entries here. For the grid, fillMenuItems turns a
 * preference and the ClientConfig, GDApplication and ProductUtils checks into a list of MenuItem
 * pairs. OtherAdapter draws that list, and the click listener maps each entry's title resource to
 * a ToolLauncher, HelpLauncher or activity call. When inner tools are open, rapid clicks on the
 * title toggle a factory mode that adds entries and tightens spacing, and the menu is rebuilt
 * after each toggle. When data collection is switched on in preferences, a HomePresenter is kept
 * and receives activity results.
 */
package com.renvenix.x431pro.activity.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.help.HelpModelActivity;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.activity.other.fragment.OtherApkFragment;
import com.renvenix.x431pro.activity.other.fragment.OtherFragmentForEuroTabIII;
import com.renvenix.x431pro.activity.setting.FeedbackActivity;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;
import com.renvenix.x431pro.activity.wallet.WalletRecommendActivity;

import app.config.LoginTools;
import app.home.HomePresenter;
import core.kit.pro.activity.help.HelpConstants;
import app.tools.launcher.ToolLauncher;
import app.help.HelpLauncher;
import app.util2.ClientConfig;
import app.util2.ProductUtils;
import app.core.common.prefs.PreferenceHelper;
import app.core.display.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A activity for others.
 * 
 */
public class OtherActivity extends BaseActivity {

    /**
     * Created only in onCreate when the data-collection preference is on, and null otherwise, so
     * each use checks it first.
     */
    public HomePresenter dataCollectHelper;
    /**
     * Read by fillMenuItems and by getView through isFactoryMode. Only setFactoryMode changes it,
     * and it can become true only while inner tools are open.
     */
    public boolean factoryMode = false;
    /**
     * Set only in the grid branch of onCreate and null for products that host a fragment, which is
     * why the title toggle checks it before refreshing.
     */
    public OtherAdapter adapter;

    /**
     * Opens FeedbackActivity with the isDataCollectManager extra set. SINGLE_TOP reuses an
     * instance already on top of the task instead of stacking another.
     */
    public void openDataManager() {
        Intent intent = new Intent(OtherActivity.this, FeedbackActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("isDataCollectManager", true);
        startActivity(intent);
    }

    public void startActivityByClass(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Reached from the data collection entry. It does nothing when no presenter was made at
     * creation.
     */
    public void enableDataCollect() {
        if (dataCollectHelper != null) {
            dataCollectHelper.resetWithFlag(true);
        }
    }

    /**
     * Grid adapter over the list handed in by fillMenuItems. Each position doubles as its id, and
     * each cell shows one item's string and drawable.
     */
    public class OtherAdapter extends BaseAdapter {
        public List<MenuItem> items;
        public RelativeLayout.LayoutParams itemLayoutParams;
        /**
         * Holds the cell bound most recently and is reassigned on every getView call, so it
         * carries no meaning between calls.
         */
        public ViewHolder holder;

        /**
         * Builds one 80x80 dp params object, centred horizontally, which every icon reuses.
         * getView sets its margins again before each use.
         */
        public OtherAdapter() {
            itemLayoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(80), DisplayUtils.dip2px(80));
            itemLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        @Override
        public MenuItem getItem(int position) {
            return items.get(position);
        }

        public List<MenuItem> getItems() {
            return items;
        }

        /**
         * Stores the given list reference rather than a copy and asks the grid to redraw.
         */
        public void setItems(List<MenuItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            // Reads items directly, so the adapter must be filled before a grid uses it. onCreate
            // calls fillMenuItems before setAdapter.
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a cell only when no recycled view is offered. Recycled views carry their
            // holder in the tag set below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(OtherActivity.this).inflate(R.layout.other_for_padiii_plus_item, null);
                holder.label = (TextView) convertView.findViewById(androidx.work.R.id.text);
                holder.icon = (ImageView) convertView.findViewById(androidx.work.R.id.icon);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MenuItem item = getItem(position);
            // Label and icon come straight from the item's resource ids.
            holder.label.setText(getString(item.getTitleRes()));
            holder.icon.setBackgroundResource(item.getIconRes());
            // Normal mode gives icons a 20 dp top and 38 dp bottom margin with 20 dp cell padding.
            // Factory mode, which adds entries, shrinks these to 8 dp, 15 dp and 10 dp.
            if (!isFactoryMode(OtherActivity.this)) {
                itemLayoutParams.setMargins(0, DisplayUtils.dip2px(20), 0, DisplayUtils.dip2px(38));
                holder.container.setPadding(DisplayUtils.dip2px(20), DisplayUtils.dip2px(20), DisplayUtils.dip2px(20), DisplayUtils.dip2px(20));
            } else {
                itemLayoutParams.setMargins(0, DisplayUtils.dip2px(8), 0, DisplayUtils.dip2px(15));
                holder.container.setPadding(DisplayUtils.dip2px(10), DisplayUtils.dip2px(10), DisplayUtils.dip2px(10), DisplayUtils.dip2px(10));
            }
            holder.icon.setLayoutParams(itemLayoutParams);
            // On group-chat builds every icon is tinted with a fixed dark grey filter.
            if(GDApplication.isSupportGroupchat()){
            	holder.icon.setColorFilter(Color.parseColor("#3a3b3d"));
            }
            return convertView;
        }
        public class ViewHolder {
            public ImageView icon;
            public TextView label;
            public RelativeLayout container;
        }
    }

    /**
     * A pair of title and icon resources. The title id is also the key the click listener switches
     * on, so two items sharing a title would run the same action.
     */
    public class MenuItem {
        public int titleRes;
        public int iconRes;

        public MenuItem(int titleRes, int iconRes) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    /**
     * Rebuilds the whole list on each call, so it reflects the current preference, factory flag
     * and device checks, and the list order is the grid order. Help-enabled builds get the car
     * model entry (non-Google devices only), the training video, and files placed after OTA
     * upgrade. Other builds get GMS apps and files near the top, plus Facebook on devices that are
     * neither Google nor 2018En. Either way, wallet is added at most once.
     */
    public final void fillMenuItems(OtherAdapter adapter) {
        List<MenuItem> items = new ArrayList<MenuItem>();
        // Read on every call rather than cached, so refreshMenu picks up a changed setting.
        boolean isOpenDataCollectModel = PreferenceHelper.getInstance(this).getBoolean("is_open_data_collect_model", false);
        if (isOpenDataCollectModel) {
            items.add(new MenuItem(R.string.data_collection, R.drawable.data_collect_model));
            items.add(new MenuItem(R.string.data_manager, R.drawable.data_collect_manager));
        }
        if (ClientConfig.isHelpMenuEnabled() && !ClientConfig.isGoogleAppsDevice(mContext)) {
            items.add(new MenuItem(R.string.test_car_model,R.drawable.home_page_car_model));
        }
        if(ClientConfig.isHelpMenuEnabled()){
            items.add(new MenuItem(R.string.train_video, R.drawable.home_page_training_video));
        }
        items.add(new MenuItem(R.string.product_manual, R.drawable.home_page_product_manual));
        items.add(new MenuItem(R.string.help_common_question_answer, R.drawable.home_page_frequently_asked_questions));
        // Example with the help menu off, wallet supported and a Google apps device: manual and
        // FAQ are followed by GMS apps, files and wallet, Facebook is skipped, the common tools
        // come next, and Google keyboard and translate are appended last.
        if(!ClientConfig.isHelpMenuEnabled()){
        	items.add(new MenuItem(R.string.tool_item_name_gms_application,
        			R.drawable.tools_gms_application_normal));
        	items.add(new MenuItem(R.string.tool_item_name_files,
        			com.launch.core.R.drawable.tools_file_manager));
        	if(ProductUtils.isWalletSupported(mContext)){
        		items.add(new MenuItem(R.string.tool_item_name_wallet,com.launch.core.R.drawable.tools_wallet_normal));
        	}
        	if(!ClientConfig.isGoogleAppsDevice(mContext) && !GDApplication.isPadiii2018En()){
        		items.add(new MenuItem(R.string.tool_item_name_facebook,R.drawable.tools_facebook_normal));
        	}
        } else {
        	if(ProductUtils.isWalletSupported(mContext)){
        		items.add(new MenuItem(R.string.tool_item_name_wallet,com.launch.core.R.drawable.tools_wallet_normal));
        	}
        }
        items.add(new MenuItem(R.string.tool_item_name_team_viewer,com.launch.core.R.drawable.tools_team_viewer_normal));
        items.add(new MenuItem(R.string.tool_item_name_browser, R.drawable.tools_browser_normal));
        items.add(new MenuItem(R.string.tool_item_name_email,com.launch.core.R.drawable.tools_mail_normal));
        items.add(new MenuItem(R.string.tool_item_name_album,com.launch.core.R.drawable.tools_album_normal));
        items.add(new MenuItem(R.string.tool_item_name_ota_upgrade, com.launch.core.R.drawable.tools_ota_upgrade_normal));
        if(ClientConfig.isHelpMenuEnabled()){
            items.add(new MenuItem(R.string.tool_item_name_files, com.launch.core.R.drawable.tools_file_manager));
        }
        items.add(new MenuItem(R.string.tool_item_name_du_recorder, com.launch.core.R.drawable.tools_screen_recording));
        items.add(new MenuItem(R.string.tool_item_name_video_player,com.launch.core.R.drawable.tools_video_player_normal));
        items.add(new MenuItem(R.string.tool_item_name_calculator,com.launch.core.R.drawable.tools_calculator_normal));
        if(ProductUtils.isWalletRecommendSupported(mContext)){
        	items.add(new MenuItem(R.string.wallet_recommend, com.launch.core.R.drawable.home_page_recommend));
        }
        // Factory entries go after the common tools and before the Google ones. They disappear on
        // the next rebuild once the flag is cleared.
        if (factoryMode){
        	items.add(new MenuItem(R.string.tool_item_name_battery_monitor,
        			R.drawable.tools_battery_monitor_normal));
        	items.add(new MenuItem(R.string.tool_item_name_mxplayer,
        			R.drawable.tools_mxplayer_normal));
		}
        // Any one of the three checks is enough to add both Google entries.
        if(ClientConfig.isGoogleAppsDevice(mContext)||GDApplication.isPadiii2018En()||ClientConfig.isGoogleAppsEnabled(mContext)){
        	items.add(new MenuItem(R.string.tool_item_name_google_keyboard,
        			R.drawable.tools_gboard_normal));
        	items.add(new MenuItem(R.string.tool_item_name_google_translate,
        			R.drawable.tools_google_translate_normal));
        }
        adapter.setItems(items);
    }

    /**
     * A request to switch on takes effect only while inner tools are open, so factoryMode
     * otherwise stays false. Switching off always takes effect.
     */
    public void setFactoryMode(boolean isFactoryMode){
        factoryMode = GDApplication.getOpenInnerTools() ? isFactoryMode : false;
    }
    /**
     * Static accessor used by the adapter and the title toggle.
     */
    public static boolean isFactoryMode(OtherActivity activity) {
        return activity.factoryMode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles each result first, and the presenter then gets it when one
        // exists.
        super.onActivityResult(requestCode, resultCode, data);
        if (dataCollectHelper != null) {
            dataCollectHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter depends on the preference at creation time, while the menu re-reads it on
        // each rebuild.
        boolean isOpenDataCollectModel = PreferenceHelper.getInstance(this).getBoolean("is_open_data_collect_model", false);
        if (isOpenDataCollectModel) {
            dataCollectHelper = new HomePresenter(this);
        }
        // Product checks run in order and the first match decides the layout. Fragment branches
        // start their fragment only when there is no saved state.
        if(GDApplication.isEurodiagV3()){
        	setTitleAndContentById(R.string.eurodiagv3_manuals, 0, R.layout.layout_common_fragment);
        	if (null == savedInstanceState) {
				startFragment(OtherFragment.class.getName());
			}
        }else if(GDApplication.isEsProject()){
            setTitleAndContentById(com.launch.core.R.string.other, 0,R.layout.layout_common_fragment);
            if (null == savedInstanceState) {
                startFragment(OtherFragmentEuroDiag.class.getName());
            }
        }else if(ClientConfig.isEuroTabIII(mContext)||GDApplication.isEuropro5()) {
        	setTitleAndContentById(com.launch.core.R.string.other, 0, R.layout.layout_common_fragment);
        	if (null == savedInstanceState) {
        		startFragment(OtherFragmentForEuroTabIII.class.getName());
        	}
        }else if(GDApplication.isEuromini()||GDApplication.isProsV()){
        	setTitleAndContentById(com.launch.core.R.string.other, 0, R.layout.layout_common_fragment);
        	if (null == savedInstanceState) {
        		startFragment(OtherApkFragment.class.getName());
        	} 
        }else if(GDApplication.isPadiii2018()){
            // Only this branch builds the grid and sets adapter. The others leave it null.
            setTitleAndContentById(com.launch.core.R.string.other, 0, R.layout.other_activity_for_padiii_plus);
            GridView gridView = (GridView) findViewById(R.id.gridView);
            adapter = new OtherAdapter();
            fillMenuItems(adapter);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Looks up the clicked entry's title resource and dispatches on it. Titles
                    // with no case fall to default and do nothing. The numbers passed to
                    // launchItem are launcher item codes used as they stand.
                    int titleRes = adapter.getItems().get(position).getTitleRes();
                    Intent intent = null;
                    // Tools are started by the numeric ids ToolLauncher understands
                    switch (titleRes) {
                        case R.string.tool_item_name_calculator:
                            ToolLauncher.getInstance().launchItem(OtherActivity.this, 1024);
                            break;
                        case R.string.tool_item_name_email:
                            ToolLauncher.getInstance().launchItem(OtherActivity.this, 128);
                            break;
                        case R.string.tool_item_name_files:
                            ToolLauncher.getInstance().openFileManager(OtherActivity.this);
                            break;
                        case R.string.tool_item_name_team_viewer:
                            ToolLauncher.getInstance().launchItem(OtherActivity.this, 4);
                            break;
                        case R.string.tool_item_name_browser:
                            ToolLauncher.getInstance().launchItem(OtherActivity.this, 8192);
                            break;
                        case R.string.tool_item_name_album:
                            ToolLauncher.getInstance().launchItem(OtherActivity.this, 16);
                            break;
                        case R.string.tool_item_name_google_gdrive:
                            ToolLauncher.getInstance().launchItem(OtherActivity.this, 12288);
                            break;
                        case R.string.tool_item_name_facebook:
                            ToolLauncher.getInstance().launchItem(OtherActivity.this, 256);
                            break;
                        case R.string.tool_item_name_gmail:
                            ToolLauncher.getInstance().launchItem(OtherActivity.this, 48);
                            break;
                        case R.string.tool_item_name_ota_upgrade:
                            ToolLauncher.getInstance().launchItem(OtherActivity.this, 32);
                            break;
                        case R.string.tool_item_name_du_recorder:
                            ToolLauncher.getInstance().openScreenRecorder(OtherActivity.this);
                            break;
                        case R.string.tool_item_name_video_player:
                        case R.string.tool_item_name_mxplayer:
                            ToolLauncher.getInstance().openVideoPlayer(OtherActivity.this);
                            break;
                        case R.string.tool_item_name_battery_monitor:
                            ToolLauncher.getInstance().launchItem(OtherActivity.this, 96);
                            break;
                        case R.string.tool_item_name_gms_application:
                            ToolLauncher.getInstance().launchItem(OtherActivity.this, 512);
                            break;
                        case R.string.tool_item_name_adobe_acrobat:
                            ToolLauncher.getInstance().launchItem(OtherActivity.this, 6144);
                            break;
                        case com.launch.core.R.string.home_golobusiness_text:
                            // Shows the business page only when requireLogin passes. The cast
                            // requires this activity to be hosted inside MainActivity.
                            if (LoginTools.requireLogin(OtherActivity.this, 1)) {
                                ((MainActivity) OtherActivity.this.getParent()).showBusinessPage();
                            }
                            break;
                        case R.string.tool_item_name_google_team_viewer_control:
                            ToolLauncher.getInstance().launchItem(OtherActivity.this, 786432);
                            break;
                        case R.string.tool_item_name_google_keyboard:
                            ToolLauncher.getInstance().launchItem(OtherActivity.this, 768);
                            break;
                        case R.string.tool_item_name_google_translate:
                            ToolLauncher.getInstance().launchItem(OtherActivity.this, 1536);
                            break;
                        case R.string.data_collection:
                            enableDataCollect();
                            break;
                        case R.string.data_manager:
                            openDataManager();
                            break;
                        case R.string.product_manual:
                            // Help pages are opened with a key and a localized title string.
                            HelpLauncher.openWith(OtherActivity.this, "product_manual_", getString(R.string.product_manual));
                            break;
                        case R.string.help_common_question_answer:
                            HelpLauncher.openWith(OtherActivity.this, HelpConstants.COMMON_QUESTION_KEY, getString(R.string.help_common_question_answer));
                            break;
                        case R.string.tool_item_name_wallet:
                            ToolLauncher.getInstance().launchItem(OtherActivity.this, 536870912);
                            break;
                        case R.string.train_video:
                            // Training video opens HelpModelActivity with the OPERATION_VIDEO
                            // action.
                            intent = new Intent(getHelpContext(OtherActivity.this),HelpModelActivity.class);
                            intent.setAction("OPERATION_VIDEO");
                            startActivity(intent);
                            break;
                        case R.string.test_car_model:
                            TestableModelsActivity.start(OtherActivity.this);
                            break;
                        case R.string.wallet_recommend:
                            // The login check and the launch both use the activity's stored
                            // context, and the recommend page opens only when the check passes.
                            if (LoginTools.requireLogin(getWalletCheckContext(OtherActivity.this), 1)) {
                                intent = new Intent(getWalletContext(OtherActivity.this), WalletRecommendActivity.class);
                                startActivity(intent);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }else{
        	setTitleAndContentById(com.launch.core.R.string.other, 0,R.layout.layout_common_fragment);
        	if(null == savedInstanceState)
        		startFragment(OtherFragment.class.getName());
        }

        // The toggle is wired up only when inner tools are open, which matches the guard in
        // setFactoryMode.
        if(GDApplication.getOpenInnerTools()){
            // Five title clicks within one second toggle the factory tools
            setTitleClickListener(new View.OnClickListener() {
                // Times of the last five clicks, oldest first. Unused slots hold zero until five
                // clicks have been made.
                long []clickTimes = new long[5];

                @Override
                public void onClick(View v) {
                    // Shifts out the oldest time and appends the current one. Clicks at 1000,
                    // 1200, 1400, 1600 and 1800 ms leave 1000 in slot 0, and 1000 >= 1800 - 1000,
                    // so the mode flips. If slot 0 is more than a second old, nothing happens.
                    System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length-1);
                    clickTimes[clickTimes.length -1] = SystemClock.uptimeMillis();
                    if (clickTimes[0] >= SystemClock.uptimeMillis() - 1000) {
                        if(isFactoryMode(OtherActivity.this)) {
                            Toast.makeText(getCloseFactoryToastContext(OtherActivity.this), R.string.other_close_factory_software, Toast.LENGTH_SHORT).show();
                            setFactoryMode(false);
                            // Clearing the window means the next toggle needs five fresh clicks.
                            clickTimes = new long[5];
                        }else{
                            Toast.makeText(getOpenFactoryToastContext(OtherActivity.this), R.string.other_open_factory_software, Toast.LENGTH_SHORT).show();
                            setFactoryMode(true);
                            clickTimes = new long[5];
                        }
                        // Only the grid branch has an adapter. Elsewhere the flag changes but
                        // nothing is redrawn here.
                        if (adapter != null) {
                            refreshMenu(OtherActivity.this, adapter);
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When back-to-mine is enabled, a back key press opens MineActivity and the event is
        // consumed. Otherwise the default handling runs.
        if (ClientConfig.isBackToMineEnabled(mContext) && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            Class<?> clz;
            clz = MineActivity.class;
            ClientConfig.launchActivity(OtherActivity.this, clz);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This getter and the similar ones below return the activity's stored context, which the click
     * and toggle code uses for intents, login checks and toasts.
     */
    public static Context getHelpContext(OtherActivity activity) {
        return activity.mContext;
    }

    public static Context getWalletCheckContext(OtherActivity activity) {
        return activity.mContext;
    }

    /**
     * Rebuilds the grid list through fillMenuItems, so it reflects the current factory flag and
     * settings.
     */
    public static void refreshMenu(OtherActivity activity, OtherAdapter adapter) {
        activity.fillMenuItems(adapter);
    }

    public static Context getWalletContext(OtherActivity activity) {
        return activity.mContext;
    }

    public static Context getOpenFactoryToastContext(OtherActivity activity) {
        return activity.mContext;
    }

    public static Context getCloseFactoryToastContext(OtherActivity activity) {
        return activity.mContext;
    }

    /**
     * Null unless the grid branch ran in onCreate.
     */
    public static OtherAdapter getAdapter(OtherActivity activity) {
        return activity.adapter;
    }
}
