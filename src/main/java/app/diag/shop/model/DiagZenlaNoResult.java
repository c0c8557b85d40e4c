package app.diag.shop.model;

import app.api.BaseResponse;

/** Shop server answer with the diagnose software number of a device. */
public class DiagZenlaNoResult extends BaseResponse {
}
