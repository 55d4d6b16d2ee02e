/*
 * Checked exception that carries a patch-load failure message for crash reporting.
 */
package com.elrolix.peoplesafety.tinker.reporter;

public class LoadReporterException extends Exception {
    public LoadReporterException(String message) {
        super(message);
    }
}
