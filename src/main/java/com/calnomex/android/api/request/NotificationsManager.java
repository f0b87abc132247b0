/*
 * Fetches notifications from one endpoint in two ways: a count request and a paged list request.
 * Both call fetchNewest with addedDate and read the reply as a Notifications object. The nested
 * constants name notification kinds as ints; no method here reads them.
 */
package com.calnomex.android.api.request;

import com.google.gson.reflect.TypeToken;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.net.HollaRestClient;
import com.calnomex.android.api.response.ApiResponse;
import com.calnomex.android.api.response.notification.Notifications;

import java.lang.reflect.Type;
import java.util.Map;

public class NotificationsManager {

    // ############################################################
    // ######################### UTILS ############################
    // ############################################################

    private static final String TAG = NotificationsManager.class.getSimpleName();
    private static final String CALL_GET_NOTIFICATIONS = "get/notifications/";

    /**
     * Eleven int codes, 0 through 10, one per notification kind. They are plain constants rather
     * than an enum, so any int can be passed where one is expected.
     */
    public static final class Notification {
        public static final int FRIEND_REQUEST = 0;
        public static final int NOW_FRIENDS = 1;
        public static final int PHOTO_COMMENT = 2;
        public static final int FRIEND_REQUEST_SUGGESTION = 3;
        public static final int WAVE = 4;
        public static final int HOLLA_BACK = 5;
        public static final int HOLLA = 6;
        public static final int TAG_SUGGESTION = 7;

        public static final int RECEIVED_FRIEND_REQUEST = 8;
        public static final int MESSAGE = 9;
        public static final int CHAT = 10;
    }



    // ############################################################
    // ###################### PUBLIC API #########################
    // ############################################################

	public static void asyncGetNotificationsCount(Map params, ApiCallback callback) {
		ApiParams m = ApiParams.createParams(params);
        m.fetchNewest("addedDate");
        // The count call sets a limit of -1 and no offset. Otherwise it matches
        // asyncGetNotifications in path, ordering and response type.
        m.addLimit(-1);

		Type type = new TypeToken<ApiResponse<Notifications>>() {}.getType();
		HollaRestClient.post(CALL_GET_NOTIFICATIONS, m, callback, type);
	}

	public static void asyncGetNotifications(int offset, Map params, ApiCallback callback) {
		ApiParams m = ApiParams.createParams(params);
		m.fetchNewest("addedDate");
		// The paged call adds the offset instead of a limit, so no limit is set by this method.
		m.addOffset(offset);

		Type type = new TypeToken<ApiResponse<Notifications>>() {}.getType();
		HollaRestClient.post(CALL_GET_NOTIFICATIONS, m, callback, type);
	}
}
