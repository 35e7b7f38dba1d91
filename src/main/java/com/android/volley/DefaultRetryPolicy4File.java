/*
 * Retry policy for file transfers: 30-second timeout, zero retries, default backoff multiplier.
 */
package com.android.volley;

/**
 * 文件传输用的重试策略：超时放宽到30秒，不重试（避免重复传输整个文件）
 */
public class DefaultRetryPolicy4File extends DefaultRetryPolicy {
    private static final int FILE_TIMEOUT_MS = 30 * 1000;

    public DefaultRetryPolicy4File() {
        super(FILE_TIMEOUT_MS, 0, DEFAULT_BACKOFF_MULT);
    }
}
