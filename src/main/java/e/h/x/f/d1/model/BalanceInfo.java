package e.h.x.f.d1.model;

import app.api.BaseResponse;

/**
 * The point balance of a wallet address ("data"; the server's empty array reads as 0).
 */
public class BalanceInfo extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
