/*
 * Room DAO that reads the AMapLocTypeEntity row with keyId 1 as LiveData or a one-shot Single and
 * inserts with REPLACE.
 */
package com.elrolix.peoplesafety.Tools.AppDatabase

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.elrolix.peoplesafety.javabean.AMapLocTypeEntity

import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface AMapLocTypeDao {
    @Query("SELECT * FROM AMapLocTypeEntity WHERE keyId == 1")
    fun queryAMapLocType(): LiveData<AMapLocTypeEntity>

    @Query("SELECT * FROM AMapLocTypeEntity WHERE keyId == 1")
    fun queryAMapLocTypeSync(): Single<AMapLocTypeEntity>

    /**
     * Only keyId 1 is queried, so an entity saved under another keyId is never read back.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAMapLocType(timeEntity: AMapLocTypeEntity): Completable
}
