// Stand-in for the Umeng common SDK: only the members this app calls; not the real SDK.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
