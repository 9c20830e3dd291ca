/*
 * Holds the home screen's state in a ViewModel so that it survives configuration changes such as
 * rotation. It keeps the shown fragment index, whether the splash animation and background music
 * play, whether sound is on and its playback position, the chosen category name, and a settings
 * visibility flag. The fields are plain values with getters and setters and no observers.
 */
package com.ixralor.english.util;

import androidx.lifecycle.ViewModel;

public class HomeActivityViewModel extends ViewModel {

    private int currentFragment = 0;
    private boolean playSplashAnimation = true;
    private boolean playBackgroundMusic = false;
    private boolean soundOn = true;
    private int soundCurrentPosition = 0;
    /**
     * Null until setCategoryName is called.
     */
    private String categoryName;
    /**
     * Starts false until it is set.
     */
    private boolean settingsVisibility;

    public int getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(int v) {
        this.currentFragment = v;
    }

    public boolean getPlaySplashAnimation() {
        return playSplashAnimation;
    }

    public void setPlaySplashAnimation (boolean v) {
        this.playSplashAnimation = v;
    }

    public boolean getPlayBackgroundMusic() {
        return playBackgroundMusic;
    }

    public void setPlayBackgroundMusic(boolean v) {
        this.playBackgroundMusic = v;
    }

    public boolean getSoundOn() {
        return soundOn;
    }

    public int getSoundCurrentPosition() {
        return soundCurrentPosition;
    }

    public void setSoundCurrentPosition(int v) {
        this.soundCurrentPosition = v;
    }

    public void setSoundOn(boolean v) {
        this.soundOn = v;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String v) {
        this.categoryName = v;
    }

    public boolean getSettingsVisibility() {
        return settingsVisibility;
    }

    public void setSettingsVisibility(boolean b) {
        this.settingsVisibility = b;
    }
}
