/*
 * Sends each room-service call as a JSON POST to the configured base URL plus a path name,
 * asynchronously through one shared OkHttp client, and parses the reply into the given response
 * class. room builds the roomID and userID body that every call shares, each public method adds
 * its own fields, and post does the sending. Replies and network failures are both posted to the
 * main thread. A null callback means the answer is discarded.
 */
package com.aldeto.artmall.mlvb.liveroom.roomutil.http;

import android.os.Handler;
import android.os.Looper;

import com.aldeto.artmall.MainApplication;
import com.aldeto.artmall.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls of the live-room service, whose address is the setting room_service_url. Answers come on
 * the main thread; when the service can't be reached the answer has code -1.
 */
public class HttpRequests {

    private static final HttpRequests instance = new HttpRequests();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HttpRequests shareInstance() {
        return instance;
    }

    public void createRoom(String roomID, String userID, String userName, String userAvatar, String roomInfo,
                           OnResponseCallback<HttpResponse.CreateRoom> callback) {
        // The create_room answer type carries the push URL that MLVBLiveRoom publishes to.
        JsonObject body = room(roomID, userID);
        body.addProperty("userName", userName);
        body.addProperty("userAvatar", userAvatar);
        body.addProperty("roomInfo", roomInfo);
        post("create_room", body, HttpResponse.CreateRoom.class, callback);
    }

    public void destroyRoom(String roomID, String userID, OnResponseCallback<HttpResponse> callback) {
        post("destroy_room", room(roomID, userID), HttpResponse.class, callback);
    }

    public void getPushers(String roomID, OnResponseCallback<HttpResponse.PusherList> callback) {
        // Listing pushers needs only the room, so room is given a null userID.
        post("get_pushers", room(roomID, null), HttpResponse.PusherList.class, callback);
    }

    /**
     * userInfo is a JSON string nested as a string property, not as an object.
     */
    public void addAudience(String roomID, String userID, String userInfo, OnResponseCallback<HttpResponse> callback) {
        JsonObject body = room(roomID, userID);
        body.addProperty("userInfo", userInfo);
        post("add_audience", body, HttpResponse.class, callback);
    }

    public void delAudience(String roomID, String userID, OnResponseCallback<HttpResponse> callback) {
        post("delete_audience", room(roomID, userID), HttpResponse.class, callback);
    }

    private static JsonObject room(String roomID, String userID) {
        JsonObject body = new JsonObject();
        body.addProperty("roomID", roomID);
        body.addProperty("userID", userID);
        return body;
    }

    private <T extends HttpResponse> void post(String path, JsonObject body, Class<T> type, OnResponseCallback<T> callback) {
        Request request = new Request.Builder()
                .url(MainApplication.getContext().getString(R.string.room_service_url) + path)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Parsing "{}" yields an instance of the answer type with default fields; it is
                // then marked with code -1 and the exception's message.
                T answer = gson.fromJson("{}", type);
                answer.code = -1;
                answer.message = e.getMessage();
                deliver(answer);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status isn't consulted; the reply's own code field decides success.
                deliver(gson.fromJson(response.body().string(), type));
            }

            private void deliver(T answer) {
                if (callback != null) {
                    // Posting to the main looper lets callbacks touch views. The code and message
                    // are read from the answer, and the answer itself is passed as data.
                    handler.post(() -> callback.onResponse(answer.code, answer.message, answer));
                }
            }
        });
    }

    public interface OnResponseCallback<T> {
        void onResponse(int retcode, String retmsg, T data);
    }
}
