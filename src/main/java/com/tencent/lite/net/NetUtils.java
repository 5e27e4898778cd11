/*
 * Collects network and device details through one lazily created shared instance. getNetWork maps
 * the active connection to a code, and getNetWorkType caches that code in currentNetType until
 * setNetWorkType replaces or clears it. getOaid asks the analytics SDK for the advertising ID
 * asynchronously, stores it, then reports the map built by getPublicParams from build info, device
 * data and channel data.
 */
package com.tencent.lite.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.lite.AppGame;
import com.tencent.lite.main.data.ChannelInfo;
import com.tencent.lite.utils.DeviceUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import d.a.a.a.a.ParamsReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络帮助类
 */
public class NetUtils {
	public static final String TAG = "NetUtils";

	/**
	 * 当前网络类型，WiFi为1，其他统一为2
	 */
	public String currentNetType;
	public static final String NET_WIFI = "1"; //WiFi
	/**
	 * NET_4G and NET_OR share the value "2", so callers cannot tell mobile data from other links;
	 * only WiFi gets "1".
	 */
	public static final String NET_4G = "2"; //4G
	public static final String NET_OR = "2"; // 其他

	/**
	 * 获取当前网络状态
	 *
	 * @return WIFI或者移动网络
	 */
	public String getNetWork() {
		// Starts from the fallback code, so a missing manager, no active or connected network, or
		// a type reaching the default branch all yield "2".
		String type = NET_OR;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) AppGame.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
					if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {// 如果是当前连接的网络，则获取该网络的状态值.
						switch (networkInfo.getType()) {
							case ConnectivityManager.TYPE_MOBILE:// 移动数据模式
								type = NET_OR;
								break;
							case ConnectivityManager.TYPE_WIFI:// WiFi模式
								type = NET_WIFI;
								break;
							case ConnectivityManager.TYPE_ETHERNET:// 以太网模式
								type = NET_OR;
								break;
							default:
								break;
						}

					}
				}
			}
		} catch (Exception e) {
			type = NET_OR;
		}
		return type;
	}

	public String getNetWorkType() {
		// The system is queried only while the cache is null or empty, so later calls return the
		// first result even if the connection changes.
		if (TextUtils.isEmpty(currentNetType)) {
			currentNetType = getNetWork();
		}
		return currentNetType;
	}

	/**
	 * 获取oaid的值
	 */
	public void getOaid(Context context) {
		UMConfigure.getOaid(context, new OnGetOaidListener() {
			@Override
			public void onGetOaid(String oaid) {
				// An empty ID is neither stored nor reported; setOaid runs before the parameters
				// are built and reported.
				if (!TextUtils.isEmpty(oaid)) {
					DeviceUtils.getInstance().setOaid(oaid);
					ParamsReporter.report(NetUtils.getInstance().getPublicParams());
				}
			}
		});
	}

	public Map<String, String> getPublicParams() {
		Map<String, String> params = new HashMap<>();
		//手机型号
		String sysVersion;
		// Skips the brand when the model already contains it (case-sensitive): brand "Foo", model
		// "Foo X1", release "12" gives "Foo X1 12"; model "X1" also gives "Foo X1 12" via the else
		// branch.
		if (Build.MODEL.contains(Build.BRAND)) {
			sysVersion = Build.MODEL + " " + Build.VERSION.RELEASE;
		} else {
			sysVersion = Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
		}
		params.put("device_id", DeviceUtils.getInstance().getImei());
		params.put("package_name", "com.photosynthesis.hostility.background");
		params.put("sys_version", sysVersion);
		params.put("app_version", "16600");
		ChannelInfo channelInfo = DeviceUtils.getInstance().getChannelInfo(AppGame.getInstance().getContext());
		// Without channel info only fallback site and soft IDs are set, and the node_id and
		// node_url keys are absent.
		if (channelInfo != null) {
			params.put("site_id", channelInfo.getSite_id());
			params.put("soft_id", channelInfo.getSoft_id());
			params.put("node_id", channelInfo.getNode_id());
			params.put("node_url", channelInfo.getNode_url());
		} else {
			params.put("site_id", "yx10");
			params.put("soft_id", "10000");
		}
		params.put("app_name", DeviceUtils.getInstance().getAppName());
		return params;
	}

	public String getChannel() {
		return "yx10";
	}

	/**
	 * 判断是否有网络
	 */
	public boolean hasNetWork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) AppGame.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isNetWork = false;
		try {
			// A null manager throws here and is caught, giving false; isAvailable is checked
			// rather than isConnected, so this can disagree with getNetWork.
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				isNetWork = true;
			}
		} catch (Exception e) {
			isNetWork = false;
		}
		return isNetWork;
	}

	public void setNetWorkType(String currentNetType) {
		this.currentNetType = currentNetType;
	}

	public volatile static NetUtils mInstance;

	/**
	 * Double-checked locking on the volatile field; the inner check stops two threads that both
	 * passed the outer one from each creating an instance.
	 */
	public static NetUtils getInstance() {
		if (mInstance == null) {
			synchronized (NetUtils.class) {
				if (mInstance == null) {
					mInstance = new NetUtils();
				}
			}
		}
		return mInstance;
	}
}
