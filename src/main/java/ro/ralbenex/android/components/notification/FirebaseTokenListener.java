/*
 * Handles the result of a Firebase instance-id request: a failed task only has its exception
 * logged, while a successful one has its token logged and then saved in the default preferences
 * under "FirebaseCloudMessaging".
 */
package ro.ralbenex.android.components.notification;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import kotlin.jvm.internal.Intrinsics;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.prefs.PrefsStore;

public final class FirebaseTokenListener implements OnCompleteListener<InstanceIdResult> {
    FirebaseTokenListener() {
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {
        String token;
        Intrinsics.checkParameterIsNotNull(task, "task");
        if (!task.isSuccessful()) {
            Logger.logError(
                    task.getException(),
                    "getInstanceId failed while trying to obtain the Firebase token"
            );
        } else {
            InstanceIdResult result = (InstanceIdResult) task.getResult();
            // A null result or a null token is saved as an empty string, so the stored value is
            // never null.
            token = result != null ? result.getToken() : null;
            if (token == null) {
                token = "";
            }

            Logger.log("Firebase token: " + token, null, null);
            PrefsStore.getDefault().putString("FirebaseCloudMessaging", token);
        }

    }
}
