/*
 * Builds the /souls Brigadier command tree and implements each subcommand. info and skills only
 * report, while add, setlevel and reset change SoulData and resync it to the client. setlevel and
 * reset also push the new level to DiscordBridge. The discord branch links an account through a DM
 * challenge run by DiscordBot and PendingLinks, removes a link, pushes a level sync, or hands out
 * a one-use invite.
 */
package com.pelviria.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.pelviria.data.SoulData;
import com.pelviria.discord.DiscordBot;
import com.pelviria.discord.DiscordBridge;
import com.pelviria.discord.DiscordConfig;
import com.pelviria.discord.DiscordLinks;
import com.pelviria.discord.PendingLinks;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class SoulCommands {
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // discord_user_id uses StringArgumentType.string(), so it takes a single word or a quoted
        // string. amount must be at least 1 and level at least 0. add, setlevel and reset are
        // limited to sources that pass the level-2 check.
        dispatcher.register(class_2170.method_9247("souls")
            .then(class_2170.method_9247("discord")
                .then(class_2170.method_9247("link")
                    .then(class_2170.method_9244("discord_user_id", StringArgumentType.string())
                        .executes(ctx -> discordLink(ctx.getSource(),
                            StringArgumentType.getString(ctx, "discord_user_id")))))
                .then(class_2170.method_9247("unlink").executes(ctx -> discordUnlink(ctx.getSource())))
                .then(class_2170.method_9247("sync").executes(ctx -> discordSync(ctx.getSource())))
                .then(class_2170.method_9247("invite").executes(ctx -> discordInvite(ctx.getSource()))))
            .then(class_2170.method_9247("skills").executes(ctx -> skillsComingSoon(ctx.getSource())))
            .then(class_2170.method_9247("info").executes(ctx -> info(ctx.getSource())))
            .then(class_2170.method_9247("add").requires(s -> s.method_9259(2))
                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                    .executes(ctx -> addSouls(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "amount")))))
            .then(class_2170.method_9247("setlevel").requires(s -> s.method_9259(2))
                .then(class_2170.method_9244("level", IntegerArgumentType.integer(0))
                    .executes(ctx -> setLevel(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "level")))))
            .then(class_2170.method_9247("reset").requires(s -> s.method_9259(2))
                .executes(ctx -> adminReset(ctx.getSource())))
        );
    }

    private static int skillsComingSoon(class_2168 source) {
        // With no player, the notice goes back as command feedback, and 1 is still returned.
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9226(() -> class_2561.method_43470("Skills system is coming soon."), false);
            return 1;
        }
        player.method_7353(class_2561.method_43470("§b✦ Skills system is §ecoming soon§b."), false);
        player.method_7353(class_2561.method_43470("§7Level up still earns skill points — spend them when skills launch."), false);
        return 1;
    }

    /** Souls are stored in hundredths; shows them with two decimals. */
    private static String formatSouls(long raw) {
        // Uses the default locale. For example, raw 1234 gives 12.34 and raw 5 gives 0.05.
        return String.format("%.2f", raw / 100.0);
    }

    private static int info(class_2168 source) {
        class_3222 player = source.method_44023();
        // info, add, setlevel and reset return 0 with no message when the source has no player.
        if (player == null) return 0;
        SoulData data = SoulData.get(player);
        player.method_7353(class_2561.method_43470("§bSouls: §f" + formatSouls(data.getSouls())
            + " §b| Level: §f" + data.getLevel()
            + " §b| Points: §f" + data.getSkillPoints()
            + " §b| Next: §f" + formatSouls(data.soulsToNextLevel())), false);
        return 1;
    }

    private static int addSouls(class_2168 source, int amount) {
        class_3222 player = source.method_44023();
        if (player == null) return 0;
        SoulData data = SoulData.get(player);
        // tryLevelUp runs before the sync, so the client gets the state after any level-up. The
        // message formats amount as hundredths, so /souls add 100 reports 1.00 souls.
        data.addSouls(amount);
        data.tryLevelUp(player);
        SoulData.syncToClient(player);
        player.method_7353(class_2561.method_43470("§aAdded " + formatSouls(amount) + " souls."), false);
        return 1;
    }

    private static int setLevel(class_2168 source, int level) {
        class_3222 player = source.method_44023();
        if (player == null) return 0;
        SoulData data = SoulData.get(player);
        data.setLevel(level);
        SoulData.syncToClient(player);
        // Sends the requested level straight to DiscordBridge instead of reading it back from
        // SoulData.
        DiscordBridge.onLevelChange(player, level);
        player.method_7353(class_2561.method_43470("§aLevel set to " + level + "."), false);
        return 1;
    }

    private static int adminReset(class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) return 0;
        SoulData.get(player).fullReset(player, false);
        SoulData.syncToClient(player);
        DiscordBridge.onLevelChange(player, 0);
        player.method_7353(class_2561.method_43470("§cFull reset performed."), false);
        return 1;
    }

    private static int discordLink(class_2168 source, String discordId) throws CommandSyntaxException {
        // The discord subcommands declare CommandSyntaxException, so a source with no player fails
        // with a command error here rather than returning 0.
        class_3222 player = source.method_9207();
        String id = discordId.trim();

        // The trimmed ID must be 5 to 30 digits and nothing else. The checks then run in order
        // (format, existing link, bot ready, guild membership), and each failure reports an error
        // and returns 0.
        if (!id.matches("\\d{5,30}")) {
            source.method_9213(class_2561.method_43470("Invalid Discord user ID. Enable Developer Mode, right-click your profile, Copy User ID."));
            return 0;
        }
        if (DiscordLinks.getDiscordId(player.method_5667()) != null) {
            source.method_9213(class_2561.method_43470("Already linked. Use /souls discord unlink first."));
            return 0;
        }
        if (!DiscordBot.isReady()) {
            source.method_9213(class_2561.method_43470("Discord bot is offline. Check server log for \"Discord bot online\" and config/souls/discord.json."));
            return 0;
        }
        if (!DiscordBot.isInGuild(id)) {
            source.method_9213(class_2561.method_43470("§c" + DiscordConfig.formatNotInServer()));
            return 0;
        }

        // The pending entry exists before the DM is sent. Below, it is removed only when sending
        // returns an error.
        PendingLinks.Pending pending = PendingLinks.create(
            player.method_5667(),
            player.method_7334().getName(),
            id
        );

        source.method_9226(() -> class_2561.method_43470(
            "§bVerification required.§r §7Check Discord DMs — press §aAccept§7 within §f60s§7."), false);

        // The DM result arrives off-thread; handle it on the server thread.
        DiscordBot.sendLinkChallenge(pending).thenAccept(err -> {
            // err is null on success and otherwise holds the text shown to the player in red.
            player.method_5682().execute(() -> {
                if (err != null) {
                    PendingLinks.remove(pending);
                    player.method_7353(class_2561.method_43470("§c" + err), false);
                } else {
                    player.method_7353(class_2561.method_43470("§aDM sent. Open Discord → DMs (or Message Requests) → Accept to finish linking."), false);
                }
            });
        });
        return 1;
    }

    private static int discordInvite(class_2168 source) throws CommandSyntaxException {
        // Players only.
        source.method_9207();
        if (!DiscordBot.isReady()) {
            source.method_9213(class_2561.method_43470("Discord bot is offline."));
            return 0;
        }
        String result = DiscordBot.createOneTimeInvite();
        // substring(6) drops exactly the six-character "ERROR:" prefix, so "ERROR:No permission"
        // is shown as "No permission".
        if (result.startsWith("ERROR:")) {
            source.method_9213(class_2561.method_43470("§c" + result.substring(6)));
            return 0;
        }
        source.method_9226(() -> class_2561.method_43470(
            "§a1-use invite (expires in 1 hour):§r §n" + result), false);
        return 1;
    }

    private static int discordUnlink(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // There is no check for an existing link, and success is always reported.
        DiscordLinks.unlink(player.method_5667());
        source.method_9226(() -> class_2561.method_43470("§7Discord link removed."), false);
        return 1;
    }

    private static int discordSync(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // Sync needs an existing link but does not check that the bot is ready. It only passes the
        // current SoulData level to DiscordBridge.
        if (DiscordLinks.getDiscordId(player.method_5667()) == null) {
            source.method_9213(class_2561.method_43470("Not linked. /souls discord link <discord_user_id> then Accept in DM."));
            return 0;
        }
        DiscordBridge.onLevelChange(player, SoulData.get(player).getLevel());
        source.method_9226(() -> class_2561.method_43470("§aDiscord sync requested."), false);
        return 1;
    }
}
