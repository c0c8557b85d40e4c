/*
 * Queries the app message push SOAP service through two calls. They differ only in the operation
 * name and in the type the response is parsed into. Each call resolves the service URL, falling
 * back to a fixed WSDL address, and sends serialNos and lanId as properties. It then posts through
 * a transport built with timeoutMs. Any exception raised inside the call is printed and swallowed,
 * so callers get null on failure.
 */
package app.message.push;

import android.content.Context;
import android.text.TextUtils;

import app.api.BaseApi;
import app.api.SoapRequest;
import core.net.exception.RequestException;
import app.log.Logger;
import app.message.model.ChannelParams;
import app.message.model.Commands;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MessagePushClient extends BaseApi {

    /**
     * Passed to createTransport for both queries.
     */
    public final int timeoutMs = 10000;

    public MessagePushClient(Context context) {
        super(context);
    }

    public Commands queryAllMessages(String serialNos, String lanId) throws RequestException
    {
        Commands response = null;
        String url = getServiceUrl("sysAppMessagePushService");
        if (TextUtils.isEmpty(url)) {
            // Used when getServiceUrl returns null or empty.
            url = "https://service.example/services/sysAppMessagePushService?wsdl";
        }
        Logger.info("MsgPush", "getAllPublishMessages enter," + "serialNos=" + serialNos + ",lanId=" + lanId + ",serviceUrl=" + url);
        SoapRequest request = createRequest("queryAppMessagePushs");
        request.addProperty("serialNos", serialNos);
        request.addProperty("lanId", lanId);

        try {
            HttpTransportSE transport = createTransport(url, timeoutMs);
            SoapSerializationEnvelope envelope = createEnvelope(null, request);
            // Called with an empty SOAPAction string; the operation is named by the request built
            // above.
            transport.call("", envelope);
            if (null != envelope) {

                response = parseResponse(Commands.class, envelope);
            }
        } catch (Exception ex) {

            // After a failure the response stays null and is logged and returned as null, so
            // callers must handle null.
            ex.printStackTrace();
        }
        Logger.info("MsgPush", "getAllPublishMessages response=" + response);
        return response;
    }

    public ChannelParams getLatestMessages(String serialNos, String lanId) throws RequestException {
        ChannelParams response = null;
        String url = getServiceUrl("sysAppMessagePushService");
        if (TextUtils.isEmpty(url)) {
            url = "https://service.example/services/sysAppMessagePushService?wsdl";
        }
        Logger.info("MsgPush", "getLatestMessages enter," + "serialNos=" + serialNos + ",lanId=" + lanId + ",serviceUrl=" + url);

        // Same service and properties as queryAllMessages, but a different operation, parsed into
        // ChannelParams.
        SoapRequest request = createRequest("getTheNewsAppMsgPush");
        request.addProperty("serialNos", serialNos);
        request.addProperty("lanId", lanId);

        try {
            HttpTransportSE transport = createTransport(url, timeoutMs);
            SoapSerializationEnvelope envelope = createEnvelope(null, request);
            transport.call("", envelope);
            if (null != envelope) {

                response = parseResponse(ChannelParams.class, envelope);
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
        Logger.info("MsgPush", "getLatestMessages response=" + response);
        return response;
    }
}
