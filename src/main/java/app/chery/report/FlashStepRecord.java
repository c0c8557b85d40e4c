/*
 * Mutable bean for one step of a flash run: a title, the request parameters, a result and a
 * response body as strings, plus an untyped extra object and a boolean flag. DiagReport stores
 * these in its step map and hands the same instance back to callers, so each setter here changes
 * the record already held in that map.
 */
package app.chery.report;

import app.api.SerializableBean;

public class FlashStepRecord extends SerializableBean {
    private String processTitle;
    private String requestParams;
    private String requestResult;
    private String responseBody;
    /**
     * Declared as Object, so readers must cast to whatever type the caller stored; it may also be
     * null.
     */
    private Object ontherInfo;
    /**
     * Starts false; only setNotNeedShowResponseBody changes it.
     */
    private boolean isNotNeedShowResponseBody;

    public boolean isNotNeedShowResponseBody() {
        return isNotNeedShowResponseBody;
    }

    public void setNotNeedShowResponseBody(boolean notNeedShowResponseBody) {
        isNotNeedShowResponseBody = notNeedShowResponseBody;
    }

    public Object getOntherInfo() {
        return ontherInfo;
    }

    public void setOntherInfo(Object ontherInfo) {
        this.ontherInfo = ontherInfo;
    }

    public String getProcessTitle() {
        return processTitle;
    }

    public String getRequestParams() {
        return requestParams;
    }

    public String getRequestResult() {
        return requestResult;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setProcessTitle(String processTitle) {
        this.processTitle = processTitle;
    }

    public void setRequestParams(String requestParams) {
        this.requestParams = requestParams;
    }

    public void setRequestResult(String requestResult) {
        this.requestResult = requestResult;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }
}
