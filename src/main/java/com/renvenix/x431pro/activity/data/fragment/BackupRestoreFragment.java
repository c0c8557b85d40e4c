/*
 * Copies the report folder's files into a timestamped zip and unpacks the latest such zip back
 * into the same folder, driven by two buttons that report their outcome on one status line. The
 * static backup, newestBackup and restore helpers take their folders as parameters and use no
 * fragment state. onClick resolves the folders and chains the helpers: backup alone for one
 * button, and newestBackup then restore for the other. An IOException from either chain ends in
 * the same failure message, which carries the exception text.
 */
package com.renvenix.x431pro.activity.data.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.util2.PathUtils;
import core.common.app.util.file.ZipUtils;

/**
 * Backs the local reports (the report folder) up into a zip in the backup folder, and restores
 * the newest backup into the report folder (files of the same name are replaced).
 */
public class BackupRestoreFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Backup names are this prefix, a 14-digit stamp and ".zip". newestBackup matches on the
     * prefix and the suffix, so a renamed zip is no longer found.
     */
    public static final String BACKUP_PREFIX = "report_backup_";
    public TextView stateText;

    /**
     * Resolved again from PathUtils.getBasePath() on each call; the folder is not created here.
     */
    public static File getBackupDir() {
        return new File(PathUtils.getBasePath(), "backup");
    }

    /** Zips every file of reportDir into backupDir; returns the zip, or null with nothing to back up. */
    public static File backup(File reportDir, File backupDir) throws IOException {
        // listFiles returns null when reportDir is missing or unreadable. That case and an empty
        // folder both end as null, which onClick shows as no record found. Subfolders are passed
        // to the zip helper along with the files.
        File[] files = reportDir.listFiles();
        List<File> list = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                list.add(file);
            }
        }
        if (list.isEmpty()) {
            return null;
        }
        // The stamp has fixed-width fields from year down to second, so name order equals creation
        // order, which newestBackup depends on. Locale.ENGLISH keeps the digits ASCII whatever the
        // device locale is.
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date());
        File zip = new File(backupDir, BACKUP_PREFIX + stamp + ".zip");
        ZipUtils.zipFiles(list, zip);
        return zip;
    }

    /** The newest backup zip of the folder, null when there is none. */
    public static File newestBackup(File backupDir) {
        File newest = null;
        File[] files = backupDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Keeps the greatest name by String.compareTo. Because every stamp has the same
                // length and runs from year to second, the greatest name is the latest backup.
                // Files without the prefix or the ".zip" suffix are ignored.
                if (file.getName().startsWith(BACKUP_PREFIX) && file.getName().endsWith(".zip")
                        && (newest == null || file.getName().compareTo(newest.getName()) > 0)) {
                    newest = file;
                }
            }
        }
        return newest;
    }

    /** Unpacks the zip into reportDir; entries may not leave the folder. Returns the files written. */
    public static int restore(File zip, File reportDir) throws IOException {
        int count = 0;
        // The trailing separator makes the prefix test exact, so a sibling folder whose name
        // merely begins with the report folder's name does not pass.
        String root = reportDir.getCanonicalPath() + File.separator;
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(reportDir, entry.getName());
                // Canonical resolution collapses ".." and links, so an entry such as "../x"
                // resolves above reportDir and stops the restore with an IOException. Files
                // already written for earlier entries stay in place.
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the report folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A zip may hold a file entry without an entry for its folder, so the parent
                // folders are made before writing. FileOutputStream truncates an existing file of
                // the same name, which is how same-named reports get replaced.
                target.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // read returns -1 at the end of the stream, so the loop copies in chunks of up
                    // to 8192 bytes until the end.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                // Only file entries are counted, because directory entries take the continue
                // above.
                count++;
            }
        }
        return count;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_backup_restore, container, false);
        stateText = (TextView) view.findViewById(R.id.tv_backup_state);
        view.findViewById(R.id.btn_backup).setOnClickListener(this);
        view.findViewById(R.id.btn_restore).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Both buttons work on the report folder, which is resolved again at each click.
        File reportDir = new File(PathUtils.getReportDir());
        try {
            if (v.getId() == R.id.btn_backup) {
                File zip = backup(reportDir, getBackupDir());
                // The number shown is the count of the report folder's entries after the backup,
                // read separately from the list that was zipped.
                String[] names = reportDir.list();
                stateText.setText(zip == null ? getString(R.string.no_record_found)
                        : getString(R.string.backup_done, names == null ? 0 : names.length, zip.getName()));
            } else if (v.getId() == R.id.btn_restore) {
                File zip = newestBackup(getBackupDir());
                if (zip == null) {
                    stateText.setText(R.string.restore_none);
                    return;
                }
                // Restoring replaces same-named files and leaves every other file in the report
                // folder untouched.
                int count = restore(zip, reportDir);
                stateText.setText(getString(R.string.restore_done, count, zip.getName()));
            }
        } catch (IOException e) {
            // One handler covers the IOExceptions from both buttons and shows the exception's
            // message.
            stateText.setText(getString(R.string.backup_failed, e.getMessage()));
        }
    }
}
