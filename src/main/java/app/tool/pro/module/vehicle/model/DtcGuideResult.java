package app.tool.pro.module.vehicle.model;

import app.api.BaseResponse;

/** The answer of the fault code repair guide service (code 0 is success). */
public class DtcGuideResult extends BaseResponse {
}
