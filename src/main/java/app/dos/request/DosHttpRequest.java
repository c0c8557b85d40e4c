/*
 * Holds the values of one request; the collection setters replace null with an empty collection,
 * so toJson and callers can iterate without null checks. toJson writes each scalar only when it is
 * set, leaves out empty collections and turns form item values into text. toString reuses toJson,
 * so a request prints in the same JSON form that is sent on.
 */
package app.dos.request;

import app.model.FormItem;
import app.model.NameValuePair2;
import app.util.Base64Encoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A DiagnosticOnline request as the diagnosis side describes it (service, biz code, URL parameters,
 * headers, form items, expected return type). DosHttpBusiness parses it from text and turns it into an
 * HttpRequest; toJson writes it in the JSON form that DosHttpBusiness.parseHttpRequestJson reads back.
 */
public class DosHttpRequest {
    private String method;
    private String serviceCode;
    private String bizCode;
    private String serviceVersion;
    private String urlRelativePath;
    private String diagnosticSoftCodes;
    private String diagnosticSoftVersions;
    private String vin;
    private String timestamp;
    /**
     * Free-form settings of the request; getDiagnosticOnlineUrlFeature reads one of them.
     */
    private Map<String, String> configs = new HashMap<String, String>();
    /**
     * A list of pairs rather than a map, so URL parameters keep their order and a name may repeat.
     */
    private List<NameValuePair2<String, String>> urlParameters = new ArrayList<NameValuePair2<String, String>>();
    /**
     * Each header name maps to all of its values; toJson writes them as an array.
     */
    private Map<String, List<String>> headers = new HashMap<String, List<String>>();
    private String requestType;
    /**
     * A single form item kept apart from formItems and written under its own "requestBody" key.
     */
    private FormItem requestBody;
    private List<FormItem> formItems = new ArrayList<FormItem>();
    private String expectReturnType;
    private String returnFilePath;

    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public String getServiceCode() { return serviceCode; }
    public void setServiceCode(String serviceCode) { this.serviceCode = serviceCode; }
    public String getBizCode() { return bizCode; }
    public void setBizCode(String bizCode) { this.bizCode = bizCode; }
    public String getServiceVersion() { return serviceVersion; }
    public void setServiceVersion(String serviceVersion) { this.serviceVersion = serviceVersion; }
    public String getUrlRelativePath() { return urlRelativePath; }
    public void setUrlRelativePath(String urlRelativePath) { this.urlRelativePath = urlRelativePath; }
    public String getDiagnosticSoftCodes() { return diagnosticSoftCodes; }
    public void setDiagnosticSoftCodes(String diagnosticSoftCodes) { this.diagnosticSoftCodes = diagnosticSoftCodes; }
    public String getDiagnosticSoftVersions() { return diagnosticSoftVersions; }
    public void setDiagnosticSoftVersions(String diagnosticSoftVersions) { this.diagnosticSoftVersions = diagnosticSoftVersions; }
    public String getVin() { return vin; }
    public void setVin(String vin) { this.vin = vin; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getRequestType() { return requestType; }
    public void setRequestType(String requestType) { this.requestType = requestType; }
    public FormItem getRequestBody() { return requestBody; }
    public void setRequestBody(FormItem requestBody) { this.requestBody = requestBody; }
    public String getExpectReturnType() { return expectReturnType; }
    public void setExpectReturnType(String expectReturnType) { this.expectReturnType = expectReturnType; }
    public String getReturnFilePath() { return returnFilePath; }
    public void setReturnFilePath(String returnFilePath) { this.returnFilePath = returnFilePath; }

    /** Never null: a null map set here is kept as an empty one. */
    public Map<String, String> getConfigs() { return configs; }
    /**
     * The collection setters store the given object itself, not a copy, so changes the caller
     * makes afterwards show in this request and in toJson.
     */
    public void setConfigs(Map<String, String> configs) { this.configs = configs == null ? new HashMap<String, String>() : configs; }
    public List<NameValuePair2<String, String>> getUrlParameters() { return urlParameters; }
    public void setUrlParameters(List<NameValuePair2<String, String>> urlParameters) {
        this.urlParameters = urlParameters == null ? new ArrayList<NameValuePair2<String, String>>() : urlParameters;
    }
    public Map<String, List<String>> getHeaders() { return headers; }
    public void setHeaders(Map<String, List<String>> headers) { this.headers = headers == null ? new HashMap<String, List<String>>() : headers; }
    public List<FormItem> getFormItems() { return formItems; }
    public void setFormItems(List<FormItem> formItems) { this.formItems = formItems == null ? new ArrayList<FormItem>() : formItems; }

    /** The URL feature (first path segment) from the "diagnosticOnlineUrlFeature" config; null means "DiagnosticOnline". */
    public String getDiagnosticOnlineUrlFeature() {
        // Gives null when the config is not set, and the caller then uses the default feature.
        return configs.get("diagnosticOnlineUrlFeature");
    }

    /**
     * putOpt leaves out keys whose value is null, so a field that was never set is absent from the
     * JSON rather than written as null.
     */
    public String toJson() {
        try {
            JSONObject jso = new JSONObject();
            jso.putOpt("method", method);
            jso.putOpt("serviceCode", serviceCode);
            jso.putOpt("bizCode", bizCode);
            jso.putOpt("serviceVersion", serviceVersion);
            // the key is spelt as the parsers read it
            jso.putOpt("urlRelatviePath", urlRelativePath);
            jso.putOpt("diagnosticSoftCodes", diagnosticSoftCodes);
            jso.putOpt("diagnosticSoftVersions", diagnosticSoftVersions);
            jso.putOpt("vin", vin);
            jso.putOpt("timestamp", timestamp);
            // An empty map writes no "configs" key. Entries with a null key are skipped because a
            // JSON name cannot be null, while a null value is written as JSON null so its key is
            // kept.
            if (!configs.isEmpty()) {
                JSONObject jsoConfigs = new JSONObject();
                for (Map.Entry<String, String> entry : configs.entrySet()) {
                    if (entry.getKey() != null) {
                        jsoConfigs.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
                    }
                }
                jso.put("configs", jsoConfigs);
            }
            // Each parameter becomes a {"key","value"} object in list order; a null key or value
            // just leaves that field out of its object.
            if (!urlParameters.isEmpty()) {
                JSONArray jsa = new JSONArray();
                for (NameValuePair2<String, String> parameter : urlParameters) {
                    jsa.put(new JSONObject().putOpt("key", parameter.getKey()).putOpt("value", parameter.getValue()));
                }
                jso.put("urlParameters", jsa);
            }
            // Entries with a null name or null value list are skipped, so a map that holds only
            // such entries still writes "headers":{}.
            if (!headers.isEmpty()) {
                JSONObject jsoHeaders = new JSONObject();
                for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        jsoHeaders.put(entry.getKey(), new JSONArray(entry.getValue()));
                    }
                }
                jso.put("headers", jsoHeaders);
            }
            jso.putOpt("requestType", requestType);
            if (requestBody != null) {
                jso.put("requestBody", toJson(requestBody));
            }
            // Null items are skipped, so a list that holds only nulls still writes "formItems":[].
            if (!formItems.isEmpty()) {
                JSONArray jsa = new JSONArray();
                for (FormItem formItem : formItems) {
                    if (formItem != null) {
                        jsa.put(toJson(formItem));
                    }
                }
                jso.put("formItems", jsa);
            }
            jso.putOpt("expectReturnType", expectReturnType);
            jso.putOpt("returnFilePath", returnFilePath);
            return jso.toString();
        } catch (JSONException e) {
            // The checked JSONException becomes unchecked so that callers, toString among them,
            // need no handling.
            throw new IllegalStateException("toJson", e);
        }
    }

    /**
     * Form item values become text. A File gives only its path, for example new
     * File("/sdcard/a.bin") gives "/sdcard/a.bin", so its content is not included. A byte array
     * gives its Base64 text, any other value its String.valueOf, and null leaves "value" out.
     */
    private static JSONObject toJson(FormItem formItem) throws JSONException {
        Object value = formItem.getValue();
        String text;
        if (value instanceof File) {
            text = ((File) value).getPath();
        } else if (value instanceof byte[]) {
            text = Base64Encoder.encode((byte[]) value);
        } else {
            text = value == null ? null : String.valueOf(value);
        }
        return new JSONObject().putOpt("type", formItem.getType()).putOpt("name", formItem.getName()).putOpt("value", text);
    }

    @Override
    public String toString() {
        // Prints the whole request, including URL parameters, headers and form values.
        return "DosHttpRequest " + toJson();
    }
}
