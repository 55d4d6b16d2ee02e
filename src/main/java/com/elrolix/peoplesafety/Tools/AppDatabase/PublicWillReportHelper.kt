package com.elrolix.peoplesafety.Tools.AppDatabase

import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.javabean.publicwill.PublicWillReportFile

import io.reactivex.schedulers.Schedulers

/**
 * Reads the public-will report drafts' files from the AppDatabase, for SdCard to keep them when
 * it clears the cache.
 */
class PublicWillReportHelper {

    val TAG = javaClass.simpleName

    companion object {
        private var instance: PublicWillReportHelper? = null

        fun getInstance(): PublicWillReportHelper {
            return instance ?: synchronized(this) {
                instance ?: PublicWillReportHelper().also { instance = it }
            }
        }
    }

    /**
     * The files of every draft; blocks until the database answers; null when it can't be read.
     */
    fun getPublicWillFileLists(): List<PublicWillReportFile>? {
        return try {
            AppDatabase.getInstance().publicWillReportDao().getPublicWillReportFiles()
                .subscribeOn(Schedulers.io()).blockingGet()
        } catch (e: Exception) {
            Lg.e(TAG, "---getPublicWillFileLists===$e")
            null
        }
    }
}
