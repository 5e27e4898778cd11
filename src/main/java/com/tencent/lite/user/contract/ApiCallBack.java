package com.tencent.lite.user.contract;

/**
 * Result of one server call.
 */
public interface ApiCallBack {
    void onApiSuccess(Object data);

    void onApiError(int code, String msg);
}
