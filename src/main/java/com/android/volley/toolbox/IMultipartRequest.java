package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 由MultiPartStack以multipart/form-data上传的请求：文本参数加单个文件或文件列表
 */
public interface IMultipartRequest {

    /** 单文件上传时的文件，否则为null */
    File getFile();

    /** 多文件上传时的文件列表，否则为null */
    List<File> getFiles();

    /** 文本参数 */
    Map<String, String> getParams() throws AuthFailureError;
}
