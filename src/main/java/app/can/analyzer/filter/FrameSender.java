/*
 * Drives a serial-attached device from background threads. Each one-shot method starts a new
 * thread that builds a command with Commands and sends it on DeviceManager's connection with a
 * timeout, sometimes posting a numeric code to the handler when it fails. Repeated frame sending
 * runs as FrameTask on a single-thread executor. It sends nothing unless listenGearData has set
 * listening first, and the running flag only decides whether each send is reported. stop undoes
 * the listener, pending messages and executor, and startSending can start again afterwards.
 */
package app.can.analyzer.filter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.util2.DiagLog;
import app.core.device.DeviceManager;
import diag.device.serial.SerialChecker;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FrameSender {
    /**
     * When true, FrameTask still sends but posts no code-2 report. startSending always resets it
     * to false.
     */
    public volatile boolean running;//是否正在发送
    /**
     * Set by listenGearData and cleared by stop. FrameTask checks it before each frame and each
     * repeat, so it must be true for anything to be sent.
     */
    public volatile boolean listening;
    public Context context;
    public Handler handler;
    public ExecutorService executor;

    public FrameSender(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // One worker thread, so a second startSending call queues behind a task that is still
        // running.
        executor = Executors.newSingleThreadExecutor();
    }

    public void createChannel(ChannelSettingParams params) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                DiagLog.log("HZS", "createChannel chSettingParams=" + params.getIndex());
                // Has no catch, so a failed send ends the thread without posting any code.
                SerialChecker.send(Commands.buildGenerateSoftChannelCommand(params), DeviceManager.getInstance().getConnection(), 1000);
            }
        }.start();

    }

    public void sendConfig(ChannelSettingParams params) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    SerialChecker.send(Commands.buildDisconnectCommand(params), DeviceManager.getInstance().getConnection(), 100);
                    SerialChecker.send(Commands.buildDestroyCommand(params), DeviceManager.getInstance().getConnection(), 100);
                    // Reached only if the disconnect and then the destroy command both return
                    // without throwing.
                    handler.sendEmptyMessage(10);// send config success
                } catch (Exception e) {
                    handler.sendEmptyMessage(3);// send config failed
                }
            }
        }.start();
    }

    public void sendSettings(ChannelSettingParams params) {

        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    SerialChecker.send(Commands.buildGetBaudRateCommand(params), DeviceManager.getInstance().getConnection(), 1000);
                } catch (Exception e) {
                    handler.sendEmptyMessage(8);
                }

            }
        }.start();
    }

    public boolean isRunning() {
        return running;
    }

    public void initDevice() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The reset comes before the jump command; an exception from either posts code
                    // 1.
                    SerialChecker.reset(DeviceManager.getInstance().getConnection());
                    SerialChecker.send(Commands.buildJumpCommand2116(), DeviceManager.getInstance().getConnection(), 1000);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);// init failed
                }
            }
        }.start();
    }

    public void listenGearData() {
        listening = true;
        // Replaces any earlier gear listener. Each value is posted as code 5 with the string in
        // obj.
        DeviceManager.getInstance().setGearListener(new DeviceManager.GearListener() {
            @Override
            public void onGearDataReceived(String value) {
                DiagLog.log("HZS", "onGearDataReceived=" + value);
                Message msg = new Message();
                msg.what = 5;
                msg.obj = value;
                handler.sendMessage(msg);
            }
        });
    }

    public void startSending(List<SendFrame> frames) {
        running = false;
        // After stop has shut the executor down, a fresh one is created so sending can restart.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(new FrameTask(frames));
    }

    public class FrameTask implements Runnable {

        public List<SendFrame> frames;

        public FrameTask(List<SendFrame> frames) {
            this.frames = frames;
        }

        @Override
        public void run() {
            for (int i = 0; i < frames.size(); i++) {
                // The return ends the whole task, not just this frame, so every frame after the
                // first unpinned one is never sent.
                if (!frames.get(i).getParams().isPinFlag() || !listening) {
                    return;
                }
                // Built once per frame and reused for all getCount repeats.
                byte[] commandData = Commands.buildSendDataCommand(frames.get(i));
                for (int j = 0; j < frames.get(i).getCount(); j++) {
                    if (!listening) {
                        break;
                    }

                    if (!running) {
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        // The stored time is milliseconds times 1000; for example, 1500 ms becomes
                        // 1500000.
                        frames.get(i).setTime(System.currentTimeMillis() * 1000);
                        // A copy, so each report keeps the time of its own send.
                        msg.obj = frames.get(i).copy();
                        handler.sendMessage(msg);
                    }
                    DeviceManager.getInstance().sendData(commandData);
                    DiagLog.log("HZS", "sendFramesData=" + frames.get(i).getData());

                    // getFrame is the pause in milliseconds between repeats. A value of zero or
                    // less sends the repeats back to back.
                    if (frames.get(i).getFrame() > 0) {
                        try {
                            Thread.sleep(frames.get(i).getFrame());
                        } catch (InterruptedException e) {
                            // The interrupt from shutdownNow in stop lands here. Because stop
                            // clears listening first, the next listening check ends both loops.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public void sendLayout(ChannelSettingParams sendParams) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                SerialChecker.send(Commands.buildConnectCommand(sendParams), DeviceManager.getInstance().getConnection(), 1000);
            }

        }.start();
    }

    public void sendFrameRate(int frameRate) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    SerialChecker.send(Commands.buildSetDpuBaudRateCommand(frameRate), DeviceManager.getInstance().getConnection(), 2000);
                } catch (Exception e) {
                    handler.sendEmptyMessage(9);//send frame rate failed
                }
            }
        }.start();
    }

    public void sendHeader(ChannelSettingParams sendParams) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The null filter is sent first, then the real filter built from the same params.
                SerialChecker.send(Commands.buildSetNullFilterCommand(sendParams), DeviceManager.getInstance().getConnection(), 1000);
                SerialChecker.send(Commands.buildSetFilterCommand(sendParams), DeviceManager.getInstance().getConnection(), 1000);
            }
        }.start();
    }

    public void sendFooter(ChannelSettingParams sendParams) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                SerialChecker.send(Commands.buildSetParamCommand(sendParams), DeviceManager.getInstance().getConnection(), 1000);
            }
        }.start();
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void stop() {
        DeviceManager.getInstance().setGearListener(null);
        // Drops queued messages, including code-2 reports not yet handled.
        handler.removeCallbacksAndMessages(null);
        listening = false;
        if (executor != null) {
            try {
                // Interrupts the running FrameTask and discards any queued tasks.
                executor.shutdownNow();
            } catch (Exception ignored) {

            }
        }
    }
}
