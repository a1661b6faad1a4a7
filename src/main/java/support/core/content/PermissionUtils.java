package support.core.content;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
