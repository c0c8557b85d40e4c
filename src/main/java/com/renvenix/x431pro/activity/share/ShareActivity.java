/*
 * Reads the share source from the intent extras and builds a list of share targets. A tap either
 * hands off to the community helper, copies the link to the clipboard, or builds an ACTION_SEND
 * intent and opens a chooser for it. filePath and link are set once in onCreate and read by the
 * click handling; filePath stays null in link mode, and that decides between a file share and a
 * text share. Rows are matched by their displayed name, so each target's label string also serves
 * as its identity.
 */
package com.renvenix.x431pro.activity.share;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;

import app.diag.community.DiagnosticCommunityUtil;
import app.home.share.ShareItem;
import core.util.ToastUtils;

/**
 * Shares a report: the file at "FilePath" (a PDF or a zip of reports), or, with "isContainLink",
 * the link given there; "remoteReportURL" adds the report's online address. Targets: e-mail,
 * any app that takes it, copying the link, and the diagnostic community when it is on.
 */
public class ShareActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Must equal the authority the app's FileProvider is declared with in the manifest, or
     * getUriForFile fails for the shared file.
     */
    public static final String AUTHORITY = "com.renvenix.x431.diag.fileprovider";

    /**
     * Null in link mode, and also when the extra is absent.
     */
    public String filePath;
    public String link;
    public ArrayList<ShareItem> shareItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setTitleText(getString(R.string.btn_share));
        // Missing extras are treated as an empty bundle, so every later lookup gets false or null
        // instead of failing.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // In link mode the "FilePath" extra carries the link itself, and remoteReportURL is not
        // read.
        if (extras.getBoolean("isContainLink")) {
            link = extras.getString("FilePath");
        } else {
            filePath = extras.getString("FilePath");
            link = extras.getString("remoteReportURL");
        }
        ((TextView) findViewById(R.id.tv_share_file)).setText(filePath != null ? new File(filePath).getName() : link);

        addItem(getString(R.string.share_by_email));
        addItem(getString(R.string.share_to_other_apps));
        // Copy link is listed only when there is a link to copy.
        if (!TextUtils.isEmpty(link)) {
            addItem(getString(R.string.share_copy_link));
        }
        if (DiagnosticCommunityUtil.isCommunityEnabled(this)) {
            DiagnosticCommunityUtil.ShareButtonHelper.addShareButton(this, shareItems);
        }
        ListView listView = (ListView) findViewById(R.id.lv_share_items);
        // The name and icon are set by hand because the default ArrayAdapter text would be the
        // ShareItem's toString.
        listView.setAdapter(new ArrayAdapter<ShareItem>(this, android.R.layout.simple_list_item_1, shareItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                ShareItem item = getItem(position);
                view.setText(item.getName());
                view.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
                return view;
            }
        });
        listView.setOnItemClickListener(this);
    }

    private void addItem(String name) {
        ShareItem item = new ShareItem();
        item.setName(name);
        item.setVisible(true);
        shareItems.add(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShareItem item = shareItems.get(position);
        // The community button is checked first; it gets the link when there is one, else the file
        // path.
        if (DiagnosticCommunityUtil.ShareButtonHelper.isShareButton(this, item)) {
            DiagnosticCommunityUtil.ShareButtonHelper.openShare(this, TextUtils.isEmpty(link) ? filePath : link);
        } else if (getString(R.string.share_copy_link).equals(item.getName())) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("report", link));
            ToastUtils.show(this, R.string.share_link_copied);
        } else {
            // E-mail and other apps both use the same builder; only the e-mail flag differs.
            Intent send = buildShareIntent(getString(R.string.share_by_email).equals(item.getName()));
            // Null means a file was named but no longer exists as a regular file.
            if (send == null) {
                ToastUtils.show(this, R.string.report_file_unexists);
                return;
            }
            try {
                startActivity(Intent.createChooser(send, item.getName()));
            } catch (ActivityNotFoundException e) {
                ToastUtils.show(this, R.string.share_no_app);
            }
        }
    }

    /** The send intent for the file (as a content Uri) and the link; null when the file is gone. */
    public Intent buildShareIntent(boolean email) {
        Intent send = new Intent(Intent.ACTION_SEND);
        // The subject is the file name, or the share title in link mode.
        String subject = filePath != null ? new File(filePath).getName() : getString(R.string.btn_share);
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (!TextUtils.isEmpty(link)) {
            send.putExtra(Intent.EXTRA_TEXT, link);
        }
        if (filePath != null) {
            File file = new File(filePath);
            // A path that is missing or points to a folder yields null, which the caller reports
            // as a missing file.
            if (!file.isFile()) {
                return null;
            }
            Uri uri = FileProvider.getUriForFile(this, AUTHORITY, file);
            send.putExtra(Intent.EXTRA_STREAM, uri);
            // The receiving app can read the content Uri only through this grant.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The check ignores case, so "Report.PDF" is sent as application/pdf, while any other
            // name, such as "reports.zip", is sent as application/zip.
            send.setType(filePath.toLowerCase().endsWith(".pdf") ? "application/pdf" : "application/zip");
        } else {
            send.setType("text/plain");
        }
        if (email) {
            // E-mail overrides the type set above; the stream and text extras stay on the intent.
            send.setType("message/rfc822");
        }
        return send;
    }
}
