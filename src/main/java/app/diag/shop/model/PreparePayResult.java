package app.diag.shop.model;

import app.api.BaseResponse;

/** Shop server answer with the order prepared for paying a software price. */
public class PreparePayResult extends BaseResponse {
}
