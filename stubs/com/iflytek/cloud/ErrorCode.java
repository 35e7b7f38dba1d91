// Stands in for the iFlytek speech SDK's error codes (com.iflytek.cloud).
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;
}
