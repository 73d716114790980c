/*
 * Runs a JDA gateway bot that checks guild membership, creates single-use invites, sends each
 * pending link challenge as a DM with Accept and Deny buttons, and then handles those button
 * presses. start builds the client against DiscordConfig.apiBase and blocks until it is ready or
 * has failed. It calls stop first, so calling start again replaces a running client. The static
 * jda and server fields are read across threads: sendLinkChallenge does its blocking membership
 * and DM calls on the common async pool, while button events arrive on JDA's threads and hand any
 * game-side work to the server through execute. Button ids carry the challenge id after a prefix,
 * and onButtonInteraction parses it back out to look up the PendingLinks entry.
 */
package com.pelviria.discord;

import com.google.gson.JsonParser;
import com.pelviria.PelviRia;
import com.pelviria.data.SoulData;

import java.awt.Color;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Instant;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.JDABuilder;
import net.dv8tion.jda.api.Permission;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Invite;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.entities.channel.concrete.PrivateChannel;
import net.dv8tion.jda.api.entities.channel.concrete.TextChannel;
import net.dv8tion.jda.api.entities.emoji.Emoji;
import net.dv8tion.jda.api.events.interaction.component.ButtonInteractionEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;
import net.dv8tion.jda.api.interactions.components.buttons.Button;
import net.dv8tion.jda.api.requests.GatewayIntent;
import net.dv8tion.jda.api.requests.RestConfig;
import net.dv8tion.jda.api.utils.MemberCachePolicy;
import net.dv8tion.jda.api.utils.SessionControllerAdapter;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Discord gateway bot — DM each user Accept/Deny, join checks, /souls discord invite.
 */
public final class DiscordBot extends ListenerAdapter {

    /**
     * Volatile so that code reading it without the class lock (isReady, the async DM task and the
     * statics called from event handlers) sees the client that start set or stop cleared.
     */
    private static volatile JDA jda;
    /**
     * While this is null, linking still completes, but no in-game message or immediate level sync
     * follows a button press.
     */
    private static volatile MinecraftServer server;

    private DiscordBot() {}

    /**
     * Both notifyPlayer and the accept path read this field once into a local, so a later call
     * takes effect for the next press.
     */
    public static void setServer(MinecraftServer s) {
        server = s;
    }

    /**
     * Synchronized with stop so two restarts cannot interleave. A null, blank or placeholder token
     * (starting with PUT_) leaves the bot off. Any failure while building or waiting is logged and
     * leaves jda null, so the game keeps running and isReady reports false.
     */
    public static synchronized void start() {
        stop();
        if (!DiscordConfig.enabled) {
            return;
        }
        String token = DiscordConfig.botToken;
        if (token == null || token.isBlank() || token.startsWith("PUT_")) {
            PelviRia.LOGGER.warn("Discord bot not started: missing bot_token");
            return;
        }
        try {
            // The member cache policy NONE means members are not kept in cache, which is why
            // isInGuild fetches each member with a REST call instead.
            jda = JDABuilder.createDefault(token)
                    .setRestConfig(new RestConfig().setBaseUrl(DiscordConfig.apiBase + "/"))
                    // The gateway address is asked of the same API, so api_base points the whole bot.
                    .setSessionController(new SessionControllerAdapter() {
                        @Override
                        public String getGateway() {
                            return gatewayUrl();
                        }
                    })
                    .enableIntents(GatewayIntent.DIRECT_MESSAGES, GatewayIntent.GUILD_MEMBERS)
                    .setMemberCachePolicy(MemberCachePolicy.NONE)
                    .addEventListeners(new DiscordBot())
                    .build();
            // Blocks the calling thread until the session is ready, so start only returns after
            // the bot has connected or failed.
            jda.awaitReady();
            PelviRia.LOGGER.info("Discord bot online as {}", jda.getSelfUser().getAsTag());
        } catch (Throwable e) {
            PelviRia.LOGGER.error("Failed to start Discord bot (MC will continue without Discord)", e);
            jda = null;
        }
    }

    /** The gateway address that the REST API at api_base gives (GET /gateway). */
    private static String gatewayUrl() {
        try {
            // Uses a new client for each call. Any failure, including a reply whose body has no
            // string url field, is rethrown as an IllegalStateException that names apiBase.
            HttpResponse<String> res = HttpClient.newHttpClient().send(
                    HttpRequest.newBuilder(URI.create(DiscordConfig.apiBase + "/gateway")).GET().build(),
                    HttpResponse.BodyHandlers.ofString());
            return JsonParser.parseString(res.body()).getAsJsonObject().get("url").getAsString();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot get the Discord gateway address from " + DiscordConfig.apiBase, e);
        }
    }

    /**
     * Errors from shutdown are swallowed and jda is cleared either way, so a following start
     * always builds a fresh client.
     */
    public static synchronized void stop() {
        if (jda != null) {
            try { jda.shutdown(); } catch (Exception ignored) {}
            jda = null;
        }
    }

    /**
     * Only CONNECTED counts. A client that is still connecting or is reconnecting reads as offline
     * to every caller.
     */
    public static boolean isReady() {
        return jda != null && jda.getStatus() == JDA.Status.CONNECTED;
    }

    /** Returns true if member is in guild_id (must gateway-connect to check membership). */
    public static boolean isInGuild(String discordUserId) {
        // The guild comes from the cache by the trimmed guild_id. The member is fetched with a
        // blocking REST call, so this must run on a thread that may wait. A failed lookup throws
        // and is treated as not being in the guild.
        if (!isReady()) return false;
        try {
            Guild guild = jda.getGuildById(DiscordConfig.guildId.trim());
            if (guild == null) {
                PelviRia.LOGGER.warn("Guild {} not in cache — is the bot invited?", DiscordConfig.guildId);
                return false;
            }
            Member m = guild.retrieveMemberById(discordUserId).complete();
            return m != null;
        } catch (Exception e) {
            PelviRia.LOGGER.warn("Guild membership check failed: {}", e.toString());
            return false;
        }
    }

    /**
     * Create a 1-use, 1-hour invite. Returns URL or "ERROR:" message.
     */
    public static String createOneTimeInvite() {
        // Errors come back as strings starting with ERROR: instead of as exceptions, so callers
        // must check that prefix before treating the result as a link.
        if (!isReady()) {
            return "ERROR:Discord bot is offline.";
        }
        try {
            Guild guild = jda.getGuildById(DiscordConfig.guildId.trim());
            if (guild == null) return "ERROR:Guild not found. Check guild_id / bot invite.";

            // The channel choice falls through three steps: the configured invite_channel_id, then
            // the guild's system channel, then the first text channel where the bot can talk and
            // has the create-invite permission.
            TextChannel channel = null;
            if (DiscordConfig.inviteChannelId != null && !DiscordConfig.inviteChannelId.isBlank()) {
                channel = guild.getTextChannelById(DiscordConfig.inviteChannelId.trim());
            }
            if (channel == null) {
                channel = guild.getSystemChannel();
            }
            if (channel == null) {
                for (TextChannel c : guild.getTextChannels()) {
                    if (c.canTalk() && guild.getSelfMember().hasPermission(c, Permission.CREATE_INSTANT_INVITE)) {
                        channel = c;
                        break;
                    }
                }
            }
            if (channel == null) {
                return "ERROR:No channel available to create invites. Set invite_channel_id in config.";
            }
            // One use, 3600 seconds (one hour), and unique, so each call yields a new invite
            // instead of reusing a matching existing one.
            Invite invite = channel.createInvite()
                    .setMaxUses(1)
                    .setMaxAge(3600)
                    .setUnique(true)
                    .complete();
            return invite.getUrl();
        } catch (Exception e) {
            PelviRia.LOGGER.warn("Invite create failed: {}", e.toString());
            return "ERROR:" + (e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

    /** Sends Accept/Deny DM. Returns null on success, or error string for player. */
    public static CompletableFuture<String> sendLinkChallenge(PendingLinks.Pending pending) {
        // When offline, the answer is an already completed future. Otherwise every blocking call
        // runs inside supplyAsync, so the caller is not held up. A null result means the DM was
        // sent.
        if (!isReady()) {
            return CompletableFuture.completedFuture(
                    "Discord bot is offline. Ask an admin to check config/souls/discord.json.");
        }
        return CompletableFuture.supplyAsync(() -> {
            try {
                // Membership is checked before fetching the user, and a user outside the guild
                // gets the configured not-in-server text.
                if (!isInGuild(pending.discordUserId)) {
                    return DiscordConfig.formatNotInServer();
                }
                User user = jda.retrieveUserById(pending.discordUserId).complete();
                if (user == null) {
                    return "Could not find that Discord user.";
                }

                // The embed timestamp is the challenge's expiry time, not the time it was sent.
                EmbedBuilder embed = new EmbedBuilder()
                        .setTitle(DiscordConfig.formatEmbedTitle())
                        .setColor(new Color(DiscordConfig.parseEmbedColor()))
                        .setDescription(DiscordConfig.formatEmbedDescription(
                                pending.playerName, pending.playerUuid.toString()))
                        .setTimestamp(Instant.ofEpochMilli(pending.expiresAtMs));

                // Both ids end with the challenge id. onButtonInteraction splits at the first
                // colon, so a challenge id may itself contain colons.
                String acceptId = "souls_link_ok:" + pending.challengeId;
                String denyId = "souls_link_no:" + pending.challengeId;

                PrivateChannel dm = user.openPrivateChannel().complete();
                dm.sendMessageEmbeds(embed.build())
                        .setActionRow(
                                Button.success(acceptId, "Accept").withEmoji(Emoji.fromUnicode("✅")),
                                Button.danger(denyId, "Deny").withEmoji(Emoji.fromUnicode("❌")))
                        .complete();
                return null;
            } catch (Exception e) {
                PelviRia.LOGGER.warn("DM link challenge failed: {}", e.toString());
                String msg = e.getMessage() == null ? e.toString() : e.getMessage();
                // A failure whose text contains 50007 or "cannot send" (in any case) gets the
                // privacy-settings hint. Every other failure is reported with its raw message.
                if (msg.contains("50007") || msg.toLowerCase().contains("cannot send")) {
                    return "Cannot DM you. Join " + DiscordConfig.serverName
                            + ", then: User Settings → Privacy & Safety → Allow DMs from server members. Check Message Requests.";
                }
                return "Failed to send Discord DM: " + msg;
            }
        });
    }

    @Override
    public void onButtonInteraction(ButtonInteractionEvent event) {
        // Buttons whose id lacks both link prefixes are ignored here and left unanswered by this
        // listener.
        String id = event.getComponentId();
        if (!id.startsWith("souls_link_ok:") && !id.startsWith("souls_link_no:")) {
            return;
        }
        boolean accept = id.startsWith("souls_link_ok:");
        String challengeId = id.substring(id.indexOf(':') + 1);
        // A null lookup is answered as expired or already used. A handled challenge is removed
        // below, so a second press on the same DM lands here.
        PendingLinks.Pending pending = PendingLinks.get(challengeId);
        if (pending == null) {
            event.reply("This link request **expired** or was already used. Run the link command again in Minecraft.")
                    .setEphemeral(true)
                    .queue();
            return;
        }

        // Checked before removal, so a press by any other user leaves the challenge open for the
        // targeted account.
        if (!event.getUser().getId().equals(pending.discordUserId)) {
            event.reply("This confirmation is not for your account.").setEphemeral(true).queue();
            return;
        }

        // Removed before either answer is acted on, so each challenge is spent once, whether it is
        // accepted or denied.
        PendingLinks.remove(pending);

        if (!accept) {
            event.reply("Link **denied**. No changes were made.").setEphemeral(true).queue();
            notifyPlayer(pending.playerUuid, "§cDiscord link denied in DM.");
            return;
        }

        DiscordLinks.link(pending.playerUuid, pending.discordUserId);
        event.reply("✅ Linked to Minecraft **" + pending.playerName + "**. Your nick will show `[level]`.")
                .setEphemeral(true)
                .queue();

        // The server is read once into a local so the null check and the use see the same value.
        // The player lookup, the message and the immediate nickname and role sync run on the
        // server thread through execute, and only when the UUID lookup finds the player.
        MinecraftServer s = server;
        if (s != null) {
            s.execute(() -> {
                class_3222 player = s.method_3760().method_14602(pending.playerUuid);
                if (player != null) {
                    player.method_7353(class_2561.method_43470("§aDiscord linked! Nickname/roles will sync to your soul level."), false);
                    DiscordBridge.onLevelChange(player, SoulData.get(player).getLevel());
                }
            });
        }
    }

    /**
     * Does nothing when no server is set or when the UUID lookup finds no player. The message is
     * sent on the server thread.
     */
    private static void notifyPlayer(UUID uuid, String message) {
        MinecraftServer s = server;
        if (s == null) return;
        s.execute(() -> {
            class_3222 player = s.method_3760().method_14602(uuid);
            if (player != null) {
                player.method_7353(class_2561.method_43470(message), false);
            }
        });
    }
}
