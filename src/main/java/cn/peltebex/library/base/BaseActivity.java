package cn.peltebex.library.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Activity base of the older versions. onCreate runs the template in this order: setView (which
 * calls setContentView), initView, initListeners, initData.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** The progress dialog shown by showProgressDialog. */
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(savedInstanceState);
        initView();
        initListeners();
        initData();
    }

    /**
     * Sets the content view.
     */
    public abstract void setView(Bundle savedInstanceState);

    /**
     * Finds and sets up the views.
     */
    public void initView() {
    }

    /**
     * Sets the listeners of the views.
     */
    public void initListeners() {
    }

    /**
     * Reads the intent and loads the first data.
     */
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Starts cls.
     */
    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Starts cls from activity for a result.
     */
    public void openActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    /**
     * Shows a progress dialog with the message; the screen stays blocked until closeDialog.
     */
    protected void showProgressDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Changes the message of the progress dialog while it shows.
     */
    protected void updateDialogMessage(String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(msg);
        }
    }

    /**
     * Closes the progress dialog.
     */
    protected void closeDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        closeDialog();
        super.onDestroy();
    }
}
