/*
 * Holds fifteen string fields and sends them across Parcels. writeToParcel writes all fifteen as
 * strings in declaration order, and the Parcel constructor reads them back in that same order. The
 * Parcel data carries no field names, so each value is matched by position alone. The getters and
 * setters only read and replace single fields and do no checking or conversion.
 */
package com.renvenix.x431pro.module.upgrade.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.SerializableBean;

public class RemindList extends SerializableBean implements Parcelable {
    /**
     * Every field, including the date-named ones, is stored as a plain String, so no parsing
     * happens here and any text the source provides is kept exactly as given.
     */
    private String id;
    private String softName;
    private String versionNo;
    private String lanId;
    private String outline;
    private String newFunction;
    private String optimizeFunction;
    private String bugRepair;
    private String createBy;
    private String createDate;
    private String updateBy;
    private String updateDate;
    private String versionCreateDate;
    private String versionId;
    private String versionDetialId;

    /**
     * Leaves all fields null until setters fill them in.
     */
    public RemindList() {

    }

    /**
     * Reads fifteen strings in exactly the order of writeToParcel. Adding, removing or moving a
     * field means changing both methods the same way; otherwise every later value shifts into the
     * wrong field, for example the fourth string written would land in outline instead of lanId.
     */
    public RemindList(Parcel in) {
        id = in.readString();
        softName = in.readString();
        versionNo = in.readString();
        lanId = in.readString();
        outline = in.readString();
        newFunction = in.readString();
        optimizeFunction = in.readString();
        bugRepair = in.readString();
        createBy = in.readString();
        createDate = in.readString();
        updateBy = in.readString();
        updateDate = in.readString();
        versionCreateDate = in.readString();
        versionId = in.readString();
        versionDetialId = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSoftName() {
        return softName;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getLanId() {
        return lanId;
    }

    public void setLanId(String lanId) {
        this.lanId = lanId;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public String getNewFunction() {
        return newFunction;
    }

    public void setNewFunction(String newFunction) {
        this.newFunction = newFunction;
    }

    public String getOptimizeFunction() {
        return optimizeFunction;
    }

    public void setOptimizeFunction(String optimizeFunction) {
        this.optimizeFunction = optimizeFunction;
    }

    public String getBugRepair() {
        return bugRepair;
    }

    public void setBugRepair(String bugRepair) {
        this.bugRepair = bugRepair;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getVersionCreateDate() {
        return versionCreateDate;
    }

    public void setVersionCreateDate(String versionCreateDate) {
        this.versionCreateDate = versionCreateDate;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    /**
     * The name keeps the spelling "Detial", matching the field.
     */
    public String getVersionDetialId() {
        return versionDetialId;
    }

    public void setVersionDetialId(String versionDetialId) {
        this.versionDetialId = versionDetialId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(softName);
        dest.writeString(versionNo);
        dest.writeString(lanId);
        dest.writeString(outline);
        dest.writeString(newFunction);
        dest.writeString(optimizeFunction);
        dest.writeString(bugRepair);
        dest.writeString(createBy);
        dest.writeString(createDate);
        dest.writeString(updateBy);
        dest.writeString(updateDate);
        dest.writeString(versionCreateDate);
        dest.writeString(versionId);
        dest.writeString(versionDetialId);
    }

    /**
     * Android finds this static CREATOR by reflection when unparceling, so it must stay public,
     * static and named exactly CREATOR.
     */
    public static final Parcelable.Creator<RemindList> CREATOR = new Parcelable.Creator<RemindList>() {
        @Override
        public RemindList createFromParcel(Parcel in) {
            return new RemindList(in);
        }

        @Override
        public RemindList[] newArray(int size) {
            return new RemindList[size];
        }
    };
}
