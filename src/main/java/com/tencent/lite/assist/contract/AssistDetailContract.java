package com.tencent.lite.assist.contract;

import com.tencent.lite.assist.data.AssistDetail;
import com.tencent.lite.base.BaseContract;

/**
 * Pairs a presenter that fetches one assist detail by id with a model that receives the result;
 * the presenter is typed by the model it drives.
 */
public interface AssistDetailContract {

    interface Presenter<T> extends BaseContract.BasePersenter<T> {
        //获取详情
        void getAssistDetail(String assist_id);
    }

    interface Model extends BaseContract.BaseModel {
        //显示详情
        void showDetail(AssistDetail assistDetail);
    }
}
