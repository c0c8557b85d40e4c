package app.core.pro.logic.shop.dto;

import java.io.Serializable;

/**
 * A normal invoice on record for an order: personal (bill type 0) or company (1) with its title
 * and tax number.
 */
public class NormalBillInfo implements Serializable {
    private int billid;
    private int billtype;
    private String billcontent;
    private String invoicetitle;
    private String taxCode;

    public int getBillid() {
        return billid;
    }

    public int getBilltype() {
        return billtype;
    }

    public String getBillcontent() {
        return billcontent;
    }

    public String getInvoicetitle() {
        return invoicetitle;
    }

    public String getTaxCode() {
        return taxCode;
    }
}
