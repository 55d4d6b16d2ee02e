package com.elrolix.peoplesafety.javabean;

/**
 * The module switch check's answer for a feature in the area: whether the person must confirm
 * before going on, and the confirm dialog's texts.
 */
public class ModuleSwitch {
    private boolean confirm;
    private String confirmTip;
    private String confirmBtn;
    private String cancelBtn;

    public boolean isConfirm() {
        return confirm;
    }

    public String getConfirmTip() {
        return confirmTip;
    }

    public String getConfirmBtn() {
        return confirmBtn;
    }

    public String getCancelBtn() {
        return cancelBtn;
    }
}
