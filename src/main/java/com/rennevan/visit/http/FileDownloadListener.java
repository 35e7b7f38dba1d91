/*
 * Callback that receives either the saved file or a download failure.
 */
package com.rennevan.visit.http;

import java.io.File;

@SuppressWarnings("ALL")
public interface FileDownloadListener {
    void onDownLoadComplete(File file);

    void onDownLoadFailed();
}
