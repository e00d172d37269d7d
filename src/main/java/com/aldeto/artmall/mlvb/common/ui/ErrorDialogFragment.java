/*
 * Builds an alert titled with the "errorMsg" argument. Its one button dismisses the dialog and
 * finishes the hosting activity.
 */
package com.aldeto.artmall.mlvb.common.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Shows its "errorMsg" argument; confirming closes the activity.
 */
public class ErrorDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("errorMsg"))
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    getActivity().finish();
                })
                .create();
    }
}
