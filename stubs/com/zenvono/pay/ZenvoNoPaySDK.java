/*
 * Stand-in for the pay and account SDK that ZenvoNoSDK proxies by reflection. Sign-in is local (an
 * account made on this device), pay answers unpaid unless a test's own call to setPaid says
 * otherwise, and the other calls log what they got. Every call is logged under this
 * class's simple name.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.zenvono.pay.api.ActivityCallbacks;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.inter.RoleType;
import com.zenvono.pay.inter.WebRefreshListener;
import com.zenvono.pay.inter.ZenvoNoSDKListener;

import java.util.UUID;

public class ZenvoNoPaySDK implements ActivityCallbacks {
    private static final String TAG = ZenvoNoPaySDK.class.getSimpleName();
    private static final ZenvoNoPaySDK INSTANCE = new ZenvoNoPaySDK();

    private ZenvoNoSDKListener listener;
    private String channelId = "";
    private boolean debugMode;
    private boolean paid;
    private int accountCount;
    private String openId;
    private String oaid;

    public static ZenvoNoPaySDK getInstance() {
        return INSTANCE;
    }

    private static void log(String call, Object... args) {
        StringBuilder line = new StringBuilder(call);
        for (Object arg : args) {
            line.append(' ').append(arg);
        }
        Log.d(TAG, line.toString());
    }

    /** Only a test's own call sets pay to succeed. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void init(Activity act, ZenvoNoSDKListener sdkListener) {
        log("init", act.getClass().getSimpleName());
        listener = sdkListener;
        try {
            Bundle meta = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA).metaData;
            channelId = meta == null ? "" : meta.getString("APPLICATION_CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            listener.onInitFailed(e.toString());
            return;
        }
        listener.onInitSuccess();
    }

    public void setDebugMode(boolean isDebugMode) {
        log("setDebugMode", isDebugMode);
        debugMode = isDebugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void syvotorLogin(Activity act) {
        accountCount++;
        openId = UUID.randomUUID().toString();
        log("syvotorLogin", openId);
        listener.onLoginSuccess(openId, "player" + accountCount, UUID.randomUUID().toString());
    }

    public void syvotorLogout(Activity act) {
        log("syvotorLogout", openId);
        if (openId == null) {
            listener.onLogoutFailed("not logged in");
            return;
        }
        openId = null;
        listener.onLogoutSuccess();
    }

    public void changeAccount(Activity act) {
        log("changeAccount", openId);
        openId = null;
        listener.onChangeAccount("account ended");
    }

    public void syvoTorPay(Activity act, OrderInfo info, String serverId) {
        log("syvoTorPay", info.getOrderId(), info.getAmount(), info.getProductName(), info.getProductDesc(), serverId);
        if (openId == null) {
            listener.onPayFailed("2", "not logged in", info.getOrderId());
        } else if (paid) {
            listener.onPaySuccess(info.getOrderId());
        } else {
            listener.onPayFailed("1", "unpaid", info.getOrderId());
        }
    }

    public void setRoleData(Activity act, RoleType roleType, String roleId, String roleName, int level, String serverId, String serverName) {
        log("setRoleData", roleType, roleId, roleName, level, serverId, serverName);
    }

    public String getOaid() {
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
        }
        return oaid;
    }

    public void realNameRegister(Activity act) {
        log("realNameRegister");
    }

    public void preventWallowQuery(Activity act) {
        log("preventWallowQuery");
    }

    public String getOpenId() {
        return openId;
    }

    public void resetPayStatus(Activity act) {
        log("resetPayStatus");
    }

    public void customEvent(String eventName, int eventValue) {
        log("customEvent", eventName, eventValue);
    }

    public void keyAction(String keyName, int keyType) {
        log("keyAction", keyName, keyType);
    }

    public void consumeVirtualCurrency(int payAmount) {
        log("consumeVirtualCurrency", payAmount);
    }

    public void syvotorViewUserInfo(Activity act) {
        log("syvotorViewUserInfo");
    }

    public void hideChangeAccount(boolean isHide) {
        log("hideChangeAccount", isHide);
    }

    public boolean isLogin() {
        return openId != null;
    }

    public String getChannelID() {
        return channelId;
    }

    public void openSDKActivity(Activity act, int flag) {
        log("openSDKActivity", flag);
    }

    public void setWebRefreshListener(WebRefreshListener listener) {
        log("setWebRefreshListener", listener != null);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        log("onActivityCreated", activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        log("onActivityStarted", activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        log("onActivityResumed", activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        log("onActivityPaused", activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        log("onActivityStopped", activity.getClass().getSimpleName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        log("onActivitySaveInstanceState", activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        log("onActivityDestroyed", activity.getClass().getSimpleName());
    }
}
