/*
 * Holds seventeen strings on top of the message, return code and success flag inherited from
 * BaseResponse. One object therefore carries both the outcome and the values, rather than nesting
 * the values in a data field. The ksdPin and ksdSk fields form five matching pairs over the
 * suffixes Ecm, Escl, TBox, Tcu and Vcu. GuardReportData declares the same seventeen fields with
 * identical names, plus msg, token and vin, so values can be moved across one getter and setter at
 * a time.
 */
package app.gwm.model;

public class GuardConfigInfo extends BaseResponse{
    /**
     * hlPin, hlSk and the last field, ldPin, stand apart from the ksd group; toString prints these
     * three last.
     */
    private String hlPin;
    private String hlSk;
    /**
     * ksdBSk, ksdCarId, ksdCarkey and ksdKSk have no per-suffix counterpart, unlike the pin and sk
     * fields below.
     */
    private String ksdBSk;
    private String ksdCarId;
    private String ksdCarkey;
    private String ksdKSk;
    private String ksdPinEcm;
    /**
     * Each ksdPin field has a ksdSk twin below with the same suffix. Adding a suffix means adding
     * both fields, their accessors and their toString entries.
     */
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
     * Every accessor reads or writes its field directly with no checks, so null or empty strings
     * pass through unchanged.
     */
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

    @Override
    public String toString() {
        // Labels the output GwmConfigInfoGuard. It prints ksdKSk, ksdCarkey, ksdBSk and ksdCarId
        // first, then the pins and the sks, each in Escl, Ecm, Tcu, TBox, Vcu order, then the hl
        // and ld fields. The inherited message, returnCode and success are not included.
        return "GwmConfigInfoGuard{" +
                "ksdKSk='" + ksdKSk + '\'' +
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
