package com.elrolix.peoplesafety.presenter;

/**
 * The old home's call presenter: only its view interface is named (HomeActivity implements it;
 * no member of it is called in the program).
 */
public class CallPresenter {
    public interface CallView {
    }
}
