package com.elrolix.peoplesafety.verify;

import com.elrolix.peoplesafety.verify.creatcode.QRcodeUtil;

/**
 * The e-ID's time-based code: TOTP of the hex secret, one step a minute (the QR code's refresh).
 */
public class AuthUtil {
    private static final long STEP_MS = 60 * 1000;

    public static int getTotp(String secret) {
        String timeHex = Long.toHexString(System.currentTimeMillis() / STEP_MS).toUpperCase();
        return Integer.parseInt(QRcodeUtil.generateTotp(secret, timeHex));
    }
}
