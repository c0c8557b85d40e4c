/*
 * Mirrors the activation answer's nesting, so the list is reached as
 * getResult().getData().getActivation(), and any level is null until set; the items reuse
 * SoftwareItem.
 */
package base.common.pro.module.mine.response;

import java.util.List;

import base.common.pro.module.mine.model.SoftwareItem;

/** Answer of the activation service: the businesses activated on a connector (dates in seconds). */
public class ActivationInfo {
    private Result result;

    public Result getResult() { return result; }
    public void setResult(Result result) { this.result = result; }

    /**
     * Holds only the data level between result and the activation list.
     */
    public static class Result {
        private Data data;

        public Data getData() { return data; }
        public void setData(Data data) { this.data = data; }
    }

    public static class Data {
        private List<SoftwareItem> activation;

        public List<SoftwareItem> getActivation() { return activation; }
        public void setActivation(List<SoftwareItem> activation) { this.activation = activation; }
    }
}
