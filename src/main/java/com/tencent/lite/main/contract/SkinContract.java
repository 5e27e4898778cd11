package com.tencent.lite.main.contract;

import com.tencent.lite.base.BaseContract;
import com.tencent.lite.main.data.SkinInfo;
import com.tencent.lite.main.data.SkinTab;

import java.util.List;

public interface SkinContract {

    interface Presenter<T> extends BaseContract.BasePersenter<T> {
        //获取皮肤分类
        void getTabs(String type);

        //获取分类下的皮肤
        void getSkins(String type, String tabId);
    }

    interface Model extends BaseContract.BaseModel {
        void showSkins(List<SkinInfo> list);

        void showTabs(List<SkinTab> list);
    }
}
