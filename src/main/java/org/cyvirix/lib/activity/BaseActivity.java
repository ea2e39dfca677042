package org.cyvirix.lib.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalvira.facemorphing.makerapp.jh8.R;

import org.cyvirix.lib.dialog.ProgressDialogFragment;

/**
 * Base of every screen: an AppCompatActivity (support fragments and dialogs) with one busy
 * indicator. It calls no hooks of its subclasses.
 */
public class BaseActivity extends AppCompatActivity {

    protected ProgressDialogFragment progressDialog;

    /**
     * Shows the modal, non-cancelable busy dialog under the tag "process"; a second call while it
     * is up does nothing.
     */
    public void showLoading() {
        if (progressDialog != null) {
            return;
        }
        progressDialog = new ProgressDialogFragment();
        Bundle arg = new Bundle();
        arg.putString("text", getString(R.string.loading));
        progressDialog.setArguments(arg);
        progressDialog.setCancelable(false);
        progressDialog.show(getSupportFragmentManager(), "process");
    }

    /**
     * Hides the busy dialog. Safe from any thread (it runs on the UI thread) and when none is up.
     */
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismissAllowingStateLoss();
                    progressDialog = null;
                }
            }
        });
    }
}
