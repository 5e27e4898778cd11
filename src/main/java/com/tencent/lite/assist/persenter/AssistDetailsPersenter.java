package com.tencent.lite.assist.persenter;

import com.google.gson.reflect.TypeToken;
import com.tencent.lite.assist.contract.AssistDetailContract;
import com.tencent.lite.assist.data.AssistDetail;
import com.tencent.lite.base.BasePersenter;
import com.tencent.lite.net.Api;
import com.tencent.lite.net.HttpCoreEngin;

import rx.Subscriber;

import java.util.Map;

import lib.android.net.data.ResultInfo;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Fetches one assist detail and reports the outcome to the attached model on the main thread. A
 * call sets the request flag and shows loading. It then posts the id with the base default
 * parameters and the shared rsa, zip and encrypt settings, and reads the reply as ResultInfo of
 * AssistDetail. Each callback clears the flag first. When the model is null the outcome is dropped
 * without a report.
 */
public class AssistDetailsPersenter extends BasePersenter<AssistDetailContract.Model> implements AssistDetailContract.Presenter<AssistDetailContract.Model> {

    @Override
    public void getAssistDetail(String id) {
        // A call made while a request is still running is dropped, so repeated taps send one
        // request until a callback clears the flag.
        if (isRequst()) return;
        setRequst(true);
        if (mModel != null) {
            mModel.showLoading();
        }
        Map<String, String> params = getDefaultParams();
        params.put("id", id);
        addSubscrebe(HttpCoreEngin.get().rxpost(Api.getInstance().URL_ASSIST_DETAIL(),
                new TypeToken<ResultInfo<AssistDetail>>() {
                }.getType(),
                params, isRsa, isZip, isEncrypt)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<AssistDetail>>() {
                    @Override
                    public void onCompleted() {
                        setRequst(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        setRequst(false);
                        if (mModel != null) {
                            mModel.showError(3, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<AssistDetail> resultInfo) {
                        setRequst(false);
                        if (mModel != null) {
                            if (resultInfo != null) {
                                // Code 1 is success; a success with null data is reported as error
                                // 2.
                                if (1 == resultInfo.getCode()) {
                                    AssistDetail assistDetail = resultInfo.getData();

                                    if (assistDetail != null) {
                                        mModel.showDetail(assistDetail);
                                    } else {
                                        mModel.showError(2, "data is empty");
                                    }
                                } else if (3007 == resultInfo.getCode()) {
                                    mModel.showError(2, resultInfo.getMessage());
                                } else {
                                    mModel.showError(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            } else {
                                // A null reply and a transport failure (onError) both report error
                                // 3.
                                mModel.showError(3, "data is empty");
                            }
                        }
                    }
                }));
    }
}
