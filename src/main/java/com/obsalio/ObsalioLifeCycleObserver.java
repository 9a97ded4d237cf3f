/*
 * Turns lifecycle callbacks into listener calls. Every start and every stop is passed on. A flag
 * marks when the foreground signal has been sent since the last stop.
 */
package com.obsalio;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

class ObsalioLifeCycleObserver implements DefaultLifecycleObserver {
    ObsalioCallbacks listener;
    boolean foregrounded = false;

    public ObsalioLifeCycleObserver(ObsalioCallbacks listener) {
        this.listener = listener;
    }


    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        listener.somethingStarted();
        // Start, start sends onForeground once; start, stop, start sends it twice, because onStop
        // clears the flag.
        if (!foregrounded) {
            listener.onForeground();
            foregrounded = true;
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        listener.somethingStopped();
        // The flag is cleared before onBackground, so the next onStart reports a new foreground.
        foregrounded = false;
        listener.onBackground();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
    }

}
