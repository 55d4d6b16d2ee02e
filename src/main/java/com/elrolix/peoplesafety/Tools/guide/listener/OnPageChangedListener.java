/*
 * Single callback reporting the page number after a page change.
 */
package com.elrolix.peoplesafety.Tools.guide.listener;

public interface OnPageChangedListener {

    void onPageChanged(int page);
}
