/*
 * A mutable holder with no checks of its own: every String field starts as null and billType at 0,
 * each changes only through its setter, and OrderUrlUtils.submitAddValueBill copies each getter
 * into the request parameter of the same name, so adding or renaming a field means changing that
 * method too.
 */
package app.core.pro.logic.shop.dto;

/**
 * An add-value (VAT) invoice as the bill screen submits it.
 */
public class BillRequest {
    private String invoiceTitle;
    /**
     * Sent as its decimal text by String.valueOf, e.g. 1 goes out as "1"; nothing here limits its
     * range.
     */
    private int billType;
    private String billContent;
    private String taxCode;
    private String regAddress;
    private String regTelephone;
    private String bankName;
    private String bankAccountNum;

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public String getBillContent() {
        return billContent;
    }

    public void setBillContent(String billContent) {
        this.billContent = billContent;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public String getRegAddress() {
        return regAddress;
    }

    public void setRegAddress(String regAddress) {
        this.regAddress = regAddress;
    }

    public String getRegTelephone() {
        return regTelephone;
    }

    public void setRegTelephone(String regTelephone) {
        this.regTelephone = regTelephone;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAccountNum() {
        return bankAccountNum;
    }

    public void setBankAccountNum(String bankAccountNum) {
        this.bankAccountNum = bankAccountNum;
    }
}
