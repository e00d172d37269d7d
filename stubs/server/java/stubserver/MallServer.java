package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the mall back end behind NativeApiService: an HTTP server on 127.0.0.1 (the app's
 * setting native_api_url), state in memory, seeded from stubs/data/mall.json. It also serves the
 * images under stubs/data/media.
 */
public class MallServer {

    public static final int PORT = 18080;

    private static MallServer instance;

    private final Gson gson = new Gson();
    private JsonObject seed;
    private final Map<String, JsonObject> goods = new LinkedHashMap<>();
    private final Map<String, JsonObject> stores = new HashMap<>();
    private final Map<String, List<JsonObject>> bids = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, String> pinned = new HashMap<>();
    private long nextId = 30001;

    /** Starts the server once, or seeds the running one anew; either way its state is fresh. */
    public static synchronized MallServer start() throws IOException {
        if (instance == null) {
            instance = new MallServer();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", instance::handle);
            server.start();
        }
        instance.reset();
        return instance;
    }

    private synchronized void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/data/mall.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        goods.clear();
        stores.clear();
        bids.clear();
        orders.clear();
        pinned.clear();
        for (JsonElement store : seed.getAsJsonArray("stores")) {
            stores.put(string(store, "id"), store.getAsJsonObject());
        }
        for (JsonElement item : seed.getAsJsonArray("goods")) {
            JsonObject g = item.getAsJsonObject();
            if (g.has("countDown")) {
                g.addProperty("finishTime", System.currentTimeMillis() + g.get("countDown").getAsLong());
            }
            g.addProperty("bidCount", 0);
            goods.put(string(g, "id"), g);
            bids.put(string(g, "id"), new ArrayList<>());
        }
    }

    /** The goods as the server holds them, for runs and tests that look behind the app. */
    public synchronized JsonObject goods(String id) {
        return goods.get(id);
    }

    public synchronized JsonObject order(String id) {
        return orders.get(id);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/media/")) {
            byte[] image = Files.readAllBytes(Paths.get("stubs/data", exchange.getRequestURI().getPath()));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
            return;
        }
        Object answer;
        try {
            answer = route(exchange);
        } catch (RuntimeException e) {
            answer = fail("请求错误: " + e.getMessage());
        }
        byte[] body = answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Object route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        // Nothing in the app writes its token, so every request is the seeded buyer's.
        String account = string(seed, "buyer");
        JsonObject body = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
        Matcher m;
        if ((m = match("account/([^/]+)", path)) != null) {
            for (JsonElement a : seed.getAsJsonArray("accounts")) {
                if (string(a, "id").equals(m.group(1))) {
                    return a;
                }
            }
            return null;
        }
        if ((m = match("im/commodity/(\\d+)", path)) != null) {
            JsonObject g = goods.get(m.group(1));
            return g == null ? null : pick(g, "id", "title", "snapshot", "presentPrice");
        }
        if ((m = match("live/commodity/(\\d+)/bid", path)) != null) {
            return bid(m.group(1), Integer.parseInt(query.get("price")), account);
        }
        if ((m = match("live/commodity/(\\d+)/top", path)) != null) {
            JsonObject g = goods.get(m.group(1));
            if (g == null) {
                return fail("商品不存在");
            }
            pinned.put(string(g, "storeId"), m.group(1));
            return ok();
        }
        if ((m = match("live/commodity/(\\d+)/delete", path)) != null) {
            JsonObject g = goods.get(m.group(1));
            if (g == null || !"COMMODITY_SHELVED_OPERATION".equals(query.get("operation"))) {
                return fail("操作错误");
            }
            g.addProperty("state", "COMMODITY_SHELVED");
            pinned.remove(string(g, "storeId"), m.group(1));
            return ok();
        }
        if ((m = match("live/commodity/(\\d+)", path)) != null) {
            return liveCommodity(goods.get(m.group(1)));
        }
        if (path.equals("live/commodity")) {
            String storeId = seed.getAsJsonObject("liveLogs").has(string(body, "liveLogId"))
                    ? string(seed.getAsJsonObject("liveLogs"), string(body, "liveLogId")) : null;
            if (storeId == null) {
                return fail("直播不存在");
            }
            JsonObject g = new JsonObject();
            g.addProperty("id", String.valueOf(nextId++));
            g.addProperty("storeId", storeId);
            fill(g, body);
            goods.put(string(g, "id"), g);
            bids.put(string(g, "id"), new ArrayList<>());
            JsonObject answer = ok();
            answer.add("skimCommodityDto", pick(g, "id", "title", "sellType", "upsetPrice", "presentPrice", "raisePrice", "stockCount"));
            return answer;
        }
        if (path.equals("live/commodity/update")) {
            JsonObject params = body.getAsJsonObject("liveParamsCommodityDto");
            JsonObject g = params == null ? null : goods.get(string(params, "id"));
            if (g == null) {
                return fail("商品不存在");
            }
            fill(g, params);
            return ok();
        }
        if ((m = match("live/store/([^/]+)/commodities", path)) != null) {
            return group(m.group(1));
        }
        if ((m = match("live/store/([^/]+)", path)) != null) {
            JsonObject store = stores.get(m.group(1));
            if (store == null) {
                return fail("店铺不存在");
            }
            JsonObject data = pick(store, "name", "description", "logoUrl", "posterPhoto", "fansNum");
            data.addProperty("followStore", store.getAsJsonArray("followers").contains(JsonParser.parseString(gson.toJson(account))));
            JsonObject answer = ok();
            answer.add("data", data);
            return answer;
        }
        if ((m = match("store/([^/]+)/follow", path)) != null) {
            JsonObject store = stores.get(m.group(1));
            if (store == null) {
                return fail("店铺不存在");
            }
            JsonArray followers = store.getAsJsonArray("followers");
            JsonElement me = JsonParser.parseString(gson.toJson(account));
            boolean follow = "1".equals(query.get("follow"));
            if (follow && !followers.contains(me)) {
                followers.add(me);
                store.addProperty("fansNum", store.get("fansNum").getAsLong() + 1);
            } else if (!follow && followers.remove(me)) {
                store.addProperty("fansNum", store.get("fansNum").getAsLong() - 1);
            }
            return result(true, null);
        }
        if (path.equals("addresses")) {
            JsonObject answer = ok();
            JsonObject all = seed.getAsJsonObject("addresses");
            answer.add("addresses", all.has(account) ? all.get(account) : new JsonArray());
            return answer;
        }
        if (path.equals("order/address")) {
            JsonObject order = orders.get(string(body, "orderId"));
            if (order == null) {
                return result(false, "订单不存在");
            }
            order.add("address", body);
            return result(true, null);
        }
        if (path.equals("upload/token")) {
            JsonObject answer = ok();
            answer.addProperty("data", "upload-" + UUID.randomUUID());
            return answer;
        }
        return null;
    }

    private Object bid(String id, int price, String account) {
        JsonObject g = goods.get(id);
        if (g == null || !"COMMODITY_DISPLAY".equals(string(g, "state"))) {
            return fail("商品不在售");
        }
        if ("SALE".equals(string(g, "sellType"))) {
            if (g.get("stockCount").getAsInt() < 1) {
                return fail("库存不足");
            }
            g.addProperty("stockCount", g.get("stockCount").getAsInt() - 1);
            price = g.get("presentPrice").getAsInt();
        } else {
            if (g.has("finishTime") && g.get("finishTime").getAsLong() < System.currentTimeMillis()) {
                return fail("拍卖已结束");
            }
            if (price <= g.get("presentPrice").getAsInt()) {
                return fail("出价必须高于当前价");
            }
            g.addProperty("presentPrice", price);
        }
        g.addProperty("bidCount", g.get("bidCount").getAsInt() + 1);
        JsonObject record = new JsonObject();
        record.addProperty("bidPrice", price);
        bids.get(id).add(0, record);
        JsonObject order = new JsonObject();
        String orderId = "O" + (nextId++);
        order.addProperty("id", orderId);
        order.addProperty("goodsId", id);
        order.addProperty("accountId", account);
        order.addProperty("price", price);
        orders.put(orderId, order);
        JsonObject page = new JsonObject();
        page.add("dtoList", gson.toJsonTree(bids.get(id)));
        JsonObject data = new JsonObject();
        data.add("bidRecordDtoPageDto", page);
        data.addProperty("orderId", orderId);
        data.addProperty("sellTypeEnum", string(g, "sellType"));
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    /** Takes the fields of LiveParamsCommodityDto; the goods are shown (again) afterwards. */
    private void fill(JsonObject g, JsonObject params) {
        for (String key : new String[]{"title", "sellType", "upsetPrice", "stockCount", "shippingFree", "refundPromise", "cycleMilliseconds"}) {
            if (params.has(key)) {
                g.add(key, params.get(key));
            }
        }
        JsonArray images = params.getAsJsonArray("imageList");
        g.addProperty("snapshot", images == null || images.size() == 0 ? "" : images.get(0).getAsString());
        g.add("presentPrice", g.get("upsetPrice"));
        if ("AUCTION".equals(string(g, "sellType"))) {
            g.add("raisePrice", params.get("raisePrice"));
            long countDown = Long.parseLong(string(params, "auctionTickCountDownTime"));
            g.addProperty("countDown", countDown);
            g.addProperty("finishTime", System.currentTimeMillis() + countDown);
        } else {
            g.add("raisePrice", g.get("upsetPrice"));
        }
        g.addProperty("bidCount", g.has("bidCount") ? g.get("bidCount").getAsInt() : 0);
        g.addProperty("state", "COMMODITY_DISPLAY");
    }

    private Object liveCommodity(JsonObject g) {
        if (g == null) {
            return null;
        }
        JsonObject dto = pick(g, "storeId", "title", "snapshot", "sellType", "bidCount", "upsetPrice", "presentPrice",
                "raisePrice", "stockCount", "shippingFree", "refundPromise", "cycleMilliseconds");
        dto.add("liveCommodityId", g.get("id"));
        dto.add("stateEnum", g.get("state"));
        if (g.has("finishTime")) {
            long finish = g.get("finishTime").getAsLong();
            dto.addProperty("finishTime", String.valueOf(finish));
            dto.addProperty("auctionTickCountDownTime", Math.max(0, finish - System.currentTimeMillis()));
        }
        return dto;
    }

    private Object group(String storeId) {
        JsonArray sale = new JsonArray();
        JsonArray auction = new JsonArray();
        JsonArray shelved = new JsonArray();
        List<JsonObject> ordered = new ArrayList<>();
        for (JsonObject g : goods.values()) {
            if (storeId.equals(string(g, "storeId"))) {
                if (string(g, "id").equals(pinned.get(storeId))) {
                    ordered.add(0, g);
                } else {
                    ordered.add(g);
                }
            }
        }
        for (JsonObject g : ordered) {
            JsonObject dto = pick(g, "id", "title", "snapshot", "presentPrice", "raisePrice", "shippingFree", "refundPromise");
            dto.add("sellTypeEnum", g.get("sellType"));
            if ("COMMODITY_SHELVED".equals(string(g, "state"))) {
                dto.add("upsetPrise", g.get("upsetPrice"));
                dto.add("stateEnum", g.get("state"));
                dto.add("stockCount", g.get("stockCount"));
                shelved.add(dto);
            } else if ("AUCTION".equals(string(g, "sellType"))) {
                dto.add("upsetPrice", g.get("upsetPrice"));
                dto.add("stateEnum", g.get("state"));
                dto.add("gapMilliseconds", g.get("cycleMilliseconds"));
                if (g.has("finishTime")) {
                    dto.addProperty("auctionTickCountDownTime", String.valueOf(g.get("finishTime").getAsLong()));
                }
                auction.add(dto);
            } else {
                dto.add("stockCount", g.get("stockCount"));
                sale.add(dto);
            }
        }
        JsonObject data = new JsonObject();
        data.add("liveAuctionCommodityResponses", auction);
        data.add("liveSaleCommodityResponses", sale);
        data.add("liveShelvedCommodityResponses", shelved);
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                to.add(key, from.get(key));
            }
        }
        return to;
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "SUCCESS");
        answer.addProperty("message", "成功");
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "FAIL");
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject result(boolean result, String message) {
        JsonObject answer = message == null ? ok() : fail(message);
        answer.addProperty("result", result);
        return answer;
    }

    private static String string(JsonElement object, String key) {
        JsonElement value = object == null ? null : object.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }
}
