/*
 * Finds a help PDF by name on a remote document service, or reuses a local copy, and shows it
 * either in PdfViewActivity or in a MutiPdfViewFragment inside a TitleFragmentActivity. Both
 * PdfOpener entry points go through downloadAndOpenPdf. It runs the cache check, ticket lookup and
 * search on an IO thread, then hands the chosen file path or download URL to openPdfViewer on the
 * main thread. A static soft-referenced ticket is reused across instances, and lastFileName
 * carries the matched file name from the background search to the viewer. A loading dialog is
 * shown at the start and dismissed on either outcome.
 */
package app.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import app.util2.date.DateUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.help.fragment.MutiPdfViewFragment;
import com.renvenix.x431pro.activity.pdf.PdfViewActivity;

import core.util.ToastUtils;
import app.home.TitleFragmentActivity;
import e.h.x.a.i0.remote.RemoteApi;
import app.core.diag.module.cloud.model.SearchResponse;
import app.core.diag.module.cloud.model.SearchResultItem;
import app.core.diag.module.cloud.model.TicketInfo;
import app.util2.PathUtils;
import app.ui.dialog.DialogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * Open A PDF document from remote server.
 */
public class CloudPdfOpener extends PdfOpener {
    /**
     * 缓存一份ticket
     */
    public static SoftReference<TicketInfo> cachedTicket;
    /**
     * Name of the last file searched for; it is written before each result is emitted and read in
     * onNext as the viewer's cache name, and it is shared by all calls on this instance.
     */
    public String lastFileName;

    /**
     * Opens the PDF as a standalone activity; the type value -1 is only forwarded, and the
     * activity branch of openPdfViewer does not use it.
     */
    @Override
    public void openPdf(Activity activity, String fileName, String title) {
        downloadAndOpenPdf(activity, fileName, title, false, -1);
    }

    /**
     * Requests the fragment display, which is honoured because from is a TitleFragmentActivity;
     * downloadAndOpenPdf and openPdfViewer both check this again.
     */
    @Override
    public void openPdfInFragment(TitleFragmentActivity from, String fileName, String title, int type) {
        downloadAndOpenPdf(from, fileName, title, true, type);
    }

    /**
     * Two candidate names are built from the locale: with fileName "manual", locale tag "ja" and
     * region "US", they are manual_JP.pdf and manual_US.pdf, both under the PDF directory. The
     * language name is tried first for the cache and the remote search, and the region name comes
     * second.
     */
    public void downloadAndOpenPdf(final Activity activity, final String fileName, final String title,
                                   final boolean openInFragment, final int type) {
        DialogUtils.showLoading(activity);
        String lang = HelpLauncher.getLocaleTag();
        // The locale tag "JA", in any case, is replaced by "JP", so that is the suffix used in the
        // file name.
        if (lang.equalsIgnoreCase("JA")) {
            lang = "JP";
        }
        String locale = HelpLauncher.getRegionCode();
        final String filePathName = fileName + "_" + lang + ".pdf";
        final String filePathName2 = fileName + "_" + locale + ".pdf";
        final File cachedFile = new File(PathUtils.getPdfDir(), filePathName);
        final File cachedFile2 = new File(PathUtils.getPdfDir(), filePathName2);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                String url;
                // Only the language-named file counts as a cache hit, and only while it is less
                // than a week old; older or missing files fall through to the network.
                if (cachedFile.exists()) {
                    if ((System.currentTimeMillis() - cachedFile.lastModified()) < DateUtils.WEEK_IN_MILLIS) {
                        lastFileName = filePathName;
                        e.onNext(cachedFile.getPath());
                        return;
                    }
                }
                RemoteApi remoteApi = new RemoteApi(activity);
                String ticket = "";
                SoftReference<TicketInfo> ticketRef = cachedTicket;
                TicketInfo cachedInfo = ticketRef != null ? ticketRef.get() : null;
                // A cached ticket is reused for up to half an hour (HOUR_IN_MILLIS / 2). The
                // garbage collector may also clear the SoftReference, which forces a new ticket
                // request.
                if (cachedInfo != null && (System.currentTimeMillis() - cachedInfo.getTicketTime() <= DateUtils.HOUR_IN_MILLIS / 2)) {
                    ticket = cachedInfo.getTicket();
                } else {
                    ticket = remoteApi.getSsoTicketUrl();
                    // Only a non-empty ticket is cached, so a failed request is retried on the
                    // next call.
                    if (!TextUtils.isEmpty(ticket)) {
                        TicketInfo ticketInfo = new TicketInfo(ticket,
                                System.currentTimeMillis());
                        cachedTicket = new SoftReference<TicketInfo>(ticketInfo);
                    }
                }
                if (!TextUtils.isEmpty(ticket)) {
                    lastFileName = filePathName;
                    SearchResponse searchResponse = remoteApi.search(ticket, getLastFileName());
                    if (searchResponse != null && searchResponse.getResults() != null && !searchResponse.getResults().isEmpty()) {
                        for (SearchResultItem result : searchResponse.getResults()) {
                            // The query is the full candidate name including .pdf, and a result is
                            // accepted only when its filename equals that name ignoring case.
                            if (filePathName.equalsIgnoreCase(result.getFilename())) {
                                // The download URL is built from the result id; for id 42 it is
                                // the base URL followed by /outLink/42/download.pdf.
                                url = remoteApi.getBaseUrl() + "/outLink/" + result.getId() + "/download.pdf";
                                e.onNext(url);
                                return;
                            }
                        }
                    }
                    // The region name is searched only when it differs from the language name,
                    // which avoids a second identical query.
                    if (!filePathName2.equals(filePathName)) {
                        // This overwrites the language name, so a region-named match reaches
                        // onNext with the region file name.
                        lastFileName = filePathName2;
                        searchResponse = remoteApi.search(ticket, getLastFileName());
                        if (searchResponse != null && searchResponse.getResults() != null && !searchResponse.getResults().isEmpty()) {
                            for (SearchResultItem result : searchResponse.getResults()) {
                                if (filePathName2.equalsIgnoreCase(result.getFilename())) {
                                    url = remoteApi.getBaseUrl() + "/outLink/" + result.getId() + "/download.pdf";
                                    e.onNext(url);
                                    return;
                                }
                            }
                        }
                    }
                    // Reached when neither search matched; this text is what onError shows if no
                    // local copy exists.
                    e.onError(new Throwable(activity.getString(R.string.seach_doc_fail)));
                } else {
                    // Without a ticket no search is attempted.
                    e.onError(new Throwable(activity.getString(R.string.ticket_empty)));
                }
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                DialogUtils.dismissLoading(activity);
                // The fragment view is used only when it was requested and the activity can host
                // it; otherwise the PDF opens as an activity.
                if (openInFragment && activity instanceof TitleFragmentActivity) {
                    openPdfViewer(activity, s, getLastFileName(), title, true, type);
                } else {
                    openPdfViewer(activity, s, getLastFileName(), title, false, type);
                }
            }

            @Override
            public void onError(Throwable e) {
                DialogUtils.dismissLoading(activity);
                // Any failure, including exceptions thrown during the search, falls back to a
                // local copy regardless of its age. The language file is tried first, then the
                // region file, and the cache name passed is empty in that case.
                if (cachedFile.exists()) {
                    openPdfViewer(activity, cachedFile.getPath(), "", title, openInFragment, type);
                } else if (cachedFile2.exists()) {
                    openPdfViewer(activity, cachedFile2.getPath(), "", title, openInFragment, type);
                } else {
                    // With no local copy the user sees the error text: the search-failure or
                    // missing-ticket string, or the exception's own message.
                    ToastUtils.showToastText(activity, e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    
    /**
     * The path is either a local file path or the remote download URL. The fragment branch needs a
     * TitleFragmentActivity for showFragment and passes title and type to it rather than in the
     * bundle. The activity branch puts title in the intent and ignores type.
     */
    public void openPdfViewer(Activity activity, String path, String cacheName, String title, boolean openInFragment, int type) {
        if(openInFragment && activity instanceof TitleFragmentActivity){
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            bundle.putString("cache_name", cacheName);

            MutiPdfViewFragment fragment = new MutiPdfViewFragment();
            TitleFragmentActivity fragmentActivity = (TitleFragmentActivity)activity;
            fragmentActivity.showFragment(fragment, bundle, title, type);
        } else {
            Intent intent = new Intent(activity, PdfViewActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("title", title);
            intent.putExtra("cache_name", cacheName);
            activity.startActivity(intent);
        }
    }

    /**
     * Read by the main-thread observer after the background search has set it.
     */
    public String getLastFileName() {
        return lastFileName;
    }

    public void setLastFileName(String lastFileName) {
        this.lastFileName = lastFileName;
    }
}
