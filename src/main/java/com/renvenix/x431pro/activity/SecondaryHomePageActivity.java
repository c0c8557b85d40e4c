/*
 * Shows a grid of tappable home tiles and hands almost all behaviour to a HomePresenter: each
 * tile's click, the back key, activity results, title-menu clicks, bus events and the start, stop,
 * pause and resume callbacks. onCreate reads preference flags, finds the container, sets
 * dimensions, builds the tiles, then creates the presenter and a status controller that receives
 * several of the tiles. The grid is rebuilt on every onResume and configuration change:
 * freshAllViews empties every container, then orientationAdd fills either five portrait rows or
 * three landscape rows. The same tile objects are reused on each rebuild, so clearing has to come
 * before adding; Android throws IllegalStateException when a view that still has a parent is added
 * again.
 */
package com.renvenix.x431pro.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;

import shared.modules.messaging.keys.ActionKey;
import app.core.event.bus.EventBus;
import app.core.ChatManager;
import app.core.base.util.lang.LanguageUtil;
import app.core.common.prefs.PreferenceHelper;
import app.home.HomePresenter;
import app.speech.SpeechModel;
import app.report2.HomeStatusController;
import app.config.ThemeColors;
import app.util2.AppUtils;
import app.util2.HomeKeyHelper;
import core.kit.pro.utils.stats.PageStatistics;
import app.home.item.HomeItemView;

public class SecondaryHomePageActivity extends BaseActivity {
    public final int cUSTOM_MARGIN = 4873;
    /**
     * Passed as the second argument to the EventBus subscription in onCreate.
     */
    private final static int DEFAULT_CODE = 2456;
    public String mSkinStr = "haizhi";
    /**
     * Weight passed to setLayoutWeight for the first two landscape tiles when online programming
     * is on; the third tile in that row gets 1f, so the three are set 2.05 : 2.05 : 1.
     */
    public float mScale = 2.05f;
    public LinearLayout mMainLayout;
    public HomeItemView mOfflineDiagItem;
    public HomeItemView mOnlineDiagItem;
    public HomeItemView mLocalDiagItem;
    public HomeItemView mDiagHistoryItem;
    public HomeItemView mUpgradeCenterItem;
    public HomeItemView mSpecialFuncItem;
    public HomeItemView mRemoteDiagItem;
    public HomeItemView mOneKeyFeedbackItem;
    public HomeItemView mMaintainInfoItem;
    public HomeItemView mPersonCenterItem;
    public HomeItemView mOnlineServiceItem;
    public HomeItemView mOtherItem;
    public HomeItemView mMallItem;
    public HomeItemView mChatItem;
    /**
     * Assigned in onCreate after initItems; the tile click listeners read this field only when
     * clicked, so the order is safe.
     */
    public HomePresenter mPresenter;
    public HomeStatusController mStatusMgr;
    /**
     * Built in initItems; one instance of each is shared by several containers, so changing its
     * fields would change them all.
     */
    public LinearLayout.LayoutParams mParamsFF;
    public LinearLayout.LayoutParams mParamsFW67;
    public LinearLayout.LayoutParams mParamsFW33;
    public LinearLayout mBgLayout;
    public LinearLayout mTopLayout;
    public LinearLayout mRightLayout;

    public LinearLayout mFirstRowLayout;
    public LinearLayout mSecondRowLayout;
    public LinearLayout mThirdRowLayout;
    public LinearLayout mFourthRowLayout;
    public LinearLayout mFifthRowLayout;
    /**
     * Read once in onCreate; only doLandAdd reads it, so a change made elsewhere is seen only
     * after the activity is created again.
     */
    public boolean isOnlineProgrammingEnable = false;
    public boolean enableToolbox = false;
    public boolean isGolo = false;
    /**
     * Fields from here to mPortPadding are set once by initDimens and are not recomputed on
     * rotation.
     */
    public int mWidthMargin;
    public int mHeightMargin;
    public int mPortMargin;
    public int mItemGravity;
    public Typeface mTypeface;
    public int mItemPadding;
    public int mNormalPadding;
    public int mPortPadding;
    /**
     * Last orientation seen by orientationAdd, as a Configuration.ORIENTATION_* constant.
     */
    public int currentOrientation;

    /**
     * Creates the empty row containers and the tiles, wiring each tile click to one presenter
     * call; it adds nothing to the screen, because doLandAdd and doPortAdd place the tiles later.
     */
    public void initItems() {
        // FILL_PARENT is the old name of MATCH_PARENT; weight 1 shares space evenly among siblings
        // that carry these params.
        mParamsFF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);
        // 0.67 and 0.333 add up to about 1, a two-to-one split between the views given mParamsFW67
        // and mParamsFW33.
        mParamsFW67 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 0.67f);
        mParamsFW33 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 0.333f);
        mTopLayout = new LinearLayout(context);
        mBgLayout = new LinearLayout(context);
        mRightLayout = new LinearLayout(context);
        mFirstRowLayout = new LinearLayout(context);
        mSecondRowLayout = new LinearLayout(context);
        mThirdRowLayout = new LinearLayout(context);
        mFourthRowLayout = new LinearLayout(context);
        mFifthRowLayout = new LinearLayout(context);
        mTopLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTopLayout.setLayoutParams(mParamsFW67);
        mRightLayout.setOrientation(LinearLayout.VERTICAL);
        mBgLayout.setLayoutParams(mParamsFF);
        mRightLayout.setLayoutParams(mParamsFW33);
        // All five rows share mParamsFF, so whichever rows are added to mMainLayout get equal
        // weight.
        mFirstRowLayout.setLayoutParams(mParamsFF);
        mSecondRowLayout.setLayoutParams(mParamsFF);
        mThirdRowLayout.setLayoutParams(mParamsFF);
        mFourthRowLayout.setLayoutParams(mParamsFF);
        mFifthRowLayout.setLayoutParams(mParamsFF);
        mLocalDiagItem = new HomeItemView(this).setIconResource(R.drawable.home_page_operational_skills).setTitleRes(R.string.home_learn).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.startLearnDiag();
            }
        });
        // Despite the field name, this tile uses the ai_diag icon and title, and its click goes to
        // checkPurchaseRecord.
        mOfflineDiagItem = new HomeItemView(this).setIconResource(R.drawable.ai_diag).setTitleRes(com.launch.core.R.string.ai_diag).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkPurchaseRecord();
            }
        });
        // Despite the field name, the title is the local-diagnose string; the click runs
        // checkConfigThenInit.
        mOnlineDiagItem = new HomeItemView(this).setIconResource(R.drawable.home_page_diag).setTitleRes(com.launch.core.R.string.personal_infomation_local_diagnose).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkConfigThenInit();
            }
        });
        mUpgradeCenterItem = new HomeItemView(this).setIconResource(R.drawable.home_page_upgrade_center).setTitleRes(com.launch
                .core.R.string.home_softupdate_text).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openUpgrade();
            }
        });
        mSpecialFuncItem = new HomeItemView(this).setIconResource(R.drawable.home_page_special_function).setTitleRes(com.launch.core.R.string
                .diagnose_reset_title).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openCanAnalyzer();
            }
        });
        mRemoteDiagItem = new HomeItemView(this).setIconResource(R.drawable.home_page_remote_diag).setTitleRes(com.launch.core.R
                .string.dialog_remotediag_handler_title).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openRemoteDiagnosis();
            }
        });
        mOneKeyFeedbackItem = new HomeItemView(this).setIconResource(R.drawable.home_page_diag_feedback).setTitleRes(com.launch
                .core.R.string.setting_onekey_feedback_txt).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openFeedbackDiag();
            }
        });
        mDiagHistoryItem = new HomeItemView(this).setIconResource(R.drawable.home_page_diag_record).setTitleRes(com.launch
                .core.R.string.diagnostic_history).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openDiagnoseRecord();
            }
        });
        mMaintainInfoItem = new HomeItemView(this).setIconResource(R.drawable.home_page_maintenance_information).setTitleRes(R.string
                .home_maintance_text).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openRepairInfo();
            }
        });
        mPersonCenterItem = new HomeItemView(this).setIconResource(R.drawable.home_page_personal).setTitleRes(com.launch.core.R.string
                .personal_center).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openPersonalCenter();
            }
        });
        // The only tile whose context field is set here.
        mPersonCenterItem.context = context;
        mOnlineServiceItem = new HomeItemView(this).setIconResource(R.drawable.home_page_online_service).setTitleRes(R.string
                .mine_customer_service_title).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openOnlineService();
            }
        });
        mOtherItem = new HomeItemView(this).setIconResource(R.drawable.home_page_other).setTitleRes(com.launch.core.R.string
                .other).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openOtherPage();
            }
        });
    }

    /**
     * getDimension returns pixels as a float and the casts truncate, for example 12.75 becomes 12;
     * the two paddings of 15 are plain numbers and are not read from resources like the margins.
     */
    public final void initDimens() {
        mWidthMargin = (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value);
        mHeightMargin = (int) context.getResources().getDimension(R.dimen.home_page_margin_top);
        mPortMargin = (int) context.getResources().getDimension(R.dimen.dp_20);
        mItemGravity = Gravity.BOTTOM;
        mTypeface = Typeface.DEFAULT_BOLD;
        mItemPadding = 0;
        mNormalPadding = 15;
        mPortPadding = 15;
    }

    /**
     * Landscape has three cases. If the home-online feature and the
     * enable_home_page_online_service preference are both on, an online-service tile is added and
     * online programming decides where the special-function tile goes. Otherwise the two fallback
     * cases build the same three rows with no online-service tile.
     */
    @SuppressLint("NewApi")
    public void doLandAdd() {
        if (AppUtils.isHomeOnlineEnabled()) {
            if (PreferenceHelper.getInstance(context).getBoolean(
                    "enable_home_page_online_service", false)) {
                // Online programming moves the special-function tile into row one next to the two
                // diagnosis tiles, each of those weighted by mScale.
                if (isOnlineProgrammingEnable) {
                    mFirstRowLayout.addView(mOfflineDiagItem.setLayoutWeight(
                            this.mScale, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
                    mFirstRowLayout.addView(mOnlineDiagItem.setLayoutWeight(this.mScale, mWidthMargin).
                            setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
                    mFirstRowLayout.addView(mSpecialFuncItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle
                            (mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
                } else {
                    // Weights come from dimension resources through getDimension; if both
                    // resources use the same unit, the density scaling applies to both and their
                    // ratio is unchanged.
                    mFirstRowLayout.addView(mOfflineDiagItem.setLayoutWeight(getResources().
                            getDimension(R.dimen.home_page_weight_width), mWidthMargin).setTitleStyle(mItemGravity, mTypeface,
                            mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
                    mFirstRowLayout.addView(mOnlineDiagItem.setLayoutWeight(getResources().getDimension(
                            R.dimen.home_page_weight_height), mWidthMargin).setTitleStyle(mItemGravity, mTypeface,
                            mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
                }
                // setLayoutWeight, setTitleStyle and setIconTopMargin are chained on the tile and
                // getItemView returns the view that is added; landscape uses mNormalPadding and a
                // top icon margin, where portrait uses mPortPadding and setIconOffset.
                mSecondRowLayout.addView(mUpgradeCenterItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle
                        (mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
                mSecondRowLayout.addView(mDiagHistoryItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle
                        (mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
                // Keeps the special-function tile in exactly one row; if row one already holds it,
                // adding it again here would throw because it already has a parent.
                if (!isOnlineProgrammingEnable) {
                    mSecondRowLayout.addView(mSpecialFuncItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle
                            (mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
                }
                mSecondRowLayout.addView(mRemoteDiagItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
                mSecondRowLayout.addView(mOneKeyFeedbackItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
                mThirdRowLayout.addView(mMaintainInfoItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
                mThirdRowLayout.addView(mPersonCenterItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
                // Only this branch adds the online-service tile, giving row three four tiles
                // instead of three.
                mThirdRowLayout.addView(mOnlineServiceItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
                mThirdRowLayout.addView(mOtherItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
            } else {
                // Same layout as the final else branch below; the online-service preference has no
                // effect here.
                mFirstRowLayout.addView(mOfflineDiagItem.setLayoutWeight(getResources().getDimension(R.dimen.home_page_weight_width), mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
                mFirstRowLayout.addView(mOnlineDiagItem.setLayoutWeight(getResources().getDimension(R.dimen.home_page_weight_height), mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
                mSecondRowLayout.addView(mUpgradeCenterItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
                mSecondRowLayout.addView(mDiagHistoryItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
                mSecondRowLayout.addView(mSpecialFuncItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
                mSecondRowLayout.addView(mRemoteDiagItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
                mSecondRowLayout.addView(mOneKeyFeedbackItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
                mThirdRowLayout.addView(mMaintainInfoItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
                mThirdRowLayout.addView(mPersonCenterItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
                mThirdRowLayout.addView(mOtherItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
            }
        } else {
            mFirstRowLayout.addView(mOfflineDiagItem.setLayoutWeight(getResources().getDimension(R.dimen.home_page_weight_width), mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
            mFirstRowLayout.addView(mOnlineDiagItem.setLayoutWeight(getResources().getDimension(R.dimen.home_page_weight_height), mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
            mSecondRowLayout.addView(mUpgradeCenterItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
            mSecondRowLayout.addView(mDiagHistoryItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
            mSecondRowLayout.addView(mSpecialFuncItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
            mSecondRowLayout.addView(mRemoteDiagItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
            mSecondRowLayout.addView(mOneKeyFeedbackItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
            mThirdRowLayout.addView(mMaintainInfoItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
            mThirdRowLayout.addView(mPersonCenterItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
            mThirdRowLayout.addView(mOtherItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mNormalPadding).setIconTopMargin(mHeightMargin).getItemView());
        }
        // Rows four and five are never added in landscape; they stay empty from freshAllViews.
        mMainLayout.addView(mFirstRowLayout);
        mMainLayout.addView(mSecondRowLayout);
        mMainLayout.addView(mThirdRowLayout);
    }

    /**
     * The base class handles the click first; only menu position 0 is also passed to the
     * presenter.
     */
    @Override
    public void onTitleMenuClick(int position, View v) {
        super.onTitleMenuClick(position, v);
        if (position == 0) {
            mPresenter.onMenuHome();
        }
    }

    /**
     * Portrait places seven real tiles over three rows and adds blank cells; the local-diagnosis,
     * maintenance, personal-center, online-service and other tiles are not shown in this
     * orientation.
     */
    public void doPortAdd() {
        // Weights again come from dimension resources, here the portrait variants, paired with
        // weight 1f for the tile beside it.
        mFirstRowLayout.addView(mOfflineDiagItem.setLayoutWeight(getResources().getDimension(R.dimen.home_page_weight_width_port), mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mPortPadding).setIconOffset(mPortMargin).getItemView());
        mFirstRowLayout.addView(mOnlineDiagItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mPortPadding).setIconOffset(mPortMargin).getItemView());
        mSecondRowLayout.addView(mUpgradeCenterItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mPortPadding).setIconOffset(mPortMargin).getItemView());
        mSecondRowLayout.addView(mSpecialFuncItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mPortPadding).setIconOffset(mPortMargin).getItemView());
        mSecondRowLayout.addView(mRemoteDiagItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mPortPadding).setIconOffset(mPortMargin).getItemView());
        mThirdRowLayout.addView(mOneKeyFeedbackItem.setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mPortPadding).setIconOffset(mPortMargin).getItemView());
        mThirdRowLayout.addView(mDiagHistoryItem.setLayoutWeight(getResources().getDimension(R.dimen.home_page_weight_height_port), mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mPortPadding).setIconOffset(mPortMargin).getItemView());
        // Empty placeholder cells keep the portrait grid evenly sized
        mThirdRowLayout.addView(new HomeItemView(this, false).setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mPortPadding).setIconOffset(mPortMargin).getItemView());
        // Rows four and five each hold a single blank cell.
        mFourthRowLayout.addView(new HomeItemView(this, false).setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mPortPadding).setIconOffset(mPortMargin).getItemView());
        mFifthRowLayout.addView(new HomeItemView(this, false).setLayoutWeight(1f, mWidthMargin).setTitleStyle(mItemGravity, mTypeface, mItemPadding, mPortPadding).setIconOffset(mPortMargin).getItemView());
        mMainLayout.addView(mFirstRowLayout);
        mMainLayout.addView(mSecondRowLayout);
        mMainLayout.addView(mThirdRowLayout);
        mMainLayout.addView(mFourthRowLayout);
        mMainLayout.addView(mFifthRowLayout);
    }

    /**
     * Decides the layout from the resources' current configuration, not from the config passed to
     * onConfigurationChanged. Any other value, such as ORIENTATION_UNDEFINED, adds no rows, so the
     * grid stays empty after freshAllViews.
     */
    public final void orientationAdd() {
        currentOrientation = this.getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            doPortAdd();
        } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            doLandAdd();
        }
    }

    /**
     * Detaches every tile and row so the next orientationAdd can add them again without a parent
     * conflict. Blank cells are created anew on each rebuild, so the removed ones are simply
     * dropped.
     */
    public void freshAllViews() {
        mMainLayout.removeAllViews();
        mBgLayout.removeAllViews();
        mTopLayout.removeAllViews();
        mRightLayout.removeAllViews();
        mFirstRowLayout.removeAllViews();
        mSecondRowLayout.removeAllViews();
        mThirdRowLayout.removeAllViews();
        mFourthRowLayout.removeAllViews();
        mFifthRowLayout.removeAllViews();
    }

    /**
     * After the base class has handled the result, every result is also passed to the presenter
     * unfiltered.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Android calls this only for changes the activity declares it handles itself; the grid is
     * rebuilt but dimensions and flags keep their onCreate values.
     */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        freshAllViews();
        orientationAdd();
    }

    /**
     * The order below matters: the content layout must be set before findViewById, and the tiles
     * must exist before HomeStatusController is given them.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LanguageUtil.applyLocale(this);
        super.onCreate(savedInstanceState);
        // Subscribes this activity under DEFAULT_CODE; bus events are then relayed through onEvent
        // to the presenter.
        EventBus.forType(ActionKey.class).subscribe(this, DEFAULT_CODE);
        // The three flags default to false when the preference is missing.
        isOnlineProgrammingEnable = PreferenceHelper.getInstance(context).getBoolean(
                "enable_online_programming", false);
        enableToolbox = PreferenceHelper.getInstance(context).getBoolean(
                "enable_Toolbox", false);
        isGolo = PreferenceHelper.getInstance(context).getBoolean("is_golo", false);
        setTitleAndContentByName(getResources().getString(R.string.personal_infomation_diagnose), 0, R.layout.home_page_activity, com.renvenix.x431.diag.R.string.login_right);
        // Looks up the container in the layout set just above; if it were null, the first
        // freshAllViews in onResume would throw NullPointerException.
        mMainLayout = (LinearLayout) findViewById(abbi.io.abbisdk.R.id.container);
        // Must run before any doLandAdd or doPortAdd call, which read these fields.
        initDimens();
        initItems();
        mPresenter = new HomePresenter(this);
        // Receives tile views, so initItems has to run first.
        mStatusMgr = new HomeStatusController(this, mRemoteDiagItem, mUpgradeCenterItem,
                mMallItem, mChatItem, mOneKeyFeedbackItem);
        // Resets both search keys to empty strings each time the activity is created.
        PreferenceHelper.getInstance(context).putString("search_key", "");
        PreferenceHelper.getInstance(context).putString(
                "search_key_simulation", "");
        mPresenter.init();
        // Stores this class's fully qualified name under the secondary_homepage key.
        PreferenceHelper.getInstance(context).putString("secondary_homepage",
                "com.renvenix.x431pro.activity.SecondaryHomePageActivity");
    }

    /**
     * Undoes the setup from onCreate: the presenter stops being a speech listener, then the
     * controller and presenter are released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SpeechModel.getInstance().removeListener(mPresenter);
        mStatusMgr.release();
        mPresenter.release();
    }

    /**
     * A back key-down goes only to the presenter, and its boolean is returned as is, so
     * super.onKeyDown never sees the back key. Other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            return mPresenter.handleKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Turns off the home-key listening that onResume turns on, and closes page statistics under
     * the label HomePageActivityNew.
     */
    @Override
    public void onPause() {
        super.onPause();
        HomeKeyHelper.setKeyListening(context, false);
        PageStatistics.recordPageEnd(this, "HomePageActivityNew");
        mPresenter.onPause();
    }

    /**
     * Rebuilds the grid on each resume, so preferences read during the build, such as
     * enable_home_page_online_service, take effect whenever the activity returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        // getParent returns the hosting activity only when this one is embedded in another, and
        // null otherwise.
        if (GDApplication.isAdas1()) {
            ThemeColors.setBarStyle(this.getParent(), 4);
            ThemeColors.applyBarTheme(this.getParent());
            setHeadBackgroundRes(R.drawable.title_bar_bg);
        }
        freshAllViews();
        orientationAdd();
        HomeKeyHelper.setKeyListening(context, true);
        // Only the exact string "1" counts as logged in; the default "0" or any other value takes
        // the logged-out branch.
        String loginUserId = PreferenceHelper.getInstance(context).getString(
                "login_state", "0");
        if (loginUserId != null && loginUserId.equals("1")) {
            // The unread chat count is fetched only when a user id is stored; the status
            // controller is then updated and refreshed.
            if (!TextUtils.isEmpty(PreferenceHelper.getInstance(context)
                    .getString("user_id", ""))) {
                int unreadCount = ChatManager.getInstance(context)
                        .getUnreadCount();
                mStatusMgr.updateStatus(32, unreadCount);
                mStatusMgr.refreshStatus();
            }
            int count = PreferenceHelper.getInstance(context).getInt(
                    "shopStatistics", 0);
            mStatusMgr.updateStatus(1024, count);
            // Logged-in users get their title-bar right items hidden; logged-out users get a login
            // button instead.
            setTitleRightItemsVisible(false);
        } else {
            // Logged out, the three status slots are reset to zero so no stale counts remain from
            // a previous login.
            mStatusMgr.updateStatus(32, 0);
            mStatusMgr.updateStatus(1024, 0);
            mStatusMgr.updateStatus(4, 0);
            setRightButtons(R.string.login_right);
        }
        // Checked on every resume, so the diagnosis center can open each time the condition holds.
        if (AppUtils.needsDiagnosisCenter(context)) {
            mPresenter.openDiagnosisCenter();
        }
        // Runs last, after the grid and status counts have been rebuilt.
        mPresenter.onResumeLogic();
    }

    /**
     * Pairs with onStop: the presenter is told when the activity becomes visible and when it stops
     * being visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onShow();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.onHide();
    }

    /**
     * The base class handles the event first, then the presenter gets the same sender, event code
     * and parameters.
     */
    @Override
    public void onEvent(Object sender, int event, Object... params) {
        super.onEvent(sender, event, params);
        mPresenter.handleEvent(sender, event, params);
    }

}
