package ro.ralbenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import equotes.cme.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ro.ralbenex.android.errors.ErrorCode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void appLayoutInflatesThroughItsR() {
        Application app = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(app).inflate(R.layout.cvs_dialog, null);
        assertNotNull(root);
        assertEquals("Trading", app.getString(R.string.app_name));
    }

    @Test
    public void errorCodeLookupFallsBackAndKeepsDeclarationOrder() {
        assertEquals(ErrorCode.FAKE, ErrorCode.fromCode(12345));
        assertEquals(ErrorCode.ROOTED_DEVICE, ErrorCode.fromCode(-72));
    }
}
