/*
 * Checks the app end to end against YouTubeDataApiStandIn. Each test builds a fresh activity
 * through the LaunchMainActivityIPLM helpers, so the server started once for the class answers all
 * of them. The expected values follow from the server's data and the page size of ten: the tests
 * expect the first playlist to hold m01 to m12 and the second to hold p01 to p03.
 */
package com.brasavex.vivoipl2018cricketmatchhighlightss;

import static com.brasavex.vivoipl2018cricketmatchhighlightss.LaunchMainActivityIPLM.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.google.api.services.youtube.model.Video;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityIPLMTest {

    /**
     * Ten ids because GetPlaylistAsyncTaskIPLM asks for ten per page.
     */
    private static final List<String> FIRST_PAGE =
            Arrays.asList("m01", "m02", "m03", "m04", "m05", "m06", "m07", "m08", "m09", "m10");

    @BeforeClass
    public static void start() throws Exception {
        startStandIn();
    }

    @AfterClass
    public static void stop() {
        stopStandIn();
    }

    private static List<String> videoIds(MainActivityIPLM activity) {
        List<String> ids = new ArrayList<>();
        for (Video video : cards(activity).mPlaylistVideos) {
            ids.add(video.getId());
        }
        return ids;
    }

    /** Binds the last card, as scrolling to it does, and lets what that starts run. */
    private static void reachLastCard(MainActivityIPLM activity) throws InterruptedException {
        PlaylistCardAdapterIPLM cards = cards(activity);
        // Any ViewGroup serves as the parent for inflating. Binding the last position while a
        // next-page token is set calls the fragment's listener, whose page fetch runTasks then
        // releases.
        cards.bindViewHolder(cards.createViewHolder(videoList(activity), 0), cards.getItemCount() - 1);
        runTasks();
    }

    @Test
    public void startPointsTheClientAtTheStandInAndShowsTheFragment() throws Exception {
        MainActivityIPLM activity = launch().get();
        assertEquals(System.getProperty("youtube.root.url"), ConstantIPLM.mYoutubeDataApi.getRootUrl());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof YouTubeRecyclerViewFragmentIPLM);
    }

    @Test
    public void homeListUpdatesEachRowWithItsTitleAndCyclesTheColourLayer() throws Exception {
        MainActivityIPLM activity = launch().get();
        HomeListRecyclerAdapterIPLM homeList = homeList(activity);
        assertEquals(2, homeList.getItemCount());
        assertEquals("IPL 2018 Match Highlights", homeList.mYoutubePlaylist.get(0).get("title"));
        assertEquals("IPL 2018 Playoffs Highlights", homeList.mYoutubePlaylist.get(1).get("title"));

        int[] layers = {R.drawable.img_solid_color1, R.drawable.img_solid_color2, R.drawable.img_solid_color3,
                R.drawable.img_solid_color4, R.drawable.img_solid_color5, R.drawable.img_solid_color6};
        // From position 2 on, one row is added per step so the bound position exists. Position 6
        // wraps to layers[0], showing that the colours repeat every six rows.
        for (int position = 0; position <= 6; position++) {
            if (position >= 2) {
                homeList.addItem("row", "", "row");
            }
            HomeListRecyclerAdapterIPLM.MyViewHolder row = homeList.createViewHolder(videoList(activity), position);
            homeList.bindViewHolder(row, position);
            assertEquals(layers[position % 6], shadowOf(row.mImageLayer.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void spinnerShowsTheIdsUntilTheTitlesReplaceThem() throws Exception {
        // setUp only, so the titles task is still held and the spinner shows the raw id.
        MainActivityIPLM activity = setUp().get();
        assertEquals("PLipl2018matches", spinner(activity).getItemAtPosition(0));
        runTasks();
        assertEquals("IPL 2018 Match Highlights", spinner(activity).getItemAtPosition(0));
        assertEquals("IPL 2018 Playoffs Highlights", spinner(activity).getItemAtPosition(1));
    }

    @Test
    public void cardsListTheFirstPageOfTheFirstPlaylist() throws Exception {
        assertEquals(FIRST_PAGE, videoIds(launch().get()));
    }

    @Test
    public void reachingTheLastCardAppendsTheNextPageUntilTheLastOne() throws Exception {
        MainActivityIPLM activity = launch().get();
        List<String> allVideos = new ArrayList<>(FIRST_PAGE);
        allVideos.addAll(Arrays.asList("m11", "m12"));
        // On the first reach, token 10 gives start 10 and end min(12, 20) = 12, so m11 and m12
        // arrive with no token. The second reach therefore asks for nothing, and the list stays at
        // twelve.
        reachLastCard(activity);
        assertEquals(allVideos, videoIds(activity));
        reachLastCard(activity);
        assertEquals(allVideos, videoIds(activity));
    }

    @Test
    public void choosingTheSecondPlaylistBeforeTheTitlesArriveListsItsVideos() throws Exception {
        MainActivityIPLM activity = setUp().get();
        // Idling delivers the selection while tasks are still held, so its request is queued
        // before runTasks releases everything, and the cards must end up showing the second
        // playlist.
        spinner(activity).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        runTasks();
        assertEquals(Arrays.asList("p01", "p02", "p03"), videoIds(activity));
    }

    @Test
    public void tabletsGetAStaggeredGridOfTwoColumns() throws Exception {
        assertTrue(videoList(launch().get()).getLayoutManager() instanceof LinearLayoutManager);
        // Changes the qualifiers for the rest of this test, so the second launch builds its layout
        // from sw600dp resources.
        RuntimeEnvironment.setQualifiers("sw600dp");
        RecyclerView.LayoutManager tablet = videoList(launch().get()).getLayoutManager();
        assertEquals(2, ((StaggeredGridLayoutManager) tablet).getSpanCount());
    }

    @Test
    public void recreatedActivityShowsTheRetainedFragmentsVideos() throws Exception {
        ActivityController<MainActivityIPLM> controller = setUp();
        // Taken before the first page arrives, so the assertSame below shows that the page was
        // added to this same list and that the recreated activity's adapter got it back from the
        // retained fragment.
        List<Video> shown = cards(controller.get()).mPlaylistVideos;
        runTasks();
        Fragment fragment = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        controller.recreate();
        runTasks();
        assertSame(fragment, controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertSame(shown, cards(controller.get()).mPlaylistVideos);
        assertEquals(FIRST_PAGE, videoIds(controller.get()));
    }

    @Test
    public void failedPageRequestLeavesTheListAsItWas() throws Exception {
        MainActivityIPLM activity = launch().get();
        // With the server down, the page request throws IOException and the task returns null.
        // Restarting in the finally block puts the server back on its former port for the other
        // tests.
        stopStandIn();
        try {
            reachLastCard(activity);
            assertEquals(FIRST_PAGE, videoIds(activity));
        } finally {
            startStandIn();
        }
    }
}
