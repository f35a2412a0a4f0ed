/*
 * Checks that an error code goes through ErrorInfo.getErrMsg to a key, and then through
 * getResourceString with a Robolectric application context to the text the user sees. It also
 * checks that unknown codes are rejected.
 */
package com.cyvaren.mobilecapture.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorUtilitiesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void errorCodeShowsItsMessage() {
        // Two steps: getErrMsg turns the code name into a key, and getResourceString resolves that
        // key in this context.
        String key = ErrorUtilities.ErrorInfo.getErrMsg("KMC_LO_REQUEST_TIMEOUT");
        assertEquals("The server did not answer in time.", ErrorUtilities.getResourceString(context, key));
    }

    @Test
    public void submitErrorMapsToTheSubmissionMessage() {
        String key = ErrorUtilities.ErrorInfo.getErrMsg("KMC_LO_SUBMIT_DOCUMENT_IMAGES_ERROR");
        assertEquals("The document could not be submitted.", ErrorUtilities.getResourceString(context, key));
    }

    @Test
    public void everyErrorCodeHasAString() {
        for (ErrorUtilities.ErrorInfo info : ErrorUtilities.ErrorInfo.values()) {
            // Each constant's own name is used as the code. A constant added without a matching
            // string therefore fails here, with its name as the assertion message.
            assertFalse(info.name(), ErrorUtilities.getResourceString(context, ErrorUtilities.ErrorInfo.getErrMsg(info.name())).isEmpty());
        }
    }

    @Test
    public void unknownCodeIsNotContained() {
        assertFalse(ErrorUtilities.ErrorInfo.contains("KMC_NO_SUCH_ERROR"));
        // An unknown code gives an empty key, not null or an exception, and this assertion fixes
        // that behaviour.
        assertEquals("", ErrorUtilities.ErrorInfo.getErrMsg("KMC_NO_SUCH_ERROR"));
        assertTrue(ErrorUtilities.ErrorInfo.contains("KMC_IP_LICENSE_INVALID"));
    }
}
