package org.cocos2dx.lua;

import android.os.Bundle;
import android.util.Log;

import com.aliyun.security.yunceng.android.sdk.YunCeng;
import com.tencent.bugly.crashreport.CrashReport;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.inter.ZenvoNoSDKListener;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    public static final String zenvoNoTag = "ZenvoNoSDK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Utils.loadLibrary(this, "cocos2dlua");
        super.onCreate(savedInstanceState);
        Utils.setMainActivity(this);

        ZenvoNoSDK.sdkInit(this, new ZenvoNoSDKListener() {
            @Override
            public void onInitSuccess() {
                Log.e(zenvoNoTag, "init success");
                Utils.m_ZenvoNoInitSuccess = true;
            }

            @Override
            public void onInitFailed(String errMsg) {
                Log.e(zenvoNoTag, "init failed: " + errMsg);
                Utils.m_ZenvoNoInitSuccess = false;
            }

            @Override
            public void onLoginSuccess(String userId, String userName, String sessionToken) {
                Utils.onLoginSuccessNotify(userId, userName, sessionToken, ZenvoNoSDK.getChannelID(), userId, "", "", "", "");
            }

            @Override
            public void onLoginFailed(String errCode, String errMsg) {
                Utils.onLoginFailedNotify(errCode, errMsg, "");
            }

            @Override
            public void onLogoutSuccess() {
                Utils.onLogoutSuccessNotify("");
            }

            @Override
            public void onLogoutFailed(String errMsg) {
                Utils.onLogoutFailedNotify(errMsg);
            }

            @Override
            public void onChangeAccount(String message) {
                Utils.onChangeUserAccountNotify(message);
            }

            @Override
            public void onPaySuccess(String orderId) {
                Utils.onPaySuccessNotify(orderId);
            }

            @Override
            public void onPayFailed(String errCode, String errMsg, String orderId) {
                Utils.onPayFailedNotify(errCode, errMsg, orderId);
            }
        });

        Utils.m_aliInitSuccess = YunCeng.init("YOUR_YUNCENG_APPKEY") == 0;
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APPID", false);
    }
}
