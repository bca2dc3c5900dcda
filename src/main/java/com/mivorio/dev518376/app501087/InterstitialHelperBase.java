/*
 * Holds package-visible static state for catching an audio item from a broadcast. The nested
 * receiver checks the intent's action and parses the playback state extra as an
 * AudioPlayer.PlaybackState. When that state is Paused while awaitingAudioItem is set, it stores
 * the intent's parcelable item in pendingAudioItem and clears the flag. Other classes in the
 * package set and read these static fields directly.
 */
package com.mivorio.dev518376.app501087;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioServiceReceiver;
    static AudioItem pendingAudioItem;
    static boolean awaitingAudioItem;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String str = intent.getStringExtra("");
                // Enum.valueOf throws IllegalArgumentException for a name with no matching
                // constant and NullPointerException when the extra is absent.
                AudioPlayer.PlaybackState mediaPlayerState = AudioPlayer.PlaybackState.valueOf(str);

                switch(mediaPlayerState) {
                    case Paused:
                        // Only a Paused state while the flag is armed stores an item, and clearing
                        // the flag means just the first such broadcast is captured until it is set
                        // again.
                        if (awaitingAudioItem) {
                            AudioItem audioItem = intent.getParcelableExtra("");
                            pendingAudioItem = audioItem;
                            awaitingAudioItem = false;
                        }
                        break;
                }
            }
        }
    }
}
