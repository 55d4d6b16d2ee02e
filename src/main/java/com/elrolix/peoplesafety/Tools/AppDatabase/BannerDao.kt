package com.elrolix.peoplesafety.Tools.AppDatabase

import androidx.lifecycle.LiveData

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.elrolix.peoplesafety.javabean.BannerEntity

import io.reactivex.Completable

/**
 * Room DAO of banner_table: the home page banners last fetched from the server.
 */
@Dao
interface BannerDao {

    /**
     * Empties banner_table.
     */
    @Query("DELETE FROM banner_table")
    fun deleteBannerEntityList(): Completable

    /**
     * A banner with keyId 0 gets a new key.
     */
    @Insert
    fun insertBannerEntityList(bannerList: List<BannerEntity>): Completable

    /**
     * The stored banners; re-runs on every change of banner_table.
     */
    @Query("SELECT * FROM banner_table")
    fun queryBannerList(): LiveData<List<BannerEntity>>
}
