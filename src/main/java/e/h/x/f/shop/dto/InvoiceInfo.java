/*
 * Holds one invoice record bound from JSON by Jackson, covering the bill itself, the payer's bank
 * details and the registration details, with plain getters and setters. Every field is annotated,
 * so a camelCase JSON key such as billId or taxCode fills the lowercase field with the same
 * letters. InvoiceListResponse carries a list of these records.
 */
package e.h.x.f.shop.dto;

import org.codehaus.jackson.annotate.JsonProperty;

import core.net.exception.RequestException;

/** Invoice info. */

public class InvoiceInfo extends RequestException {

    /**
     * The account number is kept as text, so long digit strings and leading zeros are not lost to
     * numeric conversion.
     */
    @JsonProperty("bankAccountNum")
    private String bankaccountnum;

    @JsonProperty("bankName")
    private String bankname;

    @JsonProperty("billContent")
    private String billcontent;

    /**
     * When the key is absent, this field and billtype keep the int default of 0.
     */
    @JsonProperty("billId")
    private int billid;

    /**
     * The bill type is a plain int code: this class defines no named values for it and stores
     * whatever number arrives.
     */
    @JsonProperty("billType")
    private int billtype;

    @JsonProperty("invoiceTitle")
    private String invoicetitle;

    @JsonProperty("regAddress")
    private String regaddress;

    @JsonProperty("regTelephone")
    private String regtelephone;

    @JsonProperty("taxCode")
    private String taxcode;

    public String getBankaccountnum() {
        return bankaccountnum;
    }

    public String getBankname() {
        return bankname;
    }

    public String getBillcontent() {
        return billcontent;
    }

    public int getBillid() {
        return billid;
    }

    public int getBilltype() {
        return billtype;
    }

    public String getInvoicetitle() {
        return invoicetitle;
    }

    public String getRegaddress() {
        return regaddress;
    }

    public String getRegtelephone() {
        return regtelephone;
    }

    public String getTaxcode() {
        return taxcode;
    }

    public void setBankaccountnum(String bankaccountnum) {
        this.bankaccountnum = bankaccountnum;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public void setBillcontent(String billcontent) {
        this.billcontent = billcontent;
    }

    public void setBillid(int billid) {
        this.billid = billid;
    }

    public void setBilltype(int billtype) {
        this.billtype = billtype;
    }

    public void setInvoicetitle(String invoicetitle) {
        this.invoicetitle = invoicetitle;
    }

    public void setRegaddress(String regaddress) {
        this.regaddress = regaddress;
    }

    public void setRegtelephone(String regtelephone) {
        this.regtelephone = regtelephone;
    }

    public void setTaxcode(String taxcode) {
        this.taxcode = taxcode;
    }
}
