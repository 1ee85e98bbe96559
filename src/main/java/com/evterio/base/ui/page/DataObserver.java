package com.evterio.base.ui.page;

/**
 * Told by {@link PageData} when a load starts, succeeds or fails.
 */
public abstract class DataObserver {

    public enum Operate {
        /** The list is loaded again from its first page. */
        REFRESH,
        /** A page is added at the end. */
        ADD
    }

    public static class OpParam {
        public Operate op;

        public OpParam(Operate op) {
            this.op = op;
        }
    }

    public abstract void onLoadingStart(OpParam param);

    public abstract void onLoadingSuccess(OpParam param);

    public abstract void onLoadingError(OpParam param);
}
