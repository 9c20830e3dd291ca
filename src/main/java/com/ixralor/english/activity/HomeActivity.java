/*
 * Starts one background refresh when the activity is first created, choosing
 * FetchWorkMultiLanguage or FetchWork by Constants.APP_HAS_MULTI_LANGUAGES, then wires the ad
 * banner, splash, settings panel and navigation buttons. Every piece of screen state (screen
 * index, panel visibility, both switches, music position) is read from and written to
 * HomeActivityViewModel, and the views only mirror it. Background music is held in the
 * backgroundMusic field. updateMusic creates it when both switches are on. stopMusic records its
 * position and releases it, and runs from onPause and from the switches.
 */
package com.ixralor.english.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixralor.english.R;
import com.ixralor.english.fragment.AboutUsFragment;
import com.ixralor.english.fragment.FavouritesFragment;
import com.ixralor.english.fragment.HomeFragment;
import com.ixralor.english.util.Constants;
import com.ixralor.english.util.FetchWork;
import com.ixralor.english.util.FetchWorkMultiLanguage;
import com.ixralor.english.util.HomeActivityViewModel;

/**
 * The launcher. It starts the refresh, then shows one of three screens in its container: 0 home,
 * 1 favourites, 2 about. Its UI state lives in HomeActivityViewModel, so it survives rotation.
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener {
    public AdView adView;
    private HomeActivityViewModel viewModel;
    private View settingsPanel;
    /**
     * Null whenever no music plays; updateMusic and stopMusic both test it, so at most one
     * MediaPlayer exists at a time.
     */
    private MediaPlayer backgroundMusic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        viewModel = new ViewModelProvider(this).get(HomeActivityViewModel.class);

        // A recreated activity keeps the work already enqueued.
        if (savedInstanceState == null) {
            WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(
                    Constants.APP_HAS_MULTI_LANGUAGES ? FetchWorkMultiLanguage.class : FetchWork.class).build());
        }

        adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        View splash = findViewById(R.id.splash);
        // The flag is cleared in the view model, so only the first creation fades the splash over
        // 1500 ms; a recreated activity hides it at once.
        if (viewModel.getPlaySplashAnimation()) {
            viewModel.setPlaySplashAnimation(false);
            splash.animate().alpha(0).setDuration(1500).withEndAction(() -> splash.setVisibility(View.GONE));
        } else splash.setVisibility(View.GONE);

        settingsPanel = findViewById(R.id.settingsPanel);
        settingsPanel.setVisibility(viewModel.getSettingsVisibility() ? View.VISIBLE : View.GONE);
        CompoundButton music = findViewById(R.id.musicSwitch);
        // Checked states are restored before the listeners are attached, so restoring them does
        // not call updateMusic; onResume starts the music instead.
        music.setChecked(viewModel.getPlayBackgroundMusic());
        music.setOnCheckedChangeListener((button, checked) -> {
            viewModel.setPlayBackgroundMusic(checked);
            updateMusic();
        });
        CompoundButton sound = findViewById(R.id.soundSwitch);
        sound.setChecked(viewModel.getSoundOn());
        sound.setOnCheckedChangeListener((button, checked) -> {
            viewModel.setSoundOn(checked);
            // Music needs both switches, so turning sound off stops it even while the music switch
            // stays on.
            updateMusic();
        });

        findViewById(R.id.homeButton).setOnClickListener(this);
        findViewById(R.id.favouritesButton).setOnClickListener(this);
        findViewById(R.id.aboutButton).setOnClickListener(this);
        findViewById(R.id.settingsButton).setOnClickListener(this);

        // After rotation the fragment manager restores the screen itself.
        if (savedInstanceState == null) showFragment(viewModel.getCurrentFragment());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homeButton:
                showFragment(0);
                break;
            case R.id.favouritesButton:
                showFragment(1);
                break;
            case R.id.aboutButton:
                showFragment(2);
                break;
            case R.id.settingsButton:
                // The stored flag is toggled first and then applied, so the panel's state survives
                // rotation along with the view model.
                viewModel.setSettingsVisibility(!viewModel.getSettingsVisibility());
                settingsPanel.setVisibility(viewModel.getSettingsVisibility() ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * Index 1 shows favourites, 2 shows about, and any other value shows home, e.g. 5 shows
     * HomeFragment; each call stores the index and builds a new fragment.
     */
    private void showFragment(int index) {
        viewModel.setCurrentFragment(index);
        // FavouritesFragment hides the banner again when it opens.
        adView.setVisibility(View.VISIBLE);
        Fragment fragment = index == 1 ? new FavouritesFragment() : index == 2 ? new AboutUsFragment() : new HomeFragment();
        // replace removes whatever screen the container held; commit runs the transaction later on
        // the main thread.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts music after a pause if both switches are still on.
        updateMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing releases the player and keeps its position for the next onResume.
        stopMusic();
    }

    /**
     * The music plays while both switches are on, from the position where it last stopped.
     */
    private void updateMusic() {
        if (viewModel.getPlayBackgroundMusic() && viewModel.getSoundOn()) {
            // If a player already exists the call returns, so a second switch change never starts
            // a second player over the first.
            if (backgroundMusic != null) return;
            backgroundMusic = MediaPlayer.create(this, R.raw.background_music);
            backgroundMusic.setLooping(true);
            // Resumes where stopMusic left off, e.g. a player stopped at 42,000 ms restarts at
            // 42,000 ms.
            backgroundMusic.seekTo(viewModel.getSoundCurrentPosition());
            backgroundMusic.start();
        } else stopMusic();
    }

    private void stopMusic() {
        if (backgroundMusic == null) return;
        // The position is read before release, since a released MediaPlayer can no longer report
        // it.
        viewModel.setSoundCurrentPosition(backgroundMusic.getCurrentPosition());
        backgroundMusic.release();
        // Cleared so the next updateMusic creates a fresh player.
        backgroundMusic = null;
    }
}
