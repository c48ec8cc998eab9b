package com.jalnotia.fakecallfromsantavideocallsammy;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.fakecallfromsantavideocallsammy.model.VideoPersonModel;

import java.util.ArrayList;

/**
 * Answered video call: plays the caller's video until it ends or the end button is pressed.
 */
public class santaFinal_video extends AppCompatActivity {

    VideoView videoView;
    TextView nameofperson;
    Button endcall;
    ArrayList<VideoPersonModel> persons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.santa_final_video);

        // The same lists as santaVideo_Call reads, chosen by the DEFULT extra it passes on or by
        // an empty "SelectedVideo".
        if (getIntent().hasExtra("DEFULT") || DataProccessor.getInstance(this).getarraylistVideo(this, "SelectedVideo").isEmpty()) {
            persons = DataProccessor.getInstance(this).getarraylistVideo(this, "DefaultVideoPerson");
        } else {
            persons = DataProccessor.getInstance(this).getarraylistVideo(this, "SelectedVideo");
        }

        videoView = findViewById(R.id.finalvideo);
        nameofperson = findViewById(R.id.nameofperson);
        endcall = findViewById(R.id.endcall);

        nameofperson.setText(persons.get(0).name);
        // An android.resource address for the built-in callers, the picked video's address or the
        // recorded clip's path for a custom one.
        videoView.setVideoURI(Uri.parse(persons.get(0).audio));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        videoView.start();

        endcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.stopPlayback();
                finish();
            }
        });
    }
}
