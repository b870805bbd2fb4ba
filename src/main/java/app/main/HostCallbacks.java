/*
 * Lists what the controller asks of its hosting screen: several int ids, a weak activity
 * reference, a finish hook and a resume hook.
 */
package app.main;

import android.app.Activity;

import java.lang.ref.WeakReference;

public interface HostCallbacks {
    int getAppId();

    ControllerHost getHost();

    int getHostId();

    WeakReference<Activity> getActivityRef();

    void finishHost();

    void onResume2();

    int getIconId();

    int getLayoutId();

    int getTitleId();

    int getAppName();
}
