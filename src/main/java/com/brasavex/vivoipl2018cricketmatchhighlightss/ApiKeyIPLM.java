package com.brasavex.vivoipl2018cricketmatchhighlightss;

/**
 * Static holder for the key sent with YouTube Data API requests.
 */
public class ApiKeyIPLM {

    /**
     * Key to access YouTube Data api.
     */
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
}
