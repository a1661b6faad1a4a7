package customerservice;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the customer-service service, which cannot be had here: a plain message that shows
 * the role it was opened for.
 */
public class CustomerService {

    public static void show(Activity activity, String roleName, String roleId, String serverId) {
        new AlertDialog.Builder(activity)
                .setTitle("Customer service")
                .setMessage("Role: " + roleName + "\nRole id: " + roleId + "\nServer: " + serverId)
                .setPositiveButton("OK", null)
                .show();
    }
}
