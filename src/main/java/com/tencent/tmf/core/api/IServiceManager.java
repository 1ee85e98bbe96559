package com.tencent.tmf.core.api;

/**
 * service manager: one registered instance per service type
 */
public interface IServiceManager {

    <T> T getService(Class<T> type);

    <T> void registerService(Class<T> type, T service);
}
