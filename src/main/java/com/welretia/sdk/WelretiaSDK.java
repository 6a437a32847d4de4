/*
 * Central singleton that the game calls into. When the host Application attaches, it loads
 * packaging parameters and proxy Application listeners. Once runtime permissions are granted, it
 * initializes the plugin singletons, and it forwards user, pay, deliver, ad and order calls to
 * them. Results from plugins are rewrapped so the caller's listener runs later on the main thread
 * through a main-looper Handler. Plugins report back through the onChannel* and onPaid/onPayFailed
 * methods, which drive the login flow and the cached user info. Activity and Application lifecycle
 * events are fanned out to registered listeners in the order they were added.
 */
package com.welretia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.welretia.sdk.log.LogUtil;
import com.welretia.sdk.plugin.WelretiaAds;
import com.welretia.sdk.plugin.WelretiaAnalytics;
import com.welretia.sdk.plugin.WelretiaDeliver;
import com.welretia.sdk.plugin.WelretiaNotification;
import com.welretia.sdk.plugin.WelretiaPay;
import com.welretia.sdk.plugin.WelretiaUser;
import com.welretia.sdk.server.WelretiaCommunication;
import com.welretia.sdk.server.WelretiaUtil;
import com.welretia.sdk.server.Inventory;
import com.welretia.sdk.server.json.NewOrderData;
import com.welretia.sdk.utils.GUtils;
import com.welretia.sdk.utils.PermissionUtil;
import com.welretia.sdk.utils.PermissionsCheck;

import java.util.ArrayList;
import java.util.List;

public class WelretiaSDK {
    public static final String TAG = "WelretiaSDK";
    /**
     * 包名 com.welretia.sdk
     * 处理以.开头的别名 如 .SplashActivity --》 com.welretia.sdk.SplashActivity
     */
    private static final String DEFAULT_PKG_NAME = "com.welretia.sdk";

    /**
     * Prefix handed to SDKTools.getLogicChannel when getLogicChannel reads the packaging channel.
     */
    private static final String LOGIC_CHANNEL_PREFIX = "atchannel_";

    /**
     * Created lazily by getInstance; the anonymous callbacks below reach shared state through it
     * rather than through a captured reference.
     */
    private static WelretiaSDK instance;

    private boolean adsEnabled = true;

    /**
     * Packaging parameters, set in onAppAttachBaseContext; until then every AT_* getter below
     * falls back to its default.
     */
    private SDKParams developInfo;
    /**
     * Current Activity, replaced by init and switchActivity; newOrder reads the device id through
     * it and runOnMainThread falls back to it.
     */
    private Activity context;
    /**
     * Meta-data bundle from onAppAttachBaseContext; it carries the proxy and game Application
     * class names.
     */
    private Bundle metaData;

    /**
     * Cache for getLogicChannel; 0 means not yet resolved.
     */
    private int channel;
    /**
     * Set by init and sent with every newOrder request.
     */
    private String clientId;

    // Cache the information of the last successful startup
    private UserInfo cachedUserInfo;
    /**
     * Holds the main-thread wrapper built in init, not the caller's listener. It stays null until
     * init runs, so onChannelLogin and onChannelInitializeFailed do nothing before that.
     */
    private IInitListener initListener;
    /**
     * Used only by onPaid/onPayFailed; the pay methods take their own per-call listener instead.
     */
    private IPayListener payListener;

    /**
     * Set by onChannelInitialized; login() is ignored until then.
     */
    private boolean isInit = false;
    private LogUtil logUtil = LogUtil.core();

    /**
     * Created in the constructor and never reassigned, so runOnMainThread posts through it.
     */
    private Handler mainThreadHandler;
    private List<IActivityCallback> activityCallbacks;

    /**
     * 配置 proxy Application 的类名称，多个以英文逗号 , 分隔
     * 每个 Application 都必须继承 IApplicationListener
     * 若 value 以短点 . 开头，则表示相对于 DEFAULT_PKG_NAME 的路径
     */
    private static final String APP_PROXY_NAME = "AT_APPLICATION_PROXY_NAME";
    /**
     * Meta-data key naming one more listener class, registered after the proxies; the same
     * leading-dot rule applies through newApplicationInstance.
     */
    private static final String APP_GAME_NAME = "AT_Game_Application";
    /**
     * Rebuilt on every onAppAttachBaseContext, with proxy classes first and the game Application
     * last.
     */
    private List<IApplicationListener> applicationListeners;
    /**
     * Set by onAppCreate or onAppAttachBaseContext; getLogicChannel reads the channel through it.
     */
    private Application application;

    public String getClientId() {
        return clientId;
    }

    /**
     * Affects only onPaid/onPayFailed, not the listeners passed to the pay methods.
     */
    public void setPayListener(IPayListener payListener) {
        this.payListener = payListener;
    }

    /**
     * Reached only through getInstance; binding the Handler to the main Looper lets callbacks from
     * any thread be posted to the UI thread.
     */
    private WelretiaSDK() {
        mainThreadHandler = new Handler(Looper.getMainLooper());
        activityCallbacks = new ArrayList<>(1);
        applicationListeners = new ArrayList<>(2);
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    public LogUtil getLogUtil() {
        return logUtil;
    }

    /**
     * Gets the client id from getAppID, so developInfo should already be loaded by
     * onAppAttachBaseContext; otherwise the built-in fallback id is used.
     */
    public void init(Activity context, IInitListener initListener) {
        init(context, getAppID(), initListener);
    }

    /**
     * Stores the Activity and client id, wraps the listener, then asks for runtime permissions;
     * plugin startup happens only after they are granted.
     */
    public void init(Activity context, String clientId, IInitListener initListener) {
        logUtil.invocation(WelretiaSDK.class.getSimpleName() + ".init()");
        this.context = context;
        this.clientId = clientId;

        // Wraps the caller's listener so both outcomes are posted to the main thread; a success
        // also stores the user info that switchActivity later replays.
        this.initListener = new IInitListener() {
            @Override
            public void onInitialized(final UserInfo userInfo) {
                getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cached before the caller is notified, so a switchActivity with the same
                        // Activity from inside onInitialized replays this same user.
                        cachedUserInfo = userInfo;
                        initListener.onInitialized(userInfo);
                    }
                });
            }

            @Override
            public void onInitializeFailed(final String message) {
                getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        initListener.onInitializeFailed(message);
                    }
                });
            }
        };

        // Plugins start only from granted(), which calls initAll.
        PermissionUtil.withPermission(context, this.context.getPackageName(), PermissionsCheck.getPermissions(this.context), new PermissionUtil.PermissionRequestCallback() {
            @Override
            public void granted() {
                initAll();
            }

            @Override
            public void denied() {

            }
        });


    }


    /**
     * Posts the whole startup to the main thread. The order is analytics, user, pay, deliver, ads,
     * notification; an exception in one plugin skips those after it and is only logged.
     */
    private void initAll() {
        getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                logUtil.progress("Version => " + Constants.VERSION_CODE);
                logUtil.progress("开始初始化所有插件");
                try {
                    WelretiaAnalytics.getInstance().init();
                    WelretiaUser.getInstance().init();
                    WelretiaPay.getInstance().init();
                    WelretiaDeliver.getInstance().init();
                    WelretiaAds.getInstance().init();
                    WelretiaNotification.getInstance().init();
                } catch (Exception e) {
                    logUtil.exception("init() 出现异常", e);
                }
            }
        });
    }


    /**
     * 切换 Activity，并重新初始化部分插件
     *
     * @param context
     * @param initListener
     */
    public void switchActivity(final Activity context, final IInitListener initListener) {
        // Same Activity means no plugin work, only a replay of the cached user info; that value is
        // null if no login has completed yet.
        if (context == this.context) {
            logUtil.invocation(WelretiaSDK.class.getSimpleName() + ".switchActivity() cancel");
            getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    initListener.onInitialized(cachedUserInfo);
                }
            });
            return;
        }

        logUtil.invocation(WelretiaSDK.class.getSimpleName() + ".switchActivity()");
        this.context = context;

        logUtil.progress("Version => " + Constants.VERSION_CODE);
        logUtil.progress("切换Activity");
        // Only analytics, pay, deliver and ads re-initialize here; the user and notification
        // plugins keep their state from the first init, so no new login starts from this method.
        try {
            WelretiaAnalytics.getInstance().init();
            WelretiaPay.getInstance().init();
            WelretiaDeliver.getInstance().init();
            WelretiaAds.getInstance().init();

            // Reports cachedUserInfo rather than a fresh login result; skipped if any plugin init
            // above throws.
            getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    initListener.onInitialized(cachedUserInfo);
                }
            });
        } catch (Exception e) {
            logUtil.exception("switchActivity() 出现异常", e);
        }
    }


    /**
     * Duplicates (by equals) and null are ignored; callbacks run in the order added and this class
     * never removes them.
     */
    public void setActivityCallback(IActivityCallback callback) {
        if (!this.activityCallbacks.contains(callback) && callback != null) {
            activityCallbacks.add(callback);
        }
    }

    /**
     * The caller's listener goes to WelretiaPay wrapped for main-thread delivery; it is separate
     * from the payListener field used by onPaid/onPayFailed.
     */
    public void pay(PayParams data, final IPayListener payListener) {
        logUtil.invocation(WelretiaSDK.class.getSimpleName() + ".pay(PayParams, IPayListener)");
        WelretiaPay.getInstance().pay(data, new IPayListener() {
            @Override
            public void onPaid(final PayResult payResult) {
                getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        payListener.onPaid(payResult);
                    }
                });
            }

            @Override
            public void onPayFailed(final String message) {
                getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        payListener.onPayFailed(message);
                    }
                });
            }
        });
    }

    /**
     * 支付接口
     *
     * @param productId
     * @param userId
     * @param payListener
     */
    public void pay(String productId, String userId, final IPayListener payListener) {
        logUtil.invocation(WelretiaSDK.class.getSimpleName() + ".pay(String, String, IPayListener)");
        // Same main-thread wrapping as the PayParams overload.
        WelretiaPay.getInstance().pay(productId, userId, new IPayListener() {
            @Override
            public void onPaid(final PayResult payResult) {
                getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        payListener.onPaid(payResult);
                    }
                });
            }

            @Override
            public void onPayFailed(final String message) {
                getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        payListener.onPayFailed(message);
                    }
                });
            }
        });
    }

    /**
     * 判断是否支持某功能
     *
     * @param method 功能名
     * @return true - 支持
     */
    public boolean isSupport(String method) {
        // Answered by the user plugin alone.
        logUtil.invocation(WelretiaSDK.class.getSimpleName() + ".isSupport(" + method + ")");
        return WelretiaUser.getInstance().isSupport(method);
    }

    /**
     * 登录接口
     */
    public void login() {
        logUtil.invocation(WelretiaSDK.class.getSimpleName() + ".login()");
        // Calls made before onChannelInitialized are dropped, not queued; onChannelInitialized
        // starts a login itself.
        if (isInit) {
            WelretiaUser.getInstance().login();
        }
    }


    /**
     * 退出接口
     */
    public void exit() {
        logUtil.invocation(WelretiaSDK.class.getSimpleName() + ".exit()");
        // Unlike login, this is not gated on isInit.
        WelretiaUser.getInstance().exit();
    }

    /**
     * 消耗道具接口
     *
     * @param productId productId
     * @param listener  消耗监听器
     */
    public void consumePurchase(String productId, String cpOrderId, final IConsumeListener listener) {
        logUtil.invocation(WelretiaSDK.class.getSimpleName() + ".consume(productId)");
        // Forwards with an empty extension, so ("gem", "o1", l) becomes ("gem", "", "o1", l).
        consumePurchase(productId, "", cpOrderId, listener);
    }

    /**
     * 消耗道具接口
     *
     * @param productId  productId
     * @param extension  开发者自定义字段
     * @param orderId
     * @param listener   消耗监听器
     */
    public void consumePurchase(String productId, String extension, String orderId, final IConsumeListener listener) {
        logUtil.invocation(WelretiaSDK.class.getSimpleName() + ".consume(productId, extension)");
        // Both outcomes are posted to the main thread, so the listener runs only after the current
        // main-thread work finishes.
        WelretiaDeliver.getInstance().consumePurchase(productId, extension, orderId, new IConsumeListener() {
            @Override
            public void onFailure(final String message) {
                getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(message);
                    }
                });
            }

            @Override
            public void onSuccess() {
                getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess();
                    }
                });
            }
        });
    }

    /**
     * 查询道具接口
     *
     * @param productIds productIds
     * @param listener   查询接口回调
     */
    public void queryInventory(String userId, List<String> productIds, final IQueryListener listener) {
        logUtil.invocation(WelretiaSDK.class.getSimpleName() + ".queryInventory()");
        // Failure and inventory result are each relayed on the main thread.
        WelretiaDeliver.getInstance().queryInventory(userId, productIds, new IQueryListener() {
            @Override
            public void onFailure(final String message) {
                getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(message);
                    }
                });
            }

            @Override
            public void onSuccess(final Inventory inventory) {
                getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(inventory);
                    }
                });
            }
        });
    }


    public void newOrder(PayParams payParams, final INewOrderListener listener) {
        logUtil.invocation(WelretiaSDK.class.getSimpleName() + ".newOrder()");

        // Each call gets a newly generated order id. The channel comes from developInfo (0 if
        // unpackaged), and the device id from the Activity last set by init or switchActivity.
        WelretiaCommunication.getInstance().newOrder(
                payParams,
                clientId,
                WelretiaUtil.generateOrderId(),
                getInstance().getCurrChannel(),
                GUtils.getDeviceID(context),
                new INewOrderListener() {
                    @Override
                    public void onFailure(final String message) {
                        getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailure(message);
                            }
                        });

                    }

                    @Override
                    public void onSuccess(final NewOrderData newOrderData) {
                        getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(newOrderData);
                            }
                        });

                    }
                });
    }

    /**
     * banner ad
     */
    public void bannerAd() {
        logUtil.invocation(WelretiaSDK.class.getSimpleName() + ".bannerAd()");
        // Forwarded without a listener, so no result comes back through this class.
        WelretiaAds.getInstance().bannerAd();
    }

    /**
     * interstitial ad
     */
    public void interstitialAd() {
        logUtil.invocation(WelretiaSDK.class.getSimpleName() + ".interstitialAd()");
        // Forwarded without a listener, like bannerAd.
        WelretiaAds.getInstance().interstitialAd();
    }

    /**
     * rewarded video ad
     *
     * @param adsListener listener
     */
    public void rewardedVideoAd(final IAdsListener adsListener) {
        logUtil.invocation(WelretiaSDK.class.getSimpleName() + ".rewardedVideoAd()");
        // Only loaded and completed events are relayed, each on the main thread.
        WelretiaAds.getInstance().rewardedVideoAd(new IAdsListener() {
            @Override
            public void onAdsLoaded() {
                getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        adsListener.onAdsLoaded();
                    }
                });
            }

            @Override
            public void onAdsComplete() {
                getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        adsListener.onAdsComplete();
                    }
                });
            }
        });
    }

    /**
     * more game
     */
    public void moreGame() {
        logUtil.invocation(WelretiaSDK.class.getSimpleName() + ".moreGame()");
        // Routed to the notification plugin, not the ads plugin.
        WelretiaNotification.getInstance().showMoregame();
    }


    /**
     * Marks the SDK ready, which unblocks login(), and starts a login right away.
     */
    public void onChannelInitialized() {
        logUtil.progress("onChannelInitialized()");
        this.isInit = true;
        WelretiaUser.getInstance().login();
    }

    /**
     * Goes through the init wrapper, so the user is cached and reported on the main thread.
     * userInfo must be non-null for the analytics call, which gets the channel as text, e.g.
     * channel 0 gives "0".
     */
    public void onChannelLogin(UserInfo userInfo) {
        logUtil.progress("onChannelLogin(" + userInfo + ")");
        if (initListener != null) {
            initListener.onInitialized(userInfo);
            WelretiaAnalytics.getInstance().login(getCurrChannel() + "", userInfo.getUserId());
        }
    }

    /**
     * Goes through the wrapper, so the failure reaches the caller on the main thread; ignored
     * before init.
     */
    public void onChannelInitializeFailed(String message) {
        logUtil.progress("onChannelInitializeFailed(" + message + ")");
        if (initListener != null) {
            initListener.onInitializeFailed(message);
        }
    }


    /**
     * originAmount is not used; the field listener runs on the caller's thread, without the
     * main-thread post the pay methods add.
     */
    public void onPaid(PayResult info, double originAmount) {
        if (payListener != null) {
            payListener.onPaid(info);
        }
    }

    /**
     * Runs on the caller's thread, like onPaid; ignored until setPayListener is called.
     */
    public void onPayFailed(String error) {
        if (payListener != null) {
            payListener.onPayFailed(error);
        }
    }


    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static WelretiaSDK getInstance() {
        if (instance == null) {
            instance = new WelretiaSDK();
        }
        return instance;
    }


    /**
     * The same main-looper handler that runOnMainThread posts to.
     */
    public Handler getHandler() {
        return mainThreadHandler;
    }


    /**
     * Null until onAppAttachBaseContext has run.
     */
    public SDKParams getSDKParams() {
        return developInfo;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    /**
     * 获取打包渠道
     */
    public int getLogicChannel() {
        // Positive values are cached. A result of 0 is not, so the lookup repeats on each call
        // until a channel is found.
        if (this.channel > 0) {
            return this.channel;
        }

        int channel;
        // Needs application, which is set by onAppCreate or onAppAttachBaseContext.
        String chStr = SDKTools.getLogicChannel(application, WelretiaSDK.LOGIC_CHANNEL_PREFIX);
        if (!TextUtils.isEmpty(chStr)) {
            // A string such as "12" becomes 12 and is stored in the cache below.
            channel = Integer.valueOf(chStr);
        } else {
            channel = 0;
        }

        this.channel = channel;
        return channel;
    }

    /**
     * 获取渠道
     */
    public int getCurrChannel() {
        // Read from developInfo on every call, not cached; the fallback path logs each time it is
        // taken.
        if (developInfo != null && developInfo.contains("AT_Channel")) {
            return developInfo.getInt("AT_Channel");
        }

        logUtil.invocation(WelretiaSDK.class.getSimpleName() + ".getCurrChannel() 未打包，使用默认渠道号 -> 0");
        return 0;
    }

    /**
     * 获取AppID
     */
    public String getAppID() {
        String appID;
        if (developInfo != null && developInfo.contains("AT_APPID")) {
            appID = developInfo.getString("AT_APPID");
        } else {
            // Built-in fallback used when developInfo lacks AT_APPID; init(Activity, listener)
            // sends it as the client id.
            appID = "2019102111534842079";
            logUtil.invocation(WelretiaSDK.class.getSimpleName() + ".getAppID() 未打包，使用默认APPID -> " + appID);
        }
        return appID;
    }

    /**
     * 获取APPKEY
     */
    public String getAppKey() {
        if (developInfo != null && developInfo.contains("AT_APPKEY")) {
            return developInfo.getString("AT_APPKEY");
        }
        // An empty string, not null, when the key is absent.
        return "";
    }

    /**
     * 获取数据分析地址
     */
    public String getAnalyticsURL() {
        if (developInfo != null && developInfo.contains("AT_ANALYTICS_URL")) {
            return developInfo.getString("AT_ANALYTICS_URL");
        }
        // Null, not an empty string, when the key is absent, unlike getAppKey.
        return null;
    }

    /**
     * 是否由SDK显示闪屏
     */
    public boolean isSDKShowSplash() {
        if (developInfo != null && developInfo.contains("AT_SDK_SHOW_SPLASH")) {
            String value = developInfo.getString("AT_SDK_SHOW_SPLASH");
            // Case-insensitive: "TRUE" gives true, while "yes" or "1" give false.
            return "true".equalsIgnoreCase(value);
        }
        return false;
    }

    public String getSDKVersionCode() {
        if (developInfo != null && developInfo.contains("AT_SDK_VERSION_CODE")) {
            return developInfo.getString("AT_SDK_VERSION_CODE");
        } else {
            return "";
        }
    }

    /**
     * 获取传入 onAppCreate / onAppAttachBaseContext 的 Application，未传入时返回 null
     *
     * @return
     */
    public Application getApplication() {
        return this.application;
    }


    /**
     * 必须在整个应用的 Application 类内的 onCreate() 方法中调用
     * 请将以下代码粘贴至文件 Application 内的 onCreate() 方法
     * <code><pre>
     * @Override
     * public void onCreate() {
     *     super.onCreate();
     *     WelretiaSDK.getInstance().onAppCreate(this);
     * }
     * </pre></code>
     * <p>
     * 注意，它是一个 *永远不会* 被系统调用的方法
     */
    public void onAppCreate(Application application) {
        this.application = application;
        // Notifies only listeners registered in onAppAttachBaseContext; if that was not called,
        // the list is empty.
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyCreate();
        }
    }

    /**
     * 必须在整个应用的 Application 类内的 attachBaseContext() 方法中调用
     * 请将以下代码粘贴至文件 Application 内的 attachBaseContext() 方法
     * <code><pre>
     * @Override
     * protected void attachBaseContext(Context base) {
     *     super.attachBaseContext(base);
     *     WelretiaSDK.getInstance().onAppAttachBaseContext(this, base);
     * }
     * </pre></code>
     *
     * @param baseContext
     */
    public void onAppAttachBaseContext(Application application, Context baseContext) {
        this.application = application;
        // Clearing first keeps a repeated attach from registering the same listeners twice.
        this.applicationListeners.clear();

        PluginFactory.getInstance().loadPluginInfo(baseContext);
        // developInfo and metaData are set only here, so the getters above return defaults until
        // the host Application attaches.
        developInfo = PluginFactory.getInstance().getSDKParams(baseContext);
        metaData = PluginFactory.getInstance().getMetaData(baseContext);

        if (metaData.containsKey(APP_PROXY_NAME)) {
            // The value is comma-separated; empty pieces are skipped and pieces are not trimmed.
            // ".A,,.B" yields .A and .B, while ".A, .B" yields " .B", which no longer starts with
            // a dot.
            String[] proxyApps = metaData.getString(APP_PROXY_NAME).split(",");
            for (String proxy : proxyApps) {
                if (!TextUtils.isEmpty(proxy)) {
                    logUtil.progress("添加新的 proxy application listener -> " + proxy);
                    // A name that fails to load returns null and is skipped, while the other
                    // proxies still register.
                    IApplicationListener listener = newApplicationInstance(application, proxy);
                    if (listener != null) {
                        applicationListeners.add(listener);
                    }
                }
            }
        }

        // Added after the proxies, so the game Application receives each event last.
        if (metaData.containsKey(APP_GAME_NAME)) {
            String gameAppName = metaData.getString(APP_GAME_NAME);
            IApplicationListener listener = newApplicationInstance(application, gameAppName);
            if (listener != null) {
                logUtil.progress("添加新的 game application listener -> " + gameAppName);
                applicationListeners.add(listener);
            }
        }

        // Notifies listeners in registration order, with the base context rather than the
        // Application.
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyAttachBaseContext(baseContext);
        }
    }

    /**
     * 必须在整个应用的 Application 类内的 onConfigurationChanged() 方法中调用
     * 请将以下代码粘贴至文件 Application 内的 onConfigurationChanged() 方法
     * <code><pre>
     * @Override
     * public void onConfigurationChanged(Configuration newConfig) {
     *     super.onConfigurationChanged(newConfig);
     *     WelretiaSDK.getInstance().onAppConfigurationChanged(this, newConfig);
     * }
     * </pre></code>
     * <p>
     * 注意，它是一个 *永远不会* 被系统调用的方法
     *
     * @param newConfig
     */
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        // Forwards only the new configuration, in registration order; the application argument is
        // not passed on.
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * 必须在整个应用的 Application 类内的 onTerminate() 方法中调用
     * 请以下代码粘贴至文件 Application 内的 onTerminate() 方法
     * <code><pre>
     * @Override
     * public void onTerminate() {
     *     super.onTerminate();
     *     WelretiaSDK.getInstance().onTerminate();
     * }
     * </pre></code>
     * <p>
     * 注意，它是一个 *永远不会* 被系统调用的方法
     */
    public void onTerminate() {
        // Same fan-out in registration order; this class never clears the list here.
        for (IApplicationListener lis : applicationListeners) {
            lis.onTerminate();
        }
    }

    /**
     * 获取Application代理类
     *
     * @param application
     * @param proxyAppName
     * @return
     */
    private IApplicationListener newApplicationInstance(Application application, String proxyAppName) {
        // Names starting with "." are relative to DEFAULT_PKG_NAME, e.g. ".Foo" becomes
        // "com.welretia.sdk.Foo". The class needs a public no-argument constructor; a class that
        // is not an IApplicationListener throws ClassCastException, which is not caught.
        if (null == proxyAppName || SDKTools.isNullOrEmpty(proxyAppName)) return null;

        String realClass = proxyAppName;
        if (proxyAppName.startsWith(".")) {
            realClass = DEFAULT_PKG_NAME + proxyAppName;
        }

        IApplicationListener listener = null;
        try {
            Class<?> clazz = Class.forName(realClass);
            listener = (IApplicationListener) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return listener;
    }

    /**
     * Always queues, even when already on the main thread, so the runnable runs after the current
     * call returns; the Activity branch is reached only if the handler is null.
     */
    public void runOnMainThread(Runnable runnable) {
        if (this.mainThreadHandler != null) {
            this.mainThreadHandler.post(runnable);
        } else {
            if (context != null) {
                context.runOnUiThread(runnable);
            } else {
                logUtil.error("runOnMainThread 出错，mainThreadHandler和context均为null!");
            }
        }
    }

    /**
     * The last Activity set by init or switchActivity; null before init.
     */
    public Activity getContext() {
        return context;
    }


    /**
     * Each lifecycle forwarder below logs, then calls every registered callback in the order
     * added; the list is created in the constructor.
     */
    public void onCreate() {
        logUtil.invocation("onCreate()");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onCreate();
            }
        }
    }

    public void onStart() {
        logUtil.invocation("onStart()");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    public void onPause() {
        logUtil.invocation("onPause");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    public void onResume() {
        logUtil.invocation("onResume");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }
    }

    public void onNewIntent(Intent newIntent) {
        logUtil.invocation("onNewIntent");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(newIntent);
            }
        }
    }

    public void onStop() {
        logUtil.invocation("onStop");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }


    public void onDestroy() {
        logUtil.invocation("onDestroy");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    public void onRestart() {
        logUtil.invocation("onRestart");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        logUtil.invocation("onConfigurationChanged");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }


    /**
     * Passes the same arrays to every callback, so each one sees identical permissions and
     * results.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        logUtil.invocation("onRequestPermissionResult");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionResult(requestCode, permissions, grantResults);
            }
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logUtil.invocation("onActivityResult");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * Every callback gets the event; none can keep the others from receiving it.
     */
    public void onBackPressed() {
        logUtil.invocation("onBackPressed");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }


}
