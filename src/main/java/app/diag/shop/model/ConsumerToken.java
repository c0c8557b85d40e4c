package app.diag.shop.model;

import app.api.BaseResponse;

/** Shop server answer with the consumer token of a paid order. */
public class ConsumerToken extends BaseResponse {
}
