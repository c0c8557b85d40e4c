/*
 * Collects nine string values for one ECU through setters; each setter stores its argument as
 * given, null included, and nothing is checked or derived.
 */
package app.oem.report;

import java.io.Serializable;

/** One ECU of a VDS ECU information upload: its identification and part, software and hardware numbers. */
public class EcuInfo implements Serializable {
    /**
     * None of the nine fields is transient, so default Java serialization, enabled here by
     * Serializable, writes every one of them, null fields included.
     */
    private String ecu;
    private String asm;
    private String calPn;
    private String calVer;
    private String hardWare1;
    private String partNumber;
    private String softWare1;
    private String supplierCode;
    private String swPn;

    public void setEcu(String ecu) {
        this.ecu = ecu;
    }

    public void setAsm(String asm) {
        this.asm = asm;
    }

    public void setCalPn(String calPn) {
        this.calPn = calPn;
    }

    public void setCalVer(String calVer) {
        this.calVer = calVer;
    }

    public void setHardWare1(String hardWare1) {
        this.hardWare1 = hardWare1;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public void setSoftWare1(String softWare1) {
        this.softWare1 = softWare1;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setSwPn(String swPn) {
        this.swPn = swPn;
    }
}
