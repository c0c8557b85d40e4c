/*
 * send opens the connection (through the request's proxy if one is set) and applies the SSL
 * settings, timeouts, method and headers. It then builds the body with buildBody, writes it, and
 * has readResponse read the whole answer into memory and convert it to the expected return type.
 * isMultipart chooses between a url-encoded and a multipart form and is asked twice, once in
 * buildBody and once in send, so both calls must see the same request. The connection is
 * disconnected before send returns, which is why even stream results are in-memory copies.
 */
package app.http;

import app.model.FormItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sends an HttpRequest over HttpURLConnection and reads the answer into an HttpResponse2 of the
 * expected return type (text by default). Error statuses (400 and up) always answer their body as text.
 */
public class HttpClient2 {

    public HttpResponse2 send(HttpRequest request) throws IOException {
        URL url = new URL(request.getUrl());
        HttpURLConnection connection = (HttpURLConnection) (request.getProxy() == null
                ? url.openConnection() : url.openConnection(request.getProxy()));
        try {
            if (connection instanceof HttpsURLConnection) {
                // Only an HTTPS connection can take these settings; null settings leave the
                // connection's defaults in place.
                if (request.getSslSocketFactory() != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(request.getSslSocketFactory());
                }
                if (request.getHostnameVerifier() != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(request.getHostnameVerifier());
                }
            }
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            // A null method means GET; other names are upper-cased, so "post" is sent as POST.
            connection.setRequestMethod(request.getMethod() == null ? HttpMethod.GET.getName() : request.getMethod().toUpperCase());
            connection.setDoInput(true);
            // A missing or unknown header-name type falls back to writing names as given.
            HeaderNameType nameType = HeaderNameType.toHttpHeaderNameTypeEnum(request.getHeaderNameType(), HeaderNameType.ORIGINAL);
            // The body is built before the headers are written, because the multipart boundary is
            // only known once the body exists.
            byte[] body = buildBody(request);
            String contentType = request.getFormEnctype();
            if (body != null && isMultipart(request)) {
                // The boundary is read back from the body's first line, so the header matches what
                // buildBody wrote.
                contentType = MimeType.MULTIPART.getMime() + "; boundary=" + boundaryOf(body);
            }
            if (request.getHeaders() != null) {
                for (Map.Entry<String, List<String>> entry : request.getHeaders().entrySet()) {
                    // When a body is sent, a caller's Content-Type is skipped because a single
                    // value is set below. Passing it through as well would give the request two
                    // types, and a multipart body would lose its boundary parameter. Without a
                    // body, the caller's Content-Type passes through unchanged.
                    if (entry.getKey() == null || entry.getValue() == null
                            || (body != null && "Content-Type".equalsIgnoreCase(entry.getKey()))) {
                        continue;
                    }
                    for (String value : entry.getValue()) {
                        connection.addRequestProperty(nameType.apply(entry.getKey()), value);
                    }
                }
            }
            if (body != null) {
                if (contentType == null) {
                    // When no Content-Type is given, a raw body is sent as binary and a
                    // url-encoded form as the application type.
                    contentType = request.getRequestBody() != null ? MimeType.BINARY.getMime() : MimeType.APPLICATION.getMime();
                }
                connection.setRequestProperty(nameType.apply("Content-Type"), contentType);
                // Compression happens before the fixed length is set, so the declared length is
                // the compressed size.
                if ("gzip".equalsIgnoreCase(request.getRequestContentEncoding())) {
                    body = gzip(body);
                }
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            return readResponse(request, connection);
        } finally {
            connection.disconnect();
        }
    }

    private static HttpResponse2 readResponse(HttpRequest request, HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        HttpResponse2 response = new HttpResponse2();
        response.setHttpCode(code);
        response.setResponseHeaders(connection.getHeaderFields());
        response.setContentLengthLong(connection.getContentLengthLong());
        response.setContentEncoding(connection.getContentEncoding());
        // Status 400 and up reads the error stream, which can be null when the server sent no
        // body; that case yields an empty array.
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        // A gzip Content-Encoding from the server is undone here, so the branches below work on
        // the decoded bytes.
        byte[] bytes = in == null ? new byte[0] : readAll(in, "gzip".equalsIgnoreCase(connection.getContentEncoding()));
        // Error responses ignore the expected type and come back as text, so callers can read the
        // server's message.
        HttpReturnType type = code >= 400 ? HttpReturnType.TEXT
                : HttpReturnType.toHttpReturnTypeEnum(request.getExpectReturnType(), HttpReturnType.TEXT);
        response.setReturnType(type.getHttpReturnType());
        switch (type) {
            case VOID:
                break;
            case BYTE_ARR:
                response.setReturnValue(bytes);
                break;
            case BASE64_BASIC:
                response.setReturnValue(Base64.getEncoder().encodeToString(bytes));
                break;
            case BASE64_MIME:
                response.setReturnValue(Base64.getMimeEncoder().encodeToString(bytes));
                break;
            case BASE64_URL:
                response.setReturnValue(Base64.getUrlEncoder().encodeToString(bytes));
                break;
            case INPUT_STREAM:
                response.setReturnValue(new ByteArrayInputStream(bytes));
                break;
            case FILE:
                // Missing parent folders are created, and an existing file at the path is
                // overwritten by FileOutputStream.
                File file = new File(request.getReturnFilePath());
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(bytes);
                } finally {
                    fos.close();
                }
                response.setReturnValue(file);
                break;
            default:
                // Text is decoded with the charset from the response Content-Type, e.g.
                // "text/plain; charset=ISO-8859-1" decodes as ISO-8859-1. UTF-8 is used when no
                // charset is given.
                String charset = HttpHeaderUtil.getCharset(connection.getContentType());
                response.setReturnValue(new String(bytes, charset == null ? "UTF-8" : charset));
        }
        return response;
    }

    private static boolean isMultipart(HttpRequest request) {
        // A raw request body with a value wins, even when the headers say multipart or the form
        // items hold files.
        if (request.getRequestBody() != null && request.getRequestBody().getValue() != null) {
            return false;
        }
        // Otherwise, a multipart Content-Type, or any item that is a File or typed "file", makes
        // the form multipart.
        if (MimeType.MULTIPART.getMime().equalsIgnoreCase(request.getFormEnctype())) {
            return true;
        }
        List<FormItem> items = request.getFormItems();
        for (int i = 0; items != null && i < items.size(); i++) {
            FormItem item = items.get(i);
            if (item != null && (item.getValue() instanceof File
                    || FormItemType.FILE.getHttpFormItemType().equalsIgnoreCase(item.getType()))) {
                return true;
            }
        }
        return false;
    }

    /** The raw body, the form (url-encoded or multipart), or null when the request sends nothing. */
    private static byte[] buildBody(HttpRequest request) throws IOException {
        FormItem requestBody = request.getRequestBody();
        if (requestBody != null && requestBody.getValue() != null) {
            return toBytes(requestBody.getValue());
        }
        List<FormItem> items = request.getFormItems();
        if (items == null || items.isEmpty()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (isMultipart(request)) {
            // The random boundary has 15 fixed characters plus 32 hex digits, so it is unlikely to
            // appear inside the parts. boundaryOf relies on it being written on the body's first
            // line.
            String boundary = "----HttpClient2" + UUID.randomUUID().toString().replace("-", "");
            for (FormItem item : items) {
                Object value = item.getValue();
                // A file item given as a String is treated as a path, and the contents of that
                // file are sent.
                if (FormItemType.FILE.getHttpFormItemType().equalsIgnoreCase(item.getType()) && value instanceof String) {
                    value = new File((String) value);
                }
                out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
                if (value instanceof File) {
                    out.write(("Content-Disposition: form-data; name=\"" + item.getName() + "\"; filename=\""
                            + ((File) value).getName() + "\"\r\nContent-Type: " + MimeType.BINARY.getMime() + "\r\n\r\n").getBytes("UTF-8"));
                } else {
                    out.write(("Content-Disposition: form-data; name=\"" + item.getName() + "\"\r\n\r\n").getBytes("UTF-8"));
                }
                out.write(toBytes(value));
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The closing delimiter carries the extra "--" that ends the multipart body.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } else {
            StringBuilder sb = new StringBuilder();
            for (FormItem item : items) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Names and values are URL-encoded in UTF-8 and joined with '&', e.g. a=1 and b="x
                // y" give a=1&b=x+y.
                sb.append(URLEncoder.encode(item.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(item.getValue()), "UTF-8"));
            }
            out.write(sb.toString().getBytes("UTF-8"));
        }
        return out.toByteArray();
    }

    /** The boundary a multipart body was written with (its first line, less the leading "--"). */
    private static String boundaryOf(byte[] body) throws IOException {
        // The first line is "--" plus the 47-character boundary, 49 characters in all, well inside
        // the first 200 bytes. substring(2) drops the leading dashes.
        String text = new String(body, 0, Math.min(body.length, 200), "UTF-8");
        return text.substring(2, text.indexOf("\r\n"));
    }

    private static byte[] toBytes(Object value) throws IOException {
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        if (value instanceof File) {
            // Files are read whole into memory, under the same maxBodySize limit as responses.
            return readAll(new FileInputStream((File) value), false);
        }
        return String.valueOf(value).getBytes("UTF-8");
    }

    private static byte[] gzip(byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(bytes);
        gzip.close();
        return out.toByteArray();
    }

    /** Reads the stream to its end and closes it; more than HttpFacade.maxBodySize bytes throws. */
    private static byte[] readAll(InputStream in, boolean gzipped) throws IOException {
        // Closing source also closes the wrapped stream, so the caller's stream is closed along
        // with it.
        InputStream source = gzipped ? new GZIPInputStream(in) : in;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = source.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                // The size is checked after each chunk, so at most one 8192-byte buffer beyond the
                // limit is held before the throw.
                if (out.size() > HttpFacade.maxBodySize) {
                    throw new IOException("body larger than " + HttpFacade.maxBodySize + " bytes");
                }
            }
            return out.toByteArray();
        } finally {
            source.close();
        }
    }
}
