/*
 * Response body for the bound-gun list, adding to BaseResponse a data list with one
 * TpmsgunBoundSerialNoBean per bound pressure-gun serial.
 */
package app.tpms.bean;

import app.api.BaseResponse;

import java.util.List;

/**
 * 获取已绑定气压枪列表的返回值
 */
public class TpmsgunBindingBean extends BaseResponse {

    private static final long serialVersionUID = 1609997177693538583L;

    /**
     * Null until set, since no default list is created.
     */
    private List<TpmsgunBoundSerialNoBean> data;

    public List<TpmsgunBoundSerialNoBean> getData() {
        return data;
    }

    public void setData(List<TpmsgunBoundSerialNoBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TpmsgunBindingBean{" +
                "data=" + data +
                '}';
    }
}
