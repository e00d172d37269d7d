package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the live-room service behind HttpRequests: an HTTP server on 127.0.0.1 (the app's
 * setting room_service_url), state in memory. Anchors create and destroy rooms (creator, info,
 * the pusher's name and avatar, the play URL); viewers are added to and removed from a room.
 * Every answer has "code": 0 for success, 3 when the room does not exist.
 */
public class RoomServer {

    public static final int PORT = 18081;

    private static RoomServer instance;

    private final Map<String, JsonObject> rooms = new LinkedHashMap<>();

    /** Starts the server once, or empties the running one; either way it has no rooms. */
    public static synchronized RoomServer start() throws IOException {
        if (instance == null) {
            instance = new RoomServer();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", instance::handle);
            server.start();
        }
        synchronized (instance) {
            instance.rooms.clear();
        }
        return instance;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = route(exchange.getRequestURI().getPath().substring(1),
                    text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject());
        } catch (RuntimeException e) {
            answer = answer(1, "请求错误: " + e.getMessage());
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonObject route(String path, JsonObject request) {
        String roomID = request.get("roomID").getAsString();
        JsonObject room = rooms.get(roomID);
        switch (path) {
            case "create_room": {
                room = new JsonObject();
                room.addProperty("roomID", roomID);
                room.add("roomInfo", request.get("roomInfo"));
                room.add("roomCreator", request.get("userID"));
                room.addProperty("mixedPlayURL", "rtmp://live.room.example/live/" + roomID);
                room.addProperty("roomStatusCode", 1);
                JsonObject pusher = new JsonObject();
                pusher.add("userID", request.get("userID"));
                pusher.add("userName", request.get("userName"));
                pusher.add("userAvatar", request.get("userAvatar"));
                JsonArray pushers = new JsonArray();
                pushers.add(pusher);
                room.add("pushers", pushers);
                room.add("audiences", new JsonObject());
                rooms.put(roomID, room);
                JsonObject answer = answer(0, "OK");
                answer.addProperty("roomID", roomID);
                answer.add("pushURL", room.get("mixedPlayURL"));
                return answer;
            }
            case "destroy_room":
                if (room == null || !room.get("roomCreator").equals(request.get("userID"))) {
                    return answer(3, "房间不存在");
                }
                rooms.remove(roomID);
                return answer(0, "OK");
            case "get_pushers": {
                if (room == null) {
                    return answer(3, "房间不存在");
                }
                JsonObject answer = room.deepCopy();
                answer.remove("audiences");
                answer.addProperty("audienceCount", room.getAsJsonObject("audiences").size());
                answer.addProperty("code", 0);
                answer.addProperty("message", "OK");
                return answer;
            }
            case "add_audience":
                if (room == null) {
                    return answer(3, "房间不存在");
                }
                room.getAsJsonObject("audiences").add(request.get("userID").getAsString(), request.get("userInfo"));
                return answer(0, "OK");
            case "delete_audience":
                if (room == null) {
                    return answer(3, "房间不存在");
                }
                room.getAsJsonObject("audiences").remove(request.get("userID").getAsString());
                return answer(0, "OK");
            default:
                return answer(1, "未知请求 " + path);
        }
    }

    private static JsonObject answer(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }
}
