package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

/*GEN*/
public class BasicFaultCodeBean {
    public String context;
    public String contextISO;
    public int dtcBtnType;
    public String help;
    public String id;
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

    // TYPE? getPreStatus  ['cells.add(createPaddedAlignedCell(faultCode.getPreStatus(), detailFont, false, null,']

    /*FILL*/ public void CopyDTCValue(BasicFaultCodeBean arg0) {
        // listener.bean.CopyDTCValue(conditionBean);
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

    /*FILL*/ public boolean hasFreeze() {
        // if (fragment != null && fragment.getBottomButtonsEnabled() && fragment.supportsFreezeFrame() || faultCode.hasFreeze()) { | boolean hasFreeze = faultCode.hasFreeze() || (faultCode.getDtcBtnType() & 0x2) == 0x2;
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
