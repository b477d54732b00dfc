package com.zenvono.pay.inter;

/**
 * What the SDK reports back to the game.
 */
public interface ZenvoNoSDKListener {
    void onInitSuccess();

    void onInitFailed(String errMsg);

    void onLoginSuccess(String userId, String userName, String sessionToken);

    void onLoginFailed(String errCode, String errMsg);

    void onLogoutSuccess();

    void onLogoutFailed(String errMsg);

    void onChangeAccount(String message);

    void onPaySuccess(String orderId);

    void onPayFailed(String errCode, String errMsg, String orderId);
}
