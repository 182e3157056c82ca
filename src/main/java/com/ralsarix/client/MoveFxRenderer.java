/*
 * Draws move projectiles as procedural shapes instead of a model. The render override picks a
 * path: the LEAF look skips all colour work and draws an animated sprite quad. Any other look
 * resolves a Visual from the element type, the cached client FX data and the damage, and shrinks
 * or grows it for bullets. It then unpacks the colour into 0–1 channels, lifts the pose to
 * mid-height and hands off to the block, bubble or glow-cube path chosen in client config. The
 * cube and sphere helpers emit vertices one by one. Each vertex sets position, colour, UV,
 * overlay, light and normal in that order.
 */
package com.ralsarix.client;

import com.ralsarix.FxConfig;
import com.ralsarix.combat.entity.MoveProjectile;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

import org.joml.Matrix4f;

/**
 * Default renderer for Move / Bullet projectiles:
 * <ul>
 *   <li><b>Leaf</b> overrides everything: a tumbling, camera-facing sprite-sheet
 *       leaf.</li>
 *   <li><b>GLOW_CUBE</b> (default) is a spinning emissive cube tinted by the move's
 *       colour (chosen by {@link VisualResolver}), with a larger faint shell.</li>
 *   <li><b>BLOCK</b> renders the resolved block state; <b>BUBBLE</b> a translucent
 *       sphere with an optional emissive core.</li>
 * </ul>
 */
public class MoveFxRenderer extends class_897<MoveProjectile> {

    /** White texture used for the tinted cube and sphere geometry. */
    private static final class_2960 WHITE =
            class_2960.method_60655("ralsarix", "textures/entity/white.png");

    /**
     * Longitude segments of the bubble sphere. Together with STACKS this gives 16 × 12 = 192
     * quads, or 768 vertices, per sphere drawn.
     */
    private static final int SLICES = 16;
    /**
     * Latitude bands from pole to pole of the bubble sphere.
     */
    private static final int STACKS = 12;

    public MoveFxRenderer(class_5617.class_5618 ctx) {
        super(ctx);
    }

    /**
     * Entry point for each frame. The leaf look is handled and returns first, so it never touches
     * the FX cache or the configured render mode.
     */
    @Override
    public void method_3936(MoveProjectile entity, float entityYaw, float partialTicks,
                       class_4587 poseStack, class_4597 buffer, int packedLight) {
        if (entity.look() == MoveProjectile.Look.LEAF) {
            renderLeaf(entity, partialTicks, poseStack, buffer);
            super.method_3936(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
            return;
        }
        // Per-entity client FX data keyed by entity id. It feeds the resolver along with element
        // type and damage.
        ClientFxCache.FxData fx = ClientFxCache.get(entity.method_5628());
        VisualResolver.Visual v = VisualResolver.resolve(entity.getElementalType(), fx, entity.getDamage());
        // Visual is rebuilt rather than changed, keeping its colour and block. For example, scale
        // 1.0 with a bullet multiplier of 0.5 gives 0.5.
        if (entity.kind() == MoveProjectile.Kind.BULLET) {
            v = new VisualResolver.Visual(v.color(),
                    v.scale() * FxConfig.CLIENT.look.bulletScaleMultiplier.get().floatValue(), v.block());
        }
        // Age in ticks plus the fraction since the last tick, so spin and pulse move smoothly
        // between ticks. For example, 40 ticks and partialTicks 0.25 give 40.25.
        float age = entity.field_6012 + partialTicks;

        // Colour is read as 0xRRGGBB and any bits above 24 are masked away. For example, 0xFF8000
        // gives r = 1.0, g ≈ 0.502 and b = 0.
        float r = ((v.color() >> 16) & 0xFF) / 255f;
        float g = ((v.color() >> 8) & 0xFF) / 255f;
        float b = (v.color() & 0xFF) / 255f;

        // The helpers below rotate and scale without saving state themselves. This push and the
        // pop after the switch keep those changes from reaching the super call.
        poseStack.method_22903();
        // Moves the origin up to half the bounding-box height, so shapes centre on the entity
        // rather than sitting at its feet.
        poseStack.method_46416(0f, entity.method_17682() * 0.5f, 0f);
        // Any mode other than BLOCK or BUBBLE falls through to the glow cube.
        switch (FxConfig.CLIENT.look.renderMode.get()) {
            case BLOCK -> renderBlock(entity, v, age, poseStack, buffer, packedLight);
            case BUBBLE -> renderBubble(v, age, r, g, b, poseStack, buffer, packedLight);
            default -> renderGlowCube(v, age, r, g, b, poseStack, buffer);
        }
        poseStack.method_22909();
        super.method_3936(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        // Drops the cache entry once the entity is removed, so its FX data is not kept after this
        // frame.
        if (entity.method_31481()) ClientFxCache.remove(entity.method_5628());
    }

    private static final class_2960 SPRITES =
            class_2960.method_60655("ralsarix", "textures/fx/sprites.png");

    // ---- LEAF: animated, camera-facing sprite-sheet leaf ----

    private void renderLeaf(MoveProjectile entity, float partialTicks, class_4587 poseStack,
                            class_4597 buffer) {
        // Same interpolated age as the main path. It drives both the roll and the frame choice.
        float age = entity.field_6012 + partialTicks;
        // Centre on the entity's bounding box (same as the other modes).
        poseStack.method_22903();
        poseStack.method_46416(0f, entity.method_17682() * 0.5f, 0f);
        // Full camera facing — it always reads as a flat leaf.
        poseStack.method_22907(this.field_4676.method_24197());
        // Autonomous roll so it doesn't look locked; varies per entity.
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(age * 32f + entity.method_5628() * 47f));

        // Pick a frame of the 4-frame row, offset per entity.
        final int frames = 4;
        // Advances one frame every ~1.67 ticks, and the entity id shifts the phase. floorMod keeps
        // the result in 0..3. For example, age 10 and id 7 give (6 + 7) mod 4 = 1, so u runs 0.25
        // to 0.5.
        int frame = Math.floorMod((int) (age * 0.6f) + entity.method_5628(), frames);
        final float u0 = frame / (float) frames, u1 = (frame + 1) / (float) frames;
        // Vertical UV bounds cover a single row of the sheet, taken from PixelFx's row index and
        // row count.
        final float v0 = PixelFx.LEAF_ROW / (float) PixelFx.SHEET_ROWS; // leaf row of the sheet
        final float v1 = (PixelFx.LEAF_ROW + 1) / (float) PixelFx.SHEET_ROWS;

        // With hs at 0.30, the quad is 0.6 blocks across.
        float hs = 0.30f;                                 // half-size of the quad
        class_1921 type = class_1921.method_23578(SPRITES);
        class_4588 vc = buffer.getBuffer(type);
        Matrix4f pose = poseStack.method_23760().method_23761();
        class_4587.class_4665 last = poseStack.method_23760();
        // Packed light with 15 in both the block and sky fields, so the leaf ignores world
        // lighting.
        int light = 0xF000F0;                             // full brightness
        // Corners go bottom-left, bottom-right, top-right, top-left. Bottom corners take v1 so the
        // sprite is upright. All four share the local +Z normal.
        vc.method_22918(pose, -hs, -hs, 0f).method_1336(255, 255, 255, 255).method_22913(u0, v1)
                .method_22922(class_4608.field_21444).method_60803(light).method_60831(last, 0, 0, 1);
        vc.method_22918(pose, hs, -hs, 0f).method_1336(255, 255, 255, 255).method_22913(u1, v1)
                .method_22922(class_4608.field_21444).method_60803(light).method_60831(last, 0, 0, 1);
        vc.method_22918(pose, hs, hs, 0f).method_1336(255, 255, 255, 255).method_22913(u1, v0)
                .method_22922(class_4608.field_21444).method_60803(light).method_60831(last, 0, 0, 1);
        vc.method_22918(pose, -hs, hs, 0f).method_1336(255, 255, 255, 255).method_22913(u0, v0)
                .method_22922(class_4608.field_21444).method_60803(light).method_60831(last, 0, 0, 1);
        // Restores the pose pushed at the start of this method. The caller's push does not cover
        // the leaf path.
        poseStack.method_22909();
    }

    // ============ GLOW_CUBE: spinning emissive cube with a faint shell ============

    private void renderGlowCube(VisualResolver.Visual v, float age, float r, float g, float b,
                                class_4587 poseStack, class_4597 buffer) {
        // Slow tumble for a "charged projectile" read.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(age * FxConfig.CLIENT.look.rotationSpeed.get().floatValue()));
        // Second axis turns at 0.6 of the first axis's speed with a 20° offset, so the two
        // rotations never line up into a plain spin.
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(age * FxConfig.CLIENT.look.rotationSpeed.get().floatValue() * 0.6f + 20f));

        // Size swings ±5% with a period of about 12.6 ticks. For example, at scale 1 the half-size
        // ranges from 0.209 to 0.231.
        float pulse = 1f + 0.05f * class_3532.method_15374(age * 0.5f);
        float half = 0.22f * v.scale() * pulse;

        // Solid colour-tinted emissive cube.
        class_4588 cube = buffer.getBuffer(class_1921.method_42600(WHITE));
        // Inner cube is nearly opaque at 0.95 alpha and fully lit.
        renderCube(poseStack, cube, half, r, g, b, 0.95f, 0xF000F0);

        // Larger, faint, lightened shell around it.
        class_4588 shell = buffer.getBuffer(class_1921.method_42600(WHITE));
        // Mixes each channel 60/40 toward white. For example, r = 1 stays 1.0 and g = 0 becomes
        // 0.4. The min guards against values above 1.
        float cr = Math.min(1f, r * 0.6f + 0.4f), cg = Math.min(1f, g * 0.6f + 0.4f), cb = Math.min(1f, b * 0.6f + 0.4f);
        // Shell is 35% larger and mostly transparent at 0.28 alpha, which gives the halo around
        // the solid cube.
        renderCube(poseStack, shell, half * 1.35f, cr, cg, cb, 0.28f, 0xF000F0);
    }

    /** A full closed cube of six corner-UV'd quads at half-size {@code hs}. */
    private static void renderCube(class_4587 poseStack, class_4588 vc, float hs,
                                   float r, float g, float b, float a, int light) {
        // Both the position matrix and the full pose entry are needed. The entry lets each vertex
        // normal be transformed along with the geometry.
        Matrix4f pose = poseStack.method_23760().method_23761();
        class_4587.class_4665 last = poseStack.method_23760();
        // Each face: 4 corners (UV 0,0 / 1,0 / 1,1 / 0,1) + its normal.
        quad(pose, last, vc, light, r, g, b, a, hs,-hs,-hs,   hs,hs,-hs,   hs,hs,hs,    hs,-hs,hs,   1,0,0);   // +X
        quad(pose, last, vc, light, r, g, b, a, -hs,-hs,hs,   -hs,hs,hs,   -hs,hs,-hs,  -hs,-hs,-hs, -1,0,0);  // -X
        quad(pose, last, vc, light, r, g, b, a, -hs,hs,-hs,   -hs,hs,hs,   hs,hs,hs,     hs,hs,-hs,   0,1,0);   // +Y
        quad(pose, last, vc, light, r, g, b, a, -hs,-hs,hs,   -hs,-hs,-hs, hs,-hs,-hs,   hs,-hs,hs,   0,-1,0);  // -Y
        quad(pose, last, vc, light, r, g, b, a, -hs,-hs,hs,   hs,-hs,hs,   hs,hs,hs,     -hs,hs,hs,   0,0,1);   // +Z
        quad(pose, last, vc, light, r, g, b, a, hs,-hs,-hs,   -hs,-hs,-hs, -hs,hs,-hs,   hs,hs,-hs,   0,0,-1);  // -Z
    }

    /**
     * Writes four vertices in a fixed order, mapping UV (0,0), (1,0), (1,1) and (0,1) to corners a
     * to d. Every vertex gets the same colour, light, no overlay and the face normal.
     */
    private static void quad(Matrix4f pose, class_4587.class_4665 last, class_4588 vc, int light,
                             float r, float g, float b, float a,
                             float ax, float ay, float az, float bx, float by, float bz,
                             float cx, float cy, float cz, float dx, float dy, float dz,
                             float nx, float ny, float nz) {
        vc.method_22918(pose, ax, ay, az).method_22915(r, g, b, a).method_22913(0, 0)
                .method_22922(class_4608.field_21444).method_60803(light).method_60831(last, nx, ny, nz);
        vc.method_22918(pose, bx, by, bz).method_22915(r, g, b, a).method_22913(1, 0)
                .method_22922(class_4608.field_21444).method_60803(light).method_60831(last, nx, ny, nz);
        vc.method_22918(pose, cx, cy, cz).method_22915(r, g, b, a).method_22913(1, 1)
                .method_22922(class_4608.field_21444).method_60803(light).method_60831(last, nx, ny, nz);
        vc.method_22918(pose, dx, dy, dz).method_22915(r, g, b, a).method_22913(0, 1)
                .method_22922(class_4608.field_21444).method_60803(light).method_60831(last, nx, ny, nz);
    }

    // ---- BLOCK: the resolved block state ----

    private void renderBlock(MoveProjectile entity, VisualResolver.Visual v, float age,
                             class_4587 poseStack, class_4597 buffer, int packedLight) {
        // Block spin uses the configured speed. The second axis turns at 0.7 of that speed with a
        // 30° offset.
        float rot = age * FxConfig.CLIENT.look.rotationSpeed.get().floatValue();
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(rot));
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(rot * 0.7f + 30f));
        // Scaling comes before the −0.5 shift, so the offset applies in scaled units and the unit
        // block model ends up centred on the origin.
        float s = 0.35f * v.scale();
        poseStack.method_22905(s, s, s);
        poseStack.method_46416(-0.5f, -0.5f, -0.5f); // center the 1x1x1 block
        // Unlike the emissive paths, the block uses the entity's packedLight, so it darkens with
        // its surroundings.
        class_310.method_1551().method_1541()
                .method_3353(v.block(), poseStack, buffer, packedLight, class_4608.field_21444);
    }

    // ---- BUBBLE: transparent sphere + optional emissive core ----

    private void renderBubble(VisualResolver.Visual v, float age, float r, float g, float b,
                              class_4587 poseStack, class_4597 buffer, int packedLight) {
        // Bubble pulse is ±7% and slightly slower than the cube's pulse.
        float pulse = 1f + 0.07f * class_3532.method_15374(age * 0.45f);
        float radius = 0.22f * v.scale() * pulse;
        float alpha = FxConfig.CLIENT.look.bubbleAlpha.get().floatValue();

        // Outer transparent shell.
        class_4588 shell = buffer.getBuffer(class_1921.method_23580(WHITE));
        renderSphere(poseStack, shell, radius, r, g, b, alpha, packedLight);

        // Inner emissive core (glow).
        if (FxConfig.CLIENT.look.bubbleCore.get()) {
            class_4588 core = buffer.getBuffer(class_1921.method_42600(WHITE));
            // Core colour mixes each channel halfway toward white. The core has half the shell
            // radius, 0.85 alpha and full brightness.
            float cr = Math.min(1f, r * 0.5f + 0.5f), cg = Math.min(1f, g * 0.5f + 0.5f), cb = Math.min(1f, b * 0.5f + 0.5f);
            renderSphere(poseStack, core, radius * 0.5f, cr, cg, cb, 0.85f, 0xF000F0);
        }
    }

    /**
     * White-textured UV sphere centred on the pose origin, coloured per-vertex.
     * The normal equals the position on the unit sphere.
     */
    private static void renderSphere(class_4587 poseStack, class_4588 vc, float radius,
                                     float r, float g, float b, float a, int light) {
        Matrix4f pose = poseStack.method_23760().method_23761();
        class_4587.class_4665 last = poseStack.method_23760();
        // Theta runs 0 to π over STACKS and phi runs 0 to 2π over SLICES. Quads in the first and
        // last band have two corners at the same pole point.
        for (int st = 0; st < STACKS; st++) {
            float t0 = (float) Math.PI * st / STACKS;
            float t1 = (float) Math.PI * (st + 1) / STACKS;
            for (int sl = 0; sl < SLICES; sl++) {
                float p0 = (float) (2 * Math.PI) * sl / SLICES;
                float p1 = (float) (2 * Math.PI) * (sl + 1) / SLICES;
                // quad: (t0,p0) (t1,p0) (t1,p1) (t0,p1)
                vert(pose, last, vc, radius, t0, p0, r, g, b, a, light);
                vert(pose, last, vc, radius, t1, p0, r, g, b, a, light);
                vert(pose, last, vc, radius, t1, p1, r, g, b, a, light);
                vert(pose, last, vc, radius, t0, p1, r, g, b, a, light);
            }
        }
    }

    private static void vert(Matrix4f pose, class_4587.class_4665 last, class_4588 vc,
                             float radius, float theta, float phi,
                             float r, float g, float b, float a, int light) {
        // Unit direction is (sinθ·cosφ, cosθ, sinθ·sinφ), so θ = 0 is the top pole. UV spreads phi
        // and theta over 0..1. For example, θ = π/2 and φ = π give normal (−1, 0, 0) and UV (0.5,
        // 0.5).
        float sinT = class_3532.method_15374(theta);
        float nx = sinT * class_3532.method_15362(phi);
        float ny = class_3532.method_15362(theta);
        float nz = sinT * class_3532.method_15374(phi);
        float u = phi / (float) (2 * Math.PI);
        float v = theta / (float) Math.PI;
        vc.method_22918(pose, nx * radius, ny * radius, nz * radius)
                .method_22915(r, g, b, a)
                .method_22913(u, v)
                .method_22922(class_4608.field_21444)
                .method_60803(light)
                .method_60831(last, nx, ny, nz);
    }

    /**
     * Every projectile reports the white texture. The leaf path binds its sprite sheet directly
     * and does not use this value.
     */
    @Override
    public class_2960 method_3931(MoveProjectile entity) {
        return WHITE;
    }
}
