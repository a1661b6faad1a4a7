/*
 * Shows the account settings screen and routes its three taps: bind opens BindAccountActivity,
 * switch opens SwitchAccountActivity, and the back icon closes this screen. The view fields are
 * filled in initListeners and given click handling in initData, so initListeners must run first or
 * setOnClick receives null views.
 */
package app.account;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.home.BaseActivity;
import app.R;

public class AccountSettingActivity extends BaseActivity {

    private TextView bindAccountText;
    private TextView switchAccountText;
    private ImageView backIcon;

    @Override
    public int getLayoutId() {
        return R.layout.accountsetting;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        setOnClick(bindAccountText);
        setOnClick(switchAccountText);
        setOnClick(backIcon);
    }

    @Override
    public void initListeners() {
        bindAccountText = (TextView) findView(R.id.bindaccount);
        switchAccountText = (TextView) findView(R.id.switchaccount);
        backIcon = (ImageView) findView(R.id.accountsettingback);
    }

    /**
     * Builds at most one intent. Back finishes and returns, and any other id returns early, so
     * startActivity is reached only with a non-null intent.
     */
    @Override
    public void processClick(View v) {
        int id = v.getId();
        Intent intent = null;
        if (id == R.id.bindaccount) {
            intent = new Intent(AccountSettingActivity.this, BindAccountActivity.class);
        } else if (id == R.id.switchaccount) {
            intent = new Intent(AccountSettingActivity.this, SwitchAccountActivity.class);
        }else if (id == R.id.accountsettingback) {
            finish();
            return;
        } else {
            return;
        }
        startActivity(intent);
    }
}
