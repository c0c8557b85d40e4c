/*
 * Wraps a list of InvoiceInfo records in the BaseResponse envelope under the key list.
 */
package e.h.x.f.shop.dto;

import java.util.List;

import app.api.BaseResponse;

public class InvoiceListResponse extends BaseResponse {
    private List<InvoiceInfo> list;

    public List<InvoiceInfo> getList() {
        return list;
    }

    public void setList(List<InvoiceInfo> list) {
        this.list = list;
    }
}
