/*
 * Turns server software lists and locally installed versions into an ordered, checkable upgrade
 * list, then into download tasks. queryZenlaNo asks SoftUpgradeService for available packages and
 * builds SoftItem entries with local version, expiry state and download URL. collectZenlaNo merges
 * a response into a shared list under that list's lock and counts down a latch. initSoftItems and
 * getSoftVersion set type, must and checked flags from versions read from installed packages,
 * DOWNLOAD.ini files or the history config, and fillDivisionInfo attaches division entries read
 * from Division.ini. sortZenlaNo and sortDivisions order the entries by chains of stable sorts,
 * buildUpgradeItems copies the checked ones into DiagnoseSystemItem records, and setTabStyle only
 * restyles three tab buttons.
 */
package app.upgrade.list;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.AndroidToLan;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.upgrade.UpgradeFragmentForPro;

import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;
import diag.ui.systop.TpmsBinUtil;
import app.config.AppStateChecker;
import e.h.x.f.mycar.action.SoftUpgradeService;
import app.core.pro.module.mycar.model.DiagSoftInfo;
import app.module.upgrade.model.CarDivisionSoft;
import app.core.main.module.system.model.DiagnoseSystemItem;
import app.util2.soft.SoftItem;
import app.core.pro.module.mycar.response.SoftVersionInfo;
import app.core.pro.module.mycar.response.SoftListResponse;
import app.util.FileUtil;
import app.core.pro.util.brand.BrandResolver;
import app.util2.NetworkUtils;
import app.util2.SoftPackageTypes;
import app.util2.StringUtils;
import app.util2.AppUtils;
import app.util2.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

public class UpgradeListManager {

	/**
	 * Used for preferences, resources, the package manager and path lookups; set once by the
	 * constructor.
	 */
	public Context context;
	/**
	 * Source of recorded installed versions per serial number, package and language, read by
	 * getLocalVersion.
	 */
	public BrandResolver config;

	/**
	 * Built from the context in the constructor; performs the server query in queryZenlaNo and is
	 * exposed through getSoftService.
	 */
	public SoftUpgradeService softService;
	
	public UpgradeListManager(Context context, BrandResolver config){
		this.context = context;
		this.config = config;
		
		softService = new SoftUpgradeService(context);
	}
	
	/**
	 * Merge step for a SoftListResponse. On status 0 the response's item list is appended to
	 * softItems under the list's own monitor, skipping entries the list already contains by
	 * SoftItem equality; sortZenlaNo holds the same monitor while reordering. Status -1 posts
	 * QUERY_FAILED with both arguments 0 to the handler, and any other non-zero status shows the
	 * server message as a toast.
	 */
	public synchronized void collectZenlaNo(Object object, List<SoftItem> softItems, CountDownLatch countDown,
			Handler handler, int QUERY_FAILED) {
		if (object != null) {
			SoftListResponse response = (SoftListResponse) object;
			if (response.getStatus() == 0) {
				List<SoftItem> possibleX431ZenlaNo = response.getX431PadZenlaNo();
				if(possibleX431ZenlaNo != null) {
					if(softItems != null)
						synchronized (softItems) {
							for(SoftItem item : possibleX431ZenlaNo) {
								if(!softItems.contains(item))
									softItems.add(item);
							}
						}
				}
			} else {
				if (-1 == response.getStatus()) {
					handler.sendMessage(handler.obtainMessage(QUERY_FAILED, 0,0));
				}else {
					ToastUtils.show(context, response.getMessage());
				}
			}
		}
		// Counted down on every path, including a null response or a failed status, so a thread
		// awaiting the latch is released once per call whatever the outcome.
		if(countDown != null)
			countDown.countDown();
	}
	
	public SoftUpgradeService getSoftService() {
		return softService;
	}
	
	/**
	 * 绑定数据,数据处理
	 * @param isForbiddenDownload	是否为过期软件，是否不允许下载
	 */
	public Object queryZenlaNo(String softLan, String serialNo, String featureIniUrl,
			String currentLocalHotSoftVersionList, String good_url,
			String free_url, boolean isForbiddenDownload, UpgradeFragmentForPro upgradeFragmentForPro) {
		// Returns the service response with its item list replaced by freshly built SoftItem
		// entries, or null when the request throws a RequestException. In that case, and for a
		// non-zero status, nothing is built and no preference is written.
		SoftListResponse response = null;
		try {
			response = softService.getAvailableZenlaNo(softLan, serialNo, featureIniUrl, currentLocalHotSoftVersionList);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		
		// Becomes true only when an ECUAID entry is in the list; stored after the loop so later
		// code can tell whether that package was offered.
		boolean hasEcuaid = false;
		if(response != null && response.getStatus() == 0) {
			List<SoftVersionInfo> data = response.getAvailableSoftVersions();
			List<SoftItem> softItems=new ArrayList<SoftItem>();
			// An empty or missing version list leaves the response's own item list untouched, but
			// the ECUAID flag is still written as false.
			if(data == null || data.size() < 1){
			} else {
				hasEcuaid = false;
				for (int i=0;i<data.size();i++) {
					SoftItem item = new SoftItem();
					item.setSoftId(data.get(i).getSoftId());
					item.setSoftPackageID(data.get(i).getSoftName()== null?"":data.get(i).getSoftName());
					item.setSoftName(data.get(i).getSoftName()== null?"":data.get(i).getSoftNameDesc());
					item.setIsFee(data.get(i).getIsFee());
					// Server versions arrive without the prefix; adding "V" makes them comparable
					// with local versions, for example latest version 10.20 becomes V10.20.
					item.setVersionNo("V" + data.get(i).getLatestVersion());
					item.setVersionDetailId(data.get(i).getVersionDetailId());
					item.setSoftExplain(data.get(i).getSoftExplain());
					if(data.get(i).getPublishTime()!=null){
						// Keeps only the text before the first space, so a "yyyy-MM-dd HH:mm:ss"
						// value is stored as its yyyy-MM-dd part, which matches the date format
						// used for the expiry check below.
						item.setSoftUpdateTime(data.get(i).getPublishTime().split(" ")[0]);
					}
					if(data.get(i).getEndTime()!=null){
						item.setFreeUseEndTime(data.get(i).getEndTime().split(" ")[0]);
					}
					item.setServerCurrentTime(response.getServerCurrentTime());
					// The local version is looked up with the requested language, falling back to
					// the alternate language. The item is pre-checked only when the server version
					// is newer than it.
					String verison=getLocalVersion(serialNo, item.getSoftPackageID(), softLan);
					item.setMaxOldVersion(verison);
					if(StringUtils.isVersionNewer(item.getVersionNo(), verison)){
						item.setChecked(true);
					}
					// These four package IDs, compared case-insensitively, skip both the date
					// checks and the forbidden-download marking.
					if(!(item.getSoftPackageID().equalsIgnoreCase("DEMO") ||
							item.getSoftPackageID().equalsIgnoreCase("HD_DEMO") || 
							item.getSoftPackageID().equalsIgnoreCase("EOBD2") ||
							item.getSoftPackageID().equalsIgnoreCase("AUTOSEARCH"))){
						// DateFormat.parse(String) reads from the start and ignores trailing text,
						// so the server time may still carry a time part while the end date is
						// already trimmed.
						SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
						try {
							if(StringUtils.isEmpty(item.getFreeUseEndTime()) 
									|| StringUtils.isEmpty(item.getServerCurrentTime())) {
								//do nothing
							} else {
								Date enddate=sdf.parse(item.getFreeUseEndTime());
								Date nowDate=sdf.parse(item.getServerCurrentTime());
								// An end date before the server's current day marks the item
								// expired with the localised expired remark and lets the fragment
								// enter edit mode.
								if(enddate.before(nowDate)){
									item.setExpired(true);
									item.setRemarks(GDApplication.getAppContext().getString(R.string.txt_expired));
									if(upgradeFragmentForPro != null)
										upgradeFragmentForPro.setAllowEdit(true);
								}else if(enddate.getTime() - nowDate.getTime()<1000l*60*60*24*15){
									item.setIsExpiring(true);
									if(upgradeFragmentForPro != null)
										upgradeFragmentForPro.setSelectMode(true);
								}
							}
							// Forbidden download marks every non-exempt item expired regardless of
							// dates. Because it sits inside the try, a date that fails to parse
							// skips this marking for that item.
							if(isForbiddenDownload){
								item.setExpired(true);
								item.setRemarks(GDApplication.getAppContext().getString(R.string.txt_expired));
								if(upgradeFragmentForPro != null)
									upgradeFragmentForPro.setAllowEdit(true);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					// AutoSearch and ECUAID become must-install; applyAutoSearchSetting may later
					// remove AutoSearch or mark it again.
					if(item.getSoftPackageID().equalsIgnoreCase("AutoSearch")){
						item.setMust(true);
					}
					if(item.getSoftPackageID().equalsIgnoreCase("ECUAID")){
						item.setMust(true);
						hasEcuaid = true;
					}
					// Type 3 marks items from this server list; sortZenlaNo places them after
					// types 2 and 1.
					item.setType(3);
					// isFee "1" selects the paid download URL; any other value, including null,
					// selects the free one.
					if("1".equals(item.getIsFee())){
						item.setUrl(good_url);
					}else{
						item.setUrl(free_url);
					}
					softItems.add(item);
				}
				// Applied to the finished list before it replaces the response's list, so a config
				// that disables AutoSearch removes it from what the caller receives.
				applyAutoSearchSetting(softItems);
				
				response.setX431PadZenlaNo(softItems);
			}
			// Written on every status-0 response, so an earlier true is reset when the new list
			// has no ECUAID.
			PreferenceHelper.getInstance(context).putBoolean("is_has_ECUAID_config", hasEcuaid);
		}
		return response;
	}

	/**
	 * Applies the enable_AutoSearch config value. When it is missing or empty, the list is
	 * untouched. "true" in any case marks the first AUTOSEARCH item as must and stops. Any other
	 * text parses as false and removes every AUTOSEARCH item. Null entries are skipped in both
	 * loops.
	 */
	public void applyAutoSearchSetting(List<SoftItem> softItems) {
		if (softItems == null) {
			return;
		}
		String setting = NetworkUtils.getConfigValue(context, "enable_AutoSearch");
		if (!TextUtils.isEmpty(setting)) {
			boolean settingEnabled = Boolean.parseBoolean(setting);
			if (settingEnabled) {
				for (int i = 0; i < softItems.size(); i++) {
					SoftItem softItem = softItems.get(i);
					if (softItem == null) {
						continue;
					}
					if (softItem.getSoftPackageID().equalsIgnoreCase("AUTOSEARCH")) {
						softItem.setMust(true);
						break;
					}
				}
			} else {
				for (int i = 0; i < softItems.size(); i++) {
					SoftItem softItem = softItems.get(i);
					if (softItem == null) {
						continue;
					}
					if (softItem.getSoftPackageID().equalsIgnoreCase("AUTOSEARCH")) {
						softItems.remove(i);
						// Steps back after a removal because the next element has shifted into
						// index i. For [A, AUTOSEARCH, B], removing index 1 and decrementing means
						// B, now at index 1, is still checked.
						i--;
					}
				}
			}
		}
	}
	
	/**
	 * Keeps the first occurrence of each package ID, compared case-sensitively, removes later ones
	 * in place and returns the same list. The inner loop walks from the end so that removing index
	 * j never shifts an element it has yet to visit. Example: [X, Y, X, X] becomes [X, Y].
	 */
	public List<SoftItem> removeDuplicates(List<SoftItem> software) {
		for (int i = 0; i < software.size() - 1; i++) {
			for (int j = software.size() - 1; j > i; j--) {
				if (software.get(j).getSoftPackageID().equals(software.get(i).getSoftPackageID())) {
					software.remove(j);
				}
			}
		}
		return software;
	}

	/**
	 * Deduplicates the list, then emits one DiagnoseSystemItem per checked item whose state is not
	 * 4, followed by one per checked division whose state is not 4. Divisions are emitted even
	 * when their parent item is unchecked. Every record takes the serial number saved under
	 * savedUpgradeSerialNo.
	 */
	public List<DiagnoseSystemItem> buildUpgradeItems(List<SoftItem> upgradeZenlaNo, boolean isFirmwareUpgrade) {
		upgradeZenlaNo = removeDuplicates(upgradeZenlaNo);
		List<DiagnoseSystemItem> upgradingItems = new ArrayList<DiagnoseSystemItem>();
		String savedSndName = PreferenceHelper.getInstance(context).getString("savedUpgradeSerialNo");
		if(upgradeZenlaNo != null && upgradeZenlaNo.size() > 0) {
			for(SoftItem upgradingItem : upgradeZenlaNo) {
				if(4 != upgradingItem.getState() && upgradingItem.isChecked()) {
					DiagnoseSystemItem dsi = new DiagnoseSystemItem();
					dsi.setRefType(upgradingItem.getRefType());				
					// During a firmware upgrade the CDN URL is copied only when the item's CDN
					// default flag is "1"; otherwise it is always copied.
					if (isFirmwareUpgrade) {
						if ("1".equals(upgradingItem.getIsCDNWorkDefault())) {
							dsi.setCdnAllURL(upgradingItem.getCdnAllURL());
						}
					} else {
						dsi.setCdnAllURL(upgradingItem.getCdnAllURL());
					}
					dsi.setSysFuncId(upgradingItem.getSysFuncId());
					dsi.setSoftName(upgradingItem.getSoftName());
					dsi.setVersionNo(upgradingItem.getVersionNo());
					dsi.setFileName(upgradingItem.getFileName());
					dsi.setProgress(upgradingItem.getProgress());
					dsi.setState(upgradingItem.getState());
					dsi.setType(upgradingItem.getType());
					dsi.setSerialNo(savedSndName);			
					dsi.setMd5(upgradingItem.getMd5());
					// Type 6 items download by their incremental version detail ID, and every
					// other type uses the full version detail ID. The full ID is also stored
					// separately below.
					dsi.setDownloadVersionDetailId(upgradingItem.getType() == 6 ? 
							upgradingItem.getIncreVerisonDetailId() : upgradingItem.getVersionDetailId());
					dsi.setUrl(upgradingItem.getUrl());
					dsi.setFileSize(upgradingItem.getFileSize());
					dsi.setLanId(upgradingItem.getLanId());
					dsi.setSoftPackageID(upgradingItem.getSoftPackageID());			
					dsi.setFreeUseEndTime(upgradingItem.getFreeUseEndTime());
					dsi.setSoftId(upgradingItem.getSoftId());
					dsi.setVersionDetailId(upgradingItem.getVersionDetailId());
					dsi.setOrderSn(upgradingItem.getOrderSn());
					dsi.setIsFee(upgradingItem.getIsFee());
					dsi.setMaxOldVersion(upgradingItem.getMaxOldVersion());
					upgradingItems.add(dsi);
				}
				//carDivisionSoftDtoList
				if(upgradingItem.isHaveDivisions()){
					for(CarDivisionSoft division : upgradingItem.getCarDivisionSoftDtoList()){
						if(division.getState() == 4 || !division.isChecked())
							continue;
						DiagnoseSystemItem dsi = new DiagnoseSystemItem();
						String mSavedPath = savedSndName;
						dsi.setSerialNo(mSavedPath);
						dsi.setSoftName(division.getSpfNameDesc());
						// Division version numbers are stored without the prefix, so "V" is added;
						// for example, 3.10 becomes V3.10.
						dsi.setVersionNo("V" + division.getvNum());
						dsi.setFileName(division.getFileName());
						dsi.setProgress(division.getProgress());
						dsi.setState(division.getState());
						dsi.setType(division.getType());
						dsi.setDownloadVersionDetailId(division.getSpfId());
						dsi.setUrl(division.getUrl());
						if (isFirmwareUpgrade) {
							// Division CDN use follows the parent item's default flag, not a flag
							// of the division.
							if ("1".equals(upgradingItem.getIsCDNWorkDefault())) {
								dsi.setCdnAllURL(division.getCdnAllURL());
							}
						} else {
							dsi.setCdnAllURL(division.getCdnAllURL());
						}
						dsi.setFileSize(division.getFileSize());
						// The language ID is converted from the parent item's language through
						// LanguageUtil and AndroidToLan.
						dsi.setLanId(AndroidToLan.toLan(LanguageUtil.toLanguage(upgradingItem.getLanId())));
						// Each division is keyed by its sub-package key, with its package ID kept
						// as the parent link. The soft ID, version detail ID and order number come
						// from the parent item.
						dsi.setSoftPackageID(division.getSoftSubPackKey());
						dsi.setParentSoftPackageId(division.getSoftPackageId());
						dsi.setSoftId(upgradingItem.getSoftId());
						dsi.setVersionDetailId(upgradingItem.getVersionDetailId());
						dsi.setOrderSn(upgradingItem.getOrderSn());
						dsi.setMd5(division.getMd5());
						upgradingItems.add(dsi);
					}
				}
				//end carDivisionSoftDtoList
			}
		}
		return upgradingItems;
	}

	/**
	 * Writes the string as bytes in the platform default charset to fileName under the base path's
	 * zenlaNoDir, passing "commonsoft" to AppStateChecker.saveFile.
	 */
	public void saveSoftFile(String zenlaNoFileStr, String fileName) {
		byte[] contentBytes = zenlaNoFileStr.getBytes();
		String pathname0 = PathUtils.getBasePath() + PathUtils.zenlaNoDir;
		String pathname = pathname0 + "/" + fileName;
		AppStateChecker.saveFile(contentBytes, pathname, "commonsoft");
	}
	
	/**
	 * Tries the history version for the mapped language, then for the alternate language. A
	 * recorded V00.00 in any letter case is returned as an empty string, the same as no record.
	 * The result is null when the fallback lookup returns null.
	 */
	public final String getLocalVersion(String serialNo, String softPackageId, String lanId) {
		String localVersion = config.getHistoryVersion(serialNo, softPackageId, LanguageUtil.toLanguage(lanId));
		if(TextUtils.isEmpty(localVersion))
			localVersion = config.getHistoryVersion(serialNo, softPackageId, LanguageUtil.toAltLanguage(lanId));
		if (!TextUtils.isEmpty(localVersion) && 0 == localVersion.compareToIgnoreCase("V00.00")) {

			localVersion = "";
		}
		return localVersion;
	}
	
	/**
	 * For each non-null item the installed version comes from getSoftVersion. A newer server
	 * version checks the item and flags it as latest; otherwise the item is made must. The type is
	 * then set to 2 for download bins and firmware packages and to 1 for the rest, and the
	 * download URL is assigned.
	 */
	public void initSoftItems(String url, List<SoftItem> softItems, String serialNo) {
		if(softItems != null && softItems.size()>0){
			for(int k=0;k<softItems.size();k++){
				SoftItem item=softItems.get(k);
				if(item !=null){
					String verison = getSoftVersion(item.getSoftPackageID(), serialNo);
					item.setMaxOldVersion(verison);
					if(StringUtils.isVersionNewer(item.getVersionNo(), verison)){
						item.setChecked(true);
						item.setLatestVersion(true);
					}else{
						item.setMust(true);
					}
					// Download bins and firmware become must with type 2, which sortZenlaNo
					// places first. The "firmware" tests are case-sensitive; only TPMSDOWNLOADBIN
					// is matched after uppercasing.
					if(SoftPackageTypes.isDownloadBin(item.getSoftPackageID())
							|| item.getSoftPackageID().startsWith("DOWNLOAD")
							|| item.getSoftPackageID().contains("firmware")
							|| item.getSoftPackageID().contains("Firmware")
							|| item.getSoftPackageID().toUpperCase(Locale.ROOT).contains("TPMSDOWNLOADBIN")){
						item.setMust(true);
						item.setType(2);
					}else{
						item.setType(1);
						if(SoftPackageTypes.isSellerApp(item.getSoftPackageID())){
							item.setMust(true);
						}
					}
					// With the reserve flag enabled, the URL is a fixed download endpoint chosen
					// by the upgrade-test setting, overriding the url argument.
					if (GDApplication.isEnableReserveFlag()) {
						item.setUrl(GDApplication.isUpgradeTest()
								? "http://dlcenter.test.example:8000/opendiag/downloadPublicSoftForDiag.action?"
								: "https://dlcenter.example/opendiag/downloadPublicSoftForDiag.action?");
					} else {
						item.setUrl(url);
					}
				}
			}
		}
	}

	/**
	 * 获取当前软件的版本号
	 * @param pkgName	软件的Pkg名
	 * @return		版本号
	 */
	public final String getPackageVersion(String pkgName){
		// Returns the installed package's versionName with a "V" prefix added when it starts with
		// neither V nor v. For example, 8.01 becomes V8.01 and v8.01 is kept. Returns null if the
		// package is not installed.
		try {
			String v = null;
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(pkgName, 0);
			StringBuffer version = new StringBuffer(pi.versionName);
			if(version.charAt(0) != 'V' && version.charAt(0) != 'v') {
				version.insert(0, 'V');
			}
			v = version.toString();
			return v;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the Version key of the DOWNLOAD.ini inside the DOWNLOADCANTOOLS folder of this serial
	 * number's software root, through readVersionFromIni.
	 */
	public final String getCanToolsDownloadVersion(String serialNo) {
		String Known = PathUtils.getSoftRootPath(context, serialNo);
		return readVersionFromIni(Known + "DOWNLOADCANTOOLS/Diagnostic/Configure/Download/DOWNLOAD.ini");
	}
	
	/**
	 * Same lookup for the DOWNLOAD.ini under the software root's Diagnostic folder; getSoftVersion
	 * uses it for every download bin except the CAN tools one.
	 */
	public final String getDownloadIniVersion(String serialNo){
		String known = PathUtils.getSoftRootPath(context, serialNo);
		return readVersionFromIni(known + "Diagnostic/Configure/Download/DOWNLOAD.ini");
	}

	/**
	 * Returns the Version property of a key=value file, with a "V" prefix added if missing.
	 * Returns null when the path is not a regular file, cannot be opened or read, or has no
	 * Version key, and an empty string when Version is blank. The stream is closed on each return
	 * path after it is opened.
	 */
	public final String readVersionFromIni(String iniPath) {
		File file = new File(iniPath);
		if (!file.isFile())
			return null;
		Properties p = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return null;
		}
		p = new Properties();
		try {
			// Properties.load treats a bracketed section header as a key of its own, so a Version
			// line in any section is found; if several sections define it, the last one read wins.
			p.load(fis);
		} catch (IOException e) {
			e.printStackTrace();
			if(fis != null)
			try {
				fis.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return null;
		}
		Object versionValue = p.get("Version");
		if (versionValue == null) {
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		StringBuffer downloadIniVersion = new StringBuffer(versionValue
				.toString());
		// Blank values skip prefixing, so "Version=" yields "" instead of "V".
		if(downloadIniVersion.length() > 0) {
			if (downloadIniVersion.charAt(0) != 'V' && downloadIniVersion.charAt(0) != 'v') {
				downloadIniVersion.insert(0, 'V');
			}
		}
		if(fis != null)
		try {
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return downloadIniVersion.toString();
	}

	/**
	 * 根据 软件 ID 得到软件版本号
	 */
	public String getSoftVersion(String softPackageID, String serialNo) {
		// Maps a package ID to the way its installed version is read. Some IDs return directly
		// from DOWNLOAD.ini, the TPMS bin, the smartbox version or a fixed package; the others set
		// pkgName and fall through to getPackageVersion at the end. Branches are tested in order,
		// so the main-app and download-bin checks win over the later name tests.
		if(softPackageID == null)
			return null;
		String v = null;
		String pkgName = null;
		if (SoftPackageTypes.isMainApp(softPackageID)) {
			// Two device checks, each paired with one package ID, read the version of a separate
			// installed app instead of this application's own package.
			if ((AppUtils.isPadIIIPlusJy(context) && "X431_PADIII_PLUS_JY_APP".equalsIgnoreCase(softPackageID)) 
					|| (AppUtils.isPadVLinkStu(context) && "X431_PADV_LINK_EED3_STU_APP"
					.equalsIgnoreCase(softPackageID))){
				return getPackageVersion("com.renvenix.x431.netteach");
			} else {
				pkgName = context.getPackageName();
			}
		} else if (SoftPackageTypes.isDownloadBin(softPackageID)) {
			// The CAN tools bin has its own DOWNLOAD.ini; every other download bin uses the shared
			// one.
			if (softPackageID.equalsIgnoreCase("Download_Smartlink_CANTool")) {
				return getCanToolsDownloadVersion(serialNo);
			}
			return getDownloadIniVersion(serialNo);
		} else if(softPackageID.toUpperCase(Locale.ROOT).contains("TPMSDOWNLOADBIN")){
			return TpmsBinUtil.getTpmsBinVersion(GDApplication.getAppContext(), serialNo);
		} else if(SoftPackageTypes.isBatteryTest(softPackageID)) {
			pkgName = "com.renvenix.batterytest";
		} else if(SoftPackageTypes.isSensor(softPackageID)) {
			pkgName = "com.renvenix.sensor";
		} else if(SoftPackageTypes.isOscilloscope(softPackageID) || SoftPackageTypes.isScopeApp(softPackageID)) {
			return getPackageVersion("com.renvenix.oscilloscope");
		} else if(SoftPackageTypes.isSellerApp(softPackageID)) {
			pkgName = "com.renvenix.golo3.seller.oversea.pro";
		} else if(softPackageID.equalsIgnoreCase("DiagBaseService_App")) {
			pkgName = "com.renvenix.DiagBaseService";
		} else if(softPackageID.equalsIgnoreCase("LICENSEPLATE_RECOGNITION_APP")) {
			pkgName = "com.renvenix.x431pro.scanner";
		} else if(softPackageID.equalsIgnoreCase("SystemOTAApp")) {
			pkgName = "com.renvenix.otaupgrade";
		} else if(softPackageID.equalsIgnoreCase("PADV_SystemOTAApp")) {
			pkgName = "com.renvenix.otaupgrade.PADV";
		} else if(softPackageID.equalsIgnoreCase("DPULinkManagerServices")) {
			return getPackageVersion("com.renvenix.dpulinkmanager");
		} else if(softPackageID.equalsIgnoreCase("VIN_RECOGNITION_APP")) {
			pkgName = "com.renvenix.x431pro.scanner.vin";
		} else if(softPackageID.equalsIgnoreCase("APP_ETHERNETSERVICE_PADIII")) {
			pkgName = "com.renvenix.ethernetservice";
		} else if(softPackageID.equalsIgnoreCase("Icarzoo_App")) {
			pkgName = "com.icarzoo";
		} else if(softPackageID.equalsIgnoreCase("Smartbox3_System_Update_File") || 
				softPackageID.equalsIgnoreCase("Smartbox3_System_Update_File_Station") || 
				softPackageID.equalsIgnoreCase("Smartbox3_Software_Update_File") || 
				softPackageID.equalsIgnoreCase("Smartbox3_Software_Update_File_Station") || 
				softPackageID.equalsIgnoreCase("SmartLink_C_System_APP") || 
				softPackageID.equalsIgnoreCase("SmartLink_C_APP")) {
			// The station variants and two further IDs are renamed to the IDs
			// AppUtils.getSmartboxVersion is called with, so each station variant reads the same
			// version as its base package.
			String softId = softPackageID;
			if (softId.equalsIgnoreCase("Smartbox3_System_Update_File_Station")) {
				softId = "Smartbox3_System_Update_File";
			} else if (softId.equalsIgnoreCase("Smartbox3_Software_Update_File_Station")) {
				softId = "Smartbox3_Software_Update_File";
			} else if (softId.equalsIgnoreCase("SmartLink_C_System_APP")) {
				softId = "SmartLinkC_System_Update_File";
			} else if (softId.equalsIgnoreCase("SmartLink_C_APP")) {
				softId = "SmartLinkC_App_Update_File";
			}
			return AppUtils.getSmartboxVersion(context, serialNo, softId);
		} else if (softPackageID.equalsIgnoreCase("RENVENIX_SCANNER_TOOLS_APP")) {
			pkgName = "com.renvenix.x431pro.scanner.tools";
		} else if (softPackageID.equalsIgnoreCase("ENDOSCOPE_APP")) {
			pkgName = "com.renvenix.uvccamera";
		} else if (softPackageID.equalsIgnoreCase("BATTERY_APP")) {
			pkgName = "com.renvenix.battery";
		} else if (softPackageID.equalsIgnoreCase("Screencast_Application")) {
			pkgName = "com.renvenix.x431pro.tools.screencast";
		} else if (softPackageID.equalsIgnoreCase("Filemanager_Application")) {
			pkgName = "com.renvenix.x431pro.tools.filemanager";
		} else if (softPackageID.startsWith("X431PRO3S_RESOURCE") || softPackageID.startsWith("X431PRO3S_V2_RESOURCE")) {
			pkgName = "com.renvenix.x431pro.skin";
		} else if (softPackageID.equalsIgnoreCase("Red_Tools")) {
			pkgName = "holdings.red.app.reserved2";
		} else if (softPackageID.equalsIgnoreCase("S2_1_Sensorbox_APP")) {
			pkgName = "com.renvenix.signal";
		} else if (softPackageID.equalsIgnoreCase("O2_1_Oscilloscope_APP") 
				|| softPackageID.equalsIgnoreCase("Oscilloscope_O2_1_Maximus_4")
				|| softPackageID.equalsIgnoreCase("O2_1_Oscilloscope_Padvii_APP")
				|| softPackageID.equalsIgnoreCase("O2_1_PRO_APP")) {
			pkgName = "com.micsig.tbook.tbookscope";
		} else if ( softPackageID.equalsIgnoreCase("BST_360_APP") 
				|| softPackageID.equalsIgnoreCase("Maxbattery_APP")
				|| softPackageID.equalsIgnoreCase("MATCO_MAXBATTERY_V2_APP")) {
			pkgName = "com.renvenix.bst360";
		} else if (softPackageID.equalsIgnoreCase("BTMobilePros_TOPDON")) {
			pkgName = "com.topdon.btmobile.pros";
		} else if (softPackageID.equalsIgnoreCase("CURRENTCLAMP_APP")) {
			pkgName = "com.renvenix.currentclamp";
		} else if (softPackageID.equalsIgnoreCase("MULTIMETER_NEWENERGY_APP")
				|| softPackageID.equalsIgnoreCase("MATCO_MULTIMETER_2CHANNEL_APP")) {
			pkgName = "com.renvenix.multimeter";
		} else if (softPackageID.equalsIgnoreCase("OSCILLOSCOPE_NEWENERGY_APP")
				|| softPackageID.equalsIgnoreCase("MATCO_MAX2CSCOPE_APP")) {
			pkgName = "com.renvenix.xxoscilloscope";
		} else if (softPackageID.equalsIgnoreCase("O2_2_Oscilloscope_APP") 
				|| softPackageID.equalsIgnoreCase("Oscilloscope_O2_2_Maximus_4")) {
            pkgName = "com.renvenix.scope";
        } else if (softPackageID.equalsIgnoreCase("Maxlite_MAXBATTERY_APP")){
			pkgName = "com.renvenix.bst360";
		}else if (softPackageID.equalsIgnoreCase("EURO_CAT601S_APP")){
			pkgName = "com.smartsafe.cat601s";
		}else if (softPackageID.equalsIgnoreCase("Support_Repairify_APP")){
			return getPackageVersion("holdings.red.app.reserved2");
		}else if(softPackageID.equalsIgnoreCase("NorleDor_Connect_app")){
			pkgName = "com.norledor.connect";
		}else if(softPackageID.equalsIgnoreCase("Teamviewer_Quick_Support_APP")){
			pkgName = "com.teamviewer.quicksupport.market";
		} else if(softPackageID.equalsIgnoreCase("Teamviewer_add_On_APP")){
			pkgName = "com.teamviewer.quicksupport.addon.aosp";
		} else if (softPackageID.equalsIgnoreCase("Key_Programmer_APP")) {
			pkgName = "com.xhorse.assembly";
		} else if (softPackageID.equalsIgnoreCase("ES200_Insulation_Tester_APP")) {
			pkgName = "com.newchip.salaunch.insulationtester";
		} else if (softPackageID.equalsIgnoreCase("DPULinkManagerServices13")) {
			return getPackageVersion("com.renvenix.dpulinkmanager");
		} 
		else if (softPackageID.equalsIgnoreCase("Oscilloscope_O2_2_V2_MATCO")) {
			return getPackageVersion("com.renvenix.scope");
		}
		else {
			// v is still null here, so an unmatched ID returns null.
			return v;
		}
		return getPackageVersion(pkgName);
	}

	/**
	 * Restyles the new session, expired and previous sessions buttons for tabType 0, 1 or any
	 * other value, with one scheme when GDApplication.isThrottle() is true and another otherwise.
	 * When the expired button is hidden, the new session button takes a left-edge background
	 * instead of a middle or right one.
	 */
	public void setTabStyle(int tabType, LinearLayout tabLayout) {
		TextView btnNewSession = (TextView) tabLayout.findViewById(R.id.new_session);
		TextView btnExp = (TextView) tabLayout.findViewById(R.id.expired);
		TextView btnPre = (TextView) tabLayout.findViewById(R.id.pervious_sessions);
		if(GDApplication.isThrottle()) {
			if(tabType == 0) {
				if(btnExp.getVisibility() == View.VISIBLE) {
					btnExp.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left));
					btnExp.setTextColor(AppUtils.getAttrColor(context, R.attr.setting_normal_text_color));
					btnNewSession.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right_pressed));
					btnNewSession.setTextColor(context.getResources().getColor(
							com.iwall.cybersdk.R.color.white));
				} else {
					btnNewSession.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left));
					btnNewSession.setTextColor(AppUtils.getAttrColor(context, R.attr.setting_normal_text_color));
				}
				btnPre.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right_pressed));
				btnPre.setTextColor(context.getResources().getColor(
						com.iwall.cybersdk.R.color.white));
			} else if(tabType == 1) {
				if(btnExp.getVisibility() == View.VISIBLE) {
					btnExp.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right_pressed));
					btnExp.setTextColor(context.getResources().getColor(
							com.iwall.cybersdk.R.color.white));
				}
				btnNewSession.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left));
				btnNewSession.setTextColor(AppUtils.getAttrColor(context, R.attr.setting_normal_text_color));
				btnPre.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right_pressed));
				btnPre.setTextColor(context.getResources().getColor(
						com.iwall.cybersdk.R.color.white));
			} else {
				btnExp.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right_pressed));
				btnExp.setTextColor(context.getResources().getColor(
						com.iwall.cybersdk.R.color.white));
				btnNewSession.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left_pressed));
				btnNewSession.setTextColor(context.getResources().getColor(
						com.iwall.cybersdk.R.color.white));
				btnPre.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right));
				btnPre.setTextColor(AppUtils.getAttrColor(context, R.attr.setting_normal_text_color));
			}
		} else {
			// Text colour for the buttons not given the shade font colour in this scheme: black by
			// default, or tabhost_no_check when NetworkUtils.useTabhostColor() is true.
			int res_checked = context.getResources().getColor(
					com.iwall.cybersdk.R.color.black);

			if(NetworkUtils.useTabhostColor()){
				res_checked = context.getResources().getColor(
						R.color.tabhost_no_check);
			}
			if (tabType == 0) {
				if (btnExp.getVisibility() == View.VISIBLE) {
					btnExp.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left_pressed));
					// getColor receives the resource ID resolved from the theme attribute, so that
					// attribute must point at a colour resource.
					btnExp.setTextColor(context.getResources().getColor(AppUtils.getAttrResId(context, R.attr.matco_theme_shade_font_color)));
					btnNewSession.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_mid));
					btnNewSession.setTextColor(res_checked);
				} else {
					btnNewSession.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left_pressed));
					btnNewSession.setTextColor(context.getResources().getColor(AppUtils.getAttrResId(context, R.attr.matco_theme_shade_font_color)));
				}
				btnPre.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right));
				btnPre.setTextColor(res_checked);
			} else if (tabType == 1) {
				if(btnExp.getVisibility() == View.VISIBLE) {
					btnExp.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left));
					btnExp.setTextColor(res_checked);
					btnNewSession.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_mid_pressed));
				} else {
					btnNewSession.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left_pressed));
				}
				btnNewSession.setTextColor(context.getResources().getColor(AppUtils.getAttrResId(context, R.attr.matco_theme_shade_font_color)));
				btnPre.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right));
				btnPre.setTextColor(res_checked);
			} else {
				if(btnExp.getVisibility() == View.VISIBLE) {
					btnExp.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left));
					btnExp.setTextColor(res_checked);
					btnNewSession.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_mid));
				} else {
					btnNewSession.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left));
				}
				btnNewSession.setTextColor(res_checked);
				btnPre.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right_pressed));
				btnPre.setTextColor(context.getResources().getColor(AppUtils.getAttrResId(context,  R.attr.matco_theme_shade_font_color)));
			}
			// setBackgroundResource can apply the drawable's own padding, so padding is reset to
			// zero after the backgrounds are set; only this branch does so.
			btnNewSession.setPadding(0, 0, 0, 0);
			btnPre.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * 软件分库信息组装
	 */
	public void fillDivisionInfo(List<SoftItem> list, List<CarDivisionSoft> carDivisionSofts) {

		// Each item collects the divisions whose package ID matches its own, ignoring case; items
		// without any are skipped and keep their current division flag and list. For each match,
		// the installed version is read from Division.ini in the package folder, using the
		// sub-package key as section and the item's converted language as key. A newer division
		// inherits the item's checked state; otherwise it is unchecked. The matched list is sorted
		// by sortDivisions before being attached.
		Logger.d("UpgradeList", "fillUpgradeListDivisionInfo enter.");

		if (list == null || list.isEmpty() || carDivisionSofts == null || carDivisionSofts.isEmpty()) {
			return;
		}

		for(SoftItem item : list) {
			
			List<CarDivisionSoft> carDivisionSofts0 = new ArrayList<CarDivisionSoft>();
			for(CarDivisionSoft soft : carDivisionSofts) {
				if(item.getSoftPackageID().equalsIgnoreCase(soft.getSoftPackageId())) {
					carDivisionSofts0.add(soft);
				}
			}
			
			if(carDivisionSofts0.isEmpty()) {
				continue;
			}

			item.setHaveDivisions(true);

			// Read once per item with divisions; the saved upgrade serial number picks the device
			// folder that holds Division.ini.
			String sndName = PreferenceHelper.getInstance(context).getString("savedUpgradeSerialNo");
			for(CarDivisionSoft carDivisionSoft : carDivisionSofts0) {
				String packingPath = PathUtils.getSoftPackagePath(context, sndName, carDivisionSoft.getSoftPackageId()) + File.separator + "Division.ini";
				String version = FileUtil.readIniValue(packingPath,
						carDivisionSoft.getSoftSubPackKey(), AndroidToLan.toLan(LanguageUtil.toLanguage(item.getLanId())));
				carDivisionSoft.setMaxOldVersion(version);
				if (StringUtils.isVersionNewer(carDivisionSoft.getvNum(), version)) {
					carDivisionSoft.setChecked(item.isChecked());
				} else {
					carDivisionSoft.setChecked(false);
				}
			}

			item.setCarDivisionSoftDtoList(sortDivisions(carDivisionSofts0));
		}
	}
	
	/**
	 * Chains three stable sorts, so each later sort decides the order and earlier ones break its
	 * ties. The result puts checked divisions first, must before optional among them, and optional
	 * before must among unchecked ones. Example: [U-must, C, U, C-must] becomes [U-must, C-must,
	 * C, U], then [C-must, C, U-must, U], then [C-must, C, U, U-must]. Sorts in place under the
	 * list's monitor and returns the same list; a null list returns null.
	 */
	public List<CarDivisionSoft> sortDivisions(List<CarDivisionSoft> list) {
		if(list != null)
			synchronized (list) {
				//必装优先
		        Collections.sort(list, new Comparator<CarDivisionSoft>(){
	                   public int compare(CarDivisionSoft lhs, CarDivisionSoft rhs) {
	                	   if(lhs.isMust() && !rhs.isMust())
	                		   return -1;
	                	   else if(!lhs.isMust() && rhs.isMust())
	                		   return 1;
	                	   else
	                		   return 0;
	                   }
		        });
		        Collections.sort(list, new Comparator<CarDivisionSoft>(){
	                   public int compare(CarDivisionSoft lhs, CarDivisionSoft rhs) {
	                	   if(lhs.isChecked() && !rhs.isChecked())
	                		   return -1;
	                	   else if(!lhs.isChecked() && rhs.isChecked())
	                		   return 1;
	                	   else
	                		   return 0;
	                   }
		        });
		        //未选中的项中必装类排在后面
		        Collections.sort(list, new Comparator<CarDivisionSoft>(){
	                   // Returns 0 whenever either side is checked, so only the order inside the
	                   // unchecked group changes.
	                   public int compare(CarDivisionSoft lhs, CarDivisionSoft rhs) {
	                	   if(!lhs.isChecked() && !rhs.isChecked()){
		                	   if((lhs.isMust() && !rhs.isMust()))
		                		   return 1;
		                	   else if((!lhs.isMust() && rhs.isMust()))
		                		   return -1;
		                	   else
		                		   return 0;	                		   
	                	   }else{
	                		   return 0;
	                	   }
	                   }
		        });
			}
		return list;
	}

	/**
	 * Reorders the list in place. First, when the map is non-empty, diagnostic items that are
	 * checked but absent from it are unchecked together with all their divisions, except
	 * AutoSearch and ECUAID; this pass runs before the list's lock is taken. Then the list is
	 * arranged by name and by a chain of stable sorts in which the last sort has the highest
	 * priority.
	 */
	public void sortZenlaNo(List<SoftItem> softItems, Map<String, DiagSoftInfo> diagSoftInfoMap) {
		if(softItems == null)
			return;
		//不在诊断软件表中的已选车型软件取消选中
		if(diagSoftInfoMap != null && diagSoftInfoMap.size() > 0) {
			for(SoftItem softItem : softItems) {
				if(softItem.isDiagSoft()) {
					if(diagSoftInfoMap.get(softItem.getSoftPackageID()) == null 
							&& softItem.isChecked() 
							&& !softItem.getSoftPackageID().equalsIgnoreCase("AutoSearch") && !"ECUAID".equalsIgnoreCase(softItem.getSoftPackageID())) {
						softItem.setChecked(false);
						if(softItem.getCarDivisionSoftDtoList() != null && !softItem.getCarDivisionSoftDtoList().isEmpty()) {
							for(CarDivisionSoft carDivisionSoft : softItem.getCarDivisionSoftDtoList()) {
								carDivisionSoft.setChecked(false);
							}
						}
					}
				}
			}
		}
		// collectZenlaNo holds this same monitor while adding items, so a merge cannot interleave
		// with the reordering.
		synchronized (softItems) {
            String languageType = LanguageUtil.getLanguage();
            // Chinese collation when the app language is zh, English collation for every other
            // language.
            Locale locale = languageType.equalsIgnoreCase("zh") ? Locale.CHINESE : Locale.ENGLISH;
    		Collator comparator = Collator.getInstance(locale);
    		List<String> softNames = new ArrayList<String>();
    		for(SoftItem item:softItems){
    		String name=item.getSoftName();
    		if(!TextUtils.isEmpty(name)){
    			softNames.add(name);
    		}}
    		Collections.sort(softNames, comparator);
    		// Places items in collator order by swapping: for sorted position i, the first item at
    		// index i or later with that name is swapped into i. Duplicate names land on
    		// consecutive positions, and items with empty names end up after all named ones.
    		// Example: names [b, "", a] sort to [a, b]; a swaps to index 0, giving [a, "", b],
    		// then b swaps to index 1, giving [a, b, ""].
    		for(int i = 0; i< softNames.size();i++){
    			String name = softNames.get(i);
    			for(int j = i;j<softItems.size();j++){
    				if(name.equals(softItems.get(j).getSoftName())){
    					 if (i != j) {
    						 Collections.swap(softItems, i, j);
    			                }// 交换前后位置
                       break; 
    				}
    			}
    		}
    		
			// Type 2 items come first, then type 1, then all other types such as 3; ties keep the
			// name order.
			Collections.sort(softItems, new Comparator<SoftItem>() {
				public int compare(SoftItem lhs, SoftItem rhs) {
					if (2 == lhs.getType() && 2 != rhs.getType()) {
						return -1;
					} else if (2 != lhs.getType() && 2 == rhs.getType()) {
						return 1;
					} else {
						if (1 == lhs.getType() && 1 != rhs.getType()) {
							return -1;
						} else if (1 != lhs.getType() && 1 == rhs.getType()) {
							return 1;
						} else {
							return  0;
						}
					}
				}
			});
			//必装类优先显示
	        Collections.sort(softItems, new Comparator<SoftItem>(){
                   // Stable, so within the must and optional groups the type and name order is
                   // kept.
                   public int compare(SoftItem lhs, SoftItem rhs) {
                	   if(lhs.isMust() && !rhs.isMust())
                		   return -1;
                	   else if(!lhs.isMust() && rhs.isMust())
                		   return 1;
                	   else
                		   return 0;
                   }
	        });
	        //默认选中类优先显示
	        Collections.sort(softItems, new Comparator<SoftItem>(){
                   // Checked entries come before unchecked ones regardless of must; within each
                   // group the previous order stays.
                   public int compare(SoftItem lhs, SoftItem rhs) {
                	   if(lhs.isChecked() && !rhs.isChecked())
                		   return -1;
                	   else if(!lhs.isChecked() && rhs.isChecked())
                		   return 1;
                	   else
                		   return 0;
                   }
	        });
	        //未选中的项中必装类排在后面
	        Collections.sort(softItems, new Comparator<SoftItem>(){
                   // Only reorders inside the unchecked group, moving must items below optional
                   // ones; any comparison involving a checked item returns 0.
                   public int compare(SoftItem lhs, SoftItem rhs) {
                	   if(!lhs.isChecked() && !rhs.isChecked()){
		                	   if((lhs.isMust() && !rhs.isMust()))
		                		   return 1;
		                	   else if((!lhs.isMust() && rhs.isMust()))
		                		   return -1;
		                	   else
		                		   return 0;	                		   
	                	   }else{
	                		   return 0;
	                	   }
                   }
	          });
			// When GDApplication.isAdas1() is true, a further stable sort by the natural order of
			// getIsBuy values takes priority over every sort above.
			if(GDApplication.isAdas1()){
				Collections.sort(softItems, new Comparator<SoftItem>() {
					@Override
					public int compare(SoftItem o1, SoftItem o2) {
						if(o1 == null || o2 == null) {
							return -1;
						} else {
							return o1.getIsBuy().compareTo(o2.getIsBuy());
						}
					}

				});
			}
			// The final and highest-priority key: items flagged as latest version come first, and
			// initSoftItems sets that flag only on items it checks because the server version is
			// newer.
			Collections.sort(softItems, new Comparator<SoftItem>() {
				@Override
				public int compare(SoftItem o1, SoftItem o2) {
					if(o1.isLatestVersion() &&  !o2.isLatestVersion()) {
						return -1;
					} else if(!o1.isLatestVersion() &&  o2.isLatestVersion()) {
						return 1;
					} else {
						return 0;
					}
				}
			});
		}
	}

}
