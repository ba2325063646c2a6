/*
 * Stand-in for the Android support library's ActivityCompat, which is not served here: only the
 * permission check this project calls, answered by the Context.
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Process;

public class ActivityCompat {

    /**
     * A null permission is passed on here, while the support library throws
     * IllegalArgumentException.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
