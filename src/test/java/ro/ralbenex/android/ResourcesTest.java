/*
 * Checks ErrorCode.fromCode under a plain Application, so the app's own startup does not run: an
 * unknown code falls back to FAKE, and -72 resolves to ROOTED_DEVICE.
 */
package ro.ralbenex.android;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ro.ralbenex.android.errors.ErrorCode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void errorCodeLookupFallsBackAndKeepsDeclarationOrder() {
        assertEquals(ErrorCode.FAKE, ErrorCode.fromCode(12345));
        assertEquals(ErrorCode.ROOTED_DEVICE, ErrorCode.fromCode(-72));
    }
}
