/*
 * Stand-in for the audio record dialog library (not served here): a dialog with one record/stop
 * button that records the microphone into a file of the app's, and a positive button that hands
 * the recorded file's path to its listener.
 */
package com.deskode.recorddialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class RecordDialog extends DialogFragment {

    public interface ClickListener {
        void OnClickListener(String path);
    }

    private static final String ARG_TITLE = "title";

    private String message;
    private String positiveLabel;
    private ClickListener positiveListener;
    private Button recordButton;
    private MediaRecorder recorder;
    /** The file of the last recording started, or null before the first one. */
    private String recordedPath;

    public static RecordDialog newInstance(String title) {
        RecordDialog dialog = new RecordDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        dialog.setArguments(args);
        return dialog;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** May come after show(); a dialog already on screen gets the new label. */
    public void setPositiveButton(String label, ClickListener listener) {
        positiveLabel = label;
        positiveListener = listener;
        showPositiveLabel();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        recordButton = new Button(getActivity());
        recordButton.setText("Record");
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(ARG_TITLE))
                .setMessage(message)
                .setView(recordButton)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPositive();
                    }
                })
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        showPositiveLabel();
    }

    /** Closing the dialog any other way stops the microphone too. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (recorder != null) {
            stopRecording();
        }
        super.onDismiss(dialog);
    }

    private void showPositiveLabel() {
        AlertDialog dialog = (AlertDialog) getDialog();
        if (positiveLabel != null && dialog != null && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(positiveLabel);
        }
    }

    private void startRecording() {
        File file = new File(getActivity().getFilesDir(), "record_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getAbsolutePath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            recorder.release();
            recorder = null;
            Toast.makeText(getActivity(), "Recording failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        recorder.start();
        recordedPath = file.getAbsolutePath();
        recordButton.setText("Stop");
    }

    private void stopRecording() {
        recorder.stop();
        recorder.release();
        recorder = null;
        recordButton.setText("Record");
    }

    /** Nothing is handed over when nothing was recorded. */
    private void onPositive() {
        if (recorder != null) {
            stopRecording();
        }
        if (recordedPath != null && positiveListener != null) {
            positiveListener.OnClickListener(recordedPath);
        }
    }
}
