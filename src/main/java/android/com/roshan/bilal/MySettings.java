package android.com.roshan.bilal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The screen the settings control opens. The app keeps no settings, so it holds the player bar's
 * play control, spinner, progress and the playing track's title.
 */
public class MySettings extends BaseActivity {
    public static ImageView iv_play;
    public static ProgressBar progressBar, progressBar1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar2);
        // Nothing is preparing when this screen opens, so the spinner starts hidden.
        progressBar.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.songTitless)).setText(yourPreference.getData("currentTrack"));
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playOrPause();
            }
        });
    }
}
