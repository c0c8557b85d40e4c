package com.renvenix.x431pro.module.mine.model;

import app.api.BaseResponse;

/** The answer of the QR code share service for a device (code 0 is success). */
public class QRCodeShareInfoResult extends BaseResponse {
}
