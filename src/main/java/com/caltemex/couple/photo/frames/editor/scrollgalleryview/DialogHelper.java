package com.caltemex.couple.photo.frames.editor.scrollgalleryview;

import android.app.Dialog;

public class DialogHelper {

    /**
     * Closes the dialog if it is still on screen.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
