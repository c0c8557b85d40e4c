/*
 * Wraps a list of Address entries in the BaseResponse envelope; the list stays null if it is never
 * set.
 */
package e.h.x.f.shop.dto;

import java.util.List;

import app.api.BaseResponse;

public class AddressListResponse extends BaseResponse {
    private List<Address> list;

    public List<Address> getList() {
        return list;
    }

    public void setList(List<Address> list) {
        this.list = list;
    }
}
