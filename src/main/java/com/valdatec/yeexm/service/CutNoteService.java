/*
 * Runs in the background and turns each new capture reported by a file watcher into a trip to the
 * editing screen. Each start reads the save folder from the "savepath" preferences and, on a
 * worker thread, creates and starts a single PackageReads watcher that reports to
 * screenshotHandler. For each message with a non-null path, the handler stores the path in the
 * static datapath field and records the foreground app's label and version in App. It then
 * broadcasts "kill", which this service's own KillReceiver turns into App.getInstance().exit(),
 * and opens ModeActivity in a new task.
 */
package com.valdatec.yeexm.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.valdatec.yeexm.App;
import com.valdatec.yeexm.ModeActivity;
import com.valdatec.yeexm.R;
import com.valdatec.yeexm.utils.LogUtil;
import com.valdatec.yeexm.utils.PackageReads;

import java.util.ArrayList;
import java.util.List;

public class CutNoteService extends Service {
    private MyBinder myBinder = new MyBinder();
    private PackageReads packagelistener;
    /**
     * Read from preferences on every start, but only passed to the watcher when the watcher is
     * first created.
     */
    private String genpath = null;
    /**
     * Static so that code outside the service can read the path of the latest capture once
     * ModeActivity opens; it is overwritten by every message, including with null.
     */
    public static String datapath = null;

    /**
     * Registered in onCreate and unregistered in onDestroy, so the "kill" action is only heard
     * while the service is alive.
     */
    private KillReceiver killReceiver;



    @Override
    public void onCreate() {
        LogUtil.e(this.getClass().getName(), "onCreate");
        IntentFilter filter = new IntentFilter("kill");
        killReceiver = new KillReceiver();
        registerReceiver(killReceiver, filter);


        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Unregister before the service goes away, because a receiver registered in onCreate must
        // not outlive it.
        unregisterReceiver(killReceiver);
        packagelistener.stopWatching();
        super.onDestroy();
    }

    /**
     * Gets the messages the watcher sends. The switch has only a default branch, so msg.what is
     * ignored and every message is handled the same way.
     */
    Handler screenshotHandler = new Handler() {
        // 重写消息处理函数
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    // msg.obj is cast to String, so anything that posts here must put the captured
                    // file's path, or null, in obj.
                    datapath = (String) msg.obj;
                    if (datapath != null) {
                        // Runs before the kill broadcast and the activity start, so App.label and
                        // App.versionName hold the foreground app's details by the time
                        // ModeActivity is opened.
                        readTopAppInfo();
                        Intent killIntent = new Intent("kill");
                        // sendBroadcast returns at once and the receiver runs later on the main
                        // thread, so the lines below still run and start ModeActivity.
                        sendBroadcast(killIntent);// 会调用KillReceiver对象的onReceive方法
                        Intent editIntent = new Intent();
                        editIntent.setClass(getApplicationContext(), ModeActivity.class);
                        editIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(editIntent);
                        LogUtil.e("test", "openEdit");
                    }
                    break;
            }
        }
    };

    //获得栈顶应用程序名称
    //获取栈顶应用的名称和版本号，找不到其启动界面时使用默认值
    public void readTopAppInfo() {
        // 此Service所在activity管理器
        ActivityManager activityManager = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        // Asks for just one task, the foreground one; its top activity names the package whose
        // details are recorded.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        String topPackage = null;

        // With no task list or an empty one, topPackage stays null. That leads to the fallback
        // strings below.
        if (null != runningTaskInfos && !runningTaskInfos.isEmpty()) {
            topPackage = runningTaskInfos.get(0).topActivity.getPackageName();

        }
        // An empty list stands for "no package" so that one size check covers both a null package
        // and a package with no launcher activity.
        List<ResolveInfo> list = topPackage == null ? new ArrayList<ResolveInfo>()
                : findActivitiesForPackage(getApplicationContext(), topPackage);
        if (list.size() > 0) {
            ResolveInfo info = list.get(0);
            PackageManager pm = getPackageManager();
            // Takes the label from the first launcher activity found, not from the application
            // entry itself.
            App.label = (String) info.loadLabel(pm);
            try {
                // If this lookup fails, only the stack trace is printed: App.label is already
                // updated but App.versionName keeps whatever value it had before.
                PackageInfo pack = pm.getPackageInfo(topPackage, 0);
                App.versionName = pack.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            // The fallback used when the foreground package has no launcher entry, for example a
            // system screen.
            App.label = getResources().getString(R.string.systemtable);
            App.versionName = getResources().getString(R.string.versionNamenull);
        }
    }

    /**
     * Finds the activities of one package that answer ACTION_MAIN with CATEGORY_LAUNCHER. A null
     * result from the package manager becomes an empty list, so callers can check size() safely.
     */
    private static List<ResolveInfo> findActivitiesForPackage(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();

        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packageName);

        final List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
        return apps != null ? apps : new ArrayList<ResolveInfo>();
    }


    @Override
    public IBinder onBind(Intent arg0) {
        return myBinder;
    }

    class MyBinder extends Binder {

    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read on every start command, before the thread below uses it. A missing key gives an
        // empty string.
        SharedPreferences getpreferences = getSharedPreferences("savepath", MODE_PRIVATE);
        genpath = getpreferences.getString("savepathkey", "");
        new Thread() {
            int date = 0;

            @Override
            public void run() {
                // The null check means only the first start creates a watcher; later starts keep
                // the one that exists, still watching the path it was first given.
                if (packagelistener == null) {
                    packagelistener = new PackageReads(genpath, screenshotHandler);
                    packagelistener.startWatching();
                }
            }
        }.start();
        return super.onStartCommand(intent, flags, startId);
    }

    // 强制退出

    public class KillReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Any "kill" broadcast that reaches this receiver, including the one this service
            // sends itself, ends the app through App.getInstance().exit().
            App.getInstance().exit();

        }
    }

}
