/*
 * Stand-in for the YunCeng protection SDK. There is no shield here: a route asked for is the
 * address itself, once the SDK is initialised and the address is well formed.
 */
package com.aliyun.security.yunceng.android.sdk;

public class YunCeng {
    private static boolean initialised;

    public static int init(String appKey) {
        initialised = appKey != null && appKey.length() > 0;
        return initialised ? 0 : 1;
    }

    public static int getProxyTcpByDomain(String token, String groupName, String ip, String port,
                                          StringBuffer ipOut, StringBuffer portOut) {
        if (!initialised) {
            return 1;
        }
        int portNumber;
        try {
            portNumber = Integer.parseInt(port);
        } catch (NumberFormatException e) {
            return 2;
        }
        if (ip == null || ip.isEmpty() || portNumber < 1 || portNumber > 65535) {
            return 2;
        }
        ipOut.append(ip);
        portOut.append(portNumber);
        return 0;
    }
}
