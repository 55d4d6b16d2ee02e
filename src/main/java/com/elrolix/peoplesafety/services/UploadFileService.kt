/*
 * Uploads a batch of files in the background and announces each finished upload with event bus
 * message 667. The companion's startUploadFile puts the array into an intent extra, and
 * onHandleIntent reads it back into mFileArray. startUpload then walks the array: entries not yet
 * started are posted as multipart forms, and entries already done are announced again with their
 * stored fileId. OkHttp callbacks run later on their own threads and write the returned fileId and
 * progress 100 back into mFileArray.
 */
package com.elrolix.peoplesafety.services

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.UploadFileInfoEntity
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class UploadFileService : IntentService("UploadFileService") {
    val TAG = javaClass.simpleName
    /**
     * Shared by onHandleIntent, startUpload and the asynchronous callbacks, and replaced on every
     * new intent.
     */
    lateinit var mFileArray: Array<UploadFileInfoEntity>
    val mGson = Gson()
    override fun onHandleIntent(intent: Intent?) {
        mFileArray = intent?.getSerializableExtra(FILE_EXTRA_NAME) as Array<UploadFileInfoEntity>
        Lg.i(TAG, "---onHandleIntent===" + mFileArray)
        if (mFileArray.isNotEmpty()) {
            startUpload()
        }
    }

    private fun startUpload() {
        for (fileInfoEntity in mFileArray) {
            // Progress -1 means not started, and it is set to 0 before enqueuing. Progress 100
            // means done. Any other value is skipped.
            if (fileInfoEntity.fileUploadProgress == -1) {
                fileInfoEntity.fileUploadProgress = 0
                uploadFile(File(fileInfoEntity.filePath), fileInfoEntity.fileTimeStamp,fileInfoEntity.fileType)
            } else if (fileInfoEntity.fileUploadProgress == 100) {
                // 667: upload finished event
                EventBusHelper.sendEventBusMsg(667, fileInfoEntity.fileId,fileInfoEntity.fileTimeStamp,fileInfoEntity.fileType)
            }
        }
    }

    private fun uploadFile(file: File?, fileStamp: Long, fileType: Int) {
        if (file == null) {
            return
        }
        // This runs on an OkHttp thread, possibly after onHandleIntent has already returned.
        var callback: Callback = object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Lg.i(TAG, "---onFailure===" + e.message)
            }
            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                try {
                val data = response.body()!!.string()
                val baseJson = mGson.fromJson(data, BaseJson::class.java)
                // Only code 0 counts as success, and the id is read from obj.files.fileId. For any
                // other code nothing is sent and nothing is logged.
                if (baseJson.code == 0) {
                    var fileId = baseJson.getObj().getAsJsonObject()
                            .getAsJsonObject("files")
                            .get("fileId").getAsString()
                    EventBusHelper.sendEventBusMsg(667,fileId,fileStamp,fileType)
                    Lg.i(TAG,"---onResponse===" + fileId)
                    for (fileInfoEntity in mFileArray) {
                        // The timestamp is the match key, so every entry with this timestamp
                        // receives the same fileId.
                        if (fileInfoEntity.fileTimeStamp == fileStamp) {
                            fileInfoEntity.fileId = fileId
                            fileInfoEntity.fileUploadProgress = 100
                        }
                    }
                }
                } catch (e: RuntimeException) {
                    Lg.i(TAG, "---onResponse===" + e.message)
                }
            }
        }
        // The form field type is always "14", and the part is labelled image/jpg whatever the file
        // actually holds.
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type","14")
                .addFormDataPart("files",file.name, RequestBody.create(MediaType.parse("image/jpg"),file)).build()
        // A new client is built for each file, with a 60 second connect timeout.
        val newCall = OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                .build()
                .newCall(
                        Request.Builder()
                                .url(ApiConstants.getBaseUrl() + "v1/file/app")
                                .post(requestBody).header("APP_TOKEN", SpHelper.getInstance().token)
                                .build()
                )
        // enqueue returns at once, so the loop goes on without waiting for any response.
        newCall.enqueue(callback)

    }

    companion object {
        val FILE_EXTRA_NAME = "files"
        @JvmStatic
        fun startUploadFile(context: Context, file: Array<UploadFileInfoEntity>) {
            val intent = Intent(context, UploadFileService::class.java)
            // The cast lets the array travel as a Serializable extra, which onHandleIntent reads
            // back with getSerializableExtra.
            intent.putExtra(FILE_EXTRA_NAME, file as Serializable)
            context.startService(intent)
        }
    }
}
