package com.elrolix.peoplesafety.Net;

/**
 * Which server the old client (ApiClient, ApiList) talks to: ApiConstants.DATA_SOURCE_TYPE_DEV,
 * _TEST, _ONLINE or _CACHE (the same codes as the app's network type).
 */
public class ApiConfiguration {
    private final int dataSourceType;

    public ApiConfiguration(int dataSourceType) {
        this.dataSourceType = dataSourceType;
    }

    public int getDataSourceType() {
        return dataSourceType;
    }
}
