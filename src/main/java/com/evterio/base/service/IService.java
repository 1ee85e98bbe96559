package com.evterio.base.service;

/**
 * Static façade of the service locator. The app's implementation (firsteye ServiceImp) assigns
 * {@link #instance} and maps each service interface to its implementation.
 */
public abstract class IService {

    protected static IService instance;

    public static <T> T getService(Class<T> tClass) {
        return instance.getServiceImpl(tClass);
    }

    /**
     * The shared implementation of the given service interface.
     */
    protected abstract <T> T getServiceImpl(Class<T> tClass);

    /**
     * @param newInstance true for a fresh implementation object instead of the shared one
     */
    protected abstract <T> T getServiceImpl(Class<T> tClass, boolean newInstance);
}
