/*
 * Robolectric tests that open the app through its launcher intent and drive HomeActivity's
 * screens: categories, the favourites list with its ad rows, settings that survive recreation, the
 * about page, and the messaging service declared in the manifest. Host.serve runs before every
 * test, and some tests also seed data with Host.store before opening the activity. Loading is
 * asynchronous, so assertions wait on Host.waitUntil. The row helper waits until a view holder
 * exists before a test touches its views. The controller that open keeps is the only route to
 * recreating the activity.
 */
package com.ixralor.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixralor.english.activity.HomeActivity;
import com.ixralor.english.activity.PlayerActivity;
import com.ixralor.english.fragment.FavouritesFragment;
import com.ixralor.english.fragment.HomeFragment;
import com.ixralor.english.model.RealmAbout;
import com.ixralor.english.model.RealmBanner;
import com.ixralor.english.model.RealmVideo;
import com.ixralor.english.util.Constants;
import com.ixralor.english.util.FirebaseMessaging;
import com.ixralor.english.util.MyApplication;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Used as the package to launch and to query for services, as the SharedPreferences file name,
     * and as the name of the banner the ads test stores.
     */
    private static final String PACKAGE = "com.ixralor.english";
    /**
     * Set by open; homeStateOutlivesRecreation needs it to recreate the same activity.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void serve() throws Exception {
        Host.serve();
    }

    private HomeActivity open() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
        // setup takes the activity through create, start, post-create, resume and visible, so the
        // returned activity is already showing its first screen.
        controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        return controller.get();
    }

    /**
     * The list argument is a view id. Data arrives asynchronously, and
     * findViewHolderForAdapterPosition gives null until a layout pass has bound that position, so
     * the method polls before returning the holder.
     */
    private static RecyclerView.ViewHolder row(HomeActivity activity, int list, int position) throws Exception {
        RecyclerView recycler = activity.findViewById(list);
        Host.waitUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position);
    }

    private static int rows(HomeActivity activity) {
        // Counts adapter items, not bound views, so ad rows and rows scrolled off screen are
        // included.
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /**
     * Tests compare this fragment's class to tell which screen is showing.
     */
    private static Fragment screen(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void startOpensTheHomeScreenAndRefreshes() throws Exception {
        // Robolectric builds the application class named in the manifest; this checks that it is
        // MyApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        HomeActivity activity = open();

        assertEquals(HomeFragment.class, screen(activity).getClass());
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        RecyclerView categories = activity.findViewById(R.id.categoryRecycler);
        // The category list fills asynchronously, so it is polled until it holds 3 items.
        Host.waitUntil(() -> categories.getAdapter().getItemCount() == 3);
    }

    @Test
    public void homeScreenListsTheChosenCategoryAndTogglesFavourites() throws Exception {
        HomeActivity activity = open();
        // The main list starts on the first category, Basics, with 3 rows.
        Host.waitUntil(() -> rows(activity) == 3);
        assertEquals("Basics", ((TextView) activity.findViewById(R.id.categoryName)).getText().toString());

        // Clicking the second category switches the main list to Grammar, which has 2 rows.
        row(activity, R.id.categoryRecycler, 1).itemView.performClick();
        Host.waitUntil(() -> rows(activity) == 2);
        assertEquals("Grammar", ((TextView) activity.findViewById(R.id.categoryName)).getText().toString());

        RecyclerView.ViewHolder first = row(activity, R.id.recyclerView, 0);
        first.itemView.findViewById(R.id.favButton).performClick();
        // The stored video at index 3 is taken to be the first Grammar row, the one whose heart
        // was just clicked.
        Host.waitUntil(() -> Host.stored(RealmVideo.class).get(3).isFavourite());
        // The holder is looked up again because the list may rebind after the change; its heart
        // must then use the hover drawable.
        View heart = row(activity, R.id.recyclerView, 0).itemView.findViewById(R.id.favButton);
        Host.waitUntil(() -> shadowOf(heart.getBackground()).getCreatedFromResId() == R.drawable.ic_button_heart_hover);

        row(activity, R.id.recyclerView, 0).itemView.findViewById(R.id.videoThumbnail).performClick();
        // Robolectric records the started intent without launching PlayerActivity; the intent must
        // name that class and carry the video id e4.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("e4", started.getStringExtra(Constants.INTENT_ID));
    }

    @Test
    public void homeStateOutlivesRecreation() throws Exception {
        HomeActivity activity = open();
        // Waits until the splash is gone, so recreation must keep it hidden rather than show it
        // again.
        Host.waitUntil(() -> activity.findViewById(R.id.splash).getVisibility() == View.GONE);
        activity.findViewById(R.id.favouritesButton).performClick();
        activity.findViewById(R.id.settingsButton).performClick();
        ((CompoundButton) activity.findViewById(R.id.musicSwitch)).setChecked(true);

        // recreate destroys the activity and builds a new one from its saved state; the checks
        // require the favourites screen, the open settings panel, the hidden splash and the music
        // switch all to carry over.
        HomeActivity recreated = controller.recreate().get();
        assertEquals(FavouritesFragment.class, screen(recreated).getClass());
        assertEquals(View.VISIBLE, recreated.findViewById(R.id.settingsPanel).getVisibility());
        assertEquals(View.GONE, recreated.findViewById(R.id.splash).getVisibility());
        assertTrue(((CompoundButton) recreated.findViewById(R.id.musicSwitch)).isChecked());
    }

    private static void storeFavourites(int count) {
        // Stores count favourite videos in Basics, with ids f1, f2 and so on.
        for (int i = 1; i <= count; i++) Host.store(Host.video("f" + i, "Basics", true));
    }

    @Test
    public void favouritesListFavouritesWithAdsAndDropUnfavourited() throws Exception {
        storeFavourites(6);
        HomeActivity activity = open();
        activity.findViewById(R.id.favouritesButton).performClick();

        // After every NATIVE_AD_COUNT videos comes one ad row.
        Host.waitUntil(() -> rows(activity) == 7);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // With 6 videos, positions 0 to 3 hold videos, 4 holds the ad and 5 and 6 hold the last
        // two videos, giving 7 rows. Scrolling first lets position 4 get bound.
        list.scrollToPosition(4);
        TextView headline = row(activity, R.id.recyclerView, 4).itemView.findViewById(R.id.ad_headline);
        assertTrue(headline.getText().length() > 0);
        // While favourites show, both the banner and the empty-list image are hidden.
        assertEquals(View.GONE, activity.adView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imageView).getVisibility());

        list.scrollToPosition(0);
        // Unfavouriting the top video leaves 5 videos with one ad after the fourth, so 6 rows, and
        // clears the flag on the first stored video.
        row(activity, R.id.recyclerView, 0).itemView.findViewById(R.id.favButton).performClick();
        Host.waitUntil(() -> rows(activity) == 6);
        assertFalse(Host.stored(RealmVideo.class).get(0).isFavourite());
    }

    /**
     * Expects exactly the 5 stored favourites and no ad row. It then waits 300 ms and counts
     * again, so an ad row that arrives late still fails the check.
     */
    private static void assertNoAds(HomeActivity activity) throws Exception {
        activity.findViewById(R.id.favouritesButton).performClick();
        Host.waitUntil(() -> rows(activity) == 5);
        long end = System.currentTimeMillis() + 300;
        Host.waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(5, rows(activity));
    }

    @Test
    public void favouritesShowNoAdsWhenThePreferenceOrTheBannerTurnsThemOff() throws Exception {
        storeFavourites(5);
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences(PACKAGE, Context.MODE_PRIVATE);
        // An ads_pref value of off in the app's preferences file is the first way to turn ads off.
        preferences.edit().putString("ads_pref", "off").commit();
        HomeActivity activity = open();
        assertNoAds(activity);

        // Clearing the preference leaves only the banner to turn ads off in the second half.
        preferences.edit().clear().commit();
        // Replaces the banner row that the refresh stored.
        Host.waitUntil(() -> Host.stored(RealmBanner.class).size() == 1);
        // showAd is held as text, so false is given as the string "false".
        RealmBanner banner = new RealmBanner();
        banner.setId("1");
        banner.setBannerName(PACKAGE);
        banner.setShowAd("false");
        Host.store(banner);
        // Going home first lets assertNoAds open the favourites screen again, with the new banner
        // stored.
        activity.findViewById(R.id.homeButton).performClick();
        assertNoAds(activity);
    }

    @Test
    public void favouritesShowAnImageWhenThereAreNone() throws Exception {
        HomeActivity activity = open();
        activity.findViewById(R.id.favouritesButton).performClick();
        // With no favourites stored, the placeholder image shows and the list has no rows, not
        // even an ad.
        Host.waitUntil(() -> activity.findViewById(R.id.imageView).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(activity));
    }

    @Test
    public void aboutShowsTheStoredRowAndStaysEmptyWithout() throws Exception {
        // With the server stopped, nothing is fetched, so at first the about screen has no stored
        // row to show.
        Host.stopServer();
        HomeActivity activity = open();
        activity.findViewById(R.id.aboutButton).performClick();
        Host.waitUntil(() -> activity.findViewById(R.id.aboutText) != null);
        TextView about = activity.findViewById(R.id.aboutText);
        // The 300 ms wait gives a late load time to fill the text before the empty check.
        long end = System.currentTimeMillis() + 300;
        Host.waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals("", about.getText().toString());
        System.gc();

        RealmAbout row = new RealmAbout();
        row.setName("English");
        row.setDevelopedBy("Ixralor Apps");
        row.setDescription("<b>Learn</b> English");
        row.setPrivacyPolicy("<p>No data</p>");
        Host.store(row);
        // The description is stored as HTML and shown without its tags, so "<b>Learn</b> English"
        // reads as "Learn English".
        Host.waitUntil(() -> about.getText().length() > 0);
        assertEquals("Learn English", about.getText().toString());
        assertEquals("Ixralor Apps", ((TextView) activity.findViewById(R.id.companyText)).getText().toString());
        // The version 1.1 is not part of the stored row.
        assertEquals("1.1", ((TextView) activity.findViewById(R.id.versionText)).getText().toString());
    }

    @Test
    public void pushTokenReachesTheDeclaredMessagingService() {
        // Finds the services in this package that handle the messaging event action, as the
        // manifest declares them.
        List<android.content.pm.ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentServices(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(PACKAGE), 0);
        assertEquals(FirebaseMessaging.class.getName(), services.get(0).serviceInfo.name);
        // Calls onNewToken on a created service; the test passes as long as this does not throw.
        Robolectric.buildService(FirebaseMessaging.class).create().get().onNewToken("token");
    }
}
