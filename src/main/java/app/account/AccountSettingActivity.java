package app.account;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.home.BaseActivity;
import app.ResIds;
import app.ViewIds;

public class AccountSettingActivity extends BaseActivity {

    private TextView bindAccountText;
    private TextView switchAccountText;
    private ImageView backIcon;

    @Override
    public int getLayoutId() {
        return ResIds.accountsetting;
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
        bindAccountText = (TextView) findView(ViewIds.bindaccount);
        switchAccountText = (TextView) findView(ViewIds.switchaccount);
        backIcon = (ImageView) findView(ViewIds.accountsettingback);
    }

    @Override
    public void processClick(View v) {
        int id = v.getId();
        Intent intent = null;
        if (id == ViewIds.bindaccount) {
            intent = new Intent(AccountSettingActivity.this, BindAccountActivity.class);
        } else if (id == ViewIds.switchaccount) {
            intent = new Intent(AccountSettingActivity.this, SwitchAccountActivity.class);
        }else if (id == ViewIds.accountsettingback) {
            finish();
            return;
        } else {
            return;
        }
        startActivity(intent);
    }
}
