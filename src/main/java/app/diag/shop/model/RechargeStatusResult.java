package app.diag.shop.model;

import app.api.BaseResponse;

/** Shop server answer with the recharge (payment) state of an order. */
public class RechargeStatusResult extends BaseResponse {
}
