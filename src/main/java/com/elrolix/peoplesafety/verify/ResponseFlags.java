package com.elrolix.peoplesafety.verify;

/**
 * The text marks the verify presenters look for in a raw reply before parsing it: every hub reply
 * carries its "code"; an HTML page (a gateway's error page) is never a reply.
 */
public final class ResponseFlags {
    public static final String SUCCESS_MARKER = "\"code\"";
    public static final String ERROR_MARKER = "<html";
    public static final String SUCCESS_FLAG = SUCCESS_MARKER;
    public static final String ERROR_FLAG = ERROR_MARKER;

    private ResponseFlags() {
    }
}
