/*
 * Handles the player notification's button broadcasts by action string. Previous and next go to
 * the wish-list adapter when WishList.music is 1 and to MyCustomArrayAdapter otherwise. Play
 * toggles the shared Abstract.mediaPlayer, and the two foreground actions are accepted but do
 * nothing here. Runtime and I/O exceptions are printed and swallowed.
 */
package android.com.roshan.bilal;

import Model.Abstract;
import Model.MyCustomArrayAdapter;
import Model.WishListCustomArrayAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;

public class AudioPlayerBroadcastReceiver extends BroadcastReceiver {
    int playing = 0;
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("intent action = ", action);
        intent.getLongExtra("id", -1);
        try {
            if (intent.getAction().equals("com.marothiatechs.customnotification.action.startforeground")) {
            } else if (intent.getAction().equals("android.com.roshan.bilal.ACTION_PREVIOUS")) {
                if (WishList.music == 1) {
                    WishListCustomArrayAdapter.onPrevious();
                } else {
                    MyCustomArrayAdapter.onPrevious();
                }

            } else if (intent.getAction().equals("android.com.roshan.bilal.ACTION_PLAY")) {
                try {
                    if (Abstract.mediaPlayer != null) {
                        // Play acts as a toggle: a playing player is paused, a paused one is
                        // started, and a missing player is ignored.
                        if (Abstract.mediaPlayer.isPlaying()) {
                            Abstract.mediaPlayer.pause();
                        } else {
                            Abstract.mediaPlayer.start();
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals("android.com.roshan.bilal.ACTION_NEXT")) {
                if (WishList.music == 1) {
                    WishListCustomArrayAdapter.onNext();
                } else {
                    MyCustomArrayAdapter.onNext();
                }
            } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.stopforeground")) {
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
