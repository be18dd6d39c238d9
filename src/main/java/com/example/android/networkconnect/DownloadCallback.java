package com.example.android.networkconnect;

import android.graphics.Bitmap;
import android.net.NetworkInfo;
import java.io.File;

/**
 * What a NetworkFragment needs from its host activity: the result of a request, the network
 * state, the end of a request and its progress.
 */
public interface DownloadCallback {
    void updateFromDownload(String resultString, Bitmap resultBitmap, File resultFile, String downloadLocation);

    NetworkInfo getActiveNetworkInfo();

    void finishDownloading(String typeF);

    void onProgressUpdate(int progressCode, int percentComplete);
}
