package com.elrolix.peoplesafety.javabean;

import java.util.List;

/**
 * The user's warning tones as WarningPresenter.loadWarningTones reads them (safe/v2/warningTones/all).
 */
public class AllWarningTones {
    private List<UpWarningObj> tones;

    public List<UpWarningObj> getTones() {
        return tones;
    }
}
