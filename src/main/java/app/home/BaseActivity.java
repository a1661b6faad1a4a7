/*
 * Base for single-layout screens: onCreate sets the layout from getLayoutId and then runs the
 * three setup hooks, and any view passed to setOnClick sends its clicks here, which hands them on
 * to processClick.
 */
package app.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * A screen with one layout. Views are looked up in initListeners and clicks set in initData, so
 * onCreate calls initViews, initListeners and initData in that order.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    public abstract void initListeners();

    public abstract void processClick(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the hooks run, or findView would have no views to
        // find.
        setContentView(getLayoutId());
        initViews();
        initListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    protected void setOnClick(View v) {
        v.setOnClickListener(this);
    }

    protected View findView(int id) {
        return findViewById(id);
    }
}
