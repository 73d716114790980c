// Stand-in for Discord's REST API and gateway, for local runs and tests only (Discord's servers can't be reached here).
// This class holds the in-memory state (one guild with roles, channels, members; users; DMs; invites; interaction
// replies), turns it into Discord-shaped JSON, and is the Java API that runs and tests use to start it and read it.
package discordstub;

import com.google.gson.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicLong;

public class DiscordStandIn {
    public static final String BOT_TOKEN = "MTE5MDAwMDAwMDAwMDAwMDEwMA.StandIn.local-only-bot-token";
    public static final String GUILD_ID = "1190000000000000000";
    public static final String BOT_ID = "1190000000000000100", OWNER_ID = "1190000000000000101",
            MEMBER_ID = "1190000000000000102", CLOSED_DM_ID = "1190000000000000103", OUTSIDER_ID = "1190000000000000104";
    public static final String ROLE_EVERYONE = GUILD_ID, ROLE_NOVICE = "1190000000000000201",
            ROLE_ADEPT = "1190000000000000202", ROLE_MASTER = "1190000000000000203", ROLE_BOT = "1190000000000000209";
    public static final String CHANNEL_GENERAL = "1190000000000000300", CHANNEL_RULES = "1190000000000000301",
            CHANNEL_STAFF = "1190000000000000302";

    public static final long CREATE_INSTANT_INVITE = 1, ADMINISTRATOR = 1 << 3, VIEW_CHANNEL = 1 << 10,
            SEND_MESSAGES = 1 << 11, EMBED_LINKS = 1 << 14, READ_MESSAGE_HISTORY = 1 << 16,
            CHANGE_NICKNAME = 1 << 26, MANAGE_NICKNAMES = 1 << 27, MANAGE_ROLES = 1 << 28;

    public static class User {
        public final String id; public String name; public boolean bot; public boolean dmsOpen = true;
        User(String id, String name) { this.id = id; this.name = name; }
    }
    public static class Role {
        public final String id; public String name; public long permissions; public int position; public boolean managed;
        Role(String id, String name, long permissions, int position) { this.id = id; this.name = name; this.permissions = permissions; this.position = position; }
    }
    /** A text channel of the guild (type 0) or a DM channel (type 1, recipientId set). */
    public static class Channel {
        public final String id; public String name; public final int type; public final String recipientId; public int position;
        public String lastMessageId;
        final Map<String, long[]> overwrites = new LinkedHashMap<>(); // id -> {type (0 role, 1 member), allow, deny}
        Channel(String id, String name, int type, String recipientId) { this.id = id; this.name = name; this.type = type; this.recipientId = recipientId; }
        public Channel overwrite(String roleOrUserId, boolean isMember, long allow, long deny) {
            overwrites.put(roleOrUserId, new long[]{isMember ? 1 : 0, allow, deny}); return this;
        }
    }
    public static class Member {
        public final String userId; public String nick; public final List<String> roles = new ArrayList<>();
        public final String joinedAt = now();
        Member(String userId, String nick) { this.userId = userId; this.nick = nick; }
    }
    public record Button(String customId, String label, int style, String emoji, boolean disabled) {}
    public record Dm(String messageId, String channelId, String content, String title, String description, Integer color, List<Button> buttons) {}
    public record Invite(String code, String channelId, String inviterId, int maxAge, int maxUses, int uses, boolean temporary, String createdAt) {
        public String url() { return "https://discord.gg/" + code; }
    }
    public record Reply(String interactionId, String userId, String customId, String messageId, int type, String content, boolean ephemeral) {}
    record Pending(String id, String token, String userId, String customId, String messageId, CompletableFuture<Reply> reply) {}

    String guildName = "Stand-In Guild", ownerId = OWNER_ID, systemChannelId = CHANNEL_GENERAL;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Role> roles = new LinkedHashMap<>();
    final Map<String, Channel> channels = new LinkedHashMap<>();
    final Map<String, Member> members = new LinkedHashMap<>();
    final List<JsonObject> messages = new ArrayList<>();
    final Map<String, Invite> invites = new LinkedHashMap<>();
    final List<Reply> replies = new ArrayList<>();
    final Map<String, Pending> pending = new ConcurrentHashMap<>();
    final List<String> requestLog = new ArrayList<>();
    int rateLimitLeft; double rateLimitSeconds = 0.2;
    private final AtomicLong lastId = new AtomicLong();
    private StandInRest rest;
    private StandInGateway gateway;

    public DiscordStandIn() {
        addRole(ROLE_EVERYONE, "@everyone", CREATE_INSTANT_INVITE | VIEW_CHANNEL | SEND_MESSAGES | EMBED_LINKS
                | READ_MESSAGE_HISTORY | CHANGE_NICKNAME, 0);
        addRole(ROLE_NOVICE, "Novice", 0, 1);
        addRole(ROLE_ADEPT, "Adept", 0, 2);
        addRole(ROLE_MASTER, "Master", 0, 3);
        addRole(ROLE_BOT, "Stand-In Bot", VIEW_CHANNEL | SEND_MESSAGES | EMBED_LINKS | CREATE_INSTANT_INVITE
                | MANAGE_ROLES | MANAGE_NICKNAMES, 4).managed = true;
        addTextChannel(CHANNEL_GENERAL, "general");
        addTextChannel(CHANNEL_RULES, "rules").overwrite(ROLE_EVERYONE, false, 0, SEND_MESSAGES | CREATE_INSTANT_INVITE);
        addTextChannel(CHANNEL_STAFF, "staff").overwrite(ROLE_EVERYONE, false, 0, VIEW_CHANNEL);
        addUser(BOT_ID, "standin-bot").bot = true;
        addMember(BOT_ID, null, ROLE_BOT);
        addUser(OWNER_ID, "owner");
        addMember(OWNER_ID, null, ROLE_MASTER);
        addUser(MEMBER_ID, "alice");
        addMember(MEMBER_ID, "Alice", ROLE_NOVICE);
        addUser(CLOSED_DM_ID, "bob").dmsOpen = false;
        addMember(CLOSED_DM_ID, null, ROLE_ADEPT);
        addUser(OUTSIDER_ID, "carol");
    }

    // ---- lifecycle ----
    public DiscordStandIn start() { return start(0, 0); }
    /** REST on {@code port}, gateway on {@code port + 1} (both ephemeral when 0). */
    public DiscordStandIn start(int port) { return start(port, port == 0 ? 0 : port + 1); }
    public synchronized DiscordStandIn start(int restPort, int gatewayPort) {
        try {
            gateway = new StandInGateway(this, gatewayPort);
            gateway.start();
            if (!gateway.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("gateway did not start");
            rest = new StandInRest(this, restPort);
            return this;
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stand-in failed to start: " + e, e);
        }
    }
    public synchronized void stop() {
        if (rest != null) rest.stop();
        try { if (gateway != null) gateway.stop(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        rest = null; gateway = null;
    }
    public String apiBase() { return "http://127.0.0.1:" + rest.port() + "/api/v10"; }
    public String gatewayUrl() { return "ws://127.0.0.1:" + gateway.getPort(); }
    public boolean botConnected() { return gateway != null && gateway.identified() > 0; }

    // ---- configuration ----
    public synchronized User addUser(String id, String name) {
        User u = new User(id, name); users.put(id, u); return u;
    }
    public synchronized Role addRole(String id, String name, long permissions, int position) {
        Role r = new Role(id, name, permissions, position); roles.put(id, r);
        dispatch("GUILD_ROLE_CREATE", obj("guild_id", GUILD_ID, "role", roleJson(r)), 1);
        return r;
    }
    public synchronized Channel addTextChannel(String id, String name) {
        Channel c = new Channel(id, name, 0, null); c.position = channels.size(); channels.put(id, c);
        dispatch("CHANNEL_CREATE", channelJson(c), 1);
        return c;
    }
    public synchronized Member addMember(String userId, String nick, String... roleIds) {
        if (!users.containsKey(userId)) throw new IllegalArgumentException("unknown user " + userId);
        Member m = new Member(userId, nick); m.roles.addAll(List.of(roleIds)); members.put(userId, m);
        dispatch("GUILD_MEMBER_ADD", memberJson(m).deepCopy(), 2);
        return m;
    }
    public synchronized void removeMember(String userId) {
        if (members.remove(userId) != null)
            dispatch("GUILD_MEMBER_REMOVE", obj("guild_id", GUILD_ID, "user", userJson(users.get(userId))), 2);
    }
    public synchronized void setDmsOpen(String userId, boolean open) { users.get(userId).dmsOpen = open; }
    public synchronized void setSystemChannel(String channelId) { systemChannelId = channelId; }
    /** The next n requests on guild member routes get 429 with the given retry_after (seconds). */
    public synchronized void rateLimitNext(int n, double retryAfterSeconds) { rateLimitLeft = n; rateLimitSeconds = retryAfterSeconds; }
    public void rateLimitNext(int n) { rateLimitNext(n, 0.2); }

    // ---- readers ----
    public synchronized List<Dm> dmsTo(String userId) {
        List<Dm> out = new ArrayList<>();
        for (JsonObject m : messages) {
            Channel c = channels.get(m.get("channel_id").getAsString());
            if (c == null || c.type != 1 || !c.recipientId.equals(userId)) continue;
            JsonObject e = m.getAsJsonArray("embeds").isEmpty() ? new JsonObject() : m.getAsJsonArray("embeds").get(0).getAsJsonObject();
            out.add(new Dm(m.get("id").getAsString(), c.id, str(m, "content"), str(e, "title"), str(e, "description"),
                    e.has("color") ? e.get("color").getAsInt() : null, buttons(m)));
        }
        return out;
    }
    public synchronized List<Invite> invites() { return new ArrayList<>(invites.values()); }
    public synchronized List<Reply> replies() { return new ArrayList<>(replies); }
    public synchronized List<String> requestLog() { return new ArrayList<>(requestLog); }
    public synchronized Member member(String userId) { return members.get(userId); }
    public synchronized String nick(String userId) { Member m = members.get(userId); return m == null ? null : m.nick; }
    public synchronized List<String> roles(String userId) { Member m = members.get(userId); return m == null ? List.of() : List.copyOf(m.roles); }

    // ---- interactions ----
    public Reply pressButton(String userId, String which) { return pressButton(userId, which, 5000); }
    /**
     * The user presses a button on the newest DM from the bot that has a matching one. {@code which} is a full custom id,
     * a custom id prefix, a label, or "accept"/"deny" (the success/danger styled button). Waits for the bot's answer.
     */
    public Reply pressButton(String userId, String which, long timeoutMillis) {
        Pending p; JsonObject event;
        synchronized (this) {
            JsonObject msg = null; Button hit = null;
            for (int i = messages.size() - 1; i >= 0 && hit == null; i--) {
                Channel c = channels.get(messages.get(i).get("channel_id").getAsString());
                if (c.type != 1 || !c.recipientId.equals(userId)) continue;
                for (Button b : buttons(messages.get(i)))
                    if (b.customId() != null && (b.customId().startsWith(which) || which.equalsIgnoreCase(b.label())
                            || which.equals("accept") && b.style() == 3 || which.equals("deny") && b.style() == 4)) { hit = b; msg = messages.get(i); break; }
            }
            if (hit == null) throw new IllegalArgumentException("no DM to " + userId + " has a button matching " + which);
            if (hit.disabled()) throw new IllegalStateException("button " + hit.customId() + " is disabled");
            p = new Pending(newId(), UUID.randomUUID().toString().replace("-", ""), userId, hit.customId(),
                    msg.get("id").getAsString(), new CompletableFuture<>());
            pending.put(p.id(), p);
            Channel dm = channels.get(msg.get("channel_id").getAsString());
            event = obj("id", p.id(), "application_id", BOT_ID, "type", 3, "token", p.token(), "version", 1,
                    "data", obj("custom_id", hit.customId(), "component_type", 2),
                    "channel_id", dm.id, "channel", obj("id", dm.id, "type", 1, "flags", 0, "last_message_id", dm.lastMessageId,
                            "recipients", List.of(userJson(users.get(BOT_ID)))),
                    "user", userJson(users.get(userId)), "message", msg.deepCopy(), "locale", "en-US",
                    "app_permissions", "0", "entitlements", List.of(), "context", 1,
                    "authorizing_integration_owners", obj("0", "0"), "attachment_size_limit", 10485760);
        }
        if (gateway == null || gateway.dispatch("INTERACTION_CREATE", event, 0) == 0)
            throw new IllegalStateException("no bot is connected to the gateway");
        try {
            return p.reply().get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            throw new IllegalStateException("the bot did not answer the interaction within " + timeoutMillis + " ms");
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        } finally {
            pending.remove(p.id());
        }
    }

    // ---- helpers used by REST and gateway ----
    String newId() {
        long t = (System.currentTimeMillis() - 1420070400000L) << 22;
        return Long.toString(lastId.updateAndGet(prev -> Math.max(prev + 1, t)));
    }
    static String now() { return OffsetDateTime.now(ZoneOffset.UTC).toString(); }
    void dispatch(String type, JsonObject d, int intent) { if (gateway != null) gateway.dispatch(type, d, intent); }

    /** Discord's permission computation: base from roles (owner/admin get all), then channel overwrites. */
    synchronized long permissions(String userId, Channel c) {
        Member m = members.get(userId);
        if (m == null) return 0;
        if (userId.equals(ownerId)) return -1L;
        long p = roles.get(ROLE_EVERYONE).permissions;
        for (String r : m.roles) if (roles.containsKey(r)) p |= roles.get(r).permissions;
        if ((p & ADMINISTRATOR) != 0) return -1L;
        if (c == null) return p;
        long[] ev = c.overwrites.get(ROLE_EVERYONE);
        if (ev != null) p = (p & ~ev[2]) | ev[1];
        long allow = 0, deny = 0;
        for (String r : m.roles) { long[] o = c.overwrites.get(r); if (o != null) { allow |= o[1]; deny |= o[2]; } }
        p = (p & ~deny) | allow;
        long[] mo = c.overwrites.get(userId);
        return mo == null ? p : (p & ~mo[2]) | mo[1];
    }
    synchronized int topPosition(String userId) {
        Member m = members.get(userId);
        return m == null ? -1 : m.roles.stream().filter(roles::containsKey).mapToInt(r -> roles.get(r).position).max().orElse(0);
    }

    synchronized JsonObject userJson(User u) {
        return obj("id", u.id, "username", u.name, "global_name", u.bot ? null : u.name, "discriminator", u.bot ? "0001" : "0",
                "avatar", null, "bot", u.bot, "system", false, "public_flags", 0, "flags", 0, "banner", null, "accent_color", null);
    }
    synchronized JsonObject memberJson(Member m) {
        return obj("guild_id", GUILD_ID, "user", userJson(users.get(m.userId)), "nick", m.nick, "avatar", null, "roles", m.roles,
                "joined_at", m.joinedAt, "premium_since", null, "deaf", false, "mute", false, "flags", 0, "pending", false,
                "communication_disabled_until", null);
    }
    synchronized JsonObject roleJson(Role r) {
        return obj("id", r.id, "name", r.name, "color", 0, "hoist", false, "icon", null, "unicode_emoji", null,
                "position", r.position, "permissions", Long.toString(r.permissions), "managed", r.managed,
                "mentionable", false, "flags", 0, "tags", r.managed ? obj("bot_id", BOT_ID) : new JsonObject());
    }
    synchronized JsonObject channelJson(Channel c) {
        if (c.type == 1)
            return obj("id", c.id, "type", 1, "flags", 0, "last_message_id", c.lastMessageId, "recipients", List.of(userJson(users.get(c.recipientId))));
        List<JsonObject> ow = new ArrayList<>();
        c.overwrites.forEach((id, o) -> ow.add(obj("id", id, "type", (int) o[0], "allow", Long.toString(o[1]), "deny", Long.toString(o[2]))));
        return obj("id", c.id, "type", 0, "guild_id", GUILD_ID, "name", c.name, "position", c.position, "permission_overwrites", ow,
                "topic", null, "nsfw", false, "last_message_id", c.lastMessageId, "rate_limit_per_user", 0, "parent_id", null, "flags", 0);
    }
    synchronized JsonObject guildJson(boolean full) {
        List<JsonObject> rs = new ArrayList<>(), cs = new ArrayList<>();
        roles.values().forEach(r -> rs.add(roleJson(r)));
        channels.values().stream().filter(c -> c.type == 0).forEach(c -> cs.add(channelJson(c)));
        JsonObject g = obj("id", GUILD_ID, "name", guildName, "icon", null, "splash", null, "discovery_splash", null, "banner", null,
                "description", null, "owner_id", ownerId, "afk_channel_id", null, "afk_timeout", 300, "verification_level", 0,
                "default_message_notifications", 0, "explicit_content_filter", 0, "roles", rs, "emojis", List.of(), "stickers", List.of(),
                "features", List.of(), "mfa_level", 0, "application_id", null, "system_channel_id", systemChannelId, "system_channel_flags", 0,
                "rules_channel_id", null, "public_updates_channel_id", null, "safety_alerts_channel_id", null, "max_members", 500000,
                "vanity_url_code", null, "premium_tier", 0, "premium_subscription_count", 0, "preferred_locale", "en-US",
                "nsfw_level", 0, "premium_progress_bar_enabled", false);
        if (full) { // the extra fields of a gateway GUILD_CREATE; like Discord, only the bot's own member is included
            g.add("joined_at", json(members.get(BOT_ID).joinedAt));
            for (String k : List.of("voice_states", "threads", "presences", "stage_instances", "guild_scheduled_events", "soundboard_sounds"))
                g.add(k, new JsonArray());
            g.add("members", json(List.of(memberJson(members.get(BOT_ID)))));
            g.add("channels", json(cs));
            g.addProperty("member_count", members.size());
            g.addProperty("large", false);
            g.addProperty("unavailable", false);
        }
        return g;
    }
    synchronized JsonObject inviteJson(Invite i) {
        Channel c = channels.get(i.channelId());
        OffsetDateTime created = OffsetDateTime.parse(i.createdAt());
        return obj("type", 0, "code", i.code(), "inviter", userJson(users.get(i.inviterId())), "max_age", i.maxAge(), "max_uses", i.maxUses(),
                "uses", i.uses(), "temporary", i.temporary(), "created_at", i.createdAt(),
                "expires_at", i.maxAge() == 0 ? null : created.plusSeconds(i.maxAge()).toString(),
                "guild", obj("id", GUILD_ID, "name", guildName, "splash", null, "banner", null, "description", null, "icon", null,
                        "features", List.of(), "verification_level", 0, "vanity_url_code", null, "nsfw_level", 0),
                "channel", obj("id", c.id, "type", c.type, "name", c.name));
    }
    static List<Button> buttons(JsonObject message) {
        List<Button> out = new ArrayList<>();
        if (message.has("components")) for (JsonElement row : message.getAsJsonArray("components"))
            for (JsonElement el : row.getAsJsonObject().getAsJsonArray("components")) {
                JsonObject b = el.getAsJsonObject();
                if (b.get("type").getAsInt() != 2) continue;
                String emoji = b.has("emoji") ? str(b.getAsJsonObject("emoji"), "name") : null;
                out.add(new Button(str(b, "custom_id"), str(b, "label"), b.get("style").getAsInt(), emoji,
                        b.has("disabled") && b.get("disabled").getAsBoolean()));
            }
        return out;
    }

    // ---- tiny JSON helpers ----
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }
    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Collection<?> c) { JsonArray a = new JsonArray(); c.forEach(x -> a.add(json(x))); return a; }
        throw new IllegalArgumentException("not JSON: " + v);
    }
    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    // ---- by hand: java discordstub.DiscordStandIn [port]  (REST on port, gateway on port+1) ----
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        DiscordStandIn s = new DiscordStandIn().start(port);
        System.out.println("api base: " + s.apiBase() + "\ngateway:  " + s.gatewayUrl() + "\ntoken:    " + BOT_TOKEN
                + "\nguild:    " + GUILD_ID + "  channels: general=" + CHANNEL_GENERAL + " rules=" + CHANNEL_RULES + " staff=" + CHANNEL_STAFF
                + "\nroles:    novice=" + ROLE_NOVICE + " adept=" + ROLE_ADEPT + " master=" + ROLE_MASTER + " bot=" + ROLE_BOT
                + "\nusers:    bot=" + BOT_ID + " owner=" + OWNER_ID + " member(alice)=" + MEMBER_ID
                + " closedDm(bob)=" + CLOSED_DM_ID + " outsider(carol)=" + OUTSIDER_ID
                + "\ncommands: press <userId> <accept|deny|customId>, dms <userId>, member <userId>, invites, replies,"
                + " ratelimit <n>, dmsopen <userId> <true|false>, log, quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] a = line.trim().split("\\s+");
            try {
                switch (a[0]) {
                    case "press" -> System.out.println(s.pressButton(a[1], a[2]));
                    case "dms" -> s.dmsTo(a[1]).forEach(System.out::println);
                    case "member" -> System.out.println(s.member(a[1]) == null ? "not a member"
                            : "nick=" + s.nick(a[1]) + " roles=" + s.roles(a[1]));
                    case "invites" -> s.invites().forEach(i -> System.out.println(i.url() + " " + i));
                    case "replies" -> s.replies().forEach(System.out::println);
                    case "ratelimit" -> s.rateLimitNext(Integer.parseInt(a[1]));
                    case "dmsopen" -> s.setDmsOpen(a[1], Boolean.parseBoolean(a[2]));
                    case "log" -> s.requestLog().forEach(System.out::println);
                    case "quit" -> { s.stop(); return; }
                    case "" -> { }
                    default -> System.out.println("unknown command: " + a[0]);
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
        s.stop();
    }
}
