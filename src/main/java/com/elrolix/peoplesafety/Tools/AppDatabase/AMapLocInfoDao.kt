/*
 * Room DAO that reads the AMapLocInfoEntity row with keyId 1 as LiveData or a one-shot Single and
 * inserts with REPLACE.
 */
package com.elrolix.peoplesafety.Tools.AppDatabase

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.elrolix.peoplesafety.javabean.AMapLocInfoEntity

import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface AMapLocInfoDao {
    @Query("SELECT * FROM AMapLocInfoEntity WHERE keyId == 1")
    fun queryRealAMapLocInfo(): LiveData<AMapLocInfoEntity>

    @Query("SELECT * FROM AMapLocInfoEntity WHERE keyId == 1")
    fun queryRealAMapLocInfoSync(): Single<AMapLocInfoEntity>

    /**
     * Only keyId 1 is queried, so an entity saved under another keyId is never read back.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAMapLocInfo(infoEntity: AMapLocInfoEntity): Completable
}
