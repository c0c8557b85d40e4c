/*
 * Holds one vehicle software package as public fields with getters and setters, and derives names
 * and a version list from them. getLocalizedName chooses between the Chinese, plain and English
 * car names by UI language; getDisplayName, getCarNameZh(Context) and the two name getters that
 * forward to it build on that choice, while updateNameCn and updateNameEn copy a name into nameCn
 * without looking at the language. prepare fills versionList once from the entries of the software
 * folder on disk. Because every field is public, any code can change state without the setters,
 * and CarIcon inherits all of it.
 */
package app.util2.soft;

import android.content.Context;
import com.renvenix.x431pro.module.upgrade.model.RemindList;
import app.module.upgrade.model.CarDivisionSoft;
import app.module.upgrade.model.IncrementInfo;
import app.core.base.util.lang.LanguageUtil;
import android.text.TextUtils;
import app.util2.StringUtils;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

/** A vehicle software package (diagnosis, upgrade, reset) as the lists and the upgrade show it. */
public class SoftItem {
    /**
     * Set by setDisplayName; when non-empty it wins over every car name in getDisplayName.
     */
    public String altName;
    public String areaId;
    public String brand;
    public List<CarDivisionSoft> carDivisionSoftDtoList;
    /**
     * Outside a Chinese UI getLocalizedName returns this, and inside one too when carNameZh is
     * empty; the update methods use it as their fallback.
     */
    public String carName;
    /**
     * Read by getLocalizedName only when carName is empty, yet preferred over carName by
     * updateNameEn.
     */
    public String carNameEn;
    /**
     * Chosen by getLocalizedName only when the UI language is "zh", but getCarNameZh(Context) and
     * updateNameCn take it whenever it is non-empty, whatever the language.
     */
    public String carNameZh;
    public String carType;
    public String category;
    public String cdnAllURL;
    public String defaultCarName;
    /**
     * Folder that prepare scans for versions when softDir is empty.
     */
    public String dirPath;
    public ArrayList<Object> dsSysFuncVnDetailDTOS;
    public List<RemindList> expiredSoftDtoList;
    public String extraText;
    public String fileName;
    public List<String> filePath;
    public long fileSize;
    public String freeUseEndTime;
    public Integer hideState;
    public String iconPath;
    public String increVerisonDetailId;
    public List<IncrementInfo> incrementList;
    /**
     * Text flag written by setIsBuy; it is separate from the boolean purchased and nothing here
     * converts one into the other.
     */
    public String isBuy;
    public String isCDNWorkDefault;
    public String isFee;
    public String lanId;
    public String maxOldVersion;
    public String md5;
    public Integer menuFlag;
    public String mergeId;
    public String name;
    public String orderSn;
    /** The price of the order (orderSn) that the software waits for. */
    public String price;
    public int progress;
    public String refType;
    /**
     * Separate from serialNum; setSerialNum changes only that one.
     */
    public String serialNo;
    public String serialNum;
    public String serialType;
    public String serverCurrentTime;
    /**
     * Folder prepare scans first; dirPath is used only when this is null or empty.
     */
    public String softDir;
    public String softId;
    public String softName;
    /**
     * Separate from softPackageId below, each with its own getter and setter; getDisplayName falls
     * back only to softPackageId.
     */
    public String softPackageID;
    public String softPackageId;
    public List<String> softPath;
    public String softType;
    public int state;
    public String sysFuncId;
    public Integer topFlag;
    public int type;
    public String url;
    public String versionDetailId;
    /**
     * Comma-separated version names; prepare fills it only while it is null or empty, so a value
     * set here is never replaced by the folder scan.
     */
    public String versionList;
    public String versionNo;
    public String versionText;
    public boolean adasSupported;
    public boolean available;
    public boolean checked;
    public boolean diagSoft;
    public boolean downloaded;
    public boolean haveDivisions;
    public boolean installed;
    public boolean latestVersion;
    public boolean learned;
    public boolean must;
    public boolean persistent;
    public boolean priceFlag;
    public boolean purchased;
    public boolean selected;
    public boolean valid;
    public String action;
    public String areaName;
    public String description;
    public boolean expansion;
    public boolean expired;
    public boolean hasCorrectIncreSoft;
    public String iconName;
    public boolean isExpiring;
    public String remarks;
    public boolean universalTool;
    public String versionInfo;
    public String vin;
    public boolean visible;
    /**
     * Written only by updateNameCn and updateNameEn, which overwrite each other, so it holds
     * whichever name the last of them chose.
     */
    public String nameCn;
    public String cdnAllURLTMP;
    public String softExplain;
    public String softUpdateTime;
    /**
     * Set by setIncreSoftFileSize and kept apart from fileSize.
     */
    public long increSoftFileSize;










    public String getAltName() {
        return altName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getBrand() {
        return brand;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it edits this item; the
     * other list getters behave the same way.
     */
    public List<CarDivisionSoft> getCarDivisionSoftDtoList() {
        return carDivisionSoftDtoList;
    }

    public String getCarName() {
        return carName;
    }

    public String getCarNameEn() {
        return carNameEn;
    }

    public String getCarNameZh() {
        return carNameZh;
    }

    /** The Chinese name, or the localized name when the item has none. */
    public String getCarNameZh(Context context) {
        // With carNameZh empty this falls to getLocalizedName, whose zh branch needs a non-empty
        // carNameZh, so the result is carName, or carNameEn when carName is empty, in any UI
        // language.
        return TextUtils.isEmpty(carNameZh) ? getLocalizedName(context) : carNameZh;
    }

    public String getCarType() {
        return carType;
    }

    public String getCategory() {
        return category;
    }

    public String getCdnAllURL() {
        return cdnAllURL;
    }

    public String getDefaultCarName() {
        return defaultCarName;
    }

    public String getDirPath() {
        return dirPath;
    }

    /** The name shown for the item: its alternative name where one is set, else its localized name. */
    public String getDisplayName(Context context) {
        // altName comes first, then the localized name; for example altName null, an English UI,
        // carName empty and carNameEn "Demo" gives "Demo".
        String name = TextUtils.isEmpty(altName) ? getLocalizedName(context) : altName;
        // Reached when the localized name is null or empty too, as with all three car names unset;
        // softPackageID is not consulted, and the result is null when softPackageId is also unset.
        return TextUtils.isEmpty(name) ? softPackageId : name;
    }

    public ArrayList<Object> getDsSysFuncVnDetailDTOS() {
        return dsSysFuncVnDetailDTOS;
    }

    public List<RemindList> getExpiredSoftDtoList() {
        return expiredSoftDtoList;
    }

    public String getExtraText() {
        return extraText;
    }

    public String getFileName() {
        return fileName;
    }

    public List<String> getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFreeUseEndTime() {
        return freeUseEndTime;
    }

    public Integer getHideState() {
        return hideState;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getIncreVerisonDetailId() {
        return increVerisonDetailId;
    }

    public List<IncrementInfo> getIncrementList() {
        return incrementList;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public String getIsCDNWorkDefault() {
        return isCDNWorkDefault;
    }

    public String getIsFee() {
        return isFee;
    }

    public String getLanId() {
        return lanId;
    }

    public String getLocalizedCarName(Context context) {
        return getLocalizedName(context);
    }

    public String getLocalName(Context context) {
        return getLocalizedName(context);
    }

    /** The Chinese name in a Chinese UI when there is one, else the car name (or the English name). */
    public String getLocalizedName(Context context) {
        // Compares the whole language string, so only "zh" in any letter case selects carNameZh; a
        // value such as "zh-CN" goes to the line below.
        if ("zh".equalsIgnoreCase(LanguageUtil.getLanguage()) && !TextUtils.isEmpty(carNameZh)) {
            return carNameZh;
        }
        // May return null or empty when carName is empty and carNameEn is unset; getDisplayName
        // treats that as no name.
        return TextUtils.isEmpty(carName) ? carNameEn : carName;
    }

    public String getMaxOldVersion() {
        return maxOldVersion;
    }

    public String getMd5() {
        return md5;
    }

    public Integer getMenuFlag() {
        return menuFlag;
    }

    public String getMergeId() {
        return mergeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Only sets name; none of the name-deriving methods here reads it.
        this.name = name;
    }

    /** Sets the name shown for the item (see getDisplayName). */
    public void setDisplayName(String displayName) {
        // An empty or null value makes getDisplayName fall back to the localized name again.
        this.altName = displayName;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getPrice() {
        return price;
    }

    public int getProgress() {
        return progress;
    }

    public String getRefType() {
        return refType;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public String getSerialType() {
        return serialType;
    }

    public String getServerCurrentTime() {
        return serverCurrentTime;
    }

    public String getSoftDir() {
        return softDir;
    }

    public String getSoftId() {
        return softId;
    }

    public String getSoftName() {
        return softName;
    }

    /**
     * Reads softPackageID; getSoftPackageId below reads the other field, so the two can differ.
     */
    public String getSoftPackageID() {
        return softPackageID;
    }

    public String getSoftPackageId() {
        return softPackageId;
    }

    public List<String> getSoftPath() {
        return softPath;
    }

    public String getSoftType() {
        return softType;
    }

    public void setSoftType(String softType) {
        this.softType = softType;
    }

    public int getState() {
        return state;
    }

    public String getSysFuncId() {
        return sysFuncId;
    }

    public Integer getTopFlag() {
        return topFlag;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionDetailId() {
        return versionDetailId;
    }

    public String getVersionList() {
        return versionList;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public String getVersionText() {
        return versionText;
    }

    public boolean isAdasSupported() {
        return adasSupported;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isDiagSoft() {
        return diagSoft;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isHaveDivisions() {
        return haveDivisions;
    }

    public boolean isInstalled() {
        return installed;
    }

    public boolean isLatestVersion() {
        return latestVersion;
    }

    public boolean isLearned() {
        return learned;
    }

    public boolean isMust() {
        return must;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public boolean isPriceFlag() {
        return priceFlag;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Readies the item for a diagnosis start: without a version list, the versions installed in its
     * folder (one sub-folder each) are listed, newest first, separated by commas.
     */
    public void prepare() {
        // A non-empty list is kept as it is, which also makes repeated calls cheap; clear
        // versionList first to rebuild it from disk.
        if (!TextUtils.isEmpty(versionList)) {
            return;
        }
        // When both folders are empty or null, dir is null, nothing is scanned and versionList
        // stays unset.
        String dir = TextUtils.isEmpty(softDir) ? dirPath : softDir;
        // File.list yields every entry name, and null when the path is not a readable folder; both
        // null and an empty folder leave versionList unchanged.
        String[] versions = dir == null ? null : new File(dir).list();
        if (versions == null || versions.length == 0) {
            return;
        }
        // Collections.reverseOrder flips StringUtils.compareVersion, so the entry it ranks highest
        // comes first: with entries V10.48 and V10.50, and V10.50 ranked above V10.48, versionList
        // becomes "V10.50,V10.48".
        Arrays.sort(versions, Collections.reverseOrder(StringUtils::compareVersion));
        versionList = TextUtils.join(",", versions);
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setCarNameEn(String carNameEn) {
        this.carNameEn = carNameEn;
    }

    /**
     * Does not refresh nameCn; call updateNameCn afterwards when nameCn must follow the new name.
     */
    public void setCarNameZh(String carNameZh) {
        this.carNameZh = carNameZh;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCdnAllURL(String cdnAllURL) {
        this.cdnAllURL = cdnAllURL;
    }

    /**
     * checked and selected are separate flags; this does not touch selected.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloaded(Boolean downloaded) {
        // Unboxes the argument, so a null Boolean throws NullPointerException; callers must pass a
        // non-null value.
        this.downloaded = downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setDsSysFuncVnDetailDTOS(ArrayList<Object> dsSysFuncVnDetailDTOS) {
        this.dsSysFuncVnDetailDTOS = dsSysFuncVnDetailDTOS;
    }

    public void setExpansion(boolean expansion) {
        this.expansion = expansion;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setExpiredSoftDtoList(List<RemindList> expiredSoftDtoList) {
        this.expiredSoftDtoList = expiredSoftDtoList;
    }

    public void setHasCorrectIncreSoft(boolean hasCorrectIncreSoft) {
        this.hasCorrectIncreSoft = hasCorrectIncreSoft;
    }

    public void setHaveDivisions(boolean haveDivisions) {
        this.haveDivisions = haveDivisions;
    }

    public void setHideState(Integer hideState) {
        this.hideState = hideState;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    /**
     * Sets only the text flag; purchased keeps its value.
     */
    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public void setIsExpiring(boolean isExpiring) {
        this.isExpiring = isExpiring;
    }

    public void setLatestVersion(boolean latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setMaxOldVersion(String maxOldVersion) {
        this.maxOldVersion = maxOldVersion;
    }

    public void setMust(boolean must) {
        this.must = must;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    /**
     * Leaves softPackageId untouched; set both when code reads either form.
     */
    public void setSoftPackageID(String softPackageID) {
        this.softPackageID = softPackageID;
    }

    public void setSoftPackageId(String softPackageId) {
        this.softPackageId = softPackageId;
    }

    public void setSysFuncId(String sysFuncId) {
        this.sysFuncId = sysFuncId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUniversalTool(boolean universalTool) {
        this.universalTool = universalTool;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** nameCn: the Chinese name, or the car name when there is none. */
    public void updateNameCn(Context context) {
        // Ignores the UI language: a non-empty carNameZh wins, else carName, which may itself be
        // null.
        nameCn = TextUtils.isEmpty(carNameZh) ? carName : carNameZh;
    }

    /** nameCn takes the English name (or the car name) for items shown under their English name. */
    public void updateNameEn(Context context) {
        // Overwrites what updateNameCn stored: a non-empty carNameEn wins, else carName.
        nameCn = TextUtils.isEmpty(carNameEn) ? carName : carNameEn;
    }

    public void setCdnAllURLTMP(String cdnAllURLTMP) {
        this.cdnAllURLTMP = cdnAllURLTMP;
    }

    /**
     * Changes only softId; softPackageId and softPackageID stay as they were.
     */
    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public void setIsFee(String isFee) {
        this.isFee = isFee;
    }

    /**
     * Does not touch versionList, which prepare builds on its own.
     */
    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public void setVersionDetailId(String versionDetailId) {
        this.versionDetailId = versionDetailId;
    }

    public void setSoftExplain(String softExplain) {
        this.softExplain = softExplain;
    }

    public void setSoftUpdateTime(String softUpdateTime) {
        this.softUpdateTime = softUpdateTime;
    }

    public void setFreeUseEndTime(String freeUseEndTime) {
        this.freeUseEndTime = freeUseEndTime;
    }

    public void setServerCurrentTime(String serverCurrentTime) {
        this.serverCurrentTime = serverCurrentTime;
    }

    public void setLanId(String lanId) {
        this.lanId = lanId;
    }

    public void setIsCDNWorkDefault(String isCDNWorkDefault) {
        this.isCDNWorkDefault = isCDNWorkDefault;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setIncreVerisonDetailId(String increVerisonDetailId) {
        this.increVerisonDetailId = increVerisonDetailId;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setIncreSoftFileSize(long increSoftFileSize) {
        this.increSoftFileSize = increSoftFileSize;
    }

    public void setCarDivisionSoftDtoList(List<CarDivisionSoft> carDivisionSoftDtoList) {
        // Stores the caller's list reference, so later edits to that list show through
        // getCarDivisionSoftDtoList.
        this.carDivisionSoftDtoList = carDivisionSoftDtoList;
    }
}
