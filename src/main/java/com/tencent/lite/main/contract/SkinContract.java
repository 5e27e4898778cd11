/*
 * The view side of the skin screens: SkinPersenter calls showTabs or showSkins with a non-empty
 * list, or showError otherwise.
 */
package com.tencent.lite.main.contract;

import com.tencent.lite.base.BaseContract;
import com.tencent.lite.main.data.SkinInfo;
import com.tencent.lite.main.data.SkinTab;

import java.util.List;

public interface SkinContract {

    interface Model extends BaseContract.BaseModel {
        void showSkins(List<SkinInfo> list);

        void showTabs(List<SkinTab> list);
    }
}
