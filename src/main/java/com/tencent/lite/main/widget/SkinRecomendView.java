/*
 * A vertical LinearLayout that acts as the view of its own SkinPersenter and fetches the tab
 * "recommend" for a given type. reload creates and attaches the presenter once, then requests
 * unless a request is already in flight. On success it rebuilds one SkinView per item, with the
 * tag shown and the description hidden. Any error, including an empty list, clears the children
 * and hides the view.
 */
package com.tencent.lite.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.lite.main.contract.SkinContract;
import com.tencent.lite.main.data.SkinInfo;
import com.tencent.lite.main.data.SkinTab;
import com.tencent.lite.main.persenter.SkinPersenter;

import java.util.List;

/**
 * The skins of tab "recommend"; hidden while there are none.
 */
public class SkinRecomendView extends LinearLayout implements SkinContract.Model {
    private SkinPersenter mPersenter;
    private String mType;

    public SkinRecomendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void reload(String type) {
        // Kept for showSkins, which passes it to each SkinView.
        mType = type;
        if (mPersenter == null) {
            mPersenter = new SkinPersenter();
            mPersenter.attachView(this);
        }
        // The busy flag is checked here as well as inside getSkins.
        if (!mPersenter.isRequst()) {
            mPersenter.getSkins(type, "recommend");
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showError(int code, String msg) {
        // Old items are removed so stale skins do not stay behind the hidden view.
        removeAllViews();
        setVisibility(GONE);
    }

    @Override
    public void showSkins(List<SkinInfo> list) {
        removeAllViews();
        // Item views are rebuilt on each result rather than reused.
        for (int i = 0; i < list.size(); i++) {
            SkinView item = new SkinView(getContext());
            item.updateProgress(i, list.size(), list.get(i), mType, true);
            item.showTag(true);
            item.showDesp(false);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Shown again in case an earlier error had hidden the view.
        setVisibility(VISIBLE);
    }

    @Override
    public void showTabs(List<SkinTab> list) {
    }
}
