/*
 * Downloads an APK over HTTP on a worker thread into a .tmp file, renames it to its final name
 * when complete, and reports each stage to a single DownloadListener on the main thread. Running
 * downloads are tracked in mTasks by url with a per-call token. A worker keeps writing only while
 * the map still holds its own token, so clearing the map through onStop makes a worker stop at its
 * next chunk and report onPause. Separate helpers check whether a package is installed, launch it,
 * and hand a file to the system installer, while mCurrentPackage backs isCpaTask.
 */
package com.tencent.lite.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tencent.lite.AppGame;
import com.tencent.lite.listener.DownloadListener;

import d.a.a.b.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a CPA task's APK, installs it and opens the app; progress goes to the listener.
 */
public class DownloadManager {

    public static final String TAG = "DownloadManager";
    public static final String DIR = "cpa";
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    public static volatile DownloadManager mInstance;

    /**
     * Bound to the main looper, so every listener callback runs on the UI thread whichever worker
     * posted it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // url -> token of its running download
    private final Map<String, Object> mTasks = new HashMap<>();
    private volatile DownloadListener mListener;
    private String mCurrentPackage;

    public static DownloadManager getInstance() {
        if (mInstance == null) {
            synchronized (DownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new DownloadManager();
                }
            }
        }
        return mInstance;
    }

    public void registerDownloadListener(DownloadListener listener) {
        mListener = listener;
    }

    public void setCurrentPackage(String packageName) {
        mCurrentPackage = packageName;
    }

    public boolean isCpaTask(String packageName) {
        return !TextUtils.isEmpty(packageName) && packageName.equals(mCurrentPackage);
    }

    public void startDownload(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Each call gets its own token, later compared by identity: if onStop clears url U and U
        // is started again with token t2, the old worker holding t1 sees t2, stops, and cannot
        // remove t2.
        final Object token = new Object();
        synchronized (mTasks) {
            if (mTasks.containsKey(url)) {
                return;
            }
            mTasks.put(url, token);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, token);
            }
        }, TAG).start();
    }

    /**
     * Stops every running download; each reports onPause.
     */
    public void onStop() {
        synchronized (mTasks) {
            mTasks.clear();
        }
    }

    /**
     * True only while the map still maps url to this exact token; a cleared or replaced entry both
     * read as stopped.
     */
    private boolean isRunning(String url, Object token) {
        synchronized (mTasks) {
            return mTasks.get(url) == token;
        }
    }

    /**
     * Removes the entry only if it is still this worker's, so a newer download of the same url
     * keeps its entry.
     */
    private void end(String url, Object token) {
        synchronized (mTasks) {
            if (mTasks.get(url) == token) {
                mTasks.remove(url);
            }
        }
    }

    private void download(final String url, Object token) {
        post(0, 0, url, null);
        Context context = AppGame.getInstance().getContext();
        File dir = context.getExternalFilesDir(DIR);
        // getExternalFilesDir returns null when shared storage is unavailable; the app's internal
        // files directory is used then.
        if (dir == null) {
            dir = new File(context.getFilesDir(), DIR);
        }
        // Uri parsing leaves out the query, so a path ending in b.apk?x=1 yields b.apk; with no
        // path segment the name becomes the absolute url hash plus .apk.
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = Math.abs(url.hashCode()) + ".apk";
        }
        File file = new File(dir, name);
        // Bytes go to name.tmp first, so a partial download never sits under the final name.
        File temp = new File(dir, name + ".tmp");
        HttpURLConnection connection = null;
        try {
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            // Any status other than 200 ends the task and reports the status code through onError.
            if (code != HttpURLConnection.HTTP_OK) {
                end(url, token);
                postError(code, "HTTP " + code, url);
                return;
            }
            post(1, 0, url, null);
            // getContentLength gives -1 when the server sends no length; total then stays
            // non-positive and no progress events are posted, only the finish.
            long total = connection.getContentLength();
            long done = 0;
            int percent = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (!isRunning(url, token)) {
                        break;
                    }
                    out.write(buffer, 0, len);
                    done += len;
                    // Progress is posted only when the whole percent changes, using long math:
                    // with total 100000, one 8192-byte chunk gives 819200 / 100000 = 8.
                    if (total > 0 && (int) (done * 100 / total) != percent) {
                        percent = (int) (done * 100 / total);
                        post(2, percent, url, null);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A stopped download discards its temp file and reports onPause; a later start begins
            // again from byte zero. end() is skipped because the entry is already gone or belongs
            // to a newer download.
            if (!isRunning(url, token)) {
                temp.delete();
                post(3, 0, url, null);
                return;
            }
            // Any file at the final name is deleted first, since File.renameTo with an existing
            // target behaves differently across platforms.
            file.delete();
            if (!temp.renameTo(file)) {
                throw new IOException("rename failed: " + file);
            }
            // The entry is dropped before onFinish is posted, so the listener can start the same
            // url again at once.
            end(url, token);
            post(4, 100, url, file);
        } catch (Exception e) {
            Logger.log(TAG, "download-->" + url + ":" + e);
            temp.delete();
            end(url, token);
            postError(-1, String.valueOf(e.getMessage()), url);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * what: 0 start, 1 connection, 2 progress, 3 pause, 4 finish.
     */
    private void post(final int what, final int progress, final String url, final File file) {
        // The listener is read when the runnable runs, not when it is posted, so queued events
        // reach whichever listener is set by then, or are dropped if none is.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = mListener;
                if (listener == null) {
                    return;
                }
                switch (what) {
                    case 0:
                        listener.onStart(progress, url);
                        break;
                    case 1:
                        listener.onConnection(progress, url);
                        break;
                    case 2:
                        listener.onProgress(progress, url);
                        break;
                    case 3:
                        listener.onPause(url);
                        break;
                    case 4:
                        listener.onFinish(file, file.getAbsolutePath());
                        break;
                }
            }
        });
    }

    private void postError(final int code, final String msg, final String url) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = mListener;
                if (listener != null) {
                    listener.onError(code, msg, url);
                }
            }
        });
    }

    public boolean isInstallApk(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void startApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void installApk(Context context, File file) {
        if (context == null || file == null || !file.exists()) {
            return;
        }
        Uri uri;
        // From Android N a file uri shared with another app throws FileUriExposedException, so a
        // FileProvider content uri with authority package name plus .fileprovider is used; that
        // provider must be declared and cover the download directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
