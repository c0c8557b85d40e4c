/*
 * Shows a placeholder screen during remote sessions and, when it is hosted in the diagnose
 * activity, takes over the back key. onActivityCreated swaps in the web-remote logo when needed
 * and registers the fragment as the key callback; onDestroyView dismisses any open exit dialog and
 * unregisters it. During remote diagnosis a back press asks for confirmation before ending the
 * diagnosis and opening the online or IM screen.
 */
package com.renvenix.im.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.ui.listener.DiagnoseViewCallback;
import app.ui.listener.KeyEventCallback;
import app.diagnose.session.DiagnoseSession;
import app.ui.dialog.MessageDialog;

/**
 * 远程默认缺省界面
 */
public class RemoteDefaultFragment extends BaseFragment implements
        KeyEventCallback {
    public DiagnoseViewCallback diagnoseListener = null;
    public MessageDialog exitDialog;
    public ImageView logoView;

    /**
     * Does nothing itself; back presses reach this fragment through onKeyDown once it is
     * registered as the key callback.
     */
    @Override
    public void onBack() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // logoView was found in onCreateFragmentView, which runs before onActivityCreated.
        if (MainActivity.isWebRemote()) {
            logoView.setImageResource(R.drawable.remote_web_default_icon);
        }
        // Only a DiagnoseActivity host gets a listener; with any other host diagnoseListener stays
        // null and no key callback is registered.
        if (getActivity() instanceof DiagnoseActivity) {
            ((DiagnoseActivity) getActivity()).setKeyCallback(this);
            diagnoseListener = (DiagnoseViewCallback) getActivity();
        }
        if (diagnoseListener != null) {
            diagnoseListener.setKeyCallback(this);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.remote_default_fragment, container, false);
        logoView = view.findViewById(R.id.default_logo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        if (diagnoseListener != null) {
            // Clears the registration so the activity stops sending keys to a fragment whose view
            // is gone.
            diagnoseListener.setKeyCallback(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key-down during remote diagnosis is consumed and returns true; every other
        // key event goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && MainActivity.isRemoteDiagnose()) {
            exitDialog = new MessageDialog(mContext, R.string.dialog_title_default,
                    R.string.dialog_diagnose_exit, true);
            exitDialog.setPositiveButton(R.string.yes, false,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                            // The diagnosis is ended first, then the online or IM screen is
                            // opened.
                            DiagnoseSession.getInstance().exitDiagnose();
                            DiagnoseSession.getInstance().openOnlineOrIm();
                        }
                    });
            exitDialog.setNegativeButton(R.string.cancel, false,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                        }
                    });
            exitDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
