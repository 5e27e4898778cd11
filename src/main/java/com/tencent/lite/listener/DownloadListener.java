package com.tencent.lite.listener;

import java.io.File;

/**
 * Progress of a DownloadManager download; path is the url, except in onFinish.
 */
public interface DownloadListener {

    void onStart(int progress, String path);

    void onConnection(int progress, String path);

    void onProgress(int progress, String path);

    void onPause(String path);

    void onError(int error, String msg, String path);

    void onFinish(File file, String filePath);
}
