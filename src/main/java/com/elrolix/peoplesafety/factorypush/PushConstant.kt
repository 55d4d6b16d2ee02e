/*
 * Holds push app ids, keys and secrets as compile-time constants. It also offers brand checks that
 * compare fixed lowercase names with Build.BRAND or Build.MANUFACTURER, ignoring case.
 */
package com.elrolix.peoplesafety.factorypush

import android.os.Build

/**
 * Has no instance state, and all members sit in the companion, so they are called as
 * PushConstant.isBrandOppo() and so on.
 */
class PushConstant {

    companion object {
        /*    ---------------------小米-------------------------------------------
                * 配置小米推送配置信息
        */
        /** "推送APP ID"  */
        const val xmAppId = "YOUR_XM_PUSH_APP_ID"

        /** "推送APP KEY"  */
        const val xmAppKey = "YOUR_XM_PUSH_APP_KEY"

        /*    ---------------------OPPO-------------------------------------------
                * 配置OPPO推送配置信息
        */

        /** push AppKey  */
        const val oppoAppKey = "YOUR_OPPO_PUSH_APP_KEY"

        /** push AppSecret  */
        const val oppoAppSecret = "YOUR_OPPO_PUSH_APP_SECRET"

        /**
         * 是否是小米品牌
         */
        fun isBrandXiaomi(): Boolean {
            // A match in either field is enough, regardless of case: "XIAOMI" in BRAND alone
            // returns true, and a null field just fails its own test.
            return "xiaomi".equals(Build.BRAND, true) || "xiaomi".equals(Build.MANUFACTURER, true)
        }

        /**
         * 是否是华为品牌
         */
        fun isBrandHuawei(): Boolean {
            return "huawei".equals(Build.BRAND, true) || "huawei".equals(Build.MANUFACTURER, true)
        }

        /**
         * 是否是魅族品牌
         */
        fun isBrandMeizu(): Boolean {
            // Makes three tests: the name against both fields, plus one further fixed literal
            // checked against BRAND only.
            return "meizu".equals(Build.BRAND, true) || "meizu".equals(Build.MANUFACTURER, true)
                    || "22c4185e".equals(Build.BRAND, true)
        }

        /**
         * 是否是OPPO品牌
         */
        fun isBrandOppo(): Boolean {
            return "oppo".equals(Build.BRAND, true) || "oppo".equals(Build.MANUFACTURER, true)
        }

        /**
         * 是否是VIVO品牌
         */
        fun isBrandVivo(): Boolean {
            return "vivo".equals(Build.BRAND, true) || "vivo".equals(Build.MANUFACTURER, true)
        }

    }
}
