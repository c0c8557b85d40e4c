/*
 * Adds one UserOrder, read from the JSON key userOrderDTO, to the BaseResponse fields.
 */
package e.h.x.f.shop.dto;

import app.api.BaseResponse;

public class UserOrderResponse extends BaseResponse {

    private UserOrder userOrderDTO;

    public UserOrder getUserOrderDTO() {
        return userOrderDTO;
    }

    public void setUserOrderDTO(UserOrder userOrderDTO) {
        this.userOrderDTO = userOrderDTO;
    }
}
