/*
 * Answers place searches only from the list given to start(), by plain word, name and type
 * matching; unlike the real service it never returns next_page_token, so a client never gets more
 * than the first 20 matches.
 */
package com.calnomex.android.stubserver;

import static com.calnomex.android.stubserver.StubHttp.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the places web service that io.github.prinovo.places asks (the setting
 * places.api.url), which can't be had. Below its base URL it answers nearbysearch/json,
 * textsearch/json and details/json in the service's JSON (results[] or result, status), filtering
 * and ordering the places given to start(), and serves their default icon at icon.png.
 */
public class PlacesServer implements StubHttp.Handler {

    private static final int MAX_RADIUS = 50000, MAX_RESULTS = 20;
    private static PlacesServer sServer;
    private static String sBaseUrl;

    private List<JsonObject> mPlaces;

    /** Starts the server over the sample places of stubs/server/lookups.json; returns the base URL. */
    public static String start() throws IOException {
        return start(StubHttp.lookups().getAsJsonArray("places").toString());
    }

    /**
     * Starts the server (once; a later call replaces its places) and returns the base URL. The places
     * are a JSON array in the service's own shape: name, vicinity, types, geometry.location.lat/lng,
     * and optionally icon and place_id.
     */
    public static synchronized String start(String placesJson) throws IOException {
        if (sServer == null) {
            sServer = new PlacesServer();
            sBaseUrl = StubHttp.start(sServer) + "maps/api/place/";
        }
        List<JsonObject> places = new ArrayList<JsonObject>();
        for (JsonElement e : JsonParser.parseString(placesJson).getAsJsonArray()) {
            JsonObject place = e.getAsJsonObject();
            if (!place.has("place_id")) place.addProperty("place_id", "place" + (places.size() + 1));
            if (!place.has("reference")) place.add("reference", place.get("place_id"));
            if (!place.has("icon")) place.addProperty("icon", sBaseUrl + "icon.png");
            places.add(place);
        }
        synchronized (sServer) {
            sServer.mPlaces = places;
        }
        return sBaseUrl;
    }

    @Override
    public Object handle(StubHttp.Request request, HttpExchange exchange) {
        if (!request.path.startsWith("maps/api/place/")) return null;
        String call = request.path.substring(15);
        final Map<String, String> p = request.params;
        if (call.equals("icon.png")) return StubHttp.image(exchange, "image/png", StubHttp.png(71, 71, (x, y) -> 0x4285F4));
        if (p.get("key") == null || p.get("key").isEmpty()) return reply(new ArrayList<JsonObject>(), "REQUEST_DENIED");
        if (call.equals("details/json")) {
            String id = p.containsKey("placeid") ? p.get("placeid") : p.get("reference");
            for (JsonObject place : mPlaces) {
                if (place.get("place_id").getAsString().equals(id) || place.get("reference").getAsString().equals(id)) {
                    return map("html_attributions", new Object[0], "result", place, "status", "OK");
                }
            }
            return map("html_attributions", new Object[0], "status", "NOT_FOUND");
        }
        boolean nearby = call.equals("nearbysearch/json");
        if (!nearby && !call.equals("textsearch/json")) return null;
        if (nearby ? p.get("location") == null : p.get("query") == null) return reply(new ArrayList<JsonObject>(), "INVALID_REQUEST");
        final double[] at = p.get("location") == null ? null : new double[]{
                Double.parseDouble(p.get("location").split(",")[0]), Double.parseDouble(p.get("location").split(",")[1])};
        // A missing radius falls back to 50000 here, whereas the real nearby search rejects a
        // request without radius unless rankby=distance is given.
        int radius = p.get("radius") == null ? MAX_RADIUS : Math.min(MAX_RADIUS, Integer.parseInt(p.get("radius")));
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject place : mPlaces) {
            String name = place.get("name").getAsString().toLowerCase();
            String text = name + " " + (place.has("vicinity") ? place.get("vicinity").getAsString().toLowerCase() : "")
                    + " " + (place.has("types") ? place.get("types").toString().toLowerCase() : "");
            if ((at == null || distance(place, at) <= radius) && matches(text, p.get(nearby ? "keyword" : "query"))
                    && matches(name, p.get("name")) && (p.get("type") == null || text.contains("\"" + p.get("type").toLowerCase() + "\""))) {
                found.add(place);
            }
        }
        // Any given location orders matches nearest first and rankby is never read, whereas the
        // real service ranks by prominence unless rankby=distance is asked for.
        if (at != null) found.sort(Comparator.comparing((JsonObject place) -> distance(place, at)));
        return reply(found.subList(0, Math.min(MAX_RESULTS, found.size())), found.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    private static Map<String, Object> reply(List<JsonObject> results, String status) {
        return map("html_attributions", new Object[0], "results", results, "status", status);
    }

    /** Whether the text holds every word of the words given (none given matches all). */
    private static boolean matches(String text, String words) {
        if (words == null) return true;
        for (String word : words.toLowerCase().trim().split("\\s+")) if (!text.contains(word)) return false;
        return true;
    }

    private static double distance(JsonObject place, double[] at) {
        JsonObject location = place.getAsJsonObject("geometry").getAsJsonObject("location");
        return StubHttp.metres(at[0], at[1], location.get("lat").getAsDouble(), location.get("lng").getAsDouble());
    }
}
