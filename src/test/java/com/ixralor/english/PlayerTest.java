/*
 * Stores one video row, opens PlayerActivity for it, and checks three things: the player loads the
 * row's link, the subtitle list fills from the master playlist, and taps on its rows turn the text
 * renderer on and off. row and textOff read the UI and selector state after each step.
 */
package com.ixralor.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ixralor.english.activity.PlayerActivity;
import com.ixralor.english.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The fields are set inside the test before row and textOff use them.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private RecyclerView subtitles;
    private ExoPlayer player;

    private TextView row(int position) throws Exception {
        // A view holder exists only once the RecyclerView has laid that row out, so it waits for
        // it.
        Host.waitUntil(() -> subtitles.findViewHolderForAdapterPosition(position) != null);
        return subtitles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.radioButton);
    }

    /**
     * Reports the first text renderer's disabled flag; a player without any text renderer fails
     * the test.
     */
    private boolean textOff() {
        DefaultTrackSelector selector = (DefaultTrackSelector) player.getTrackSelector();
        for (int i = 0; i < player.getRendererCount(); i++) {
            if (player.getRendererType(i) == C.TRACK_TYPE_TEXT) return selector.getParameters().getRendererDisabled(i);
        }
        throw new AssertionError("no text renderer");
    }

    @Test
    public void playerOffersTheSubtitlesOfTheMasterPlaylist() throws Exception {
        Host.serve();
        Host.store(Host.video("e1", "Basics", false));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra(Constants.INTENT_ID, "e1");
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        subtitles = activity.findViewById(R.id.subtitleRecycler);
        player = (ExoPlayer) ((PlayerView) activity.findViewById(R.id.playerView)).getPlayer();
        assertEquals(Host.link("hls/master.m3u8"), player.getCurrentMediaItem().playbackProperties.uri.toString());

        // Three rows: "Off" at 0, then the playlist's renditions, with English at 1 and Tamil at
        // 2.
        Host.waitUntil(() -> subtitles.getAdapter().getItemCount() == 3);
        assertEquals("Off", row(0).getText().toString());
        assertEquals("Tamil", row(2).getText().toString());

        // "Off" is chosen at first: tapping it again calls nothing, so subtitles are not turned off.
        row(0).performClick();
        assertFalse(textOff());
        // Row 1 enables text and sets "en" as the preferred language.
        row(1).performClick();
        assertFalse(textOff());
        assertEquals("en", ((DefaultTrackSelector) player.getTrackSelector()).getParameters().preferredTextLanguages.get(0));
        // Back to Off: the null rendition disables the text renderers.
        row(0).performClick();
        assertTrue(textOff());
    }
}
