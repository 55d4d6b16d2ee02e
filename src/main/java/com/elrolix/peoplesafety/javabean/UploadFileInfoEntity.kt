package com.elrolix.peoplesafety.javabean

import java.io.Serializable

/**
 * One file UploadFileService sends (v1/file/app): where it is, its time stamp (which tells the
 * answer's file apart), its kind, the progress (-1 waiting, 0 sending, 100 sent) and the id the
 * server gave it.
 */
data class UploadFileInfoEntity(
    var filePath: String = "",
    var fileTimeStamp: Long = 0,
    var fileType: Int = 0,
    var fileUploadProgress: Int = -1,
    var fileId: String = ""
) : Serializable
