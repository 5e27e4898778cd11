/*
 * Shows a collapsing header with the user's coin total and today's video count. Once the presenter
 * delivers tabs through showTabs, it builds one SkinsFragment page per tab in a ViewPager bound to
 * a MagicIndicator title strip. createData attaches a fresh SkinPersenter, and only the instance
 * at index 0 requests tabs right away; other instances request them in onPageShow, or from the
 * loading view's retry, when no pages exist and no request is running. The preview button runs an
 * optional guide dialog, then an optional tips dialog, then either a queued reward task or a
 * rewarded video whose result is reported before a reward screen opens.
 */
package com.tencent.lite.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tencent.lite.AppGame;
import com.tencent.lite.R;
import com.tencent.lite.activity.RewardActivity;
import com.tencent.lite.base.BaseFragment;
import com.tencent.lite.com.FragmentAdapter;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.main.contract.SkinContract;
import com.tencent.lite.main.data.Settlement;
import com.tencent.lite.main.data.SkinInfo;
import com.tencent.lite.main.data.SkinTab;
import com.tencent.lite.main.dialog.GuideDialog;
import com.tencent.lite.main.dialog.TipsDialog;
import com.tencent.lite.main.persenter.SkinPersenter;
import com.tencent.lite.main.widget.SkinRecomendView;
import com.tencent.lite.main.widget.TransitionTabView;
import com.tencent.lite.pangolin.data.PostConfig;
import com.tencent.lite.pangolin.manager.AdLogger;
import com.tencent.lite.pangolin.manager.PlayManager;
import com.tencent.lite.pangolin.manager.RewardTaskManager;
import com.tencent.lite.pangolin.manager.TipsUtils;
import com.tencent.lite.user.contract.ApiCallBack;
import com.tencent.lite.user.manager.UserManager;
import com.tencent.lite.user.persenter.ApiPersenter;
import com.tencent.lite.utils.ScreenUtils;
import com.tencent.lite.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import rx.functions.Action1;

public class SkinFragment extends BaseFragment<SkinPersenter> implements SkinContract.Model {

    /**
     * Found and wired only inside setTab, so it stays null until the first non-empty tab list
     * arrives.
     */
    public ViewPager mViewPager;
    /**
     * Shared with the navigator adapter, whose getCount and getTitleView read it each time the
     * title strip is built.
     */
    public List<SkinTab> mTabs;
    /**
     * Holds one SkinsFragment per tab, in tab order. onPageShow treats null or empty as tabs not
     * yet loaded and requests them again.
     */
    public List<Fragment> mFragments;
    /**
     * Position of this fragment among its siblings. Only 0 loads tabs in createData, and when
     * AppGame.isNewVersion is set only 0 shows the header.
     */
    public int mIndex = 0;
    /**
     * Passed to every tab request, to each child page and to the recommend view; onPageShow also
     * maps it to the value reported to AdLogger.
     */
    public String TYPE = "1";
    public LoadingView mLoadingView;
    /**
     * Null until showTabs runs, which is why onRedDraw checks it before reloading.
     */
    public SkinRecomendView mRecomendView;
    /**
     * The last selected page, starting at 0, used to detect jumps of two or more pages.
     */
    public int mOldPisition;

    public SkinFragment() {}

    public SkinFragment(int index,String type) {
        mIndex = index;
        TYPE = type;
        // Kept as arguments, so a page the system re-creates with the empty constructor gets them back.
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values in the arguments override the field values set by the constructor.
        if (getArguments() != null) {
            mIndex = getArguments().getInt("index");
            TYPE = getArguments().getString("type");
        }
    }
    @Override
    public int layoutId() {
        return R.layout.fragment_skin;
    }

    @Override
    public void createData() {
        // The header assets come from UserManager and ApiPersenter, so they can be filled before
        // the presenter below exists.
        updateUserAssets();
        mPersenter = new SkinPersenter();
        mPersenter.attachView(this);
        if(mIndex==0 && !mPersenter.isRequst()){
            mPersenter.getTabs(TYPE);
        }
    }

    @Override
    public void initViews() {
        // In the new version only the first instance keeps the header; otherwise every instance
        // shows it.
        if(AppGame.isNewVersion){
            findViewById(R.id.header_container).setVisibility(mIndex==0?View.VISIBLE:View.GONE);
        }else{
            findViewById(R.id.header_container).setVisibility(View.VISIBLE);
        }

        TextView tvCoin = findViewById(R.id.tv_coin);
        tvCoin.setText(ApiPersenter.getInstance().getStrings().getSkin_coin());
        TextView tvSkinDesc = findViewById(R.id.tv_skin_desc);
        String skinTips = ApiPersenter.getInstance().getAppConfig().getRecommend_tips();
        // The app config's recommend tips take precedence, and the string table's skin tips are
        // the fallback when they are null or empty.
        if(TextUtils.isEmpty(skinTips)){
            skinTips = ApiPersenter.getInstance().getStrings().getSkin_tips();
        }
        tvSkinDesc.setText(skinTips);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapse_toolbar);
        // The collapsed toolbar keeps at least the status bar height.
        collapsingToolbarLayout.setMinimumHeight(ScreenUtils.getInstance().getStatusBarHeight(getContext()));
        mLoadingView = findViewById(R.id.lo_view);
        mLoadingView.setRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A retry is ignored while a request is already running, so repeated taps do not
                // send duplicate tab requests.
                if(mPersenter!=null && !mPersenter.isRequst()){
                    mPersenter.getTabs(TYPE);
                }
            }
        });
        findViewById(R.id.bt_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redayDeblocking();
            }
        });

    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        // Maps TYPE to the reported UV type: "3" reports "1", "1" reports "2", and any other
        // value, null included, reports "3".
        String type = "3";
        if("3".equals(TYPE)){
              type = "1";
        }else if("1".equals(TYPE)){
              type = "2";
        }
        AdLogger.getInstance().reportUV(type);
        // Tabs are fetched again only when no pages have been built, for example after an error or
        // in an instance that is not at index 0.
        if(mPersenter !=null && !mPersenter.isRequst() && (mFragments==null || mFragments.size()==0)){
            mPersenter.getTabs(TYPE);
        }
    }


    @Override
    public void onRedDraw() {
        super.onRedDraw();
        if(mRecomendView!=null){
            mRecomendView.reload(TYPE);
        }
        updateUserAssets();
    }

    private void setTab(List<SkinTab> tabs){
        // A null or empty list does nothing, so any pages already built stay in place.
        if(tabs!=null && tabs.size()>0){
            mTabs = tabs;
            MagicIndicator magicIndicator = findViewById(R.id.tab);
            mViewPager = findViewById(R.id.view_pager);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Only a jump of two or more pages asks the newly selected page to reload, for
                    // example tapping the third title while on page 0; moving to a neighbouring
                    // page does not.
                    if(Math.abs(position-mOldPisition)>=2){
                        onVisible(position,false);
                    }
                    mOldPisition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mFragments = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            for(int i = 0 ;i<mTabs.size();i++){
                SkinTab skinTab = mTabs.get(i);
                titles.add(skinTab.getName());
                // Each child gets its position, so only the first child loads in its own
                // createData. The others load when shown, or when onVisible refreshes them.
                mFragments.add(new SkinsFragment(i,TYPE,skinTab.getId()));
            }
            CommonNavigator commonNavigator = new CommonNavigator(getContext());
            commonNavigator.setScrollPivotX(0.65f);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Counts from mTabs at call time and returns 0 if it is null.
                    return mTabs==null?0:mTabs.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // MODE_EXACTLY draws a line of fixed size, 14 dp wide and 6 dp high with 3 dp
                    // corners, whatever the title width.
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineHeight(UIUtil.dip2px(context, 6.0));
                    indicator.setLineWidth(UIUtil.dip2px(context, 14.0));
                    indicator.setRoundRadius(UIUtil.dip2px(context, 3.0));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    indicator.setColors(Color.parseColor("#4988FD"));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    TransitionTabView simplePagerTitleView = new TransitionTabView(context);
                    simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#4988FD"));
                    simplePagerTitleView.setTextSize(ScreenUtils.getInstance().dpToPxInt(16));
                    // The title view receives the whole SkinTab, not just the name collected in
                    // titles.
                    simplePagerTitleView.setTab(mTabs.get(index));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Switching pages here passes through onPageSelected, which decides
                            // whether the target page reloads.
                            mViewPager.setCurrentItem(index);
                        }
                    });
                    return simplePagerTitleView;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            // Using the child fragment manager ties the pages' lifecycle to this fragment.
            FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(),mFragments,titles);
            mViewPager.setAdapter(adapter);

            // Binding passes the ViewPager's scroll and selection events to the indicator, so the
            // line follows swipes.
            ViewPagerHelper.bind(magicIndicator, mViewPager);
        }

    }

    @Override
    public void showLoading() {
        if(mLoadingView!=null){
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showLoading();
        }
    }

    @Override
    public void showError(int code, String message) {
        // The code is ignored here: any failure shows the loading view's error state, whose retry
        // calls getTabs again.
        if(mLoadingView!=null){
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showError(message);
        }
    }

    @Override
    public void showSkins(List<SkinInfo> list) {

    }

    @Override
    public void showTabs(List<SkinTab> list) {
        // The loading view is reset and hidden before the pages are built.
        if(mLoadingView!=null){
            mLoadingView.reset();
            mLoadingView.setVisibility(View.GONE);
        }
        // The recommend view is looked up only here, and it is reloaded each time tabs arrive.
        mRecomendView = findViewById(R.id.skin_rec);
        mRecomendView.reload(TYPE);
        setTab(list);
    }
    private void onVisible(int index,boolean isVisible){
        // An index beyond the built pages, or a missing page list, is ignored; the isVisible flag
        // is not read.
        if(this.mFragments!=null && this.mFragments.size()>index){
            Fragment fragment = this.mFragments.get(index);
            if(fragment!=null && fragment instanceof SkinsFragment){
                ((SkinsFragment) fragment).onRefresh();

            }
        }
    }
    private void updateUserAssets(){
        TextView tvGold = findViewById(R.id.tv_gold);
        tvGold.setText(UserManager.getInstance().getTotal_coin());
        TextView tvVideo = findViewById(R.id.tv_assets);
        String format = ApiPersenter.getInstance().getStrings().getSkin_today();
        // The string-table format gets two arguments in this order: today's video count, then the
        // daily video limit from the app config.
        tvVideo.setText(String.format(format,UserManager.getInstance().getToday_video_num(),ApiPersenter.getInstance().getAppConfig().getDaily_video_limit()));
    }
    private void redayDeblocking(){
         // When the guide should show, it continues to deblocking only from the dialog's callback;
         // otherwise it goes straight on.
         if(UserManager.getInstance().isShowGuide()){
             GuideDialog.getInstance(getContext()).setDebolckingListener(new GuideDialog.OnDebolckingListener() {
                 @Override
                 public void onDebolcking() {
                     deblocking();
                 }
             }).show();
         }else{
             deblocking();
         }
    }
    private void deblocking(){
        // Only an is_prompting value of exactly "1" puts a tips dialog before the start; any other
        // value, null included, skips it.
        if("1".equals(UserManager.getInstance().getIs_prompting())){
            String tipsStr = ApiPersenter.getInstance().getStrings().getSuccess_guide_tips();
            String submitStr = ApiPersenter.getInstance().getStrings().getSuccess_title();
            TipsDialog.getInstance(getContext())
                    .setTips(tipsStr)
                    .setSubmit(submitStr)
                    .setDebolckingListener(new TipsDialog.OnDebolckingListener() {
                        @Override
                        public void onDebolcking() {
                              startDeblocking();
                        }
                    }).show();
        }else{
            startDeblocking();
        }
    }
    private void startDeblocking(){
        // When RewardTaskManager reports a task for 0, that task is shown instead of a video being
        // played.
        if(RewardTaskManager.getInstance().hasRewardTask(0)){
            RewardTaskManager.getInstance().tryShowTask(0);
        }else{
            PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.VIDEO_SCENE_SKIN,null).subscribe(new Action1<PostConfig>() {
                @Override
                public void call(PostConfig postConfig) {
                    // Only a non-null config with a non-empty ad code leads to the report;
                    // otherwise the play ends with nothing further.
                    if(postConfig!=null && !TextUtils.isEmpty(postConfig.getAd_code())){
                        showProgress("请稍等...");

                        ApiPersenter.getInstance().getRewardConfig("index", "1", null);
                        // The report passes whether the ad was clicked, and its callback decides
                        // what the user sees next.
                        ApiPersenter.getInstance().reportRewardSkin(null , postConfig.isIs_click() , new ApiCallBack() {
                            @Override
                            public void onApiSuccess(Object o) {
                                // The progress dialog opened above is closed on both success and
                                // error.
                                closeProgress();
                                // Only a Settlement with a template opens RewardActivity, passing
                                // the template's reward coin as "gold"; any other result just
                                // closes the progress dialog.
                                if(o!=null && o instanceof Settlement){
                                    Settlement data = (Settlement) o;
                                    if(data.getSettlement_template()!=null){
                                        Intent intent = new Intent(getContext(), RewardActivity.class);
                                        intent.putExtra("gold",data.getSettlement_template().getReward_coin());
                                        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a
                                        // context that may not be an activity.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getContext().startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public void onApiError(int code, String msg) {
                                closeProgress();
                                TipsUtils.getInstance().showSysToast(getContext(),msg);
                            }
                        });
                    }
                }
            });
        }
    }
}
