/*
 * A non-null recorder marks a recording in progress. startRec builds and starts the recorder, and
 * stopRec stops and releases it. Each returns at once when the state already matches, so a
 * repeated call does nothing.
 */
package io.rong.imlib;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

/**
 * Records the microphone with MediaRecorder into RongIMLib's cache folder. One instance records
 * once: RongIMLib drops it after stopRec.
 */
public class VoiceDealer {

    private static final String TAG = "VoiceDealer";

    private MediaRecorder mRecorder;
    private File mFile;

    public void startRec() {
        if (mRecorder != null) {
            return;
        }
        // The file name is fixed, so each recording overwrites voice.amr in the cache folder.
        mFile = new File(RongIMLib.getCachePath(), "voice.amr");
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFile.getPath());
            // prepare only works after source, format, encoder and file are set in this order. On
            // failure the catch releases the recorder and clears the field, so startRec can be
            // tried again.
            mRecorder.prepare();
            mRecorder.start();
            Log.d(TAG, "recording to " + mFile.getPath());
        } catch (Exception e) {
            Log.e(TAG, "start recording failed", e);
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void stopRec() {
        if (mRecorder == null) {
            return;
        }
        try {
            // stop throws when no valid audio was captured, for example right after start; the
            // finally still releases the recorder.
            mRecorder.stop();
            Log.d(TAG, "recorded " + mFile.getPath());
        } catch (RuntimeException e) {
            Log.e(TAG, "stop recording failed", e);
        } finally {
            mRecorder.release();
            mRecorder = null;
        }
    }
}
