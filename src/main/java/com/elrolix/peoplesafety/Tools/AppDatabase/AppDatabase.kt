/*
 * Declares the app's Room database, stored in one file, people_safety.db, with eleven entity
 * tables at schema version 17. It exposes one abstract accessor per DAO, and Room supplies their
 * implementations. Callers reach it only through getInstance, which builds it on first use from
 * the application context and then shares that one instance. getInstance needs
 * PeopleSafetyApplication.onCreate to have stored the context first.
 */
package com.elrolix.peoplesafety.Tools.AppDatabase

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.elrolix.peoplesafety.PeopleSafetyApplication
import com.elrolix.peoplesafety.javabean.AMapLocInfoEntity
import com.elrolix.peoplesafety.javabean.AMapLocTypeEntity
import com.elrolix.peoplesafety.javabean.AllMenuBean
import com.elrolix.peoplesafety.javabean.BannerEntity
import com.elrolix.peoplesafety.javabean.DeviceEvent
import com.elrolix.peoplesafety.javabean.HostServiceEntity
import com.elrolix.peoplesafety.javabean.MineModelBean
import com.elrolix.peoplesafety.javabean.ServicesBean
import com.elrolix.peoplesafety.javabean.SosVideoInfo
import com.elrolix.peoplesafety.javabean.publicwill.PublicWillReportEntity
import com.elrolix.peoplesafety.javabean.publicwill.PublicWillReportFile

/**
 * The app's Room database. Room.databaseBuilder instantiates the generated AppDatabase_Impl (same
 * package, kept in the source), which creates the tables and the DAOs.
 */
@Database(
    entities = [
        DeviceEvent::class,
        HostServiceEntity::class,
        ServicesBean::class,
        AllMenuBean::class,
        MineModelBean::class,
        PublicWillReportEntity::class,
        PublicWillReportFile::class,
        SosVideoInfo::class,
        AMapLocInfoEntity::class,
        AMapLocTypeEntity::class,
        BannerEntity::class
    ],
    version = 17,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun msgLogDao(): MessageLogDao

    abstract val menuDao: MenuDao

    abstract val bannerDao: BannerDao

    abstract fun publicWillReportDao(): PublicWillReportDao

    abstract val sosAlarmDao: SosAlarmDao

    abstract val aMapLocInfoDao: AMapLocInfoDao

    abstract val aMapLocTypeDao: AMapLocTypeDao

    companion object {
        /**
         * Renaming this opens a new, empty file; rows in the old file are then no longer read.
         */
        private const val DB_NAME = "people_safety.db"

        @Volatile
        private var sInstance: AppDatabase? = null

        /**
         * Builds the database on the first call and returns the same instance afterwards. A schema
         * version change without a migration drops and recreates every table.
         */
        @JvmStatic
        fun getInstance(): AppDatabase {
            // Double-checked locking: the outer read skips the lock once the database is built.
            // The inner read under the lock stops two threads that both saw null from building two
            // databases.
            return sInstance ?: synchronized(this) {
                sInstance ?: Room.databaseBuilder(
                    PeopleSafetyApplication.getAppContext(),
                    AppDatabase::class.java,
                    DB_NAME
                )
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { sInstance = it }
            }
        }
    }
}
