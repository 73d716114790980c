/*
 * Sets up the mod once at startup by registering items and enchantments, loading the drop, Discord
 * and link configs, and hooking up the event handlers and the /souls command tree. When a player
 * joins, their soul data is synced to the client, DiscordBridge is told their level, and they get
 * a status line. Server lifecycle hooks start the Discord bot after the server is up, and stop the
 * bot and the bridge when it shuts down.
 */
package com.pelviria;

import com.pelviria.command.SoulCommands;
import com.pelviria.config.DropConfig;
import com.pelviria.data.SoulData;
import com.pelviria.discord.DiscordBot;
import com.pelviria.discord.DiscordBridge;
import com.pelviria.discord.DiscordConfig;
import com.pelviria.discord.DiscordLinks;
import com.pelviria.enchant.EnchantGate;
import com.pelviria.enchant.ModEnchantments;
import com.pelviria.event.EchoKillEvents;
import com.pelviria.event.EnchantEvents;
import com.pelviria.event.MineralSenseEvents;
import com.pelviria.event.SoulEvents;
import com.pelviria.event.ToolEnchantEvents;
import com.pelviria.item.ModItems;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2561;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PelviRia implements ModInitializer {
    public static final String MOD_ID = "souls";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Souls mod initializing (client+server)...");
        ModItems.register();
        ModEnchantments.register();
        // Configs load during init, before any server exists, so the bot started in SERVER_STARTED
        // always sees DiscordConfig and DiscordLinks already loaded.
        DropConfig.load();
        DiscordConfig.load();
        DiscordLinks.load();
        SoulEvents.register();
        EnchantEvents.register();
        ToolEnchantEvents.register();
        MineralSenseEvents.register();
        EchoKillEvents.register();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                SoulCommands.register(dispatcher));

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            SoulData.syncToClient(handler.field_14140);
            DiscordBridge.onLevelChange(handler.field_14140, SoulData.get(handler.field_14140).getLevel());
            int lvl = SoulData.get(handler.field_14140).getLevel();
            // The tier is computed from the level, but the I=0 … V=40 legend in the message is
            // fixed text and is not read from EnchantGate.
            int maxTier = EnchantGate.maxTierForSoul(lvl);
            handler.field_14140.method_7353(class_2561.method_43470(
                "§bSouls §7| Level §f" + lvl + " §7| Enchant tier up to §f" + maxTier
                    + " §7(I=0 II=10 III=20 IV=30 V=40) §8| Skills: coming soon"
            ), false);
        });

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // The server reference is set before start is called. Any Throwable from start is
            // logged and swallowed, so a Discord failure does not stop the server from running.
            DiscordBot.setServer(server);
            try {
                DiscordBot.start();
            } catch (Throwable t) {
                LOGGER.error("Discord bot failed to start; continuing without Discord", t);
            }
            LOGGER.info("Souls systems ready. Skills deferred. Enchant gates active.");
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            DiscordBot.stop();
            DiscordBridge.shutdown();
        });
        LOGGER.info("Souls mod loaded.");
    }
}
