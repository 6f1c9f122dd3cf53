/*
 * A MediaRecorder shadow that, on stop, writes a short AMR header at the output path, so code that
 * reads the recording finds a file.
 */
package com.norrinia.conversation.support;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A recorder that leaves its file behind when it stops, as a device's does (an AMR header only).
 */
@Implements(MediaRecorder.class)
public class DeviceMediaRecorder extends ShadowMediaRecorder {

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        // Runs after super.stop() and replaces anything at that path; an I/O error fails the test.
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write("#!AMR\n".getBytes());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
