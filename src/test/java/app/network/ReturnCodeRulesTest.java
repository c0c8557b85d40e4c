/*
 * Fixes the ReturnCodes rules. Answers are JSON with the code as a string, the message and an
 * escaped detail. HTTP statuses are stored with an offset of 1000000, and lookup falls back to a
 * default. HttpReturnCodeCategory puts only the network failures checked here into category one.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.response.codes.HttpReturnCodeCategory;
import app.response.codes.ReturnCodes;

import org.junit.Test;

/** Return codes: JSON answers, lookup of HTTP statuses, and which failures are worth a retry. */
public class ReturnCodeRulesTest {

    @Test
    public void answersCarryCodeMessageAndEscapedDetail() {
        // The code is written as a JSON string, not a number.
        assertEquals("{\"code\":\"1000200\",\"message\":\"OK\"}", ReturnCodes.OK.toJson());
        // The detail is JSON-escaped: the quote becomes \" and the newline becomes \n.
        assertEquals("{\"code\":\"1000200\",\"message\":\"OK\",\"detail\":\"a\\\"b\\n\"}",
                ReturnCodes.OK.toJsonWithMessage("a\"b\n"));
    }

    @Test
    public void httpStatusesAreFoundWithTheirOffset() {
        // HTTP 404 is stored as 1000404, so the raw 404 finds nothing and returns null.
        assertEquals(ReturnCodes.NOT_FOUND, ReturnCodes.findByCode(1000000 + 404));
        assertNull(ReturnCodes.findByCode(404));
        // An unknown code gives the supplied default.
        assertEquals(ReturnCodes.OK, ReturnCodes.findByCodeOrDefault(-5, ReturnCodes.OK));
    }

    @Test
    public void onlyNetworkFailuresAreRetried() {
        // A network timeout and a bad gateway fall in category one; success, a sign error and a
        // raw 404 do not.
        assertTrue(HttpReturnCodeCategory.isCategoryOne(ReturnCodes.NETWORK_TIMEOUT_ERROR.getCode()));
        assertTrue(HttpReturnCodeCategory.isCategoryOne(ReturnCodes.BAD_GATEWAY.getCode()));
        assertFalse(HttpReturnCodeCategory.isCategoryOne(ReturnCodes.OK.getCode()));
        assertFalse(HttpReturnCodeCategory.isCategoryOne(ReturnCodes.SIGN_INVALID_ERROR.getCode()));
        assertFalse(HttpReturnCodeCategory.isCategoryOne(404));
    }
}
