package csys.clinisys.hygieniste.helper;

import android.util.Log;

public class MessageLog {

    /** Logs what failed, under the class and method of the given stack's first frame. */
    public static void CatchMessage(StackTraceElement[] stackTrace, Exception ex) {
        StackTraceElement where = stackTrace[0];
        Log.e(where.getClassName() + "." + where.getMethodName(), String.valueOf(ex), ex);
    }
}
