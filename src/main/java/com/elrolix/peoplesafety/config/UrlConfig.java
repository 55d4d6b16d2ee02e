package com.elrolix.peoplesafety.config;

import com.elrolix.peoplesafety.api.ApiConstants;

/**
 * Addresses of the app's own web pages opened from the mine menu (HomeModelUtils).
 */
public class UrlConfig {

    /** The common questions page (常见问题); each question opens ApiConstants.getQuestionDetailUrl. */
    public static String getQuestionUrl() {
        return ApiConstants.getRootUrl() + "canna/pages/question/question.html";
    }
}
