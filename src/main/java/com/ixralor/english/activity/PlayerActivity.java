/*
 * Reads the link of the stored RealmVideo whose id the intent carries, builds a SimpleExoPlayer
 * around its own DefaultTrackSelector and streams the link as HLS over HTTP. Whenever the timeline
 * changes and the current manifest is HLS, its master playlist's subtitle renditions are handed to
 * SubtitleAdapter. A row tap comes back to onSubtitleClicked, which rewrites the selector's
 * parameters. The player lives from onCreate until onDestroy releases it.
 */
package com.ixralor.english.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.ixralor.english.R;
import com.ixralor.english.adapter.SubtitleAdapter;
import com.ixralor.english.model.RealmVideo;
import com.ixralor.english.util.Constants;
import com.ixralor.english.util.Interfaces;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Plays the stored video whose id the intent carries, as HLS. The subtitles of its master playlist
 * are offered in a list once the playlist has loaded.
 */
public class PlayerActivity extends FragmentActivity implements Interfaces.onSubtitleClickListener {
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private SubtitleAdapter subtitleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        // Copied out as a plain String inside the try block, because Realm objects cannot be read
        // once their Realm is closed.
        String link;
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmVideo video = realm.where(RealmVideo.class)
                    .equalTo(Constants.ID, getIntent().getStringExtra(Constants.INTENT_ID))
                    .findFirst();
            link = video.getVideoLink();
        }

        // Kept in a field because onSubtitleClicked changes its parameters later.
        trackSelector = new DefaultTrackSelector(this);
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        PlayerView playerView = findViewById(R.id.playerView);
        playerView.setPlayer(player);

        // Starts empty; the timeline listener fills it once the playlist has loaded.
        subtitleAdapter = new SubtitleAdapter(this, new ArrayList<>(), this);
        RecyclerView subtitleRecycler = findViewById(R.id.subtitleRecycler);
        subtitleRecycler.setAdapter(subtitleAdapter);

        player.addListener(new Player.Listener() {
            @Override
            public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
                // Before the playlist loads the manifest is null, which instanceof rejects; each
                // later timeline change hands the adapter the full subtitle list again.
                Object manifest = player.getCurrentManifest();
                if (manifest instanceof HlsManifest) {
                    subtitleAdapter.changeData(((HlsManifest) manifest).masterPlaylist.subtitles);
                }
            }
        });
        // The HTTP data source fetches the master playlist and its segments from the link.
        player.setMediaSource(new HlsMediaSource.Factory(new DefaultHttpDataSource.Factory())
                .createMediaSource(MediaItem.fromUri(link)));
        player.prepare();
        player.play();
    }

    /**
     * A rendition turns the text renderer on with its language preferred; null turns it off.
     */
    @Override
    public void onSubtitleClicked(int position, HlsMasterPlaylist.Rendition rendition) {
        // buildUponParameters starts from the current settings, so only the fields set below
        // change.
        DefaultTrackSelector.ParametersBuilder parameters = trackSelector.buildUponParameters();
        // Every text renderer is switched, not just the first: each is disabled for null and
        // enabled for a rendition.
        for (int i = 0; i < player.getRendererCount(); i++) {
            if (player.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                parameters.setRendererDisabled(i, rendition == null);
            }
        }
        // The rendition's format language, e.g. "en", makes the selector pick the matching text
        // track.
        if (rendition != null) parameters.setPreferredTextLanguage(rendition.format.language);
        trackSelector.setParameters(parameters);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
