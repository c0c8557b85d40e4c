/*
 * Uploads one local file over SFTP in the background and reports the outcome to a Handler.
 * doInBackground checks the file, opens a JSch session with the password on the port read from
 * preferences, and puts the file under remoteDir with its own name. It returns true only when that
 * put completes. onPostExecute then turns the result into MSG_UPLOADED or MSG_UPLOAD_FAILED. The
 * execute params are not read; every input comes from the constructor fields.
 */
package app.smartlink.diag.ssh;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;

import java.io.File;

/**
 * Copies a file to the connector over SSH (SFTP) into a folder on it, then tells the handler:
 * MSG_UPLOADED (37) when the file is there, MSG_UPLOAD_FAILED (38) when it is not. The connector's
 * SSH port is a device setting (vci_ssh_port), PORT when none is set.
 */
public class SshUploadTask extends AsyncTask<String, Integer, Boolean> {
    public static final int MSG_UPLOADED = 37;
    public static final int MSG_UPLOAD_FAILED = 38;
    public static final int PORT = 22;
    public static final String PREF_PORT = "vci_ssh_port";
    public static final int TIMEOUT_MS = 15000;

    public final Context context;
    public final String host;
    public final String user;
    public final String password;
    public final String localPath;
    public final String remoteDir;
    public final Handler handler;

    public SshUploadTask(Context context, String host, String user, String password, String localPath,
                         String remoteDir, Handler handler) {
        this.context = context;
        this.host = host;
        this.user = user;
        this.password = password;
        this.localPath = localPath;
        this.remoteDir = remoteDir;
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        File file = new File(localPath);
        // A missing path or a directory fails here before any connection is made, so the handler
        // gets MSG_UPLOAD_FAILED.
        if (!file.isFile()) {
            return false;
        }
        Session session = null;
        try {
            session = new JSch().getSession(user, host, PreferenceHelper.getInstance(context).getInt(PREF_PORT, PORT));
            session.setPassword(password);
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect(TIMEOUT_MS);
            ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
            sftp.connect(TIMEOUT_MS);
            try {
                // The remote path is remoteDir plus the local file's name, e.g. remoteDir /tmp and
                // local /sdcard/log.zip give /tmp/log.zip.
                sftp.put(file.getAbsolutePath(), remoteDir + "/" + file.getName());
            } finally {
                sftp.disconnect();
            }
            return true;
        } catch (Exception e) {
            Logger.error("SshUploadTask", "upload to " + host + " failed: " + e);
            return false;
        } finally {
            // session stays null when getSession throws, so only a created session is
            // disconnected; this runs after success and failure alike.
            if (session != null) {
                session.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean uploaded) {
        if (handler != null) {
            // Boolean.TRUE.equals counts a null result as failure; with no handler nothing is
            // reported.
            handler.sendEmptyMessage(Boolean.TRUE.equals(uploaded) ? MSG_UPLOADED : MSG_UPLOAD_FAILED);
        }
    }
}
