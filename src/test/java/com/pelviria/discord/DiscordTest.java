package com.pelviria.discord;

import static com.pelviria.discord.DiscordConfig.*;
import static discordstub.DiscordStandIn.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.*;
import com.pelviria.TestServer;
import discordstub.DiscordStandIn;
import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.util.*;
import java.util.function.BooleanSupplier;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.*;

/** Discord jobs against the Discord stand-in, with the bot and bridge as the mod starts them. */
class DiscordTest {
    static final MinecraftServer S = TestServer.get();
    static final DiscordStandIn D = new DiscordStandIn().start();
    static final Path CFG = TestServer.runDir().resolve("config/souls");
    static final String L = "/souls discord ";
    static int users;

    /** Writes discord.json (enabled, the stand-in, three ranks out of order; extra keys override) and loads it. */
    static void cfg(String extra) throws IOException {
        Files.writeString(CFG.resolve("discord.json"), "{" + base() + extra + "}");
        DiscordConfig.load();
    }

    static String base() {
        return "\"enabled\":true,\"bot_token\":\"" + BOT_TOKEN + "\",\"guild_id\":\"" + GUILD_ID + "\",\"api_base\":\""
                + D.apiBase() + "\",\"debounce_ms\":0,\"ranks\":[{\"level\":20,\"role_id\":\"" + ROLE_MASTER + "\"},{\"level\":0,\"role_id\":\""
                + ROLE_NOVICE + "\"},{\"level\":10,\"role_id\":\"" + ROLE_ADEPT + "\"}]";
    }

    static void online() throws IOException {
        cfg("");
        if (!DiscordBot.isReady()) DiscordBot.start();
    }

    static String user() {
        String id = "11900000000000005" + (10 + ++users);
        D.addUser(id, "user" + users);
        D.addMember(id, null, ROLE_NOVICE);
        return id;
    }

    static String chat(class_3222 p) {
        S.runTasks();
        return String.join("\n", p.chat).replaceAll("§.", "");
    }

    static String say(class_3222 p, String command) {
        S.runCommand(p, command);
        return TestServer.lastChat(p);
    }

    static void until(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 200 && !c.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(c.getAsBoolean());
    }

    static void link(class_3222 p, String id) throws Exception {
        say(p, L + "link " + id);
        until(() -> chat(p).contains("DM sent."));
        D.pressButton(id, "accept");
        until(() -> chat(p).contains("Discord linked!"));
    }

    static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Whether the player has a pending challenge (PendingLinks' index by player). */
    static boolean pending(UUID player) throws Exception {
        return ((Map<?, ?>) field(PendingLinks.class, "BY_PLAYER").get(null)).containsKey(player);
    }

    static JsonElement json(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file));
    }

    @AfterAll
    static void end() throws IOException {
        DiscordBot.stop();
        Files.writeString(CFG.resolve("discord.json"), "{}");
        DiscordConfig.load();
        D.stop();
    }

    @Test
    void botStartsOnServerStartedStopsOnStoppingAndStaysOffWithoutToken() throws Exception {
        int closes = D.gatewayCloseCodes().size();
        Path dir = Files.createTempDirectory("souls-discord");
        Files.createDirectories(dir.resolve("config/souls"));
        Files.writeString(dir.resolve("config/souls/discord.json"), "{" + base() + "}");
        String out = TestServer.runLine(dir, L + "invite\n", "Rune", "0");
        assertTrue(out.contains("Discord bot online as standin-bot#0001"), out);
        assertTrue(out.contains("[chat] 1-use invite (expires in 1 hour): https://discord.gg/"), out);
        until(() -> D.gatewayCloseCodes().size() > closes);
        assertEquals(1000, D.gatewayCloseCodes().get(closes));

        class_3222 p = TestServer.join(0);
        for (String off : List.of("\"enabled\":false", "\"bot_token\":\" \"", "\"bot_token\":\"PUT_TOKEN_HERE\"")) {
            cfg("," + off);
            DiscordBot.start();
            assertFalse(DiscordBot.isReady(), off);
            assertEquals("Discord bot is offline.", say(p, L + "invite"));
            assertTrue(say(p, L + "link " + MEMBER_ID).startsWith("Discord bot is offline. Check server log"));
            assertFalse(pending(p.method_5667()));
        }
        until(() -> !D.botConnected());
        online();
        assertTrue(DiscordBot.isReady() && D.botConnected());
    }

    /** Reads what the run line prints until a line holds the text. */
    static void await(BufferedReader out, String text) throws IOException {
        for (String line; (line = out.readLine()) != null; ) if (line.contains(text)) return;
        fail("the run line ended without " + text);
    }

    @Test
    void runLineTicksWhileWaitingSoAnAcceptLinksWithNothingMoreTyped() throws Exception {
        DiscordBot.stop();
        until(() -> !D.botConnected());
        Path dir = Files.createTempDirectory("souls-discord");
        Files.createDirectories(dir.resolve("config/souls"));
        Files.writeString(dir.resolve("config/souls/discord.json"), "{" + base() + "}");
        String id = user();
        Process run = TestServer.startLine(dir, "Tick", "0");
        BufferedReader out = new BufferedReader(new InputStreamReader(run.getInputStream()));
        await(out, "Discord bot online");
        run.getOutputStream().write((L + "link " + id + "\n").getBytes());
        run.getOutputStream().flush();
        await(out, "DM sent.");
        D.pressButton(id, "accept");
        await(out, "[chat] Discord linked!");
        until(() -> "[0] Tick".equals(D.nick(id)) && D.roles(id).equals(List.of(ROLE_NOVICE)));
        run.getOutputStream().close();
        assertEquals(0, run.waitFor());
    }

    @Test
    void linkSendsDmAndAcceptLinksAndSyncs() throws Exception {
        online();
        class_3222 p = TestServer.join(0);
        String name = p.method_7334().getName(), id = user();
        assertTrue(say(p, L + "link 12ab").startsWith("Invalid Discord user ID."));
        assertEquals("You must join the Soul SMP Discord first. Use /souls discord invite", say(p, L + "link " + OUTSIDER_ID));
        assertFalse(pending(p.method_5667()));
        say(p, L + "link " + CLOSED_DM_ID);
        until(() -> chat(p).contains("Cannot DM you. Join Soul SMP, then: User Settings"));
        assertFalse(pending(p.method_5667()));

        assertEquals("Verification required. Check Discord DMs — press Accept within 60s.", say(p, L + "link " + id));
        until(() -> chat(p).endsWith("DM sent. Open Discord → DMs (or Message Requests) → Accept to finish linking."));
        Dm dm = D.dmsTo(id).get(0);
        assertEquals("Soul SMP — Account link", dm.title());
        assertEquals(0x7EF5E5, dm.color());
        assertTrue(dm.description().contains("**Minecraft name:** `" + name + "`\n**UUID:** `" + p.method_5667() + "`"));
        assertEquals(List.of("Accept 3 ✅", "Deny 4 ❌"), dm.buttons().stream().map(b -> b.label() + " " + b.style() + " " + b.emoji()).toList());

        Reply r = D.pressButton(id, "accept");
        assertEquals("✅ Linked to Minecraft **" + name + "**. Your nick will show `[level]`.", r.content());
        assertTrue(r.ephemeral());
        until(() -> chat(p).endsWith("Discord linked! Nickname/roles will sync to your soul level."));
        assertEquals(id, json(CFG.resolve("discord-links.json")).getAsJsonObject().get(p.method_5667().toString()).getAsString());
        until(() -> ("[0] " + name).equals(D.nick(id)));
        assertEquals("Already linked. Use /souls discord unlink first.", say(p, L + "link " + id));
    }

    @Test
    void buttonsByAnotherUserDenyAndUsedChallenge() throws Exception {
        online();
        class_3222 p = TestServer.join(0);
        String id = user();
        say(p, L + "link " + id);
        until(() -> chat(p).contains("DM sent."));
        String accept = D.dmsTo(id).get(0).buttons().get(0).customId();
        assertEquals("This confirmation is not for your account.", D.pressButton(OWNER_ID, accept).content());
        assertTrue(pending(p.method_5667()));
        assertEquals("Link **denied**. No changes were made.", D.pressButton(id, "deny").content());
        until(() -> chat(p).endsWith("Discord link denied in DM."));
        assertEquals("This link request **expired** or was already used. Run the link command again in Minecraft.",
                D.pressButton(id, accept).content());
        assertNull(DiscordLinks.getDiscordId(p.method_5667()));
    }

    @Test
    void unlinkAndSync() throws Exception {
        online();
        class_3222 p = TestServer.join(0);
        String id = user();
        assertEquals("Not linked. /souls discord link <discord_user_id> then Accept in DM.", say(p, L + "sync"));
        link(p, id);
        D.addMember(id, "renamed", ROLE_NOVICE, ROLE_MASTER);
        assertEquals("Discord sync requested.", say(p, L + "sync"));
        until(() -> D.roles(id).equals(List.of(ROLE_NOVICE)) && ("[0] " + p.method_7334().getName()).equals(D.nick(id)));
        assertEquals("Discord link removed.", say(p, L + "unlink"));
        assertNull(DiscordLinks.getDiscordId(p.method_5667()));
        assertFalse(Files.readString(CFG.resolve("discord-links.json")).contains(p.method_5667().toString()));
        assertEquals("Discord link removed.", say(p, L + "unlink"));
    }

    @Test
    void inviteFromConfiguredSystemOrFirstUsableChannel() throws Exception {
        online();
        class_3222 p = TestServer.join(0);
        int n = D.invites().size();
        String url = say(p, L + "invite").replace("1-use invite (expires in 1 hour): ", "");
        assertNotEquals(url, say(p, L + "invite"));
        Invite i = D.invites().get(n);
        assertEquals(List.of(url, CHANNEL_GENERAL, 3600, 1), List.of(i.url(), i.channelId(), i.maxAge(), i.maxUses()));
        cfg(",\"invite_channel_id\":\"" + CHANNEL_NEWS + "\"");
        assertEquals("Cannot perform action due to a lack of Permission. Missing permission: CREATE_INSTANT_INVITE",
                say(p, L + "invite"));
        cfg("");
        D.setSystemChannel(null);
        DiscordBot.start();
        say(p, L + "invite");
        D.setSystemChannel(CHANNEL_GENERAL);
        DiscordBot.start();
        assertEquals(List.of(CHANNEL_GENERAL, CHANNEL_GENERAL, CHANNEL_LOUNGE),
                D.invites().stream().skip(n).map(Invite::channelId).toList());
    }

    @Test
    void levelBridgeSetsNickAndRankRoleRetries429DebouncesAndWarnsOn403() throws Exception {
        online();
        cfg(",\"nickname_format\":\"{name} of the Soul Realm, level {level}\"");
        class_3222 p = TestServer.join(4);
        String id = user(), name = p.method_7334().getName();
        link(p, id);
        D.rateLimitNext(1, 0.3);
        int before = D.requestLog().size();
        say(p, "/souls setlevel 25");
        until(() -> D.roles(id).equals(List.of(ROLE_MASTER)));
        assertEquals((name + " of the Soul Realm, level 25").substring(0, 32), D.nick(id));
        List<String> log = D.requestLog().subList(before, D.requestLog().size());
        String limited = log.stream().filter(l -> l.endsWith(" 429")).findFirst().orElseThrow();
        assertTrue(log.indexOf(limited) < log.lastIndexOf(limited.replace("429", "200")), "" + log);

        // Within the window a change waits; when the window ends the latest level is synced.
        cfg(",\"debounce_ms\":1500");
        Thread.sleep(1500);
        say(p, "/souls setlevel 12");
        say(p, "/souls setlevel 5");
        until(() -> D.roles(id).equals(List.of(ROLE_ADEPT)));
        until(() -> D.roles(id).equals(List.of(ROLE_NOVICE)));

        PrintStream err = System.err;
        var errs = new ByteArrayOutputStream();
        System.setErr(new PrintStream(errs, true));
        try {
            link(TestServer.join(0), OWNER_ID);
            until(() -> D.roles(OWNER_ID).equals(List.of(ROLE_NOVICE)));
        } finally {
            System.setErr(err);
        }
        assertTrue(errs.toString().contains("Discord nick update 403: bot needs Manage Nicknames"), errs.toString());
    }

    @Test
    void configAndLinksFilesRanksAndFormats() throws Exception {
        Path dir = Files.createTempDirectory("souls-config"), cfg = dir.resolve("souls/discord.json"), links = dir.resolve("souls/discord-links.json");
        System.setProperty("fabric.configDir", dir.toString());
        try {
            DiscordConfig.load();
            DiscordLinks.load();
            assertEquals(JsonParser.parseString("{\"enabled\":false,\"bot_token\":\"\",\"guild_id\":\"\",\"server_name\":\"Soul SMP\"}"), json(cfg));
            assertEquals("{\n}\n", Files.readString(links));
            assertEquals(List.of(false, "[{level}] {name}", 2000L, "https://discord.com/api/v10", true),
                    List.of(enabled, nicknameFormat, debounceMs, apiBase, updateRoles));
            assertEquals("[7] Player", formatNick(7, null));
            List<Integer> colors = new ArrayList<>();
            for (String c : List.of(" #00ff00", "00FF00", "zz")) {
                embedColor = c;
                colors.add(parseEmbedColor());
            }
            assertEquals(List.of(0xFF00, 0xFF00, 0x7EF5E5), colors);

            Files.writeString(cfg, "{\"enabled\":true,\"update_roles\":false,\"ranks\":"
                    + "[{\"level\":10,\"role_id\":\"b\"},{\"level\":0,\"role_id\":\"a\"},{\"level\":10,\"name\":\"C\"}]}");
            DiscordConfig.load();
            assertTrue(enabled && !updateRoles);
            assertNull(rankFor(-1));
            assertEquals(List.of("Level 0", "a", "C", ""), List.of(rankFor(9).name, rankFor(9).roleId, rankFor(12).name, rankFor(99).roleId));
            Files.writeString(cfg, "{\"enabled\":true,\"ranks\":[{\"level\":0},{\"name\":\"x\"}]}");
            DiscordConfig.load();
            assertFalse(enabled);
            assertEquals(1, ranks.size());

            UUID a = UUID.randomUUID(), b = UUID.randomUUID();
            Files.writeString(links, "{\"" + a + "\":\"111\",\"nope\":\"2\",\"" + b + "\":{}}");
            DiscordLinks.load();
            assertEquals(Arrays.asList("111", null), Arrays.asList(DiscordLinks.getDiscordId(a), DiscordLinks.getDiscordId(b)));
            DiscordLinks.link(b, "222");
            DiscordLinks.unlink(a);
            assertEquals(JsonParser.parseString("{\"" + b + "\":\"222\"}"), json(links));
        } finally {
            System.setProperty("fabric.configDir", CFG.getParent().toString());
            DiscordConfig.load();
            DiscordLinks.load();
        }
    }

    @Test
    void pendingChallengesAreReplacedPerPlayerAndExpire() throws Exception {
        UUID u = UUID.randomUUID();
        PendingLinks.Pending a = PendingLinks.create(u, "A", "11111"), b = PendingLinks.create(u, "A", "22222");
        assertTrue(b.challengeId.matches("[0-9a-f]{32}") && !b.challengeId.equals(a.challengeId));
        assertNull(PendingLinks.get(a.challengeId));
        PendingLinks.remove(a);
        assertSame(b, PendingLinks.get(b.challengeId));
        assertTrue(pending(u));
        long left = b.expiresAtMs - System.currentTimeMillis();
        assertTrue(left > 59_000 && left <= 60_000, "" + left);
        field(PendingLinks.Pending.class, "expiresAtMs").setLong(b, System.currentTimeMillis() - 1);
        assertNull(PendingLinks.get(b.challengeId));
        assertFalse(pending(u));
    }
}
