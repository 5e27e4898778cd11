package com.tencent.lite.pangolin.view;

import android.content.Context;
import android.widget.TextView;

import com.tencent.lite.R;

/**
 * Window tip over an ad: the text and the countdown.
 */
public class ToastTaskView extends BaseToastView {

    public ToastTaskView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_toast_task;
    }

    @Override
    public void setText(String text) {
        ((TextView) findViewById(R.id.window_text)).setText(text);
    }
}
