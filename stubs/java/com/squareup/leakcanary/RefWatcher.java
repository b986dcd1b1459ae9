// Stand-in for LeakCanary's RefWatcher. Nothing is watched: watch() does nothing.
package com.squareup.leakcanary;

public class RefWatcher {

    public void watch(Object watchedReference) {
    }
}
