/*
 * Exercises client lock-on through the single-process host: pressLock clicks the bound key and
 * plays one tick, and the tests read LockOnHandler.lockedEntity, the last action-bar message and
 * drawn frames. The tests cover locking what is under the crosshair, its markers, and release by
 * death, by distance and by a second press. They also cover easing the player's own view toward
 * the target. Each test builds a fresh host with the client joined and disconnects afterwards.
 */
package com.ralsarix.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.ralsarix.FabricHost;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_4597;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Lock-on: taking the mob under the crosshair, its markers, letting it go; the view turning toward it. */
class LockOnTest {

    private final FabricHost h = new FabricHost();
    private final class_310 mc = h.client();

    @AfterEach
    void leave() {
        mc.disconnect();
    }

    /**
     * Press and release come before the tick, so the handler sees exactly one click during it.
     */
    private void pressLock() {
        mc.pressKey(ClientSelectorState.LOCK_KEY.getBoundKey());
        mc.releaseKey(ClientSelectorState.LOCK_KEY.getBoundKey());
        h.play(1);
    }

    /**
     * Throws when no action-bar message has been shown yet.
     */
    private String lastActionBar() {
        var msgs = mc.field_1724.actionBarMessages;
        return msgs.get(msgs.size() - 1).getString();
    }

    @Test
    void theLockKeyTakesTheMobUnderTheCrosshairDrawsItsMarkersAndDropsItWhenItDies() {
        // A pitch of -80 looks almost straight up.
        mc.field_1724.method_36457(-80f);             // looking at the sky: nothing to lock
        pressLock();
        assertNull(LockOnHandler.lockedEntity());
        assertEquals("Nada que fijar a la vista", lastActionBar());

        h.lookAt(h.wild);
        pressLock();
        assertSame(h.wild, LockOnHandler.lockedEntity());
        assertEquals("Fijado: " + h.wild.method_5476().getString(), lastActionBar());
        var played = mc.method_1483().played;
        // The last sound played, the lock cue, must have pitch 1.6.
        assertEquals(1.6f, played.get(played.size() - 1).getPitch());

        // Twelve frames about 20 ms apart give the real-time marker animation time to close in.
        class_332 g = h.frames(12);
        assertTrue(FabricHost.texts(g).contains(h.wild.method_5476().getString()));
        // Gold brackets closed to 10 px around the screen centre (213, 120).
        assertTrue(g.ops().stream().anyMatch(o -> o.kind().equals("fill") && o.x0() == 203 && o.y0() == 110));
        // The ring and pin on the ground around it, in the world pass.
        List<class_4597.class_4598.Batch> drawn = mc.method_22940().method_23000().drawn();
        assertTrue(drawn.stream().anyMatch(b -> b.layer().texture().toString().equals("ralsarix:textures/fx/ring.png")));

        // A press with a screen open is drained and does nothing.
        mc.method_1507(new net.minecraft.class_437(net.minecraft.class_2561.method_43470("chat")) {});
        // A click is queued without pressKey; the tick with the screen open consumes it, so once
        // the screen closes the lock is still held rather than toggled off.
        ClientSelectorState.LOCK_KEY.addPresses(1);
        h.play(1);
        mc.method_1507(null);
        assertSame(h.wild, LockOnHandler.lockedEntity());

        // At zero health the wild dies, and the next tick drops the lock.
        h.wild.method_6033(0f);
        h.play(1);
        assertNull(LockOnHandler.lockedEntity());
        assertEquals("Objetivo liberado", lastActionBar());
    }

    @Test
    void theLockIsDroppedOutOfRangeAndByASecondPress() {
        h.lookAt(h.wild);
        pressLock();
        assertSame(h.wild, LockOnHandler.lockedEntity());
        // With Ash at the origin the limit is 1.5 × 32 = 48 blocks, so z 47 keeps the lock and z
        // 49 drops it; each move is followed by one tick for the check.
        h.wild.method_5808(0, 64, 47, 0, 0);           // inside 1.5 x 32 blocks: kept
        h.play(1);
        assertSame(h.wild, LockOnHandler.lockedEntity());
        h.wild.method_5808(0, 64, 49, 0, 0);           // beyond: released
        h.play(1);
        assertNull(LockOnHandler.lockedEntity());

        // The wild is moved back into view at z 6 to lock again, so the second press can be seen
        // toggling the lock off.
        h.wild.method_5808(0, 64, 6, 0, 0);
        h.lookAt(h.wild);
        pressLock();
        assertNotNull(LockOnHandler.lockedEntity());
        pressLock();
        assertNull(LockOnHandler.lockedEntity());
        assertEquals("Objetivo liberado", lastActionBar());
    }

    @Test
    void withoutTheThirdPersonModTheLockTurnsThePlayersOwnView() {
        h.lookAt(h.wild);
        // The heading lookAt set toward the wild, used as the target the view must ease back to.
        float wantYaw = mc.field_1724.method_36454();
        float wantPitch = mc.field_1724.method_36455();
        pressLock();
        mc.field_1724.method_36456(wantYaw + 90f);   // turn away
        mc.field_1724.method_36457(0f);
        h.frames(2);
        float eased = mc.field_1724.method_36454();
        // After two frames the yaw must lie strictly between the turned-away value and the target:
        // eased, not snapped.
        assertTrue(eased < wantYaw + 90f && eased > wantYaw, "eases toward it: " + eased);
        h.frames(40);
        // After 40 more frames the yaw must be within 1.5 degrees of the target and the pitch
        // within 3.
        assertEquals(wantYaw, mc.field_1724.method_36454(), 1.5f);
        assertEquals(wantPitch, mc.field_1724.method_36455(), 3f);
        assertEquals(mc.field_1724.method_36454(), mc.field_1724.field_5982, "no blend from the old heading");
    }
}
