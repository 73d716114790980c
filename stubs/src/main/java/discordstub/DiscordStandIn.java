// Stand-in for Discord's REST API and gateway, for local runs and tests only (Discord's servers can't be reached here).
// This class holds the in-memory state (one guild with roles, channels, members; users; DMs; invites; interaction
// replies), turns it into Discord-shaped JSON, and is the Java API that runs and tests use to start it and read it.
package discordstub;

import com.google.gson.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.OffsetDateTime;
import java.util.*;
import java.util.concurrent.*;

public class DiscordStandIn {
    public static final String BOT_TOKEN = "MTE5MDAwMDAwMDAwMDAwMDEwMA.StandIn.local-only-bot-token";
    public static final String GUILD_ID = "1190000000000000000";
    public static final String BOT_ID = "1190000000000000100", OWNER_ID = "1190000000000000101",
            MEMBER_ID = "1190000000000000102", CLOSED_DM_ID = "1190000000000000103", OUTSIDER_ID = "1190000000000000104";
    public static final String ROLE_EVERYONE = GUILD_ID, ROLE_NOVICE = "1190000000000000201",
            ROLE_ADEPT = "1190000000000000202", ROLE_MASTER = "1190000000000000203", ROLE_BOT = "1190000000000000209";
    /** In guild order: rules (no one may post), news (no one may invite), lounge, general (the system channel). */
    public static final String CHANNEL_RULES = "1190000000000000301", CHANNEL_NEWS = "1190000000000000302",
            CHANNEL_LOUNGE = "1190000000000000303", CHANNEL_GENERAL = "1190000000000000300";
    static final long INVITE = 1, VIEW = 1 << 10, SEND = 1 << 11, MANAGE_NICKS = 1 << 27, MANAGE_ROLES = 1 << 28;

    record User(String id, String name, boolean dmsOpen) {}
    static class Member { String nick; final List<String> roles = new ArrayList<>(); }
    record Role(String name, long permissions) {}
    /** A text channel of the guild (type 0, with @everyone's denied permissions) or a DM channel (type 1). */
    record Channel(String id, String name, int type, String recipientId, long everyoneDeny) {}
    public record Button(String customId, String label, int style, String emoji) {}
    public record Dm(String title, String description, Integer color, List<Button> buttons) {}
    public record Invite(String code, String channelId, int maxAge, int maxUses) {
        public String url() { return "https://discord.gg/" + code; }
    }
    public record Reply(String userId, String content, boolean ephemeral) {}
    record Pending(String token, String userId, CompletableFuture<Reply> reply) {}

    String systemChannelId = CHANNEL_GENERAL;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Role> roles = new LinkedHashMap<>();
    final Map<String, Channel> channels = new LinkedHashMap<>();
    final Map<String, Member> members = new LinkedHashMap<>();
    final List<JsonObject> messages = new ArrayList<>();
    final List<Invite> invites = new ArrayList<>();
    final List<Reply> replies = new ArrayList<>();
    final Map<String, Pending> pending = new ConcurrentHashMap<>();
    final List<String> requestLog = new ArrayList<>();
    final List<Integer> gatewayCloseCodes = new CopyOnWriteArrayList<>();
    int rateLimitLeft; double rateLimitSeconds;
    private long lastId;
    private StandInRest rest;
    private StandInGateway gateway;

    public DiscordStandIn() {
        roles.put(ROLE_EVERYONE, new Role("@everyone", INVITE | VIEW | SEND));   // in position order
        roles.put(ROLE_NOVICE, new Role("Novice", 0));
        roles.put(ROLE_ADEPT, new Role("Adept", 0));
        roles.put(ROLE_MASTER, new Role("Master", 0));
        roles.put(ROLE_BOT, new Role("Stand-In Bot", MANAGE_ROLES | MANAGE_NICKS));
        for (Channel c : List.of(new Channel(CHANNEL_RULES, "rules", 0, null, SEND), new Channel(CHANNEL_NEWS, "news", 0, null, INVITE),
                new Channel(CHANNEL_LOUNGE, "lounge", 0, null, 0), new Channel(CHANNEL_GENERAL, "general", 0, null, 0)))
            channels.put(c.id(), c);
        addUser(BOT_ID, "standin-bot");
        addMember(BOT_ID, null, ROLE_BOT);
        addUser(OWNER_ID, "owner");
        addMember(OWNER_ID, null, ROLE_MASTER);
        addUser(MEMBER_ID, "alice");
        addMember(MEMBER_ID, "Alice", ROLE_NOVICE);
        users.put(CLOSED_DM_ID, new User(CLOSED_DM_ID, "bob", false));
        addMember(CLOSED_DM_ID, null, ROLE_ADEPT);
        addUser(OUTSIDER_ID, "carol");
    }

    // ---- lifecycle ----
    public DiscordStandIn start() { return start(0); }
    /** REST on {@code port}, gateway on {@code port + 1} (both ephemeral when 0). */
    public synchronized DiscordStandIn start(int port) {
        try {
            gateway = new StandInGateway(this, port == 0 ? 0 : port + 1);
            gateway.start();
            gateway.started.await(10, TimeUnit.SECONDS);
            rest = new StandInRest(this, port);
            return this;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in failed to start: " + e, e);
        }
    }
    public synchronized void stop() {
        if (rest != null) rest.stop();
        try { if (gateway != null) gateway.stop(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        rest = null; gateway = null;
    }
    public String apiBase() { return "http://127.0.0.1:" + rest.port() + "/api/v10"; }
    String gatewayUrl() { return "ws://127.0.0.1:" + gateway.getPort(); }
    public boolean botConnected() { return gateway != null && gateway.identified() > 0; }
    /** The close codes of ended gateway connections (1000: the bot closed it; 1006: it dropped). */
    public List<Integer> gatewayCloseCodes() { return List.copyOf(gatewayCloseCodes); }

    // ---- configuration ----
    public synchronized void addUser(String id, String name) { users.put(id, new User(id, name, true)); }
    /** Adds the user to the guild, or replaces its member (nick and roles). */
    public synchronized void addMember(String userId, String nick, String... roleIds) {
        Member m = new Member(); m.nick = nick; m.roles.addAll(List.of(roleIds)); members.put(userId, m);
    }
    /** Sets (or, with null, clears) the guild's system channel; the bot sees it when it next connects. */
    public synchronized void setSystemChannel(String channelId) { systemChannelId = channelId; }
    /** The next n requests on guild member routes get 429 with retry_after (seconds). */
    public synchronized void rateLimitNext(int n, double retryAfterSeconds) { rateLimitLeft = n; rateLimitSeconds = retryAfterSeconds; }

    // ---- readers ----
    public synchronized List<Dm> dmsTo(String userId) {
        List<Dm> out = new ArrayList<>();
        for (JsonObject m : messages) {
            if (!userId.equals(channels.get(str(m, "channel_id")).recipientId())) continue;
            JsonArray embeds = m.getAsJsonArray("embeds");
            JsonObject e = embeds.isEmpty() ? new JsonObject() : embeds.get(0).getAsJsonObject();
            out.add(new Dm(str(e, "title"), str(e, "description"),
                    e.has("color") ? e.get("color").getAsInt() : null, buttons(m)));
        }
        return out;
    }
    public synchronized List<Invite> invites() { return new ArrayList<>(invites); }
    public synchronized List<Reply> replies() { return new ArrayList<>(replies); }
    /** "METHOD route status" of each REST request, in order. */
    public synchronized List<String> requestLog() { return new ArrayList<>(requestLog); }
    public synchronized String nick(String userId) { return members.get(userId).nick; }
    public synchronized List<String> roles(String userId) { return List.copyOf(members.get(userId).roles); }

    // ---- interactions ----
    /**
     * The user presses a button of the newest bot message that has a matching one: "accept"/"deny" (the success/danger
     * button) on a DM to that user, or a button with that exact custom id on any DM. Waits for the bot's answer.
     */
    public Reply pressButton(String userId, String which) {
        Pending p; JsonObject event;
        synchronized (this) {
            JsonObject msg = null; Button hit = null;
            for (int i = messages.size() - 1; i >= 0 && hit == null; i--) {
                boolean toUser = userId.equals(channels.get(str(messages.get(i), "channel_id")).recipientId());
                for (Button b : buttons(messages.get(i)))
                    if (which.equals(b.customId()) || toUser && (which.equals("accept") && b.style() == 3 || which.equals("deny") && b.style() == 4)) {
                        hit = b; msg = messages.get(i); break;
                    }
            }
            if (hit == null) throw new IllegalArgumentException("no DM to " + userId + " has a button matching " + which);
            String id = newId();
            p = new Pending(UUID.randomUUID().toString(), userId, new CompletableFuture<>());
            pending.put(id, p);
            event = obj("id", id, "type", 3, "token", p.token(),
                    "data", obj("custom_id", hit.customId(), "component_type", 2), "channel_id", str(msg, "channel_id"),
                    "channel", channelJson(channels.get(str(msg, "channel_id"))), "user", userJson(userId),
                    "message", msg, "context", 1, "authorizing_integration_owners", obj("0", "0"));
        }
        if (gateway == null || gateway.dispatch("INTERACTION_CREATE", event) == 0)
            throw new IllegalStateException("no bot is connected to the gateway");
        try {
            // Waits up to five seconds for the answer, longer than the three seconds Discord
            // allows for an interaction's first response.
            return p.reply().get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException("the bot did not answer the interaction: " + e);
        }
    }

    // ---- helpers used by REST and gateway ----
    synchronized String newId() {   // a snowflake: milliseconds since 2015 shifted left 22 bits
        // Ids strictly increase: a second id in the same millisecond is the first plus one, so the
        // low 22 bits act as a counter rather than Discord's worker, process and increment fields.
        return Long.toString(lastId = Math.max(lastId + 1, (System.currentTimeMillis() - 1420070400000L) << 22));
    }
    static String now() { return OffsetDateTime.now().toString(); }

    synchronized JsonObject userJson(String id) {
        // The user object lacks the avatar and global_name fields that Discord includes.
        return obj("id", id, "username", users.get(id).name(), "discriminator", id.equals(BOT_ID) ? "0001" : "0", "bot", id.equals(BOT_ID));
    }
    synchronized JsonObject memberJson(String userId) {
        Member m = members.get(userId);
        // Every member reports the same fixed joined_at rather than the time it was added, and the
        // deaf and mute fields Discord sends are absent.
        return obj("user", userJson(userId), "nick", m.nick, "roles", m.roles, "joined_at", "2024-01-01T00:00:00Z");
    }
    synchronized JsonObject channelJson(Channel c) {
        if (c.type() == 1) return obj("id", c.id(), "type", 1, "recipients", List.of(userJson(c.recipientId())));
        return obj("id", c.id(), "type", 0, "guild_id", GUILD_ID, "name", c.name(), "position", List.copyOf(channels.keySet()).indexOf(c.id()),
                "permission_overwrites", List.of(obj("id", ROLE_EVERYONE, "type", 0, "allow", "0", "deny", Long.toString(c.everyoneDeny()))));
    }
    /** The guild as GUILD_CREATE carries it; like Discord's, only the bot's own member is included. */
    synchronized JsonObject guildJson() {
        List<JsonObject> rs = new ArrayList<>(), cs = new ArrayList<>();
        roles.forEach((id, r) -> rs.add(obj("id", id, "name", r.name(), "position", rs.size(), "permissions", "" + r.permissions(), "color", 0)));
        channels.values().stream().filter(c -> c.type() == 0).forEach(c -> cs.add(channelJson(c)));
        return obj("id", GUILD_ID, "name", "Stand-In Guild", "owner_id", OWNER_ID, "system_channel_id", systemChannelId, "afk_timeout", 300,
                "roles", rs, "channels", cs, "members", List.of(memberJson(BOT_ID)), "member_count", members.size(),
                "emojis", List.of(), "threads", List.of(), "voice_states", List.of(), "guild_scheduled_events", List.of());
    }
    synchronized JsonObject inviteJson(Invite i) {
        // uses is always 0, and created_at is the time of this call, so it changes between reads;
        // Discord reports the count of uses and the invite's creation time.
        return obj("code", i.code(), "max_age", i.maxAge(), "max_uses", i.maxUses(), "uses", 0, "created_at", now(),
                "guild", obj("id", GUILD_ID, "name", "Stand-In Guild"),
                "channel", obj("id", i.channelId(), "type", 0, "name", channels.get(i.channelId()).name()));
    }
    static List<Button> buttons(JsonObject message) {
        List<Button> out = new ArrayList<>();
        for (JsonElement row : message.getAsJsonArray("components"))
            for (JsonElement el : row.getAsJsonObject().getAsJsonArray("components")) {
                JsonObject b = el.getAsJsonObject();
                out.add(new Button(str(b, "custom_id"), str(b, "label"), b.get("style").getAsInt(),
                        b.has("emoji") ? str(b.getAsJsonObject("emoji"), "name") : null));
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
        if (v instanceof Collection<?> c) { JsonArray a = new JsonArray(); c.forEach(x -> a.add(json(x))); return a; }
        return v == null ? JsonNull.INSTANCE : v instanceof JsonElement e ? e : v instanceof Number n ? new JsonPrimitive(n)
                : v instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive((String) v);
    }
    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    // ---- by hand: java discordstub.DiscordStandIn [port]  (REST on port, gateway on port+1) ----
    public static void main(String[] args) throws Exception {
        DiscordStandIn s = new DiscordStandIn().start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("api base: " + s.apiBase() + "\ntoken:    " + BOT_TOKEN + "\nguild:    " + GUILD_ID
                + "  channels: rules=" + CHANNEL_RULES + " news=" + CHANNEL_NEWS
                + " lounge=" + CHANNEL_LOUNGE + " general=" + CHANNEL_GENERAL
                + "\nroles:    novice=" + ROLE_NOVICE + " adept=" + ROLE_ADEPT + " master=" + ROLE_MASTER
                + "\nusers:    owner=" + OWNER_ID + " alice=" + MEMBER_ID + " bob(DMs closed)=" + CLOSED_DM_ID
                + " carol(not a member)=" + OUTSIDER_ID
                + "\ncommands: press <userId> <accept|deny|customId>, dms <userId>, member <userId>, invites, replies");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] a = line.trim().split("\\s+");
            try {
                switch (a[0]) {
                    case "press" -> System.out.println(s.pressButton(a[1], a[2]));
                    case "dms" -> s.dmsTo(a[1]).forEach(System.out::println);
                    case "member" -> System.out.println("nick=" + s.nick(a[1]) + " roles=" + s.roles(a[1]));
                    case "invites" -> s.invites().forEach(System.out::println);
                    case "replies" -> s.replies().forEach(System.out::println);
                    default -> System.out.println("unknown command: " + a[0]);
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        s.stop();
    }
}
