/*
 * Builds a help-and-tools home screen as a grid of clickable tiles, choosing which tiles appear
 * from product flags, stored preferences and installed apps. onActivityCreated sets euroVersion,
 * then initLayoutMetrics fixes tile sizing, and initSettingsAndReceiver creates every tile once
 * (createRowsAndItems) or a one-page pager (setupPagerLayout). On the row layout, onResume and
 * onConfigurationChanged call clearItemRows and then buildPortraitItems or buildLandscapeItems,
 * which pick tiles into a list, place them into fixed-size rows padded with placeholders, and
 * attach the rows to containerLayout. Tile clicks go to the open* helpers, which open help
 * documents, web pages, fragments or activities. A broadcast receiver keeps the shop tile's badge
 * count in step with a stored counter.
 */
package com.renvenix.x431pro.activity.other;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.other.fragment.ObdLocationFragment;
import com.renvenix.x431pro.activity.repairhelp.TrainingVideoFragment;
import com.renvenix.x431pro.activity.setting.FeedbackActivity;
import com.renvenix.x431pro.activity.tools.ToolsFragmentNew;
import com.renvenix.x431pro.activity.wallet.WalletRecommendActivity;

import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import app.help.HelpLauncher;
import app.smartlink.SmartLinkLauncher;
import app.caricon.ViewPagerAdapter;
import app.tools.launcher.ToolLauncher;
import core.kit.pro.activity.help.HelpConstants;
import app.config.DeviceUtils2;
import app.config.LoginTools;
import account.login.LoginHelper;
import app.module.tools.bean.ToolItem;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.util2.ProductUtils;
import app.util2.StringUtils;
import core.kit.pro.utils.stats.PageStatistics;
import app.home.item.HomeItemView;
import app.home.item.HomeTiles;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.TipDialog;
import app.speech.result.SpeechResult;

import java.util.ArrayList;
import java.util.List;

public class OtherFragment extends BaseFragment {
    /**
     * Container view in the host activity that receives either the tile rows or the pager; it is
     * looked up both in initSettingsAndReceiver and in setupPagerLayout.
     */
    public LinearLayout containerLayout;
    /**
     * One params object is shared by all five rows, so a change to it resizes every row;
     * setupPagerLayout reassigns it twice for its own views.
     */
    public LinearLayout.LayoutParams rowLayoutParams;
    /**
     * The five rows are created only in createRowsAndItems, so they stay null on the pager layout;
     * clearItemRows skips them there for that reason.
     */
    public LinearLayout rowOne;
    public LinearLayout rowTwo;
    public LinearLayout rowThree;
    public LinearLayout rowFour;
    public LinearLayout rowFive;
    /**
     * Refreshed from the current configuration before each rebuild, so it holds the orientation
     * the last grid was built for.
     */
    public int orientation;
    /**
     * Both flags are read once from preferences in initSettingsAndReceiver and only gate whether
     * the shop and toolbox tiles are listed.
     */
    public boolean onlineProgrammingEnabled;
    public boolean toolboxEnabled;
    /**
     * Changed only through setFactoryMode by the five-tap gesture; when true, the landscape grid
     * grows to four rows of five and the two factory tiles are listed.
     */
    public boolean factoryModeEnabled = false;
    /**
     * Tile views in display order for the next grid; each build method clears its list first, so
     * entries never carry over between rebuilds.
     */
    public List<View> portraitItems = new ArrayList<>();
    public List<View> landscapeItems = new ArrayList<>();
    /**
     * Tile fields are created once and their views are re-added to rows on every rebuild; on the
     * pager layout only productManualItem and faqItem are ever assigned.
     */
    public HomeItemView toolboxItem;
    public HomeItemView shopItem;
    public HomeItemView trainingVideoItem;
    public HomeItemView productNewsItem;
    public HomeItemView productManualItem;
    public HomeItemView faqItem;
    public HomeItemView dataCollectItem;
    public HomeItemView dataManagerItem;
    public HomeItemView autoPartsHelpItem;
    public HomeItemView diagnosticItem;
    public HomeItemView remoteHelpItem;
    public HomeItemView vehicleInfoItem;
    public HomeItemView vciItem;
    public HomeItemView shareItem;
    public HomeItemView teamviewerQuickItem;
    public HomeItemView teamviewerFullItem;
    public HomeItemView reportItem;
    public HomeItemView recordItem;
    public HomeItemView deviceInfoItem;
    public HomeItemView updateItem;
    public HomeItemView settingsItem;
    public HomeItemView helpItem;
    public HomeItemView aboutItem;
    public HomeItemView supportItem;
    public HomeItemView factoryItemA;
    public HomeItemView factoryItemB;
    public HomeItemView miscItem;
    public HomeItemView homeToolItem;
    public HomeItemView feedbackItem;
    public HomeItemView updateCheckItem;
    public HomeItemView languageItem;
    public HomeItemView obdItem;
    public HomeItemView endoscopeItem;
    public HomeItemView walletRecommendItem;
    public HomeItemView quickStartItem;
    public HomeItemView googleTranslateItem;
    public HomeItemView musicPlayerItem;
    public HomeItemView obdSocketItem;
    public HomeItemView catalogueItem;
    /**
     * Set at the start of onActivityCreated, before initLayoutMetrics and tile creation read it
     * for metrics, padding and icons.
     */
    public boolean euroVersion;
    /**
     * Tile margin, title gravity, typeface and text size are set by initLayoutMetrics and handed
     * to every setLayoutWeight and setTitleStyle call.
     */
    public int itemMargin;
    public Typeface itemTypeface;
    public int itemTextSize;
    public int itemGravity;
    /**
     * Two title paddings; each add site picks one, and landscape placeholders use the primary one.
     * Only the large-title layout makes them differ (10 and 25).
     */
    public int itemPaddingPrimary;
    public int itemPaddingSecondary;
    public LayoutInflater layoutInflater;
    // pager
    public ViewPager pager = null;
    public ViewPagerAdapter pagerAdapter = null;
    /**
     * Pages handed to the pager adapter; setupPagerLayout fills it with a single container page.
     */
    public ArrayList<View> pageViews = new ArrayList<View>();
    /**
     * Page indicator inflated below the pager; its two dots are hidden because there is only one
     * page.
     */
    public View rootIndexView = null;
    public LinearLayout pageOne;
    public LinearLayout pageTwo;


    /**
     * Creates the five empty rows and every tile with its click handler, but attaches nothing; the
     * build methods choose which tiles go into which row.
     */
    public void createRowsAndItems() {
        // With inner tools open, each row gets a fixed height from a dimension resource and weight
        // 0. Otherwise rows match the parent with weight 1, so the rows that are attached split
        // the container height equally: three, four or five rows.
        if (GDApplication.isGetOpenInnerTools()) {
            int height = NetworkUtils.getDimensionSize(getActivity(), R.dimen.other_item_height);
            rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height, 0f);
        } else {
            rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        }
        rowOne = new LinearLayout(mContext);
        rowTwo = new LinearLayout(mContext);
        rowThree = new LinearLayout(mContext);
        rowFour = new LinearLayout(mContext);
        rowFive = new LinearLayout(mContext);
        // Every row gets the same params instance created above.
        rowOne.setLayoutParams(rowLayoutParams);
        rowTwo.setLayoutParams(rowLayoutParams);
        rowThree.setLayoutParams(rowLayoutParams);
        rowFour.setLayoutParams(rowLayoutParams);
        rowFive.setLayoutParams(rowLayoutParams);
        // The endoscope tile launches the tool entry under this id; addEndoscopeItemIfSupported
        // looks up the same id to decide whether the tile is shown at all.
        endoscopeItem = new HomeItemView(getActivity()).setIconResource(R.drawable.tools_endoscopy_normal).setTitleRes(R.string.tool_item_name_endoscope).setClickListener(new
                View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolLauncher.getInstance().launchItem(getActivity(), 524288);
            }
        });
        // HomeTiles builds icon, title and click handling from the numeric type; this shop tile is
        // also the one whose badge updateShopCount changes.
        shopItem = HomeTiles.createToolItem(getActivity(), 2);
        musicPlayerItem = new HomeItemView(getActivity()).setIconResource(R.drawable.music_player).setTitleRes(R.string.music_player).setClickListener(new
                View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolLauncher.getInstance().launchItem(getActivity(), 1572864);
            }
        });
        // The Rsomini check only swaps the icon for a grey one; the click target is the same.
        googleTranslateItem = new HomeItemView(getActivity())
                .setIconResource(GDApplication.isRsomini() ? R.drawable.tools_google_translate_gray : R.drawable.tools_google_translate_normal)
                .setTitleRes(R.string.tool_item_name_google_translate).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolLauncher.getInstance().launchItem(getActivity(), 1536);
            }
        });
        // Training video and product news delegate to helpers so the speech command path can open
        // the same targets.
        trainingVideoItem = new HomeItemView(getActivity()).setIconResource(R.drawable.home_page_training_video).setTitleRes(R.string.train_video).setClickListener(new
                View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTrainingVideo();
            }
        });
        productNewsItem = new HomeItemView(getActivity()).setIconResource(com.launch.core.R.drawable.newui_product_news).setTitleRes(R.string.product_news).setClickListener(new
                View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductNews();
            }
        });
        // Repair-help products get tiles styled through applyStyle and their own quick-start icon.
        // Other products choose icons by euroVersion, which must already be set here.
        if (AppUtils.isRepairHelpProduct(mContext)) {
            quickStartItem = new HomeItemView(getActivity()).applyStyle(mContext, false, false)
                    .setIconResource(R.drawable.product_quick_start_topdon).setTitleRes(R.string.help_quick_start).setClickListener(new
                            View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openQuickStart();
                }
            });
            productManualItem = new HomeItemView(getActivity()).applyStyle(mContext, false, false)
                    .setIconResource(R.drawable.home_page_product_manual).setTitleRes(R.string.product_manual).setClickListener(new
                            View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProductManual();
                }
            });
            faqItem = new HomeItemView(getActivity()).applyStyle(mContext, false, false)
                    .setIconResource(R.drawable.home_page_frequently_asked_questions).setTitleRes(R.string.help_common_question_answer).setClickListener(new
                            View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFaq();
                }
            });
        } else {
            quickStartItem = new HomeItemView(getActivity())
                    .setIconResource(euroVersion ? R.drawable.eurov3_quick_enter : R.drawable.product_quick_start)
                    .setTitleRes(R.string.help_quick_start).setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openQuickStart();
                }
            });
            productManualItem = new HomeItemView(getActivity())
                    .setIconResource(euroVersion ? R.drawable.eurov3_product_manual : R.drawable.home_page_product_manual)
                    .setTitleRes(R.string.product_manual).setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProductManual();
                }
            });
            faqItem = new HomeItemView(getActivity())
                    .setIconResource(euroVersion ? R.drawable.eurov3_faq : R.drawable.home_page_frequently_asked_questions)
                    .setTitleRes(R.string.help_common_question_answer).setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFaq();
                }
            });
        }
        // The click does nothing unless the host activity is OtherActivity, which owns the
        // data-collection switch.
        dataCollectItem = new HomeItemView(getActivity()).setIconResource(R.drawable.data_collect_model).setTitleRes(R.string.data_collection).setClickListener(new
                View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof OtherActivity) {
                    ((OtherActivity) getActivity()).enableDataCollect();
                }
            }
        });
        dataManagerItem = new HomeItemView(getActivity()).setIconResource(R.drawable.data_collect_manager).setTitleRes(R.string.data_manager).setClickListener(new
                View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OtherActivity) getActivity()).openDataManager();
            }
        });
        // The wallet page opens only when requireLogin returns true; otherwise nothing more
        // happens on the click.
        walletRecommendItem = new HomeItemView(getActivity()).setIconResource(com.launch.core.R.drawable.home_page_recommend).setTitleRes(R.string.wallet_recommend).setClickListener(new
                View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginTools.requireLogin(mContext, 1)) {
                    Intent intent = new Intent(mContext, WalletRecommendActivity.class);
                    startActivity(intent);
                }
            }
        });
        autoPartsHelpItem = new HomeItemView(getActivity()).setIconResource(R.drawable.home_page_auto_parts_center_help).setTitleRes(R.string.help_auto_parts_help).setClickListener(new
                View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAutoPartsHelpPdf();
            }
        });
        // These tiles all come from the HomeTiles factory by type number, so their icons and
        // handlers are defined there rather than in this class.
        vehicleInfoItem = HomeTiles.createToolItem(getActivity(), 1);
        remoteHelpItem = HomeTiles.createToolItem(getActivity(), 3);
        updateItem = HomeTiles.createToolItem(getActivity(), 4);
        toolboxItem = HomeTiles.createToolItem(getActivity(), 5);
        vciItem = HomeTiles.createToolItem(getActivity(), 16);
        shareItem = HomeTiles.createToolItem(getActivity(), 22);
        teamviewerQuickItem = HomeTiles.createToolItem(getActivity(), 9);
        teamviewerFullItem = HomeTiles.createToolItem(getActivity(), 39);
        reportItem = HomeTiles.createToolItem(getActivity(), 17);
        recordItem = HomeTiles.createToolItem(getActivity(), 18);
        deviceInfoItem = HomeTiles.createToolItem(getActivity(), 19);
        obdItem = HomeTiles.createToolItem(getActivity(), 32);
        diagnosticItem = HomeTiles.createToolItem(getActivity(), 7);
        settingsItem = HomeTiles.createToolItem(getActivity(), 8);
        helpItem = HomeTiles.createToolItem(getActivity(), 20);
        aboutItem = HomeTiles.createToolItem(getActivity(), 21);
        supportItem = HomeTiles.createToolItem(getActivity(), 23);
        factoryItemA = HomeTiles.createToolItem(getActivity(), 24);
        factoryItemB = HomeTiles.createToolItem(getActivity(), 25);
        miscItem = HomeTiles.createToolItem(getActivity(), 33);
        // The tools tile adds its fragment on top of this one, whereas the OBD socket tile below
        // replaces the current fragment.
        homeToolItem = new HomeItemView(getActivity()).setIconResource(R.drawable.home_page_box).setTitleRes(com.launch.core.R.string.home_tool_text).setClickListener(new
                View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(ToolsFragmentNew.class.getName());
            }
        });
        // Feedback goes through openFeedback, which may require login and show a confirmation
        // dialog first.
        feedbackItem = new HomeItemView(getActivity()).setIconResource(R.drawable.home_page_diag_feedback).setTitleRes(com.launch.core.R.string.setting_onekey_feedback_txt).setClickListener(new
                View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeedback();
            }
        });
        updateCheckItem = HomeTiles.createToolItem(getActivity(), 38);
        languageItem = HomeTiles.createToolItem(getActivity(), 34);
        obdSocketItem = new HomeItemView(getActivity()).setIconResource(R.drawable.btn_obd_socket_location).setTitleRes(R.string.obd_socket_location).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(ObdLocationFragment.class.getName());
            }
        });
        // Opens a fixed catalogue document through an embedded document viewer inside
        // NormalWebActivity, titled with the catalogue string.
        catalogueItem = new HomeItemView(getActivity()).setIconResource(R.drawable.btn_product_catalogue).setTitleRes(R.string.product_catalogue).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://docs.google.com/gview?embedded=true&url=https://catalogue.example/files" +
                        "/product-catalogue.pdf?lanId=1002";
                NormalWebActivity.openUrl(getActivity(), url, getString(R.string.product_catalogue));
            }
        });

    }

    /**
     * Pager variant of tile creation, used instead of createRowsAndItems when isPagerLayout is
     * true. It builds one page with two rows of three slots and adds the pager and its indicator
     * straight to the container.
     */
    public void setupPagerLayout() {
        layoutInflater = LayoutInflater.from(mContext);
        // The container is looked up here as well, so this method works even before
        // initSettingsAndReceiver has assigned it.
        containerLayout = (LinearLayout) getActivity().findViewById(abbi.io.abbisdk.R.id.container);
        // The manual and FAQ tiles are recreated with bindArtipadItem for this layout; they are
        // the only real tiles on the page.
        productManualItem = new
                HomeItemView(getActivity()).bindArtipadItem(getActivity())
                .setIconResource(R.drawable.home_page_product_manual).setTitleRes(R.string.product_manual).setClickListener(new

                        View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openProductManual();
                            }
                        });
        faqItem = new
                HomeItemView(getActivity()).bindArtipadItem(getActivity())
                .setIconResource(R.drawable.home_page_frequently_asked_questions).setTitleRes(R.string.help_common_question_answer).setClickListener(new
                        View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openFaq();
                            }
                        });
        // The pager gets its own params. Both pages and the container share a second
        // rowLayoutParams instance, so each later change to it applies to all three.
        pager = new ViewPager(mContext);
        pageViews = new ArrayList<View>();
        // The first params, with 20-pixel margins, belong to the pager alone; it is replaced
        // before the pages are sized.
        rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        rowLayoutParams.setMargins(20, 20, 20, 20);
        pager.setLayoutParams(rowLayoutParams);

        pageOne = new LinearLayout(mContext);
        pageTwo = new LinearLayout(mContext);
        // A second instance with left-to-right direction and no margins is shared by both page
        // rows and the outer container.
        rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        rowLayoutParams.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        rowLayoutParams.setMargins(0, 0, 0, 0);
        pageOne.setLayoutParams(rowLayoutParams);
        pageTwo.setLayoutParams(rowLayoutParams);
        // Row one holds manual, FAQ and one placeholder; a placeholder keeps each of the three
        // slots the same width.
        pageOne.addView(productManualItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingPrimary).getItemView());
        pageOne.addView(faqItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingPrimary).getItemView());
        pageOne.addView(new HomeItemView(getActivity(), true).setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingPrimary).getItemView());
        // Row two is three placeholders, so the page keeps a two-by-three grid with only two real
        // tiles.
        pageTwo.addView(new HomeItemView(getActivity(), true).setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingPrimary).getItemView());
        pageTwo.addView(new HomeItemView(getActivity(), true).setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingPrimary).getItemView());
        pageTwo.addView(new HomeItemView(getActivity(), true).setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingPrimary).getItemView());
        // A vertical container stacks both rows and becomes the pager's only page.
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(rowLayoutParams);
        container.addView(pageOne);
        container.addView(pageTwo);
        pageViews.add(container);
        // The adapter wraps pageViews, which holds just that one container.
        pagerAdapter = new ViewPagerAdapter(pageViews);
        pager.setAdapter(pagerAdapter);
        rootIndexView = layoutInflater.inflate(R.layout.layout_root_index, null);
        // Both indicator dots are hidden because a single page has nothing to page between.
        rootIndexView.findViewById(R.id.index_1).setVisibility(View.INVISIBLE);
        rootIndexView.findViewById(R.id.index_2).setVisibility(View.INVISIBLE);
        // The pager is added first, so the indicator sits below it in the container.
        containerLayout.addView(pager);
        containerLayout.addView(rootIndexView);
    }

    /**
     * Picks tile metrics from the first matching product check; euroVersion is tested before the
     * repair-help and layout checks. The large-title branch returns early to keep its own paddings
     * of 10 and 25; every other branch falls through to 15 and 15.
     */
    public final void initLayoutMetrics() {
        if (euroVersion) {
            itemMargin = 15;
            itemGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            itemTypeface = Typeface.DEFAULT;
            itemTextSize = 18;
        } else if (AppUtils.isRepairHelpProduct(mContext)) {
            itemMargin = 0;
            itemGravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            itemTypeface = Typeface.DEFAULT;
            itemTextSize = 23;
        } else if (AppUtils.isLargeTitleLayout(mContext)) {
            // getDimension returns a float pixel value; the cast drops the fraction, so 12.7 px
            // becomes 12.
            itemMargin = (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value);
            itemGravity = Gravity.CENTER;
            itemTypeface = Typeface.DEFAULT;
            itemTextSize = 22;
            itemPaddingPrimary = 10;
            itemPaddingSecondary = 25;
            return;
        } else if (AppUtils.isToolboxProduct(mContext)) {
            itemMargin = (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value);
            itemGravity = Gravity.CENTER;
            itemTypeface = Typeface.DEFAULT_BOLD;
            itemTextSize = 0;
        } else if (AppUtils.isPagerLayout(mContext)) {
            itemMargin = 0;
            itemGravity = Gravity.CENTER;
            itemTypeface = Typeface.DEFAULT_BOLD;
            itemTextSize = 0;
        } else if (AppUtils.isFourColumnLayout(mContext)) {
            itemMargin = (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value);
            itemGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            itemTypeface = Typeface.DEFAULT;
            itemTextSize = 0;
        } else {
            itemMargin = (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value);
            itemGravity = Gravity.BOTTOM;
            itemTypeface = Typeface.DEFAULT_BOLD;
            itemTextSize = 0;
        }
        itemPaddingPrimary = 15;
        itemPaddingSecondary = 15;
    }

    /**
     * Reads the toolbox and online-programming preferences and the orientation, then sets up the
     * title menu and container. It creates the tiles by one of two paths and registers the
     * shop-count receiver. It must run after initLayoutMetrics, because setupPagerLayout uses the
     * item metrics at once.
     */
    public final void initSettingsAndReceiver() {
        onlineProgrammingEnabled = PreferenceHelper.getInstance(mContext).getBoolean("enable_online_programming", false);
        toolboxEnabled = PreferenceHelper.getInstance(mContext).getBoolean("enable_Toolbox", false);
        orientation = getResources().getConfiguration().orientation;
        // Sets the single right-hand title button; rightTitleClickEvent passes its clicks to the
        // base class.
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        containerLayout = (LinearLayout) getActivity().findViewById(abbi.io.abbisdk.R.id.container);

        // Only the euroVersion layout gets 20-pixel container padding.
        if (euroVersion) {
            containerLayout.setPadding(20, 20, 20, 20);
        }
        // Exactly one creation path runs, which is why the rows and most tiles exist only on the
        // non-pager layout.
        if (AppUtils.isPagerLayout(mContext)) {
            setupPagerLayout();
        } else {
            createRowsAndItems();
        }
        // All items should be created before buildLandscapeItems() / buildPortraitItems() executes
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("notifyShopStatisticsChanged");
        getActivity().registerReceiver(shopStatsReceiver, intentFilter);
    }

    /**
     * Domestic editions, and any project that is not ProsV4, open the in-app training video
     * fragment. Non-domestic ProsV4 opens an external video channel in NormalWebActivity, which
     * needs mContext to be an Activity.
     */
    public final void openTrainingVideo() {
        if (!GDApplication.isProsV4Project() || AppUtils.isDomesticEdition()) {
            addFragment(TrainingVideoFragment.class.getName());
        } else {
            NormalWebActivity.openUrl((Activity) mContext, "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID",
                    mContext.getString(R.string.trainingvideos));
        }
    }

    /**
     * Opens the FAQ document under the help FAQ key, titled with the FAQ string.
     */
    public final void openFaq() {
        HelpLauncher.openWith(getActivity(), HelpConstants.faqKey, getString(R.string.help_common_question_answer));
    }

    /**
     * Opens an external news page inside NormalWebActivity, titled with the product news string.
     */
    public final void openProductNews() {
        NormalWebActivity.openUrl((Activity) mContext, "https://www.facebook.com/ExampleVendorPage/",
                mContext.getString(R.string.product_news));
    }

    /**
     * Three paths: euroVersion products use HelpLauncher's own manual opener, an app whose name
     * string matches one fixed value gets a two-choice dialog, and all others open a manual by
     * file-name prefix. Any exception is printed and the click has no further effect.
     */
    public final void openProductManual() {
        try {
            if (GDApplication.isEurodiagV3()) {
                HelpLauncher.openProductManual(getActivity());
            } else if (getResources().getString(com.example.tpns.R.string.app_name).equals("ScanPlus X")) {
                showProductManualChooser();
            } else {
                // Choose which product manual to open
                String fileName = "product_manual_";
                if (SmartLinkLauncher.isEnabled(mContext)) {
                    // Because && binds tighter than ||, the manual key is chosen if the lower-case
                    // lookup finds it, or if the lower-case lookup for the default prefix finds
                    // nothing and the plain lookup finds the key. Otherwise the default prefix
                    // stays.
                    if (!TextUtils.isEmpty(HelpLauncher.findDocPathLower(mContext, HelpConstants.productManualKey))
                            || TextUtils.isEmpty(HelpLauncher.findDocPathLower(mContext, "product_manual_"))
                            && !TextUtils.isEmpty(HelpLauncher.findDocPath(mContext, HelpConstants.productManualKey))) {
                        fileName = HelpConstants.productManualKey;
                    }
                } else if (!DeviceUtils2.isDefaultManualDevice() && GDApplication.isProsV4Project()) {
                    fileName = DeviceUtils2.isModel8505f() ? "product_manual_v4_8505f_" : "product_manual_v4_";
                }
                HelpLauncher.openWith(this.getActivity(), fileName, this.getString(R.string.product_manual));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the auto-parts help document first. If a path is found it opens the PDF viewer
     * activity with the path and title as extras; otherwise it shows the feature-not-supported
     * toast.
     */
    public final void openAutoPartsHelpPdf() {
        try {
            // Before open document, check if it exists.
            String _path = PathUtils.findDocumentPath(mContext, HelpConstants.autoPartsHelpPath, true);
            if (!StringUtils.isEmpty(_path)) {
                Intent intent = new Intent(mContext, com.renvenix.x431pro.activity.info.PdfViewerLaunchActivity
                        .class);
                intent.putExtra("path", _path);
                intent.putExtra("title", getString(R.string.help_auto_parts_help));
                // NEW_TASK makes the viewer start in a new task rather than the fragment's current
                // one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                ToastUtils.show(mContext, R.string.feature_nonsupport);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a manual by file-name prefix: an empty lookup result shows the not-supported toast,
     * and a failure while opening is only printed.
     */
    public final void openManualFile(String manualFileName) {
        String _path = PathUtils.findDocumentPath(mContext, manualFileName, true);
        if (!StringUtils.isEmpty(_path)) {
            try {
                AppUtils.openDocument(mContext, _path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show(mContext, R.string.feature_nonsupport);
        }
    }

    /**
     * Any exception from the quick-start opener is printed and otherwise ignored.
     */
    public final void openQuickStart() {
        try {
            HelpLauncher.openQuickStart(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the endoscope tile to the given list only when all of these hold: the product is not
     * repair-help, endoscope-excluded, ES or shop, one of the listed model flags is true, and the
     * endoscope tool's package is installed.
     */
    public final void addEndoscopeItemIfSupported(List<View> list) {
        // Judge and add Endoscope function
        if (!AppUtils.isRepairHelpProduct(mContext)
                && !AppUtils.isEndoscopeExcluded(mContext)
                && !GDApplication.isEsProject()
                && !AppUtils.isShopProduct(mContext)
                && (GDApplication.isPro3()
                || GDApplication.isPro3s()
                || GDApplication.isAdas1()
                || DeviceUtils2.isEndoscopeSupported()
                || GDApplication.isProsVShown()
                || GDApplication.isProElite2())) {
            // Loads the tool table and takes the entry under the endoscope tile's launch id to
            // learn which package it needs.
            final SparseArray<ToolItem> toolSparseArray = ToolLauncher.getInstance().loadItems(mContext);
            ToolItem toolItem = toolSparseArray.get(524288);
            // Tiles for tools whose app is missing are left out rather than shown and failing on
            // click.
            if (AppUtils.isAppInstalled(mContext, toolItem.getPkgeName())) {
                list.add(endoscopeItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                        itemTextSize, itemPaddingSecondary).getItemView());
            }
        }
    }

    /**
     * Assembles the landscape tile list in stages: feature tiles, product-specific extras, then
     * override blocks that clear and replace the list, so the last matching clear decides what
     * survives. It then places tiles into rows and attaches them. It expects clearItemRows to have
     * run, because rows are appended to, not reset.
     */
    public final void buildLandscapeItems() {
        landscapeItems.clear();

        // Data-collection tiles come first when the stored data-collect switch is on.
        if (PreferenceHelper.getInstance(getActivity()).getBoolean("is_open_data_collect_model", false)) {
            // data collection
            landscapeItems.add(dataCollectItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(dataManagerItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface
                    , itemTextSize, itemPaddingSecondary).getItemView());
        }

        // Landscape and portrait share the same endoscope check.
        addEndoscopeItemIfSupported(landscapeItems);

        // The wallet tile needs wallet support plus either the Padiii flag or a wallet-recommend
        // product.
        if (ProductUtils.isWalletSupported(mContext) && (GDApplication.isPadiii() || AppUtils.isWalletRecommendProduct(mContext))) {
            landscapeItems.add(walletRecommendItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface
                    , itemTextSize, itemPaddingSecondary).getItemView());
        }

        // The inner if has no braces of its own and is the whole body of this one. The toolbox
        // tile needs the first gate and then a domestic edition that is Padv, Padiii2018 or a shop
        // product, and must not be an excluded variant.
        if ((toolboxEnabled && !AppUtils.isPagerLayout(mContext) && !AppUtils.isFourColumnLayout(mContext)) || AppUtils.isToolboxForced(mContext))
            if (!AppUtils.isOnlineShopProduct(mContext) && !GDApplication.isPadiii2017() && !AppUtils.isToolboxUnsupported(mContext)
                    && !GDApplication.isPadiii2018() && !AppUtils.isToolboxRestricted(mContext) && AppUtils.isDomesticEdition() && (GDApplication.isPadv() ||
                    GDApplication.isPadiii2018() || AppUtils.isShopProduct(mContext))) {
                landscapeItems.add(toolboxItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                        itemTextSize, itemPaddingPrimary).getItemView());
            }


        // Toolbox products list the toolbox tile unless it is hidden or the EuroPro flag is set.
        if (AppUtils.isToolboxProduct(mContext) && !AppUtils.isToolboxHidden(mContext) && !GDApplication.isEuroPro()) {
            landscapeItems.add(toolboxItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
        }
        // The shop tile shows for online-shop products, Padiii2017, Padiii2018, online programming
        // on domestic or four-column layouts, or the online-service preference on domestic
        // editions. Padv and Adas1 are then excluded.
        if (AppUtils.isOnlineShopProduct(mContext) || GDApplication.isPadiii2017() || (onlineProgrammingEnabled && (AppUtils.isDomesticEdition() ||
                AppUtils.isFourColumnLayout(mContext))) || (PreferenceHelper.getInstance(mContext).getBoolean("enable_home_page_online_service", false)
                && AppUtils.isDomesticEdition()) || GDApplication.isPadiii2018()) {
            if (!GDApplication.isPadv() && !GDApplication.isAdas1()) {
                landscapeItems.add(shopItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                        itemTextSize, itemPaddingPrimary).getItemView());
            }
        }

        // Shop products always get the shop tile here, with secondary padding.
        if (AppUtils.isShopProduct(mContext)) {
            landscapeItems.add(shopItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingSecondary).getItemView());
        }


        // Training video is listed for domestic editions and ProsV4; openTrainingVideo then
        // decides in-app or external.
        if (AppUtils.isDomesticEdition() || (GDApplication.isProsV4Project())) {
            landscapeItems.add(trainingVideoItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingPrimary).getItemView());
        }

        // Product news appears only for non-domestic ProsV4.
        if (GDApplication.isProsV4Project() && !AppUtils.isDomesticEdition()) {
            landscapeItems.add(productNewsItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingSecondary).getItemView());
        }

        // The manual tile is added in landscape whatever isManualHidden says; only the portrait
        // list checks that flag.
        landscapeItems.add(productManualItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                itemTextSize, itemPaddingPrimary).getItemView());
        if (!AppUtils.isFaqHidden(mContext)) {
            landscapeItems.add(faqItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingPrimary).getItemView());
        }
        // The auto-parts help tile depends only on the login helper being enabled.
        if (LoginHelper.isEnabled()) {
            landscapeItems.add(autoPartsHelpItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingPrimary).getItemView());
        }

        // Padiii Eco and extended-tools products get a long tool set. Non-domestic editions add
        // share, diagnostic, VCI and about first; domestic editions add only VCI here and get the
        // diagnostic tile further down, after the record and OBD tiles.
        if (GDApplication.isPadiiiEco() || AppUtils.isExtendedToolsProduct(mContext)) {
            if (!AppUtils.isDomesticEdition()) {
                if (!AppUtils.isShareHidden(mContext))
                    landscapeItems.add(shareItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
                landscapeItems.add(diagnosticItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());

                if (ProductUtils.isVciSupported(mContext)) {
                    landscapeItems.add(vciItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
                }
                if (!AppUtils.isShareHidden(mContext))
                    landscapeItems.add(aboutItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            } else {
                if (ProductUtils.isVciSupported(mContext)) {
                    landscapeItems.add(vciItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
                }
            }
            // The two remote-support tiles appear only if their apps' packages are installed.
            if (AppUtils.isAppInstalled(mContext, "com.teamviewer.quicksupport.market")) {
                landscapeItems.add(teamviewerQuickItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            }
            if (AppUtils.isAppInstalled(mContext, "com.teamviewer.teamviewer.market.mobile")) {
                landscapeItems.add(teamviewerFullItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            }
            landscapeItems.add(remoteHelpItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(reportItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(recordItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            if ((AppUtils.isExtendedToolsProduct(mContext) && !GDApplication.isObdItemHidden())) {
                landscapeItems.add(obdItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            }
            // Device info is listed only for Padiii Eco, after the OBD tile.
            if (GDApplication.isPadiiiEco()) {
                landscapeItems.add(deviceInfoItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());

            }
            if (AppUtils.isDomesticEdition()) {
                landscapeItems.add(diagnosticItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            }
            landscapeItems.add(settingsItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());

            landscapeItems.add(helpItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            if (GDApplication.isPadiiiEco() || AppUtils.isExtendedToolsProduct(mContext)) {
                landscapeItems.add(supportItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            }
        } else if (AppUtils.isCompactHelpProduct(mContext)) {
            landscapeItems.clear();
            landscapeItems.add(productManualItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(faqItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(reportItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(deviceInfoItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(diagnosticItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(settingsItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(helpItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(trainingVideoItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
        }

        // Factory tiles are appended here, so any later block that clears the list removes them
        // again.
        if (factoryModeEnabled) {
            landscapeItems.add(factoryItemA.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(factoryItemB.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
        }

        // Tool-and-feedback-only products are reduced to exactly two tiles.
        if (AppUtils.isToolFeedbackOnly(mContext)) {
            landscapeItems.clear();
            landscapeItems.add(homeToolItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(feedbackItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
        }
        // Any FAQ-only variant is reduced to the FAQ tile, though later blocks may still append to
        // it.
        if (AppUtils.isFaqOnlyProduct(mContext) ||
                AppUtils.isFaqProduct(mContext) ||
                AppUtils.isFaqOnlyLite(mContext) ||
                AppUtils.isFaqOnlyMini(mContext) || AppUtils.isFaqOnlyBasic(mContext)) {
            landscapeItems.clear();
            landscapeItems.add(faqItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingPrimary).getItemView());
        }

        // The language tile is appended after the FAQ-only reduction, so it can sit beside a lone
        // FAQ tile.
        if (LoginHelper.isEnabled() && GDApplication.isPartsMallChannel())
            landscapeItems.add(languageItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
        // These three products get a fixed list; the second remote-support tile is added only for
        // Rsomini, and the first only if its package is installed.
        if (GDApplication.isHdEuroPro() || GDApplication.isRsomini() || GDApplication.isAdas1()) {
            landscapeItems.clear();
            landscapeItems.add(quickStartItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(productManualItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(faqItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(recordItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(remoteHelpItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(diagnosticItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(reportItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(googleTranslateItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(settingsItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            if (AppUtils.isAppInstalled(mContext, "com.teamviewer.quicksupport.market")) {
                landscapeItems.add(teamviewerQuickItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            }
            if (GDApplication.isRsomini())
                landscapeItems.add(teamviewerFullItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(musicPlayerItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(helpItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(supportItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(deviceInfoItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
        }
        // This flag replaces the list with seven fixed tiles, overriding the block above if both
        // match.
        if (GDApplication.isPadiii2018En()) {
            landscapeItems.clear();
            landscapeItems.add(quickStartItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(productManualItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(faqItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(recordItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(diagnosticItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(supportItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(deviceInfoItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
        }

        // euroVersion products end with manual, quick start and FAQ. ES products keep what was
        // built and append five tiles without clearing.
        if (GDApplication.isEurodiagV3()) {
            landscapeItems.clear();
            landscapeItems.add(productManualItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(quickStartItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(faqItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
        } else if (GDApplication.isEsProject()) {
            landscapeItems.add(quickStartItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(toolboxItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(endoscopeItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(obdSocketItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            landscapeItems.add(catalogueItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
        }
        // Quick start is appended last, after every clearing step above, for repair-help,
        // ProsVShown and ProElite2 products.
        if (AppUtils.isRepairHelpProduct(mContext) || GDApplication.isProsVShown() || GDApplication.isProElite2()) {
            landscapeItems.add(quickStartItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
        }
        // Rows are filled in order; empty slots get placeholder items
        if (AppUtils.isFourColumnLayout(mContext)) {
            // Four-column layout: 12 slots, three rows of four.
            for (int i = 0; i < 12; i++) {
                switch (i) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        if (i < landscapeItems.size())
                            rowOne.addView(landscapeItems.get(i));
                        else
                            rowOne.addView(new HomeItemView((BaseActivity) getActivity(), true).setLayoutWeight(1.0f, itemMargin).
                                    setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingPrimary).getItemView());
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        if (i < landscapeItems.size())
                            rowTwo.addView(landscapeItems.get(i));
                        else
                            rowTwo.addView(new HomeItemView((BaseActivity) getActivity(), true).setLayoutWeight(1.0f, itemMargin).
                                    setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingPrimary).getItemView());
                        break;
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        if (i < landscapeItems.size())
                            rowThree.addView(landscapeItems.get(i));
                        else
                            rowThree.addView(new HomeItemView((BaseActivity) getActivity(), true).setLayoutWeight(1.0f, itemMargin).
                                    setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingPrimary).getItemView());
                        break;
                }
            }
        } else if (factoryModeEnabled) {
            // Factory mode: 20 slots, four rows of five, so rowFour is also filled.
            for (int i = 0; i < 20; i++) {
                switch (i) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        if (i < landscapeItems.size())
                            rowOne.addView(landscapeItems.get(i));
                        else
                            rowOne.addView(new HomeItemView((BaseActivity) getActivity(), true).setLayoutWeight(1.0f, itemMargin).
                                    setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingPrimary).getItemView());
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        if (i < landscapeItems.size())
                            rowTwo.addView(landscapeItems.get(i));
                        else
                            rowTwo.addView(new HomeItemView((BaseActivity) getActivity(), true).setLayoutWeight(1.0f, itemMargin).
                                    setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingPrimary).getItemView());
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        if (i < landscapeItems.size())
                            rowThree.addView(landscapeItems.get(i));
                        else
                            rowThree.addView(new HomeItemView((BaseActivity) getActivity(), true).setLayoutWeight(1.0f, itemMargin).
                                    setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingPrimary).getItemView());
                        break;
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                        if (i < landscapeItems.size())
                            rowFour.addView(landscapeItems.get(i));
                        else
                            rowFour.addView(new HomeItemView((BaseActivity) getActivity(), true).setLayoutWeight(1.0f, itemMargin).
                                    setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingPrimary).getItemView());
                        break;
                }
            }
        } else {
            // Default: 15 slots, three rows of five.
            for (int i = 0; i < 15; i++) {
                switch (i) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // Logs the list size once for each slot of the first row.
                        Logger.log("itemlog", " views:" + landscapeItems.size());
                        if (i < landscapeItems.size())
                            rowOne.addView(landscapeItems.get(i));
                        else
                            rowOne.addView(new HomeItemView((BaseActivity) getActivity(), true).setLayoutWeight(1.0f, itemMargin).
                                    setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingPrimary).getItemView());
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        if (i < landscapeItems.size())
                            rowTwo.addView(landscapeItems.get(i));
                        else
                            rowTwo.addView(new HomeItemView((BaseActivity) getActivity(), true).setLayoutWeight(1.0f, itemMargin).
                                    setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingPrimary).getItemView());
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        if (i < landscapeItems.size())
                            rowThree.addView(landscapeItems.get(i));
                        else
                            rowThree.addView(new HomeItemView((BaseActivity) getActivity(), true).setLayoutWeight(1.0f, itemMargin).
                                    setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingPrimary).getItemView());
                        break;
                }
            }
        }

        // Landscape attaches three rows, plus rowFour in factory mode; rowFive is never attached
        // here.
        containerLayout.addView(rowOne);
        containerLayout.addView(rowTwo);
        containerLayout.addView(rowThree);
        if (factoryModeEnabled)
            containerLayout.addView(rowFour);
    }

    /**
     * Portrait counterpart of buildLandscapeItems with a three-column, five-row grid. It has no
     * block that clears and replaces the whole list, so every matching condition adds to it. Like
     * the landscape build, it relies on clearItemRows having emptied the rows first.
     */
    public final void buildPortraitItems() {
        portraitItems.clear();

        // data collection
        if (PreferenceHelper.getInstance(getActivity()).getBoolean("is_open_data_collect_model", false)) {
            portraitItems.add(dataCollectItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface
                    , itemTextSize, itemPaddingSecondary).getItemView());
            portraitItems.add(dataManagerItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface
                    , itemTextSize, itemPaddingSecondary).getItemView());
        }

        addEndoscopeItemIfSupported(portraitItems);
        // Read as: (not online-shop, not Padiii2017, toolbox enabled and not pager layout) or
        // portrait toolbox forced; then only domestic Padv, Padiii2018 or shop products add the
        // tile.
        if (!AppUtils.isOnlineShopProduct(mContext) && !GDApplication.isPadiii2017() && toolboxEnabled && !AppUtils.isPagerLayout(mContext)
                || (AppUtils.isToolboxPortraitForced(mContext))) {
            if (AppUtils.isDomesticEdition() && (GDApplication.isPadv() || GDApplication.isPadiii2018() || AppUtils.isShopProduct
                    (mContext))) {
                portraitItems.add(toolboxItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                        itemTextSize, itemPaddingSecondary).getItemView());
            }
        }

        if (AppUtils.isToolboxProduct(mContext) && !AppUtils.isToolboxHidden(mContext) && !GDApplication.isEuroPro()) {
            portraitItems.add(toolboxItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
        }
        // The portrait shop gate lacks the four-column and Padiii2018 terms that the landscape
        // gate has.
        if (AppUtils.isOnlineShopProduct(mContext) || GDApplication.isPadiii2017() || (onlineProgrammingEnabled && AppUtils.isDomesticEdition
                ()) || (PreferenceHelper.getInstance(mContext).getBoolean("enable_home_page_online_service", false) && AppUtils.isDomesticEdition()
        )) {

            if (!GDApplication.isPadv() && !GDApplication.isAdas1()) {
                portraitItems.add(shopItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                        itemTextSize, itemPaddingSecondary).getItemView());
            }
        }

        if (AppUtils.isShopProduct(mContext)) {
            portraitItems.add(shopItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingSecondary).getItemView());
        }

        if (AppUtils.isDomesticEdition() || (GDApplication.isProsV4Project())) {
            portraitItems.add(trainingVideoItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingSecondary).getItemView());
        }

        if (GDApplication.isProsV4Project() && !AppUtils.isDomesticEdition()) {
            portraitItems.add(productNewsItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingSecondary).getItemView());
        }

        // A hidden manual also hides the FAQ tile on the next check.
        if (!AppUtils.isManualHidden(mContext))
            portraitItems.add(productManualItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingSecondary).getItemView());

        if (!AppUtils.isFaqHidden(mContext) && !AppUtils.isManualHidden(mContext)) {
            portraitItems.add(faqItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingSecondary).getItemView());
        }

        if (LoginHelper.isEnabled()) {
            portraitItems.add(autoPartsHelpItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface
                    , itemTextSize, itemPaddingPrimary).getItemView());
        }
        // FAQ products get a FAQ tile at this point, after the auto-parts tile.
        if (AppUtils.isFaqProduct(mContext)) {
            portraitItems.add(faqItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingSecondary).getItemView());
        }

        // Adas1 gets the toolbox tile here, and its fixed tool set further down.
        if (GDApplication.isAdas1()) {
            portraitItems.add(toolboxItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
        }

        // ES products append five tiles in the same order as in landscape.
        if (GDApplication.isEsProject()) {
            portraitItems.add(quickStartItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingSecondary).getItemView());
            portraitItems.add(toolboxItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
            portraitItems.add(endoscopeItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingSecondary).getItemView());
            portraitItems.add(obdSocketItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingSecondary).getItemView());
            portraitItems.add(catalogueItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingSecondary).getItemView());
        }

        // Adas1 tool set; the remote-support tile depends on its package being installed.
        if (GDApplication.isAdas1()) {
            portraitItems.add(recordItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingSecondary).getItemView());
            portraitItems.add(remoteHelpItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingSecondary).getItemView());
            portraitItems.add(diagnosticItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingSecondary).getItemView());
            portraitItems.add(reportItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingSecondary).getItemView());
            portraitItems.add(settingsItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingSecondary).getItemView());
            if (AppUtils.isAppInstalled(mContext, "com.teamviewer.quicksupport.market")) {
                portraitItems.add(teamviewerQuickItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                        itemTextSize, itemPaddingSecondary).getItemView());
            }
            portraitItems.add(musicPlayerItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingSecondary).getItemView());
            portraitItems.add(supportItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingSecondary).getItemView());
            portraitItems.add(deviceInfoItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingSecondary).getItemView());
        }
        if (LoginHelper.isEnabled() && GDApplication.isPartsMallChannel())
            portraitItems.add(languageItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
        // Quick start is appended last for repair-help, ProsVShown and ProElite2.
        if (AppUtils.isRepairHelpProduct(mContext) || GDApplication.isProsVShown() || GDApplication.isProElite2()) {
            portraitItems.add(quickStartItem.setLayoutWeight(1.0f, itemMargin).setTitleStyle(itemGravity, itemTypeface,
                    itemTextSize, itemPaddingSecondary).getItemView());
        }
        // 15 slots as five rows of three. Example: 4 tiles give row one tiles 0 to 2, row two tile
        // 3 plus two placeholders, and rows three to five all placeholders; a 16th tile would be
        // dropped.
        for (int i = 0; i < 15; i++) {
            switch (i) {
                case 0:
                case 1:
                case 2:
                    if (i < portraitItems.size())
                        rowOne.addView(portraitItems.get(i));
                    else
                        rowOne.addView(new HomeItemView((BaseActivity) getActivity(), true).setLayoutWeight(1.0f, itemMargin).
                                setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
                    break;
                case 3:
                case 4:
                case 5:
                    if (i < portraitItems.size())
                        rowTwo.addView(portraitItems.get(i));
                    else
                        rowTwo.addView(new HomeItemView((BaseActivity) getActivity(), true).setLayoutWeight(1.0f, itemMargin).
                                setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
                    break;
                case 6:
                case 7:
                case 8:
                    if (i < portraitItems.size())
                        rowThree.addView(portraitItems.get(i));
                    else
                        rowThree.addView(new HomeItemView((BaseActivity) getActivity(), true).setLayoutWeight(1.0f, itemMargin).
                                setTitleStyle(itemGravity, itemTypeface, itemTextSize, itemPaddingSecondary).getItemView());
                    break;
                case 9:
                case 10:
                case 11:
                    // Placeholders in rows four and five skip setTitleStyle, unlike those in the
                    // first three rows.
                    if (i < portraitItems.size())
                        rowFour.addView(portraitItems.get(i));
                    else
                        rowFour.addView(new HomeItemView((BaseActivity) getActivity(), true).setLayoutWeight(1.0f, itemMargin).
                                getItemView());
                    break;
                case 12:
                case 13:
                case 14:
                    if (i < portraitItems.size())
                        rowFive.addView(portraitItems.get(i));
                    else
                        rowFive.addView(new HomeItemView((BaseActivity) getActivity(), true).setLayoutWeight(1.0f, itemMargin).
                                getItemView());
                    break;
            }
        }

        // Portrait attaches all five rows, so the container height is split five ways when rows
        // use weight.
        containerLayout.addView(rowOne);
        containerLayout.addView(rowTwo);
        containerLayout.addView(rowThree);
        containerLayout.addView(rowFour);
        containerLayout.addView(rowFive);
    }

    /**
     * When the device requires login for feedback, the user must log in first and may see a tip
     * dialog whose confirm button opens feedback. Without that requirement, or with the tip turned
     * off, the feedback activity opens directly.
     */
    public final void openFeedback() {
        if (DeviceUtils2.isFeedbackLoginRequired(mContext)) {
            if (!LoginTools.requireLogin(mContext, 1))
                return;
            // The tip preference defaults to true, so the dialog is shown until that preference is
            // stored as false.
            if (PreferenceHelper.getInstance(mContext).getBoolean("is_show_diaglog_tip", true)) {
                BaseDialog dialog = new TipDialog(mContext, R.string.feedback_information_prompt, R.string
                        .feedback_information_content) {

                    @Override
                    public void onTipChecked(int index, boolean isChecked) {
                        // Only option index 1 writes its checked state to the same key that
                        // decides whether this dialog appears.
                        if (index == 1) {
                            PreferenceHelper.getInstance(ownerContext).putBoolean("is_show_diaglog_tip", isChecked);
                        }
                    }

                };
                dialog.setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((OtherActivity) getActivity()).startActivityByClass(FeedbackActivity.class);
                    }
                });
                dialog.show();
                // Returning here keeps the direct launch below from also running; feedback then
                // opens only from the dialog's confirm button.
                return;
            }
        }
        ((OtherActivity) getActivity()).startActivityByClass(FeedbackActivity.class);
    }

    /**
     * Two-choice dialog for picking which manual to open; each choice opens its own manual file
     * prefix through openManualFile and then closes the dialog.
     */
    public final void showProductManualChooser() {
        final MessageDialog dialog = new MessageDialog(mContext);
        dialog.setContentView(R.layout.select_productmanual);
        dialog.setCanceledOnTouchOutside(true);

        TextView mViewV3 = (TextView) dialog.findViewById(R.id.product_manual_v3);
        // Both option labels are fixed literals set over the layout's text.
        mViewV3.setText("ScanPlus X");
        mViewV3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openManualFile("product_manual_98951_");
                dialog.dismiss();
            }
        });
        TextView mViewV4 = (TextView) dialog.findViewById(R.id.product_manual_v4);
        mViewV4.setText("ScanPlus");
        mViewV4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openManualFile("product_manual_98759_");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * On the shop-statistics action, reads the stored count (0 if none is stored) and passes it
     * with id 1024, the only id updateShopCount acts on.
     */
    public BroadcastReceiver shopStatsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("notifyShopStatisticsChanged")) {
                int stats = PreferenceHelper.getInstance(getActivity()).getInt("shopStatistics", 0);
                updateShopCount(1024, stats);
            }
        }
    };

    /**
     * Clear item rows
     */
    public void clearItemRows() {
        // On the pager layout nothing is removed, since the rows were never created. Clearing the
        // container first and then each row detaches every tile, because Android refuses to add a
        // view that still has a parent, and rebuilds re-add the same tile views.
        if (!AppUtils.isPagerLayout(mContext)) {
            containerLayout.removeAllViews();
            rowOne.removeAllViews();
            rowTwo.removeAllViews();
            rowThree.removeAllViews();
            rowFour.removeAllViews();
            rowFive.removeAllViews();
        }
    }

    /**
     * Order matters: euroVersion is set first, the factory gesture is hooked, metrics are fixed,
     * and then tiles are created. Padiii Eco builds its landscape grid once here, because onResume
     * skips rebuilding for it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        euroVersion = GDApplication.isEurodiagV3();
        // The five-tap factory gesture exists only when inner tools are open, which is also the
        // only case where setFactoryMode can turn the mode on.
        if (GDApplication.isGetOpenInnerTools()) {
            setTopMiddleAreaListener(new View.OnClickListener() {
                public long[] mHits = new long[5]; //mHits长度表示你击打的次数

                @Override
                public void onClick(View v) {
                    System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);//从第二位(1)开始拷贝,拷贝长度4位,拷贝到mHits 0的位置
                    mHits[mHits.length - 1] = SystemClock.uptimeMillis();//记录一个时间
                    if (mHits[0] >= (SystemClock.uptimeMillis() - 1000)) {//1秒内连续点击5次
                        //  切换隐藏页面
                        if (factoryModeEnabled) {
                            // The toast wording follows the state being left: on when switching
                            // off, off when switching on.
                            Toast.makeText(mContext, R.string.other_close_factory_software, Toast.LENGTH_SHORT).show();
                            setFactoryMode(false);
                            // Resetting the tap history means five fresh taps are needed before
                            // the next toggle.
                            mHits = new long[5];
                        } else {
                            Toast.makeText(mContext, R.string.other_open_factory_software, Toast.LENGTH_SHORT).show();
                            setFactoryMode(true);
                            mHits = new long[5];
                        }
                        // After a toggle the grid is rebuilt as landscape whatever the current
                        // orientation is.
                        clearItemRows();
                        buildLandscapeItems();
                    }
                }
            });
        }

        // Metrics must be set before initSettingsAndReceiver, which may build the pager tiles at
        // once.
        initLayoutMetrics();
        initSettingsAndReceiver();

        // Lists every launcher activity on the device; the names and packages are only logged, not
        // used.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager packageManager = mContext.getPackageManager();
        final List<ResolveInfo> appsList = packageManager.queryIntentActivities(intent, 0);
        for (int i = 0; i < appsList.size(); i++) {
            String launcherActivityName = appsList.get(i).activityInfo.name;
            String packageName = appsList.get(i).activityInfo.packageName;
            Logger.log("applog", i + "OtherFragment->launcherActivityName: " + launcherActivityName);
            Logger.d("applog", i + "OtherFragment->packageName: " + packageName);
        }
        // Padiii Eco's only grid build happens here.
        if (GDApplication.isPadiiiEco()) {
            buildLandscapeItems();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Rebuilds the grid for the new orientation on the row layout. An orientation that is neither
     * portrait nor landscape leaves the container empty after clearItemRows.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        clearItemRows();
        if (!AppUtils.isPagerLayout(mContext)) {
            orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                buildPortraitItems();
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                buildLandscapeItems();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The inner-tools flag chooses the inflated layout, matching the fixed-height rows used in
     * createRowsAndItems.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(GDApplication.isGetOpenInnerTools() ? R.layout.other_container : R.layout.home_page_activity,
                container, false);
    }

    /**
     * Unregisters the receiver that initSettingsAndReceiver registered on the same activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(shopStatsReceiver);
    }

    /**
     * Ends the page-statistics record for this screen and turns multitasking off while paused;
     * onResume turns it back on.
     */
    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(getActivity(), "OtherFragment");
        setEnableMultitasking(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setEnableMultitasking(true);
        // Sets the default left title, then replaces it for euroVersion or repair-help products.
        int resId = com.launch.core.R.string.other;
        resetTitleLeftMenu(resId);
        if (euroVersion) {
            resId = R.string.eurodiagv3_manuals;
            resetTitleLeftMenu(resId);
        } else if (AppUtils.isRepairHelpProduct(mContext)) {
            resId = R.string.repair_help;
            resetTitleLeftMenu(resId);
        }
        // Every resume rebuilds the grid except on Padiii Eco, whose grid onActivityCreated built
        // once.
        if (!GDApplication.isPadiiiEco()) {
            clearItemRows();
            if (!AppUtils.isPagerLayout(mContext)) {
                orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    buildPortraitItems();
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    buildLandscapeItems();
                }
            }
        }

    }

    @Override
    public void rightTitleClickEvent(int index, View view) {
        super.rightTitleClickEvent(index, view);
    }

    /**
     * Maps speech command 0 to training video, 1 to product manual and 2 to FAQ; other values do
     * nothing. The result is set to 0 in every case.
     */
    @Override
    public SpeechResult speechCMD(int inputTxt) {
        SpeechResult speechResult = new SpeechResult();
        speechResult.setResult(0);
        switch (inputTxt) {
            case 0:
                openTrainingVideo();
                break;
            case 1:
                openProductManual();
                break;
            case 2:
                openFaq();
                break;
        }
        return speechResult;
    }

    /**
     * Set factory mode
     */
    public void setFactoryMode(boolean open) {
        factoryModeEnabled = GDApplication.isGetOpenInnerTools() && open;
    }

    /**
     * Only id 1024 updates the shop tile's badge, and only when that tile exists, which is not the
     * case on the pager layout.
     */
    public void updateShopCount(int toolboxId, int count) {
        if (toolboxId == 1024 && shopItem != null) {
            shopItem.setTipNumber(count);
        }
    }
}
