package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;

/**
 * The model of VersionPresenter; the version check itself goes through the hub client.
 */
public class VersionModel extends BaseModel {

    public VersionModel(Context context) {
        super(context);
    }
}
