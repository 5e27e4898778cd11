/*
 * Holds up to three reward tasks, one per click slot 0, 1 and 2. It decides whether a slot has a
 * task, opens the matching task screen, and checks whether the app for a download task has been
 * downloaded. For TX and KS it compares a fresh scan of that network's download folder, sorted
 * oldest first, with a list saved earlier, and takes the first file that was absent before. For TT
 * it takes the last path recorded by addFilePath. existApkFile accepts a found file only if
 * Android can read a package name from it, and resetStatus clears the saved lists and download
 * state.
 */
package com.tencent.lite.pangolin.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.lite.AppGame;
import com.tencent.lite.activity.CpaTaskActivity;
import com.tencent.lite.activity.RewardTaskActivity;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.main.data.RewardTask;

import d.a.a.b.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RewardTaskManager {

    public final static String TAG = "RewardTaskManager";
    public static volatile RewardTaskManager mSingleton = null;
    public int TTStepStatus; // 当前应用市场的下载状态
    public String TTDownPackegeName;

    public List<File> GDTDownFiles; // 天下回调的文件路径
    public List<File> KsDownFiles; // KS的回调文件路径
    public List<File> CsjDownFiles; // 头条的文件路径

    public static String KS_DOWNFILE_PATH1; //系统内存根目录路径1:Android/data/
    public static String KS_DOWNFILE_PATH2;
    public static String GDT_DOWNFILE_PATH1;//天下
    public static String GDT_DOWNFILE_PATH2;
    public static String CSJ_DOWNFILE_PATH1;//头条
    public static String CSJ_DOWNFILE_PATH2;
    static {
        // Runs when the class loads, so AppGame must already be set up. Each network gets a
        // primary path on external app storage and a fallback. The KS and TX fallbacks are
        // internal app storage; the TT fallback is ByteDownload on the external storage root.
        Context context = AppGame.getInstance().getApplicationContext();
        // Without external storage the primary paths are empty, so the scan uses the fallback.
        File ksDir = context.getExternalFilesDir("ksadsdk/Download/");
        File gdtDir = context.getExternalCacheDir();
        File csjDir = context.getExternalFilesDir("Download/pangle_com.byted.pangle/");
        KS_DOWNFILE_PATH1 = ksDir == null ? "" : ksDir.getAbsolutePath();
        KS_DOWNFILE_PATH2 = context.getFilesDir().getAbsolutePath()+"/ksadsdk/Download/";
        GDT_DOWNFILE_PATH1 = gdtDir == null ? "" : gdtDir.getAbsolutePath()+"/com_qq_e_download/apk/";
        GDT_DOWNFILE_PATH2 = context.getCacheDir().getAbsolutePath()+"/com_qq_e_download/apk/";
        CSJ_DOWNFILE_PATH1 = csjDir == null ? "" : csjDir.getAbsolutePath();
        CSJ_DOWNFILE_PATH2 = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/ByteDownload/";
    }

    public String addInstallAppName;// 静默安装时添加的应用名称
    public boolean isDownloadApp = false; //点击了开始做任务 true
    public boolean isFinish = false; //点击了完成任务 true
    /**
     * The first file of the new scan that the old list lacks; null when there is none or when
     * either list is null.
     */
    private File compareFiles(List<File> oldFiles,List<File> newFiles) {
        // The scan order decides the result. With old [a] and new [a, b, c] sorted by time, b is
        // returned, which is the oldest new file. Files match when their paths are equal.
        if (newFiles!=null && newFiles.size() > 0  && oldFiles!=null) {
            for (File file : newFiles) {
                if (!oldFiles.contains(file)) {
                    return file;
                }
            }
        }
        return null;
    }
    public RewardTask mRewardTaskP0;
    public RewardTask getRewardTaskP0() {
        return mRewardTaskP0;
    }

    public void setRewardTaskP0(RewardTask mRewardTaskP0) {
        this.mRewardTaskP0 = mRewardTaskP0;
    }
    public RewardTask mRewardTaskP1;
    public RewardTask getRewardTaskP1() {
        return mRewardTaskP1;
    }

    public void setRewardTaskP1(RewardTask mRewardTaskP1) {
        this.mRewardTaskP1 = mRewardTaskP1;
    }
    public RewardTask mRewardTaskP2;
    public RewardTask getRewardTaskP2() {
        return mRewardTaskP2;
    }

    public void setRewardTaskP2(RewardTask mRewardTaskP2) {
        this.mRewardTaskP2 = mRewardTaskP2;
    }

    private File getLastFile(List<File> files){
        // Used on the TT list, which keeps insertion order, so this returns the most recently
        // added path.
        if (files!=null && files.size() > 0 ) {
            return files.get(files.size()-1);
        }
        return null;
    }

    public List<File> getGDTDownFiles() {
        return GDTDownFiles;
    }

    public void setGDTDownFiles(List<File> files) {
       this.GDTDownFiles = files;
    }

    public List<File> getKsDownFiles() {
        return KsDownFiles;
    }

    public void setKsDownFiles(List<File> kSDownFiles) {
        this.KsDownFiles = kSDownFiles;
    }

    public static RewardTaskManager getInstance() {
        if (mSingleton == null) {
            synchronized (RewardTaskManager.class) {
                if (mSingleton == null) {
                    mSingleton = new RewardTaskManager();
                }
            }
        }
        return mSingleton;
    }

    public RewardTask getRewardTask(int clickAction) {
        RewardTask rewardTask = null;
        // Any slot other than 0, 1 or 2 gives null.
        switch (clickAction) {
            case 0:
                rewardTask = getRewardTaskP0();
                break;
            case 1:
                rewardTask = getRewardTaskP1();
                break;
            case 2:
                rewardTask = getRewardTaskP2();
                break;
        }
        return rewardTask;
    }

    private String getPosition(int clickAction) {
        String position = null; // 0index,1p1,2p2
        // A slot gets a position name only when its task exists and has a non-empty type.
        // tryShowTask relies on this to skip empty slots.
        switch (clickAction) {
            case 0:
                if (getRewardTaskP0()!=null && !TextUtils.isEmpty(getRewardTaskP0().getType())) {
                    position = "index";
                }
                break;
            case 1:
                if (getRewardTaskP1()!=null && !TextUtils.isEmpty(getRewardTaskP1().getType())) {
                    position = "p1";
                }
                break;
            case 2:
                if (getRewardTaskP2()!=null && !TextUtils.isEmpty(getRewardTaskP2().getType())) {
                    position = "p2";
                }
                break;
        }
        return position;
    }

    public boolean hasRewardTask(int clickAction) {
        boolean hasReward = false;
        // Uses the same test as getPosition, so this is true exactly when getPosition would return
        // a name.
        switch (clickAction) {
            case 0:
                if (getRewardTaskP0()!=null && !TextUtils.isEmpty(getRewardTaskP0().getType())) {
                    hasReward = true;
                }
                break;
            case 1:
                if (getRewardTaskP1()!=null && !TextUtils.isEmpty(getRewardTaskP1().getType())) {
                    hasReward = true;
                }
                break;
            case 2:
                if (getRewardTaskP2()!=null && !TextUtils.isEmpty(getRewardTaskP2().getType())) {
                    hasReward = true;
                }
                break;
        }
        return hasReward;
    }

    public int getTaskClose(String position) {
        int state = View.INVISIBLE;
        // The close button is VISIBLE only when the slot's task has btn_close "1". An empty or
        // unknown position, or a missing task, keeps it INVISIBLE.
        if (TextUtils.isEmpty(position)) {
            return state;
        }
        switch (position) {
            case "index":
                if (getRewardTaskP0()!=null && "1".equals(getRewardTaskP0().getBtn_close())) {
                    state = View.VISIBLE;
                }
                break;
            case "p1":
                if (getRewardTaskP1()!=null && "1".equals(getRewardTaskP1().getBtn_close())) {
                    state = View.VISIBLE;
                }
                break;
            case "p2":
                if (getRewardTaskP2()!=null && "1".equals(getRewardTaskP2().getBtn_close())) {
                    state = View.VISIBLE;
                }
                break;
        }
        return state;
    }

    public void tryShowTask(int clickAction) {
        RewardTask rewardTask = getRewardTask(clickAction);
        String position = getPosition(clickAction);
        Logger.log(TAG, "tryShowTask-->clickAction:" + clickAction + ",position:" + position + ",rewardTask:" + rewardTask);
        if (TextUtils.isEmpty(position) || rewardTask == null) {
            return;
        }
        // Type "1" opens the CPA screen with the package, download path and step. Types "0" and
        // "2" open the reward screen with only the position, and any other type opens nothing.
        // NEW_TASK is required because the application context starts the activity.
        if ("1".equals(rewardTask.getType())) {
            Context context = AppGame.getInstance().getApplicationContext();
            Intent intent = new Intent(context, CpaTaskActivity.class);
            intent.putExtra("package_name", rewardTask.getPackage_name());
            intent.putExtra("path", rewardTask.getDown_path());
            intent.putExtra("step", rewardTask.getStep());
            intent.putExtra("position", position);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("0".equals(rewardTask.getType()) || "2".equals(rewardTask.getType())) {
            Context context = AppGame.getInstance().getApplicationContext();
            Intent intent = new Intent(context, RewardTaskActivity.class);
            intent.putExtra("position", position);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public String parseAdSource(int source) {
        // Three codes are remapped and the rest pass through unchanged. For example, 8 gives "3",
        // while 7 stays "7".
        switch (source) {
            case 15:
                source = 1;//穿山甲
                break;
            case 8:
                source = 3;//腾讯
                break;
            case 28:
                source = 5;//快手
                break;
        }
        return String.valueOf(source);
    }

    public int getTTStepStatus() {
        return TTStepStatus;
    }

    public void setTTStepStatus(int TTStepStatus) {
        this.TTStepStatus = TTStepStatus;
    }

    public String getTTDownPackegeName() {
        return TTDownPackegeName;
    }

    public void setTTDownPackegeName(String TTDownPackegeName) {
        this.TTDownPackegeName = TTDownPackegeName;
    }

    public void setAddInstallAppName(String packageName) {
        this.addInstallAppName = packageName;
    }

    public String getAddInstallAppName() {
        return addInstallAppName;
    }

    public boolean isDownloadApp() {
        return isDownloadApp;
    }

    public void setDownloadApp(boolean downloadApp) {
        isDownloadApp = downloadApp;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    /**
     * 重置任务相关数据
     */
    public void resetStatus() {
        // Clears download tracking only; the three tasks and the isDownloadApp and isFinish flags
        // keep their values.
        TTStepStatus = 0;
        TTDownPackegeName = null;
        GDTDownFiles = null;
        KsDownFiles = null;
        CsjDownFiles = null;
        addInstallAppName = null;
    }
    /**
     * 获取文件根据文件修改时间
     */
    public List<File> listFileSortByModifyTime(String path,String ad_source) {
        // Sorted ascending by last-modified time, so the newest file ends up last. Files with
        // equal times keep their scan order, because Collections.sort is stable.
        List<File> files  =  getFilesye(path,ad_source,new ArrayList<File>());
        if (files!=null && files.size()>0) {
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file, File newFile) {
                    if (file.lastModified() < newFile.lastModified()) {
                        return -1;
                    } else if (file.lastModified() == newFile.lastModified()) {
                        return 0;
                    } else {
                        return 1;
                    }

                }
            });
        }
        return files;
    }

    /**
     * 递归获取目录下所有文件
     */
    public List<File> getFilesye(String realpath, String ad_source, List<File> files) {
        // When the given path does not exist, the network's fallback path is scanned instead. For
        // an unknown source the missing path is kept and nothing is added. Subfolders recurse with
        // the same list, so files from every level end up in one flat list.
        File realFile = new File(realpath);
        if (!realFile.exists()) {
            if (AdConstance.AD_SOURCE_KS.equals(ad_source)) {
                realFile = new File(KS_DOWNFILE_PATH2);
            } else if (AdConstance.AD_SOURCE_TX.equals(ad_source)) {
                realFile = new File(GDT_DOWNFILE_PATH2);
            } else if (AdConstance.AD_SOURCE_TT.equals(ad_source)) {
                realFile = new File(CSJ_DOWNFILE_PATH2);
            }
        }
        if (realFile.isDirectory()) {
            File[] subfiles = realFile.listFiles();
            for (File file : subfiles) {
                if (file.isDirectory()) {
                    getFilesye(file.getAbsolutePath(),ad_source,files);
                } else {
                    files.add(file);
                }
            }
        }
        return files;
    }
    /**
     * 获取下载文件的包名
     */
    public String getPackageNameByFile(String filePath) {
        return getPackageNameByFile(new File(filePath));
    }
    /**
     * 获取下载文件的包名
     */
    public String getPackageNameByFile(File fileName){
        String packageName = null;
        // Android's archive parser reads the package name. A missing path or a non-file gives
        // null, and any exception while parsing is printed and also leaves null.
        if(fileName != null && fileName.exists() && fileName.isFile()){
            String path = fileName.getAbsolutePath();
            try{
                PackageManager pm = AppGame.getInstance().getPackageManager();
                PackageInfo pInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                packageName = pInfo.packageName;
                Log.i("mumu","packageName : "+packageName);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        Log.i("mumu","packageName2 : "+packageName);
        return packageName;
    }

    public void addFilePath(String pathFile) {
        // The list is created on first use and cleared by resetStatus. A path whose absolute form
        // matches an entry exactly is not added a second time.
        if (TextUtils.isEmpty(pathFile)) {
            return;
        }
        if (CsjDownFiles == null) {
            CsjDownFiles = new ArrayList<>();
        }
        boolean isExits = false;
        for (int i = 0; i < CsjDownFiles.size(); i++) {
            File file = CsjDownFiles.get(i);
            if (file.getAbsolutePath().equals(pathFile)) {
                isExits = true;
            }
        }
        if (!isExits) {
            CsjDownFiles.add(new File(pathFile));
        }
    }
    /**
     * TT uses the paths collected by addFilePath. TX and KS rescan the primary SDK folders and
     * compare the scan with the stored list. Any other source returns null.
     */
    public File checkDownLoadFiles(String ad_source) {
        File file = null;
        // For TT with no recorded paths, the result is null.
        if (AdConstance.AD_SOURCE_TT.equals(ad_source)) {
            file = getLastFile(CsjDownFiles);
        }
        if (AdConstance.AD_SOURCE_TX.equals(ad_source)) {
            List<File> newList = listFileSortByModifyTime(GDT_DOWNFILE_PATH1,ad_source);
            file = compareFiles(GDTDownFiles,newList);
        } else if (AdConstance.AD_SOURCE_KS.equals(ad_source)) {
            List<File> newList = listFileSortByModifyTime(KS_DOWNFILE_PATH1,ad_source);
            file = compareFiles(KsDownFiles,newList);
        }
        return file;
    }
    //判断apk文件是否存在
    public File existApkFile(String adSource){
        // A file counts only if it yields a package name; any file that doesn't, or no file at
        // all, gives null.
        File file = RewardTaskManager.getInstance().checkDownLoadFiles(adSource);
        String packageName = RewardTaskManager.getInstance().getPackageNameByFile(file);
        if(TextUtils.isEmpty(packageName)){
            file = null;
        }
        return file;
    }
}
