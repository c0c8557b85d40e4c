package app.tool.pro.module.vehicle.model;

import app.api.BaseResponse;

/** The answer of the service that tells which functions a serial number may use (code 0 is success). */
public class SnFunctionControlResult extends BaseResponse {
}
