package com.evterio.base.ui.page;

import com.evterio.base.model.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of a Ripple list, loaded from its {@link DataProvider}; observers are told when a
 * load starts and how it ends.
 */
public class PageData {

    /** A full page; a shorter answer is the last one. */
    private static final int PAGE_SIZE = 10;

    private final List<Model> models = new ArrayList<>();
    private final List<DataObserver> observers = new ArrayList<>();
    private final DataProvider dataProvider = new DataProvider();
    private boolean hasMore;
    private boolean loading;

    public DataProvider getDataProvider() {
        return dataProvider;
    }

    public boolean isEmpty() {
        return models.isEmpty();
    }

    public boolean hasMore() {
        return hasMore;
    }

    public int size() {
        return models.size();
    }

    public Model get(int position) {
        return models.get(position);
    }

    public void addObserver(DataObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(DataObserver observer) {
        observers.remove(observer);
    }

    /**
     * Loads the list again from the provider. Without reload it loads only while the list is
     * empty. action says what asked for it (pageShow, pullRefresh, emptyRefresh, ...).
     */
    public void refresh(boolean reload, String action) {
        if (loading || (!reload && !models.isEmpty())) {
            return;
        }
        loading = true;
        final DataObserver.OpParam param = new DataObserver.OpParam(DataObserver.Operate.REFRESH);
        for (DataObserver observer : new ArrayList<>(observers)) {
            observer.onLoadingStart(param);
        }
        dataProvider.load(new DataProvider.Callback() {
            @Override
            public void onLoaded(List<Model> page) {
                loading = false;
                models.clear();
                models.addAll(page);
                hasMore = page.size() >= PAGE_SIZE;
                for (DataObserver observer : new ArrayList<>(observers)) {
                    observer.onLoadingSuccess(param);
                }
            }

            @Override
            public void onFailed() {
                loading = false;
                for (DataObserver observer : new ArrayList<>(observers)) {
                    observer.onLoadingError(param);
                }
            }
        });
    }
}
