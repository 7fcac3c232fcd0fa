/*
 * Refreshes the player controls shared by five screens (MainActivity, PlayList, MySettings,
 * WishList, DownList) from the state of the static Abstract.mediaPlayer. Each call to
 * updatePlayerViews posts one Runnable to the main looper, which runs after a delay and does not
 * post itself again, so the constructor gives a single refresh and any later refresh needs another
 * call. The Runnable hides the loading spinners, picks the pause or play icon, attaches a
 * buffering listener and sets the playback percentage on every screen's bar. These views are
 * static fields of those screens, so they must be assigned before the delayed run or the run stops
 * early.
 */
package android.com.roshan.bilal;

import Model.Abstract;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;

class ProgressUpdate {
    Context context;
    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread, where views may be
     * changed.
     */
    private Handler handler;

    public ProgressUpdate(Context context) {
        this.handler = new Handler(context.getMainLooper());
        this.context = context;
        // Schedules the first refresh as soon as the object is built; nothing else in this class
        // schedules another one.
        updatePlayerViews();


    }


    public void updatePlayerViews() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Abstract.mediaPlayer != null) {
                        // While the player is playing, every spinner is hidden and every play
                        // button is shown with the pause icon.
                        if (Abstract.mediaPlayer.isPlaying()) {
                            MainActivity.progressBar.setVisibility(View.GONE);
                            PlayList.progressBar.setVisibility(View.GONE);
                            MySettings.progressBar.setVisibility(View.GONE);
                            WishList.progressBar.setVisibility(View.GONE);
                            DownList.progressBar.setVisibility(View.GONE);
                            MainActivity.iv_play.setVisibility(View.VISIBLE);
                            MySettings.iv_play.setVisibility(View.VISIBLE);
                            PlayList.iv_play.setVisibility(View.VISIBLE);
                            WishList.iv_play.setVisibility(View.VISIBLE);
                            DownList.iv_play.setVisibility(View.VISIBLE);

                            PlayList.iv_play.setImageResource(R.drawable.ic_media_pause);
                            MySettings.iv_play.setImageResource(R.drawable.ic_media_pause);
                            MainActivity.iv_play.setImageResource(R.drawable.ic_media_pause);
                            WishList.iv_play.setImageResource(R.drawable.ic_media_pause);
                            DownList.iv_play.setImageResource(R.drawable.ic_media_pause);

                            Log.i("============", "222222222222222222222222222");
                        } else if (!Abstract.mediaPlayer.isPlaying()) {
                            // A paused player that is past the first millisecond gets the play
                            // icon on every screen; at position 0 or 1, such as before playback
                            // starts, spinners and icons are left as they were.
                            if (Abstract.mediaPlayer.getCurrentPosition() > 1) {

                                MainActivity.progressBar.setVisibility(View.GONE);
                                PlayList.progressBar.setVisibility(View.GONE);
                                MySettings.progressBar.setVisibility(View.GONE);
                                WishList.progressBar.setVisibility(View.GONE);
                                DownList.progressBar.setVisibility(View.GONE);
                                MainActivity.iv_play.setVisibility(View.VISIBLE);
                                MySettings.iv_play.setVisibility(View.VISIBLE);
                                PlayList.iv_play.setVisibility(View.VISIBLE);
                                WishList.iv_play.setVisibility(View.VISIBLE);
                                DownList.iv_play.setVisibility(View.VISIBLE);

                                PlayList.iv_play.setImageResource(R.drawable.ic_play);
                                MySettings.iv_play.setImageResource(R.drawable.ic_play);
                                MainActivity.iv_play.setImageResource(R.drawable.ic_play);
                                WishList.iv_play.setImageResource(R.drawable.ic_play);
                                DownList.iv_play.setImageResource(R.drawable.ic_play);

                                Log.i("============", "333333333333333333333333333333333333");
                            }

                        }

                        // Set again on each run, replacing the previous listener; the percent
                        // reported (0 to 100) becomes the secondary, buffered part of every bar.
                        Abstract.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                            @Override
                            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                                MainActivity.progressBar1.setSecondaryProgress(percent);
                                PlayList.progressBar1.setSecondaryProgress(percent);
                                MySettings.progressBar1.setSecondaryProgress(percent);
                                WishList.progressBar1.setSecondaryProgress(percent);
                                DownList.progressBar1.setSecondaryProgress(percent);
                            }
                        });

                        Log.i("============", "44444444444444444444444444444");

                        // Progress is an integer percentage of the duration: 45000 ms into a
                        // 180000 ms track gives 4500000 / 180000 = 25. A duration of 0 throws
                        // ArithmeticException, which is caught below.
                        MainActivity.progressBar1.setProgress((Abstract.mediaPlayer.getCurrentPosition() * 100) / Abstract.mediaPlayer.getDuration());
                        PlayList.progressBar1.setProgress((Abstract.mediaPlayer.getCurrentPosition() * 100) / Abstract.mediaPlayer.getDuration());
                        WishList.progressBar1.setProgress((Abstract.mediaPlayer.getCurrentPosition() * 100) / Abstract.mediaPlayer.getDuration());
                        MySettings.progressBar1.setProgress((Abstract.mediaPlayer.getCurrentPosition() * 100) / Abstract.mediaPlayer.getDuration());
                        DownList.progressBar1.setProgress((Abstract.mediaPlayer.getCurrentPosition() * 100) / Abstract.mediaPlayer.getDuration());

                    }

                } catch (NullPointerException e) {
                    // Any of these exceptions, such as a null static view or a player in a state
                    // that rejects the query, ends the remaining updates of this run; it is only
                    // printed and no retry is scheduled.
                    e.printStackTrace();

                } catch (IllegalStateException e) {
                    e.printStackTrace();

                } catch (ArithmeticException e) {
                    e.printStackTrace();

                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void runOnUiThread(Runnable r) {
        handler.postDelayed(r, 1000); // runs once after a 1 second delay
    }

}
