/*
 * Passes process lifecycle changes to the listener given to the constructor: ON_START calls
 * onForeground and ON_STOP calls onBackground. That listener must not be null, since each event
 * calls it directly.
 */
package com.norrilia.notecolor.ads;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class AppLifecycleObserverLatest implements LifecycleObserver {

    public interface OpenAppLifeCycleLatest {
        void onForeground();

        void onBackground();
    }

    OpenAppLifeCycleLatest lifeCycleChange;

    public AppLifecycleObserverLatest(OpenAppLifeCycleLatest lifeCycleChange) {
        this.lifeCycleChange = lifeCycleChange;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        lifeCycleChange.onForeground();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        lifeCycleChange.onBackground();
    }

}
