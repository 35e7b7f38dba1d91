// Stands in for the iFlytek speech SDK's error (com.iflytek.cloud).
package com.iflytek.cloud;

public class SpeechError {

    private final int mErrorCode;
    private final String mDescription;

    public SpeechError(int errorCode, String description) {
        mErrorCode = errorCode;
        mDescription = description;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? mDescription + "(错误码:" + mErrorCode + ")" : mDescription;
    }
}
