/*
 * Holds one fault code in public fields, read through plain getters and a few setters.
 * CopyDTCValue overwrites each field declared here with the value from another bean, one field at
 * a time. Nothing is computed or checked in this class, so a field that was never set stays null,
 * 0 or false, and callers must test for that.
 */
package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

/**
 * One diagnostic trouble code as the diagnosis reports it: code (title), description (context),
 * status and help, with the ISO variants some systems give.
 */
public class BasicFaultCodeBean extends BasicBean {
    public String context;
    public String contextISO;
    public int dtcBtnType;
    public String help;
    public String id;
    /**
     * onlineArgs is a raw ArrayList, so this class fixes no element type and readers must cast
     * what they take out of it.
     */
    public ArrayList onlineArgs;
    public String preStatus;
    public String status;
    public String sysIDForEP;
    public String title;
    public String titleISO;
    public String translateContent;
    public boolean canChangeISO;
    public boolean choiced;
    public boolean helpIsHtml;
    public boolean showISO;
    public boolean freeze;

    /** Takes over every value of the other fault code, e.g. after it was edited in a dialog. */
    public void CopyDTCValue(BasicFaultCodeBean other) {
        // Strings are immutable, so sharing them is harmless, but the assignments copy references
        // rather than contents; the fields inherited from BasicBean are not assigned here.
        context = other.context;
        contextISO = other.contextISO;
        dtcBtnType = other.dtcBtnType;
        help = other.help;
        id = other.id;
        // Only the reference is copied, so both beans now hold the same onlineArgs list, and
        // adding to or removing from it through one bean shows in the other.
        onlineArgs = other.onlineArgs;
        preStatus = other.preStatus;
        status = other.status;
        sysIDForEP = other.sysIDForEP;
        title = other.title;
        titleISO = other.titleISO;
        translateContent = other.translateContent;
        canChangeISO = other.canChangeISO;
        choiced = other.choiced;
        helpIsHtml = other.helpIsHtml;
        showISO = other.showISO;
        // This covers every field declared in this class; a field added later must also be copied
        // here, or copies will silently keep their old value for it.
        freeze = other.freeze;
    }

    public String getContext() {
        return context;
    }

    public String getContextISO() {
        return contextISO;
    }

    public int getDtcBtnType() {
        return dtcBtnType;
    }

    public String getHelp() {
        return help;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller act on this bean's
     * data.
     */
    public ArrayList getOnlineArgs() {
        return onlineArgs;
    }

    public String getPreStatus() {
        return preStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getSysIDForEP() {
        return sysIDForEP;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleISO() {
        return titleISO;
    }

    public String getTranslateContent() {
        return translateContent;
    }

    /** Whether the diagnosis delivered freeze frame data with this code. */
    public boolean hasFreeze() {
        return freeze;
    }

    public boolean isCanChangeISO() {
        return canChangeISO;
    }

    public boolean isChoiced() {
        return choiced;
    }

    public boolean isHelpIsHtml() {
        return helpIsHtml;
    }

    public boolean isShowISO() {
        return showISO;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShowISO(boolean showISO) {
        this.showISO = showISO;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }
}
