package com.message.phone8.os11.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.message.phone8.os11.R;
import com.message.phone8.os11.view.RippleBackground;

import java.io.File;
import java.io.IOException;

/**
 * Tapping the centre image once starts microphone recording. A second tap stops it, reports the
 * file path and closes the dialog.
 */
public class RecorderDialog extends Dialog implements View.OnClickListener {

    private MediaRecorder recorder;
    private RippleBackground rippleBackground;
    private ImageView imVoice;
    private String path;
    private RecorderResult recorderResult;
    private boolean isRecorder;

    public RecorderDialog(Context context, RecorderResult recorderResult) {
        super(context);
        // Being a plain Dialog, the back key does not close it. Only the cancel text or the stop
        // tap does.
        setCancelable(false);
        this.recorderResult = recorderResult;
        String dirPath = Environment.getExternalStorageDirectory() + "/Android/data/" + "recorder";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // The result of mkdirs is not checked. The path is fixed, so each recording overwrites
            // the previous file.
            dir.mkdirs();
        }
        this.path = dirPath + "/iMessage.mp3";
    }

    private void initRecorder() {
        // MediaRecorder requires source, format, encoder and output file to be set in this order
        // before prepare().
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // The file written is 3GPP with AMR narrowband audio, whatever the extension of path.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(path);
    }

    private void initView() {
        rippleBackground = (RippleBackground) findViewById(R.id.content);
        imVoice = (ImageView) findViewById(R.id.centerImage);
        imVoice.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_dialog_cancel)).setOnClickListener(this);
    }

    /**
     * stop() throws a RuntimeException when no valid data was captured, as after an immediate
     * second tap; the unfinished file is then deleted. A released recorder cannot be reused, so it
     * is set to null and the next start builds a new one.
     */
    private void resetRecorder() {
        isRecorder = false;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                new File(path).delete();
            }
            recorder.reset();
            recorder.release();
            recorder = null;
            imVoice.setImageResource(R.drawable.ic_voice);
            rippleBackground.stopRippleAnimation();
        }
    }

    private void startRecorder() {
        if (recorder == null) {
            initRecorder();
        }
        try {
            recorder.prepare();
            recorder.start();
            isRecorder = true;
            imVoice.setImageResource(R.drawable.ic_stop);
            rippleBackground.startRippleAnimation();
        } catch (IOException e) {
            e.printStackTrace();
            // A recorder whose prepare failed cannot be reused, so the next tap builds a new one.
            recorder.release();
            recorder = null;
            Toast.makeText(getContext(), R.string.st_record_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecorder() {
       // Stopping comes before the callback so that the file is finished when the receiver reads
       // the path. A recording that captured nothing leaves no file and reports nothing.
       resetRecorder();
       if (new File(path).exists()) {
           recorderResult.resultVoice(path);
       }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel stops any running recording without reporting the path.
            case R.id.tv_dialog_cancel:
                if(isRecorder){
                    resetRecorder();
                }
                cancel();
                break;

            // The centre image is the only other view using this listener.
            default:
                if (!isRecorder) {
                    startRecorder();
                } else {
                    stopRecorder();
                    cancel();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView. initView runs afterwards
        // because findViewById needs the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_recorder);
        initView();
    }

    public interface RecorderResult {
        void resultVoice(String path);
    }
}
