package com.brasavex.vivoipl2018cricketmatchhighlightss;

import android.app.Application;

import com.google.api.services.youtube.YouTube;

public class ConstantIPLM extends Application {
    /**
     * Static, so one client is shared process-wide; null until assigned.
     */
    public static YouTube mYoutubeDataApi;
}
