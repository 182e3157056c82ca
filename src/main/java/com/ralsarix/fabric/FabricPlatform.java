/*
 * Supplies the platform services the shared code calls, using the Fabric loader, Fabric networking
 * and Fabric data attachments. Per-entity persistent data is a compound tag stored in an
 * attachment. The attachment type is resolved once, on first use: one registered under the
 * cobbleinstincts id is preferred, found by reflection into Fabric's internal registry, and the
 * mod's own persistent type is used otherwise. Client-to-server sends go through clientSender, and
 * until a client entrypoint sets it sendToServer drops the payload.
 */
package com.ralsarix.fabric;

import com.ralsarix.platform.Platform;

import java.nio.file.Path;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1928;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

/** {@link Platform.Services} backed by the Fabric loader, networking API, and {@code AttachmentRegistry}. */
public final class FabricPlatform implements Platform.Services {

    // Attachment id used by CobbleInstincts; reused when registered so both mods share one tag.
    private static final class_2960 CI_SHARED =
            class_2960.method_60655("cobbleinstincts", "shared");

    // Fallback: our own persistent attachment.
    private static final AttachmentType<class_2487> OWN = AttachmentRegistry.<class_2487>builder()
            .persistent(class_2487.field_25128)
            .buildAndRegister(class_2960.method_60655("ralsarix", "shared"));

    // Resolved lazily on first use.
    private static volatile AttachmentType<class_2487> shared;

    /** Late-bound hook the client entrypoint fills with {@code ClientPlayNetworking::send}. */
    public static volatile Consumer<class_8710> clientSender;

    @Override
    public boolean isModLoaded(String modId) {
        return FabricLoader.getInstance().isModLoaded(modId);
    }

    @Override
    public Path configDir() {
        return FabricLoader.getInstance().getConfigDir();
    }

    @Override
    public boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        // Any failure counts as unable to send.
        try {
            // A null field_13987 returns false before ServerPlayNetworking is asked.
            return player.field_13987 != null && ServerPlayNetworking.canSend(player, type);
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public void send(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }

    @Override
    public void sendToServer(class_8710 payload) {
        // The volatile field is read once into a local, so the null check and the call use the
        // same value even if another thread reassigns clientSender in between.
        var sender = clientSender;
        if (sender != null) sender.accept(payload);
    }

    @Override
    public class_2487 persistentData(class_1297 entity) {
        // An empty tag is created and attached on first access, so callers get a tag they can
        // write into directly.
        return entity.getAttachedOrCreate(sharedType(), class_2487::new);
    }

    private static AttachmentType<class_2487> sharedType() {
        AttachmentType<class_2487> t = shared;
        // Concurrent first calls may each run the lookup and each write their result to shared.
        if (t == null) {
            t = OWN;
            try {
                // Look up CobbleInstincts' attachment through Fabric's internal registry.
                Object ci = Class.forName("net.fabricmc.fabric.impl.attachment.AttachmentRegistryImpl")
                        .getMethod("get", class_2960.class).invoke(null, CI_SHARED);
                // A null result (id not registered) or any other type leaves t as OWN.
                if (ci instanceof AttachmentType<?> type) {
                    @SuppressWarnings("unchecked")
                    final AttachmentType<class_2487> cast = (AttachmentType<class_2487>) type;
                    t = cast;
                }
            } catch (Throwable ignored) {
                // Lookup failed: keep our own attachment.
            }
            // The fallback is cached too, so later calls skip the reflection.
            shared = t;
        }
        return t;
    }

    @Override
    public boolean mobGriefing(class_3218 level, class_1297 actor) {
        return level.method_8450().method_8355(class_1928.field_19388);
    }

    @Override
    public boolean mayBreakBlock(class_3218 level, class_2338 pos, class_2680 state, class_3222 player) {
        // Fabric's invoker returns false if any listener cancels. The block entity at pos is
        // passed so listeners get the same arguments as for a real player break.
        return PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, player, pos, state,
                level.method_8321(pos));
    }

    @Override
    public boolean mayPlaceBlock(class_3218 level, class_2338 pos, class_3222 player) {
        return true;
    }
}
