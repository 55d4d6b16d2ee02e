package com.elrolix.peoplesafety.config;

/**
 * The app's configuration holder, as the old all-services tab reaches it once the host service is
 * known (AllModelFragment.getDuMainSeSuccess); the addresses themselves are in api.ApiConstants.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }
}
