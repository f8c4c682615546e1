/*
 * Shows web pages full screen in a WebView whose start page and tab strip come from a remote
 * comma-separated config. onCreate sets up the views and a connectivity receiver, then initConfig
 * fetches the config on a worker thread and posts a success or failure code to the main-thread
 * handler built by createLoadHandler. That handler loads config entry 7 as the start page, or a
 * fixed fallback site on failure. It then calls shezhi, which reads bar sizes and a count of
 * label/address pairs and has buildTabs add one TabView per pair. VideoChromeClient moves
 * full-screen video into a separate container and, on each progress update, injects scripts that
 * hide or remove page elements by class name. ErrorViewClient and NetworkChange swap the page for
 * an error text and a button leading to wireless settings.
 */
package talmedex.tingshu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.player.util.NetworkChecker;
import helper.common.HttpFetcher;
import helper.common.TabView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class WebActivity extends Activity {
    public WebView webView;
    public VideoChromeClient videoChromeClient;
    // Non-null exactly while VideoChromeClient holds a full-screen video view;
    // isCustomViewShowing, and through it the back key, depends on this.
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public FrameLayout videoContainer;
    public IntentFilter mIntentFilter;
    public NetworkChange mNetworkChange;
    public PowerManager.WakeLock wakeLock;
    // Filled by buildTabs with the second item of each pair in aleadySort, the same items a tab
    // click loads; the visible tab labels come from a local list of the same name.
    public List<String> titles = new ArrayList<String>();
    // Filled by buildTabs with the first item of each pair, the same items used as tab labels;
    // entries are only appended, never cleared.
    public List<String> links = new ArrayList<String>();
    public int COUNTDOWN = 5 * 60;
    public String pageContent;
    public String[] splitTokens;
    public String playUrl = null;
    // Config entries in page order, appended by splitConfig: entries 0 and 2 are bar flags, 1 and
    // 3 bar heights in dp, 4 holds a colon followed by a text, 5 is a tab count N, and 6 onward
    // are N label/address pairs.
    public ArrayList<String> config = new ArrayList<String>();
    // Label/address pairs copied from config entries 6 to 6+2N-1; item 2k is tab k's label and
    // 2k+1 its address, so config entry 7, the start page, is also tab 0's address.
    public ArrayList<String> aleadySort = new ArrayList<String>();
    // These defaults hold until shezhi overwrites them from config entries 0 to 3; the heights are
    // dp values passed through dp2px.
    public int xianshiisok = 0;
    public int guanggaoisok = 0;
    public int xianshiheight = 50;
    public int guanggaoheight = 0;
    // Set on bottomBar in onCreate; shezhi later replaces the field with the text after the colon
    // in config entry 4.
    public String welbottemText = "欢迎来到动画课堂";
    public TextView errorText;
    public Button centerBar;
    public Button bottomBar;
    public Button topBar;
    public String[] splitWenzi = new String[2];

    // 以下对象创建后不保存引用
    {
        new ArrayList<String>();
        new Timer();
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2) {
                    int minutes = COUNTDOWN / 60 % 60;
                    int seconds = COUNTDOWN % 60;
                }
            }
        };
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 0) {
                    return;
                }
                Log.e("----------------", msg.obj.toString());
                loadPlayUrl(msg.obj.toString());
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why the window setup
        // precedes the layout; otherwise Android throws when the feature is requested.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_web);

        // initWebView must run before the lookups below because it assigns webView, topBar and
        // tabContainer, and topBar.setVisibility a few lines down would otherwise hit null.
        initWebView();
        setupExtras();

        //注册网络广播
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetworkChange = new NetworkChange();
        // onReceive is delivered on the main thread, which is busy in onCreate, so it cannot run
        // before errorText, centerBar and webView are assigned below.
        registerReceiver(mNetworkChange, mIntentFilter);


        errorText = (TextView) findViewById(R.id.tv1);
        bottomBar = (Button) findViewById(R.id.bottom_button);
        centerBar = (Button) findViewById(R.id.center_bar);
        bottomBar.setText(welbottemText);
        // All four controls start hidden; the error text and center button appear only through
        // ErrorViewClient or NetworkChange, and every branch of shezhi keeps the two bars hidden.
        bottomBar.setVisibility(View.GONE);
        topBar.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        centerBar.setVisibility(View.GONE);
        centerBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons of the dialog end this activity, so tapping here always leads out
                // of the page.
                showWirelessDialog(WebActivity.this);
            }
        });
        // 防止锁屏
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "myapp:mywakelocktag");
        // The immediate release leaves the lock unheld after onCreate, so the acquire in onResume
        // and the release in onPause stay balanced on the reference-counted lock.
        wakeLock.acquire();
        wakeLock.release();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//如果当前SDK版本大于等于21(5.0)

            // Runs after initWebView, so this compatibility mode replaces the always-allow mode
            // set there on the same settings object.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Must be assigned before initConfig starts its thread, whose last step is
        // handler.sendMessage; the Handler built here binds to the main looper because onCreate
        // runs on the main thread.
        handler = createLoadHandler();
        initConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销广播
        unregisterReceiver(mNetworkChange);

    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        // Needs the layout already set by setContentView, since every view here is found by id.
        videoContainer = (FrameLayout) findViewById(R.id.video_view);
        webView = (WebView) findViewById(R.id.video_webview);
        topBar = (Button) findViewById(R.id.top_bar);
        tabContainer = (LinearLayout) findViewById(R.id.tab_container);
        webView.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        // With LOAD_NO_CACHE each load goes to the network, so when offline the page fails and the
        // error screen appears rather than a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        videoChromeClient = new VideoChromeClient();
        // The chrome client drives full-screen video and the element-hiding scripts;
        // ErrorViewClient, being an ExternalLinkClient, also keeps http and https links in the
        // WebView and hands other schemes to other apps.
        webView.setWebChromeClient(videoChromeClient);
        webView.setWebViewClient(new ErrorViewClient(this));
    }

    public void showWirelessDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog cannot be dismissed by back or outside taps, so one of its two buttons must
        // be chosen, and each ends with finish().
        builder.setCancelable(false);
        builder.setTitle(R.string.title).setMessage(R.string.action_settings)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent;
                        // Above API level 10 the wireless settings screen is opened by its action;
                        // older levels name the settings component explicitly with a VIEW action.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            //系统大于api10（3.0） 直接调用系统界面
                            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        } else {
                            //低于3.0的版本 使用以下方法调用
                            intent = new Intent();
                            ComponentName com = new ComponentName(
                                    "com.android.settings", "com.android.settings.WirelessSettings");
                            intent.setComponent(com);
                            intent.setAction("android.intent.action.VIEW");
                        }
                        context.startActivity(intent);
                        // Finishing right after the hand-off means this activity is gone when the
                        // user leaves the settings screen.
                        finish();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        }).show();
    }

    /**
     * dp 转 px
     */
    public int dp2px(Context context, float value) {
        // Scales by screen density and adds 0.5 before the int cast to round to the nearest pixel:
        // 50 dp at density 0.75 gives 37.5 + 0.5 = 38 px, and at density 2 gives 100.5, cast to
        // 100.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * @param string    被分解的字符串
     * @param separator 分隔符
     */
    public void splitConfig(String string, String[] splitStr, String separator) {
        // The array argument is only a local variable here; results reach callers solely through
        // config, which is appended to and never cleared. split takes a regex and drops trailing
        // empty pieces, so "1,50,,," yields two entries, and a null string throws
        // NullPointerException.
        splitStr = string.split(separator);
        for (int i = 0; i < splitStr.length; i++) {
            config.add(splitStr[i]);
            System.out.println(splitStr[i]);
        }
    }

    // Assigned in onCreate by createLoadHandler before initConfig runs; the config thread reaches
    // the UI only through it.
    public Handler handler;

    public final void initConfig() {
        // The fetch runs on a worker thread because Android forbids network access on the main
        // thread; results go back only through handler.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    // Whatever fetchMatch returns is split on commas into config; a null return
                    // makes splitConfig throw, which the catch below turns into failure code -1.
                    String string = HttpFetcher.fetchMatch("http://www.config-host.example/csdnurlfour.html", "听书7软件开始(.*?)听书7软件结束");
                    pageContent = string;
                    splitConfig(pageContent, splitTokens, ",");
                    // With fewer than eight entries get(7) throws IndexOutOfBoundsException,
                    // caught below as code -1; split never yields null elements, so with eight or
                    // more this check always passes.
                    if (config.get(7) != null) {
                        playUrl = config.get(7);
                    }
                    if (playUrl == null) {
                        msg.what = -1;
                    } else {

                        msg.what = 0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                }
                // Sent on every path, 0 when playUrl is set and -1 otherwise, so the UI always
                // performs exactly one initial load.
                handler.sendMessage(msg);
            }
        }.start();

    }

    public final Handler createLoadHandler() {
        // Runs on the main thread, so its WebView and view calls are made from the UI thread even
        // though the message comes from initConfig's worker.
        return new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                // A negative code means the config fetch failed or had fewer than eight entries;
                // the fixed fallback site is loaded instead.
                if (msg.what < 0) {
                    webView.loadUrl("http://m.qingting.fm");
                } else {
                    Log.i("httpurl", "shouldOverrideUrlLoading: " + playUrl);
                    webView.loadUrl("http://" + playUrl);

                    SharedPreferences preferences = getSharedPreferences("yemian", MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences.edit();
                    // Saves config entry 0, the top-bar flag that shezhi also parses, under key
                    // "status" in the private "yemian" preferences; commit writes synchronously on
                    // the main thread.
                    edit.putString("status", config.get(0));
                    edit.commit();
                }
                // A config page with too few entries or a non-numeric one sets no tabs.
                try {
                    shezhi();
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 转发地址
     */
    public final void loadPlayUrl(String webViewContent) {
        try {
            // Takes the text between two fixed markers, starting 83 characters after the first
            // marker begins and ending where the second begins; a missing second marker gives end
            // index -1, substring throws, and the catch loads the fallback site, as it does for
            // null input.
            String url = webViewContent.substring(webViewContent.indexOf("\u00e7\u00ac\u2018\u00e8\u00af?1\u00e8\u00bd\u00af\u00e4\u00bb\u00b6\u00ef\u00bf?????????????????????????????????\u00ef\u00bf?????????????????????????????????") + 83, webViewContent.indexOf("\u00e7\u00ac\u2018\u00e8\u00af?1\u00e8\u00bd\u00af\u00e4\u00bb\u00b6\u00e7\u00bb\u201c\u00e6\u009d?"));
            webView.loadUrl("http://" + url);
        } catch (Exception e) {
            webView.loadUrl("http://m.qingting.fm");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order: leave full-screen video, else step back in page history, else
        // blank the page and finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isCustomViewShowing()) {
                hideCustomView();
                return true;
            } else if (webView.canGoBack()) {
                // While the error screen hides the page, back with history is consumed without
                // navigating, so the error view stays in place.
                if (webView.getVisibility() != View.GONE)
                    webView.goBack();
                return true;
            } else {
                // Loading about:blank unloads the current page before the activity finishes; the
                // method then falls through to return false, so default back handling also runs.
                webView.loadUrl("about:blank");
                finish();
                Log.i("testwebview", "===>>>2");

            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the acquire in onResume, so the lock is held only while the activity is in
        // the foreground.
        wakeLock.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        wakeLock.acquire();
    }

    public final void setupExtras() {
    }

    public void hideCustomView() {
        videoChromeClient.onHideCustomView();
    }

    public boolean isCustomViewShowing() {
        return customView != null;
    }

    /**
     * 自定义WebChromeClient,用于全屏播放视频并注入隐藏页面元素的脚本
     *
     */
    public class VideoChromeClient extends WebChromeClient {
        /**
         * Created on first request and then reused for the life of this client.
         */
        public Bitmap defaultPoster;
        public View loadingView;

        @Override
        public Bitmap getDefaultVideoPoster() {
            if (defaultPoster == null) {
                defaultPoster = BitmapFactory.decodeResource(getResources(), R.drawable.videoicon);
            }
            return defaultPoster;
        }

        @Override
        public View getVideoLoadingProgressView() {
            if (loadingView == null) {
                // Inflated with a null parent so WebView can attach it where it shows video
                // loading; cached after the first call like the poster.
                loadingView = LayoutInflater.from(WebActivity.this).inflate(R.layout.video_loading_progress, null);
            }
            return loadingView;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            WebActivity.this.setTitle(title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Orientation and page visibility change before the duplicate check, so a rejected
            // second request still leaves landscape and a hidden page.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webView.setVisibility(View.GONE);
            // if a view already exists then immediately terminate the new one
            if (customView != null) {
                // Telling WebView the new view is hidden right away ends that request at once; the
                // first view stays in place.
                callback.onCustomViewHidden();
                return;
            }
            videoContainer.addView(view);
            // customView is what isCustomViewShowing tests; the callback is kept for
            // onHideCustomView.
            customView = view;
            customViewCallback = callback;
            videoContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            // Returns early when nothing is full screen, so the back key can call this freely;
            // otherwise it undoes onShowCustomView: portrait orientation, view detached, container
            // hidden, page shown.
            if (customView == null) {
                return;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            customView.setVisibility(View.GONE);
            videoContainer.removeView(customView);
            customView = null;
            videoContainer.setVisibility(View.GONE);
            // Notifies WebView that full screen ended, after the view is detached and customView
            // cleared, then shows the page again.
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }


        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Runs on every progress update of every page, so each block below is injected many
            // times per load. Each javascript: URL runs in the current page; a function statement
            // redefines the global hideOther, and setInterval captures the definition current at
            // that moment, so every pair leaves its own routine repeating every 300 ms, and later
            // progress updates stack further timers.
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('btn')[0].innerHTML = '欢迎收听';document.getElementsByClassName('app-ad-bar')[0].style.display='none';document.getElementsByClassName('copyright')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");

            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('float-bot-btn')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            // Each routine hides elements by class name and index; a missing element throws a
            // TypeError at that statement, which stops the rest of that routine but not the other
            // routines.
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('logo')[0].style.display='none';document.getElementsByClassName('copyright')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            // The removal loops walk a live collection while removing its first item, so each tick
            // removes about half: with 4 matches, i=0 leaves 3, i=1 leaves 2, then i=2 stops, and
            // later ticks clear the rest.
            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('download-modal-wrapper');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('modal-wrapper')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('topbar undefined')[0].style.display='none';document.getElementsByClassName('m-com-pod-info-basic-info-right')[0].style.display='none';document.getElementsByClassName('m-com-open-app')[0].style.display='none';document.getElementsByClassName('float-btn')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('m-channel-like');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('logo')[1].style.display='none';document.getElementsByClassName('btn')[1].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('m-page-channel-list-like');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('float-btn')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('download-btn')[0].style.display='none';document.getElementsByClassName('block')[0].style.display='none';document.getElementsByClassName('line-clamp')[0].style.display='none';document.getElementsByClassName('open-app')[0].style.display='none';document.getElementsByClassName('find-more')[0].style.display='none';document.getElementsByClassName('hot-comments')[0].style.display='none';document.getElementsByClassName('btn-container')[1].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('btn-container')[1].style.display='none';document.getElementsByClassName('hot-comments')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('download-icon');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('app-tag');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('open-app');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('topbar no-fix')[0].style.display='none';document.getElementsByClassName('find-more')[0].style.display='none';document.getElementsByClassName('copyright')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('btn-pannel')[0].style.display='none';document.getElementsByClassName('download-all')[0].style.display='none';document.getElementsByClassName('program-list-btn')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('follow');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('download-little');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('download-btn')[1].style.display='none';document.getElementsByClassName('download-btn')[2].style.display='none';document.getElementsByClassName('download-btn')[3].style.display='none';document.getElementsByClassName('headertitle')[3].style.display='none';document.getElementsByClassName('ting-comments-root')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('care-btn');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('open-app-btn');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('find-more')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('btn download')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('sub-radio-down-btn')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('other')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('full-btn')[0].style.display='none';document.getElementsByClassName('btn')[2].style.display='none';document.getElementsByClassName('more-btn')[0].style.display='none';document.getElementsByClassName('more-btn')[1].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            // Starting at 3 and always removing item 3 keeps the first three 'btn' elements: with
            // 6 matches, i=3 leaves 5, i=4 leaves 4, then i=5 stops, and later ticks trim down to
            // three.
            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('btn');for(var i = 3;i<(box.length);i++){box[3].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('batch-download')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('downloadLayer hide');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            // Routines followed by a direct call instead of setInterval run once, at this progress
            // update only; they are redefined and rerun on the next update.
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('img-pr')[0].style.display='none';}");
            view.loadUrl("javascript:hideOther();");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('logo')[0].style.display='none';}");
            view.loadUrl("javascript:hideOther();");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('foot')[0].style.display='none';}");
            view.loadUrl("javascript:hideOther();");
            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('app-bar down-load');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('app-bar');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('rss-btn down-load')[0].style.display='none';}");
            view.loadUrl("javascript:hideOther();");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('title_right')[0].style.display='none';}");
            view.loadUrl("javascript:hideOther();");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('down-load')[2].style.display='none';}");
            view.loadUrl("javascript:hideOther();");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('down-load')[3].style.display='none';}");
            view.loadUrl("javascript:hideOther();");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('subjectRight')[0].style.display='none';}");
            view.loadUrl("javascript:hideOther();");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('subject-item')[1].style.display='none';}");
            view.loadUrl("javascript:hideOther();");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('top')[0].style.display='none';document.getElementsByClassName('logo-i')[0].style.display='none';document.getElementsByClassName('login left')[0].style.display='none';document.getElementsByClassName('banner')[0].style.display='none';document.getElementsByClassName('footer')[0].style.display='none';document.getElementsByClassName('classify')[1].style.display='none';document.getElementsByClassName('classify')[3].style.display='none';document.getElementsByClassName('classify')[5].style.display='none';document.getElementsByTagName('li')[1].style.display='none';document.getElementsByTagName('li')[2].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('footer')[0].style.display='none';document.getElementsByClassName('login left')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('left')[1].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('login left')[0].style.display='none';document.getElementsByClassName('footer')[0].style.display='none';document.getElementsByClassName('div-recommend')[0].style.display='none';document.getElementsByClassName('div-share')[0].style.display='none';document.getElementsByClassName('div-comment')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('item need-touch')[0].style.display='none';document.getElementsByClassName('item need-touch')[1].style.display='none';document.getElementsByClassName('item need-touch')[2].style.display='none';document.getElementsByClassName('item need-touch')[3].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('ttfm-share')[0].style.display='none';}");
            view.loadUrl("javascript:hideOther();");
            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('discover-pay');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('flow-open');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('fllow-btn');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('pic')[42].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('message-box');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('anchor-share');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('pay-detail')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('logo router-link-active')[0].style.display='none';document.getElementsByClassName('ttfm-share')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('open-float')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            // Numbered names from here to hideOther11 are called once per update and leave the
            // shared hideOther binding untouched.
            view.loadUrl("javascript:function hideOther5() {document.getElementsByClassName('app-brand')[0].style.display='none';}");
            view.loadUrl("javascript:hideOther5();");
            view.loadUrl("javascript:function hideOther6() {document.getElementsByClassName('btn-link')[1].style.display='none';}");
            view.loadUrl("javascript:hideOther6();");
            view.loadUrl("javascript:function hideOther7() {document.getElementsByClassName('mask-box')[1].style.display='none';document.getElementsByClassName('tabbar')[0].style.display='none';}");
            view.loadUrl("javascript:hideOther7();");
            view.loadUrl("javascript:function hideOther8() {document.getElementsByClassName('mask-box')[0].style.display='none';document.getElementsByClassName('tabbar')[0].style.display='none';}");
            view.loadUrl("javascript:hideOther8();");
            view.loadUrl("javascript:function hideOther9() {document.getElementsByClassName('cm-summary')[0].style.display='none';document.getElementsByClassName('bm-nav')[0].style.display='none';}");
            view.loadUrl("javascript:hideOther9();");
            view.loadUrl("javascript:function hideOther10() {document.getElementsByClassName('mask-box')[2].style.display='none';}");
            view.loadUrl("javascript:hideOther10();");
            view.loadUrl("javascript:function hideOther11() {document.getElementsByClassName('mask-box')[3].style.display='none';}");
            view.loadUrl("javascript:hideOther11();");

            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('page-footer')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");

            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('icon icon--collect')[0].style.display='none';document.getElementsByClassName('icon icon--download')[0].style.display='none';document.getElementsByClassName('block block--cmt')[0].style.display='none';document.getElementsByClassName('btn btn--sec')[2].style.display='none';document.getElementsByClassName('btn btn--sec')[3].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('quality quality--group')[0].style.display='none';document.getElementsByClassName('btn btn--sec')[0].style.display='none';document.getElementsByClassName('btn btn--sec')[1].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('pop show');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");

            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('quality quality--selector')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('pop show');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");

            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('info__txt')[0].style.display='none';document.getElementsByClassName('op')[0].style.display='none';document.getElementsByClassName('btn btn--sec')[0].style.display='none';document.getElementsByClassName('btn btn--sec')[1].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");

            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('paid-bar__inner')[0].style.display='none';document.getElementsByClassName('inner-txt')[1].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");

            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('timer_modal_root')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");

            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('cmd_hoc')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");

            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('down_button_red_fill cmd_hoc')[0].style.display='none';document.getElementsByClassName('about_us_root')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");

            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('down_button down_button_red_fill cmd_hoc')[0].style.display='none';document.getElementsByClassName('down_button down_button_red_fill cmd_hoc')[1].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");

            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('banner_com')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");

            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('down');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            // This one repeats every 200 ms rather than 300.
            view.loadUrl("javascript:setInterval(hideOther,200);");

            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('ani_nav')[0].style.display='none';document.getElementsByClassName('opt_component_root')[0].style.display='none';document.getElementsByClassName('down_modal_root')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");

            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('watch cmd_hoc')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");

            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('player_root_similar')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");

            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('app_btn');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");

            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('down_button_red_fill')[1].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");

            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('player_root_comment')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");

            view.loadUrl("javascript:function hideOther() {document.getElementsByClassName('down_button_red_fill')[0].style.display='none';}");
            view.loadUrl("javascript:setInterval(hideOther,300);");

            view.loadUrl("javascript:function hideOther() {var box=document.getElementsByClassName('downLoad');for(var i = 0;i<(box.length);i++){box[0].remove();}}");
            view.loadUrl("javascript:setInterval(hideOther,300);");
        }
    }

    public void shezhi() {
        // With no config entries only the else branch runs; otherwise entries 0 to 5 and all tab
        // pairs must exist and parse, or the exception reaches createLoadHandler's catch midway,
        // keeping the fields already set.
        if (config.size() > 0) {
            xianshiisok = Integer.parseInt(config.get(0));                  //上
            guanggaoisok = Integer.parseInt(config.get(2));                   //下
            xianshiheight = Integer.parseInt(config.get(1));                    //上
            guanggaoheight = Integer.parseInt(config.get(3));                       //下
            // Entry 4 must contain a colon; the text after the first colon becomes welbottemText,
            // so "x:Hello" gives "Hello", while no colon throws an IndexOutOfBoundsException
            // subclass.
            splitWenzi = config.get(4).split(":");
            welbottemText = splitWenzi[1];

            // Bar heights come from entries 3 and 1 in dp; the cast requires both bars to sit in a
            // RelativeLayout.
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
            linearParams.height = dp2px(getApplication(), guanggaoheight);
            bottomBar.setLayoutParams(linearParams);
            RelativeLayout.LayoutParams linear = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
            linear.height = dp2px(getApplication(), xianshiheight);
            topBar.setLayoutParams(linear);


            // Copies 2N entries starting at 6, N being entry 5; with N = 2 entries 6 to 9 are
            // copied, so config needs at least 6 + 2N entries.
            for (int i = 6; i < Integer.parseInt(config.get(5)) * 2 + 6; i++) {
                aleadySort.add(config.get(i));
            }
            if (topBar != null) {

                // Both values of each flag keep the bar hidden; a nonzero flag additionally sets
                // the bar's text.
                if (xianshiisok == 0) {
                    topBar.setVisibility(View.GONE);
                } else {
                    topBar.setVisibility(View.GONE);
                    topBar.setText("动画");
                }
            }
            if (bottomBar != null) {
                if (guanggaoisok == 0) {
                    bottomBar.setVisibility(View.GONE);
                } else {
                    bottomBar.setVisibility(View.GONE);
                    bottomBar.setText("欢迎使用");
                }
            }
            buildTabs();
        } else {
            // Reached when config is empty; both bars stay hidden whatever xianshiisok holds.
            if (xianshiisok == 0) {
                bottomBar.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
            }
        }
    }

    public LinearLayout tabContainer = null;

    public final void buildTabs() {

        // aleadySort holds label/address pairs; an odd length ignores the trailing item because
        // each loop runs size/2 times. With [A, p1, B, p2] the tab labels are A and B.
        List<String> titles = new ArrayList<>();
        int j = 0;
        for (int i = 0; i < aleadySort.size() / 2; i++) {
            titles.add(aleadySort.get(j));
            j += 2;
        }

        // links gets the same even-indexed items as the labels.
        int c = 0;
        for (int i = 0; i < aleadySort.size() / 2; i++) {
            links.add(aleadySort.get(c));
            c += 2;
        }

        // The field titles, unlike the local list above, gets the odd-indexed items, the addresses
        // that tab clicks load.
        int d = 1;
        for (int i = 0; i < aleadySort.size() / 2; i++) {
            this.titles.add(aleadySort.get(d));
            d += 2;
        }
        Log.d("InterstitialAd", "InterstitialAd" + titles.size());
        for (int index = 0; index < titles.size(); index++) {

            // Each tab stores its position as its index, which tabClickListener maps back to
            // aleadySort and selectTab compares against.
            TabView tab = new TabView(WebActivity.this);
            tab.setText(titles.get(index));
            //设置text的字体大小
            tab.setTextSize(17.0F);

            //设置字体是否加粗
            tab.getPaint().setFakeBoldText(true);
            tab.setIndex(index);

            // Tab 0 starts selected because its address, config entry 7, is the page
            // createLoadHandler loaded on success.
            if (index == 0)
                tab.setSelectedState(1);
            tab.setOnClickListener(tabClickListener);
            tabContainer.addView(tab);
        }

    }

    public View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            TabView tabView = (TabView) v;
            selectTab(tabView.getIndex());
            webView.loadUrl("http://" + aleadySort.get(tabView.getIndex() * 2 + 1));
            Log.d("InterstitialAd", "InterstitialAd" + tabView.getIndex());


        }
    };

    public final void selectTab(int position) {

        // Every child of tabContainer must be a TabView for this cast; exactly the tab whose
        // stored index matches is marked selected, all others cleared.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TabView tab = (TabView) tabContainer.getChildAt(i);
            if (position == tab.getIndex())
                tab.setSelectedState(1);
            else
                tab.setSelectedState(0);
        }


    }

    // Inner class, so instances need an enclosing WebActivity; ErrorViewClient supplies one with
    // webActivity.super(), and startActivity below runs on that activity.
    public class ExternalLinkClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("webviewtest", "shouldOverrideUrlLoading: " + url);
            // http and https stay in the WebView by returning false; any other scheme, such as
            // tel: or a custom app scheme, is offered to other apps through ACTION_VIEW.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // A URL no installed app can handle throws here; the exception is ignored.
                    startActivity(intent);
                } catch (Exception e) {
                }

                // Returning true even after a failed launch keeps WebView from trying to load the
                // non-web URL itself.
                return true;
            }

        }
    }

    /**
     * Shows the error text and the settings button while the network is lost, as ErrorViewClient
     * does on a page error, and the page again once it is back.
     */
    public class NetworkChange extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The three visibilities flip together, so either the page or the error text and
            // settings button show; the page comes back without being reloaded.
            boolean connected = NetworkChecker.isNetworkAvailable(context);
            errorText.setVisibility(connected ? View.GONE : View.VISIBLE);
            centerBar.setVisibility(connected ? View.GONE : View.VISIBLE);
            webView.setVisibility(connected ? View.VISIBLE : View.GONE);
        }
    }
}
