package core.app.pro.module.user.model;

import app.api.BaseResponse;

/**
 * The answer to a registration: code 0 when the account was made, else the server's error code.
 */
public class RegistResult extends BaseResponse {
}
