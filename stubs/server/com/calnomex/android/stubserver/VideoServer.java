/*
 * Serves the feed from the videos given to start() as one page holding every match, ignoring
 * paging parameters such as start-index and max-results, and orders by its own title and
 * view-count rule instead of the service's relevance ranking.
 */
package com.calnomex.android.stubserver;

import static com.calnomex.android.stubserver.StubHttp.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the video search feed that YoutubeManager asks (the setting youtube.api.url, the feed
 * URL before "?alt=json&q="), which can't be had. It answers the search with the JSON feed
 * YoutubeSearchResult reads (feed.entry[] with title.$t, yt$statistics.viewCount and
 * media$group.media$thumbnail/media$player/media$content[].url) over the videos given to start():
 * those holding every word of q, those with more of them in the title first, then the most viewed.
 * It serves their thumbnails under vi/, and those the app builds for video posts (the setting
 * youtube.img.url, this server's root: vi/<id>/0.jpg, as large as 0.png).
 */
public class VideoServer implements StubHttp.Handler {

    private static VideoServer sServer;
    private static String sRoot;

    private List<JsonObject> mVideos;

    /** Starts the server over the sample videos of stubs/server/lookups.json; returns the feed URL. */
    public static String start() throws IOException {
        return start(StubHttp.lookups().getAsJsonArray("videos").toString());
    }

    /**
     * Starts the server (once; a later call replaces its videos) and returns the feed URL. The videos
     * are a JSON array of {id, title, description, viewCount}; viewCount may be left out.
     */
    public static synchronized String start(String videosJson) throws IOException {
        if (sServer == null) {
            sServer = new VideoServer();
            sRoot = StubHttp.start(sServer);
        }
        List<JsonObject> videos = new ArrayList<JsonObject>();
        for (JsonElement e : JsonParser.parseString(videosJson).getAsJsonArray()) videos.add(e.getAsJsonObject());
        synchronized (sServer) {
            sServer.mVideos = videos;
        }
        return sRoot + "feeds/api/videos";
    }

    @Override
    public Object handle(StubHttp.Request request, HttpExchange exchange) {
        if (request.path.startsWith("vi/")) {
            final int colour = request.path.hashCode() & 0xFFFFFF;
            boolean large = request.path.endsWith("/0.png") || request.path.endsWith("/0.jpg");
            // Thumbnails are flat PNGs sent as image/png even for .jpg paths, where the real image
            // host serves JPEGs; only the sizes follow it, 480x360 for 0 and 120x90 otherwise.
            return StubHttp.image(exchange, "image/png", StubHttp.png(large ? 480 : 120, large ? 360 : 90, (x, y) -> colour));
        }
        if (!request.path.equals("feeds/api/videos")) return null;
        String q = request.params.get("q");
        final List<String> words = q == null || q.trim().isEmpty() ? new ArrayList<String>()
                : Arrays.asList(q.toLowerCase().trim().split("\\s+"));
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject video : mVideos) {
            String text = title(video) + " " + (video.has("description") ? video.get("description").getAsString().toLowerCase() : "");
            if (words.stream().allMatch(text::contains)) found.add(video);
        }
        found.sort(Comparator.comparing((JsonObject video) -> -words.stream().filter(title(video)::contains).count())
                .thenComparing(video -> -views(video)));
        List<Object> entries = new ArrayList<Object>();
        for (JsonObject video : found) {
            String id = video.get("id").getAsString();
            Map<String, Object> entry = map("id", map("$t", sRoot + "feeds/api/videos/" + id),
                    "title", map("$t", video.get("title").getAsString()),
                    "content", map("$t", video.has("description") ? video.get("description").getAsString() : ""),
                    "yt$statistics", video.has("viewCount") ? map("viewCount", String.valueOf(views(video))) : null,
                    "media$group", map(
                            "media$thumbnail", Arrays.asList(map("url", sRoot + "vi/" + id + "/0.png"), map("url", sRoot + "vi/" + id + "/1.png")),
                            "media$player", Arrays.asList(map("url", "https://www.youtube.com/watch?v=" + id + "&feature=youtube_gdata_player")),
                            "media$content", Arrays.asList(map("url", "https://www.youtube.com/v/" + id + "?version=3&f=videos&app=youtube_gdata"))));
            entries.add(entry);
        }
        return map("version", "1.0", "encoding", "UTF-8", "feed", map("openSearch$totalResults", map("$t", entries.size()), "entry", entries));
    }

    private static String title(JsonObject video) {
        return video.get("title").getAsString().toLowerCase();
    }

    private static long views(JsonObject video) {
        return video.has("viewCount") ? video.get("viewCount").getAsLong() : 0;
    }
}
