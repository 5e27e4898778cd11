/*
 * Lists the skins of one tab in a pull-to-refresh RecyclerView, fetched through its own
 * SkinPersenter with the parent's TYPE and the tab's id. Only the page at position 0 loads in
 * createData; the others load in onPageShow while their list is empty, or when the parent calls
 * onRefresh. A LoadingView set as the adapter's empty view shows the loading, empty and error
 * states. Its retry, the swipe gesture and onRefresh all go through loadData, which skips the call
 * while a request is running.
 */
package com.tencent.lite.main.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.lite.R;
import com.tencent.lite.base.BaseFragment;
import com.tencent.lite.main.adapter.SkinsAdapter;
import com.tencent.lite.main.contract.SkinContract;
import com.tencent.lite.main.data.SkinInfo;
import com.tencent.lite.main.data.SkinTab;
import com.tencent.lite.main.persenter.SkinPersenter;
import com.tencent.lite.widget.LoadingView;

import java.util.List;

public class SkinsFragment extends BaseFragment<SkinPersenter> implements SkinContract.Model {
    public SkinsAdapter mAdapter;
    public String TYPE = "1";
    public  String TAB_ID = "1";
    /**
     * Zero marks the first tab, the only one that loads as soon as it is created.
     */
    public int mPosition = 0;
    public SwipeRefreshLayout mRefreshLayout;
    public LoadingView mLoadingView;

    public SkinsFragment() {}

    public SkinsFragment(int position,String type,String tabId){
         mPosition = position;
         TYPE = type;
         TAB_ID = tabId;
         // Kept as arguments, so a page the system re-creates with the empty constructor gets them back.
         Bundle args = new Bundle();
         args.putInt("position", position);
         args.putString("type", type);
         args.putString("tab_id", tabId);
         setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPosition = getArguments().getInt("position");
            TYPE = getArguments().getString("type");
            TAB_ID = getArguments().getString("tab_id");
        }
    }
    @Override
    public int layoutId() {
        return R.layout.fragment_skins;
    }

    @Override
    public void createData() {
        mPersenter = new SkinPersenter();
        mPersenter.attachView(this);
        if(mPosition==0){
            loadData();
        }
    }
    private void loadData(){
        // This guard makes swipe, retry, page show and the parent's refresh share one request at a
        // time.
        if(mPersenter!=null && !mPersenter.isRequst()){
            mPersenter.getSkins(TYPE,TAB_ID);
        }
    }
    @Override
    public void initViews() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SkinsFragment.this.onRefresh();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        // The adapter starts with no data, so the empty view stays visible until showSkins
        // supplies a list.
        mAdapter = new SkinsAdapter(null,TYPE);
        mLoadingView = new LoadingView(getContext());
        mLoadingView.setRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        mAdapter.setEmptyView(mLoadingView);
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onPageShow() {
        super.onPageShow();
        if(mPersenter!=null && !mPersenter.isRequst() && mAdapter!=null && mAdapter.getData().size()==0){
            loadData();
        }
    }

    @Override
    public void onRedDraw() {
        super.onRedDraw();
        // Rebinds the existing rows without fetching anything.
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        if(mAdapter!=null){
           // An empty list shows the full loading view; a list that has items keeps them visible
           // and shows the swipe spinner instead.
           if(mAdapter.getData().size()==0){
               if(mLoadingView!=null){
                   mLoadingView.showLoading();
               }
           }else if(mRefreshLayout!=null){
               mRefreshLayout.setRefreshing(true);
           }
        }
    }

    @Override
    public void showError(int code, String message) {
        if(mRefreshLayout!=null){
             mRefreshLayout.setRefreshing(false);
        }
       // Either way the spinner stops first. Any code other than 2 shows the error state, whose
       // retry calls loadData.
       if(code == 2){//开始请求没有数据
           if(mLoadingView!=null){
               mLoadingView.showEmpty(message);
           }

       }else if(mLoadingView!=null){
           mLoadingView.showError(message);
       }

    }

    @Override
    public void showSkins(List<SkinInfo> list) {
         if(mRefreshLayout!=null){
             mRefreshLayout.setRefreshing(false);
         }
         if(mLoadingView!=null){
              mLoadingView.reset();
         }
        if(mAdapter!=null){
            // setNewData replaces the whole list, so a refresh never appends to old items.
            mAdapter.setNewData(list);
        }
    }

    @Override
    public void showTabs(List<SkinTab> list) {

    }
    public void onRefresh(){
        loadData();
    }
}
