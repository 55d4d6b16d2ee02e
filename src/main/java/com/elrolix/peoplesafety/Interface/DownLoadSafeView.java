/*
 * Callback pair through which a download reports its outcome, success or failure.
 */
package com.elrolix.peoplesafety.Interface;

public interface DownLoadSafeView {
    void downLoadSuccess(String fileType);//下载的总文件路径或者解压的文件路径

    void downLoadFails(String errorMsg);//下载失败信息
}
