package app.diag.shop.model;

import app.api.BaseResponse;

/** Shop server answer with the PayPal order created for a software price. */
public class PaypalPayResult extends BaseResponse {
}
