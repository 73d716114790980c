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
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static discordstub.DiscordStandIn.*;

final class StandInRest {
    private record Res(int status, JsonElement body) {}

    private final DiscordStandIn s;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "discord-standin-rest"); t.setDaemon(true); return t;
    });
    private final SecureRandom random = new SecureRandom();

    StandInRest(DiscordStandIn s, int port) throws IOException {
        this.s = s;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    int port() { return server.getAddress().getPort(); }
    void stop() { server.stop(0); pool.shutdownNow(); }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject in = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            if (!path.matches("/api(/v\\d+)?/.+")) res = error(404, 0, "404: Not Found");
            else {
                String route = path.replaceFirst("^/api(/v\\d+)?/", "");
                String[] p = route.split("/");
                synchronized (s) { s.requestLog.add(method + " " + route); }
                if (!p[0].equals("interactions") && !is(p, "gateway") && !("Bot " + BOT_TOKEN).equals(ex.getRequestHeaders().getFirst("Authorization")))
                    res = error(401, 0, "401: Unauthorized");
                else res = route(method, p, in);
            }
        } catch (RuntimeException e) {
            res = error(400, 50035, "Invalid Form Body: " + e.getMessage());
        }
        if (res.status() == 429) {
            double after = res.body().getAsJsonObject().get("retry_after").getAsDouble();
            ex.getResponseHeaders().set("Retry-After", Long.toString((long) Math.ceil(after)));
            ex.getResponseHeaders().set("X-RateLimit-Scope", "user");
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
        synchronized (s) {
            if (m.equals("GET") && (is(p, "gateway") || is(p, "gateway", "bot")))
                return ok(obj("url", s.gatewayUrl(), "shards", 1, "session_start_limit",
                        obj("total", 1000, "remaining", 999, "reset_after", 0, "max_concurrency", 1)));
            if (m.equals("GET") && is(p, "users", "*")) {
                User u = s.users.get(p[1].equals("@me") ? BOT_ID : p[1]);
                return u == null ? error(404, 10013, "Unknown User") : ok(s.userJson(u));
            }
            if (m.equals("POST") && is(p, "users", "@me", "channels")) return openDm(str(in, "recipient_id"));
            if (p[0].equals("guilds") && p.length >= 2 && !p[1].equals(GUILD_ID)) return error(404, 10004, "Unknown Guild");
            if (m.equals("GET") && is(p, "guilds", "*")) return ok(s.guildJson(false));
            if (p[0].equals("guilds") && p.length >= 4 && p[2].equals("members") && s.rateLimitLeft > 0) {
                s.rateLimitLeft--;
                return new Res(429, obj("message", "You are being rate limited.", "retry_after", s.rateLimitSeconds, "global", false));
            }
            if (is(p, "guilds", "*", "members", "*") || is(p, "guilds", "*", "members", "*", "roles", "*")) {
                if (!s.users.containsKey(p[3])) return error(404, 10013, "Unknown User");
                Member mem = s.members.get(p[3]);
                if (mem == null) return error(404, 10007, "Unknown Member");
                if (p.length == 4 && m.equals("GET")) return ok(s.memberJson(mem));
                if (p.length == 4 && m.equals("PATCH")) return patchMember(mem, in);
                if (p.length == 6 && (m.equals("PUT") || m.equals("DELETE"))) return memberRole(mem, p[5], m.equals("PUT"));
            }
            if (p[0].equals("channels") && p.length == 3 && !s.channels.containsKey(p[1])) return error(404, 10003, "Unknown Channel");
            if (m.equals("POST") && is(p, "channels", "*", "messages")) return sendMessage(s.channels.get(p[1]), in);
            if (m.equals("POST") && is(p, "channels", "*", "invites")) return createInvite(s.channels.get(p[1]), in);
            if (m.equals("GET") && is(p, "channels", "*", "invites")) {
                List<JsonObject> list = new ArrayList<>();
                s.invites.values().stream().filter(i -> i.channelId().equals(p[1])).forEach(i -> list.add(s.inviteJson(i)));
                return ok(json(list));
            }
            if (m.equals("POST") && is(p, "interactions", "*", "*", "callback")) return interactionCallback(p[1], p[2], in);
            return error(404, 0, "404: Not Found");
        }
    }

    private Res openDm(String userId) {
        if (userId == null || !s.users.containsKey(userId)) return error(400, 50035, "Invalid Form Body");
        for (Channel c : s.channels.values()) if (c.type == 1 && c.recipientId.equals(userId)) return ok(s.channelJson(c));
        Channel c = new Channel(s.newId(), null, 1, userId);
        s.channels.put(c.id, c);
        return ok(s.channelJson(c));
    }

    private Res patchMember(Member mem, JsonObject in) {
        if (in.has("nick")) {
            boolean self = mem.userId.equals(BOT_ID);
            long need = self ? CHANGE_NICKNAME : MANAGE_NICKNAMES;
            if ((s.permissions(BOT_ID, null) & need) == 0 || mem.userId.equals(s.ownerId)
                    || !self && s.topPosition(mem.userId) >= s.topPosition(BOT_ID))
                return error(403, 50013, "Missing Permissions");
            String nick = str(in, "nick");
            mem.nick = nick == null || nick.isEmpty() ? null : nick;
        }
        s.dispatch("GUILD_MEMBER_UPDATE", s.memberJson(mem), 2);
        return ok(s.memberJson(mem));
    }

    private Res memberRole(Member mem, String roleId, boolean add) {
        Role r = s.roles.get(roleId);
        if (r == null || roleId.equals(ROLE_EVERYONE)) return error(404, 10011, "Unknown Role");
        if ((s.permissions(BOT_ID, null) & MANAGE_ROLES) == 0 || r.managed || r.position >= s.topPosition(BOT_ID))
            return error(403, 50013, "Missing Permissions");
        boolean changed = add ? !mem.roles.contains(roleId) && mem.roles.add(roleId) : mem.roles.remove(roleId);
        if (changed) s.dispatch("GUILD_MEMBER_UPDATE", s.memberJson(mem), 2);
        return new Res(204, null);
    }

    private Res sendMessage(Channel c, JsonObject in) {
        if (c.type == 1) {
            User u = s.users.get(c.recipientId);
            if (!u.dmsOpen || !s.members.containsKey(u.id)) return error(403, 50007, "Cannot send messages to this user");
        } else {
            long perms = s.permissions(BOT_ID, c);
            if ((perms & VIEW_CHANNEL) == 0) return error(403, 50001, "Missing Access");
            if ((perms & SEND_MESSAGES) == 0) return error(403, 50013, "Missing Permissions");
        }
        JsonArray embeds = in.has("embeds") ? in.getAsJsonArray("embeds").deepCopy() : new JsonArray();
        JsonArray components = in.has("components") ? in.getAsJsonArray("components").deepCopy() : new JsonArray();
        String content = in.has("content") ? in.get("content").getAsString() : "";
        if (content.isEmpty() && embeds.isEmpty() && components.isEmpty()) return error(400, 50006, "Cannot send an empty message");
        embeds.forEach(e -> { if (!e.getAsJsonObject().has("type")) e.getAsJsonObject().addProperty("type", "rich"); });
        JsonObject msg = obj("id", s.newId(), "type", 0, "channel_id", c.id, "author", s.userJson(s.users.get(BOT_ID)),
                "content", content, "timestamp", DiscordStandIn.now(), "edited_timestamp", null, "tts", false,
                "mention_everyone", false, "mentions", List.of(), "mention_roles", List.of(), "attachments", List.of(),
                "embeds", embeds, "components", components, "pinned", false,
                "flags", in.has("flags") ? in.get("flags").getAsInt() : 0, "nonce", in.get("nonce"));
        if (c.type == 0) msg.addProperty("guild_id", GUILD_ID);
        c.lastMessageId = msg.get("id").getAsString();
        s.messages.add(msg);
        return ok(msg.deepCopy());
    }

    private Res createInvite(Channel c, JsonObject in) {
        if (c.type != 0) return error(400, 50024, "Cannot execute action on this channel type");
        if ((s.permissions(BOT_ID, c) & (VIEW_CHANNEL | CREATE_INSTANT_INVITE)) != (VIEW_CHANNEL | CREATE_INSTANT_INVITE))
            return error(403, 50013, "Missing Permissions");
        int maxAge = in.has("max_age") ? in.get("max_age").getAsInt() : 86400;
        int maxUses = in.has("max_uses") ? in.get("max_uses").getAsInt() : 0;
        boolean temporary = in.has("temporary") && in.get("temporary").getAsBoolean();
        if (!(in.has("unique") && in.get("unique").getAsBoolean()))   // Discord hands back a matching existing invite
            for (Invite i : s.invites.values())
                if (i.channelId().equals(c.id) && i.inviterId().equals(BOT_ID) && i.maxAge() == maxAge
                        && i.maxUses() == maxUses && i.temporary() == temporary) return ok(s.inviteJson(i));
        String code;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 8; i++) b.append("ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789".charAt(random.nextInt(57)));
            code = b.toString();
        } while (s.invites.containsKey(code));
        Invite inv = new Invite(code, c.id, BOT_ID, maxAge, maxUses, 0, temporary, DiscordStandIn.now());
        s.invites.put(code, inv);
        return ok(s.inviteJson(inv));
    }

    private Res interactionCallback(String id, String token, JsonObject in) {
        Pending p = s.pending.get(id);
        if (p == null || !p.token().equals(token)) return error(404, 10062, "Unknown interaction");
        if (p.reply().isDone()) return error(400, 40060, "Interaction has already been acknowledged.");
        JsonObject data = in.has("data") && in.get("data").isJsonObject() ? in.getAsJsonObject("data") : new JsonObject();
        int flags = data.has("flags") ? data.get("flags").getAsInt() : 0;
        Reply r = new Reply(id, p.userId(), p.customId(), p.messageId(), in.get("type").getAsInt(), str(data, "content"), (flags & 64) != 0);
        s.replies.add(r);
        p.reply().complete(r);
        return new Res(204, null);
    }

    private static Res ok(JsonElement body) { return new Res(200, body); }
    private static Res error(int status, int code, String message) { return new Res(status, obj("code", code, "message", message)); }
}
