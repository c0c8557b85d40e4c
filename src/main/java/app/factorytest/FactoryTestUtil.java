/*
 * Counts screen-on and screen-off broadcasts as taps and launches the MainActivity of the
 * com.renvenix.factorytest package on the fifth tap, as long as no gap between taps reaches three
 * seconds. register installs one receiver on the Application, and only when the enableKey config
 * value parses as true. Each screen event passes through handleClick to countClick. countClick
 * shares the static clickCount and clickTimer with the timer task under the class lock, and runs
 * the launch action when the count reaches five.
 */
package app.factorytest;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import app.util2.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FactoryTestUtil
{
    public static String enableKey = "factocy_test";
    public static String packageName = "com.renvenix.factorytest";
    public static String mainActivityClass = packageName + ".MainActivity";
    public static BroadcastReceiver screenReceiver;
    public static boolean debug = false;
    public static int clickCount = 0;//记录点击次数
    public static Timer clickTimer;//到时间没有点击，就自动重置点击计数器

    //提供给外面处理（计数）
    public static void handleClick(Runnable runnable)
    {

        countClick(runnable);
    }

    /**
     * Shares the class lock with countClick and the timer task, so a reset cannot interleave with
     * an increment.
     */
    public synchronized static int setClickCount(int clickCount)
    {
        FactoryTestUtil.clickCount = clickCount;
        return clickCount;
    }

    public static void log(String msg)
    {
        if (debug)
        {
            Log.e("factory", "FactoryTestUtil---" + msg);
        }
    }

    public static boolean isEnabled(Context context)
    {
        boolean enabled;
        try
        {
            // parseBoolean gives true only for the text true in any letter case, so a missing or
            // different value leaves the feature off; an exception from the config lookup also
            // counts as disabled.
            enabled = Boolean.parseBoolean(NetworkUtils.getConfigValue(context, enableKey));
        }
        catch (Exception e1)
        {
            enabled = false;
            e1.printStackTrace();
        }
        log("enable()---" + enabled);
        return enabled;
    }

    //如果支持实，就注册Receiver
    public synchronized static void register(Application application)
    {
        log("init()---receiver=" + screenReceiver);
        // When disabled nothing is registered, and a later call re-reads the config, so it can
        // still register then.
        if (isEnabled(application))
        {
            if (screenReceiver == null)//只需创建一次
            {
                screenReceiver = new BroadcastReceiver()
                {
                    @Override
                    public void onReceive(final Context context, Intent intent)
                    {
                        // Screen on and screen off each count as one tap, so toggling the screen
                        // is the tap gesture.
                        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) || Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
                        {
                            FactoryTestUtil.handleClick(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    startApp(context);
                                }
                            });

                        }
                    }
                };
                IntentFilter filters = new IntentFilter();  //创建IntentFilter对象
                filters.addAction(Intent.ACTION_SCREEN_ON);
                filters.addAction(Intent.ACTION_SCREEN_OFF);
                application.registerReceiver(screenReceiver, filters);
            }
        }
    }

    public static void startApp(Context context)
    {
        try
        {
            log("startApp()");
            Intent intent = new Intent();
            // Targets the activity by explicit package and class name; if it cannot be started,
            // startActivity throws and the exception is only printed.
            ComponentName cn = new ComponentName(packageName, mainActivityClass);
            intent.setComponent(cn);
            intent.setAction(Intent.ACTION_MAIN);
            //广播的Context不是Activity，需要新任务栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }

    }

    //计算点击数
    public synchronized static void countClick(Runnable runnable)
    {
        //每次都先取消
        if (clickTimer != null)
        {
            clickTimer.cancel();//取消不能执行的计时器任务，有要运行，没有被垃圾回收
            clickTimer = null;//这里已经取消，所以将引用设为空
        }
        clickCount++;
        log("sequentClickCount=" + clickCount);
        // Example: events at 0 s, 1 s, 2 s, 3 s and 4 s each cancel the previous timer, so the
        // count reaches 5, is reset to 0, and the runnable runs on this thread while the class
        // lock is still held.
        if (clickCount >= 5)
        {
            setClickCount(0);
            runnable.run();
        }
        else
        {
            clickTimer = new Timer();
            final Timer timer = clickTimer;
            //使计时器在三秒钟后执行此任务
            clickTimer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    synchronized (FactoryTestUtil.class)
                    {
                        // A task that was already running when a newer event replaced clickTimer
                        // compares unequal here and leaves the newer count alone.
                        if (clickTimer == timer)
                        {
                            setClickCount(0);
                        }
                    }
                }
            }, 3000);
        }
    }


}
