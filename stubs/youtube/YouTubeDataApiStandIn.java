/*
 * Stand-in for the YouTube Data API v3, which these machines can't reach: a loopback HTTP server
 * that answers the three calls the app makes (playlists, playlistItems and videos) from the
 * playlists in stubs/youtube-data.json. From the project root, with Gson on the class path:
 *   java -cp GSON_JAR stubs/youtube/YouTubeDataApiStandIn.java [port]
 */
package youtube;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YouTubeDataApiStandIn {

    /** Starts the server on the given loopback port, or on a free one for 0. */
    public static HttpServer start(int port) throws IOException {
        Map<String, String> playlistTitles = new HashMap<>();
        Map<String, String> videoTitles = new HashMap<>();
        Map<String, List<String>> playlistVideos = new HashMap<>();
        try (FileReader reader = new FileReader("stubs/youtube-data.json")) {
            for (Map.Entry<String, JsonElement> playlist : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                JsonObject fields = playlist.getValue().getAsJsonObject();
                playlistTitles.put(playlist.getKey(), fields.get("title").getAsString());
                List<String> videoIds = new ArrayList<>();
                for (Map.Entry<String, JsonElement> video : fields.getAsJsonObject("videos").entrySet()) {
                    videoIds.add(video.getKey());
                    videoTitles.put(video.getKey(), video.getValue().getAsString());
                }
                playlistVideos.put(playlist.getKey(), videoIds);
            }
        }

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/youtube/v3/", exchange -> {
            // Query parameters by name; repeated ones are joined by commas, as the API accepts.
            Map<String, String> query = new LinkedHashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.merge(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "",
                        (first, next) -> first + "," + next);
            }
            String[] ids = query.getOrDefault("id", "").split(",");
            String thumbnailRoot = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/vi/";
            String call = exchange.getRequestURI().getPath().substring("/youtube/v3/".length());

            JsonObject body = new JsonObject();
            JsonArray items = new JsonArray();
            body.add("items", items);
            int status = 200;
            if (!query.containsKey("key")) {
                status = 400;
                JsonObject error = new JsonObject();
                error.addProperty("code", status);
                error.addProperty("message", "The request is missing a valid API key.");
                body = new JsonObject();
                body.add("error", error);
            } else if (call.equals("playlists")) {
                for (String id : ids) {
                    if (playlistTitles.containsKey(id)) {
                        items.add(resource(id, playlistTitles.get(id), thumbnailRoot + playlistVideos.get(id).get(0)));
                    }
                }
            } else if (call.equals("videos")) {
                for (String id : ids) {
                    if (videoTitles.containsKey(id)) {
                        items.add(resource(id, videoTitles.get(id), thumbnailRoot + id));
                    }
                }
            } else if (call.equals("playlistItems")) {
                List<String> videoIds = playlistVideos.getOrDefault(query.get("playlistId"), new ArrayList<>());
                // A page token is the position of the page's first item.
                int start = Math.min(videoIds.size(), Integer.parseInt(query.getOrDefault("pageToken", "0")));
                int end = Math.min(videoIds.size(), start + Integer.parseInt(query.getOrDefault("maxResults", "5")));
                for (String videoId : videoIds.subList(start, end)) {
                    JsonObject contentDetails = new JsonObject();
                    contentDetails.addProperty("videoId", videoId);
                    JsonObject item = new JsonObject();
                    item.add("contentDetails", contentDetails);
                    items.add(item);
                }
                if (end < videoIds.size()) {
                    body.addProperty("nextPageToken", String.valueOf(end));
                }
            }

            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("YouTube Data API stand-in at http://"
                + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/");
    }

    /** A playlist or video with its id, title and medium thumbnail. */
    private static JsonObject resource(String id, String title, String thumbnailPath) {
        JsonObject medium = new JsonObject();
        medium.addProperty("url", thumbnailPath + "/mqdefault.jpg");
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("medium", medium);
        JsonObject snippet = new JsonObject();
        snippet.addProperty("title", title);
        snippet.add("thumbnails", thumbnails);
        JsonObject resource = new JsonObject();
        resource.addProperty("id", id);
        resource.add("snippet", snippet);
        return resource;
    }
}
