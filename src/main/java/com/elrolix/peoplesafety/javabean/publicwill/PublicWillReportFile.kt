package com.elrolix.peoplesafety.javabean.publicwill

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A photo, video or audio file attached to a public-will report draft (public_will_report_file),
 * keyed by the time it was taken. Its rows go when their report is deleted. Two files are equal
 * when they have the same path.
 */
@Entity(
    tableName = "public_will_report_file",
    foreignKeys = [ForeignKey(
        entity = PublicWillReportEntity::class,
        parentColumns = ["id"],
        childColumns = ["report_id"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("report_id")]
)
class PublicWillReportFile {

    var address: String = ""

    //上传后的文件id
    var fileId: String = ""

    @ColumnInfo(name = "lat_lng")
    var latLng: String = ""

    var time: String = ""

    //录音时长
    @ColumnInfo(name = "audio_time")
    var audioTime: Int = 0

    //文件类型
    var type: Int = 0

    var name: String = ""

    @ColumnInfo(name = "file_path")
    var filePath: String = ""

    @PrimaryKey
    @ColumnInfo(name = "file_timestamp")
    var fileTimestamp: Long = 0

    @ColumnInfo(name = "report_id")
    var reportId: Long = 0

    var status: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PublicWillReportFile) return false
        return filePath == other.filePath
    }

    override fun hashCode(): Int {
        return filePath.hashCode()
    }
}
