package com.renvenix.x431pro.activity.diagnose;

import lib.base.diag.module.menu.bean.VirtualSoftBean;

import java.util.List;

/**
 * Applies search results on the UI thread, since filterZenlaNo may call back on a worker thread.
 * runOnUiThread runs at once when already on that thread.
 */
public class SearchFilterCallback implements CarIconFragmentForPublicMenu.FilterCallback {
    public final SearchTextWatcher searchWatcher;

    public SearchFilterCallback(SearchTextWatcher watcher) {
        this.searchWatcher = watcher;
    }

    @Override
    public void onFiltered(List<VirtualSoftBean> resultSofts) {

        searchWatcher.fragment.getActivity().runOnUiThread(new ApplyResultTask(resultSofts));

    }

    private class ApplyResultTask implements Runnable {

        private List<VirtualSoftBean> resultSofts;

        public ApplyResultTask(List<VirtualSoftBean> resultSofts) {
            this.resultSofts = resultSofts;

        }

        @Override
        public void run() {
            searchWatcher.softAdapter.setNewData(resultSofts);
        }
    }
}
