/*
 * Shared harness for the Robolectric tests. The class setup starts YouTubeDataApiStandIn and sets
 * youtube.root.url, and the static helpers build MainActivityIPLM, release its AsyncTasks and find
 * its views. Tests call setUp, inspect the screen, then call runTasks; launch does both at once.
 * Timing is controlled through AsyncTask.SERIAL_EXECUTOR: a blocking runnable queued ahead of the
 * app's tasks holds them, and marker runnables queued behind them show when they are done.
 */
package com.brasavex.vivoipl2018cricketmatchhighlightss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.google.api.services.youtube.model.Video;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import youtube.YouTubeDataApiStandIn;

/**
 * The host's part of the README's start command, which the test command does not run: starts the
 * stubs/ YouTube stand-in, points youtube.root.url at it, opens MainActivityIPLM under Robolectric,
 * lets the background tasks and the main looper run, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMainActivityIPLM {

    static HttpServer standIn;
    /**
     * Starts already open, so runTasks called without setUp does not wait; setUp replaces it with
     * a closed latch.
     */
    private static CountDownLatch tasksHeld = new CountDownLatch(0);

    /** Starts the stand-in, on its former port if it ran before. */
    @BeforeClass
    public static void startStandIn() throws IOException {
        // Reusing the port keeps youtube.root.url unchanged when a test restarts the server after
        // stopping it.
        standIn = YouTubeDataApiStandIn.start(standIn == null ? 0 : standIn.getAddress().getPort());
        System.setProperty("youtube.root.url", "http://" + standIn.getAddress().getHostString() + ":"
                + standIn.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop(0);
    }

    /** Builds the activity while its background tasks wait, as they would on a slow network. */
    static ActivityController<MainActivityIPLM> setUp() {
        CountDownLatch held = tasksHeld = new CountDownLatch(1);
        // The serial executor runs one runnable at a time, in order, so everything the activity
        // queues while this one waits stays unrun until runTasks opens the latch.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // setup() drives create, start and resume, so the titles task and whatever the fragment
        // queues are submitted, but held, before this returns.
        return Robolectric.buildActivity(MainActivityIPLM.class).setup();
    }

    /** Lets the background tasks finish and runs what they post to the main looper, twice for the tasks that starts. */
    static void runTasks() throws InterruptedException {
        tasksHeld.countDown();
        for (int round = 0; round < 2; round++) {
            CountDownLatch done = new CountDownLatch(1);
            // This marker runs only after every task queued before it, so its latch opening means
            // those tasks' background work is finished; idling the looper then runs their
            // onPostExecute.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static ActivityController<MainActivityIPLM> launch() throws InterruptedException {
        ActivityController<MainActivityIPLM> controller = setUp();
        runTasks();
        return controller;
    }

    static HomeListRecyclerAdapterIPLM homeList(Activity activity) {
        return (HomeListRecyclerAdapterIPLM) ((RecyclerView) activity.findViewById(R.id.home_recycler_view)).getAdapter();
    }

    static Spinner spinner(Activity activity) {
        return activity.findViewById(R.id.youtube_playlist_spinner16);
    }

    static RecyclerView videoList(Activity activity) {
        return activity.findViewById(R.id.youtube_recycler_view16);
    }

    static PlaylistCardAdapterIPLM cards(Activity activity) {
        return (PlaylistCardAdapterIPLM) videoList(activity).getAdapter();
    }

    @Test
    public void start() throws Exception {
        MainActivityIPLM activity = launch().get();
        for (HashMap<String, String> row : homeList(activity).mYoutubePlaylist) {
            System.out.println("Home row: " + row.get("title"));
        }
        for (int i = 0; i < spinner(activity).getCount(); i++) {
            System.out.println("Spinner entry: " + spinner(activity).getItemAtPosition(i));
        }
        for (Video video : cards(activity).mPlaylistVideos) {
            System.out.println("Video card: " + video.getSnippet().getTitle());
        }
    }
}
