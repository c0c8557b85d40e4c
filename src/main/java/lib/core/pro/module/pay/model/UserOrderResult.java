package lib.core.pro.module.pay.model;

import app.api.BaseResponse;

/**
 * Answer of the order query: the user's order, whose status is 1 once it is paid.
 */
public class UserOrderResult extends BaseResponse {
    private UserOrderDTO userOrderDTO;

    public static class UserOrderDTO {
        private String orderSn;
        private int status;

        public String getOrderSn() {
            return orderSn;
        }

        public int getStatus() {
            return status;
        }
    }

    public UserOrderDTO getUserOrderDTO() {
        return userOrderDTO;
    }
}
