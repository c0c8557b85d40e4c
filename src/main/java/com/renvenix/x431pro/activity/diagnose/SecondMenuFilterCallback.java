package com.renvenix.x431pro.activity.diagnose;

import lib.base.diag.module.menu.bean.VirtualSoftBean;

import java.util.List;

/**
 * Delivers the results of a second-level menu tap. filterZenlaNo may call back on a worker
 * thread, so the list is applied on the UI thread. runOnUiThread runs at once if already on that
 * thread.
 */
public class SecondMenuFilterCallback implements CarIconFragmentForPublicMenu.FilterCallback {
    public final SecondMenuClickListener clickListener;

    public SecondMenuFilterCallback(SecondMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFiltered(List<VirtualSoftBean> resultSofts) {

        clickListener.fragment.getActivity().runOnUiThread(new ApplyResultTask(resultSofts));

    }

    private class ApplyResultTask implements Runnable {

        private List<VirtualSoftBean> resultSofts;

        public ApplyResultTask(List<VirtualSoftBean> resultSofts) {
            this.resultSofts = resultSofts;

        }

        @Override
        public void run() {
            clickListener.softAdapter.setNewData(resultSofts);
        }
    }
}
