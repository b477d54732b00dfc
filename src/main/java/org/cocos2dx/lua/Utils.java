/*
 * Java-side helpers that a Cocos2d-x Lua game calls for startup, native library loading,
 * hot-update file handling, storage paths, package info and device identity, plus a bridge to a
 * login/payment SDK and a network proxy lookup. Native methods declared here carry results back
 * into the engine. Most helpers get their Context from Cocos2dxActivity.getContext(), while the
 * SDK wrappers use m_mainActivity and post their work to the UI thread. loadLibrary must succeed
 * before any native method here is called, and setMainActivity must run before the SDK wrappers do
 * anything but report failure.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.aliyun.security.yunceng.android.sdk.YunCeng;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.inter.RoleType;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class Utils {
    /**
     * Implemented in the native game library; calling any of these before loadLibrary has loaded
     * it throws UnsatisfiedLinkError.
     */
    public native static int getNativeCallback() ;
    public native static void callLua(int cb, String message, int time, String str2, String str3, String str4) ;
    public native static void onLoginSuccessNotify(String userId , String userName , String sessionToken , String channelId , String channelUserId, String extra1 , String extra2 , String extra3 , String extra4);
    public native static void onLoginFailedNotify(String errCode, String errMsg, String extra);
    public native static void onLogoutSuccessNotify(String message);
    public native static void onLogoutFailedNotify(String message);
    public native static void onChangeUserAccountNotify(String message);
    public native static void onPaySuccessNotify(String message);
    public native static void onPayFailedNotify(String errCode, String errMsg, String extra);
    public native static void onGetServerIdSuccessNotify(String serverId, String serverName);
    
    /**
     * Receives the proxy lookup result from doAliYunCengIP: rst is "0" with a JSON ip/port object
     * on success, or "1" with an error text holding the raw address.
     */
    public native static void onGetEncrypIpAndPortNotify(String rst, String msg);

    /**
     * Activity used by every SDK wrapper for UI-thread posting; only replaced by setMainActivity
     * with a non-null value.
     */
    public static Activity m_mainActivity = null;
    /**
     * Gates doSDKLogin: while false a "please wait" toast is shown instead of logging in. Nothing
     * in this class sets it to true.
     */
    public static boolean m_ZenvoNoInitSuccess = false;
    /**
     * Gates doAliYunCengIP: while false the raw address is reported back as a failure. Nothing in
     * this class sets it.
     */
    public static boolean m_aliInitSuccess = false;  
    
	public static void copyFile(File sourceFile, File destFile) throws IOException {
		// Parent directories are created first so the FileOutputStream below can open a path
		// inside a not yet existing directory.
		if (!destFile.exists()) {
			destFile.getParentFile().mkdirs();
			destFile.createNewFile();
		}

		FileChannel source = null;
		FileChannel destination = null;
		try {
			source = new FileInputStream(sourceFile).getChannel();
			destination = new FileOutputStream(destFile).getChannel();
			// Copies the whole source in one channel transfer; the finally block closes both
			// channels even if the transfer throws.
			destination.transferFrom(source, 0, source.size());
		} finally {
			if (source != null) {
				source.close();
			}
			if (destination != null) {
				destination.close();
			}
		}
	}
	
	// Returns true when the version bundled in the APK is not older than the stored client version.
	public static boolean compaireVersion(Context context) {
 		String clientVersion = "";
 		SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFile", 0);
 		if (settings != null) {
 			try {
 				clientVersion = settings.getString("current-version-code", "");
 			} catch (Exception e) {
 				Log.d("cocos2d-x", "read clientVersion exception");
 				clientVersion = "";
 			}
 		}
 
 		String apkClientVersion = "";
 		try {
 			BufferedReader reader = new BufferedReader(new InputStreamReader(
 					context.getAssets().open("data/version.txt")));
 			apkClientVersion = reader.readLine();
 			reader.close();
 		} catch (Exception e) {
 			Log.d("cocos2d-x", "read apk version.txt exception");
 		}
 
 		// No stored version means nothing was ever hot-updated, so the bundled files count as
 		// current.
 		if (clientVersion == null || clientVersion.length() == 0) {
 			return true;
 		}
 
 		// A stored version with an unreadable bundled one is treated as the stored one being
 		// newer.
 		if (apkClientVersion == null || apkClientVersion.length() == 0) {
 			return false;
 		}
 
 		Log.d("cocos2d-x", "compaireVersion " + clientVersion + " "
 				+ apkClientVersion);
 		String[] v1 = clientVersion.split("[.]");
 		String[] v2 = apkClientVersion.split("[.]");
 
 		for (int i = 0; i < v1.length; ++i) {
 			if (i >= v2.length) {
 				return false;
 			} else {
 				int n1 = 0;
 				int n2 = 0;
 				try {
 					n1 = Integer.parseInt(v1[i]);
 					n2 = Integer.parseInt(v2[i]);
 				} catch (Exception e) {
 				}
 
 				if (n1 < n2) {
 					return true;
 				} else if (n1 > n2) {
 					return false;
 				}
 			}
 		}
 
 		return true;
 	}

	public static boolean loadLibrary(Context context, String name) {
		Log.d("cocos2d-x", "loadLibrary " + name);

		// The APK's own library is tried first only when its version is not older than the stored
		// one; otherwise, or if it fails to load, the downloaded copy is used.
		if (compaireVersion(context)) {
			Log.d("cocos2d-x", "load apk library " + name);
			try {
				System.loadLibrary(name);
				return true;
			} catch (java.lang.UnsatisfiedLinkError error) {
				Log.d("cocos2d-x", "load library " + name
						+ " UnsatisfiedLinkError");
			}
		}

		// For name "game" this is <filesDir>/libs/libgame.so; an update is staged beside it as
		// libgame.so.new.
		String libname = context.getFilesDir() + "/libs/lib" + name + ".so";
		File newlibgame = new File(libname + ".new");
		// A staged ".new" library replaces the current one by delete-then-rename, so the swap
		// takes effect on the next load.
		if (newlibgame.exists()) {
			File oldlibgame = new File(libname);
			oldlibgame.delete();
			newlibgame.renameTo(oldlibgame);
		}

		File libgame = new File(libname);
		if (!libgame.exists()) {
			// Without an installed copy, one is copied in from the patch folder's armeabi-v7a
			// directory; a failed copy removes the partial file so it is not loaded below.
			File patchLibgame = new File(context.getFilesDir()
					+ "/patch/libs/armeabi-v7a/lib" + name + ".so");
			if (patchLibgame.exists()) {
				try {
					copyFile(patchLibgame, libgame);
				} catch (IOException e) {
					Log.d("cocos2d-x", "IOException");
					libgame.delete();
				}
			}
		}

		boolean result = false;
		try {
			// System.load needs the absolute path of the downloaded copy; without one the APK
			// library is tried again by name.
			if (libgame.exists()) {
				System.load(libname);
				result = true;
			} else {
				System.loadLibrary(name);
				result = true;
			}
		} catch (java.lang.UnsatisfiedLinkError error) {
			Log.d("cocos2d-x", "load library " + name + " UnsatisfiedLinkError");
			result = false;
		}

		if (!result) {
			Log.d("cocos2d-x", "load library " + name + " failed");
		}

		return result;
	}

	public static void installApk(String filename) {
		File apkfile = new File(filename);
		if (apkfile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			Context context = Cocos2dxActivity.getContext();
			context.startActivity(i);
		}
	}

	public static void restartApp() {
		String packName = Cocos2dxHelper.getCocos2dxPackageName();
		Context context = Cocos2dxActivity.getContext();
		// Restarts the same launcher activity class that is currently running, looked up through
		// the package manager.
		String className = getClassName((Cocos2dxActivity) context);

		Log.d("cocos2d-x", "restartApp " + packName + "/" + className);
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);

		i.setComponent(new ComponentName(packName, className));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The current time as request code keeps each restart's PendingIntent distinct;
		// FLAG_CANCEL_CURRENT drops any earlier one.
		int requestCode = (int) System.currentTimeMillis();
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				requestCode, i, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager mgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// The alarm fires one second later and relaunches the app after this process kills itself
		// on the next line.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
				pendingIntent);
		android.os.Process.sendSignal(android.os.Process.myPid(), android.os.Process.SIGNAL_KILL);
	}

	public static String getExternalFilesDir_(Context context) {
		// the path may differ from emulator and real device
		String extState = Environment.getExternalStorageState();

		// Prefers the system's app-specific external directory when storage is mounted and it is
		// writable.
		if (extState.equals(Environment.MEDIA_MOUNTED)) {
			File f = context.getExternalFilesDir(null);
			if (f != null && f.canWrite()) {
				Log.d("cocos2d-x", "getExternalFilesDir external storage "
						+ f.getAbsolutePath());
				return f.getAbsolutePath();
			}
		}

		Log.d("cocos2d-x", "getExternalFilesDir external storage state "
				+ extState);

		// Fallback mount points tried in order; the first whose Android/data/<package>/files
		// directory can be created and written wins, otherwise internal storage is returned.
		String[] paths = { "/sdcard", "/sdcard1", "/storage/sdcard1",
				"/storage/extSdCard", "/storage/sdcard", "/mnt/sdcard-ext",
				"/mnt/ext_sdcard", "/sdcard0", "/sdcard2" };

		String pack = Cocos2dxHelper.getCocos2dxPackageName();

		for (int i = 0; i < paths.length; ++i) {
			File f = new File(paths[i] + "/Android/data/" + pack + "/files");

			if (f != null) {
				f.mkdirs();

				if (f.canWrite()) {
					Log.d("cocos2d-x", "getExternalFilesDir sdcard1 path "
							+ f.getAbsolutePath());
					return f.getAbsolutePath();
				}
			}
		}

		Log.d("cocos2d-x", "getExternalFilesDir Can't find path "
				+ context.getFilesDir());
		return context.getFilesDir().getAbsolutePath();
	}

	public static String getExternalFilesDir() {
		Context context = Cocos2dxActivity.getContext();
		return getExternalFilesDir_(context);
	}

	public static String getDownloadDir() {
		return getExternalFilesDir();
	}

	public static int getVersionCode() {
		PackageManager pm = Cocos2dxActivity.getContext()
				.getPackageManager();
		String packageName = Cocos2dxHelper.getCocos2dxPackageName();
		ApplicationInfo ai = null;
		try {
			ai = pm.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reads the version from the installed APK file itself through its sourceDir.
		PackageInfo pkgInfo = pm.getPackageArchiveInfo(ai.sourceDir,
				PackageManager.GET_META_DATA);
		return pkgInfo.versionCode;
	}
	
	public static String getVersionName() {
		PackageManager pm = Cocos2dxActivity.getContext()
				.getPackageManager();
		String packageName = Cocos2dxHelper.getCocos2dxPackageName();
		ApplicationInfo ai = null;
		try {
			ai = pm.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		PackageInfo pkgInfo = pm.getPackageArchiveInfo(ai.sourceDir,
				PackageManager.GET_META_DATA);
		return pkgInfo.versionName;
	}
	
	public static void openURL(String url) {
		Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        Context context = Cocos2dxActivity.getContext();
        context.startActivity(intent);
	}
	
	public static int getOSBuildSDK() {
		return Build.VERSION.SDK_INT;
	}
	
	public static String getMetaData(String key) {
		String value = "";
		PackageManager pm = Cocos2dxActivity.getContext().getPackageManager();
		String packageName = Cocos2dxHelper.getCocos2dxPackageName();
		try {  
	        ApplicationInfo appInfo = pm.getApplicationInfo(packageName,  
	            PackageManager.GET_META_DATA);   
	        // Returns "" when the key is absent from the manifest metadata or any lookup error
	        // occurs; a missing metadata bundle lands in the generic catch.
	        value = appInfo.metaData.getString(key);           
	    }  
	    catch (PackageManager.NameNotFoundException e)   
	    {  
	    	Log.d("cocos2d-x", "getMetaData NameNotFoundException Exception");  
	    } catch (Exception e) {
	    	Log.d("cocos2d-x", "getMetaData Exception");  
		}
    
		return value;
	}
	
	public static String getMarketCode() {
		// The channel code comes from the APPLICATION_CHANNEL manifest metadata entry.
		return getMetaData("APPLICATION_CHANNEL");
	}
	
	public static String getClassName(Activity activity)
	   {
	      // Returns "" if the activity is not found in the package manager.
	      String clsName = "";
	      try {
	          PackageManager pm = Cocos2dxActivity.getContext().getPackageManager();
	          ActivityInfo info = pm.getActivityInfo(activity.getComponentName(), 0);
	           clsName = info.name;
	      } catch (PackageManager.NameNotFoundException e) {
	         e.printStackTrace();
	      }
	      return clsName;
	   }

	/**
	 * Posts a Lua callback to the GL thread, where the engine runs; str2 to str4 become "" when
	 * null, while str1 is passed as given.
	 */
	public static void callLuaOnGLThread(final int cb, final String str1,
			final int time, final String str2, final String str3, final String str4) {
		final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity
				.getContext();
		// Without a live Cocos2dxActivity the call is dropped, only logged.
		if (activity == null) {
			Log.d("cocos2d-x", "callLuaOnGLThread Cocos2dxActivity is null "
					+ str1);
			return;
		}
		activity.runOnGLThread(new Runnable() {
			public void run() {
				String arg1 = str2 == null ? "" : str2;
				String arg2 = str3 == null ? "" : str3;
				String arg3 = str4 == null ? "" : str4;

				Log.d("cocos2d-x", "callLuaOnGLThread " + cb + " " + str1 + " "
						+ time + " " + arg1 + " " + arg2 + " " + arg3);
				callLua(cb, str1, time, arg1, arg2, arg3);
			}
		});
	}

	public static String getClientVersion() {
        String version = Cocos2dxHelper.getStringForKey("current-version-code", "");
        if (version.length() == 0) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(Cocos2dxActivity.getContext().getAssets().open("data/version.txt")));
                version = reader.readLine();
                reader.close();
            } catch (Exception e) {
                Log.d("cocos2d-x", "read version.txt exception");
            }
        }
 
        if (version == null || version.length() == 0) {
        	version = "0.0.0.0";
        }
 
        Log.d("cocos2d-x", "client version " + version);
        return version;
    }

    public static void setMainActivity(Activity activity) {
        if (activity != null) {
            m_mainActivity=activity;
        }
    }

    /**
     * Three outcomes: no activity reports a login failure at once; SDK not initialised shows a
     * toast and sends no callback; otherwise login is started on the UI thread and its result
     * arrives through the login notify methods.
     */
    public static void doSDKLogin() {
        if (m_mainActivity == null) {
            onLoginFailedNotify("1","登录失败","");
        }
        else if (!m_ZenvoNoInitSuccess)
        {
            m_mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(m_mainActivity,"游戏正在初始化，请稍等",Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            m_mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ZenvoNoSDK.login(m_mainActivity);
                }
            });
        }
    }

    /**
     * Without an activity the failure is reported directly; otherwise the SDK logout runs on the
     * UI thread.
     */
    public static void doSDKLogout() {
        if (m_mainActivity == null) {
            onLogoutFailedNotify("退出登录失败");
        }
        else {
            m_mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ZenvoNoSDK.logout(m_mainActivity);
                }
            });
        }
    }

    public static void doSDKChangeUserAccount() {
        if (m_mainActivity == null) {
            onChangeUserAccountNotify("切换账号失败");
        }
        else {
            m_mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ZenvoNoSDK.changeAccount(m_mainActivity);
                }
            });
        }
    }

    public static void doSDKPay(String productName, String productId, String orderId, String productDesc, String productPrice, String productNum, String extra, String other1, String other2, String other3, String other4, String other5) {
        if (m_mainActivity == null) {
            onPayFailedNotify("1","支付失败","");
        }
        else {
            // The price is parsed as a double and sent with two decimals, e.g. "6" becomes "6.00"
            // and "9.9" becomes "9.90"; a price that does not parse throws NumberFormatException
            // here before anything is posted. Only orderId, the formatted price, name and
            // description go into the order.
            DecimalFormat df = new DecimalFormat("0.00");
            double payAmount = Double.parseDouble(productPrice);
            Log.e(AppActivity.zenvoNoTag,"orderId:"+orderId+" price:"+payAmount+" proName:"+productName+" proDesc:"+productDesc);
            final OrderInfo info = new OrderInfo(orderId,df.format(payAmount),productName,productDesc);
            m_mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ZenvoNoSDK.pay(m_mainActivity,info,"");
                }
            });
        }
    }
    public static void doGetServerId() {
        
    }

    public static void doSDKCreateSubmit(String sbtime , String roleId , String roleLv , String roleName , String servId , String servName) {
        if (m_mainActivity != null) {
            
            Log.e(AppActivity.zenvoNoTag,"sbtime:"+sbtime+" roleId:"+roleId+" roleLv:"+roleLv+" roleName:"+roleName+" servId:"+servId+" servName:"+servName);
            m_mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // roleLv is parsed on the UI thread, so a non-numeric level throws there;
                    // sbtime is only logged. With no activity nothing is sent and no callback
                    // fires.
                    ZenvoNoSDK.setRoleData(m_mainActivity, RoleType.CREATE_ROLE, roleId, roleName, Integer.parseInt(roleLv), servId, servName);
                }
            });
        }
    }

    public static void doSDKLoginSubmit(String sbtime , String roleId , String roleLv , String roleName , String servId , String servName) {
        if (m_mainActivity != null) {

            Log.e(AppActivity.zenvoNoTag,"sbtime:"+sbtime+" roleId:"+roleId+" roleLv:"+roleLv+" roleName:"+roleName+" servId:"+servId+" servName:"+servName);
            m_mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same as the create-role report but tagged as entering the game.
                    ZenvoNoSDK.setRoleData(m_mainActivity, RoleType.ENTER_GAME, roleId, roleName, Integer.parseInt(roleLv), servId, servName);
                }
            });
        }
    }

    public static void doSDKLvUpSubmit(String sbtime , String roleId , String roleLv , String roleName , String servId , String servName) {
        
    }

    public static void buglyCrashTest() {
        Log.e(AppActivity.zenvoNoTag,"=====bugly crash test=====");
        // Deliberately throws a Java crash to check that crash reporting is wired up.
        CrashReport.testJavaCrash();
    }

    public static String getSDKType() {
        return "zenvono";
    }

    public static int getSDKAppID() {
        return 3475;
    }

    public static String getIMEI() {
        String imeiString = "";
        try {
            TelephonyManager tm = (TelephonyManager) Cocos2dxActivity.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // The device ID call can throw without the phone permission; that is logged and the
            // fallback below is used.
            imeiString = tm.getDeviceId();
        } catch (Exception e) {
            Log.d("cocos2d-x", "getIMEI falil exception");
        }

        // Empty, null or the literal text "null" all fall back to the ANDROID_ID setting.
        if (imeiString == null || imeiString.equals("") || imeiString.equals("null")) {
            imeiString = Settings.System.getString(Cocos2dxActivity.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imeiString;
    }

    public static void doAliYunCengIP(String rawip,final String rawport){
        if (!m_aliInitSuccess)
        {
            Log.e(AppActivity.zenvoNoTag,"ali yunceng init failed, return ip and port");
            // Without initialisation the caller still gets a reply, a failure code with the
            // unchanged address, so it can decide to connect directly.
            onGetEncrypIpAndPortNotify("1","encryp ip error:"+rawip+" " + rawport);
        }
        else {
            StringBuffer ip = new StringBuffer();
            StringBuffer port = new StringBuffer();
            // The proxy address is written into the two StringBuffers; a return value of 0 means
            // success and any other value is treated as failure.
            int rst = YunCeng.getProxyTcpByDomain("YOUR_YUNCENG_TOKEN", "game-proxy.example", rawip, rawport, ip, port);
            if (rst == 0) {
                Log.e(AppActivity.zenvoNoTag, "ali yunceng get next ip success:" + rst + " ip:" + ip + " port:" + port);
                onGetEncrypIpAndPortNotify("0", "{\"ip\":\"" + ip + "\",\"port\":\"" + port + "\"}");
            } else {
                Log.e(AppActivity.zenvoNoTag, "ali yunceng get next ip failed:" + rst);
                onGetEncrypIpAndPortNotify("1", "encryp ip error:" + rawip + " " + rawport);
            }
        }
    }
}
