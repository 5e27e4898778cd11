/*
 * Loads the skin tabs and skin lists through HttpCoreEngin.rxpost. Each request posts the default
 * params plus type, and tab_id for lists; a TypeToken parses the reply into a ResultInfo of a
 * list, which is delivered on the main thread. Both calls share BasePersenter's single busy flag,
 * so a tabs request blocks a skins request until it ends. ListSubscriber clears the flag on every
 * outcome and turns the result into a show call or showError.
 */
package com.tencent.lite.main.persenter;

import com.google.gson.reflect.TypeToken;
import com.tencent.lite.base.BasePersenter;
import com.tencent.lite.main.contract.SkinContract;
import com.tencent.lite.main.data.SkinInfo;
import com.tencent.lite.main.data.SkinTab;
import com.tencent.lite.net.Api;
import com.tencent.lite.net.HttpCoreEngin;

import java.util.List;
import java.util.Map;

import lib.android.net.data.ResultInfo;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SkinPersenter extends BasePersenter<SkinContract.Model> {

    public void getTabs(String type) {
        // While any request is in flight, a second call is dropped silently, whichever method made
        // the first.
        if (isRequst()) return;
        setRequst(true);
        // The view may already be detached, hence the null check.
        if (mModel != null) {
            mModel.showLoading();
        }
        Map<String, String> params = getDefaultParams();
        // type is added to the uid and token params.
        params.put("type", type);
        // Kept in the composite, so detachView unsubscribes it; the TypeToken captures the generic
        // type for parsing, and the RSA, zip and encrypt flags pass through unchanged.
        addSubscrebe(HttpCoreEngin.get().rxpost(Api.getInstance().URL_SKIN_TABS(),
                new TypeToken<ResultInfo<List<SkinTab>>>() {
                }.getType(),
                params, isRsa, isZip, isEncrypt)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ListSubscriber<SkinTab>() {
                    @Override
                    void show(List<SkinTab> list) {
                        // mModel is non-null here because onNext returns early when it is null.
                        mModel.showTabs(list);
                    }
                }));
    }

    public void getSkins(String type, String tabId) {
        if (isRequst()) return;
        setRequst(true);
        if (mModel != null) {
            mModel.showLoading();
        }
        Map<String, String> params = getDefaultParams();
        params.put("type", type);
        params.put("tab_id", tabId);
        addSubscrebe(HttpCoreEngin.get().rxpost(Api.getInstance().URL_SKIN_LIST(),
                new TypeToken<ResultInfo<List<SkinInfo>>>() {
                }.getType(),
                params, isRsa, isZip, isEncrypt)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ListSubscriber<SkinInfo>() {
                    @Override
                    void show(List<SkinInfo> list) {
                        mModel.showSkins(list);
                    }
                }));
    }

    /**
     * Code 1 shows the list; an empty list is error code 2, a failed request -1.
     */
    private abstract class ListSubscriber<D> extends Subscriber<ResultInfo<List<D>>> {

        abstract void show(List<D> list);

        @Override
        public void onCompleted() {
            // Cleared on completion as well, although onNext has already cleared it after a reply.
            setRequst(false);
        }

        @Override
        public void onError(Throwable e) {
            // A failed request reaches the view as code -1 with the exception's message.
            setRequst(false);
            if (mModel != null) {
                mModel.showError(-1, e.getMessage());
            }
        }

        @Override
        public void onNext(ResultInfo<List<D>> resultInfo) {
            // Cleared before the view check, so a detached view cannot leave the busy flag set.
            setRequst(false);
            if (mModel == null) return;
            // For example, code 1 with 3 items shows them; code 1 with a null or empty list gives
            // showError(2, message); code 0 gives showError(0, message); a null result gives -1.
            if (resultInfo == null) {
                mModel.showError(-1, "data is empty");
            } else if (1 == resultInfo.getCode()) {
                List<D> list = resultInfo.getData();
                if (list != null && list.size() > 0) {
                    show(list);
                } else {
                    mModel.showError(2, resultInfo.getMessage());
                }
            } else {
                mModel.showError(resultInfo.getCode(), resultInfo.getMessage());
            }
        }
    }
}
