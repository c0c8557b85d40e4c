/*
 * Wraps a list of UserOrder entries in the BaseResponse envelope under the key orderList.
 */
package e.h.x.f.shop.dto;

import java.util.List;

import app.api.BaseResponse;

public class OrderListResponse extends BaseResponse {

    private List<UserOrder> orderList;

    public List<UserOrder> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<UserOrder> orderList) {
        this.orderList = orderList;
    }

    /**
     * The output covers only the order list; inherited BaseResponse fields are not included.
     */
    @Override
    public String toString() {
        return "UserOrderListInfoResponse{" +
                "orderList=" + orderList +
                '}';
    }
}
