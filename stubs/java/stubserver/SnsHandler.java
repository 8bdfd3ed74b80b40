package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import twitter4j.JSONArray;
import twitter4j.JSONException;
import twitter4j.JSONObject;

/**
 * Stand-in for the social networks the app.scm.common.api.sns clients talk to: Facebook (Graph
 * JSON and the old REST auth.expireSession), Twitter (REST v1.1 JSON as twitter4j reads it, OAuth
 * 1.0a token endpoints) and Sina Weibo (API v2 JSON, OAuth 2). Each network keeps the profile and
 * the feed from stubs/data/sns.json; what is posted (a Facebook comment, a tweet, a Weibo comment)
 * joins the front of that network's feed. The sign-in pages are a plain stand-in: they grant a
 * token at once for any account by redirecting to the app's redirect address. API calls need a
 * token granted here and not yet revoked by a logout.
 */
public final class SnsHandler implements HttpHandler {

    private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private final String base;
    private final JSONObject networks;
    private final byte[] avatar;
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, String> requestTokens = new HashMap<>();
    private long counter = 100;

    public SnsHandler(File dataFile, String base) throws IOException {
        this.base = base;
        try {
            networks = new JSONObject(Files.readString(dataFile.toPath(), StandardCharsets.UTF_8).replace("{base}", base));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        avatar = Files.readAllBytes(new File(dataFile.getParentFile(), "sns-avatar.png").toPath());
    }

    /** Sets the system properties that point the clients at this handler's base address. */
    public static void pointAt(String base) {
        System.setProperty("scm.facebook.graph", base + "/facebook/graph/");
        System.setProperty("scm.facebook.rest", base + "/facebook/restserver.php");
        System.setProperty("scm.facebook.oauth", base + "/facebook/dialog/oauth");
        System.setProperty("scm.twitter.rest", base + "/twitter/1.1/");
        System.setProperty("scm.twitter.oauth", base + "/twitter/oauth/");
        System.setProperty("scm.weibo.api", base + "/weibo/2");
        System.setProperty("scm.weibo.oauth", base + "/weibo/oauth2");
    }

    /** One answer: status, content type, body and an optional redirect. */
    private static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        String location;

        Reply(int status, Object body) {
            this.status = status;
            this.body = String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        }

        static Reply redirect(String location) {
            Reply reply = new Reply(302, "");
            reply.location = location;
            return reply;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null) {
            Matcher m = OAUTH_PARAM.matcher(authorization);
            while (m.find()) {
                params.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        Reply reply;
        try {
            synchronized (this) {
                reply = route(exchange.getRequestMethod(), path, params);
            }
        } catch (JSONException e) {
            reply = new Reply(500, "{\"error\":\"" + e.getMessage() + "\"}");
        }
        if (reply.location != null) {
            exchange.getResponseHeaders().set("Location", reply.location);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static void decode(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private Reply route(String method, String path, Map<String, String> p) throws JSONException {
        // Pictures (a Graph profile picture needs no token) all get the one avatar.
        if (path.endsWith(".png") || path.endsWith("/picture")) {
            Reply reply = new Reply(200, "");
            reply.type = "image/png";
            reply.body = avatar;
            return reply;
        }
        if (path.startsWith("/facebook/")) {
            return facebook(method, path.substring("/facebook/".length()), p);
        }
        if (path.startsWith("/twitter/")) {
            return twitter(method, path.substring("/twitter/".length()), p);
        }
        if (path.startsWith("/weibo/")) {
            return weibo(method, path.substring("/weibo/".length()), p);
        }
        return new Reply(404, "{\"error\":\"no such network\"}");
    }

    private String grant(String prefix) {
        String token = prefix + "-token-" + (++counter);
        tokens.add(token);
        return token;
    }

    private long nextId() {
        return ++counter;
    }

    private static String date(String pattern, String zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(zone));
        return format.format(new Date());
    }

    private static JSONObject find(JSONArray feed, String key, String id) throws JSONException {
        for (int i = 0; i < feed.length(); i++) {
            if (feed.getJSONObject(i).getString(key).equals(id)) {
                return feed.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONArray prepend(JSONArray feed, JSONObject item) throws JSONException {
        JSONArray longer = new JSONArray().put(item);
        for (int i = 0; i < feed.length(); i++) {
            longer.put(feed.get(i));
        }
        return longer;
    }

    // Facebook: Graph paths under graph/, the OAuth dialog and the old REST server.
    private Reply facebook(String method, String path, Map<String, String> p) throws JSONException {
        JSONObject net = networks.getJSONObject("facebook");
        JSONObject profile = net.getJSONObject("profile");
        if (path.equals("dialog/oauth")) {
            return Reply.redirect(p.get("redirect_uri") + "#access_token=" + grant("fb") + "&expires_in=0");
        }
        if (path.equals("restserver.php")) {
            return new Reply(200, "auth.expireSession".equals(p.get("method")) && tokens.remove(p.get("access_token")));
        }
        if (!tokens.contains(p.get("access_token"))) {
            return new Reply(400, "{\"error\":{\"message\":\"An active access token must be used.\",\"type\":\"OAuthException\",\"code\":2500}}");
        }
        String graph = path.substring("graph/".length());
        JSONArray feed = net.getJSONArray("feed");
        if (graph.equals("me")) {
            return new Reply(200, profile);
        }
        if (graph.equals("me/home")) {
            return new Reply(200, new JSONObject().put("data", feed));
        }
        if (graph.equals("me/checkins")) {
            JSONArray checkins = new JSONArray();
            for (int i = 0; i < feed.length(); i++) {
                if (feed.getJSONObject(i).has("place")) {
                    checkins.put(feed.get(i));
                }
            }
            return new Reply(200, new JSONObject().put("data", checkins));
        }
        if (graph.endsWith("/comments") && "POST".equals(method)) {
            String postId = graph.substring(0, graph.length() - "/comments".length());
            if (find(feed, "id", postId) == null || p.get("message") == null) {
                return new Reply(404, "{\"error\":{\"message\":\"Unsupported post request.\",\"type\":\"GraphMethodException\",\"code\":100}}");
            }
            String id = postId + "_" + nextId();
            net.put("feed", prepend(feed, new JSONObject().put("id", id).put("message", p.get("message"))
                    .put("created_time", date("yyyy-MM-dd'T'HH:mm:ssZ", "UTC"))
                    .put("from", new JSONObject().put("id", profile.getString("id")).put("name", profile.getString("name")))));
            return new Reply(200, new JSONObject().put("id", id));
        }
        return new Reply(404, "{\"error\":{\"message\":\"Unknown path components: /" + graph + "\",\"type\":\"OAuthException\",\"code\":2500}}");
    }

    // Twitter: OAuth 1.0a under oauth/, REST v1.1 under 1.1/. The token comes in the Authorization header.
    private Reply twitter(String method, String path, Map<String, String> p) throws JSONException {
        JSONObject net = networks.getJSONObject("twitter");
        JSONObject profile = net.getJSONObject("profile");
        if (path.equals("oauth/request_token")) {
            String token = "rt" + nextId();
            requestTokens.put(token, p.get("oauth_callback"));
            return new Reply(200, "oauth_token=" + token + "&oauth_token_secret=" + token + "s&oauth_callback_confirmed=true");
        }
        if (path.equals("oauth/authorize") || path.equals("oauth/authenticate")) {
            String callback = requestTokens.get(p.get("oauth_token"));
            if (callback == null) {
                return new Reply(401, "unknown request token");
            }
            return Reply.redirect(callback + "?oauth_token=" + p.get("oauth_token") + "&oauth_verifier=v" + nextId());
        }
        if (path.equals("oauth/access_token")) {
            // Unlike Twitter's OAuth 1.0a, no oauth_signature is checked anywhere and no
            // oauth_verifier is needed here. Any known request token is exchanged for an access
            // token, even one never sent through authorize, and the secret is just the token with
            // an s appended.
            if (requestTokens.remove(p.get("oauth_token")) == null) {
                return new Reply(401, "unknown request token");
            }
            String token = grant("tw");
            return new Reply(200, "oauth_token=" + token + "&oauth_token_secret=" + token + "s&user_id="
                    + profile.getLong("id") + "&screen_name=" + profile.getString("screen_name"));
        }
        if (!tokens.contains(p.get("oauth_token"))) {
            return new Reply(401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
        }
        JSONArray feed = net.getJSONArray("feed");
        switch (path) {
        case "1.1/account/verify_credentials.json":
            return new Reply(200, profile);
        // Only user_id is matched. A lookup by screen_name, which Twitter also accepts, always
        // ends in the 404 below.
        case "1.1/users/show.json":
            if (String.valueOf(profile.getLong("id")).equals(p.get("user_id"))) {
                return new Reply(200, profile);
            }
            for (int i = 0; i < feed.length(); i++) {
                JSONObject user = feed.getJSONObject(i).getJSONObject("user");
                if (String.valueOf(user.getLong("id")).equals(p.get("user_id"))) {
                    return new Reply(200, user);
                }
            }
            return new Reply(404, "{\"errors\":[{\"code\":50,\"message\":\"User not found.\"}]}");
        case "1.1/statuses/home_timeline.json":
            // The whole feed is returned whatever count, since_id or max_id ask for, whereas
            // Twitter pages the home timeline (20 tweets by default).
            return new Reply(200, feed);
        case "1.1/statuses/update.json":
            if (!"POST".equals(method) || p.get("status") == null) {
                return new Reply(400, "{\"errors\":[{\"code\":170,\"message\":\"Missing required parameter: status.\"}]}");
            }
            // Twitter refuses a status that repeats a recent one. Here duplicates are accepted,
            // and each gets a fresh id from the shared counter.
            JSONObject status = new JSONObject().put("id", nextId()).put("text", p.get("status"))
                    .put("created_at", date("EEE MMM dd HH:mm:ss Z yyyy", "UTC")).put("user", profile);
            if (p.get("in_reply_to_status_id") != null) {
                status.put("in_reply_to_status_id", Long.parseLong(p.get("in_reply_to_status_id")));
            }
            net.put("feed", prepend(feed, status));
            return new Reply(200, status);
        default:
            return new Reply(404, "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
        }
    }

    // Sina Weibo: OAuth 2 under oauth2/, API v2 under 2/. The token comes as access_token.
    private Reply weibo(String method, String path, Map<String, String> p) throws JSONException {
        JSONObject net = networks.getJSONObject("weibo");
        JSONObject profile = net.getJSONObject("profile");
        if (path.equals("oauth2/authorize")) {
            // The redirect says the token expires in 86400 seconds, but nothing here expires it.
            // It stays in tokens until end_session removes it, unlike Weibo, where the token
            // lapses.
            return Reply.redirect(p.get("redirect_uri") + "#access_token=" + grant("wb") + "&expires_in=86400&uid="
                    + profile.getString("idstr"));
        }
        String token = p.get("access_token");
        if (!tokens.contains(token)) {
            return new Reply(401, "{\"error\":\"invalid_access_token\",\"error_code\":21332,\"request\":\"/" + path + "\"}");
        }
        JSONArray feed = net.getJSONArray("feed");
        switch (path) {
        case "2/users/show.json":
            if (profile.getString("idstr").equals(p.get("uid"))) {
                return new Reply(200, profile);
            }
            return new Reply(400, "{\"error\":\"User does not exists!\",\"error_code\":20003,\"request\":\"/" + path + "\"}");
        case "2/statuses/friends_timeline.json":
            // Paging parameters such as count and page are ignored and the whole feed comes back,
            // with total_number set to its length, whereas Weibo pages the timeline.
            return new Reply(200, new JSONObject().put("statuses", feed).put("total_number", feed.length()));
        case "2/comments/create.json":
            JSONObject target = find(feed, "idstr", String.valueOf(p.get("id")));
            if (!"POST".equals(method) || target == null || p.get("comment") == null) {
                return new Reply(400, "{\"error\":\"target weibo does not exist!\",\"error_code\":20101,\"request\":\"/" + path + "\"}");
            }
            long id = nextId();
            String now = date("EEE MMM dd HH:mm:ss Z yyyy", "Asia/Shanghai");
            net.put("feed", prepend(feed, new JSONObject().put("id", id).put("idstr", String.valueOf(id))
                    .put("text", p.get("comment")).put("created_at", now).put("user", profile)));
            return new Reply(200, new JSONObject().put("id", id).put("idstr", String.valueOf(id)).put("text", p.get("comment"))
                    .put("created_at", now).put("user", profile).put("status", target));
        case "2/account/end_session.json":
            tokens.remove(token);
            return new Reply(200, profile);
        default:
            return new Reply(404, "{\"error\":\"Request Api not found!\",\"error_code\":10014,\"request\":\"/" + path + "\"}");
        }
    }
}
