package com.elrolix.peoplesafety.javabean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * The envelope of every reply of the app's servers: code 0 is success, error the server's message,
 * obj a single record and list a page of records.
 */
public class BaseJson {
    public Integer code;
    public String error;
    public JsonElement obj;
    public JsonArray list;
    /** A state some replies carry beside code (the SOS switch of an area). */
    public Integer status;
    private String message;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public JsonElement getObj() {
        return obj;
    }

    public void setObj(JsonElement obj) {
        this.obj = obj;
    }

    public JsonArray getList() {
        return list;
    }

    public void setList(JsonArray list) {
        this.list = list;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BaseJson{code=" + code + ", error='" + error + "', obj=" + obj + ", list=" + list + '}';
    }
}
