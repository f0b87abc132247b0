package com.calnomex.android.stubserver;

import static com.calnomex.android.stubserver.StubHttp.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stands in for the app's own REST server (HollaRestClient's base URL, the setting holla.api.url),
 * which can't be had. It answers the calls the app's screens make, from in-memory state,
 * in the envelope the client parses ({success, message, response}; lists as {numberOfResults,
 * results}, paged by limit/offset), and serves the pictures its replies point at under media/:
 * uploaded bytes as they came, a plain PNG for users without a photo, and QR codes of usernames.
 * It serves the help page (stubs/server/help.html) at mobile/help, the setting holla.help.url.
 * Accounts are made through register/; places and interests come from stubs/server/lookups.json.
 */
public class HollaServer implements StubHttp.Handler {

    private static String sBaseUrl;

    /** Starts the server (once; later calls return the same one) and returns the client's base URL. */
    public static synchronized String start() throws IOException {
        if (sBaseUrl == null) {
            HollaServer server = new HollaServer(StubHttp.lookups());
            server.mRoot = StubHttp.start(server);
            sBaseUrl = server.mRoot + "api/call/";
        }
        return sBaseUrl;
    }

    /** Calls that take the app token from auth/ as well as a user's token. */
    private static final Set<String> APP_CALLS = new HashSet<String>(Arrays.asList(
            "register/", "login/", "put/forgotPassword/", "get/locationSearch/", "get/interestSearch/"));
    /** NotificationsManager.Notification codes. */
    private static final int NOW_FRIENDS = 1, PHOTO_COMMENT = 2, WAVE = 4, HOLLA_BACK = 5, HOLLA = 6,
            RECEIVED_FRIEND_REQUEST = 8, MESSAGE = 9, CHAT = 10;
    private static final String STATUS = "status", HOLLA_POST = "holla", STREAM = "stream";
    private static final long ONLINE_MILLIS = 15 * 60 * 1000L, DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final double RADIUS_KM = 50;
    private static final String[] SETTINGS = {"type1HollaNotifyEmail", "type1HollaNotifyText", "calnoMexNotifyEmail",
            "calnoMexNotifyText", "neighborFriendRequestNotifyEmail", "neighborFriendRequestNotifyText",
            "neighborMessageNotifyEmail", "neighorMessageNotifyText", "personInteractNotifyEmail",
            "personInteractNotifyText", "likesNotifyEmail", "likesNotifyText"};
    private static final List<Map<String, Object>> FILTERS = Arrays.asList(map("name", "Today", "value", "today"),
            map("name", "This week", "value", "week"), map("name", "All", "value", "all"));

    static class U {
        int id, sex, location, hometown, relationship, pictureVersion;
        String username, name, email, password, birthday, pictureType;
        byte[] picture;
        Double lat, lon;
        long lastActive, locatedAt;
        boolean usernameChanged;
        JsonElement settings;
        final List<Integer> interests = new ArrayList<Integer>();
        final Map<Integer, Boolean> hoods = new LinkedHashMap<Integer, Boolean>(); // location ID -> removable
        final Set<Integer> friends = new LinkedHashSet<Integer>(), blocked = new HashSet<Integer>(), removed = new HashSet<Integer>();
        final Map<Integer, Long> requests = new LinkedHashMap<Integer, Long>(); // friend requests received: sender -> time
    }

    /** What can be liked and commented: a post (status, holla or stream share) or a photo. */
    static class Item {
        int id, owner;
        long time;
        final Set<Integer> likes = new HashSet<Integer>();
        final List<Comment> comments = new ArrayList<Comment>();
    }

    static class Post extends Item {
        int receiver, type;
        String kind, content, resultType, result;
    }

    static class Photo extends Item {
        int album;
        String name, type;
        byte[] bytes;
        boolean friendsOnly;
        final List<String> reports = new ArrayList<String>();
    }

    static class Comment {
        int id, user;
        String text;
        long time;
        boolean read;
    }

    static class Album {
        int id, owner;
        String name;
        boolean friendsOnly;
    }

    static class Line {
        int id, from, to, source;
        String content;
        long time;
        boolean read;
    }

    static class Note {
        int id, to, from, kind;
        String content;
        long time;
        boolean read;
    }

    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private final Map<Integer, String> mLocations = new LinkedHashMap<Integer, String>();
    private final Map<Integer, String> mInterests = new LinkedHashMap<Integer, String>();
    private final Map<Integer, String> mRelationships = new HashMap<Integer, String>();
    private final Map<Integer, U> mUsers = new LinkedHashMap<Integer, U>();
    private final Map<String, Integer> mUserTokens = new HashMap<String, Integer>();
    private final Set<String> mAppTokens = new HashSet<String>();
    private final List<Post> mPosts = new ArrayList<Post>();
    private final Map<Integer, Album> mAlbums = new LinkedHashMap<Integer, Album>();
    private final Map<Integer, Photo> mPhotos = new LinkedHashMap<Integer, Photo>();
    private final List<Line> mLines = new ArrayList<Line>();
    private final List<Note> mNotes = new ArrayList<Note>();
    private int mNextId = 1;
    private String mRoot;

    // the request being answered
    private Map<String, String> p;
    private U me;

    HollaServer(JsonObject lookups) {
        for (JsonElement e : lookups.getAsJsonArray("locations")) {
            mLocations.put(e.getAsJsonObject().get("ID").getAsInt(), e.getAsJsonObject().get("name").getAsString());
        }
        for (JsonElement e : lookups.getAsJsonArray("interests")) {
            mInterests.put(e.getAsJsonObject().get("ID").getAsInt(), e.getAsJsonObject().get("name").getAsString());
        }
        for (Map.Entry<String, JsonElement> e : lookups.getAsJsonObject("relationships").entrySet()) {
            mRelationships.put(Integer.valueOf(e.getKey()), e.getValue().getAsString());
        }
    }

    @Override
    public Object handle(StubHttp.Request request, HttpExchange exchange) throws Exception {
        p = request.params;
        if (request.path.startsWith("media/")) return media(request.path.substring(6), exchange);
        if (request.path.equals("mobile/help")) {
            return StubHttp.image(exchange, "text/html; charset=utf-8", Files.readAllBytes(new File("stubs/server/help.html").toPath()));
        }
        if (!request.path.startsWith("api/call/")) return null;
        String call = request.path.substring(9);
        try {
            String token = p.get("accessToken");
            me = token == null ? null : mUsers.get(mUserTokens.get(token));
            if (!call.equals("auth/") && me == null && !(APP_CALLS.contains(call) && mAppTokens.contains(token))) {
                throw new Fail("Access token invalid");
            }
            if (me != null) me.lastActive = System.currentTimeMillis();
            return map("success", true, "message", "", "response", call(call, request));
        } catch (Fail f) {
            return map("success", false, "message", f.getMessage());
        } catch (NumberFormatException e) {
            return map("success", false, "message", "Wrong parameters");
        }
    }

    private Object call(String call, StubHttp.Request request) {
        switch (call) {
            // ### account and user ###
            case "auth/": {
                if (empty("appID") || empty("apiKey")) throw new Fail("Invalid application credentials");
                String token = "app-" + UUID.randomUUID();
                mAppTokens.add(token);
                return map("accessToken", token);
            }
            case "register/": {
                String email = need("email");
                if (byLogin(email) != null) throw new Fail("This e-mail is already registered");
                U u = new U();
                u.id = mNextId++;
                u.name = need("fullName");
                u.email = email;
                u.password = need("password");
                u.birthday = p.get("birthday");
                u.sex = ip("sex", 0);
                u.location = ip("currentLocation", 0);
                u.hometown = ip("hometown", 0);
                u.relationship = ip("relationshipStatus", -1);
                if (mInterests.containsKey(ip("interests", 0))) u.interests.add(ip("interests", 0));
                for (int fixed : new int[] {u.location, u.hometown}) if (mLocations.containsKey(fixed)) u.hoods.put(fixed, false);
                String base = email.split("@")[0].toLowerCase().replaceAll("[^a-z0-9]", "");
                u.username = base.isEmpty() ? "user" : base;
                for (int n = 2; byLogin(u.username) != null; n++) u.username = (base.isEmpty() ? "user" : base) + n;
                Map<String, Object> settings = new LinkedHashMap<String, Object>();
                for (String key : SETTINGS) settings.put(key, true);
                u.settings = StubHttp.GSON.toJsonTree(settings);
                mUsers.put(u.id, u);
                return null;
            }
            case "login/": {
                U u = byLogin(need("username"));
                if (u == null) throw new Fail("User not found");
                if (!u.password.equals(p.get("password"))) throw new Fail("Incorrect password");
                String token = "user-" + UUID.randomUUID();
                mUserTokens.put(token, u.id);
                return map("accessToken", token, "ID", u.id);
            }
            case "put/forgotPassword/": {
                U u = byLogin(need("email"));
                if (u == null || !u.email.equalsIgnoreCase(p.get("email"))) throw new Fail("This e-mail is not registered");
                return null;
            }
            case "get/user/":
                return userJson(p.containsKey("userID") ? user("userID") : byUsername(p.get("username")));
            case "get/userMeta/": {
                U u = user("userID");
                List<Object> interests = new ArrayList<Object>();
                for (int id : u.interests) interests.add(map("ID", id, "name", mInterests.get(id)));
                String relationship = mRelationships.get(u.relationship);
                return map("hometown", mLocations.get(u.hometown), "birthday", u.birthday, "location", mLocations.get(u.location),
                        "interests", interests, "relationshipStatus", relationship == null ? "" : relationship);
            }
            case "get/settings/":
                return map("canChangeUsername", !me.usernameChanged, "user", userJson(me), "notificationSettings", me.settings);
            case "put/settings/": {
                String username = p.get("username");
                if (username != null && !username.equals(me.username)) {
                    if (me.usernameChanged) throw new Fail("The username can be changed only once");
                    if (username.trim().isEmpty() || byLogin(username) != null) throw new Fail("This username is taken");
                    me.username = username;
                    me.usernameChanged = true;
                }
                if (p.containsKey("notificationSettings")) me.settings = JsonParser.parseString(p.get("notificationSettings"));
                if (p.containsKey("newPassword")) {
                    if (!me.password.equals(p.get("oldPassword"))) throw new Fail("Incorrect password");
                    if (need("newPassword").equals(p.get("confirmNewPassword"))) me.password = p.get("newPassword");
                    else throw new Fail("The passwords do not match");
                }
                return null;
            }
            case "put/block/": {
                U u = user("userID");
                if ("true".equals(p.get("block"))) me.blocked.add(u.id);
                else me.blocked.remove(u.id);
                return null;
            }
            case "put/updateOnlineStatus/":
                return null;
            case "get/search/": {
                String query = lower("query");
                return page(sortedByName(mUsers.values(),
                        u -> u.name.toLowerCase().contains(query) || u.username.toLowerCase().contains(query)), this::userJson);
            }

            // ### friends and neighbors ###
            case "get/friendRequests/":
                return page(requests(), this::requestJson);
            case "put/acceptFriendRequest/": {
                U u = user("userID");
                if (me.requests.remove(u.id) == null) throw new Fail("No friend request from this user");
                me.friends.add(u.id);
                u.friends.add(me.id);
                note(u, NOW_FRIENDS, "%s accepted your friend request");
                return page(requests(), this::requestJson);
            }
            case "put/sendFriendRequest/": {
                U u = user("userID");
                if (u == me) throw new Fail("You can't befriend yourself");
                if (me.friends.contains(u.id)) throw new Fail("You are friends already");
                if (u.requests.containsKey(me.id)) throw new Fail("Friend request already sent");
                checkNotBlocked(u);
                u.requests.put(me.id, System.currentTimeMillis());
                note(u, RECEIVED_FRIEND_REQUEST, "%s sent you a friend request");
                return null;
            }
            case "put/unfriend/": {
                U u = user("userID");
                if (!me.friends.remove(u.id)) throw new Fail("You are not friends");
                u.friends.remove(me.id);
                return null;
            }
            case "get/friends/": {
                U u = user("userID");
                return page(sortedByName(mUsers.values(), f -> u.friends.contains(f.id)), f -> map("user", userJson(f)));
            }
            case "get/neighbors/": {
                U u = user("userID");
                String query = lower("query");
                return page(sortedByName(mUsers.values(), n -> isNeighbor(u, n) && n.name.toLowerCase().contains(query)),
                        n -> map("neighborStatus", connection(n), "user", userJson(n)));
            }
            case "put/removeNeighbor/": {
                U u = user("userID");
                if (!isNeighbor(me, u)) throw new Fail("This user is not your neighbor");
                me.removed.add(u.id);
                return null;
            }
            case "get/peopleOfInterest/": {
                U u = user("userID");
                String query = lower("query");
                return page(sortedByName(mUsers.values(), o -> o != u && !u.friends.contains(o.id) && o.name.toLowerCase().contains(query)
                        && (!Collections.disjoint(o.interests, u.interests) || !Collections.disjoint(o.hoods.keySet(), u.hoods.keySet()))),
                        o -> map("user", userJson(o)));
            }

            // ### neighborhoods, stream, trends, likes ###
            case "put/neighborhood/": {
                int location = ip("cityID", 0);
                if (!mLocations.containsKey(location)) throw new Fail("Unknown location");
                if (!me.hoods.containsKey(location)) me.hoods.put(location, true);
                return null;
            }
            case "get/userNeighborhoods/": {
                // The two fixed ones (current location, then hometown) come first, also when they are the same place.
                List<Integer> ids = new ArrayList<Integer>(me.hoods.keySet());
                if (me.location == me.hometown && me.hoods.containsKey(me.location)) ids.add(0, me.location);
                return page(ids,
                        id -> map("locationID", id, "locationName", mLocations.get(id), "removable", me.hoods.get(id)));
            }
            case "get/neighborhoodFeeds/":
                return page(hoodPosts(ip("locationID", 0), STATUS), post -> map("ID", post.id, "user", userJson(mUsers.get(post.owner)),
                        "time", time(post.time), "content", post.content, "totalLikes", post.likes.size(), "userLiked", post.likes.contains(me.id)));
            case "get/stream/": {
                List<Post> stream;
                if (p.containsKey("locationID")) {
                    stream = hoodPosts(ip("locationID", 0), STREAM);
                } else {
                    U u = user("userID");
                    stream = posts(post -> post.kind.equals(STREAM) && post.owner == u.id);
                }
                return page(stream, this::streamJson);
            }
            case "put/stream/": {
                Post post = newPost(STREAM, 0, 0, p.get("content"));
                post.resultType = need("type");
                if (post.resultType.equals("photo")) {
                    Photo photo = mPhotos.get(ip("photoUID", 0) - 100000);
                    if (photo == null || !visible(photo)) throw new Fail("Photo not found");
                    post.result = photoUrl(photo);
                } else if (post.resultType.equals("video")) {
                    post.result = need("videoEmbedURL");
                } else {
                    throw new Fail("Unknown type");
                }
                mPosts.add(post);
                return null;
            }
            case "get/interestTrends/": {
                final Map<String, Integer> counts = new HashMap<String, Integer>();
                final Map<String, Integer> latest = new HashMap<String, Integer>();
                for (Post post : hoodPosts(ip("locationID", 0), null)) {
                    for (String word : words(post.content)) {
                        counts.put(word, counts.containsKey(word) ? counts.get(word) + 1 : 1);
                        if (!latest.containsKey(word)) latest.put(word, post.id);
                    }
                }
                List<String> trends = new ArrayList<String>(counts.keySet());
                trends.sort(Comparator.comparing((String w) -> -counts.get(w)).thenComparing(w -> -latest.get(w)));
                return page(trends, w -> w);
            }
            case "get/interestTrendsFeeds/": {
                String trend = need("trend").toLowerCase();
                return page(hoodPosts(ip("locationID", 0), null).stream().filter(post -> words(post.content).contains(trend))
                        .collect(Collectors.toList()), post -> map("ID", post.id, "user", userJson(mUsers.get(post.owner)),
                        "content", post.content, "date", time(post.time)));
            }
            case "put/like/": {
                Item item = "photo".equals(p.get("type")) ? photo(ip("likeID", 0)) : "status".equals(p.get("type")) ? post(ip("likeID", 0)) : null;
                if (item == null) throw new Fail("Unknown type");
                if (!item.likes.remove(me.id)) item.likes.add(me.id);
                return map("totalLikes", item.likes.size(), "userLiked", item.likes.contains(me.id));
            }

            // ### hollas, waves, statuses and their comments ###
            case "put/holla/": {
                U u = user("userID");
                checkNotBlocked(u);
                int type = ip("type", 0);
                if (type == 3) post(ip("hollaID", 0));
                Post holla = newPost(HOLLA_POST, u.id, type, p.containsKey("content") ? p.get("content") : "");
                mPosts.add(holla);
                if (type == 3) note(u, HOLLA_BACK, "%s hollered back at you");
                else if (holla.content.isEmpty()) note(u, WAVE, "%s waved at you");
                else note(u, HOLLA, "%s hollered at you");
                return null;
            }
            case "get/hollas/": {
                U u = user("userID");
                return page(posts(post -> post.kind.equals(HOLLA_POST) && (post.owner == u.id || post.receiver == u.id)), this::hollaJson);
            }
            case "put/status/": {
                if (ip("userID", 0) != me.id) throw new Fail("You can only update your own status");
                mPosts.add(newPost(STATUS, 0, 0, need("content")));
                return null;
            }
            case "get/statusComments/": {
                Post post = post(ip("statusID", 0));
                if ("true".equals(p.get("countOnly"))) return map("numberOfResults", post.comments.size());
                return page(post.comments, this::commentJson);
            }
            case "put/statusComment/":
                post(ip("statusID", 0)).comments.add(comment(need("comment"), false));
                return null;

            // ### feeds ###
            case "get/shuffleFeeds/": {
                List<U> people = new ArrayList<U>();
                for (U u : mUsers.values()) {
                    if (u != me && (me.friends.contains(u.id) || isNeighbor(me, u)) && !updates(u).isEmpty()) people.add(u);
                }
                people.sort(Comparator.comparing(u -> -updates(u).get(0).id));
                return page(people, u -> {
                    List<Item> updates = updates(u);
                    String content = updates.get(0) instanceof Photo ? ((Photo) updates.get(0)).name : ((Post) updates.get(0)).content;
                    return map("user", userJson(u), "headline", "<b>" + updates.size() + (updates.size() == 1 ? " update" : " updates")
                            + "</b> " + content, "latestUpdate", updateJson(updates.get(0)), "filteringOptions", FILTERS);
                });
            }
            case "get/filteredShuffleFeeds/": {
                long since = 0;
                if ("today".equals(p.get("date"))) since = startOfToday();
                if ("week".equals(p.get("date"))) since = System.currentTimeMillis() - 7 * DAY_MILLIS;
                final long from = since;
                return page(updates(user("userID")).stream().filter(item -> item.time >= from).collect(Collectors.toList()), item -> {
                    if (item instanceof Post && ((Post) item).kind.equals(HOLLA_POST)) {
                        return map("type", HOLLA_POST, "totalComments", item.comments.size(), "hollaInformation", hollaJson((Post) item));
                    }
                    String picture = pictureOf(item);
                    return map("type", updateJson(item).get("type"), "totalComments", item.comments.size(), "updateInformation",
                            updateJson(item), "pictureInformation", picture == null ? null : map("photoURL", picture));
                });
            }

            // ### messages ###
            case "put/conversation/": {
                U u = user("userID");
                checkNotBlocked(u);
                Line line = new Line();
                line.id = mNextId++;
                line.from = me.id;
                line.to = u.id;
                line.source = ip("source", 0);
                line.content = need("content");
                line.time = System.currentTimeMillis();
                mLines.add(line);
                if (line.source == 1) note(u, CHAT, "%s sent you a chat message");
                else note(u, MESSAGE, "%s sent you a message");
                return null;
            }
            case "get/messages/": {
                Map<Integer, Line> latest = new LinkedHashMap<Integer, Line>();
                for (int i = mLines.size() - 1; i >= 0; i--) {
                    Line line = mLines.get(i);
                    int partner = line.from == me.id ? line.to : line.to == me.id ? line.from : 0;
                    if (partner != 0 && !latest.containsKey(partner)) latest.put(partner, line);
                }
                return page(new ArrayList<Integer>(latest.keySet()), partner -> lineJson(latest.get(partner), mUsers.get(partner)));
            }
            case "get/chat/": {
                long since = System.currentTimeMillis() - ONLINE_MILLIS;
                return page(sortedByName(mUsers.values(), f -> me.friends.contains(f.id) && f.lastActive >= since), f -> {
                    List<Line> lines = conversation(f, 2);
                    int unread = 0;
                    for (Line line : lines) if (line.to == me.id && !line.read) unread++;
                    return map("user", userJson(f), "totalUnread", unread, "lastChatMessage", lines.isEmpty()
                            ? new Object[0] : new Object[]{lineJson(lines.get(lines.size() - 1), mUsers.get(lines.get(lines.size() - 1).from))});
                });
            }
            case "get/conversation/": {
                U u = user("userID");
                List<Line> lines = conversation(u, ip("type", 2));
                // Paged from the newest line back (offset reaches older ones); each page in time order.
                Collections.reverse(lines);
                Map<String, Object> page = page(lines, line -> lineJson(line, mUsers.get(line.from)));
                Collections.reverse((List<?>) page.get("results"));
                for (Line line : lines) if (line.to == me.id) line.read = true;
                for (Note note : mNotes) {
                    if (note.to == me.id && note.from == u.id && (note.kind == MESSAGE || note.kind == CHAT)) note.read = true;
                }
                return page;
            }

            // ### notifications ###
            case "get/notifications/": {
                if ("count".equals(p.get("limit"))) return map("totalUnread", map("results", unreadCounts()));
                List<Note> notes = new ArrayList<Note>();
                for (Note note : mNotes) if (note.to == me.id) notes.add(note);
                if (!"ASC".equalsIgnoreCase(p.get("orderBy"))) Collections.reverse(notes);
                Map<String, Object> page = page(notes, note -> {
                    note.read = true;
                    return map("ID", note.id, "type", note.kind, "user", userJson(mUsers.get(note.from)), "content", note.content,
                            "addedDate", time(note.time));
                });
                return map("totalUnread", map("results", unreadCounts()), "notifications", page);
            }

            // ### photos and albums ###
            case "get/albums/": {
                U u = user("userID");
                List<Album> albums = new ArrayList<Album>();
                for (Album album : mAlbums.values()) if (album.owner == u.id && visible(album)) albums.add(album);
                return page(albums, album -> {
                    List<Photo> photos = photos(album);
                    int unread = 0;
                    for (Photo photo : photos) unread += unreadComments(photo);
                    return map("ID", album.id, "name", album.name, "albumCover", photos.isEmpty() ? null : photoUrl(photos.get(photos.size() - 1)),
                            "userID", album.owner, "totalPhotos", photos.size(), "totalNewComments", unread, "canUpload", album.owner == me.id,
                            "friendsOnly", album.friendsOnly, "user", userJson(u));
                });
            }
            case "get/photos/": {
                Album album = mAlbums.get(ip("albumID", 0));
                if (album == null || album.owner != ip("userID", 0) || !visible(album)) throw new Fail("Album not found");
                return page(photos(album), photo -> photoJson(photo, false));
            }
            case "get/editAlbum/": {
                Album album = mAlbums.get(ip("albumID", 0));
                if (album == null || album.owner != me.id) throw new Fail("Album not found");
                if (!empty("albumName")) album.name = p.get("albumName");
                album.friendsOnly = "true".equals(p.get("friendsOnlyAlbum"));
                return null;
            }
            case "get/photo/": {
                Photo photo = photo(ip("photoID", 0));
                if (photo.owner != ip("userID", 0)) throw new Fail("Photo not found");
                return photoJson(photo, true);
            }
            case "get/editPhoto/": {
                Photo photo = photo(ip("photoID", 0));
                if (photo.owner != me.id) throw new Fail("Photo not found");
                if (!empty("photoName")) photo.name = p.get("photoName");
                if (p.containsKey("friendsOnlyPhoto")) photo.friendsOnly = "true".equals(p.get("friendsOnlyPhoto"));
                return null;
            }
            case "put/report/":
                photo(ip("photoID", 0)).reports.add(need("content"));
                return null;
            case "get/photoTags/":
                photo(ip("photoID", 0));
                return map("numberOfResults", 0, "results", new Object[0]);
            case "put/uploadPhoto/": {
                byte[] bytes = request.files.get("file");
                String name = need("albumName");
                if (bytes == null) throw new Fail("No file uploaded");
                Album album = null;
                for (Album a : mAlbums.values()) if (a.owner == me.id && a.name.equals(name)) album = a;
                if (album == null) {
                    album = new Album();
                    album.id = mNextId++;
                    album.owner = me.id;
                    album.name = name;
                    mAlbums.put(album.id, album);
                }
                Photo photo = new Photo();
                photo.id = mNextId++;
                photo.owner = me.id;
                photo.album = album.id;
                photo.name = p.get("photoName");
                photo.bytes = bytes;
                photo.type = request.fileTypes.get("file");
                photo.time = System.currentTimeMillis();
                mPhotos.put(photo.id, photo);
                return map("ID", photo.id);
            }
            case "put/uploadProfilePhoto/": {
                if (request.files.get("file") == null) throw new Fail("No file uploaded");
                me.picture = request.files.get("file");
                me.pictureType = request.fileTypes.get("file");
                me.pictureVersion++;
                return null;
            }
            case "get/comments/": {
                Photo photo = photo(ip("photoID", 0));
                Map<String, Object> page = page(photo.comments, this::commentJson);
                if (photo.owner == me.id) for (Comment comment : photo.comments) comment.read = true;
                return page;
            }
            case "put/comment/": {
                Photo photo = photo(ip("photoID", 0));
                photo.comments.add(comment(need("content"), photo.owner == me.id));
                if (photo.owner != me.id) note(mUsers.get(photo.owner), PHOTO_COMMENT, "%s commented on your photo");
                return null;
            }
            case "delete/":
                delete(p.get("type"), ip("ID", 0));
                return null;

            // ### places and position ###
            case "put/geolocation/":
                me.lat = Double.valueOf(need("latitude"));
                me.lon = Double.valueOf(need("longitude"));
                me.locatedAt = System.currentTimeMillis();
                return null;
            case "get/usersWithinRadius/": {
                String filter = p.get("filter"), query = lower("query");
                List<U> near = new ArrayList<U>();
                for (U u : mUsers.values()) {
                    if (u == me || u.lat == null || me.lat == null || distance(u) > RADIUS_KM || !u.name.toLowerCase().contains(query)) continue;
                    boolean friend = me.friends.contains(u.id), neighbor = isNeighbor(me, u);
                    if ("friends".equals(filter) ? friend : "neighbors".equals(filter) ? neighbor : "visitors".equals(filter)
                            ? !friend && !neighbor : !"interests".equals(filter) || !Collections.disjoint(u.interests, me.interests)) near.add(u);
                }
                near.sort(Comparator.comparing(this::distance));
                return page(near, u -> map("user", userJson(u), "lat", u.lat, "lon", u.lon, "lastActiveDate", time(u.locatedAt)));
            }
            case "get/locationSearch/":
                return page(search(mLocations), id -> map("ID", id, "name", mLocations.get(id)));
            case "get/interestSearch/":
                return page(search(mInterests), id -> map("ID", id, "name", mInterests.get(id)));
            default:
                throw new Fail("Unknown call " + call);
        }
    }

    private void delete(String type, int id) {
        if ("album".equals(type)) {
            Album album = mAlbums.get(id);
            if (album == null || album.owner != me.id) throw new Fail("Album not found");
            mAlbums.remove(id);
            mPhotos.values().removeIf(photo -> photo.album == id);
        } else if ("status".equals(type)) {
            if (!mPosts.removeIf(post -> post.id == id && (post.owner == me.id || post.receiver == me.id))) throw new Fail("Post not found");
        } else if ("notification".equals(type)) {
            if (!mNotes.removeIf(note -> note.id == id && note.to == me.id)) throw new Fail("Notification not found");
        } else if ("neighborhood".equals(type)) {
            // Leaving one not joined (the app's temporary page) has nothing to undo.
            if (Boolean.FALSE.equals(me.hoods.get(id))) throw new Fail("You can't leave the neighborhood you live in");
            me.hoods.remove(id);
        } else {
            throw new Fail("Unknown type");
        }
    }

    /** Pictures: media/user/ID (the profile photo or a plain one), media/qr/USERNAME, media/photo/ID. */
    private Object media(String path, HttpExchange exchange) throws Exception {
        String[] parts = path.split("/", 2);
        if (parts[0].equals("user") && mUsers.containsKey(Integer.valueOf(parts[1]))) {
            U u = mUsers.get(Integer.valueOf(parts[1]));
            if (u.picture != null) return StubHttp.image(exchange, u.pictureType, u.picture);
            final int colour = new int[]{0x3F51B5, 0x009688, 0xE91E63, 0xFF9800, 0x607D8B, 0x8BC34A}[u.id % 6];
            return StubHttp.image(exchange, "image/png", StubHttp.png(ip("width", 256), ip("height", 256), (x, y) -> colour));
        }
        if (parts[0].equals("qr")) {
            int size = Math.max(21, Math.min(ip("size", 256), 2048));
            final BitMatrix matrix = new QRCodeWriter().encode(parts[1], BarcodeFormat.QR_CODE, size, size);
            return StubHttp.image(exchange, "image/png", StubHttp.png(matrix.getWidth(), matrix.getHeight(),
                    (x, y) -> matrix.get(x, y) ? 0 : 0xFFFFFF));
        }
        if (parts[0].equals("photo") && mPhotos.containsKey(Integer.valueOf(parts[1]))) {
            Photo photo = mPhotos.get(Integer.valueOf(parts[1]));
            return StubHttp.image(exchange, photo.type, photo.bytes);
        }
        return null;
    }

    // ### replies ###

    private <T> Map<String, Object> page(List<T> all, Function<T, Object> json) {
        int offset = Math.min(ip("offset", 0), all.size());
        String limit = p.get("limit");
        if ("count".equals(limit)) return map("numberOfResults", all.size());
        int end = limit == null ? all.size() : Math.min(all.size(), offset + Integer.parseInt(limit));
        List<Object> results = new ArrayList<Object>();
        for (T item : all.subList(offset, Math.max(offset, end))) results.add(json.apply(item));
        return map("numberOfResults", results.size(), "results", results);
    }

    private Map<String, Object> userJson(U u) {
        Post status = null;
        for (Post post : mPosts) if (post.owner == u.id && post.kind.equals(STATUS)) status = post;
        String username;
        try {
            username = URLEncoder.encode(u.username, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return map("ID", u.id, "username", u.username, "name", u.name, "firstName", u.name.split(" ")[0],
                "profileImage", mRoot + "media/user/" + u.id + "?width=" + ip("width", 256) + "&height=" + ip("height", 256)
                        + "&v=" + u.pictureVersion,
                "qrCode", mRoot + "media/qr/" + username + "?size=" + ip("qrSize", 256),
                "connection", connection(u), "blocked", me != null && me.blocked.contains(u.id),
                "lastStatus", status == null ? null : map("ID", status.id, "content", status.content, "time", time(status.time)),
                "hometownName", mLocations.get(u.hometown), "locationName", mLocations.get(u.location));
    }

    private Map<String, Object> requestJson(Map.Entry<Integer, Long> request) {
        return map("user", userJson(mUsers.get(request.getKey())), "requestTime", time(request.getValue()));
    }

    private Map<String, Object> streamJson(Post post) {
        return map("ID", post.id, "content", post.content, "time", time(post.time), "totalLikes", post.likes.size(),
                "userLiked", post.likes.contains(me.id), "streamResultType", post.resultType, "streamResult", post.result,
                "user", userJson(mUsers.get(post.owner)));
    }

    private Map<String, Object> hollaJson(Post holla) {
        return map("ID", holla.id, "type", holla.type, "content", holla.content, "time", time(holla.time),
                "userIsReceiver", holla.receiver == me.id, "sender", userJson(mUsers.get(holla.owner)),
                "receiver", userJson(mUsers.get(holla.receiver)));
    }

    private Map<String, Object> commentJson(Comment comment) {
        return map("ID", comment.id, "user", userJson(mUsers.get(comment.user)), "time", time(comment.time),
                "comment", comment.text, "read", comment.read);
    }

    private Map<String, Object> lineJson(Line line, U user) {
        return map("ID", line.id, "user", userJson(user), "content", line.content, "time", time(line.time),
                "addedDate", time(line.time), "read", line.to != me.id || line.read);
    }

    private Map<String, Object> photoJson(Photo photo, boolean withUniqueId) {
        List<Photo> album = photos(mAlbums.get(photo.album));
        int at = album.indexOf(photo);
        return map("ID", photo.id, "name", photo.name, "description", photo.name, "photo", photoUrl(photo),
                "friendsOnly", String.valueOf(photo.friendsOnly || mAlbums.get(photo.album).friendsOnly), "addedDate", time(photo.time),
                "totalLikes", photo.likes.size(), "userLiked", photo.likes.contains(me.id), "canComment", true,
                "totalComments", photo.comments.size(), "nextPhotoID", at + 1 < album.size() ? album.get(at + 1).id : 0,
                "previousPhotoID", at > 0 ? album.get(at - 1).id : 0, "totalNewComments", unreadComments(photo),
                "userID", photo.owner, "uniqueID", withUniqueId ? photo.id + 100000 : null, "user", userJson(mUsers.get(photo.owner)));
    }

    /** A FeedUpdate: a status, a stream share, a photo upload or a holla of one user. */
    private Map<String, Object> updateJson(Item item) {
        Post post = item instanceof Post ? (Post) item : null;
        return map("user", userJson(mUsers.get(item.owner)), "type", post == null ? "photo" : post.kind.equals(STREAM) ? post.resultType : post.kind,
                "content", post == null ? ((Photo) item).name : post.content, "time", time(item.time),
                "permalink", post != null && "video".equals(post.resultType) ? post.result : null);
    }

    private String pictureOf(Item item) {
        if (item instanceof Photo) return photoUrl((Photo) item);
        return "photo".equals(((Post) item).resultType) ? ((Post) item).result : null;
    }

    private String photoUrl(Photo photo) {
        return mRoot + "media/photo/" + photo.id;
    }

    // ### state ###

    private String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private long startOfToday() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }

    private int ip(String key, int fallback) {
        return empty(key) ? fallback : Integer.parseInt(p.get(key).trim());
    }

    private boolean empty(String key) {
        return p.get(key) == null || p.get(key).trim().isEmpty();
    }

    private String need(String key) {
        if (empty(key)) throw new Fail("Missing " + key);
        return p.get(key);
    }

    private String lower(String key) {
        return p.get(key) == null ? "" : p.get(key).trim().toLowerCase();
    }

    private U user(String key) {
        U u = mUsers.get(ip(key, 0));
        if (u == null) throw new Fail("User not found");
        return u;
    }

    private U byUsername(String username) {
        for (U u : mUsers.values()) if (u.username.equals(username)) return u;
        throw new Fail("User not found");
    }

    /** The account a username or an e-mail names, or null. */
    private U byLogin(String login) {
        for (U u : mUsers.values()) if (u.username.equalsIgnoreCase(login) || u.email.equalsIgnoreCase(login)) return u;
        return null;
    }

    private List<U> sortedByName(Iterable<U> users, Predicate<U> keep) {
        List<U> list = new ArrayList<U>();
        for (U u : users) if (keep.test(u)) list.add(u);
        list.sort(Comparator.comparing((U u) -> u.name.toLowerCase()));
        return list;
    }

    private void checkNotBlocked(U u) {
        if (u.blocked.contains(me.id)) throw new Fail("This user has blocked you");
    }

    private boolean isNeighbor(U u, U other) {
        return u != other && !u.removed.contains(other.id) && !Collections.disjoint(u.hoods.keySet(), other.hoods.keySet());
    }

    /** 0 none, 1 neighbor, 2 friend, as the asker sees the user. */
    private int connection(U u) {
        if (me == null || u == me) return 0;
        return me.friends.contains(u.id) ? 2 : isNeighbor(me, u) ? 1 : 0;
    }

    private List<Map.Entry<Integer, Long>> requests() {
        List<Map.Entry<Integer, Long>> requests = new ArrayList<Map.Entry<Integer, Long>>(me.requests.entrySet());
        Collections.reverse(requests);
        return requests;
    }

    private Post newPost(String kind, int receiver, int type, String content) {
        Post post = new Post();
        post.id = mNextId++;
        post.owner = me.id;
        post.kind = kind;
        post.receiver = receiver;
        post.type = type;
        post.content = content == null ? "" : content;
        post.time = System.currentTimeMillis();
        return post;
    }

    private Post post(int id) {
        for (Post post : mPosts) if (post.id == id) return post;
        throw new Fail("Post not found");
    }

    /** Posts that pass, newest first. */
    private List<Post> posts(Predicate<Post> keep) {
        List<Post> list = new ArrayList<Post>();
        for (int i = mPosts.size() - 1; i >= 0; i--) if (keep.test(mPosts.get(i))) list.add(mPosts.get(i));
        return list;
    }

    /** Statuses and stream shares (or only those of one kind) by the members of a neighborhood, newest first. */
    private List<Post> hoodPosts(int location, String kind) {
        return posts(post -> (kind == null ? !post.kind.equals(HOLLA_POST) : post.kind.equals(kind))
                && mUsers.get(post.owner).hoods.containsKey(location));
    }

    /** Words of four letters or more and #tags, lower-cased. */
    private static Set<String> words(String content) {
        Set<String> words = new LinkedHashSet<String>();
        for (String word : content.toLowerCase().replaceAll("<[^>]*>", " ").split("[^\\p{L}\\p{N}#]+")) {
            if (word.length() >= 4 || word.startsWith("#") && word.length() > 1) words.add(word);
        }
        return words;
    }

    /** A user's statuses, stream shares, hollas sent and photos (but those of the Stream album) the asker may see, newest first. */
    private List<Item> updates(U u) {
        List<Item> items = new ArrayList<Item>(posts(post -> post.owner == u.id));
        for (Photo photo : mPhotos.values()) {
            if (photo.owner == u.id && visible(photo) && !mAlbums.get(photo.album).name.equals("Stream")) items.add(photo);
        }
        items.sort(Comparator.comparing((Item item) -> -item.id));
        return items;
    }

    private Comment comment(String text, boolean read) {
        Comment comment = new Comment();
        comment.id = mNextId++;
        comment.user = me.id;
        comment.text = text;
        comment.time = System.currentTimeMillis();
        comment.read = read;
        return comment;
    }

    private Photo photo(int id) {
        Photo photo = mPhotos.get(id);
        if (photo == null || !visible(photo)) throw new Fail("Photo not found");
        return photo;
    }

    private List<Photo> photos(Album album) {
        List<Photo> photos = new ArrayList<Photo>();
        for (Photo photo : mPhotos.values()) if (photo.album == album.id && visible(photo)) photos.add(photo);
        return photos;
    }

    private int unreadComments(Photo photo) {
        int unread = 0;
        if (photo.owner == me.id) for (Comment comment : photo.comments) if (!comment.read) unread++;
        return unread;
    }

    private boolean visible(Album album) {
        return album.owner == me.id || !album.friendsOnly || me.friends.contains(album.owner);
    }

    private boolean visible(Photo photo) {
        return visible(mAlbums.get(photo.album)) && (photo.owner == me.id || !photo.friendsOnly || me.friends.contains(photo.owner));
    }

    /** The lines between the asker and a user, oldest first: type 0 messages, 1 chat, 2 both. */
    private List<Line> conversation(U u, int type) {
        List<Line> lines = new ArrayList<Line>();
        for (Line line : mLines) {
            boolean between = line.from == me.id && line.to == u.id || line.from == u.id && line.to == me.id;
            if (between && (type == 2 || (line.source == 1 ? 1 : 0) == type)) lines.add(line);
        }
        return lines;
    }

    private void note(U to, int kind, String text) {
        Note note = new Note();
        note.id = mNextId++;
        note.to = to.id;
        note.from = me.id;
        note.kind = kind;
        note.content = String.format(text, me.name);
        note.time = System.currentTimeMillis();
        mNotes.add(note);
    }

    private int[] unreadCounts() {
        int[] counts = new int[11];
        for (Note note : mNotes) if (note.to == me.id && !note.read) counts[note.kind]++;
        return counts;
    }

    /** Kilometres between the asker and a user. */
    private double distance(U u) {
        return StubHttp.metres(me.lat, me.lon, u.lat, u.lon) / 1000;
    }

    /** IDs of a lookup table whose names hold the input: those starting with it first, then by name. */
    private List<Integer> search(final Map<Integer, String> table) {
        final String input = lower("input");
        List<Integer> ids = new ArrayList<Integer>();
        for (Map.Entry<Integer, String> e : table.entrySet()) if (e.getValue().toLowerCase().contains(input)) ids.add(e.getKey());
        ids.sort(Comparator.comparing((Integer id) -> !table.get(id).toLowerCase().startsWith(input)).thenComparing(table::get));
        return ids;
    }
}
