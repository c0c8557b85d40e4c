/*
 * Holds the seventeen ksd, hl and ld strings declared by GuardConfigInfo, under the same names,
 * plus msg, token and vin. It extends SerializableBean directly, so unlike GuardConfigInfo it has
 * no message, returnCode or success fields. Every field is a plain string with direct accessors,
 * and there is only the implicit no-argument constructor. An instance is therefore filled one
 * setter at a time, and any field left unset stays null.
 */
package app.gwm.model;

import app.api.SerializableBean;

public class GuardReportData extends SerializableBean {
    /**
     * hlPin, hlSk and ldPin sit outside the ksd group and appear last in toString, as they do in
     * GuardConfigInfo.
     */
    private String hlPin;
    private String hlSk;
    private String ksdBSk;
    private String ksdCarId;
    /**
     * ksdBSk, ksdCarId, ksdCarkey and ksdKSk are single values with no per-suffix twin.
     */
    private String ksdCarkey;
    private String ksdKSk;
    /**
     * The ksdPin fields pair with the ksdSk fields below by suffix: Ecm, Escl, TBox, Tcu and Vcu.
     * When adding one, keep both sets in step with GuardConfigInfo.
     */
    private String ksdPinEcm;
    private String ksdPinEscl;
    private String ksdPinTBox;
    private String ksdPinTcu;
    private String ksdPinVcu;
    private String ksdSkEcm;
    private String ksdSkEscl;
    private String ksdSkTBox;
    private String ksdSkTcu;
    private String ksdSkVcu;
    private String ldPin;
    /**
     * msg, token and vin are the three fields this class adds over GuardConfigInfo; the same trio
     * appears in EcuConfigRequest, FileUploadRequest and VehicleModelInfo.
     */
    private String msg;
    private String token;
    private String vin;

    public String getHlPin() {
        return hlPin;
    }

    public String getHlSk() {
        return hlSk;
    }

    public String getKsdBSk() {
        return ksdBSk;
    }

    public String getKsdCarId() {
        return ksdCarId;
    }

    public String getKsdCarkey() {
        return ksdCarkey;
    }

    public String getKsdKSk() {
        return ksdKSk;
    }

    public String getKsdPinEcm() {
        return ksdPinEcm;
    }

    public String getKsdPinEscl() {
        return ksdPinEscl;
    }

    public String getKsdPinTBox() {
        return ksdPinTBox;
    }

    public String getKsdPinTcu() {
        return ksdPinTcu;
    }

    public String getKsdPinVcu() {
        return ksdPinVcu;
    }

    public String getKsdSkEcm() {
        return ksdSkEcm;
    }

    public String getKsdSkEscl() {
        return ksdSkEscl;
    }

    public String getKsdSkTBox() {
        return ksdSkTBox;
    }

    public String getKsdSkTcu() {
        return ksdSkTcu;
    }

    public String getKsdSkVcu() {
        return ksdSkVcu;
    }

    public String getLdPin() {
        return ldPin;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public String getVin() {
        return vin;
    }

    /**
     * Setters store the given reference with no checks, so null and empty strings are kept as
     * passed.
     */
    public void setHlPin(String hlPin) {
        this.hlPin = hlPin;
    }

    public void setHlSk(String hlSk) {
        this.hlSk = hlSk;
    }

    public void setKsdBSk(String ksdBSk) {
        this.ksdBSk = ksdBSk;
    }

    public void setKsdCarId(String ksdCarId) {
        this.ksdCarId = ksdCarId;
    }

    public void setKsdCarkey(String ksdCarkey) {
        this.ksdCarkey = ksdCarkey;
    }

    public void setKsdKSk(String ksdKSk) {
        this.ksdKSk = ksdKSk;
    }

    public void setKsdPinEcm(String ksdPinEcm) {
        this.ksdPinEcm = ksdPinEcm;
    }

    public void setKsdPinEscl(String ksdPinEscl) {
        this.ksdPinEscl = ksdPinEscl;
    }

    public void setKsdPinTBox(String ksdPinTBox) {
        this.ksdPinTBox = ksdPinTBox;
    }

    public void setKsdPinTcu(String ksdPinTcu) {
        this.ksdPinTcu = ksdPinTcu;
    }

    public void setKsdPinVcu(String ksdPinVcu) {
        this.ksdPinVcu = ksdPinVcu;
    }

    public void setKsdSkEcm(String ksdSkEcm) {
        this.ksdSkEcm = ksdSkEcm;
    }

    public void setKsdSkEscl(String ksdSkEscl) {
        this.ksdSkEscl = ksdSkEscl;
    }

    public void setKsdSkTBox(String ksdSkTBox) {
        this.ksdSkTBox = ksdSkTBox;
    }

    public void setKsdSkTcu(String ksdSkTcu) {
        this.ksdSkTcu = ksdSkTcu;
    }

    public void setKsdSkVcu(String ksdSkVcu) {
        this.ksdSkVcu = ksdSkVcu;
    }

    public void setLdPin(String ldPin) {
        this.ldPin = ldPin;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    @Override
    public String toString() {
        // Labels the output ReportContentGuard. It prints token, msg and vin first, then the
        // seventeen values in the same order GuardConfigInfo's toString uses. A null field shows
        // as null inside quotes.
        return "ReportContentGuard{" +
                "token='" + token + '\'' +
                ", msg='" + msg + '\'' +
                ", vin='" + vin + '\'' +
                ", ksdKSk='" + ksdKSk + '\'' +
                ", ksdCarkey='" + ksdCarkey + '\'' +
                ", ksdBSk='" + ksdBSk + '\'' +
                ", ksdCarId='" + ksdCarId + '\'' +
                ", ksdPinEscl='" + ksdPinEscl + '\'' +
                ", ksdPinEcm='" + ksdPinEcm + '\'' +
                ", ksdPinTcu='" + ksdPinTcu + '\'' +
                ", ksdPinTBox='" + ksdPinTBox + '\'' +
                ", ksdPinVcu='" + ksdPinVcu + '\'' +
                ", ksdSkEscl='" + ksdSkEscl + '\'' +
                ", ksdSkEcm='" + ksdSkEcm + '\'' +
                ", ksdSkTcu='" + ksdSkTcu + '\'' +
                ", ksdSkTBox='" + ksdSkTBox + '\'' +
                ", ksdSkVcu='" + ksdSkVcu + '\'' +
                ", hlPin='" + hlPin + '\'' +
                ", hlSk='" + hlSk + '\'' +
                ", ldPin='" + ldPin + '\'' +
                '}';
    }
}
