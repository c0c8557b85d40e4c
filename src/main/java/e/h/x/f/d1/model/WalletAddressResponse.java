/*
 * Reply type for the wallet create and lookup calls, carrying a message and the wallet record
 * under data.
 */
package e.h.x.f.d1.model;

import app.api.BaseResponse;

public class WalletAddressResponse extends BaseResponse {

    private String msg;
    private WalletAddressInfo data;

    /**
     * msg lives in this class's own field, so reads and writes through these accessors use it
     * rather than any field the base class keeps.
     */
    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public WalletAddressInfo getData() {
        return data;
    }

    public void setData(WalletAddressInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WalletAddressResponse{" +
                "msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
