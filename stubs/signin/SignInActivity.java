package signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the Google and Facebook sign-in services, which cannot be had here: a screen that
 * asks for the account id and returns it as its activity result. An empty id is refused; back
 * cancels.
 */
public class SignInActivity extends Activity {

    private static final String EXTRA_SERVICE = "service";
    private static final String EXTRA_ACCOUNT_ID = "account_id";

    public static void start(Activity from, String service, int requestCode) {
        from.startActivityForResult(new Intent(from, SignInActivity.class).putExtra(EXTRA_SERVICE, service), requestCode);
    }

    /** The signed-in account id, or null when the screen gave none. */
    public static String getAccountId(int resultCode, Intent data) {
        return resultCode == RESULT_OK && data != null ? data.getStringExtra(EXTRA_ACCOUNT_ID) : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Sign in with " + getIntent().getStringExtra(EXTRA_SERVICE));
        final EditText accountId = new EditText(this);
        accountId.setId(android.R.id.edit);
        accountId.setHint("Account id");
        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = accountId.getText().toString().trim();
                if (id.isEmpty()) {
                    accountId.setError("Enter the account id");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT_ID, id));
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(accountId);
        layout.addView(signIn);
        setContentView(layout);
    }
}
