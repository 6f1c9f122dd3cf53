/*
 * A SoundPool shadow that records each loaded sound in LOADED and reports the load as finished
 * through a task posted to the main looper.
 */
package com.norrinia.conversation.support;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A sound pool that finishes loading each sound right after load() returns, as a device does.
 */
@Implements(SoundPool.class)
public class DeviceSoundPool extends ShadowSoundPool {
    /** The sound files (or "raw:<id>" resources) loaded to play, in order, for tests to read. */
    public static final List<String> LOADED = new CopyOnWriteArrayList<>();

    @Override
    @Implementation
    protected int load(String path, int priority) {
        int id = super.load(path, priority);
        LOADED.add(path);
        // Because the callback is posted rather than called at once, it runs only when the looper
        // is idled, after load() has already returned the id the caller matches against.
        new Handler(Looper.getMainLooper()).post(() -> notifyPathLoaded(path, true));
        return id;
    }

    @Override
    @Implementation
    protected int load(Context context, int resId, int priority) {
        int id = super.load(context, resId, priority);
        // Resource loads are recorded as "raw:" followed by the id, which tells them apart from
        // file paths.
        LOADED.add("raw:" + resId);
        new Handler(Looper.getMainLooper()).post(() -> notifyResourceLoaded(resId, true));
        return id;
    }
}
