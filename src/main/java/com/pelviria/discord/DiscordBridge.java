/*
 * Pushes a linked player's soul level to their Discord guild member over plain REST calls: the
 * nickname is rewritten from the configured format, and the rank roles are adjusted so the member
 * holds the role for their level. onLevelChange is the entry point. It drops unconfigured or
 * unlinked cases, limits each player to one sync per debounce window, and hands the calls to one
 * daemon worker thread, so syncs for all players run one at a time in submission order.
 * LAST_UPDATE and DEFERRED are shared between callers and that worker. Replies with status 429 are
 * waited out and resent by request and fetchMemberRoles.
 */
package com.pelviria.discord;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelviria.PelviRia;
import com.pelviria.data.SoulData;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_3222;

/**
 * Async Discord sync using discord.json config (bot token + role IDs).
 */
public final class DiscordBridge {

    /**
     * Shared by every call. It has a 10-second connect limit, and each request adds its own
     * 15-second overall limit.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    /**
     * A single daemon thread, so syncs never run in parallel and the thread does not keep the JVM
     * alive at exit.
     */
    private static final ExecutorService EXEC = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Souls-Discord");
        t.setDaemon(true);
        return t;
    });

    /**
     * Epoch milliseconds of the last sync accepted for each player UUID. Nothing in this class
     * removes entries.
     */
    private static final Map<UUID, Long> LAST_UPDATE = new ConcurrentHashMap<>();
    /** Players with a sync waiting for the end of their debounce window, by their latest entity. */
    private static final Map<UUID, class_3222> DEFERRED = new ConcurrentHashMap<>();

    private DiscordBridge() {}

    /**
     * Callers on any thread return at once, because the HTTP work is queued on EXEC. The level
     * argument is used only on the immediate path.
     */
    public static void onLevelChange(class_3222 player, int level) {
        if (!DiscordConfig.enabled) return;
        if (DiscordConfig.botToken == null || DiscordConfig.botToken.isBlank()
                || DiscordConfig.botToken.startsWith("PUT_")) {
            return;
        }
        if (DiscordConfig.guildId == null || DiscordConfig.guildId.isBlank()
                || DiscordConfig.guildId.startsWith("PUT_")) {
            return;
        }

        String discordId = DiscordLinks.getDiscordId(player.method_5667());
        if (discordId == null || discordId.isBlank()) return;

        long now = System.currentTimeMillis();
        Long last = LAST_UPDATE.get(player.method_5667());
        // Changes within debounceMs of the last accepted one are deferred to the end of that
        // window, then synced once with the level the player has by then. With the default 2000,
        // level-ups at t=0 and t=1500 sync the first level at once and the second at t=2000. The
        // time is recorded before the request runs, so failed syncs also start the window.
        if (last != null && now - last < DiscordConfig.debounceMs) {
            // Only the first change in a window schedules a task. Later changes just replace the
            // stored player, so one window yields one deferred sync however many changes arrive.
            if (DEFERRED.put(player.method_5667(), player) == null) {
                // The delay runs to the end of the window: with last at 0, debounce at 2000 and
                // now at 1500, it is 500 ms. When the task fires, the window has passed, so the
                // recursive call takes the immediate path and records a new time.
                CompletableFuture.delayedExecutor(last + DiscordConfig.debounceMs - now, TimeUnit.MILLISECONDS, EXEC).execute(() -> {
                    class_3222 latest = DEFERRED.remove(player.method_5667());
                    onLevelChange(latest, SoulData.get(latest).getLevel());
                });
            }
            return;
        }
        LAST_UPDATE.put(player.method_5667(), now);

        // The name is read on the caller's thread, so the queued task only uses discordId, level
        // and name, never the player object.
        final String name = player.method_7334().getName();
        EXEC.execute(() -> {
            try {
                apply(discordId, level, name);
            } catch (Exception e) {
                // The failure is only logged. Apart from the 429 handling inside request, there is
                // no retry, and the next level change is the next chance to sync.
                PelviRia.LOGGER.warn("Discord update failed for {}: {}", name, e.toString());
            }
        });
    }

    /**
     * The nickname step and the role step are independent of each other's status codes, but an
     * exception thrown by request, such as a timeout, ends the whole call before any later step.
     */
    private static void apply(String discordUserId, int level, String mcName) throws Exception {
        String auth = "Bot " + DiscordConfig.botToken.trim();
        String base = DiscordConfig.apiBase + "/guilds/" + DiscordConfig.guildId.trim()
                + "/members/" + discordUserId.trim();

        if (DiscordConfig.updateNickname) {
            String nick = DiscordConfig.formatNick(level, mcName);
            JsonObject body = new JsonObject();
            body.addProperty("nick", nick);
            int code = request("PATCH", base, auth, body.toString());
            if (code == 403) {
                PelviRia.LOGGER.warn("Discord nick update 403: bot needs Manage Nicknames, and its role must be ABOVE the member's highest role.");
            }
        }

        if (DiscordConfig.updateRoles && !DiscordConfig.ranks.isEmpty()) {
            // The target is the last rank at or below the level. If no rank is reached, or the
            // rank's role_id is empty, no role is added, and every rank role the member holds is
            // removed.
            DiscordConfig.Rank target = DiscordConfig.rankFor(level);
            String targetRoleId = target != null && target.roleId != null && !target.roleId.isBlank()
                    ? target.roleId.trim()
                    : null;

            // Gathered from all ranks so that roles held for other levels can be found and
            // removed. Roles not listed in any rank are never touched.
            Set<String> rankRoleIds = new HashSet<>();
            for (DiscordConfig.Rank r : DiscordConfig.ranks) {
                if (r.roleId != null && !r.roleId.isBlank()) {
                    rankRoleIds.add(r.roleId.trim());
                }
            }

            // If the member fetch fails, an empty set is used: the target role is then added
            // regardless, and no rank role is removed, since none counts as held.
            Set<String> current = fetchMemberRoles(base, auth);
            if (current == null) {
                current = Set.of();
            }

            if (targetRoleId != null && !current.contains(targetRoleId)) {
                int code = request("PUT", base + "/roles/" + targetRoleId, auth, null);
                if (code == 403) {
                    PelviRia.LOGGER.warn("Discord role add 403: bot needs Manage Roles, role hierarchy below bot role.");
                }
            }

            for (String roleId : rankRoleIds) {
                if (targetRoleId != null && roleId.equals(targetRoleId)) continue;
                if (!current.contains(roleId)) continue;
                request("DELETE", base + "/roles/" + roleId, auth, null);
                // Waits 350 ms after each removal, which spaces out consecutive DELETE calls. The
                // add above has no such pause.
                Thread.sleep(350);
            }
        }
    }

    /**
     * Returns null on a non-2xx reply or any exception, an empty set when the body has no roles
     * array, and otherwise the role ids as strings. A 429 reply waits through sleepRetry and then
     * repeats the same request.
     */
    private static Set<String> fetchMemberRoles(String memberUrl, String auth) {
        try {
            HttpRequest req = HttpRequest.newBuilder()
                    .uri(URI.create(memberUrl))
                    .timeout(Duration.ofSeconds(15))
                    .header("Authorization", auth)
                    .header("User-Agent", "PelviRia/1.0")
                    .GET()
                    .build();
            HttpResponse<String> res = HTTP.send(req, HttpResponse.BodyHandlers.ofString());
            if (res.statusCode() == 429) {
                sleepRetry(res.body());
                return fetchMemberRoles(memberUrl, auth);
            }
            if (res.statusCode() < 200 || res.statusCode() >= 300) {
                PelviRia.LOGGER.warn("Discord GET member -> {} {}", res.statusCode(), res.body());
                return null;
            }
            JsonObject obj = JsonParser.parseString(res.body()).getAsJsonObject();
            Set<String> roles = new HashSet<>();
            if (obj.has("roles") && obj.get("roles").isJsonArray()) {
                JsonArray arr = obj.getAsJsonArray("roles");
                for (JsonElement el : arr) {
                    roles.add(el.getAsString());
                }
            }
            return roles;
        } catch (Exception e) {
            PelviRia.LOGGER.warn("Discord GET member failed: {}", e.toString());
            return null;
        }
    }

    /**
     * Only a non-null body adds the Content-Type header. It returns the final status code after
     * waiting and resending on each 429. Other codes outside 2xx are logged and returned to the
     * caller.
     */
    private static int request(String method, String url, String auth, String jsonBody) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder()
                .uri(URI.create(url))
                .timeout(Duration.ofSeconds(15))
                .header("Authorization", auth)
                .header("User-Agent", "PelviRia/1.0");

        if (jsonBody != null) {
            b.header("Content-Type", "application/json");
            b.method(method, HttpRequest.BodyPublishers.ofString(jsonBody));
        } else {
            b.method(method, HttpRequest.BodyPublishers.noBody());
        }

        HttpResponse<String> res = HTTP.send(b.build(), HttpResponse.BodyHandlers.ofString());
        int code = res.statusCode();
        if (code == 429) {
            sleepRetry(res.body());
            return request(method, url, auth, jsonBody);
        }
        if (code != 204 && (code < 200 || code >= 300)) {
            PelviRia.LOGGER.warn("Discord API {} {} -> {} {}", method, url, code, res.body());
        }
        return code;
    }

    /**
     * Waits for the retry_after seconds in the body plus 100 ms, so a value of 0.25 gives 250 +
     * 100 = 350 ms. With no such field it waits 1100 ms, and a body that cannot be parsed falls
     * back to a plain 1000 ms.
     */
    private static void sleepRetry(String body) {
        try {
            double sec = 1.0;
            if (body != null && body.contains("retry_after")) {
                JsonObject o = JsonParser.parseString(body).getAsJsonObject();
                if (o.has("retry_after")) {
                    sec = o.get("retry_after").getAsDouble();
                }
            }
            Thread.sleep((long) (sec * 1000) + 100);
        } catch (InterruptedException e) {
            // Shutdown interrupted the wait: keep the flag so the retry stops.
            Thread.currentThread().interrupt();
        } catch (Exception ignored) {
            try { Thread.sleep(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    /**
     * shutdownNow drops queued syncs and interrupts the one that is running.
     */
    public static void shutdown() {
        EXEC.shutdownNow();
    }
}
