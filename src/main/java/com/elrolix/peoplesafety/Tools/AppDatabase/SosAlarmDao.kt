package com.elrolix.peoplesafety.Tools.AppDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.elrolix.peoplesafety.javabean.SosVideoInfo

import io.reactivex.Single

/**
 * Room DAO of sos_video_info: SOS recordings saved on the phone until they are uploaded.
 */
@Dao
interface SosAlarmDao {

    /**
     * Emits the row id of the new row; a null keyId lets SQLite pick it.
     */
    @Insert
    fun insertSosVideoInfo(sosVideoInfo: SosVideoInfo): Single<Long>

    /**
     * Matched by key_id; emits how many rows went (0 when none matched).
     */
    @Delete
    fun deleteSosVideoInfo(sosVideoInfo: SosVideoInfo): Single<Int>

    /**
     * Matched by key_id; emits how many rows changed.
     */
    @Update
    fun updateSosVideoInfo(sosVideoInfo: SosVideoInfo): Single<Int>

    @Query("SELECT * FROM sos_video_info")
    fun queryAllSos(): Single<List<SosVideoInfo>>
}
