/*
 * Returns the stored location's area code, unless the "Demonstrate_the_alarm" preference holds any
 * non-empty string. In that case every caller gets the fixed code "999900" instead.
 */
package com.elrolix.peoplesafety.View.PeopleSafeUtil;

import com.elrolix.peoplesafety.Utils.SpHelper;

public class HomeUtils {

    public static String getCode(){
        return setCodeMode(SpHelper.getInstance().getLocation().getAreacode());
    }

    public static String setCodeMode(String code){
        String str = SpHelper.getInstance().getString("Demonstrate_the_alarm");
        String areaCode = "";
        if (str != null && !"".equals(str)) {
            areaCode = "999900";
        } else {
            areaCode = code;
        }
        return areaCode;
    }
}
