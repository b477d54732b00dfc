/*
 * Static facade that forwards each game-facing call by reflection to a proxy object from a static
 * getInstance on one of two classes found by name. When neither class is present, the Small plugin
 * framework is prepared in init, and sdkInit waits for an upgrade pass and plugin setup before it
 * resolves the proxy and forwards init. Until a proxy exists, forwarded calls return null and some
 * getters substitute defaults. The debug flag is cached locally and pushed to the proxy after its
 * init. Lifecycle callbacks go through one shared wrapper whose delegate is set when the proxy is
 * resolved.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.zenvono.pay.api.ActivityCallbacks;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.inter.RoleType;
import com.zenvono.pay.inter.WebRefreshListener;

import net.wequick.small.ReflectionUnseal;
import net.wequick.small.Small;
import net.wequick.small.UpgradeManager;
import net.wequick.small.a.a;

/**
 * SDK对外提供的所有功能都在这个类里
 * 使用的时候只需要调用相应的方法
 */
public class ZenvoNoSDK {
    private static String TAG = ZenvoNoSDK.class.getSimpleName();
    /**
     * Written from sdkInit's enableAutoRestartApp; this class never reads it.
     */
    public static boolean isRestartApp = false;
    /**
     * Null until setUpProxyInstance resolves a proxy; while null every forwarded call is skipped.
     */
    private static Object sProxyInstance = null;
    /**
     * Local copy so a value set before the proxy exists is not lost; callProxySetDebugMode pushes
     * it after init.
     */
    private static boolean isDebugMode = false; // debug模式

    /**
     * Created without a delegate so it can be handed out before the proxy exists;
     * setUpProxyInstance fills it in later.
     */
    private static ActivityCallbacksImpl sActivityCallbacks = new ActivityCallbacksImpl(null);

    private static Object callProxyMethod(String methodName) {
        return callProxyMethod(methodName, new Class[]{}, new Object[]{});
    }

    private static Object callProxyMethod(String methodName,
                                          Class[] argsClass,
                                          Object[] args) {

        // With no proxy the call is dropped and null returned, so callers expecting a value must
        // handle null.
        if (sProxyInstance == null) {
            return null;
        }
        return Reflect.invokeMethod(sProxyInstance, methodName, argsClass, args);
    }

    /**
     * 初始化代理类
     */
    private static void setUpProxyInstance() {

        // Once resolved, later calls skip the lock and the class lookups.
        if (sProxyInstance == null) {

            synchronized (ZenvoNoSDK.class) {
                // FusionSDK is preferred, and ZenvoNoPaySDK is tried only when FusionSDK cannot be
                // found.
                Class<?> cls = Reflect.classFrom("com.zenvono.pay.FusionSDK");
                if (null == cls) {
                    cls = Reflect.classFrom("com.zenvono.pay.ZenvoNoPaySDK");
                }
                // getInstance must be a no-argument static factory on whichever class was found.
                sProxyInstance = Reflect.invokeStaticMethod(cls, "getInstance", new Class[]{}, new Object[]{});

                // A proxy implementing ActivityCallbacks is its own lifecycle delegate; otherwise
                // the delegate comes from its getActivityCallbacks method.
                if (sProxyInstance instanceof ActivityCallbacks) {
                    sActivityCallbacks.setProxy((ActivityCallbacks) sProxyInstance);
                } else {
                    ActivityCallbacks ac = (ActivityCallbacks) Reflect.invokeMethod(sProxyInstance, "getActivityCallbacks", new Class[]{}, new Object[]{});
                    sActivityCallbacks.setProxy(ac);

                }
            }
        }

    }

    // 找不到可用的代理类时，启用插件化
    private static boolean isEnablePlugin() {
        // Resolution is retried on each call, so a proxy that only becomes loadable after plugin
        // setup is picked up here.
        setUpProxyInstance();

        return sProxyInstance == null;
    }


    public static boolean isDebugMode() {
        // 与插件进行同步
        Object o = callProxyIsDebugMode();
        // The proxy's value wins and refreshes the cache; the cached flag is returned only when
        // there is no proxy or it returns null.
        if (o != null) {
            isDebugMode = (boolean) o;
        }
        return isDebugMode;
    }

    public static void setDebugMode(boolean isDebugMode) {
        ZenvoNoSDK.isDebugMode = isDebugMode;
        // Harmless before init: with no proxy this does nothing, and sdkInit pushes the cached
        // value again after init.
        callProxySetDebugMode();
    }

    private static void callProxySetDebugMode() {
        callProxyMethod("setDebugMode", new Class[]{boolean.class}, new Object[]{isDebugMode});
    }

    private static Object callProxyIsDebugMode() {
        return callProxyMethod("isDebugMode");
    }

    private static void _sdkInit(Activity act, ZenvoNoSDKListener sdkListener) {
        callProxyMethod("init", new Class[]{Activity.class, ZenvoNoSDKListener.class}, new Object[]{act, sdkListener});
    }


    public static void init(Application app) {
        ReflectionUnseal.a(app);
        // Plugin mode applies only when neither proxy class could be found.
        if (isEnablePlugin()) {
            Small.setLoadFromAssets(true);
            Small.preSetUp(app);
            // setUp runs here only when a.a(app) is false; sdkInit calls setUp again with a
            // completion callback in plugin mode.
            if (!a.a(app)) {
                Small.setUp(app, null);
            }

            Log.d("AF_SDK", "Current process is main process:"+ a.a(app));
        }


    }

    /**
     * SDK初始化
     */
    public static void sdkInit(final Activity act, boolean enableAutoRestartApp, final ZenvoNoSDKListener sdkListener) {
        ZenvoNoSDK.isRestartApp = enableAutoRestartApp;

        // In plugin mode no proxy exists yet, so init is deferred until the UpgradeManager pass
        // finishes and Small.setUp completes; only then is the proxy resolved and init forwarded.
        if (isEnablePlugin()) {
            new UpgradeManager(act).a(new UpgradeManager.b() {
                @Override
                public void onFinish() {
                    Small.setUp(act, new Small.b() {

                        @Override
                        public void onComplete() {
                            setUpProxyInstance();
                            _sdkInit(act, sdkListener);
                            // Pushed after init so a setDebugMode call made before the plugin
                            // loaded still reaches the proxy.
                            callProxySetDebugMode();
                        }
                    });
                }
            });

        } else {
            // Here isEnablePlugin has already resolved the proxy, so init is forwarded at once.
            _sdkInit(act, sdkListener);

            callProxySetDebugMode();
        }
    }

    public static void sdkInit(final Activity act, final ZenvoNoSDKListener sdkListener) {
        // Automatic restart defaults to off.
        sdkInit(act, false, sdkListener);
    }

    /**
     * 登录
     */
    public static void login(Activity act) {
        // The string must match the proxy's method name exactly, which differs from the public
        // name here and in logout, pay and viewUserInfo.
        callProxyMethod("syvotorLogin", new Class[]{Activity.class}, new Object[]{act});
    }

    /**
     * 登出
     */
    public static void logout(Activity act) {
        callProxyMethod("syvotorLogout", new Class[]{Activity.class}, new Object[]{act});
    }

    /**
     * 支付
     */
    public static void pay(Activity act, OrderInfo info, String serverId) {
        callProxyMethod("syvoTorPay", new Class[]{Activity.class, OrderInfo.class, String.class}, new Object[]{act, info, serverId});
    }

    /**
     * 设置角色信息
     */
    public static void setRoleData(Activity act, RoleType roleType, String roleId, String roleName, int level, String serverId, String serverName) {
        // Both signatures are sent, without and with RoleType, so a proxy exposing either form
        // gets the role data; roleType is dropped in this first form.
        callProxyMethod("setRoleData", new Class[]{Activity.class, String.class, String.class, int.class, String.class, String.class}, new Object[]{act, roleId, roleName, level, serverId, serverName});
        callProxyMethod("setRoleData", new Class[]{Activity.class, RoleType.class, String.class, String.class, int.class, String.class, String.class}, new Object[]{act, roleType, roleId, roleName, level, serverId, serverName});
    }

    /**
     * 切换账号
     */
    public static void changeAccount(Activity act) {
        callProxyMethod("changeAccount", new Class[]{Activity.class}, new Object[]{act});
    }


    /**
     * 获取OAID
     */
    public static String getOaid() {
        // Unlike getOpenId and getChannelID, this returns null rather than an empty string when no
        // proxy exists.
        return (String) callProxyMethod("getOaid");
    }

    /**
     * ActivityLifecycle回调设置
     */
    public static ActivityCallbacksImpl getActivityCallbacks() {
        // The same wrapper instance is returned each time, including before setUpProxyInstance has
        // given it a delegate.
        return sActivityCallbacks;
    }

    /**
     * 实名注册
     */
    public static void realNameRegister(Activity act) {
        callProxyMethod("realNameRegister", new Class[]{Activity.class}, new Object[]{act});
    }

    /**
     * 防沉迷查询
     */
    public static void preventWallowQuery(Activity act) {
        callProxyMethod("preventWallowQuery", new Class[]{Activity.class}, new Object[]{act});
    }

    public static String getOpenId() {
        Object o = callProxyMethod("getOpenId");
        // Empty string when there is no proxy or it returns null.
        if (o != null) {
            return (String) o;
        }
        return "";
    }


    /**
     * 重置支付状态
     */
    public static void resetPayStatus(Activity act) {
        callProxyMethod("resetPayStatus", new Class[]{Activity.class}, new Object[]{act});
    }


    /**
     * 自定义事件
     */
    public static void customEvent(String eventName, int eventValue) {
        callProxyMethod("customEvent", new Class[]{String.class, int.class}, new Object[]{eventName, eventValue});
    }

    // 用户按键行为
    public static void keyAction(String keyName, int keyType) {
        callProxyMethod("keyAction", new Class[]{String.class, int.class}, new Object[]{keyName, keyType});
    }


    // 消耗虚拟货币
    public static void consumeVirtualCurrency(int payAmount) {
        callProxyMethod("consumeVirtualCurrency", new Class[]{int.class}, new Object[]{payAmount});
    }

    /**
     * 用户信息界面
     */
    public static void viewUserInfo(Activity act) {
        callProxyMethod("syvotorViewUserInfo", new Class[]{Activity.class}, new Object[]{act});
    }


    /**
     * 隐藏切换账号
     *
     * @param isHide 为true时隐藏
     */
    public static void hideChangeAccount(boolean isHide) {
        callProxyMethod("hideChangeAccount", new Class[]{boolean.class}, new Object[]{isHide});
    }

    /**
     * app层判断是否登录
     */
    public static boolean isLogin() {
        Object o = callProxyMethod("isLogin");
        if (o != null) {
            // No proxy or a null result counts as not logged in.
            return (boolean) o;
        }
        return false;
    }


    /**
     * 获取SDK版本
     */
    public static String getSDKVersion() {
        // Fixed in this class, not read from the proxy.
        return "5.6.5";
    }


    /**
     * 获取当前渠道id
     */
    public static String getChannelID() {
        // Same empty-string default as getOpenId.
        Object o = callProxyMethod("getChannelID");
        if (o != null) {
            return (String) o;
        }
        return "";
    }


    /**
     * 开启SDK内置页面
     */
    public static void openSDKActivity(Activity act, int flag) {
        callProxyMethod("openSDKActivity", new Class[]{Activity.class, int.class}, new Object[]{act, flag});
    }


    /**
     * 设置web页面刷新回调
     *
     * @param listener 回调接口
     */
    public static void setWebRefreshListener(WebRefreshListener listener) {
        // Nothing is kept here, so a listener set before the proxy exists is dropped.
        callProxyMethod("setWebRefreshListener", new Class[]{WebRefreshListener.class}, new Object[]{listener});

    }


}
