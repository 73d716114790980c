// Stand-in for Discord's REST API (HTTP, /api/v10/...), for local runs and tests only (Discord's servers can't be reached here).
// Every answer is computed from the stand-in's in-memory state; errors use Discord's JSON shape {"code":..., "message":...}.
package discordstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static discordstub.DiscordStandIn.*;

final class StandInRest {
    private record Res(int status, JsonElement body) {}

    private final DiscordStandIn s;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    StandInRest(DiscordStandIn s, int port) throws IOException {
        this.s = s;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v10/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    int port() { return server.getAddress().getPort(); }
    void stop() { server.stop(0); pool.shutdownNow(); }

    private void handle(HttpExchange ex) throws IOException {
        String m = ex.getRequestMethod(), route = ex.getRequestURI().getPath().substring("/api/v10/".length());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Res res;
        synchronized (s) {
            String[] p = route.split("/");
            if (!p[0].equals("interactions") && !p[0].equals("gateway") && !("Bot " + BOT_TOKEN).equals(ex.getRequestHeaders().getFirst("Authorization")))
                res = error(401, 0, "401: Unauthorized");
            else try {
                res = route(m, p, body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
            } catch (RuntimeException e) {
                res = error(400, 50035, "Invalid Form Body: " + e);
            }
            s.requestLog.add(m + " " + route + " " + res.status());
        }
        byte[] out = res.body() == null ? new byte[0] : res.body().toString().getBytes(StandardCharsets.UTF_8);
        if (out.length > 0) ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(res.status(), out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static boolean is(String[] p, String... pattern) {
        if (p.length != pattern.length) return false;
        for (int i = 0; i < p.length; i++) if (!pattern[i].equals("*") && !pattern[i].equals(p[i])) return false;
        return true;
    }

    private Res route(String m, String[] p, JsonObject in) {
        if (m.equals("GET") && is(p, "gateway")) return ok(obj("url", s.gatewayUrl()));
        if (m.equals("GET") && is(p, "users", "*")) {
            User u = s.users.get(p[1].equals("@me") ? BOT_ID : p[1]);
            return u == null ? error(404, 10013, "Unknown User") : ok(s.userJson(u.id()));
        }
        if (m.equals("POST") && is(p, "users", "@me", "channels")) return openDm(str(in, "recipient_id"));
        if (p[0].equals("guilds") && p.length >= 4 && p[2].equals("members") && p[1].equals(GUILD_ID)) {
            if (s.rateLimitLeft > 0) {
                s.rateLimitLeft--;
                return new Res(429, obj("message", "You are being rate limited.", "retry_after", s.rateLimitSeconds, "global", false));
            }
            if (!s.users.containsKey(p[3])) return error(404, 10013, "Unknown User");
            Member mem = s.members.get(p[3]);
            if (mem == null) return error(404, 10007, "Unknown Member");
            if (p.length == 4 && m.equals("GET")) return ok(s.memberJson(p[3]));
            if (p.length == 4 && m.equals("PATCH")) {
                // As on Discord, no one but the owner may change the owner's nickname.
                if (p[3].equals(OWNER_ID)) return error(403, 50013, "Missing Permissions");
                // Only nick is read from the body. Other fields that Discord's member PATCH
                // accepts, such as roles, mute or deaf, are ignored.
                String nick = str(in, "nick");
                mem.nick = nick == null || nick.isEmpty() ? null : nick;
                return ok(s.memberJson(p[3]));
            }
            if (p.length == 6 && p[4].equals("roles") && s.roles.containsKey(p[5]) && (m.equals("PUT") || m.equals("DELETE"))) {
                mem.roles.remove(p[5]);
                if (m.equals("PUT")) mem.roles.add(p[5]);
                return new Res(204, null);
            }
        }
        Channel c = p[0].equals("channels") && p.length == 3 ? s.channels.get(p[1]) : null;
        if (m.equals("POST") && c != null && p[2].equals("messages")) return sendMessage(c, in);
        if (m.equals("POST") && c != null && p[2].equals("invites")) {
            // A new code each time (the bot asks for unique invites): a fresh id, written in base 36.
            Invite inv = new Invite(Long.toString(Long.parseLong(s.newId()), 36), c.id(), in.get("max_age").getAsInt(), in.get("max_uses").getAsInt());
            s.invites.add(inv);
            return ok(s.inviteJson(inv));
        }
        if (m.equals("POST") && is(p, "interactions", "*", "*", "callback")) {
            Pending pe = s.pending.remove(p[1]);
            if (pe == null || !pe.token().equals(p[2])) return error(404, 10062, "Unknown interaction");
            JsonObject data = in.getAsJsonObject("data");
            // The callback's type is never read, so every answer is treated as a message reply.
            // Discord also has deferred, update and modal callback types.
            Reply r = new Reply(pe.userId(), str(data, "content"), data.has("flags") && (data.get("flags").getAsInt() & 64) != 0);
            s.replies.add(r);
            pe.reply().complete(r);
            return new Res(204, null);
        }
        return error(404, 0, "404: Not Found");
    }

    private Res openDm(String userId) {
        if (!s.users.containsKey(userId)) return error(400, 50035, "Invalid Form Body");
        for (Channel c : s.channels.values()) if (userId.equals(c.recipientId())) return ok(s.channelJson(c));
        Channel c = new Channel(s.newId(), null, 1, userId, 0);
        s.channels.put(c.id(), c);
        return ok(s.channelJson(c));
    }

    private Res sendMessage(Channel c, JsonObject in) {
        if (c.type() == 1 && !s.users.get(c.recipientId()).dmsOpen()) return error(403, 50007, "Cannot send messages to this user");
        JsonArray embeds = in.has("embeds") ? in.getAsJsonArray("embeds") : new JsonArray();
        embeds.forEach(e -> e.getAsJsonObject().addProperty("type", "rich"));
        // The mention lists stay empty whatever the content names, and the 2000-character content
        // limit that Discord enforces is not checked.
        JsonObject msg = obj("id", s.newId(), "type", 0, "channel_id", c.id(), "author", s.userJson(BOT_ID),
                "content", in.has("content") ? in.get("content").getAsString() : "", "timestamp", DiscordStandIn.now(),
                "mentions", List.of(), "mention_roles", List.of(), "attachments", List.of(), "embeds", embeds,
                "components", in.has("components") ? in.get("components") : new JsonArray(), "flags", 0);
        s.messages.add(msg);
        return ok(msg.deepCopy());
    }

    private static Res ok(JsonElement body) { return new Res(200, body); }
    private static Res error(int status, int code, String message) { return new Res(status, obj("code", code, "message", message)); }
}
