// Stand-in for the chat-input widget's hold-to-talk button (outside UI code, not served); only the members this app calls.
package com.yuntongxun.chatinput.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.yuntongxun.chatinput.listener.RecordVoiceListener;

import java.io.File;
import java.io.IOException;

/** Records into recordFile while held; letting go ends the recording, a cancelled touch drops it. */
public class RecordVoiceButton extends Button {

    public File recordFile;
    private RecordVoiceListener listener;
    private MediaRecorder recorder;
    private long startTime;

    public RecordVoiceButton(Context context) {
        super(context);
        setText("Hold to talk");
    }

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecordVoiceListener(RecordVoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                return true;
            case MotionEvent.ACTION_UP:
                stop(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                stop(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void start() {
        if (recordFile == null) {
            return;
        }
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordFile.getPath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.onStartRecord();
        }
    }

    private void stop(boolean keep) {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            keep = false;
        }
        recorder.release();
        recorder = null;
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        if (listener == null) {
            return;
        }
        if (keep) {
            listener.onFinishRecord(recordFile, seconds);
        } else {
            recordFile.delete();
            listener.onCancelRecord();
        }
    }
}
