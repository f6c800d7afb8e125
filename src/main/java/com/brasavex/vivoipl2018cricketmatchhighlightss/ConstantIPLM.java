package com.brasavex.vivoipl2018cricketmatchhighlightss;

import android.app.Application;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;

public class ConstantIPLM extends Application {
    /**
     * Static, so one client is shared process-wide; null until assigned.
     */
    public static YouTube mYoutubeDataApi;

    /**
     * Assigns the shared client; its root URL is the real API's unless the system property
     * youtube.root.url names another.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mYoutubeDataApi = new YouTube.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
                .setApplicationName(getString(R.string.app_name))
                .setRootUrl(System.getProperty("youtube.root.url", YouTube.DEFAULT_ROOT_URL))
                .build();
    }
}
