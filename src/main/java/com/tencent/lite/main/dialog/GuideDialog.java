/*
 * A TipsDialog preset with the user's guide text and a fixed button label. The private constructor
 * leaves getInstance as the only way to build one, and each call returns a new dialog.
 */
package com.tencent.lite.main.dialog;

import android.content.Context;

import com.tencent.lite.user.manager.UserManager;

/**
 * The tips dialog showing the user's guide text.
 */
public class GuideDialog extends TipsDialog {

    public static GuideDialog getInstance(Context context) {
        GuideDialog dialog = new GuideDialog(context);
        dialog.setTips(UserManager.getInstance().getGuideTips());
        dialog.setSubmit("我知道了");
        return dialog;
    }

    private GuideDialog(Context context) {
        super(context);
    }
}
