/*
 * Hosts an Egret native game inside a QuickSDK channel shell and bridges the two. Startup runs in
 * a fixed order: onCreate starts SDK init and shows a looping loading bar driven by a background
 * thread, and the game view is built and its JavaScript entry points registered only when the SDK
 * reports init success. JavaScript then drives the SDK through those entry points (login, payment,
 * role reports). SDK notifier callbacks post message codes to a main-thread handler, which answers
 * the game through callExternalInterface. Login state lives in the LoginHelper singleton, shared
 * by the notifiers, the handler and the server check, while barValue is shared between the loader
 * thread and the UI under this activity's lock.
 */
package com.mellelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * Kept as a field so initGame can attach the loading view a second time with the same
     * bottom-centred placement.
     */
    private FrameLayout.LayoutParams loading_Params;
    private View loading_view;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Holds 0 to 99 while loading and 100 as the stop signal. It is volatile because the loader
     * thread writes it and the main-thread handler reads it without taking the lock.
     */
    private volatile int barValue;

    private EgretNativeAndroid nativeAndroid;
    /**
     * Static, so every instance shares it; each onCreate computes it again.
     */
    private static boolean hasNavigationBar;
    private final String TAG= "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before any content is added, and initLoadingView adds content a few lines
        // later; the window refuses feature requests once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        QuickSDK.getInstance().setIsLandScape(false);
        hasNavigationBar = checkDeviceHasNavigationBar(getApplicationContext());
        Log.i("hgsqj", String.valueOf(hasNavigationBar));

        // The game is not created here; initGame waits for the SDK's init success callback.
        initSdk();
        initLoadingView();
        Sdk.getInstance().onCreate(this);
    }

    private void initLoadingView()
    {
        loading_Params= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        loading_Params.gravity= Gravity.BOTTOM|Gravity.CENTER;
        // Inflated without a parent, so its placement comes only from loading_Params.
        loading_view= LayoutInflater.from(this).inflate(R.layout.loading_view,null);
        addContentView(loading_view,loading_Params);
        progressBar= loading_view.findViewById(R.id.bar);
        textView=loading_view.findViewById(R.id.textLoading);

        // The loading text set two lines below replaces this one straight away, so only the
        // loading text is shown.
        textView.setText(R.string.txt_download);
        progressBar.setProgress(0);
        textView.setText(R.string.txt_loading);
        barValue=0;
        // The loop ends once onLogin or onDestroy sets barValue to 100. On its own, doWork wraps 99
        // back to 0, so the bar keeps cycling until then.
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (barValue < 100) {
                    doWork();
                    // The bar may only be changed on the main thread, so each tick posts a message
                    // instead. After the stop signal, one last pass posts a message that shows
                    // 100.
                    handler.sendEmptyMessage(MessageId.MESSAGE_BAR_VALUE);
                }
            }
        }.start();
    }

    /**
     * One tick of the looping progress: it adds one to barValue, then sleeps 50 ms, so a full
     * 0-to-99 cycle takes about 5 seconds. For example, 98 becomes 99, and 99 becomes 100 and is
     * reset to 0. If barValue is already 100, the method returns at once without sleeping, so the
     * caller's loop exits on its next check.
     */
    private void doWork() {
        // Under the lock that onLogin and onDestroy take, so their 100 is never stepped past.
        synchronized (this) {
            if (barValue >= 100)
                return;
            barValue++;
            if(barValue>=100)
                barValue=0;
        }
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void initGame() {
        nativeAndroid = new EgretNativeAndroid(this);

        // Returns before any config or setContentView, so the loading view stays over the current
        // content.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        // The JavaScript entry points are registered before initialize starts the game.
        setExternalInterfaces();

        if (!nativeAndroid.initialize("https://game.example:9002/datacenter/dcapi/client/quickbtbox_client.htm")) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
       // setContentView removes the views added earlier, loading_view among them, so it is added
       // again above the game layout until onLogin hides it.
       setContentView(nativeAndroid.getRootFrameLayout());
        addContentView(loading_view,loading_Params);
    }

    /**
     * The init notifier is set before init is called so that the result reaches this activity. On
     * failure only a toast appears and the game is never created.
     */
    private void initSdk(){

        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {

            @Override
            public void onSuccess() {
                Toast.makeText(MainActivity.this, "初始化成功", Toast.LENGTH_LONG).show();
                initGame();
            }

            @Override
            public void onFailed(String code, String msg) {
                Toast.makeText(MainActivity.this, "初始化失败", Toast.LENGTH_LONG).show();
            }
        });
        Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the bars again each time the window gets focus back, for example after a dialog,
        // but only on devices judged to have a navigation bar.
        if (hasFocus && hasNavigationBar) {
            hideNavigationBar();
        }
    }

    private void hideNavigationBar() {

        final View decorView = getWindow().getDecorView();
        // Immersive sticky mode needs API 19; older devices keep their bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(flags);
            decorView.setOnSystemUiVisibilityChangeListener(new View
                            .OnSystemUiVisibilityChangeListener() {

            @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // When the status bar comes back, the fullscreen flag is cleared, and the same
                    // flags are applied again.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(
                                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View
                                                        .SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View
                                                        .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View
                                                        .SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            });
        }
    }

    /**
     * Starts from the framework resource, then lets the qemu.hw.mainkeys system property override
     * it, read through reflection. Example: resource true and property "1" gives false, and
     * property "0" gives true. Any other value, or a reflection failure swallowed below, keeps the
     * resource value. If the resource is missing, id is 0 and the result starts as false.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }


    /**
     * Called from JavaScript. It stops the loader thread by setting the stop value under the same
     * lock doWork uses, hides the loading view, and registers the account notifiers before SDK
     * login starts, so their callbacks are in place when login answers.
     */
    private void onLogin() {
        synchronized (this) {
            barValue = 100;
        }
        if(loading_view!=null)
            loading_view.setVisibility(View.GONE);

        QuickSDK.getInstance().setLoginNotifier(loginNotifier)
                .setLogoutNotifier(logoutNotifier)
                .setSwitchAccountNotifier(switchAccountNotifier)
                .setExitNotifier(exitNotifier);
        User.getInstance().login(this);
    }


    /**
     * Turns the game's pay request into an SDK order and role, always for a count of one. If any
     * key is missing, getString throws JSONException before pay is called, and the onPay callback
     * catches it. The role part reads fewer keys than initRoleInfo and uses userServer and
     * userLevel for server name and level.
     */
    private void onRecharge(JSONObject data) throws JSONException {
        String extrasParams = data.getString("extrasParams");

        OrderInfo order = new OrderInfo();
        order.setCpOrderID(data.getString("cpOrderNo"));
        order.setGoodsName(data.getString("subject"));
        order.setCount(1);
        // The amount arrives as a string; for example "6.00" becomes 6.0f.
        order.setAmount(Float.parseFloat(data.getString("amount")));
        order.setGoodsID(data.getString("goodsId"));
        order.setExtrasParams(extrasParams);

        GameRoleInfo info = new GameRoleInfo();
        info.setServerID(data.getString("serverId"));
        info.setServerName(data.getString("userServer"));
        info.setGameRoleName(data.getString("userRoleName"));
        info.setGameRoleID(data.getString("userRoleId"));
        info.setGameUserLevel(data.getString("userLevel"));

        // The notifier is replaced on every payment. Success is only logged, while failure and
        // cancel also show a toast.
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                Log.e(TAG, "支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
            }

            @Override
            public void onFailed(String cpOrderID, String msg, String extrasParams) {
                Log.e(TAG, "支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + msg);
                Toast.makeText(getApplication(), "支付失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(String cpOrderID) {
                Log.e(TAG, "支付取消，cpOrderID:" + cpOrderID);
                Toast.makeText(getApplication(), "支付取消", Toast.LENGTH_LONG).show();
            }
        });
        Payment.getInstance().pay(this, order, info);
    }

    /**
     * Every key is read with getString, so the whole role report fails if any one key is missing.
     * All values, levels and power included, are passed as strings.
     */
    private GameRoleInfo initRoleInfo(JSONObject data) throws JSONException {
        GameRoleInfo info = new GameRoleInfo();
        info.setServerID(data.getString("serverId"));
        info.setServerName(data.getString("serverName"));
        info.setGameRoleName(data.getString("userRoleName"));
        info.setGameRoleID(data.getString("userRoleId"));
        info.setGameUserLevel(data.getString("userRoleLevel"));
        info.setVipLevel(data.getString("vipLevel"));
        info.setGameBalance(data.getString("userRoleBalance"));
        info.setPartyName(data.getString("partyName"));
        info.setRoleCreateTime(data.getString("roleCreateTime"));
        info.setPartyId(data.getString("partyId"));
        info.setGameRoleGender(data.getString("gameRoleGender"));
        info.setGameRolePower(data.getString("gameRolePower"));
        info.setPartyRoleId(data.getString("partyRoleId"));
        info.setPartyRoleName(data.getString("partyRoleName"));
        info.setProfessionId(data.getString("professionId"));
        info.setProfession(data.getString("profession"));
        info.setFriendlist(data.getString("friendlist"));
        return info;
    }

    /**
     * create is 1 only from onCreateRole; onGameStart and onLevelUp pass 0, which reaches the SDK
     * as false.
     */
    private void sendRoleInfo(JSONObject data,int create) throws JSONException {
        GameRoleInfo info = initRoleInfo(data);
        User.getInstance().setGameRoleInfo(this, info, 1 == create);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The game exists only after SDK init succeeds, so lifecycle calls can arrive while
        // nativeAndroid is still null.
        if (nativeAndroid != null)
            nativeAndroid.pause();
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nativeAndroid != null)
            nativeAndroid.resume();
        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // When the SDK provides its own exit dialog, the exit is handed straight to it; otherwise
        // a local confirm dialog asks first, and its cancel button only closes the dialog.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(this);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(MainActivity.this);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    private void setExternalInterfaces() {
        // Echo channel: the message goes back to JavaScript through sendToJS with a prefix added.
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String str = "Native get message: " + message;
                Log.d(TAG, str);
                nativeAndroid.callExternalInterface("sendToJS", str);
            }
        });

        nativeAndroid.setExternalInterface("onLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                onLogin();
            }
        });

        // Parse errors and missing-key errors are printed, and no payment is started.
        nativeAndroid.setExternalInterface("onPay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject jsonObject = JSONUtil.GetJSON(message);
                    onRecharge(jsonObject);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });

        // onGameStart, onCreateRole and onLevelUp all report the same role fields; only
        // onCreateRole marks the role as newly created.
        nativeAndroid.setExternalInterface("onGameStart", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject jsonObject = JSONUtil.GetJSON(message);
                    sendRoleInfo(jsonObject,0);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });

        nativeAndroid.setExternalInterface("onCreateRole", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject jsonObject = JSONUtil.GetJSON(message);
                    sendRoleInfo(jsonObject,1);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });

        nativeAndroid.setExternalInterface("onLevelUp", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject jsonObject = JSONUtil.GetJSON(message);
                    sendRoleInfo(jsonObject,0);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same lock as doWork so that the loader thread stops even if login never
        // happened.
        synchronized (this) {
            barValue = 100;
        }
        Sdk.getInstance().onDestroy(this);
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so this notifier
     * and the handler exist when onLogin registers them.
     */
    LoginNotifier loginNotifier = new LoginNotifier() {
        @Override
        public void onSuccess(UserInfo userInfo) {
            // A null user sends nothing to the game.
            if (userInfo != null) {
                Log.e(TAG, "登陆成功"
                        + "\n\r" + "UserID:  " + userInfo.getUID()
                        + "\n\r" + "UserName:  " + userInfo.getUserName());
                //在回调中处理登录相关逻辑
                LoginHelper helper =LoginHelper.instance();

                if(helper!=null)
                {
                    // A success for a different UID while already logged in means the account
                    // changed. The game then gets loginChange first and loginOk second, because
                    // both messages are queued in order on the same handler. The same UID gives
                    // only loginOk.
                    if(helper.isLogin()&& !helper.getOnlineUser().getUID().equals(userInfo.getUID()))
                    {
                        handler.sendEmptyMessage(MessageId.MESSAGE_LOGIN_CHANGE);
                    }
                    helper.setOnlineUser(userInfo);
                }
                helper.setLogin(true);
                handler.sendEmptyMessage(MessageId.MESSAGE_LOGIN);
            }
        }

        @Override
        public void onFailed(String code, String msg) {
            Log.e(TAG, "登陆失败:" + code);
            handler.sendEmptyMessage(MessageId.MESSAGE_LOGIN_FAILED);
        }

        @Override
        public void onCancel() {
            Log.e(TAG, "取消登陆");
            // Cancel is reported to the game exactly as a failure is.
            handler.sendEmptyMessage(MessageId.MESSAGE_LOGIN_FAILED);
        }
    };

    LogoutNotifier logoutNotifier = new LogoutNotifier() {

        @Override
        public void onSuccess() {
            Log.e(TAG, "注销成功");
            //注销成功，释放游戏账号的状态。
            LoginHelper helper =LoginHelper.instance();
            if(helper!=null) {
                if(helper.isLogin()) {
                    handler.sendEmptyMessage(MessageId.MESSAGE_LOGIN_CHANGE);
                }
                helper.setOnlineUser(null);
                helper.setLogin(false);
                helper.getHandler(MainActivity.this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("flgr", "logout in postAtTime");
                        User.getInstance().login(MainActivity.this);
                    }
                }, 200);

            }
        }

        @Override
        public void onFailed(String code, String msg) {
            Log.e(TAG, "注销失败:" + code);
        }
    };

    SwitchAccountNotifier switchAccountNotifier = new SwitchAccountNotifier() {

        @Override
        public void onSuccess(UserInfo userInfo) {
            LoginHelper helper =LoginHelper.instance();
            if(helper!=null) {
                if(helper.isLogin()) {
                    handler.sendEmptyMessage(MessageId.MESSAGE_LOGIN_CHANGE);
                }
                helper.setOnlineUser(null);
                helper.setLogin(false);
                helper.getHandler(MainActivity.this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("flgr", "logout in postAtTime");
                        User.getInstance().login(MainActivity.this);
                    }
                }, 200);

            }
        }

        @Override
        public void onFailed(String code, String msg) {
            Log.e(TAG, "切换账号失败:" + code);
        }

        @Override
        public void onCancel() {
            Log.e(TAG, "取消切换账号");
        }
    };

    ExitNotifier exitNotifier = new ExitNotifier() {

        @Override
        public void onSuccess() {
            finish();
            nativeAndroid.exitGame();
        }

        @Override
        public void onFailed(String code, String msg) {
            Log.e(TAG, "退出失败：" + code);
        }
    };

    /**
     * Bound to the main looper, so SDK callbacks and worker threads can all update views and call
     * into the game through it.
     */
    private Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MessageId.MESSAGE_BAR_VALUE:
                    // Reads barValue when the message is handled, which may already be ahead of
                    // its value when the message was posted.
                    progressBar.setProgress(barValue);
                    break;
                case MessageId.MESSAGE_LOGIN:
                    Toast.makeText(MainActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    // The payload for loginOk holds the platform, the URL-encoded uid and token,
                    // the channel type, and fixed pid and appid values. If a put or an encode
                    // fails, the fields set so far are still sent.
                    JSONObject jo=new JSONObject();

                    try {
                        UserInfo userInfo = LoginHelper.instance().getOnlineUser();
                        jo.put("os", "android");
                        // URL encoding turns a uid such as "a b" into "a+b".
                        jo.put("userid", URLEncoder.encode(userInfo.getUID(),"utf-8"));
                        jo.put("via", Extend.getInstance().getChannelType());
                        jo.put("pid", "quickbtbox");
                        jo.put("appid", "YOUR_PRODUCT_CODE");
                        jo.put("token", URLEncoder.encode(userInfo.getToken(),"utf-8"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    catch (UnsupportedEncodingException ue)
                    {
                        ue.printStackTrace();
                    }

                    nativeAndroid.callExternalInterface("loginOk", jo.toString());
                    break;
                case MessageId.MESSAGE_LOGIN_FAILED:
                    Toast.makeText(MainActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    nativeAndroid.callExternalInterface("loginFailed", "loginFailed");
                    break;
                case MessageId.MESSAGE_LOGIN_CHANGE:
                    Toast.makeText(MainActivity.this, "账号退出", Toast.LENGTH_SHORT).show();
                    nativeAndroid.callExternalInterface("loginChange", "loginChange");
                    break;
                case MessageId.MESSAGE_INIT_GAME:
                    // Runs initGame on the main thread whenever this message is posted.
                    initGame();
                    break;
            }
        }
    };

    /**
     * Checks the current login with the game server on a worker thread, which keeps the HTTP call
     * off the main thread. Debug mode skips the server and reports success. Otherwise a reply of
     * "1", or "SUCCESS" in any case, counts as logged in; a null reply or anything else marks the
     * helper as logged out and sends loginFailed.
     */
    public void LoginCheck(UserInfo user)
    {
        Log.e("flgr", "LoginCheck user:" + user.toString());
        new Thread() {
            @Override
            public void run() {
                super.run();
                String url = null;
                LoginHelper helper =LoginHelper.instance();
                if(helper==null){
                    Toast.makeText(MainActivity.this, "Error, helper为null", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(helper.isDebug())
                {
                    helper.setLogin(true);
                    handler.sendEmptyMessage(MessageId.MESSAGE_LOGIN);
                }
                else
                {
                    try {
                        // The query string is appended to the fixed endpoint.
                        url ="https://game.example:9001/openGame/getquickbtboxUserLoginStatus.htm"+createLoginURL();
                        Log.e("flgr", "LoginCheck url created");
                    }catch (UnsupportedEncodingException ue)
                    {
                        ue.printStackTrace();
                    }

                    // url is still null here only if encoding threw.
                    if (url == null){
                        return;
                    }

                    String result=LoginHelper.executeHttpGet(url);
                    Log.e("flgr", "LoginCheck result:"+result);
                    if(result!=null&&(result.equals("1")||result.equalsIgnoreCase("SUCCESS"))) {
                        helper.setLogin(true);
                        handler.sendEmptyMessage(MessageId.MESSAGE_LOGIN);
                    }
                    else {
                        helper.setLogin(false);
                        handler.sendEmptyMessage(MessageId.MESSAGE_LOGIN_FAILED);
                    }
                }


            }
        }.start();
    }

    /**
     * Builds the query string from the URL-encoded uid, then the URL-encoded token under the
     * second key, so a token "x/y" is sent as x%2Fy. Returns null when there is no helper or no
     * online user.
     */
    private  String createLoginURL() throws UnsupportedEncodingException {
        LoginHelper helper =LoginHelper.instance();
        if(helper==null||helper.getOnlineUser()==null)
        {
            // Called from LoginCheck's worker thread, which has no looper for a toast.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this, "未登录", Toast.LENGTH_SHORT).show();
                }
            });
            return null;
        }
        UserInfo user=helper.getOnlineUser();
        StringBuilder sUrl=new StringBuilder();
        sUrl.append("?uid=").append(URLEncoder.encode(user.getUID(),"utf-8"));
        sUrl.append("&``=").append(URLEncoder.encode(user.getToken(),"utf-8"));
        return sUrl.toString();
    }

}
