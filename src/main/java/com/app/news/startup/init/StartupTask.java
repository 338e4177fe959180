package com.app.news.startup.init;

import app.startup.FrescoInitializer;

/**
 * Start-up work that the first screen needs.
 */
public class StartupTask {

    public static void initialize() {
        FrescoInitializer.initialize();
    }
}
