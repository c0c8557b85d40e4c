/*
 * Shows live diagnostic data-stream values as labels laid over an animated diagram. The stream
 * list, info strings and title all come from the GraphDSUtl singleton. initViews finds the label
 * views in the activity and has initViewMaps map each data label number to a top or bottom
 * TextView. layoutValueViews then scales each label's left margin from a 950-unit design width to
 * the screen, and refreshDataViews writes each stream into its mapped view. onActivityCreated runs
 * this setup and then starts a one-second Timer for an elapsed-time label, while onClear re-reads
 * the streams and binds them again.
 */
package com.renvenix.x431pro.activity.diagnose.fragment.GraphDS;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.GraphDSUtl;
import com.renvenix.diagnosemodule.bean.SDefDSData.BasicDefDataStreamBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;

import app.util2.date.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class GrapDSHDDPFFragment extends BaseDiagnoseFragment {

    /**
     * Replaced as a whole by initViews and onClear, and read by refreshDataViews, which binds each
     * entry to a view by its data label.
     */
    public ArrayList<BasicDefDataStreamBean> dataStreams;

    public TextView fifthValueView;
    public TextView  firstValueView;
    public TextView  secondValueView;
    public TextView  seventhValueView;
    public TextView  ninthValueView;
    public TextView  eleventhValueView;
    public TextView  tenthValueView;
    public TextView  thirteenthValueView;
    public TextView  bValueView3,  bValueView4,  bValueView6,  bValueView8,  bValueView12,  bValueView14;
    public TextView timeView, infoView, titleView;
    public ImageView gifImageView;

    /**
     * Keys are data label numbers; a label found here is drawn with its value above its title,
     * while bottomValueViews draws the title above the value.
     */
    public HashMap<Integer, TextView> topValueViews = new HashMap<>();
    public HashMap<Integer, TextView> bottomValueViews = new HashMap<>();
    /**
     * Left offsets in units of a 950-wide design, turned into pixels by layoutValueViews.
     */
    public HashMap<TextView, Integer> viewLeftPositions = new HashMap<>();

    public Timer refreshTimer;
    public ElapsedTimeTask refreshTask;

    /**
     * Set on the worker thread just before the timer is scheduled, so the first tick shows about
     * one second.
     */
    public long startTime = 0;

    /**
     * 重新获取数据流并刷新显示
     */
    @Override
    public void onClear() {
        // Reloads the list from the singleton rather than patching the old one, then rebinds every
        // mapped label.
        dataStreams = GraphDSUtl.getInstance().getArrDs();
        refreshDataViews();
    }
    /**
     * 布局每个显示参数的TextView
     * @param valueViews
     */
    public final void layoutValueViews(TextView... valueViews){
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // The drawable's intrinsic size is used only for its aspect ratio.
        int gifWidth = getResources().getDrawable(R.drawable.graphds_hddff).getIntrinsicWidth();
        int gifHeight = getResources().getDrawable(R.drawable.graphds_hddff).getIntrinsicHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gifImageView.getLayoutParams();
        // Keeps the image's aspect ratio when it fills the screen width, e.g. a 950x400 drawable
        // on a 1900-pixel-wide screen gets a height of 400*1900/950 = 800.
        params.height = (int) (gifHeight * ((float)width / gifWidth));
        gifImageView.setLayoutParams(params);
        for(int i = 0; i < valueViews.length; i++){
            // Blanks each label until refreshDataViews fills it.
            valueViews[i].setText("");
            params = (RelativeLayout.LayoutParams) valueViews[i].getLayoutParams();
            // 左边距按950宽度的比例换算到屏幕宽度
            params.leftMargin = (int) (viewLeftPositions.get(valueViews[i]) * width / 950.0);
            valueViews[i].setLayoutParams(params);
        }
    }
    /**
     * 刷新布局中的显示参数
     */
    public final void refreshDataViews() {
        int key;
        // Streams whose label is in neither map are skipped. The top map is checked first, so a
        // label placed in both maps would only be drawn on top.
        for (int i = 0; i < dataStreams.size(); i++) {
            BasicDefDataStreamBean bean = dataStreams.get(i);
            key = bean.getDataLabel();
            if (topValueViews.containsKey(key)) {
                bindTopValue(bean, topValueViews.get(key));
            }else if (bottomValueViews.containsKey(key)) {
                bindValueText(bean, bottomValueViews.get(key), true);
            }
        }
    }

    /**
     * 初始化数据id和给对应View赋值
     */
    public final void initViewMaps(){
        // Clearing first lets repeated calls rebuild the maps instead of mixing in stale view
        // references.
        bottomValueViews.clear();
        topValueViews.clear();
        viewLeftPositions.clear();

        //初始化所有TextView的id
        topValueViews.put(1, firstValueView);
        topValueViews.put(2, secondValueView);
        topValueViews.put(5, fifthValueView);
        topValueViews.put(7, seventhValueView);
        topValueViews.put(9, ninthValueView);
        topValueViews.put(11, eleventhValueView);
        topValueViews.put(10, tenthValueView);
        topValueViews.put(13, thirteenthValueView);
        //设置TextView的左边距
        viewLeftPositions.put(firstValueView, 10);
        viewLeftPositions.put(secondValueView, 95);
        viewLeftPositions.put(fifthValueView, 420);
        viewLeftPositions.put(seventhValueView, 540);
        viewLeftPositions.put(ninthValueView, 690);
        viewLeftPositions.put(eleventhValueView, 820);
        viewLeftPositions.put(tenthValueView, 680);
        viewLeftPositions.put(thirteenthValueView, 890);

        //初始化下面所有TextView的ID
        bottomValueViews.put(3, bValueView3);
        bottomValueViews.put(4, bValueView4);
        bottomValueViews.put(6, bValueView6);
        bottomValueViews.put(8, bValueView8);
        bottomValueViews.put(12, bValueView12);
        bottomValueViews.put(14, bValueView14);
        //给每个TextView设置左边距
        viewLeftPositions.put(bValueView3, 100);
        viewLeftPositions.put(bValueView4, 290);
        viewLeftPositions.put(bValueView6, 500);
        viewLeftPositions.put(bValueView8, 600);
        viewLeftPositions.put(bValueView12, 670);
        viewLeftPositions.put(bValueView14, 870);

    }
    /**
     * 初始化所有控件并布局位置
     */
    public final void initViews() {
        // Order matters: the views must be found before initViewMaps, because the maps hold the
        // view objects themselves, and the maps must exist before layoutValueViews reads margins
        // from them.
        dataStreams = GraphDSUtl.getInstance().getArrDs();
        gifImageView = (ImageView)getActivity().findViewById(R.id.graph_ds_gif);
        timeView = (TextView)getActivity().findViewById(R.id.tv_time);
        infoView = (TextView)getActivity().findViewById(R.id.tv_info);
        titleView = (TextView)getActivity().findViewById(R.id.graph_ds_title);
        ArrayList<String> arrInfo = GraphDSUtl.getInstance().getArrInfo();
        String str = "";
        // Each info string is followed by one space, so the joined text ends with a trailing
        // space.
        for(int i=0; i<arrInfo.size(); i++){
            str += arrInfo.get(i) + " ";
        }
        infoView.setText(str);
        titleView.setText(GraphDSUtl.getInstance().getGraph_ds_Title());

        firstValueView = (TextView)getActivity().findViewById(R.id.tv1);
        secondValueView = (TextView)getActivity().findViewById(R.id.tv2);
        fifthValueView = (TextView)getActivity().findViewById(R.id.tv5);
        seventhValueView = (TextView)getActivity().findViewById(R.id.tv7);
        ninthValueView = (TextView)getActivity().findViewById(R.id.tv9);
        eleventhValueView = (TextView)getActivity().findViewById(R.id.tv11);
        tenthValueView = (TextView)getActivity().findViewById(R.id.tv10);
        thirteenthValueView = (TextView)getActivity().findViewById(R.id.tv13);
        bValueView3 = (TextView)getActivity().findViewById(R.id.tv_b3);
        bValueView4 = (TextView)getActivity().findViewById(R.id.tv_b4);
        bValueView6 = (TextView)getActivity().findViewById(R.id.tv_b6);
        bValueView8 = (TextView)getActivity().findViewById(R.id.tv_b8);
        bValueView12 = (TextView)getActivity().findViewById(R.id.tv_b12);
        bValueView14 = (TextView)getActivity().findViewById(R.id.tv_b14);
        initViewMaps();
        layoutValueViews(firstValueView, secondValueView, fifthValueView, seventhValueView, ninthValueView,
        eleventhValueView, tenthValueView, thirteenthValueView, bValueView3, bValueView4, bValueView6, bValueView8,
        bValueView12, bValueView14);
        // Loads the same drawable as an animated GIF, with the drawable itself as placeholder and
        // its source data disk-cached.
        Glide.with(getActivity())
                .asGif()
                .load(R.drawable.graphds_hddff)
                .apply(new RequestOptions().placeholder(R.drawable.graphds_hddff)
                .diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(gifImageView);
        // First binding of the current values; later updates go through onClear.
        refreshDataViews();
    }
    /**
     * 给HashMap对象的View赋值
     * @param bean
     * @param v
     */
    public final void bindTopValue(BasicDefDataStreamBean bean, TextView v) {
        // Top labels use the non-small layout: value and unit first, then the title on the next
        // line.
        bindValueText(bean, v, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers this fragment as the receiver of diagnosis data callbacks.
        getCallback().setDataCallback(this);
        resetRightEnable(PRINT_BUTTON, false);
        GraphDSUtl.getInstance().setShowingGraphDSUI(true);
        // Views are set up before the timer starts, because the timer task writes to timeView.
        initViews();
        startElapsedTimer();
    }
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_graphds_hddf, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer thread. Clearing the reference makes a later
        // startElapsedTimer create a new Timer.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        GraphDSUtl.getInstance().setShowingGraphDSUI(false);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // 监听返回键
            case 4:
                GraphDSUtl.getInstance().setbBackBtnClick(true);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 显示在TextView上的内容
     * @param bean
     * @param v
     * @param isSmall
     */
    public final void bindValueText(BasicDefDataStreamBean bean, TextView v, boolean isSmall) {
        StringBuffer showMsg = new StringBuffer();
        // Small (bottom) layout: title, a line break, then value and unit.
        if (isSmall) {
            showMsg.append(bean.getTitle());
            // A status of "1" marks a value outside its standard range, which is drawn red.
            if(bean.getStandardvalueStatus().equalsIgnoreCase("1")){//异常值走这里
                showMsg.append("<br><font color='red'>")
                        .append(bean.getValue())
                        .append(" ")
                        .append(bean.getUnit())
                        .append("</font>");
            }else{//正常值走这里
                showMsg.append("<br>")
                        .append(bean.getValue())
                        .append(" ")
                        .append(bean.getUnit());
            }
        } else {
            if(bean.getStandardvalueStatus().equalsIgnoreCase("1")){//异常值走这里
                showMsg.append("<font color='red'>")
                        .append(bean.getValue())
                        .append(" ")
                        .append(bean.getUnit())
                        .append("</font><br>");
            }else{//正常值走这里
                showMsg.append(bean.getValue())
                        .append(" ")
                        .append(bean.getUnit())
                        .append("<br>");
            }
            showMsg.append(bean.getTitle());
        }
        // Html.fromHtml turns the br and font tags into line breaks and colour spans; e.g. title
        // "Temp", value "80", unit "C", small and normal gives "Temp<br>80 C".
        v.setText(Html.fromHtml(showMsg.toString()));
    }
    /**
     * 开启定时器
     */
    public void startElapsedTimer() {
        // An existing timer is reused but its old task is cancelled, so only one tick task runs. A
        // cancelled TimerTask cannot be scheduled again, so a new task is always made.
        if (refreshTimer != null) {
            if (refreshTask != null) {
                refreshTask.cancel();
            }
        } else {
            refreshTimer = new Timer();
        }
        refreshTask = new ElapsedTimeTask();
        // Scheduling is done on a separate thread; the first run comes after one second, and it
        // repeats every second.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startTime = System.currentTimeMillis();
                refreshTimer.schedule(refreshTask, 1000, 1000);
            }
        }).start();

    }
    /**
     * Runs on the Timer's thread, so it posts the text change to the UI thread, the only thread
     * that may touch views.
     */
    public class ElapsedTimeTask extends TimerTask {

        @Override
        public void run() {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    long elapsedTime = System.currentTimeMillis() - startTime;
                    // Whole seconds are passed in, e.g. 65300 ms elapsed gives 65.
                    timeView.setText(DateUtils.formatDuration(elapsedTime / 1000));
                    timeView.invalidate();
                }
            });
        }

    }
}
