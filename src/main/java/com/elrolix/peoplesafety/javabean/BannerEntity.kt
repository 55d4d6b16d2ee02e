package com.elrolix.peoplesafety.javabean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One home page banner (banner_table): its picture, where a tap leads (jumpAddress) and a remark.
 */
@Entity(tableName = "banner_table")
data class BannerEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "key_id")
    var keyId: Int = 0,

    var picUrl: String? = null,

    var jumpAddress: String? = null,

    var remark: String? = null
)
