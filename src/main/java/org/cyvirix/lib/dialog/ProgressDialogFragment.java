/*
 * Builds an indeterminate progress dialog whose message is the "text" string from the fragment's
 * arguments, so arguments must be set before the dialog is created.
 */
package org.cyvirix.lib.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Spinner dialog showing the "text" argument.
 */
public class ProgressDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getArguments().getString("text"));
        return dialog;
    }
}
