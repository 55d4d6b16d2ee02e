/*
 * Checked exception that carries a patch-apply failure message and is posted to crash reporting.
 */
package com.elrolix.peoplesafety.tinker.reporter;

public class PathReporterException extends Exception {
    public PathReporterException(String message) {
        super(message);
    }
}
