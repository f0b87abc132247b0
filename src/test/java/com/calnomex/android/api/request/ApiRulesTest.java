/*
 * Runs manager calls against the replacement Holla server and checks what the callbacks receive.
 * It covers which failures become which exceptions, how paging by offset and limit splits results,
 * and that a like toggles. Accounts and server content are made through AppTest.register and call,
 * and signIn then hands the token to the app before the manager under test runs.
 */
package com.calnomex.android.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calnomex.android.AppTest;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.exception.ApiException;
import com.calnomex.android.api.exception.InvalidUserCredentials;
import com.calnomex.android.api.response.Holla;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.media.PhotoUploadInfo;
import com.calnomex.android.api.response.message.Message;
import com.calnomex.android.api.response.neighbor.NeighborhoodFeed;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The server's rules as the app's managers meet them. */
public class ApiRulesTest extends AppTest {

    private static void assertRefused(Object result) {
        // The result goes into the failure message, so a success or a different exception shows
        // what actually arrived.
        assertTrue(String.valueOf(result), result instanceof ApiException);
        assertEquals("Access token invalid", ((ApiException) result).getMessage());
    }

    @Test
    public void aWrongPasswordIsInvalidUserCredentials() throws Exception {
        Account account = register("Gil Rios");
        // Creates the Api singleton with the application context before the static authenticate
        // uses it.
        Api.getInstance(RuntimeEnvironment.getApplication());
        await(callback -> Api.authenticate("test", "test", callback));
        // With the app token held, a second authenticate answers at once.
        assertEquals("ok", await(callback -> Api.authenticate("test", "test", callback)));
        // The e-mail is one that exists and only the password is wrong, which is the case that
        // must yield InvalidUserCredentials.
        assertTrue(await(callback -> UserManager.asyncLogin(account.email, "wrong", null, callback)) instanceof InvalidUserCredentials);
    }

    @Test
    public void userCallsWithoutAUserTokenAreRefused() throws Exception {
        Api api = Api.getInstance(RuntimeEnvironment.getApplication());
        // Refused first with no token at all, then with only the app token, then with a user token
        // the server does not know; each time the message is the same.
        assertRefused(await(UserManager::asyncGetSettings));
        await(callback -> Api.authenticate("test", "test", callback));
        assertRefused(await(UserManager::asyncGetSettings));
        api.setAccessToken("user-unknown");
        assertRefused(await(UserManager::asyncGetSettings));
    }

    @Test
    public void hollasArePagedByLimitAndOffset() throws Exception {
        Account me = register("Hugo Paz");
        Account friend = register("Ines Gil");
        // Twelve hollas addressed to me, written by the friend.
        for (int i = 0; i < 12; i++) {
            call("put/holla/", friend.token, "userID", String.valueOf(me.id), "content", "holla " + i);
        }
        signIn(me);
        Set<String> seen = new HashSet<String>();
        int[] sizes = new int[3];
        for (int page = 0; page < 3; page++) {
            // The offset passed is the page number, not an item count: with limit 5, pages 0, 1
            // and 2 hold 5, 5 and 2 of the 12.
            final int offset = page;
            ResultArray<Holla> hollas = (ResultArray<Holla>) await(callback ->
                    HollaManager.asyncGetHollas(me.id, offset, Collections.singletonMap("limit", "5"), callback));
            sizes[page] = hollas.getNumberOfResults();
            for (Holla holla : hollas.getResults()) {
                seen.add(holla.getContent());
            }
        }
        assertEquals("5 5 2", sizes[0] + " " + sizes[1] + " " + sizes[2]);
        // Twelve distinct contents across the three pages means no holla was repeated and none was
        // skipped.
        assertEquals(12, seen.size());
    }

    /**
     * Common shape of the paged manager calls, so pageSizes can drive each of them the same way.
     */
    interface Paged {
        void page(int offset, Map params, ApiCallback callback);
    }

    /** The sizes of the first three pages of two a paged call returns. */
    private static String pageSizes(Paged call) {
        String sizes = "";
        for (int page = 0; page < 3; page++) {
            final int offset = page;
            // With limit 2 over three matching items this builds "2 1 0 "; the trailing space is
            // trimmed on return.
            sizes += ((ResultArray<?>) await(callback -> call.page(offset, Collections.singletonMap("limit", "2"), callback)))
                    .getNumberOfResults() + " ";
        }
        return sizes.trim();
    }

    @Test
    public void feedsPlacesConversationsAndPeopleArePagedByOffset() throws Exception {
        Account me = register("Ada Paginada"), friend = register("Bea Paginada");
        // A third account, so that a search for "paginada" finds three people.
        register("Cid Paginada");
        // Three statuses and three conversation lines: the count that gives "2 1 0" with limit 2.
        for (int i = 0; i < 3; i++) {
            call("put/status/", friend.token, "userID", "" + friend.id, "content", "status " + i);
            call("put/conversation/", friend.token, "userID", "" + me.id, "source", "0", "content", "line " + i);
        }
        signIn(me);
        assertEquals("2 1 0", pageSizes((offset, params, callback) ->
                InterestManager.asyncGetFilteredShuffleFeeds(friend.id, "all", offset, params, callback)));
        // Madrid, Manchester, Marseille
        assertEquals("2 1 0", pageSizes((offset, params, callback) -> LocationManager.asyncSearchLocation("ma", offset, params, callback)));
        assertEquals("2 1 0", pageSizes((offset, params, callback) -> MessageManager.asyncGetConversation(friend.id, 2, offset, params, callback)));
        assertEquals("2 1 0", pageSizes((offset, params, callback) -> UserManager.asyncSearch("paginada", offset, params, callback)));
        // The first page of a conversation ends with its newest line.
        ResultArray<Message> newest = (ResultArray<Message>) await(callback ->
                MessageManager.asyncGetConversation(friend.id, 2, 0, Collections.singletonMap("limit", "2"), callback));
        // Index 1 is the last of the two results on the first page.
        assertEquals("line 2", newest.getResults()[1].getContent());
    }

    @Test
    public void aPhotoIsReported() throws Exception {
        signIn(register("Dora Denuncia"));
        // Uploads the PNG bytes so there is a real photo id to report.
        int photo = ((PhotoUploadInfo) await(callback -> PhotoManager.asyncUpload(new ByteArrayInputStream(PNG), "image/png",
                "Trips", "Beach", callback))).getID();
        // The report reply carries no response object, which await turns into "ok".
        assertEquals("ok", await(callback -> PhotoManager.asyncReport(photo, "Spam", callback)));
    }

    private static NeighborhoodFeed feedOf(String content) {
        ResultArray<NeighborhoodFeed> feeds = (ResultArray<NeighborhoodFeed>) await(callback ->
                NeighborManager.asyncGetNeighborhoodFeeds(1, 0, callback));
        for (NeighborhoodFeed feed : feeds.getResults()) {
            if (feed.getContent().equals(content)) {
                return feed;
            }
        }
        // Fails with the missing content as its message.
        throw new AssertionError(content);
    }

    @Test
    public void aSecondLikeTakesTheFirstBack() throws Exception {
        Account me = register("Juan Sol");
        signIn(me);
        // The account id in the text keeps it unique among statuses that other tests posted on the
        // same server.
        String content = "Morning walk " + me.id;
        await(callback -> StatusManager.asyncSendStatus(me.id, content, callback));
        int id = feedOf(content).getID();

        await(callback -> InterestManager.asyncLike(id, InterestManager.Like.STATUS, callback));
        assertEquals(1, feedOf(content).getTotalLikes());
        assertTrue(feedOf(content).getUserLiked());

        // Same call as above: the first added a like (1, liked) and this one takes it back (0, not
        // liked).
        await(callback -> InterestManager.asyncLike(id, InterestManager.Like.STATUS, callback));
        assertEquals(0, feedOf(content).getTotalLikes());
        assertFalse(feedOf(content).getUserLiked());
    }
}
