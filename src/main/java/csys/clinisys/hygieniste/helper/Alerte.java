package csys.clinisys.hygieniste.helper;

import android.content.Context;
import android.widget.Toast;

public class Alerte {

    /** Shows the message as a toast, which a base context can show; a failure stays on screen longer. */
    public static void getAlerte(Context context, boolean success, String message) {
        Toast.makeText(context, message, success ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
