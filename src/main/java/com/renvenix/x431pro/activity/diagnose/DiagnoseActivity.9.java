/*
 * Runs the vehicle diagnosis screen hosted inside a MainActivity. It turns JSON from the diagnosis
 * engine into UI updates and history records, and reacts to connector failures and disconnects
 * with a retry, a redirect or a blocking dialog. finishDiagnose tears the session down. State is
 * shared through public fields and through the static diagnoseManager and isDiagnosing, which that
 * teardown resets for the next session. Work is also handed off as Messages to the controller
 * Handler, to uiHandler, and through sendMessage with replyMessenger attached. The online
 * configuration file's expiry is checked here too, along with a free-use counter and printing of
 * web content.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.im.fragment.ProMessageFragment;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.ifoer.expedition.ndk.getDecryptData;

import app.common.config.BreakpointUrls;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;
import app.core.device.DeviceManager;
import core.common.pro.activity.diag.DiagnoseBundleHandler;
import app.diagnose.bind.DiagnoseDataHandler;
import app.diagnose.bind.PinCheckView;
import app.ui.listener.DiagnoseDataCallback;
import core.common.pro.activity.diag.listener.DiagnoseDataStore;
import core.common.pro.activity.diag.listener.DiagnoseStatusListener;
import app.ui.listener.DiagnoseViewCallback;
import diag.ui.systop.DiagnoseController;
import core.common.pro.activity.diag.view.TpmsDialog;
import e.h.x.a.w.b.ActivityResultHost;
import app.config.AppConfig;
import core.common.pro.config.ChatConfig;
import core.common.pro.module.cache.DiagnoseCache;
import core.common.pro.module.history.HistoryRecorder;
import core.common.pro.module.soft.SoftResumeManager;
import app.adas.model.CarDiagInfo;
import app.adas.model.ChatUserInfo;
import app.adas.model.SoftwareVersion;
import app.tpms.PreferenceStore;
import app.util2.AppUtils;
import core.common.pro.util.DiagStateUtil;
import app.util2.PrintUtil;
import app.util2.StringUtils;
import app.util2.UsageStore;
import app.core.pro.util.brand.BrandResolver;
import app.util.FileUtil;
import app.diagnose.session.DiagnoseSession;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;
import app.remote.DiagBundleManager;
import app.service.ActiveLibrary;
import core.common.sync.state.NetState;
import im.chat.ChatMessageType;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimerTask;
import message.model.ChatRoom;

@SuppressLint({"HandlerLeak"})
public class DiagnoseActivity extends BaseActivity implements DiagnoseViewCallback, ActivityResultHost {
   // Static, so one handler is shared by every instance of this activity; finishDiagnose calls
   // reset on it and showDisconnectDialog notifies it.
   public static DiagnoseDataHandler diagnoseManager;
   // Static session flag that finishDiagnose clears, so it outlives any single activity instance.
   public static boolean isDiagnosing;
   // When set, a failed connection skips the automatic checkAndStartFlow restart and sends the
   // user to MineActivity instead.
   public boolean autoSearch;
   public DiagnoseDeviceConnectManager connectManager;
   public Context appContext;
   public Long diagStartTime;
   public TpmsDialog tpmsDialog;
   public ProMessageFragment messageFragment;
   public HorizontalScrollView addressScrollView;
   public MessageDialog alertDialog;
   public FrameLayout contentLayout;
   // Timer task that, when run, flags the screen for refresh; see DiagnoseTimerTask.
   public DiagnoseTimerTask timeoutTask;
   public String[] carSoftwareList;
   public BrandResolver adapterHelper;
   // Indexed by fillDiagnoseInfo, so the caller's index must lie within this list.
   public ArrayList<SoftwareVersion> menuItems2;
   public DiagnoseDataStore dataStore;
   public DiagnoseStatusListener statusListener;
   public DiagnoseBundleHandler bundleHandler;
   public BaseDialog currentDialog;
   public String vinCode = "";
   // Describes the remote partner; it is used for the chat room and the remote-diagnosis cancel
   // message, and is nulled at the end of finishDiagnose.
   public ChatUserInfo currentDiagnoseInfo = null;
   public DiagnoseController diagnoseController = null;
   public final int primaryCode;
   public final int secondaryCode;
   public boolean diagPaused;
   public String currentCarName;
   public String appName;
   public String softPackageId;
   public String areaId;
   public String carName;
   // Set to true when a remote diagnosis connection fails.
   public boolean isAutoConnect;
   public View fragmentContainerView;
   public boolean hasLeftContainer;
   // Attached as replyTo on every message built by sendUIMessage so the receiver can answer.
   public Messenger replyMessenger;
   public boolean isDestroyed;
   // Makes showDisconnectDialog show the service-error text; that method clears it after one use.
   public boolean diagnoseServiceError;
   public boolean restartPending;
   // Set only by checkOnlineConfig, and only when a readable online configuration has not yet
   // expired.
   public boolean isDownloading;
   // Read and then cleared by finishDiagnose, so the chat room opens at most once per session.
   public boolean openChatAfterExit;
   public Handler uiHandler;

   // Teardown order matters here. Session and controller are told first, then views, flags and
   // resources are reset, and the chat broadcast still reads currentDiagnoseInfo before it is
   // nulled. An empty or null flag returns to the previous page; a non-empty one relaunches this
   // activity through the parent, which must be a MainActivity or the cast throws.
   public void finishDiagnose(String diagnoseFlag) {
      DiagnoseSession.getInstance().onDiagnoseExit();
      DiagnoseController controller = this.diagnoseController;
      if(controller != null) {
         controller.onDiagnoseExit();
      }

      this.resetViewState();
      isDiagnosing = false;
      DiagStateUtil.setFinished(this.appContext, true);
      this.setTitleMode(0);
      this.releaseDiagnoseResources();
      // diagnoseManager is static, so reset clears data that would otherwise carry into the next
      // session.
      diagnoseManager.reset();
      // Opens the chat room with the remote partner once the session is over
      if(this.openChatAfterExit && this.currentDiagnoseInfo != null) {
         if(MainActivity.isRemoteControlled()) {
            ChatConfig.prepare();
         }

         // The room is keyed by the partner's user ID and name and opened as a single chat.
         ChatRoom room = new ChatRoom(this.currentDiagnoseInfo.getOtherUseID(), this.currentDiagnoseInfo.getOtherUseName(), ChatMessageType.Type.single);
         Bundle bundle = new Bundle();
         bundle.putParcelable("ChatRoom", room);
         Intent intent = new Intent("show_golo_chatroom");
         intent.putExtras(bundle);
         this.sendBroadcast(intent);
         DiagnoseSession.getInstance().onChatRoomOpened();
      }

      DiagBundleManager.getInstance().clear();
      this.currentDiagnoseInfo = null;
      this.openChatAfterExit = false;
      if(TextUtils.isEmpty(diagnoseFlag)) {
         this.returnToPreviousPage();
      } else {
         // The UI data business is detached before the replacement so callbacks no longer reach
         // this instance.
         if(this.getDiagnoseUIDataBusiness() != null) {
            this.getDiagnoseUIDataBusiness().setCallbackListener(null);
         }

         ((MainActivity)this.getParent()).replaceChild(DiagnoseActivity.class, new Intent().putExtra("diagnose_flag", diagnoseFlag));
      }

      this.setLeftContainerVisible(false);
      // Runs after the navigation calls, so the cache is emptied whatever path was taken.
      DiagnoseCache.clear();
      if(this.hasLeftContainer) {
         View view = this.findViewById(com.renvenix.x431.diag.R.id.layout_fragment_left_contanier);
         if(view != null) {
            // Value 8 is View.GONE; the left pane takes no layout space once the session ends.
            view.setVisibility(8);
         }

         HorizontalScrollView scrollView = this.addressScrollView;
         if(scrollView != null) {
            scrollView.setVisibility(8);
         }
      }
   }

   // Counts down the remaining free uses for users who have not registered
   public final void reduceFreeUseCount() {
      try {
         // Decrements only when the country is CN and a fault code has been shown, and only for a
         // library path without DEMO, EOBD2 or HD_OBD in it.
         if(LanguageUtil.getCountryCode().equalsIgnoreCase("CN")) {
            if(DiagnoseDataHandler.faultCodeShown) {
               if(!DiagnoseConstants.DIAGNOSE_LIB_PATH.contains("DEMO")) {
                  if(!DiagnoseConstants.DIAGNOSE_LIB_PATH.contains("EOBD2")) {
                     if(!DiagnoseConstants.DIAGNOSE_LIB_PATH.contains("HD_OBD")) {
                        HashMap<String, String> usageMap = UsageStore.loadUsageMap();
                        // Default used when the stored value is missing or not a number;
                        // Integer.valueOf on null throws NumberFormatException, which is caught
                        // below.
                        int remaining = 10;

                        try {
                           remaining = Integer.valueOf(usageMap.get("未注册登录剩余使用次数"));
                        } catch (NumberFormatException e) {
                           Logger.error(e);
                        }

                        // Example: a stored "3" becomes "2" and is saved; at "0" nothing is
                        // written and the counter stays at zero.
                        if(remaining > 0) {
                           --remaining;
                           usageMap.put("未注册登录剩余使用次数", String.valueOf(remaining));
                           UsageStore.saveUsageMap(usageMap);
                           return;
                        }
                     }
                  }
               }
            }
         }
      } catch (Exception e) {
         Log.e("Robin", "diag error[20151102]" + e.toString());
         e.printStackTrace();
      }

   }

   @Override
   public int onWebAction(String content, WebView view) {
      // The content is kept in vinCode and passed to the printer as the job's text.
      this.vinCode = content;
      if(PrintUtil.isSystemPrinterDefault(this.appContext)) {
         PrintUtil.printViewCache(this, this.vinCode, view, this.getDisplay(), new PrintUtil.OnFinishListener() {
            @Override
            public void onFinish() {
               if(DiagnoseActivity.getDiagnoseModule(DiagnoseActivity.this) != null) {
                  DiagnoseActivity.getDiagnoseModule(DiagnoseActivity.this).onPrintFinish();
               }

            }
         });
         return 0;
      } else if(view != null) {
         ToastUtils.show(this.appContext, com.renvenix.x431.diag.R.string.print_not_support);
         return 0;
      } else {
         this.getDisplay().setPrinting(true);
         DialogUtils.showProgress(this.appContext, com.renvenix.x431.diag.R.string.printing_progress);
         this.setMenuItemSelected(20013, false);
         return 0;
      }
   }

   // Does nothing unless the UI data business exists. The JSON is rendered, forwarded to
   // ActiveLibrary when NetState.mode is 1, and then the controller is notified.
   public final void refreshDiagnoseUI(String json) {
      if(this.getDiagnoseUIDataBusiness() != null) {
         this.getDiagnoseUIDataBusiness().stdJsonToUI(json);
         if(NetState.mode == 1) {
            ActiveLibrary.getInstance().sendData(json);
         }

         this.setForeground(this.getDiagnoseUIDataBusiness().getIsDiagnoseFlagAfterMenuIsDisplay());
         Handler handler = this.diagnoseController;
         if(handler != null) {
            handler.obtainMessage(105).sendToTarget();
            // A diagnose status below 2 sends an extra 108 message; from 2 upward the JSON is
            // written to history instead.
            if(this.getDisplay().getDiagnoseStatue() < 2) {
               this.diagnoseController.obtainMessage(108).sendToTarget();
            }
         }

         if(this.getDisplay().getDiagnoseStatue() >= 2) {
            // Example: with DIAGNOSE_CURRENT_PATH "Engine" the prefix is "Engine > "; an empty
            // path gives "".
            String pathPrefix;
            if(StringUtils.isEmpty(DiagnoseConstants.DIAGNOSE_CURRENT_PATH)) {
               pathPrefix = "";
            } else {
               pathPrefix = DiagnoseConstants.DIAGNOSE_CURRENT_PATH + " > ";
            }

            HistoryRecorder.getInstance().record(json, pathPrefix);
         }

      }
   }

   public void stopDiagnoseService2() {
      this.connectManager.stopService();
   }

   @Override
   public void onStatusChanged(int state, String title, String message) {
      this.connectManager.notifyStatus(state, title, message, false);
   }

   // Marks the online configuration as valid while its expiry time lies in the future
   public final void checkOnlineConfig() {
      // Cleared first so that every early return below leaves the flag false.
      this.isDownloading = false;
      String softPath = this.adapterHelper.getSoftPath(this.getDisplay().getSerialNum(), this.getDisplay().getSoftPackageid());
      if(!softPath.isEmpty()) {
         // The check runs only above SDK level 19; on older devices the flag stays false.
         if(Build.VERSION.SDK_INT > 19) {
            File flagFile = new File(softPath + File.separator + BreakpointUrls.ONLINE_FLAG_FILE);
            if(!flagFile.exists()) {
               return;
            }

            // An empty flag file is deleted, and the configuration is then left unchecked.
            if(flagFile.length() == 0L) {
               FileUtil.delete(softPath + File.separator + BreakpointUrls.ONLINE_FLAG_FILE);
               return;
            }

            String configPath = softPath + "/" + "OnLineCfg.BIN";
            // Collapses the double slash produced when softPath already ends in a separator.
            configPath = configPath.replace("//", "/");
            byte[] data = FileUtil.readFile(configPath);

            try {
               // An unreadable configuration file is removed.
               if(data == null) {
                  FileUtil.delete(configPath);
                  return;
               }

               String key = AppUtils.getOnlineConfigKey(this.appContext, this.getDisplay().getSerialNum(), this.getDisplay().getSoftPackageid());
               long expireTime = this.bytesToLong((new getDecryptData()).getDecryptData(key, this.getDisplay().getSerialNum(), data, data.length), 4);
               // Both sides are in seconds. Example: now at 5000 s with an expiry of 4000 deletes
               // the file, while an expiry of 6000 sets isDownloading.
               if(System.currentTimeMillis() / 1000L > expireTime) {
                  FileUtil.delete(configPath);
               } else {
                  this.isDownloading = true;
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

      }
   }

   public void setDiagnoseCallback(BaseDialog dialog) {
      this.currentDialog = dialog;
   }

   public void endDiagnoseWhenConnectFailed() {
      // Handles the end of a failed connection by choosing among retry, remote, online and
      // per-vehicle-model paths.
      Logger.debug("XEE", "--endDiagnoseWhenConnectFailed--");
      // Only one silent retry happens: the flag is cleared before reconnecting, so a second
      // failure falls through to the branches below.
      if(DeviceManager.getInstance().isRetryConnect()) {
         DeviceManager.getInstance().setRetryConnect(false);
         this.connectManager.resetConnection();
         this.connectManager.startConnect(1);
      } else {
         if(MainActivity.isRemoteDiagnose()) {
            DiagnoseController controller = this.diagnoseController;
            if(controller != null) {
               controller.onConnectFailed();
            }

            this.isAutoConnect = true;
            // Tells the remote side the diagnosis is cancelled, using the partner held in
            // currentDiagnoseInfo.
            DiagnoseSession.getInstance().sendCancelRemoteDiag(this.currentDiagnoseInfo);
            return;
         }

         if(MainActivity.isOnlineDiagnose()) {
            DiagnoseSession.getInstance().openOnlineOrIm();
            return;
         }

         // Auto-code diagnosis restarts the flow only on a device that is not special and when
         // autoSearch is off.
         if(DiagnoseSession.getInstance().isEntryType(DiagnoseSession.autoCodeFragmentName)) {
            if(DiagnoseSession.getInstance().isAutoCodeDiagnose() && !AppUtils.isSpecialDevice(this.appContext) && !this.autoSearch) {
               this.checkAndStartFlow();
            }
         } else {
            if(DiagnoseSession.getInstance().isEntryType("OBD_PIN_CHECK")) {
               PinCheckView.getInstance().check(this, false);
               return;
            }

            if(DiagnoseSession.getInstance().isEntryType("IMMO_PROG")) {
               DiagnoseSession.getInstance().openHomeOrTools();
               return;
            }

            DiagnoseSession session = DiagnoseSession.getInstance();
            String bmsName = DiagnoseSession.bmsFragmentName;
            if(session.matchesVehicleModel(bmsName)) {
               DiagnoseSession.getInstance().openCarIconPage();
               return;
            }

            if(DiagnoseSession.getInstance().isEntryType("ADAS_DEMO") || DiagnoseSession.getInstance().isEntryType(DiagnoseSession.ADAS_FRAGMENT)) {
               DiagnoseSession.getInstance().backToLastActivity();
               return;
            }

            // The remaining fallbacks apply only when no data store is attached.
            if(this.dataStore == null) {
               if(this.getIntent() != null && this.getIntent().hasExtra("roxie_report_diag")) {
                  // A report-triggered diagnosis returns here, which also skips the power and TPMS
                  // handling further down.
                  return;
               }

               // On a TPMS product the flow restarts unless the model is TPMSGUN_DIAG. Otherwise
               // it restarts only when autoSearch is off and the model is not history, reset,
               // online, TPMS_DIAG, TPMSGUN_DIAG or the BMS fragment.
               if(AppUtils.isTpmsProduct(this.appContext) ? !"TPMSGUN_DIAG".equals(DiagnoseSession.getInstance().getVehicleModel())
                     : !this.autoSearch && !DiagnoseSession.getInstance().isEntryType(DiagnoseSession.historyFragmentName)
                     && !DiagnoseSession.getInstance().isEntryType(DiagnoseSession.resetFragmentName) && !DiagnoseSession.getInstance().isEntryType(DiagnoseSession.onlineFragmentName)
                     && !DiagnoseSession.getInstance().isEntryType("TPMS_DIAG") && !DiagnoseSession.getInstance().isEntryType("TPMSGUN_DIAG")
                     && !DiagnoseSession.getInstance().isEntryType(bmsName)) {
                  this.checkAndStartFlow();
               }

               if(this.autoSearch) {
                  AppUtils.switchToActivity(this, DiagnoseActivity.class, MineActivity.class, null);
               }
            }
         }

         DiagnoseDataStore store = this.dataStore;
         if(store != null) {
            // Reports that power is gone to any attached data store.
            store.onPowerChanged(false);
         }

         if(DiagnoseSession.getInstance().isEntryType("TPMSGUN_DIAG")) {
            Dialog dialog = this.tpmsDialog;
            if(dialog != null && dialog.isShowing()) {
               this.tpmsDialog.dismiss();
            }

            // The preference is switched off before the dialog is shown, so a repeated failure
            // does not show it again.
            if(this.isTpmsSupported() && PreferenceStore.getInstance(this.appContext).isEnabled()) {
               PreferenceStore.getInstance(this.appContext).setEnabled(false);
               this.showDisconnectDialog(false);
            }
         }
      }

   }

   public void handleBundle(Bundle bundle) {
      DiagnoseBundleHandler handler = this.bundleHandler;
      if(handler != null) {
         handler.handleBundle(bundle);
      }
   }

   @Override
   public void sendUIMessage(String type, String uiType, String title, String message, int what) {
      Message msg = Message.obtain(null, what);
      msg.replyTo = this.replyMessenger;
      Bundle bundle = new Bundle();
      bundle.putString("type", type);
      bundle.putString("ui_type", uiType);
      bundle.putString("title", title);
      bundle.putString("message", message);
      msg.setData(bundle);
      this.sendMessage(msg);
   }

   // The local DIALOG_DISMISS broadcast goes out first so other open dialogs close before this one
   // is shown.
   public void showDisconnectDialog(boolean canContinue) {
      Intent intent = new Intent("android.intent.action.DIALOG_DISMISS");
      LocalBroadcastManager.getInstance(this.appContext).sendBroadcast(intent);
      diagnoseManager.onDisconnected();
      // When resume is supported and the session can resume, the flow restarts with the resume
      // flag set and no dialog appears.
      if(GDApplication.isResumeSupported() && DiagnoseSession.getInstance().isResumable()) {
         SoftResumeManager.getInstance(this.appContext).setResumeFlag(true);
         this.startDiagnoseFlow();
         return;
      }

      // Only one disconnect dialog is shown at a time; a visible one is left as it is.
      Dialog dialog = this.alertDialog;
      if(dialog != null && dialog.isShowing()) {
         return;
      }

      Dialog shownDialog = this.alertDialog;
      if(shownDialog == null || !shownDialog.isShowing()) {
         (this.alertDialog = new MessageDialog(this.appContext)).setCancelable(false);
         String text = this.getString(com.renvenix.x431.diag.R.string.connector_disconnect_tips_message);
         // canContinue offers a remain choice and an exit choice that restarts diagnosis, unless a
         // service error is pending. In that case only a confirm button is shown.
         if(canContinue && !this.diagnoseServiceError) {
            this.alertDialog.setPositiveButton(com.renvenix.x431.diag.R.string.connector_disconnect_remain_diagnose_action, true,
                  new View.OnClickListener() {
               @Override
               public void onClick(View view) {}
            });
            this.alertDialog.setNegativeButton(com.renvenix.x431.diag.R.string.connector_disconnect_exit_action, true,
                  new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  DiagnoseActivity.startDiagnose(DiagnoseActivity.this);
               }
            });
         } else {
            if(this.diagnoseServiceError) {
               text = this.getString(com.renvenix.x431.diag.R.string.toast_diagnoseservice_error);
               // Cleared after use so the next disconnect shows the normal message.
               this.diagnoseServiceError = false;
            }

            this.alertDialog.setPositiveButton(com.renvenix.x431.diag.R.string.common_confirm, true, new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  DiagnoseActivity.startDiagnose(DiagnoseActivity.this);
               }
            });
         }

         this.alertDialog.setContentMessage(text);
         this.alertDialog.show();
      }
   }

   // Copies the selected software's details into the display info and writes it back with
   // setDisplay; index must be valid for menuItems2.
   public final void fillDiagnoseInfo(int index) {
      CarDiagInfo info = this.getDisplay();
      info.setCarSoftName(this.appName);
      info.setSerialNum(this.carName);
      info.setSoftPackageid(this.softPackageId);
      info.setAreaID(this.areaId);
      info.setSoftVersion(this.menuItems2.get(index).getVersion());
      info.setSoftLan(Locale.getDefault().getCountry());
      // The VIN is filled from currentCarName only when the diagnosis was paused; otherwise the
      // display keeps its previous VIN.
      if(this.diagPaused) {
         info.setVin(this.currentCarName);
      }

      this.setDisplay(info);
   }

   @Override
   public void addDataCallback(DiagnoseDataCallback callback) {
      // The callback is registered on the shared static manager, so it reaches whichever instance
      // uses it next.
      diagnoseManager.setSecondaryCallback(callback);
   }

   // Posts what=1 with an OUTTIME boolean to uiHandler, which must already be set.
   public final void sendOutTimeMessage(boolean outTime) {
      Bundle bundle = new Bundle();
      bundle.putBoolean("OUTTIME", outTime);
      Message message = new Message();
      message.setData(bundle);
      message.what = 1;
      this.uiHandler.sendMessage(message);
   }

   public void checkDiagnoseConnection() {
      // For a user who is not logged in and has time recording enabled, the time is recorded and
      // the syncing flag is cleared.
      if(AppUtils.isTimeRecordEnabled(this.appContext)) {
         if(!AppConfig.isLoggedIn) {
            this.recordDiagTime();
            AppConfig.isSyncing = false;
         }
      }

      // isDestroyed ends up true only for auto-code diagnosis, and false in every other case.
      this.isDestroyed = false;
      if(DiagnoseSession.getInstance().isAutoCodeDiagnose()) {
         // The 5 command is sent only while the session has no system status entries yet.
         if(DiagnoseSession.getInstance().getSystemStatusList().size() == 0) {
            DiagnoseSession.getInstance().sendDiagCommand(5, "");
         }

         this.isDestroyed = true;
      }

   }

   public void setDisconnectDialog(MessageDialog dialog) {
      this.alertDialog = dialog;
   }

   // Runs on the Timer's thread and only sets the needs-refresh flag, leaving the actual refresh
   // to other code.
   public class DiagnoseTimerTask extends TimerTask {
      @Override
      public void run() {
         DiagnoseActivity.setNeedsRefresh(DiagnoseActivity.this, true);
      }
   }

   // Sorts versions from newest to oldest
   public class VersionComparator implements Comparator<SoftwareVersion> {
      @Override
      public int compare(SoftwareVersion first, SoftwareVersion second) {
         // The leading "V" is stripped before parsing. Example: "V1.20" and "V1.30" give 1.2 and
         // 1.3, so 1 is returned and "V1.30" is placed first.
         double firstVersion = Double.parseDouble(first.getVersion().replace("V", ""));
         return Double.parseDouble(second.getVersion().replace("V", "")) > firstVersion ? 1 : -1;
      }
   }

   // Callback with success and failure hooks, each receiving an untyped result.
   public interface ResultCallback {
      void onSuccess2(Object result);

      void onFailure2(Object result);
   }
}
