/*
 * Pulls single string fields out of the JSON body of a STOMP message entity. Each getter returns
 * "" when the body is null. Otherwise, a body that is not a JSON object makes Gson throw, and a
 * missing field yields null from get, which then throws NullPointerException.
 */
package com.elrolix.peoplesafety.View.PeopleSafeUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elrolix.peoplesafety.javabean.StompMessageEntity;

public class ServiceUtil {


    public static String getTip(StompMessageEntity entity) {
        String tip = "";
        JsonElement element = entity.getBody();
        if (element != null) {
            JsonObject object = element.getAsJsonObject();
            tip = object.get("tip").getAsString();
        }
        return tip;
    }

    /**
     * getAsString also turns a numeric caseId into text, so a case id sent as 42 comes back as
     * "42".
     */
    public static String getCaseId(StompMessageEntity entity) {
        String tip = "";
        JsonElement element = entity.getBody();
        if (element != null) {
            JsonObject object = element.getAsJsonObject();
            tip = object.get("caseId").getAsString();
        }
        return tip;
    }

    /**
     * 获取报警中心名称
     */
    public static String getAlarmCenterName(StompMessageEntity entity) {
        String tip = "";
        JsonElement element = entity.getBody();
        if (element != null) {
            JsonObject object = element.getAsJsonObject();
            tip = object.get("alarmCenterName").getAsString();
        }
        return tip;
    }

}
