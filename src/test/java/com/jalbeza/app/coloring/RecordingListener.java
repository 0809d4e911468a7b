package com.jalbeza.app.coloring;

import com.badlogic.gdx.Gdx;
import com.jalbeza.app.coloring.listeners.AndroidEventListener;
import com.jalbeza.app.coloring.listeners.InterstitialAdActionListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test double of AndroidEventListener until AndroidLauncher exists. It records each call as its
 * name followed by its String arguments, answers false, 0 or null, runs the interstitial's action
 * at once (as when no ad shows), and ends the game on exit, as closing the activity does.
 */
public class RecordingListener {
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public final AndroidEventListener listener = (AndroidEventListener) Proxy.newProxyInstance(
            AndroidEventListener.class.getClassLoader(), new Class<?>[]{AndroidEventListener.class}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                StringBuilder call = new StringBuilder(method.getName());
                for (Object arg : args == null ? new Object[0] : args) {
                    if (arg instanceof String) call.append(' ').append(arg);
                }
                calls.add(call.toString());
                if (method.getName().equals("loadInterstitialWithAction")) {
                    ((InterstitialAdActionListener) args[0]).startAction();
                } else if (method.getName().equals("exit")) {
                    Gdx.app.exit();
                }
                Class<?> type = method.getReturnType();
                if (type == boolean.class) return false;
                if (type == int.class) return 0;
                if (type == float.class) return 0f;
                return null;
            });
}
