/*
 * Base for network clients. Each instance creates one OkHttp client with body logging and fixed
 * timeouts, and takes the shared HttpExecutor. Depending on the constructor mode it also holds the
 * Jackson mapper, an XStream instance or both. Subclasses build RequestConfig transports and SOAP
 * 1.1 envelopes, send them, and turn the reply into beans through parseSoapToBean. That method
 * flattens the envelope into a SoapObject, converts it to JSON with JsonCodec and decodes the JSON
 * with JsonParser. parseSoapToJson runs the same conversion but returns the JSON string.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import com.thoughtworks.xstream.XStream;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import app.core.http.HttpExecutor;
import app.core.http.RequestConfig;
import core.net.exception.RequestException;
import app.core.data.JsonCodec;
import core.data.json.JsonParser;
import app.core.data.XStreamProvider;
import app.core.util.HeaderInterceptor;
import app.log.Logger;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;

import org.codehaus.jackson.map.ObjectMapper;

public abstract class ApiClient {
    public Context context;
    public OkHttpClient httpClient;
    public final String tag = ApiClient.class.getSimpleName();
    public HttpExecutor cache;
    public ObjectMapper objectMapper;
    public XStream xStream;
    public ApiClient(Context context) {
        // 3 is neither 1 nor 2, so this path takes the default branch and fills both objectMapper
        // and xStream.
        this(context, 3);
    }

    public ApiClient(Context context, int i) {
        this.context = context;
        // Called for its side effect of filling httpClient, which ServerApi's fetchGet and
        // postForm use directly.
        getHttpClient();
        this.cache = HttpExecutor.getInstance(context);
        // 1: 只用Json, 2: 只用XStream, 其他: 两者都用
        switch (i) {
            case 1:
                this.objectMapper = JsonParser.getInstance().getObjectMapper();
                break;
            case 2:
                this.xStream = XStreamProvider.getInstance().create();
                break;
            default:
                // With mode 1 or 2 the field not chosen stays null, so code that reads
                // objectMapper or xStream must match the mode.
                objectMapper = JsonParser.getInstance()
                        .getObjectMapper();
                xStream = XStreamProvider.getInstance().create();
        }

    }

    /**
     * 对象转Json
     */
    public String toJson(Object object) throws RequestException {
        // Goes through the JsonParser singleton, not the objectMapper field, so it still works in
        // mode 2 where objectMapper is null.
        return JsonParser.getInstance().toJson(object);
    }


    /**
     * 创建请求（去掉url中的查询参数）
     */
    public RequestConfig createGetRequest(String requestUrl) {
        Logger.debug(tag, "url: " + requestUrl);
        // Everything from the first '?' on is dropped, so a URL ending in /p?a=1 becomes one
        // ending in /p. The timeout is fixed at 30 * 1000 = 30000.
        return createRequest(requestUrl.split("\\?")[0], 30 * 1000);
    }

    public RequestConfig createRequest(String requestUrl, int timeout) {
        RequestConfig config = new RequestConfig(requestUrl, timeout);
        // 调试模式下打开debug
        if (Logger.isDebug()) {
            config.debug = true;
        }
        return config;
    }


    /**
     * 构建Soap信封
     */
    public SoapSerializationEnvelope buildSoapObject(SoapObject rpc) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.setOutputSoapObject(rpc);
        return envelope;
    }

    /**
     * 构建带头部参数的Soap信封
     */
    public SoapSerializationEnvelope buildSoapObjectWithParams(Element[] params,
                                                  SoapObject rpc) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        // headerOut carries the caller's Element array as SOAP header entries, and the body is the
        // given rpc.
        envelope.headerOut = params;
        envelope.bodyOut = rpc;
        envelope.setOutputSoapObject(rpc);
        return envelope;
    }

    /**
     * 创建httpClient
     */
    public OkHttpClient getHttpClient() {
        // Built lazily once per instance, and later calls return the same client. The 120 s call
        // timeout caps the whole exchange, while connecting gets 30 s and reading and writing 60 s
        // each. The 5 s ping applies to HTTP/2 and web socket connections.
        if (httpClient == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HeaderInterceptor());
            // BODY level logs headers and full request and response bodies through the
            // HeaderInterceptor passed as the logger.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .callTimeout(120, TimeUnit.SECONDS)
                    .pingInterval(5, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .build();
        }
        return httpClient;
    }


    public <T> T fromJson(String json, Class<T> clazz) throws RequestException {
        T retObj = null;
        // Uses the JsonParser singleton rather than the objectMapper field.
        retObj = JsonParser.getInstance().fromJson(json, clazz);
        return retObj;
    }

    /**
     * 创建post表单请求参数
     */
    public RequestBody buildFormBody(Map<String, String> requestParams) {
        FormBody.Builder builder = new FormBody.Builder();
        // A null map yields an empty form body, and each entry is added in the map's iteration
        // order.
        if (requestParams != null) {
            for (String key: requestParams.keySet()) {
                builder.add(key, requestParams.get(key));
            }
        }
        return builder.build();
    }

    public <T> T parseSoap(Class<T> clazz, SoapSerializationEnvelope evp)
            throws SoapFault, RequestException {
        // No extra names are passed, so parseSoapToBean always takes its single-object soapToJson
        // path.
        return parseSoapToBean(clazz, evp);
    }


    /**
     * 解析Soap为Bean对象
     */
    public <T> T parseSoapToBean(Class<T> clazz, SoapSerializationEnvelope evp, String... array)
            throws SoapFault, RequestException {
        // Falls back to an empty SoapObject when evp.headerIn is empty and getResponse() is null.
        SoapObject resultSoap = new SoapObject();
        Element[] results = evp.headerIn;
        // A non-empty SOAP header wins over the body. The first and second children of the first
        // header element are read as code and msg, each from its own first child.
        if (results != null && results.length > 0) {
            String resultCode = String.valueOf(
                    ((Element) results[0].getChild(0)).getChild(0));
            String msg = String.valueOf(
                    ((Element) results[0].getChild(1)).getChild(0));
            PropertyInfo pCode = new PropertyInfo();
            pCode.setType(String.class);
            pCode.setName("code");
            pCode.setValue(resultCode);
            resultSoap.addProperty(pCode);

            PropertyInfo pMsg = new PropertyInfo();
            pMsg.setType(String.class);
            pMsg.setName("msg");
            pMsg.setValue(msg);
            resultSoap.addProperty(pMsg);


        } else if (evp.getResponse() != null) {
            resultSoap = (SoapObject) evp.getResponse();
        }
        boolean allProduct = false;
        // If any extra argument equals productDTOs, soapToJsonArray gets the class and every name.
        // With no extra arguments the loop is skipped and soapToJson is used.
        for (String str : array) {
            if (str.equals("productDTOs")) {
                allProduct = true;
                break;
            }
        }
        String json = "";
        if (allProduct) {
            json = JsonCodec.getInstance().soapToJsonArray(resultSoap, clazz, array);
        } else {
            json = JsonCodec.getInstance().soapToJson(resultSoap);
        }
        Logger.info(tag, "soapToBean json=" + json);
        // An empty JSON string returns null without calling fromJson.
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return fromJson(json, clazz);
        }
    }

    /**
     * 解析Soap为Json字符串
     */
    public String parseSoapToJson(@SuppressWarnings("rawtypes") Class clazz, SoapSerializationEnvelope evp, String... array)
            throws SoapFault, RequestException {
        // Uses the same header-first flattening and productDTOs switch as parseSoapToBean, but
        // without the log line. It returns the JSON text itself, with null standing for an empty
        // result.
        SoapObject resultSoap = new SoapObject();
        Element[] results = evp.headerIn;
        if (results != null && results.length > 0) {
            String resultCode = String.valueOf(
                    ((Element) results[0].getChild(0)).getChild(0));
            String msg = String.valueOf(
                    ((Element) results[0].getChild(1)).getChild(0));
            PropertyInfo pCode = new PropertyInfo();
            pCode.setType(String.class);
            pCode.setName("code");
            pCode.setValue(resultCode);
            resultSoap.addProperty(pCode);

            PropertyInfo pMsg = new PropertyInfo();
            pMsg.setType(String.class);
            pMsg.setName("msg");
            pMsg.setValue(msg);
            resultSoap.addProperty(pMsg);
        } else if (evp.getResponse() != null) {
            resultSoap = (SoapObject) evp.getResponse();
        }
        boolean allProduct = false;
        for (String str : array) {
            if (str.equals("productDTOs")) {
                allProduct = true;
                break;
            }
        }
        String json = "";
        if (allProduct) {
            json = JsonCodec.getInstance().soapToJsonArray(resultSoap, clazz, array);
        } else {
            json = JsonCodec.getInstance().soapToJson(resultSoap);
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return json;
        }
    }

}
