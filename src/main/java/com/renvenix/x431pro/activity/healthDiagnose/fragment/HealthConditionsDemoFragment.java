/*
 * Runs a health-diagnosis conditions screen from a queue of process packets that it builds itself.
 * startSimulation fills pendingQueue with text, value and reset packets from the UI thread and
 * from a helper thread. A Timer posts msgNextProcess every 500 ms, and uiHandler polls one packet
 * at a time into handleProcessData. Type 1 packets define the gauges (dataItems), the instruction
 * text and a countdown; type 2 packets carry values matched by index to those gauges; type 255
 * clears the gauge panel. showFlowStep marks a seven-point progress strip whose current point
 * blinks through refreshTimer and uiHandler, and onConfigurationChanged redraws everything from
 * the saved fields after initViews rebuilds the views.
 */
package com.renvenix.x431pro.activity.healthDiagnose.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagConditionDataStreamBean;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagProcessData;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagTextBean;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.healthDiagnose.HealthDiagnoseActivity;

import app.config.FragmentKeyHost;
import engine.datastream.DataStreamItem;
import app.caricon.ViewPagerAdapter;
import diag.ui.systop.SettingsManager;
import app.ui.gauge.GaugeView;
import app.ui.gauge.ScaleGraphView;
import app.log.Logger;
import app.util2.StringUtils;
import lib.core.task.timer.HeartbeatTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 执行条件演示Demo页面
 */
public class HealthConditionsDemoFragment extends BaseFragment
        implements View.OnClickListener, FragmentKeyHost.KeyDownListener {
    /**
     * Set in onAttach only when the host is a HealthDiagnoseActivity; otherwise it stays null, and
     * key registration in onActivityCreated and onDestroy is skipped.
     */
    public FragmentKeyHost listener = null;
    /**
     * Single-page adapter, recreated by each initViews call, holding only rootView.
     */
    public ViewPagerAdapter pagerAdapter;
    /**
     * M系统，子项目信息
     */
    public final int stepWarmUp = 0;  //暖机检测
    public final int stepStart = 1;   //启动测试
    public final int stepIdle = 2;//怠速测试
    public final int stepSteady = 3;//定常测试
    public final int stepFullOpen = 4;//全开测试
    public final int stepFullOpenRetest = 5;//全开测试2
    /**
     * Read for type 2 packets: 1 sends values to the gauges through pendingItems, 0 appends them
     * to per-index groups through getDataGroup without drawing them.
     */
    public int dataMode = 1;//0.单项数据表格显示，1.仪表盘简约
    /**
     * showTextData shows, hides and resizes the parent of this container; its children are the
     * gauge rows that updateValueViews adds.
     */
    public LinearLayout panelContainer;  //仪表盘根节点
    public LinearLayout textContainer;//（文本信息）
    public LinearLayout flowContainer;  // 步骤
    public RelativeLayout healthEndLayout;  //结束界面
    public FrameLayout diagnosingFrame;  //诊断中界面
    public TextView counterText, finishedText;
    public Button finishButton;  //完成诊断按钮
    public LinearLayout timeCounterView;
    public ViewPager viewPager = null;
    public View rootView;
    /**
     * currentFlowViews is the view list of the blinking step, or null at the last step. valueViews
     * holds the gauges in dataItems order, so value i of a packet updates view i.
     */
    public List<View> currentFlowViews, valueViews = new ArrayList<>();//当前流程步骤，仪表盘View
    public List<LinearLayout> flowLayouts = new ArrayList<>();  //仪表盘Layout
    /**
     * Built by buildFlowPoints as one list per step, in the child order of the inflated point
     * layout; showFlowStep reads views 0 to 3 of each list.
     */
    public List<List<View>> flowPoints;  //7个流程圈点
    public final int flowStepCount = 7;//流程圈总数
    public String timeText = "";
    /**
     * Set by the finished message; onConfigurationChanged uses it to replay the finished state on
     * the new views.
     */
    public boolean finished = false;
    /**
     * Gauge definitions from the last type 1 packet. Type 2 packets look up entry i here, so a
     * value packet with more beans than this list holds throws an index error.
     */
    public List<DataStreamItem> dataItems = new ArrayList<>();  //数据流对象
    /**
     * Values of the latest type 2 packet in dataMode 1. Cleared at the start of every packet and
     * reused by onConfigurationChanged to redraw.
     */
    public List<DataStreamItem> pendingItems = new ArrayList<>();//用于刷新仪表盘的数据流对象
    /**
     * Filled only in dataMode 0 and cleared by a type 255 packet.
     */
    public List<ArrayList<DataStreamItem>> flowItemsByStep = new ArrayList<>();//依据步骤，对仪表盘基本信息的集合
    public List<ArrayList<BasicHealthDiagConditionDataStreamBean>> streamItemsByStep = new ArrayList<>();//依据步骤，对数据流Bean的集合
    /**
     * Countdown digits above this value are drawn green, digits at or below it red; each time
     * packet overwrites it with its high four bits.
     */
    public int counterThreshold = 3;//倒计时颜色阈值
    /**
     * textData and textLevel keep the last arguments to showTextData, so a configuration change
     * can redraw the same text and panel width.
     */
    public List<ArrayList<BasicHealthDiagTextBean>> textData;
    public int textLevel;
    public final String startCommand = "90";
    public final String stopCommand = "91";
    public final int codeCondition241 = 0xf1;
    public final int codeCondition242 = 0xf2;
    public final int codeCondition243 = 0xf3;
    public final int codeCondition244 = 0xf4;
    public final int codeCondition245 = 0xf5;
    public final int codeCondition253 = 0xfd;
    public final int codeCondition254 = 0xfe;
    public final int codeCondition255 = 0xff;
    public final int flagBit1 = 0x01;
    public final int flagBit2 = 0x02;
    public final int flagBit4 = 0x04;
    public final int flagBit8 = 0x08;
    public final int flagBit16 = 0x10;
    public final int flagBit32 = 0x20;
    public final int flagBit64 = 0x40;
    public final int flagBit128 = 0x80;
    public final int maskBit1 = 0x0001;
    public final int maskBit2 = 0x0002;
    public final int maskBit4 = 0x0004;
    public final int maskBit8 = 0x0008;
    public final int maskBit16 = 0x0010;
    public final int maskBit32 = 0x0020;
    public final int maskBit64 = 0x0040;
    public final int maskBit128 = 0x0080;
    public final int msgCountdown = 0x1201;
    public final int msgTimeUpdate = 0x1202;
    public final int msgShowDiagnosing = 0x1203;
    public final int msgShowFinished = 0x1204;
    public final int msgBlinkFlow = 0x1205;
    public final int msgNextProcess = 0x1206;
    /**
     * Next state for the blinking views. showFlowStep resets it to false, so each step's first
     * tick switches the views off.
     */
    public boolean blinkOn = false;
    /**
     * Seconds left to show; msgCountdown displays this value and then decrements it.
     */
    public int remainingSeconds = 0;
    public boolean flowStarted = false;
    /**
     * Index of the next step to show. It is post-incremented on each showFlowStep call, so
     * flowStepIndex - 1 is the step on screen.
     */
    public int flowStepIndex = 0;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructed the fragment. Every timer-driven view change goes through it.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages still queued after the fragment is detached are dropped, because getString
            // and the views need an attached fragment.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case msgCountdown:
                    // Shows the value and then decrements it. With remainingSeconds 5, it shows 5,
                    // 4, 3, 2, 1, 0 one second apart and stops once the field reaches -1.
                    updateCounterView(remainingSeconds--);
                    if (remainingSeconds >= 0) {
                        uiHandler.sendEmptyMessageDelayed(msgCountdown, 1000L);
                    }
                    break;
                case msgTimeUpdate:
                    // Cancels any running countdown so two chains never tick at once. arg1 is the
                    // colour threshold and arg2 the seconds, both computed by handleTimeHex.
                    uiHandler.removeMessages(msgCountdown);
                    counterThreshold = msg.arg1;
                    remainingSeconds = msg.arg2;
                    if (remainingSeconds > 0) {
                        uiHandler.sendEmptyMessage(msgCountdown);
                    } else {
                        // A zero-second packet hides the counter instead of showing 0.
                        updateCounterView(-1);
                    }
                    break;
                case msgShowDiagnosing:
                    // Swaps the diagnosing frame for the end layout.
                    diagnosingFrame.setVisibility(View.GONE);
                    healthEndLayout.setVisibility(View.VISIBLE);
                    break;
                case msgShowFinished:
                    finishedText.setText(getString(R.string.health_diagnose_finished));
                    finishButton.setVisibility(View.VISIBLE);
                    finished = true;
                    break;
                case msgBlinkFlow:
                    // Null at the last step, where showFlowStep leaves the point lit without
                    // blinking.
                    if (currentFlowViews != null) {
                        // Views 1 and 3 of the current point toggle together. Both activated and
                        // enabled follow blinkOn, which flips on every refreshTimer tick.
                        currentFlowViews.get(1).setActivated(blinkOn);
                        currentFlowViews.get(1).setEnabled(blinkOn);
                        currentFlowViews.get(3).setActivated(blinkOn);
                        currentFlowViews.get(3).setEnabled(blinkOn);
                        blinkOn = !blinkOn;
                    }
                    break;
                case msgNextProcess:
                    // Only one packet is consumed per message, so the 500 ms timer paces the queue
                    // at two packets per second.
                    if (pendingQueue.size() > 0) {
                        handleProcessData(pendingQueue.poll());
                    }
                    break;
            }
        }
    };
    /**
     * A concurrent queue, because the UI thread and the helper thread in startSimulation offer
     * packets while uiHandler polls them.
     */
    public Queue<BasicHealthDiagProcessData> pendingQueue = new ConcurrentLinkedQueue<>();//待处理的数据队列
    /**
     * Both use width 0, with weights 1 and 2. showTextData gives the gauge panel's parent weight 1
     * when one gauge is defined and weight 2 when there are more.
     */
    public LinearLayout.LayoutParams wideLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    public LinearLayout.LayoutParams narrowLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2);

    public final int valueNone = -1;
    public final int valueZero = 0;
    public final int valueOne = 1;
    public final int valueTwo = 2;
    /**
     * Registers the key host and creates refreshTimer. The timer only posts msgBlinkFlow, so blink
     * state changes only inside uiHandler.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        SettingsManager.getInstance().update(getActivity(), false);
        // The cast is attempted only for a HealthDiagnoseActivity; any other host leaves listener
        // null.
        if (activity instanceof HealthDiagnoseActivity) {
            try {
                listener = (FragmentKeyHost) activity;
            } catch (ClassCastException e) {
                // The activity doesn't implement the interface, throw exception
                throw new ClassCastException(activity.toString()
                        + " must implement FragmentCallback.OnMenuOnClickListener");
            }
        }
        // Guarded so a second attach keeps the existing timer instead of replacing it.
        if (refreshTimer == null) {
            refreshTimer = new HeartbeatTimer(1, new Runnable() {
                @Override
                public void run() {
                    uiHandler.sendEmptyMessage(msgBlinkFlow);
                }
            });
        }
    }

    /**
     * initViews inflates an entirely new view tree, so all state is redrawn from fields: the
     * current step (flowStepIndex - 1), the saved text, the last values and the finished screen.
     * The last values rebuild the gauges because the new panel is empty.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initViews();
        showFlowStep(flowStepIndex - 1);
        if (textData != null) {
            showTextData(textData, textLevel);
        }
        updateValueViews(pendingItems);
        if (finished) {
            uiHandler.sendEmptyMessage(msgShowDiagnosing);
            uiHandler.sendEmptyMessage(msgShowFinished);
        }
    }

    /**
     * Order matters: the views must exist before showFlowStep(0) and before startSimulation feeds
     * packets. The post-increment leaves flowStepIndex at 1.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (listener != null) {
            listener.setKeyDownListener(this);
        }
        setTitle(R.string.health_btn_diagnose); // 设置标题
        setBottomMenuVisibility(false);
        initViews();
        showFlowStep(flowStepIndex++);
        startSimulation();
    }

    /**
     * Only the ViewPager is inflated here. initViews inflates the real screen and supplies it as
     * the pager's single page.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_viewpager, container,
                false);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        return rootView;
    }

    public HeartbeatTimer refreshTimer;

    private Timer simulationTimer;

    /**
     * Stops the blink timer and the packet timer and unregisters the key listener. Once the packet
     * timer is cancelled, queued packets are no longer drained.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshTimer != null) {
            refreshTimer.stop();
        }
        if (simulationTimer != null) {
            simulationTimer.cancel();
        }
        if (listener != null) {
            listener.setKeyDownListener(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // A second press within 2000 ms returns early.
        if (v.getId() == R.id.btn_health_finished) {  //完成诊断按钮
            if (StringUtils.isFastDoubleClick(2000L, 4641)) {
                return;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 创建数据流项目，方便测试
     *
     * @param type 数据流种类，0.冷却液温度，其他.转速。
     */
    public final BasicHealthDiagConditionDataStreamBean createDataStream(int type) {
        // Both beans carry attribute "134", which parseDsAtt maps to model 1 (bits 0x04 and 0x80
        // set; 0x10, 0x20 and 0x40 clear). Type 0 gives goal range -40 to 215 with min/max 85 to
        // 110. Any other type gives goal range 0 to 6000 with empty min/max strings.
        BasicHealthDiagConditionDataStreamBean dataStreamBean = new BasicHealthDiagConditionDataStreamBean();
        dataStreamBean.setDsAtt("134");//134
        if (type == 0) {
            dataStreamBean.setTitle("冷却液温度");
            dataStreamBean.setUnit("℃");
            dataStreamBean.setGoalMin("-40");
            dataStreamBean.setGoalMax("215");
            dataStreamBean.setMinValue("85");
            dataStreamBean.setMaxValue("110");
        } else {
            dataStreamBean.setTitle("转速");
            dataStreamBean.setUnit("rpm");
            dataStreamBean.setGoalMin("0");
            dataStreamBean.setGoalMax("6000");
            dataStreamBean.setMinValue("");
            dataStreamBean.setMaxValue("");
        }
        return dataStreamBean;
    }

    /**
     * 根据ds_att位解析需要创建的dataView
     */
    public final int parseDsAtt(String ds_att) {
        // Empty or non-numeric input falls through to model 3. A digit string beyond int range
        // would throw NumberFormatException from Integer.valueOf.
        if (!TextUtils.isEmpty(ds_att) && TextUtils.isDigitsOnly(ds_att.trim())) {
            int atts = Integer.valueOf(ds_att.trim());
            // With bit 0x04 set, bits 0x10, 0x20, 0x40 and 0x80 are tested in that order and the
            // first match wins: 0x14 gives 3, 0x24 gives 2. Without 0x04, bit 0x08 yields 4 with
            // 0x20 or 5 with 0x40. Every other combination yields 3.
            if ((atts & flagBit4) == flagBit4) {
                if ((atts & flagBit16) == flagBit16) {
                    return 3;
                }
                if ((atts & flagBit32) == flagBit32) {
                    return 2;
                }
                if ((atts & flagBit64) == flagBit64) {
                    return 0;
                }
                if ((atts & flagBit128) == flagBit128) {
                    return 1;
                }
            } else if ((atts & flagBit8) == flagBit8) {
                if ((atts & flagBit32) == flagBit32) {
                    return 4;
                }
                if ((atts & flagBit64) == flagBit64) {
                    return 5;
                }
            }
        }
        return 3;
    }

    /**
     * Puts the views two per row, in order: three views give rows [0,1] and [2], and an empty list
     * gives no rows. All rows share one params object with weight 1.
     */
    public final List<LinearLayout> buildRows(List<View> items) {
        List<LinearLayout> rows = new ArrayList<>();
        LinearLayout linearLayout = new LinearLayout(mContext);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        for (int i = 0; i < items.size(); i++) {
            // An even index opens a new row; an odd index joins the row opened just before it.
            if (i % 2 == 0) {
                linearLayout = new LinearLayout(mContext);
                linearLayout.setLayoutParams(params);
                linearLayout.setGravity(Gravity.CENTER);
                rows.add(linearLayout);
            }
            linearLayout.addView(items.get(i));
        }
        return rows;
    }

    /**
     * 创建仪表盘（技术参数）
     */
    public final View createValueView(DataStreamItem item, int count) {
        // Temperature items get a GaugeView and all others a ScaleGraphView. count is the total
        // number of gauges and is passed to the size mode. Each view starts at 0 until a value
        // packet arrives.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (item.isTemperatureView()) {
            GaugeView gaugeView = new GaugeView(mContext);
            gaugeView.setLayoutParams(params);
            gaugeView.applySizeMode(count);
            gaugeView.setRange(item.getGoalMin(), item.getGoalMax(), item.getMinValue(), item.getMaxValue());
            gaugeView.setTitle(item.getTitle());
            gaugeView.setUnit(item.getUnit());
            gaugeView.setCurrentValue(0.0);
            return gaugeView;
        } else {
            ScaleGraphView scaleGraphView = new ScaleGraphView(mContext);
            scaleGraphView.setLayoutParams(params);
            // The scale graph is also told whether both the goal range and the min/max values are
            // present.
            scaleGraphView.applySizeMode(count, item.isHasMaxMinValue() && item.isHasGoalMaxMinValue());
            scaleGraphView.setRange(item.getGoalMin(), item.getGoalMax(), item.getMinValue(), item.getMaxValue());
            scaleGraphView.setTitle(item.getTitle());
            scaleGraphView.setUnit(item.getUnit());
            scaleGraphView.setCurrentValue(0.0);
            return scaleGraphView;
        }
    }

    /**
     * 创建数据流项目和数据，方便测试
     */
    public final BasicHealthDiagProcessData createValueData(int current) {
        // A type 2 packet with one value, matched to dataItems index 0; used in the rpm phase,
        // when only one gauge is defined.
        BasicHealthDiagProcessData processData = new BasicHealthDiagProcessData();
        processData.setFunType(2);
        BasicHealthDiagConditionDataStreamBean streamBean = new BasicHealthDiagConditionDataStreamBean();
        streamBean.setValue(current + "");

        processData.getArrDataStreamData().add(streamBean);
        return processData;
    }

    /**
     * Pads flowItemsByStep with empty lists until index is valid, recreating the list first if it
     * is null. With size 1 and index 3, it adds three lists and returns the fourth.
     */
    public final ArrayList<DataStreamItem> getDataGroup(int index) {
        if (flowItemsByStep == null) {
            flowItemsByStep = new ArrayList<>();
        }
        if (index >= flowItemsByStep.size()) {
            int missingCount = index - flowItemsByStep.size() + 1;
            for (int i = 0; i < missingCount; i++) {
                flowItemsByStep.add(new ArrayList<DataStreamItem>());
            }
        }
        return flowItemsByStep.get(index);
    }

    /**
     * Second value of every temperature packet. The helper thread later raises it in steps of 5,
     * from 1805 to 2500, one packet per step.
     */
    public int rpmLimit = 1800;

    /**
     * Two values in the dataItems order set by createProcessData(-1): the temperature first, then
     * the current rpmLimit.
     */
    public final BasicHealthDiagProcessData createValueDataWithTarget(int current) {
        BasicHealthDiagProcessData processData = new BasicHealthDiagProcessData();
        processData.setFunType(2);
        BasicHealthDiagConditionDataStreamBean streamBean = new BasicHealthDiagConditionDataStreamBean();
        streamBean.setValue(current + "");
        processData.getArrDataStreamData().add(streamBean);

        BasicHealthDiagConditionDataStreamBean streamBean1 = new BasicHealthDiagConditionDataStreamBean();
        streamBean1.setValue(rpmLimit + "");
        processData.getArrDataStreamData().add(streamBean1);
        return processData;
    }

    /**
     * Appends styled TextViews until the index exists, then returns that child; with 2 children
     * and index 4 it adds three. The tag starts at 0 and caches the last attribute applied by
     * fillTextContainer.
     */
    public final TextView getOrCreateTextView(int index, LinearLayout textContainer) {
        int itemCount = textContainer.getChildCount();
        if (index > itemCount - 1) {
            for (int i = 0; i < index - itemCount + 1; i++) {
                TextView itemText = new TextView(mContext);
                itemText.setTextAppearance(mContext, R.style.HealthDiagnoseCommonText);
                itemText.setPadding(0, 5, 0, 10);
                itemText.getPaint().setAntiAlias(true);
                itemText.setTag(0);
                itemText.setGravity(Gravity.CENTER);
                textContainer.addView(itemText);
            }
        }
        return (TextView) textContainer.getChildAt(index);
    }

    /**
     * startSimulation raises it from 54 to 86, queuing one value packet per degree.
     */
    public int simulatedTemperature = 54;

    /**
     * Builds a type 1 packet: dataType 0 adds the temperature bean, 1 the rpm bean, -1 both, and
     * any other value none, which makes showTextData hide the gauge panel. time is the hex string
     * that handleTimeHex reads.
     */
    public final BasicHealthDiagProcessData createProcessData(int dataType, String time, String[] dataStringList) {
        BasicHealthDiagProcessData processData = new BasicHealthDiagProcessData();
        processData.setFunType(1);
        processData.setTimeHexData(time);
        if (dataType == 0) {  //类型一
            processData.getArrDataStreamData().add(createDataStream(0));
        } else if (dataType == 1) {  //类型二
            processData.getArrDataStreamData().add(createDataStream(1));
        } else if (dataType == -1) {//类型三
            processData.getArrDataStreamData().add(createDataStream(0));
            processData.getArrDataStreamData().add(createDataStream(1));
        }
        // The extra increment inside the loop consumes entries in pairs, attribute then text. A
        // six-entry array gives three text beans; an odd length reads past the end and throws
        // ArrayIndexOutOfBoundsException.
        for (int index = 0; index < dataStringList.length; index++) {
            BasicHealthDiagTextBean textBean = new BasicHealthDiagTextBean();
            textBean.setTxtAtt(dataStringList[index]);
            index++;
            textBean.setTxtValue(dataStringList[index]);
            processData.getArrTxtData().add(textBean);
        }
        return processData;
    }

    /**
     * Type 255 packet: handleProcessData removes the gauge views and clears the per-step groups,
     * so the next values rebuild the gauges from whatever dataItems then holds.
     */
    public final BasicHealthDiagProcessData createResetData() {
        BasicHealthDiagProcessData processData = new BasicHealthDiagProcessData();
        processData.setFunType(255);
        return processData;
    }

    /**
     * Each array alternates attribute and text. Attribute 42 has bit 0x80 clear, so these lines
     * get the common style, not red.
     */
    public String[] startTexts = {"42", "该诊断需在暖机条件下实施", "42", "请启动发动机", "42", "踩下油门使发动机水温升至85℃以上"};
    public String[] closeIgnitionTexts = {"42", "请关闭点火开关"};
    public String[] openIgnitionTexts = {"42", "请打开点火开关"};
    public String[] brakeTexts = {"42", "踩下刹车,倒计时结束时，请启动发动机"};

    /**
     * Queues the opening packets on the calling thread, then starts a Timer that asks uiHandler to
     * consume one packet every 500 ms. The timed later phases are handed to a helper thread.
     */
    public final void startSimulation() {
        // The first packet defines both gauges and the start text; the value packets that follow
        // rely on those two dataItems entries.
        pendingQueue.offer(createProcessData(-1, "0000", startTexts));
        pendingQueue.offer(createValueDataWithTarget(simulatedTemperature));
        Timer timer = new Timer();
        simulationTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (pendingQueue.size() > 0) {
                    uiHandler.sendEmptyMessage(msgNextProcess);
                }

            }
        }, 0L, 500L);
        // These 32 packets (55 to 86) are queued before the helper thread starts, so the FIFO
        // queue drains them before that thread's first reset.
        while (simulatedTemperature < 86) {
            simulatedTemperature++;
            pendingQueue.offer(createValueDataWithTarget(simulatedTemperature));
        }
        // The sleeps only delay when packets are offered. Drawing still happens one packet per 500
        // ms in queue order.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A reset, then a packet with no gauges that shows only the close-ignition text
                // and hides the panel, then another reset.
                pendingQueue.offer(createResetData());
                pendingQueue.offer(createProcessData(2, "0000", closeIgnitionTexts));
                pendingQueue.offer(createResetData());
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                pendingQueue.offer(createProcessData(2, "0000", openIgnitionTexts));
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // showFlowStep posts its own work to the UI thread, which is why it can be called
                // here. The step marker therefore follows this thread's timing, not the moment
                // queued packets are drawn.
                showFlowStep(flowStepIndex++);
                // Defines the rpm gauge alone, with time "0005", which starts a five-second
                // countdown.
                pendingQueue.offer(createProcessData(1, "0005", brakeTexts));
                try {
                    Thread.sleep(5000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Queues 140 single-value packets for the rpm gauge, from 1805 to 2500.
                while (rpmLimit < 2500) {
                    rpmLimit += 5;
                    pendingQueue.offer(createValueData(rpmLimit));
                }
            }
        });
        thread.start();
    }

    /**
     * Clears the previous values, then branches on the packet type. Type 1 redefines the gauges;
     * 255 resets and 3 restarts the countdown, both returning early. Every other type falls
     * through to the bean loop, but only types 1 and 2 act on the beans.
     */
    public final void handleProcessData(BasicHealthDiagProcessData processData) {
        pendingItems.clear();
        switch (processData.getFunType()) {
            case 0x01:
                this.dataItems.clear();
                break;
            case 0xff:
                // Removing the views makes updateValueViews rebuild the gauges on the next values.
                // dataItems itself is left for the next type 1 packet to replace.
                if (flowItemsByStep.size() > 0) {
                    flowItemsByStep.clear();
                }
                if (panelContainer.getChildCount() > 0) {
                    panelContainer.removeAllViews();
                }
                return;
            case 0x03:
                Logger.debug("jdoe", "倒计时重置");
                handleTimeHex(processData.getTimeHexData());
                return;
        }
        List<ArrayList<BasicHealthDiagTextBean>> textBeans = new ArrayList<>();
        int validItemCount = 0;
        ArrayList<BasicHealthDiagConditionDataStreamBean> streamBeans = processData.getArrDataStreamData();
        if (streamBeans != null) {
            for (int i = 0; i < streamBeans.size(); i++) {
                BasicHealthDiagConditionDataStreamBean streamBean = streamBeans.get(i);
                DataStreamItem dataString;
                // Type 1 copies the goal range, min/max, title, unit and value into a new item and
                // picks its graphic model from the attribute bits.
                if (processData.getFunType() == 0x01) {
                    dataString = new DataStreamItem();
                    dataString.setGoalMaxString(streamBean.getGoalMax());
                    dataString.setGoalMinString(streamBean.getGoalMin());
                    dataString.setMaxValueString(streamBean.getMaxValue());
                    dataString.setMinValueString(streamBean.getMinValue());
                    dataString.setTitle(streamBean.getTitle());
                    dataString.setUnit(streamBean.getUnit());
                    dataString.setValueString(streamBean.getValue());
                    dataString.setGraphic_model(parseDsAtt(streamBean.getDsAtt()));
                    this.dataItems.add(dataString);
                } else if (processData.getFunType() == 0x02) {
                    dataString = new DataStreamItem();
                    dataString.setValueString(streamBean.getValue());
                    DataStreamItem originData = this.dataItems.get(i);
                    if (dataMode == 1) {
                        // In dataMode 1, the value goes to the goal test setter if the definition
                        // has no goal range, otherwise to the min/max test setter if it has no
                        // min/max. An item with both is left unchanged.
                        if (!originData.isHasGoalMaxMinValue()) {
                            originData.setGoalTestValue(dataString.getValue());
                        } else if (!originData.isHasMaxMinValue()) {
                            originData.setMaxMinValueTest(dataString.getValue());
                        }
                        this.pendingItems.add(dataString);
                    } else if (dataMode == 0) {
                        dataString.setTitle(originData.getTitle());
                        dataString.setUnit(originData.getUnit());
                        getDataGroup(i).add(dataString);
                    }
                }
            }
            validItemCount = streamBeans.size();
        }
        // For type 1, the bean count becomes the text level: 0 hides the gauge panel, 1 uses
        // weight 1, and 2 or more use weight 2. The packet's time then restarts the countdown.
        if (processData.getFunType() == 0x01) {
            textBeans.add(processData.getArrTxtData());
            showTextData(textBeans,validItemCount);
            handleTimeHex(processData.getTimeHexData());
        } else if (processData.getFunType() == 0x02 && validItemCount > 0) {
            updateValueViews(pendingItems);
        }
    }
    /**
     * Reads two bytes big-endian as an unsigned value: bytes 0x12 and 0x34 give 0x1234 = 4660.
     * startIndex + 1 must lie within the array.
     */
    public final int readUnsignedShort(byte[] data, int startIndex) {
        int displayValue = data[startIndex] & 0xff;
        displayValue = displayValue << 8;
        displayValue |= data[startIndex + 1] & 0xff;
        return displayValue;
    }
    /**
     * Converts the hex string to bytes and reads the first two, so the string needs at least four
     * hex digits. "0005" gives threshold 0 and 5 seconds; "303C" gives threshold 3 and 60 seconds.
     */
    public final void handleTimeHex(String payloadHex) {
        Logger.debug("jdoe", "time:" + payloadHex);
        byte[] timeData = ByteHexHelper.hexStringToBytes(payloadHex);
        Logger.debug("jdoe", "timeBytes len:" + timeData.length);
        Logger.debug("jdoe", "timeBytes len:" + timeData.length + " str:" + ByteHexHelper.bytesToHexString(timeData));
        int packed = readUnsignedShort(timeData, 0);
        // 高4位为倒计时颜色阈值，低12位为倒计时秒数
        int timerType = (packed & 0xf000) >> 12;
        // Posted rather than applied directly, so the countdown state changes only inside
        // uiHandler.
        uiHandler.obtainMessage(msgTimeUpdate, timerType, packed & 0xfff).sendToTarget();
    }

    /**
     * Inflates flowStepCount point layouts into flowContainer and records each point's views in
     * layout order. The record takes every child of each LinearLayout row, plus a FrameLayout's
     * first child when it is a TextView; that TextView also gets the step label.
     */
    public final void buildFlowPoints(LinearLayout flowContainer) {
        LayoutInflater mLayoutInflater = getActivity().getLayoutInflater();
        flowPoints = new ArrayList();
        for (int i = 0; i < flowStepCount; i++) {
            List<View> items = new ArrayList<>();
            LinearLayout layout = (LinearLayout) mLayoutInflater.inflate(R.layout.health_flow_point_view, null);
            layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            for (int j = 0; j < layout.getChildCount(); j++) {
                View row = layout.getChildAt(j);
                if (row instanceof LinearLayout) {
                    for (int k = 0; k < ((LinearLayout) row).getChildCount(); k++) {
                        items.add(((LinearLayout) row).getChildAt(k));
                    }
                } else if (row instanceof FrameLayout && ((FrameLayout) row).getChildCount() > 0) {
                    View itemNode = ((FrameLayout) row).getChildAt(0);
                    if (itemNode instanceof TextView) {
                        items.add(itemNode);
                        // Labels follow steps 0 to 6, the same index that showFlowStep receives.
                        switch (i) {
                            case 0:
                                ((TextView) itemNode).setText("暖机确认");
                                break;
                            case 1:
                                ((TextView) itemNode).setText("启动测试");
                                break;
                            case 2:
                                ((TextView) itemNode).setText("怠速测试");
                                break;
                            case 3:
                                ((TextView) itemNode).setText("定常测试");
                                break;
                            case 4:
                                ((TextView) itemNode).setText("全开测试");
                                break;
                            case 5:
                                ((TextView) itemNode).setText("全开测试2");
                                break;
                            case 6:
                                ((TextView) itemNode).setText("结束");
                                break;
                        }
                    }
                }
            }
            flowPoints.add(items);
            flowContainer.addView(layout);
        }
    }

    /**
     * 显示前childNum个子View，隐藏其余子View。
     */
    public final void updateVisibleChildren(int childNum, LinearLayout targetContent) {
        // Does nothing when asked for more children than exist; fillTextContainer always creates
        // enough first. With 5 children and childNum 2, children 0 and 1 are shown and 2 to 4
        // hidden; 0 hides all.
        int children = targetContent.getChildCount();
        if (childNum > children) {
            return;
        }
        for (int i = 0; i < children; i++) {
            View child = targetContent.getChildAt(i);
            if (i >= childNum) {
                child.setVisibility(View.GONE);
            } else {
                child.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * -1 hides the counter. Any other value is green above counterThreshold and red at or below
     * it: with threshold 3, 5 and 4 are green and 3 to 0 red.
     */
    public final void updateCounterView(int text) {
        if (text == -1) {
            timeCounterView.setVisibility(View.GONE);
        } else {
            counterText.setText("" + text);
            counterText.setTextColor(text > counterThreshold ? mContext.getResources().getColor(R.color.color_green_22ac38) : mContext.getResources().getColor(R.color.red_400));
            if (timeCounterView.getVisibility() == View.GONE) {
                timeCounterView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Marks step as current and every earlier step as done. The work is posted to the UI thread,
     * so it may be called from any thread. Out-of-range steps or a detached fragment are ignored.
     */
    public final void showFlowStep(final int step) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || flowPoints == null || flowPoints.size() < (step + 1)) {
                    return;
                }
                // Stops the previous step's blinking before its views are reset.
                refreshTimer.stop();
                List<View> currentPoint = flowPoints.get(step);

                // The current point gets views 0, 1 and 3 activated; view 2 changes only once the
                // point is done or is the last step.
                for (int j = 0; j < 4; j++) {
                    if (j != 2) {
                        currentPoint.get(j).setActivated(true);
                    }
                }
                if (step > 0) {
                    // On every earlier point, views 0 and 2 are activated and views 1 and 3
                    // deactivated and disabled, which also clears any leftover blink state.
                    for (int i = step - 1; i >= 0; i--) {
                        flowPoints.get(i).get(0).setActivated(true);
                        flowPoints.get(i).get(1).setActivated(false);
                        flowPoints.get(i).get(1).setEnabled(false);
                        flowPoints.get(i).get(2).setActivated(true);
                        flowPoints.get(i).get(3).setActivated(false);
                        flowPoints.get(i).get(3).setEnabled(false);
                    }
                }
                // The last point (index 6) does not blink. currentFlowViews is cleared, so pending
                // blink messages do nothing.
                if (step == flowStepCount - 1) {
                    currentFlowViews = null;
                    currentPoint.get(2).setActivated(true);
                } else {
                    // Every other step blinks views 1 and 3 through refreshTimer, starting from
                    // the off state.
                    currentFlowViews = currentPoint;
                    blinkOn = false;
                    refreshTimer.start();
                }
            }
        });
    }

    /**
     * The parameter holds the new values, while the field this.dataItems defines the gauges. When
     * the panel is empty, after a reset or a new view tree, all gauges are rebuilt from that field
     * and laid out two per row.
     */
    public final void updateValueViews(List<DataStreamItem> dataItems) {
        if (dataItems.size() == 0) {
            return;
        }
        if (panelContainer.getChildCount() == 0) {
            valueViews.clear();
            int total = this.dataItems.size();
            for (DataStreamItem item : this.dataItems) {
                valueViews.add(createValueView(item, total));
            }
            flowLayouts = buildRows(valueViews);

            for (LinearLayout flowLayout : flowLayouts) {
                panelContainer.addView(flowLayout);
            }
        }
        // Value i goes to gauge i, which is a ScaleGraphView or a GaugeView as created by
        // createValueView.
        for (int i = 0; i < dataItems.size(); i++) {
            View view = valueViews.get(i);
            if (view instanceof ScaleGraphView) {
                ((ScaleGraphView) view).setCurrentValue(dataItems.get(i).getValue());
            } else if (view instanceof GaugeView) {
                ((GaugeView) view).setCurrentValue(dataItems.get(i).getValue());
            }
        }
    }

    /**
     * 填充文本信息，属性含0x80位的文本显示为红色。
     *
     * @param arrTxtData 需要显示的文本数据
     */
    public final void fillTextContainer(List<ArrayList<BasicHealthDiagTextBean>> arrTxtData, LinearLayout targetContent) {
        // Flattens all lists into consecutive text views, reusing existing ones, then hides any
        // views left over from a longer earlier text.
        int itemCount = 0;
        for (int i = 0; i < arrTxtData.size(); i++) {
            ArrayList<BasicHealthDiagTextBean> textBeans = arrTxtData.get(i);
            for (BasicHealthDiagTextBean textBean : textBeans) {
                TextView itemText = getOrCreateTextView(itemCount++, targetContent);
                itemText.setText(textBean.getTxtValue());
                if (!TextUtils.isEmpty(textBean.getTxtAtt()) && TextUtils.isDigitsOnly(textBean.getTxtAtt().trim())) {
                    int itemAtt = Integer.valueOf(textBean.getTxtAtt().trim());
                    // The tag caches the last attribute, so colour or style is reapplied only when
                    // the attribute changes; a non-numeric attribute keeps the previous look.
                    if ((int) itemText.getTag() != itemAtt) {
                        // Bit 0x80 turns the text red; otherwise the common style is reapplied,
                        // undoing any earlier red.
                        if ((itemAtt & flagBit128) == flagBit128) {
                            itemText.setTextColor(getResources().getColor(R.color.red_400));
                        } else {
                            itemText.setTextAppearance(mContext, R.style.HealthDiagnoseCommonText);
                        }
                        itemText.setTag(itemAtt);
                    }
                }
            }
        }
        updateVisibleChildren(itemCount, targetContent);
    }

    /**
     * 展示文本数据
     *
     * @param textBeans 所有需要展示的（文本）信息
     */
    public final void showTextData(final List<ArrayList<BasicHealthDiagTextBean>> textBeans, final int level) {
        // Saved before the UI work so a configuration change can replay the same text and level.
        this.textData = textBeans;
        this.textLevel = level;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (level > 0) {
                        ((View) panelContainer.getParent()).setVisibility(View.VISIBLE);
                        if (level == 1) {
                            ((View) panelContainer.getParent()).setLayoutParams(wideLayoutParams);
                        } else {
                            ((View) panelContainer.getParent()).setLayoutParams(narrowLayoutParams);
                        }
                    } else {
                        ((View) panelContainer.getParent()).setVisibility(View.GONE);
                    }
                    // Runs on the UI thread after the panel visibility and weight are set.
                    fillTextContainer(textBeans, textContainer);
                }
            });
        }
    }

    /**
     * Inflates a fresh layout on every call, looks up all views in it, rebuilds the flow points
     * and installs the layout as the ViewPager's only page. It needs viewPager from
     * onCreateFragmentView and an attached activity. The old view references are replaced, so the
     * caller must redraw the state, as onConfigurationChanged does.
     */
    public final void initViews() {
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_health_conditions, null);
        panelContainer = (LinearLayout) rootView.findViewById(R.id.view_panel_container);
        textContainer = (LinearLayout) rootView.findViewById(R.id.view_text_container);
        flowContainer = (LinearLayout) rootView.findViewById(R.id.view_health_flow_container);
        timeCounterView = (LinearLayout) rootView.findViewById(R.id.view_time_counter);
        counterText = (TextView) rootView.findViewById(R.id.tv_counter);
        finishedText = (TextView) rootView.findViewById(R.id.tv_finished);
        healthEndLayout = (RelativeLayout) rootView.findViewById(R.id.view_health_end);
        diagnosingFrame = (FrameLayout) rootView.findViewById(R.id.view_health_diagnoseing);
        finishButton = (Button) rootView.findViewById(R.id.btn_health_finished);
        finishButton.setOnClickListener(this);
        buildFlowPoints(flowContainer);
        ArrayList<View> views = new ArrayList<>();
        views.add(rootView);
        pagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
    }
}
