// Stand-in for Minecraft 1.20.1 (intermediary names): ServerPlayerEntity: keeps the chat and action-bar lines it was sent; dies and is copied on respawn.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    public class_3244 field_13987;
    public final class_3225 field_13974;
    public final List<String> chat = new CopyOnWriteArrayList<>();
    public final List<String> actionBar = new CopyOnWriteArrayList<>();
    private boolean died;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, class_2338.field_10980, 0.0F, profile);
        this.server = server;
        this.field_13987 = new class_3244(this);
        this.field_13974 = new class_3225(this);
    }

    @Override public MinecraftServer method_5682() { return server; }
    public class_3218 method_51469() { return (class_3218) world; }

    public class_2168 method_5671() {
        return new class_2168(server, this, server.permissionLevel(method_5667()));
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        (overlay ? actionBar : chat).add(message.getString());
        server.onPlayerMessage(this, message.getString(), overlay);
    }

    public boolean died() { return died; }

    @Override
    public void method_6078(class_1282 source) {
        if (died) return;
        died = true;
        if (source.method_5529() != null) {
            ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.invoker().afterKilledOtherEntity(method_51469(), source.method_5529(), this);
        }
        method_23883();
    }

    /** Copies what survives a respawn (everything when alive, as on leaving the End; nothing after a death here). */
    public void method_14203(class_3222 oldPlayer, boolean alive) {
        // After a death nothing is copied, even where the game's keepInventory rule would keep
        // inventory and experience.
        if (alive) {
            for (int i = 0; i < oldPlayer.method_31548().method_5439(); i++) {
                method_31548().method_5447(i, oldPlayer.method_31548().method_5438(i));
            }
            method_6033(oldPlayer.method_6032());
            field_7520 = oldPlayer.field_7520;
            field_7510 = oldPlayer.field_7510;
            field_7495 = oldPlayer.field_7495;
        }
    }
}
