/*
 * Issues chat and message requests: listing online friends, chat history, a conversation with one
 * user, and the message list, and sending a message. Each method builds ApiParams, adds thumbnail
 * or offset settings where that list needs them, and posts it through HollaRestClient with the
 * Gson type of the expected reply. The int constants name the two conversation kinds, though the
 * methods take plain ints and never read these constants.
 */
package com.calnomex.android.api.request;

import com.google.gson.reflect.TypeToken;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.net.HollaRestClient;
import com.calnomex.android.api.response.ApiResponse;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.message.Message;
import com.calnomex.android.api.response.message.OnlineFriend;

import java.lang.reflect.Type;
import java.util.Map;

public class MessageManager {

    // ############################################################
    // ######################### UTILS ############################
    // ############################################################

    public static final int TYPE_MESSAGE = 0;
    public static final int TYPE_CHAT = 1;
    /**
     * The Params comment on SOURCE gives 0 for a message and 1 for a chat, matching these values.
     * Pass one of them as conversationSource.
     */
    public static final int CONVERSATION_MESSAGE = 0;
    public static final int CONVERSATION_CHAT = 1;

    private static final String TAG = MessageManager.class.getSimpleName();
    private static final String CALL_GET_MESSAGES = "get/messages/";
    private static final String CALL_GET_CONVERSATION = "get/conversation/";
    private static final String CALL_PUT_CONVERSATION = "put/conversation/";

    private static final String CALL_GET_CHAT = "get/chat/";
    private static final String CALL_GET_CHAT_HISTORY = "get/chatHistory/";

    // ############################################################
    // ###################### PUBLIC API #########################
    // ############################################################

    public static void asyncGetOnlineFriends(Map params, ApiCallback callback) {
        // Online friends come from the get/chat/ path and use grid thumbnails, unlike the
        // list-view thumbnails the other lists here request.
        ApiParams m = ApiParams.createParams(params);
        m.useGridThumbnails();

        Type type = new TypeToken<ApiResponse<ResultArray<OnlineFriend>>>() {}.getType();
        HollaRestClient.post(CALL_GET_CHAT, m, callback, type);
    }
    /**
     * Sends only what createParams builds from the caller's map; no offset or thumbnail setting is
     * added.
     */
    public static void asyncGetChatHistory(Map params, ApiCallback callback) {
        ApiParams m = ApiParams.createParams(params);

        Type type = new TypeToken<ApiResponse<ResultArray<Message>>>() {}.getType();
        HollaRestClient.post(CALL_GET_CHAT_HISTORY, m, callback, type);
    }

    public static void asyncGetConversation(int interactor, int conversationSource, int offset, Map params, ApiCallback callback) {
        ApiParams m = ApiParams.createParams(params);
        // Here the conversation kind goes under the type key, while asyncSendMessage sends the
        // same kind under the source key.
        m.put(Params.TYPE, conversationSource);
        m.addUserId(interactor);
        m.addOffset(offset);
        m.useListViewThumbnails();

        Type type = new TypeToken<ApiResponse<ResultArray<Message>>>() {}.getType();
        HollaRestClient.post(CALL_GET_CONVERSATION, m, callback, type);
    }

    /**
     * Builds a fresh ApiParams with no caller map, and the reply is read as a bare ApiResponse.
     */
    public static void asyncSendMessage(int userID, int conversationSource, String messageContent, ApiCallback callback) {
        ApiParams m = new ApiParams();
        m.put(Params.USER_ID, userID);
        m.put(Params.SOURCE, conversationSource);
        m.put(Params.CONTENT, messageContent);

        Type type = new TypeToken<ApiResponse>() {}.getType();
        HollaRestClient.post(CALL_PUT_CONVERSATION, m, callback, type);
    }

    public static void asyncGetMessages(Map params, ApiCallback callback) {
        ApiParams m = ApiParams.createParams(params);
        // The message list gets list-view thumbnails. This method adds no offset itself.
        m.useListViewThumbnails();

        Type type = new TypeToken<ApiResponse<ResultArray<Message>>>() {}.getType();
        HollaRestClient.post(CALL_GET_MESSAGES, m, callback, type);
    }

}
