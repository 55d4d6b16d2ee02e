package com.elrolix.peoplesafety.Tools.imui.util;

import java.util.UUID;

/**
 * String helpers of the chat module.
 */
public class StringUtil {

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
