package com.elrolix.peoplesafety.Tools.AppDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.elrolix.peoplesafety.javabean.publicwill.PublicWillReportEntity
import com.elrolix.peoplesafety.javabean.publicwill.PublicWillReportFile

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Room DAO of the public-will report drafts (public_will_report) and their attached files
 * (public_will_report_file, deleted with their report).
 */
@Dao
interface PublicWillReportDao {

    @Insert
    fun insertPublicWillReport(publicWillReportEntity: PublicWillReportEntity): Completable

    @Insert
    fun insertPublicWillReportFiles(publicWillReportFiles: List<PublicWillReportFile>): Completable

    /**
     * Matched by id; the report's file rows go with it (ON DELETE CASCADE).
     */
    @Delete
    fun deletePublicWillReport(publicWillReportEntity: PublicWillReportEntity): Completable

    /**
     * Each file is matched by its file_timestamp.
     */
    @Delete
    fun deletePublicWillReportFiles(publicWillReportFiles: List<PublicWillReportFile>): Completable

    @Delete
    fun deletePublicWillReportFile(publicWillReportFile: PublicWillReportFile): Completable

    @Update
    fun updatePublicWillReport(publicWillReportEntity: PublicWillReportEntity): Completable

    @Query("SELECT * FROM public_will_report WHERE user_id = :userId")
    fun getPublicWillReports(userId: String): Single<List<PublicWillReportEntity>>

    /**
     * Errors with EmptyResultSetException when no report has this id.
     */
    @Query("SELECT * FROM public_will_report WHERE id = :id")
    fun getPublicWillReport(id: Long): Single<PublicWillReportEntity>

    @Query("SELECT * FROM public_will_report_file WHERE report_id = :reportId")
    fun getPublicWillReportFiles(reportId: Long): Single<List<PublicWillReportFile>>

    /**
     * The files of every report.
     */
    @Query("SELECT * FROM public_will_report_file")
    fun getPublicWillReportFiles(): Single<List<PublicWillReportFile>>
}
