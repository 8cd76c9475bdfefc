package com.norrilia.notecolor.ads;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Forwards ON_START and ON_STOP of whichever lifecycle this is added to. The callback must be
 * non-null, because both handlers call it without a check.
 */
public class AppLifecycleObserverLatest implements LifecycleObserver {

    public interface OpenAppLifeCycleLatest {
        void onlatestForground();

        void onlatestBackground();
    }

    OpenAppLifeCycleLatest lifeCycleChange;

    public AppLifecycleObserverLatest(OpenAppLifeCycleLatest mAppOpenLifeCycleChange) {
        this.lifeCycleChange = mAppOpenLifeCycleChange;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        lifeCycleChange.onlatestForground();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        lifeCycleChange.onlatestBackground();
    }

}
