package com.zenvono.pay;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Reflection helpers for reaching the SDK proxy. Each answers null when the class, the target or
 * the method is missing, so callers can tell an absent SDK from a present one.
 */
public class Reflect {
    private static final String TAG = Reflect.class.getSimpleName();

    public static Class<?> classFrom(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Object invokeStaticMethod(Class<?> cls, String methodName, Class[] argsClass, Object[] args) {
        if (cls == null) {
            return null;
        }
        return invoke(cls, null, methodName, argsClass, args);
    }

    public static Object invokeMethod(Object target, String methodName, Class[] argsClass, Object[] args) {
        if (target == null) {
            return null;
        }
        return invoke(target.getClass(), target, methodName, argsClass, args);
    }

    private static Object invoke(Class<?> cls, Object target, String methodName, Class[] argsClass, Object[] args) {
        Method method;
        try {
            method = cls.getMethod(methodName, argsClass);
        } catch (NoSuchMethodException e) {
            Log.d(TAG, cls.getName() + " has no " + methodName);
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "invoke " + methodName + " failed", e);
            return null;
        }
    }
}
