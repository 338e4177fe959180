/*
 * Lazily creates one shared FeedOperateService and returns it. The method and its inner block both
 * lock the class, so concurrent first calls through this method create a single instance.
 */
package com.tencent.hobby.service;

public class OperateServiceFactory {
    public static IOperateService sOperateService;

    public static synchronized IOperateService getOperateService() {
        IOperateService iOperateService;
        synchronized (OperateServiceFactory.class) {
            if (sOperateService == null) {
                sOperateService = new FeedOperateService();
            }
            iOperateService = sOperateService;
        }
        return iOperateService;
    }
}
