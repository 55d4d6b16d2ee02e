// Stand-in for Huawei HMS (not served): the checked error HMS calls throw.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
