/*
 * Callback interface reporting a download's start, progress and total size, success path, or
 * failure.
 */
package com.norsalio.webapplication.event;

public interface DownListener {
    void downStart();

    void downProgress(int progress, long totalSize);

    void downSuccess(String apkPath);

    void downFailed(String scope);
}
