/*
 * Runs the refresh workers against the local ContentServer and reads back what Realm holds.
 * allStored checks the expected counts, always with one banner and one about row. The cases cover
 * a full refresh, a table not yet due, a server that is down, and the multi-language worker's id
 * prefixes and categories.
 */
package com.ixralor.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixralor.english.model.RealmAbout;
import com.ixralor.english.model.RealmBanner;
import com.ixralor.english.model.RealmCategory;
import com.ixralor.english.model.RealmVideo;
import com.ixralor.english.util.FetchWork;
import com.ixralor.english.util.FetchWorkMultiLanguage;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000;

    @Before
    public void serve() throws Exception {
        Host.serve();
    }

    /**
     * Banner and about always hold exactly one row, whichever worker ran.
     */
    private static boolean allStored(int categories, int videos) {
        return Host.stored(RealmCategory.class).size() == categories && Host.stored(RealmVideo.class).size() == videos
                && Host.stored(RealmBanner.class).size() == 1 && Host.stored(RealmAbout.class).size() == 1;
    }

    @Test
    public void refreshStoresEveryTableForADay() throws Exception {
        Host.runWork(FetchWork.class);
        // The server's single-language replies give 3 categories and 7 videos.
        Host.waitUntil(() -> allStored(3, 7));

        RealmVideo video = Host.stored(RealmVideo.class).get(0);
        assertEquals("e1", video.getId());
        assertEquals("Basics", video.getVideoCategory());
        // Within a minute of now plus one day, since the worker stamps the time it ran.
        assertEquals(System.currentTimeMillis() + DAY, video.getNextRefreshTime(), 60_000);
        assertEquals("com.ixralor.english", Host.stored(RealmBanner.class).get(0).getBannerName());
        // The description keeps its HTML tags as stored.
        assertTrue(Host.stored(RealmAbout.class).get(0).getDescription().contains("<b>"));
    }

    @Test
    public void refreshSkipsTablesNotDueAndKeepsFavourites() throws Exception {
        RealmCategory notDue = new RealmCategory();
        notDue.setCid("local");
        notDue.setNextRefreshTime(System.currentTimeMillis() + DAY);
        // Due: its refresh time (0) has passed.
        RealmVideo favourite = Host.video("e2", "old", true);
        Host.store(notDue, favourite);

        Host.runWork(FetchWork.class);
        // One category: only the local row, as that table was not due; the videos were due and
        // become the server's 7.
        Host.waitUntil(() -> allStored(1, 7));

        assertEquals("local", Host.stored(RealmCategory.class).get(0).getCid());
        List<RealmVideo> videos = Host.stored(RealmVideo.class);
        // e2 is rewritten by the refresh yet keeps its favourite flag, and the first row carries
        // the server's category "Basics".
        assertEquals(List.of("e2"), videos.stream().filter(RealmVideo::isFavourite).map(RealmVideo::getId).collect(Collectors.toList()));
        assertEquals("Basics", videos.get(0).getVideoCategory());
    }

    @Test
    public void failedRefreshLeavesTheCache() throws Exception {
        RealmVideo due = Host.video("e1", "old", true);
        Host.store(due);
        // With the server stopped, the worker's requests fail.
        Host.stopServer();

        Host.runWork(FetchWork.class);
        // runWork has already waited for the worker; the extra second gives any late write time to
        // show.
        long end = System.currentTimeMillis() + 1000;
        Host.waitUntil(() -> System.currentTimeMillis() > end);

        List<RealmVideo> videos = Host.stored(RealmVideo.class);
        assertEquals(1, videos.size());
        assertEquals("old", videos.get(0).getVideoCategory());
        // nextRefreshTime is still 0, so the row stays due for the next run.
        assertEquals(0, videos.get(0).getNextRefreshTime());
        assertTrue(Host.stored(RealmCategory.class).isEmpty());
    }

    @Test
    public void multiLanguageRefreshPrefixesIdsAndRebuildsCategories() throws Exception {
        // A favourite with a prefixed id, to check the flag survives the multi-language refresh.
        Host.store(Host.video("tamilt1", "old", true));

        Host.runWork(FetchWorkMultiLanguage.class);
        // Two categories and four videos: two videos per language.
        Host.waitUntil(() -> allStored(2, 4));

        // The two languages' replies arrive in either order.
        List<String> ids = Host.stored(RealmVideo.class).stream().map(RealmVideo::getId).sorted().collect(Collectors.toList());
        assertEquals(List.of("englishe6", "englishe7", "tamilt1", "tamilt2"), ids);
        assertEquals(List.of("tamilt1"), Host.stored(RealmVideo.class).stream().filter(RealmVideo::isFavourite).map(RealmVideo::getId).collect(Collectors.toList()));
        List<String> categories = Host.stored(RealmCategory.class).stream().map(c -> c.getCid() + " " + c.getCategoryName()).sorted().collect(Collectors.toList());
        // Sorted as strings, "37 ..." comes before "8 Speaking" because '3' sorts before '8'.
        assertEquals("8 Speaking", categories.get(1));
        assertTrue(categories.get(0).startsWith("37 "));
        // About and banner come from the first language's server.
        assertEquals("com.ixralor.tamil", Host.stored(RealmBanner.class).get(0).getBannerName());
    }
}
