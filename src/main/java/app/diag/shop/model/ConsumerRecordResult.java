package app.diag.shop.model;

import app.api.BaseResponse;

/** Shop server answer with the diagnose software consumption records of the user. */
public class ConsumerRecordResult extends BaseResponse {
}
