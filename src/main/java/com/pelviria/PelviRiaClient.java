package com.pelviria;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.LoggerFactory;

/** Client: the cyan XP bar comes from the mod's resources. */
public class PelviRiaClient implements ClientModInitializer {
    /**
     * Only logs. The XP bar look comes from resource files, so nothing is registered here.
     */
    @Override
    public void onInitializeClient() {
        LoggerFactory.getLogger("souls").info("Souls client: cyan XP assets active via mod resources.");
    }
}
