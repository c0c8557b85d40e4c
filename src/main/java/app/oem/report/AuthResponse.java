package app.oem.report;

import app.chery.report.BaseResponse;

/** The VDS server's answer to the diagnosis authentication. */
public class AuthResponse extends BaseResponse {
}
