package com.elrolix.peoplesafety.verify.scancode.google.zxing.integration.android;

/**
 * A scan's contents and format; null contents mean the scan was cancelled.
 */
public class IntentResult {
    private final String contents;
    private final String formatName;

    IntentResult(String contents, String formatName) {
        this.contents = contents;
        this.formatName = formatName;
    }

    public String getContents() {
        return contents;
    }

    public String getFormatName() {
        return formatName;
    }
}
