package com.renvenix.x431pro.activity.diagnose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.fittingsearch.FittingSearchActivity;
import com.renvenix.x431pro.activity.info.RepairInfoActivity;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.activity.onlineservice.OnlineServiceActivity;
import com.renvenix.x431pro.activity.other.OtherActivity;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;
import com.renvenix.x431pro.activity.tools.ToolsActivity;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;

import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import app.util2.StringUtils;
import app.core.ChatManager;
import app.vin.query.ModeUtils;
import app.speech.SpeechModel;
import app.speech.command.CommandResolver;
import app.speech.result.SpeechResult;
import app.speech2.SynthesisModel;
import app.speech2.FragmentNames;
import app.speech2.CommandMatcher;
import e.h.x.a.w.b.ActivityResultListener;
import e.h.x.a.w.b.ActivityResultHost;
import app.config.LoginTools;
import app.report2.HomeStatusController;
import app.report2.TitleMenuListener;
import app.settings.ConfigStore;
import app.util2.AppUtils;
import app.diagnose.session.DiagnoseSession;
import core.kit.pro.utils.stats.PageStatistics;
import app.home.item.HomeItemView;

public class SmallEcologyDiagFragment extends BaseFragment implements ActivityResultListener
{
    public HomeItemView personalDiagItem;
    public HomeItemView aiDiagItem;
    public HomeItemView historyItem;
    public HomeItemView resetItem;
    public HomeItemView remoteDiagItem;
    public ActivityResultHost resultHost = null;
    public LinearLayout containerLayout;
    public LinearLayout leftColumn;
    public LinearLayout middleColumn;
    public LinearLayout rightColumn;
    public LinearLayout.LayoutParams columnLayoutParams;
    public int itemMarginValue;
    public int topMargin;
    public HomeStatusController homeStatusController;

    public int currentOrientation;
    public int titleSize;
    public Typeface titleTypeface;
    public int titleGravity;
    public int titlePadding;

    public final int licensePlateRequestCode = 4872;
    public final int switchRequestCode = 40962;
    public String logTag = "zhangsan";
    
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in initViews.
        getActivity().unregisterReceiver(messageReceiver);
    }
    
    
    /**
     * Handles results relayed by ActivityResultHost. Request codes other than the two below are
     * ignored.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case licensePlateRequestCode:
            // -1 and 0 are Android's RESULT_OK and RESULT_CANCELED. Other result codes leave the
            // plate untouched.
            if (resultCode == -1) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    DiagnoseConstants.LICENSEPLATE = extras.getString("result");
                    // An empty plate falls back to entering the plate diagnose type without a
                    // plate.
                    if (!StringUtils.isEmpty(DiagnoseConstants.LICENSEPLATE)) {
                        // The plate is stored in history and in the session before
                        // startPlateDiagnose uses it.
                        AppUtils.savePlateToHistory(this.mContext, DiagnoseConstants.LICENSEPLATE, "plate_list");
                        DiagnoseSession.getInstance().setLicensePlate(DiagnoseConstants.LICENSEPLATE);
                        DiagnoseConstants.LICENSEPLATE_PIC_PATH = extras.getString("resultPath");
                        Logger.d("zhangsan", "拍照返回 车牌:" + DiagnoseConstants.LICENSEPLATE + " 车牌路径:" + DiagnoseConstants.LICENSEPLATE_PIC_PATH);
                        // The photo is recorded only when a non-empty image path came back with
                        // the plate.
                        if (!TextUtils.isEmpty(DiagnoseConstants.LICENSEPLATE_PIC_PATH)) {
                            ModeUtils modeUtils = new ModeUtils(this.mContext);
                            modeUtils.recordPlate(DiagnoseConstants.LICENSEPLATE_PIC_PATH,  DiagnoseConstants.LICENSEPLATE);
                        }
                        DiagnoseSession.getInstance().startDiagnoseWithPlate(getActivity(), DiagnoseConstants.LICENSEPLATE, 0, null);
                    }
                    else {
                        DiagnoseSession.getInstance().enterDiagnose(getActivity(), DiagnoseSession.licensePlateType);
                    }
                }
            }
            else if (resultCode == 0) {
                // Cancelling clears the plate in both DiagnoseConstants and the session.
                DiagnoseConstants.LICENSEPLATE = "";
                DiagnoseSession.getInstance().setLicensePlate(DiagnoseConstants.LICENSEPLATE);
            }
            break;

        case switchRequestCode:
            // Speech is restarted after a diagnose switch only when voice control is on.
            if (AppUtils.isVoiceControlEnabled(this.mContext)) {
                SpeechModel speechModel = SpeechModel.getInstance();
                speechModel.start();
            }
            break;
        }
    }

    public boolean handleKeyEvent(KeyEvent keyEvent) {
        return false;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // buildItems re-adds the same column and item views. An Android view can have only one
        // parent, so they must be detached before rebuilding, or addView throws.
        clearItems();
        // Read from resources rather than newConfig. Orientations other than landscape and
        // portrait leave the container empty.
        currentOrientation = this.getResources().getConfiguration().orientation;
        switch (currentOrientation) {
        case Configuration.ORIENTATION_LANDSCAPE:
            layoutLandscape();
            return;
        case Configuration.ORIENTATION_PORTRAIT:
            layoutPortrait();
            return;
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View ret = inflater.inflate(R.layout.home_page_activity, container,false);
        return ret;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        try
        {
            // A host that does not implement ActivityResultHost throws here. The exception is only
            // logged, resultHost stays null, and onDestroyView then skips unregistering.
            resultHost = (ActivityResultHost)getActivity();
            if(resultHost!=null)
                resultHost.setResultListener(this);
        }
        catch(Exception e)
        {
            Logger.d("XEE", "infaceFragmentParent Error:"+e.toString());
        }

        // initViews creates the columns and items that clearItems and buildItems in onResume rely
        // on. The lifecycle runs this before onResume.
        initViews();
        loadDimensions();
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Unregisters only if registration succeeded in onActivityCreated.
        if(resultHost!=null)
            resultHost.setResultListener(null);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        PageStatistics.onPageEnd(getActivity(), "SmallEcologyDiagFragment");
    }

    public long getPageId()
    {
        return 0;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        setEnableMultitasking(true);
        this.resetTitleLeftMenu(R.string.tab_menu_diagnose);
        // The grid is rebuilt on every resume and always cleared first, for the same single-parent
        // reason as in onConfigurationChanged.
        clearItems();
        currentOrientation = this.getResources().getConfiguration().orientation;
        switch (currentOrientation) {
        case Configuration.ORIENTATION_LANDSCAPE:
            layoutLandscape();
            break;

        case Configuration.ORIENTATION_PORTRAIT:
            layoutPortrait();
            break;
        }

        String login = PreferenceHelper.getInstance(this.mContext).getString("login_state", "0");
        // A login state of "1" means logged in. The unread badge is refreshed only when a user id
        // is stored.
        if (login != null && login.equals("1")) {
            if (!TextUtils.isEmpty(PreferenceHelper.getInstance(this.mContext).getString("user_id", ""))) {
                ChatManager chatManager = ChatManager.getInstance(this.mContext);
                int icount = chatManager.getUnreadCount();
                this.updateTipNumber(32, icount);
            }

        	this.resetRightTitleMenuVisible(false);
        }
        else {
            // Logged out, the badge is zeroed through homeStatusController and the right menu
            // shows a login entry.
            this.homeStatusController.setTipNumber(32, 0);
            this.resetTitleRightMenu(new int[]{R.string.login_right});

            // The title listener is attached only when the host is a BaseActivity.
            if (getActivity() instanceof BaseActivity) {
            	BaseActivity baseActivity = (BaseActivity)getActivity();
                baseActivity.setTitleMenuListener(this.titleMenuListener);
            }
        }

        // Voice commands are registered only while voice control is enabled.
        if (AppUtils.isVoiceControlEnabled(this.mContext)) {
            CommandMatcher commandMatcher = CommandMatcher.getInstance();
            commandMatcher.register(this.commandResolver, this.getActivity());
        }

    }

    public TitleMenuListener titleMenuListener = new TitleMenuListener() {
        @Override
        public void onItemClick(int index, View view) {
            // Index 0 is the only menu entry, the login item set in onResume.
            if(index == 0) {
                LoginTools.requireLogin(SmallEcologyDiagFragment.this.mContext, 1);
            }
        }
    };
    
    // Maps a voice command id to the matching page or diagnose action
    public CommandResolver commandResolver = new CommandResolver() {
        @Override
        public SpeechResult resolveCommand(int commandOrdinal) {
            SpeechResult sr = new SpeechResult();
            Logger.info(SmallEcologyDiagFragment.this.logTag, "smallEcolog gotoModel:" + commandOrdinal);
            sr.setResult(0);
            // Computed once per command. Cases 1 to 5 and 1017 to 1020 consult it; 1021 and the
            // page-opening commands do not.
            boolean diagBusy = MainActivity.isDiagRunning() || DiagnoseSession.getInstance().isAutoOrAdasDiag();
            // Starts at 165 so that a busy-guarded case which breaks early still reaches the
            // prompt switch below. There it speaks the "currently diagnosing" prompt and opens
            // DiagnoseActivity.
            int checkResult = 165;
            switch(commandOrdinal) {
                case 1:
                if(diagBusy) {
                	break;
                }

                // Commands 1 to 3 pass false, so checkLicensePlateAuto always skips the plate-scan
                // branch. Its code comes from DiagnoseSession.startDiagnose.
                checkResult = SmallEcologyDiagFragment.this.checkLicensePlateAuto(false);
                break;
                case 2:
                if(diagBusy) {
                	break;
                }

                checkResult = SmallEcologyDiagFragment.this.checkLicensePlateAuto(false);
                break;
                case 3:
                if(diagBusy) {
                	break;
                }

                // Only command 3 switches listening and wake-up off before starting diagnosis.
                CommandMatcher.getInstance().setListening(false);
                CommandMatcher.getInstance().setWakeUp(false);
                checkResult = SmallEcologyDiagFragment.this.checkLicensePlateAuto(false);
                break;
                case 4:
                if(diagBusy) {
                	break;
                }

                DiagnoseSession.getInstance().enterDiagnose(SmallEcologyDiagFragment.this.getActivity(), DiagnoseSession.appId);
                checkResult = 160;
                break;
                case 5:
                if(diagBusy) {
                	break;
                }

                DiagnoseSession.getInstance().enterDiagnose(SmallEcologyDiagFragment.this.getActivity(), DiagnoseSession.historyType);
                checkResult = 160;
                break;
                case 7:
                // Assumes the host activity's parent is a MainActivity; this command depends on
                // that nesting.
                MainActivity mainActivity = (MainActivity)SmallEcologyDiagFragment.this.getActivity().getParent();
                mainActivity.openTabActivity(UpgradeActivity.class, (Bundle)null);
                checkResult = 160;
                break;
                case 8:
                FittingSearchActivity.launch(SmallEcologyDiagFragment.this.getActivity());
                checkResult = 160;
                break;
                case 9:
                // Command 9 only reports success and takes no action.
                checkResult = 160;
                break;
                case 1001:
                (( BaseActivity )SmallEcologyDiagFragment.this.getActivity( )).openMineModel( SmallEcologyDiagFragment.this.mContext, FragmentNames.reportPagersFragmentName, R.string.mine_myreport_title );
                checkResult = 160;
                break;
                case 1002:
                (( BaseActivity )SmallEcologyDiagFragment.this.getActivity( )).openMineModel( SmallEcologyDiagFragment.this.mContext, FragmentNames.showSampleDsFragmentName, R.string.sample_datastream );
                checkResult = 160;
                break;
                case 1003:
                (( BaseActivity )SmallEcologyDiagFragment.this.getActivity( )).openMineModel( SmallEcologyDiagFragment.this.mContext, FragmentNames.connectorActivateFragmentName, R.string.mine_activation_title );
                checkResult = 160;
                break;
                case 1004:
                	(( BaseActivity )SmallEcologyDiagFragment.this.getActivity( )).openMineModel( SmallEcologyDiagFragment.this.mContext, FragmentNames.firmwareFixFragmentName, R.string.mine_firmware_fix );
                checkResult = 160;
                break;
                case 1005:
                (( BaseActivity )SmallEcologyDiagFragment.this.getActivity( )).openMineModel( SmallEcologyDiagFragment.this.mContext, FragmentNames.cardStatusFragmentName, R.string.mine_card_status );
                checkResult = 160;
                break;
                case 1006:
                (( BaseActivity )SmallEcologyDiagFragment.this.getActivity( )).openMineModel( SmallEcologyDiagFragment.this.mContext, FragmentNames.personInformationFragmentName, R.string.mine_info_title );
                checkResult = 160;
                break;
                case 1007:
                (( BaseActivity )SmallEcologyDiagFragment.this.getActivity( )).openMineModel( SmallEcologyDiagFragment.this.mContext, FragmentNames.storeSettingFragmentName, R.string.mine_smalleco_store_setting );
                checkResult = 160;
                break;
                case 1008:
                (( BaseActivity )SmallEcologyDiagFragment.this.getActivity( )).openMineModel( SmallEcologyDiagFragment.this.mContext, FragmentNames.statisticsFragmentName, R.string.mine_smalleco_statistics );
                checkResult = 160;
                break;
                case 1009:
                (( BaseActivity )SmallEcologyDiagFragment.this.getActivity( )).openMineModel( SmallEcologyDiagFragment.this.mContext, FragmentNames.modifyPasswordFragmentName, R.string.mine_modify_password_title );
                checkResult = 160;
                break;
                case 1010:
                (( BaseActivity )SmallEcologyDiagFragment.this.getActivity( )).openMineModel( SmallEcologyDiagFragment.this.mContext, FragmentNames.printEditInfoFragmentName, R.string.setting_printinfo_txt );
                checkResult = 160;
                break;
                case 1011:
                (( BaseActivity )SmallEcologyDiagFragment.this.getActivity( )).openMineModel( SmallEcologyDiagFragment.this.mContext, FragmentNames.wifiPrintSettingFragmentName, R.string.print_launch_set );
                checkResult = 160;
                break;
                case 1012:
                (( BaseActivity )SmallEcologyDiagFragment.this.getActivity( )).openMineModel( SmallEcologyDiagFragment.this.mContext, FragmentNames.aboutFragmentName, R.string.setting_about_txt );
                checkResult = 160;
                break;
                case 1013:
                (( BaseActivity )SmallEcologyDiagFragment.this.getActivity( )).openMineModel( SmallEcologyDiagFragment.this.mContext, FragmentNames.serialNumberFragmentName, R.string.mine_connector_title );
                checkResult = 160;
                break;
                case 1014:
                (( BaseActivity )SmallEcologyDiagFragment.this.getActivity( )).openMineModel( SmallEcologyDiagFragment.this.mContext, FragmentNames.dpuLinkManagerFragmentName, R.string.text_dpu_link_manager );
                checkResult = 160;
                break;
                case 1015:
                // Result 1 here follows requireLogin returning true; checkResult stays 160 either
                // way, so no prompt from the switch below is added.
                if ( LoginTools.requireLogin( SmallEcologyDiagFragment.this.mContext, 1 ) ) {
                    SynthesisModel.getInstance( ).speakResource( R.string.speech_login_in );
                    sr.setResult( 1 );
                }
                checkResult = 160;
                break;
                case 1016:
                // A failed logout is spoken and flagged with result 1.
                if ( ! LoginTools.logoutIfLoggedIn( SmallEcologyDiagFragment.this.mContext ) ) {
                    SynthesisModel.getInstance( ).speakResource( R.string.speech_login_out_err );
                    sr.setResult( 1 );
                }
                checkResult  = 160;
                break;
                case 1017:
                if ( ! diagBusy ) {
                    // The started activity returns with switchRequestCode, which restarts speech
                    // in onHostActivityResult.
                    checkResult = (( BaseActivity )SmallEcologyDiagFragment.this.getActivity( )).startDiagnose( "1", switchRequestCode );
                }
                break;
                case 1018:
                if ( ! diagBusy ) {
                    checkResult = (( BaseActivity )SmallEcologyDiagFragment.this.getActivity( )).startDiagnose( "0", switchRequestCode );
                }
                break;
                case 1019:
                if ( ! diagBusy ) {
                    checkResult = SmallEcologyDiagFragment.this.homeStatusController.startRemoteDiag( );
                }
                break;
                case 1020:
                if ( ! diagBusy ) {
                    SmallEcologyDiagFragment.this.homeStatusController.startReset( );
                    checkResult = 160;
                }
                break;
                case 1021:
                checkResult = SmallEcologyDiagFragment.this.homeStatusController.startQuickDiag( );
                break;
                case 1022:
                RepairInfoActivity.start(SmallEcologyDiagFragment.this.getActivity());
                checkResult = 160;
                break;
                case 1023:
                TestableModelsActivity.start(SmallEcologyDiagFragment.this.getActivity());
                checkResult = 160;
                break;
                case 1024:
                OnlineServiceActivity.start(SmallEcologyDiagFragment.this.getActivity());
                checkResult = 160;
                break;
                case 1025:
                ((BaseActivity) SmallEcologyDiagFragment.this.getActivity()).openPageInMain(MineActivity.class, null);
                checkResult = 160;
                break;
                case 1026:
                ((BaseActivity) SmallEcologyDiagFragment.this.getActivity()).openPageInMain(OtherActivity.class, null);
                checkResult = 160;
                break;
                case 1027:
                // With the toolbox preference off, nothing opens and the result is -1.
                if (PreferenceHelper.getInstance(SmallEcologyDiagFragment.this.mContext).getBoolean("enable_Toolbox", false)) {
                	((BaseActivity) SmallEcologyDiagFragment.this.getActivity()).openPageInMain(ToolsActivity.class, null);
                } else {
                    sr.setResult(-1);
                }
                checkResult = 160;
                break;
                // Unknown command ids return result -1 with a hint text and checkResult 160, so no
                // prompt from the switch below is spoken.
                default:
                sr.setContent(
                SmallEcologyDiagFragment.this.getString(R.string.speech_full_vehicle_inspection) + ",\n" + SmallEcologyDiagFragment.this.getString(com.launch.core.R.string.home_softupdate_text));
                sr.setResult(-1);
                checkResult = 160;
            }

            // Any code other than 160 is announced and reported as unhandled
            if(checkResult != 160) {
                switch(checkResult) {
                    case 161:
                    SynthesisModel.getInstance().speakResource(R.string.sn_not_support_autosearch);
                    break;
                    case 162:
                    SynthesisModel.getInstance().speakResource(R.string.speech_select_sn);
                    break;
                    case 163:
                    SynthesisModel.getInstance().speakResource(R.string.speech_not_login);
                    break;
                    case 164:
                    SynthesisModel.getInstance().speakResource(R.string.speech_not_download_autosearch_diag_soft);
                    break;
                    case 165:
                    SynthesisModel.getInstance().speakResource(R.string.speech_current_is_diag_flag);
                    AppUtils.startActivity(SmallEcologyDiagFragment.this.getActivity(), DiagnoseActivity.class, null);
                    break;
                    default: break;
                }

                sr.setResult(1);
            }

            return sr;
        }
    };

    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored, and an empty user id skips the badge update.
            if("mineMessageNumChanged".equals(intent.getAction())) {
                String sUid = PreferenceHelper.getInstance(SmallEcologyDiagFragment.this.getActivity()).getString("user_id", "");
                if(!TextUtils.isEmpty(sUid)) {
                    int iMsgNum = ChatManager.getInstance(SmallEcologyDiagFragment.this.getActivity()).getUnreadCount();
                    SmallEcologyDiagFragment.this.updateTipNumber(32,  iMsgNum);
                }
            }

        }
    };

    public final void buildItems()
    {
        // Two layouts of six cells, two per column. SFS-capable or remote-diag devices get
        // personal and history, then reset and remote, then two placeholders. Others get AI and
        // personal, then history and reset, then remote and one placeholder.
        if (AppUtils.getSfsSupportSta(mContext) || AppUtils.isRemoteDiagDevice(mContext)){
            leftColumn.addView(personalDiagItem.setLayoutWeight(1f,itemMarginValue).setTitleStyle(titleSize, titleTypeface, titleGravity, titlePadding).setIconTopMargin(topMargin).getItemView());
            leftColumn.addView(historyItem.setLayoutWeight(1f,itemMarginValue).setTitleStyle(titleSize, titleTypeface, titleGravity, titlePadding).setIconTopMargin(topMargin).getItemView());
            middleColumn.addView(resetItem.setLayoutWeight(1f,itemMarginValue).setTitleStyle(titleSize, titleTypeface, titleGravity, titlePadding).setIconTopMargin(topMargin).getItemView());
            middleColumn.addView(remoteDiagItem.setLayoutWeight(1f,itemMarginValue).setTitleStyle(titleSize, titleTypeface, titleGravity, titlePadding).setIconTopMargin(topMargin).getItemView());
            // Placeholder cells get the title style but no icon top margin.
            rightColumn.addView(new HomeItemView((BaseActivity) getActivity(),true).setLayoutWeight(1f,itemMarginValue).setTitleStyle(titleSize, titleTypeface, titleGravity, titlePadding).getItemView());
            rightColumn.addView(new HomeItemView((BaseActivity) getActivity(),true).setLayoutWeight(1f,itemMarginValue).setTitleStyle(titleSize, titleTypeface, titleGravity, titlePadding).getItemView());
        }else {
            // The AI item keeps its default title style.
            leftColumn.addView(aiDiagItem.setLayoutWeight(1f, itemMarginValue).setIconTopMargin(topMargin).getItemView());
            leftColumn.addView(personalDiagItem.setLayoutWeight(1f, itemMarginValue).setTitleStyle(titleSize, titleTypeface, titleGravity, titlePadding).setIconTopMargin(topMargin).getItemView());
            middleColumn.addView(historyItem.setLayoutWeight(1f, itemMarginValue).setTitleStyle(titleSize, titleTypeface, titleGravity, titlePadding).setIconTopMargin(topMargin).getItemView());
            middleColumn.addView(resetItem.setLayoutWeight(1f, itemMarginValue).setTitleStyle(titleSize, titleTypeface, titleGravity, titlePadding).setIconTopMargin(topMargin).getItemView());
            rightColumn.addView(remoteDiagItem.setLayoutWeight(1f, itemMarginValue).setTitleStyle(titleSize, titleTypeface, titleGravity, titlePadding).setIconTopMargin(topMargin).getItemView());
            rightColumn.addView(new HomeItemView((BaseActivity) getActivity(), true).setLayoutWeight(1f, itemMarginValue).setTitleStyle(titleSize, titleTypeface, titleGravity, titlePadding).getItemView());
        }
        // Columns are appended in left, middle, right order on every build.
        containerLayout.addView(leftColumn);
        containerLayout.addView(middleColumn);
        containerLayout.addView(rightColumn);
    }

    public void createHomeItems(){
        // All three columns share these params with weight 1, so they split the width equally.
        columnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
        leftColumn = new LinearLayout(mContext);
        middleColumn = new LinearLayout(mContext);
        rightColumn = new LinearLayout(mContext);
        leftColumn.setLayoutParams(columnLayoutParams);
        middleColumn.setLayoutParams(columnLayoutParams);
        rightColumn.setLayoutParams(columnLayoutParams);

        aiDiagItem = new HomeItemView(getActivity()).setIconResource(R.drawable.ai_diag).setTitleRes(com.launch.core.R.string.ai_diag).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAiDiag();
            }
        });
        personalDiagItem = new HomeItemView(getActivity()).setIconResource(R.drawable.home_page_diag).setTitleRes(com.launch.core.R.string.personal_infomation_local_diagnose).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiagnoseSession.getInstance().enterDiagnose(SmallEcologyDiagFragment.this.getActivity(), DiagnoseSession.appId);
            }
        });
        historyItem = new HomeItemView(getActivity()).setIconResource(R.drawable.home_page_diag_record).setTitleRes(com.launch.core.R.string.diagnostic_history).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike personal diagnosis, the history entry can be blocked.
                if (AppUtils.isDiagnoseBlocked(SmallEcologyDiagFragment.this.mContext)) {
                    return;
                }
                DiagnoseSession.getInstance().enterDiagnose(SmallEcologyDiagFragment.this.getActivity(), DiagnoseSession.historyType);
            }
        });
        resetItem = new HomeItemView(getActivity()).setIconResource(R.drawable.home_page_special_function).setTitleRes(com.launch.core.R.string.diagnose_reset_title).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeStatusController.startReset();
            }
        });
        remoteDiagItem = new HomeItemView(getActivity()).setIconResource(R.drawable.home_page_remote_diag).setTitleRes(com.launch.core.R.string.dialog_remotediag_handler_title).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeStatusController.startRemoteDiag();
            }
        });
    }

    public final void loadDimensions()
    {
        itemMarginValue = (int) (mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
        topMargin = (int) (mContext.getResources().getDimension(R.dimen.home_page_margin_top));

        // Title styling is fixed here rather than read from dimension resources.
        titleSize = 80;
        titleTypeface = Typeface.DEFAULT_BOLD;
        titleGravity = 0;
        titlePadding = 15;
    }

    public final void initViews()
    {
        // The container is looked up in the activity's view tree, not in this fragment's inflated
        // view.
        containerLayout = (LinearLayout)getActivity().findViewById(abbi.io.abbisdk.R.id.container);
        createHomeItems();
        homeStatusController = new HomeStatusController(getActivity(), false);
        // Registered once per onActivityCreated and released in onDestroy.
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("mineMessageNumChanged");
        getActivity().registerReceiver(messageReceiver, localIntentFilter);
    }

    public final void layoutLandscape()
    {
        buildItems();
    }

    public final void layoutPortrait()
    {
        buildItems();
    }

    public void clearItems()
    {
        containerLayout.removeAllViews();
        leftColumn.removeAllViews();
        middleColumn.removeAllViews();
        rightColumn.removeAllViews();
    }

    public final int checkLicensePlateAuto( boolean autoDetect )
    {
        // Plate detection runs only when the config flag, platform support and autoDetect are all
        // true. Only startAiDiag passes true.
        if ( ConfigStore.getBoolean( mContext, "is_enable_license_plate_auto_detect", false ) && AppUtils.isPlateRecognitionSupported( ) && autoDetect ){
            if ( DiagnoseSession.getInstance( ).isEntryType( DiagnoseSession.licensePlateType ) ) {
                DiagnoseSession.getInstance( ).startDiagnose( getActivity( ) );
            }
            else {
                // The scan returns through onHostActivityResult with licensePlateRequestCode.
                DiagnoseSession.getInstance( ).startLicensePlateScan( getActivity( ), 1, licensePlateRequestCode, 0 );
            }
            // The plate branch always reports 160. The other path returns whatever startDiagnose
            // reports.
            return 160;
        }

        return DiagnoseSession.getInstance( ).startDiagnose( getActivity( ) );
    }


    public final void startAiDiag()
    {
        // The returned code is dropped here; it is spoken only for voice commands.
        checkLicensePlateAuto( true );
    }


    public void updateTipNumber( int index, int num ) {
        switch ( index ) {
        case 32:
            // Index 32 is the only one handled and drives the remote-diag item's badge. Other
            // indexes are ignored, and a missing item is skipped.
            if (remoteDiagItem != null) {
                remoteDiagItem.setTipNumber(num);
            }
            break;
        }
    }


}
