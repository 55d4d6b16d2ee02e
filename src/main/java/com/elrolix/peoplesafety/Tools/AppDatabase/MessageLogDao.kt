package com.elrolix.peoplesafety.Tools.AppDatabase

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.elrolix.peoplesafety.javabean.DeviceEvent

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Room DAO of the msgLog table: the push and in-app messages the app has received, keyed by
 * message id.
 */
@Dao
interface MessageLogDao {

    /**
     * REPLACE: a message whose id is already stored overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessage(deviceEvent: DeviceEvent): Completable

    /**
     * Errors with EmptyResultSetException when no row has this id.
     */
    @Query("SELECT * FROM msgLog WHERE msg_id == :msg_id")
    fun queryMessage(msg_id: String): Single<DeviceEvent>

    @Query("SELECT * FROM msgLog")
    fun queryAllMessage(): Single<List<DeviceEvent>>
}
