/*
 * Pins down the request helpers. SignUtil signs a parameter map as the MD5 of its values in key
 * order followed by the token, leaving out the sign entry and null values. RequestParams gives the
 * same sign text, form-encoded output and raw output in insertion order. ApiClientHelper.buildUrl
 * joins path segments and query pairs onto a base URL.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.util2.ApiClientHelper;
import app.util2.SignUtil;
import common.http.client.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/** Request parameters, their signature and service URLs. */
public class RequestSigningTest {

    @Test
    public void signatureIsMd5OfValuesInKeyOrderThenToken() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("serialNo", "9876");
        params.put("cc", "12");
        // The map is filled with serialNo first, yet the sign text is "12" + "9876" + "tok". The
        // values are taken in key order, cc before serialNo, and then the token.
        assertEquals(SignUtil.sign("129876" + "tok"), SignUtil.sign("tok", params));
        // A single text is signed as lower-case hex MD5; this is the MD5 of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignUtil.sign("abc"));
    }

    @Test
    public void signatureLeavesOutTheSignItselfAndNullValues() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("a", "1");
        String before = SignUtil.sign("tok", params);
        params.put("sign", before);
        params.put("b", null);
        // Neither the sign entry nor the null value takes part, so the signature is unchanged.
        assertEquals(before, SignUtil.sign("tok", params));
        params.put("c", "2");
        // Any new non-null value changes it.
        assertNotEquals(before, SignUtil.sign("tok", params));
    }

    @Test
    public void signTextOfParametersSignsLikeTheirMap() {
        RequestParams params = new RequestParams();
        params.put("user_id", "7");
        params.put("emails", "a@b.example");
        params.put("sign", "old");
        // The sign text from RequestParams gives the same signature as its map, with the "old"
        // sign left out in both.
        assertEquals(SignUtil.sign("tok", params.getParams()), SignUtil.sign("tok", params.toSignString()));
    }

    @Test
    public void parametersAreEncodedInOrder() {
        RequestParams params = new RequestParams();
        params.put("name", "a b&c");
        params.putObject("n", 3);
        params.put("empty", null);
        // encode form-encodes in insertion order: a space becomes "+", "&" becomes "%26", and a
        // null value becomes an empty value. toParamString gives the same pairs unencoded.
        assertEquals("name=a+b%26c&n=3&empty=", params.encode());
        assertEquals("name=a b&c&n=3&empty=", params.toParamString());
    }

    @Test
    public void urlsTakePathSegmentsAndQueryParameters() {
        // An empty segment adds nothing, and a space in a query value is written as "%20", unlike
        // RequestParams.encode.
        assertEquals("https://h.example/r/V1.0?Code=x%20y",
                ApiClientHelper.buildUrl("https://h.example/r", "", "V1.0", "Code", "x y"));
        // When the base already has a query, the new pair is appended after "&".
        assertEquals("https://h.example/q?a=1&b=2", ApiClientHelper.buildUrl("https://h.example/q?a=1", "b", "2"));
    }
}
