/*
 * Stand-in for the YouTube Data API v3, which these machines can't reach: a loopback HTTP server
 * answering the app's three calls (playlists, playlistItems, videos) from stubs/youtube-data.json.
 * From the project root, with Gson on the class path:
 *   java -cp GSON_JAR stubs/youtube/YouTubeDataApiStandIn.java [port]
 */
package youtube;

import com.google.gson.Gson;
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
import java.util.List;
import java.util.Map;

public class YouTubeDataApiStandIn {

    /** Starts the server on the given loopback port, or on a free one for 0. */
    public static HttpServer start(int port) throws IOException {
        Map<String, String> titles = new HashMap<>();
        Map<String, List<String>> playlistVideos = new HashMap<>();
        try (FileReader reader = new FileReader("stubs/youtube-data.json")) {
            for (Map.Entry<String, JsonElement> playlist : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                JsonObject fields = playlist.getValue().getAsJsonObject();
                titles.put(playlist.getKey(), fields.get("title").getAsString());
                List<String> videoIds = new ArrayList<>();
                for (Map.Entry<String, JsonElement> video : fields.getAsJsonObject("videos").entrySet()) {
                    videoIds.add(video.getKey());
                    titles.put(video.getKey(), video.getValue().getAsString());
                }
                playlistVideos.put(playlist.getKey(), videoIds);
            }
        }

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/youtube/v3/", exchange -> {
            // Repeated parameters are joined by commas, as the API takes them either way.
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.merge(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "",
                        (first, next) -> first + "," + next);
            }
            String call = exchange.getRequestURI().getPath().substring("/youtube/v3/".length());
            String thumbnailRoot = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/vi/";
            List<Object> items = new ArrayList<>();
            Map<String, Object> body = new HashMap<>(Map.of("items", items));

            // Only the key's presence is checked and part is ignored, unlike the real API, which
            // rejects an invalid key and requires part.
            if (!query.containsKey("key")) {
                body = Map.of("error", Map.of("code", 400, "message", "The request is missing a valid API key."));
            } else if (call.equals("playlistItems")) {
                List<String> videoIds = playlistVideos.getOrDefault(query.get("playlistId"), List.of());
                // A page token is the position of the page's first item.
                int start = Math.min(videoIds.size(), Integer.parseInt(query.getOrDefault("pageToken", "0")));
                int end = Math.min(videoIds.size(), start + Integer.parseInt(query.getOrDefault("maxResults", "5")));
                for (String videoId : videoIds.subList(start, end)) {
                    items.add(Map.of("contentDetails", Map.of("videoId", videoId)));
                }
                if (end < videoIds.size()) {
                    body.put("nextPageToken", String.valueOf(end));
                }
            } else {
                // playlists and videos: the known ones among the ids, in the order asked
                boolean playlists = call.equals("playlists");
                for (String id : query.getOrDefault("id", "").split(",")) {
                    if (titles.containsKey(id) && playlistVideos.containsKey(id) == playlists) {
                        // Thumbnails point back at this server, which has no /vi/ handler and
                        // answers 404 for them, whereas real ones point at YouTube's image host.
                        String thumbnail = thumbnailRoot + (playlists ? playlistVideos.get(id).get(0) : id) + "/mqdefault.jpg";
                        items.add(Map.of("id", id, "snippet", Map.of("title", titles.get(id),
                                "thumbnails", Map.of("medium", Map.of("url", thumbnail)))));
                    }
                }
            }

            // Only items, nextPageToken or error are sent; the real API also returns kind, etag
            // and pageInfo.
            byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(body.containsKey("error") ? 400 : 200, bytes.length);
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
}
