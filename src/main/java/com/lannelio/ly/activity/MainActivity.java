/*
 * Hosts the four-tab main screen: each tab click sets the title text and calls selecterFragment,
 * which adds a tab's fragment to the shared container on its first selection and on later
 * selections hides every fragment created so far and shows the chosen one. Start-up also loads
 * chat conversations and groups through EMClient and asks the server for the latest version name.
 * If that version is newer than the installed one, a dialog offers an update. Accepting it starts
 * a background thread that streams the package to external storage and posts messages to mHandler,
 * which moves the progress bar on the main thread and launches the installer when the stream ends.
 */
package com.lannelio.ly.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.lannelio.ly.R;
import com.lannelio.ly.api.InterfaceApi;
import com.lannelio.ly.base.BaseActivity;
import com.lannelio.ly.common.ActivityManager;
import com.lannelio.ly.common.Constants;
import com.lannelio.ly.fragment.DiscoveryFragment;
import com.lannelio.ly.fragment.HomeFragment;
import com.lannelio.ly.fragment.MessageFragment;
import com.lannelio.ly.fragment.MyFragment;
import com.lannelio.ly.model.VersionBean;
import com.lannelio.ly.retrofit.ApiCallback;
import com.lannelio.ly.util.Tools;
import com.lannelio.ly.view.CustomDialog;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class MainActivity extends BaseActivity {
    /**
     * Tab icons in tab order (home, message, discovery, my); tabSelectedColor indexes this list
     * with the same position passed to selecterFragment, so the order of the add calls in init
     * matters.
     */
    private ArrayList<ImageView> listImageView = new ArrayList<>();
    private ArrayList<TextView> listTextView = new ArrayList<>();
    private AutoLinearLayout activity_main_home_all;
    private AutoRelativeLayout activity_main_message_arl;
    private AutoLinearLayout activity_main_discovery_all;
    private AutoLinearLayout activity_main_my_all;
    private ImageView activity_main_home_iv;
    private ImageView activity_main_message_iv;
    private TextView activity_main_message_count_tv;
    private ImageView activity_main_discovery_iv;
    private ImageView activity_main_my_iv;
    private TextView activity_main_home_tv;
    private TextView activity_main_message_tv;
    private TextView activity_main_discovery_tv;
    private TextView activity_main_my_tv;
    private FragmentManager fragmentManager;
    private HomeFragment homeFragment; //主页
    private MessageFragment messageFragment; //消息
    private DiscoveryFragment discoveryFragment; //发现
    private MyFragment myFragment; //我的
    /**
     * Fragments created so far, in creation order; hideFragment hides each of them, so a fragment
     * must be added here when it is first added to a transaction.
     */
    private ArrayList<Fragment> listFragments = new ArrayList<>();

    /**
     * Shared between the download thread, which checks it after each chunk, and the main thread,
     * which sets it from the cancel button or on completion.
     */
    private boolean cancelUpdate = false;
    private ProgressBar mProgress;
    private AlertDialog mDownloadDialog;
    /**
     * Percent downloaded, 0 to 100, written by the download thread and read by mHandler when a
     * DOWNLOAD message arrives.
     */
    private int progress;
    /**
     * Message codes for mHandler: DOWNLOAD refreshes the progress bar, DOWNLOAD_FINISH starts
     * installation, DOWN reports failure.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWN = 0;
    private static final int DOWNLOAD_FINISH = 2;
    /**
     * Directory of the downloaded package, set by the download thread; installApk and the cleanup
     * paths rebuild the file path from it.
     */
    private String sdpath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // init must run before selecterFragment(0), because tab selection colours the views that
        // init collects into listImageView and listTextView.
        init();
        selecterFragment(0);
        ActivityManager.getAppManager().setMainActivity(this);
        // Loads the chat SDK's conversations and groups when the main screen opens, so the chat
        // screens can read them.
        EMClient.getInstance().chatManager().loadAllConversations();
        EMClient.getInstance().groupManager().loadAllGroups();
        checkUpdate();
    }

    @Override
    public void init() {
        base_center_title_tv = (TextView) findViewById(R.id.base_center_title_tv);
        base_center_title_tv.setText("主页");
        base_back_iv = (ImageView) findViewById(R.id.base_back_iv);
        // The main screen is a root screen, so the back arrow of the inherited title bar is
        // hidden.
        base_back_iv.setVisibility(View.GONE);

        activity_main_home_all = (AutoLinearLayout) findViewById(R.id.activity_main_home_all);
        activity_main_message_arl = (AutoRelativeLayout) findViewById(R.id.activity_main_message_arl);
        activity_main_discovery_all = (AutoLinearLayout) findViewById(R.id.activity_main_discovery_all);
        activity_main_my_all = (AutoLinearLayout) findViewById(R.id.activity_main_my_all);
        // All four tab containers send their clicks to onClick, which maps each view id to a tab
        // position.
        activity_main_home_all.setOnClickListener(this);
        activity_main_message_arl.setOnClickListener(this);
        activity_main_discovery_all.setOnClickListener(this);
        activity_main_my_all.setOnClickListener(this);

        activity_main_home_iv = (ImageView) findViewById(R.id.activity_main_home_iv);
        activity_main_message_iv = (ImageView) findViewById(R.id.activity_main_message_iv);
        activity_main_discovery_iv = (ImageView) findViewById(R.id.activity_main_discovery_iv);
        activity_main_my_iv = (ImageView) findViewById(R.id.activity_main_my_iv);
        listImageView.add(activity_main_home_iv);
        listImageView.add(activity_main_message_iv);
        listImageView.add(activity_main_discovery_iv);
        listImageView.add(activity_main_my_iv);
        activity_main_home_tv = (TextView) findViewById(R.id.activity_main_home_tv);
        activity_main_message_tv = (TextView) findViewById(R.id.activity_main_message_tv);
        activity_main_discovery_tv = (TextView) findViewById(R.id.activity_main_discovery_tv);
        activity_main_my_tv = (TextView) findViewById(R.id.activity_main_my_tv);
        listTextView.add(activity_main_home_tv);
        listTextView.add(activity_main_message_tv);
        listTextView.add(activity_main_discovery_tv);
        listTextView.add(activity_main_my_tv);
        activity_main_message_count_tv = (TextView) findViewById(R.id.activity_main_message_count_tv);
    }

    /**
     * 选择Fragment
     *
     * @param position
     */
    public void selecterFragment(int position) {
        // The fragment manager is fetched on first use and kept for later switches.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every fragment created so far is hidden in the same transaction before the chosen one is
        // shown or added.
        hideFragment(transaction);
        tabSelectedColor(position);
        // Positions match onClick: 0 home, 1 message, 3 my. A fragment is created and added with a
        // string-resource tag only on its first selection; later selections show the existing
        // instance, so its state survives tab switches.
        switch (position) {
            case 0: //主页
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.activity_main_fl, homeFragment, getString(R.string.homeFragment));
                    listFragments.add(homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1: //消息
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    transaction.add(R.id.activity_main_fl, messageFragment, getString(R.string.messageFragment));
                    listFragments.add(messageFragment);
                } else {
                    transaction.show(messageFragment);
                }
                break;
            case 3: //我的
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.activity_main_fl, myFragment, getString(R.string.myFragment));
                    listFragments.add(myFragment);
                } else {
                    transaction.show(myFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch commit even after the activity state has been
        // saved, accepting that the change may be lost if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏Fragment
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (listFragments != null) {
            for (int i = 0; i < listFragments.size(); i++) {
                if (listFragments.get(i) != null) {
                    transaction.hide(listFragments.get(i));
                }
            }
        }
    }

    /**
     * 标签点击颜色变化
     *
     * @param position
     */
    public void tabSelectedColor(int position) {
        // Resets every icon to grey (155,155,155) and enabled, then tints the chosen icon orange
        // (255,150,0) and disables it; the labels follow the same pattern with colour resources.
        // position must be 0 to 3, or get throws IndexOutOfBoundsException.
        for (int i = 0; i < listImageView.size(); i++) {
            listImageView.get(i).setEnabled(true);
            listImageView.get(i).setColorFilter(Color.rgb(155, 155, 155));
        }
        listImageView.get(position).setColorFilter(Color.rgb(255, 150, 0));
        listImageView.get(position).setEnabled(false);
        for (TextView textView : listTextView) {
            textView.setTextColor(getResources().getColor(R.color.color_9B9B9B));
        }
        listTextView.get(position).setTextColor(getResources().getColor(R.color.color_FF9600));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_main_home_all: //主页
                base_center_title_tv.setText("主页");
                selecterFragment(0);
                break;

            case R.id.activity_main_message_arl: //消息
                base_center_title_tv.setText("消息");
                selecterFragment(1);
                break;

            case R.id.activity_main_discovery_all: //发现
                // The discovery tab only shows a toast and never calls selecterFragment, so the
                // current tab stays selected.
                Tools.toast(this, "后续功能");
                break;

            case R.id.activity_main_my_all: //我的
                base_center_title_tv.setText("我");
                selecterFragment(3);
                break;
        }
    }

    /**
     * 版本更新
     */
    public void checkUpdate() {
        InterfaceApi.getInstance().getVersion("", new ApiCallback<VersionBean>() {
            @Override
            public void onSuccess(VersionBean response) {
                if (response != null) {
                    // getData holds the server's version name; it is compared against the
                    // installed version name read by Tools.
                    String serviceVersion = response.getData();
                    String currentVersion = Tools.getVersionName(MainActivity.this);
                    if (currentVersion != null && serviceVersion != null && !serviceVersion.equals("")) {
                        // Only a strictly newer server version shows the prompt; e.g. server 1.2
                        // against installed 1.1.9 returns 2 - 1 = 1 at the second segment.
                        if (compareVersion(serviceVersion, currentVersion) > 0) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(MainActivity.this);
                            builder.setTitle("提示");
                            builder.setMessage("有新的版本");
                            // Accepting opens the progress dialog and starts the download;
                            // declining only closes the prompt.
                            builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    showDownloadDialog();
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    }
                }
            }

            @Override
            public void onError(String errMessage) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 逐段比较版本号（如 1.0.1 与 1.1），大于 0 表示 a 较新
     */
    private static int compareVersion(String a, String b) {
        // Splits on literal dots (the regex escapes the dot) and compares segment by segment as
        // integers, padding the shorter version with 0. E.g. 1.0.1 against 1.1: 1 - 1 = 0, then 0
        // - 1 = -1 is returned; 1.0 against 1.0.0 gives 0. A non-numeric segment makes parseInt
        // throw NumberFormatException.
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int d = Integer.parseInt(i < as.length ? as[i] : "0") - Integer.parseInt(i < bs.length ? bs[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /**
     * 下载版本跟新
     */
    private void showDownloadDialog() {
        // Cleared so that a cancel or completion from an earlier run does not stop this new
        // download at once.
        cancelUpdate = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("正在更新");
        View view = LayoutInflater.from(this).inflate(R.layout.softupdate_progress, null);
        mProgress = (ProgressBar) view.findViewById(R.id.update_progress);
        builder.setView(view);
        // Cancel only raises the flag; the thread sees it after writing the current chunk and
        // leaves its loop.
        builder.setNegativeButton("取消更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cancelUpdate = true;
            }
        });
        // Kept so the DOWN case in mHandler can dismiss the dialog.
        mDownloadDialog = builder.show();
        downLoadApk();
    }

    /**
     * 开启线程下载
     */
    private void downLoadApk() {
        new DownLoadApkThread().start();
    }

    /**
     * Fields rather than locals so the thread's finally block can close whichever stream was
     * opened.
     */
    FileOutputStream fos;
    InputStream readStream = null;

    private class DownLoadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // When external storage is not mounted, no request is made and no message is
                // posted.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    sdpath = Environment.getExternalStorageDirectory() + "/apk";
                    URL url = new URL(Constants.APK_DOWNLOAD_URL);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(20000); //设置连接超时为20秒
                    conn.setReadTimeout(50000); //设置读取超时为50秒
                    // Only HTTP 200 counts as success; any other status posts DOWN.
                    if (conn.getResponseCode() == 200) {
                        readStream = conn.getInputStream();
                        // getContentLength returns -1 when the server sends no length; progress is
                        // then never updated, though DOWNLOAD messages are still posted.
                        int length = conn.getContentLength();
                        File file = new File(sdpath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // The package always goes to apk/kede.apk under external storage;
                        // FileOutputStream truncates the file, so an earlier download is
                        // overwritten.
                        File file2 = new File(sdpath + "/kede.apk");
                        if (!file2.exists()) {
                            file2.createNewFile();
                        }
                        int count = 0;
                        fos = new FileOutputStream(file2);
                        byte[] buf = new byte[1024];
                        while (true) {
                            int numread = readStream.read(buf);
                            // read returns -1 at end of stream, which ends the loop and posts
                            // DOWNLOAD_FINISH.
                            if (numread <= 0) {
                                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            }
                            count += numread; //计算下载进度
                            if (length > 0) {
                                // Division in float keeps the fraction; e.g. 512000 of 1024000
                                // bytes gives 0.5 * 100 = 50.
                                progress = (int) (((float) count / length) * 100);
                            }
                            // One message per chunk of up to 1024 bytes; the handler reads the
                            // shared progress field when it runs.
                            mHandler.sendEmptyMessage(DOWNLOAD); //更新进度条
                            fos.write(buf, 0, numread); //写入文件
                            // Checked after the write, so a cancelled download still writes the
                            // chunk just read and exits without posting DOWNLOAD_FINISH.
                            if (cancelUpdate) {
                                break;
                            }
                        }
                    } else {
                        mHandler.sendEmptyMessage(DOWN); //下载失败
                    }
                }
            } catch (Exception e) {
                // Any exception deletes the partial file and reports failure through mHandler.
                File file = new File(sdpath + "/kede.apk"); //删除文件
                if (file.exists()) {
                    file.delete();
                }
                mHandler.sendEmptyMessage(DOWN); //下载失败
            } finally {
                // Errors while closing are ignored.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (readStream != null) {
                        readStream.close();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 更新进度条
     */
    private Handler mHandler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that creates it; this field is
        // initialised with the activity on the main thread, so the download thread's messages can
        // safely touch views here.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    mProgress.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    // Marks the download as stopped; showDownloadDialog clears the flag again on
                    // the next run.
                    cancelUpdate = true;
                    installApk();
                    break;
                case DOWN:
                    mDownloadDialog.dismiss();
                    Tools.toast(MainActivity.this, "下载失败");
                    break;
            }
        }
    };

    /**
     * 安装apk
     */
    private void installApk() {
        try {
            //下载完成后，打开apk安装
            File apkfile = new File(sdpath + "/kede.apk");
            if (apkfile.exists()) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
                this.startActivity(i);
            }
        } catch (Exception e) {
            File file = new File(sdpath + "/kede.apk");
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
