package app.core.pro.activity.diagnose.can;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend.CanAnalyzerBusMessageSimpleView;

import app.can.analyzer.filter.CanFrameRecord;

/**
 * The receive page of the CAN analyzer's pager: the bus table of the simple view, with its own bar
 * to start and stop listening, clear the table and save it. Whether it listens is the host's
 * state, asked through the listener.
 */
public class CanAnalyzerBusView extends CanAnalyzerBusMessageSimpleView {

    public Button listenButton;
    public BusMessageListener listener;

    public CanAnalyzerBusView(Context context) {
        super(context, null);
        findViewById(R.id.ll_bus_bar).setVisibility(View.VISIBLE);
        listenButton = findViewById(R.id.bt_listen);
        listenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (listener.isListeningNow()) {
                    listener.onListenStop();
                } else {
                    listener.onListenStart();
                }
                updateListenButton();
            }
        });
        findViewById(R.id.bt_bus_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearMessages();
            }
        });
        findViewById(R.id.bt_bus_save).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData(listener != null && listener.isListeningNow());
            }
        });
    }

    public void setBusMessageListener(BusMessageListener listener) {
        this.listener = listener;
        updateListenButton();
    }

    public void addRecord(CanFrameRecord record) {
        addMessage(record);
    }

    /** Shows the frames added since the last refresh and the listening state. */
    public void refresh() {
        refreshData();
        updateListenButton();
    }

    public final void updateListenButton() {
        boolean listening = listener != null && listener.isListeningNow();
        listenButton.setText(listening ? R.string.can_analyzer_pause : R.string.can_analyzer_resume);
    }

    public interface BusMessageListener {
        boolean isListeningNow();

        void onListenStart();

        void onListenStop();
    }
}
