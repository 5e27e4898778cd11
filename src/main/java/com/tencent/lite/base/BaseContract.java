package com.tencent.lite.base;

/**
 * The presenter / view pair every contract extends.
 */
public interface BaseContract {

    interface BasePersenter<T> {
        void attachView(T view);

        void detachView();
    }

    interface BaseModel {
        void showLoading();

        void showError(int code, String msg);
    }
}
