/*
 * Builds the main screen from server config: onCreate requests reward config and user data, asks
 * for a reward video to be cached, and registers a package-added receiver plus, on API 21 and up,
 * a network callback. initViews asks DeviceUtils to create one fragment per footer tab, then wires
 * a TabLayout and ViewPager so each drives the other. Selecting a tab moves the pager and requests
 * an interstitial. A stored SP_START counter makes a one-time permission request on the first run
 * that reaches it. The receiver and callback fields are what onDestroy uses to unregister the same
 * instances.
 */
package com.tencent.lite.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.anythink.natives.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.tencent.lite.AppGame;
import com.tencent.lite.R;
import com.tencent.lite.base.BaseActivity;
import com.tencent.lite.com.FragmentAdapter;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.main.data.Tabs;
import com.tencent.lite.net.listener.NetworkCallback;
import com.tencent.lite.pangolin.manager.AdPostManager;
import com.tencent.lite.pangolin.manager.AdTTManager;
import com.tencent.lite.pangolin.manager.AdTopOnManager;
import com.tencent.lite.pangolin.manager.InsertManager;
import com.tencent.lite.pangolin.service.MammonReceiver;
import com.tencent.lite.user.persenter.ApiPersenter;
import com.tencent.lite.utils.DeviceUtils;
import com.tencent.lite.utils.ScreenUtils;

import java.util.List;

/**
 * Hosts the bottom-tab pager. The package-added receiver and the network callback registered in
 * onCreate are unregistered in onDestroy, so the calls must stay paired.
 */
public class MainActivity extends BaseActivity {

    public static final String TAG = "MainActivity";

    public ViewPager mViewPager;
    public MammonReceiver mMammonReceiver;
    /**
     * Stays null below API 21 or when no ConnectivityManager was returned, which is why onDestroy
     * checks it before unregistering.
     */
    public NetworkCallback mNetworkCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        LogUtils.getInstance().setTag("game");

        ApiPersenter.getInstance().getRewardConfig("all", "0", null);

        //状态栏黑色字体
        ScreenUtils.getInstance().setStatusLightBar(this, true);

        ApiPersenter.getInstance().getUserData(null);

        // 注册包名相关的广播
        IntentFilter filter = new IntentFilter();
        // ACTION_PACKAGE_ADDED intents carry a package: URI, so without the package data scheme
        // this filter would match none of them.
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        mMammonReceiver = new MammonReceiver();
        registerReceiver(mMammonReceiver, filter);

        // 缓存视频
        AdPostManager.getInstance().cacheRewardVideo();

        // 监听网络
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A request built with no extra settings, so the callback follows any network that
            // matches the builder's default capabilities.
            NetworkRequest request = new NetworkRequest.Builder().build();
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                mNetworkCallback = new NetworkCallback();
                manager.registerNetworkCallback(request, mNetworkCallback);
            }
        }
    }

    @Override
    public void initViews() {
        // Tab i later selects page i, so the tab views built from this list and the returned
        // fragments must share the same order.
        List<Tabs> tabs = ApiPersenter.getInstance().getAppConfig().getFooter_nav_config();
        DeviceUtils.getInstance().createFragment(tabs, new DeviceUtils.OnTabCreateListener() {
            @Override
            public void onFragment(List<Fragment> fragmentList, List<Tabs> tabs) {
                // When no fragments come back, no tabs or adapter are set up and mViewPager stays
                // null, which the tab listener guards against.
                if (fragmentList != null && fragmentList.size() > 0) {
                    TabLayout tabLayout = findViewById(R.id.tab);
                    mViewPager = findViewById(R.id.view_pager);
                    addTab(tabLayout, getLayoutInflater(), tabs);
                    FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
                    mViewPager.setAdapter(adapter);
                    // Swipes update the selected tab, and tab taps update the page below, so the
                    // two stay in step in both directions.
                    mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

                    // The limit equals the page count, so once created no page is destroyed for
                    // being off-screen.
                    mViewPager.setOffscreenPageLimit(fragmentList.size());
                    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            int position = tab.getPosition();
                            if (mViewPager != null) {
                                mViewPager.setCurrentItem(position);
                            }
                            // Runs on every selection, including ones caused by swiping through
                            // the page-change listener above; arguments are passed as they stand.
                            InsertManager.getInstance().showInsertFromdelayed(0, false);
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });


                    // Runs once: the value starts at the default 0, is set to 10 here, and later
                    // launches skip the block. The permission request also needs a non-empty
                    // TT_APP_ID and the other manager reporting not available.
                    if (AppGame.getInstance().getInteger(AdConstance.SP_START, 0) <= 0) {
                        AppGame.getInstance().putInteger(AdConstance.SP_START, 10);
                        if (!TextUtils.isEmpty(AdConstance.TT_APP_ID)) {
                            if (!AdTopOnManager.getInstance().isAvailable()) {
                                AdTTManager.getInstance().getAdManager().requestPermissionIfNecessary(MainActivity.this.getApplicationContext());
                            }
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mMammonReceiver != null) {
            unregisterReceiver(mMammonReceiver);
        }
        // mNetworkCallback is only set when the manager was non-null at registration, so the cast
        // result is used without a null check.
        if (mNetworkCallback != null) {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(mNetworkCallback);
        }
    }

    /**
     * Inflates one custom tab view per entry in list order, with an icon chosen from the entry's
     * target id and its text. Returns early on a null or empty list or null arguments; inflating
     * with a null parent means the layout root's own layout params are not applied.
     */
    private void addTab(TabLayout tabLayout, LayoutInflater inflater, List<Tabs> tabs) {
        if (tabs == null || tabs.size() <= 0 || tabLayout == null || inflater == null) {
            return;
        }

        for (int i = 0; i < tabs.size(); i++) {
            Tabs tab = tabs.get(i);
            TabLayout.Tab tabItem = tabLayout.newTab();

            View view = inflater.inflate(R.layout.view_custom_tab, null);
            ImageView tabIv = view.findViewById(R.id.tab_iv);
            tabIv.setImageResource(getTabImages(tab.getTarget_id()));

            TextView tabTv = view.findViewById(R.id.tab_tv);
            tabTv.setText(tab.getText());

            tabItem.setCustomView(view);
            tabLayout.addTab(tabItem);
        }
    }

    /**
     * Maps target ids "1" to "4" to selectors. Any other id gets the same mine selector as "4".
     * A null id throws from the String switch.
     */
    private int getTabImages(String targetId) {
        switch (targetId) {
            case "1":
                return R.drawable.tab_assist_selector;
            case "2":
                return R.drawable.tab_skin_selector;
            case "3":
                return R.drawable.tab_property_selector;
            default:
                return R.drawable.tab_mine_selector;
        }
    }

}
