/*
 * Checks what the client holds after console input: animation layers on player models, sounds and
 * particles from a cast, sphere draws in a rendered frame, and a stunned local player's input.
 * Each test builds a world with GameTest.game, then alternates main.line calls, often "wait N",
 * with assertions on main.client, so the tick gaps between lines decide what is seen. layers
 * formats a named player's layer stack as "priority id" strings, and spheres keeps the draws of
 * one frame that use mode field_27379.
 */
package com.nortaza;

import static org.junit.jupiter.api.Assertions.*;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.List;

import net.minecraft.class_289;
import net.minecraft.class_293;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** The client side as the local player sees it. */
class ClientJobsTest extends GameTest {
    /**
     * Throws NoSuchElementException when no player has the exact name. It throws
     * ClassCastException unless each layer is a ModifierLayer around a KeyframeAnimationPlayer.
     * The list keeps AnimationStack's order, which is ascending priority.
     */
    static List<String> layers(Main main, String name) {
        class_742 p = main.client.field_1687.players.stream().filter(c -> c.name.equals(name)).findFirst().orElseThrow();
        return PlayerAnimationAccess.getPlayerAnimLayer(p).layers.stream()
                .map(l -> l.priority() + " " + ((KeyframeAnimationPlayer) ((ModifierLayer<?>) l.animation()).getAnimation()).animation.id).toList();
    }

    static List<class_289.Draw> spheres(Main main) {
        // Each call renders a new frame with false passed, and the tests count the field_27379
        // draws as one per visible sphere.
        return main.frame(false).stream().filter(d -> d.mode() == class_293.class_5596.field_27379).toList();
    }

    @Test
    void holdingTheSphereShowsTheHoldLayerUnlessSneaking() throws Exception {
        Main main = game("join Ann 0 64 0", "join Bob 3 64 0", "Ann /oracle on", "Bob /oracle on", "wait 2");
        assertEquals(List.of("1000 nortaza:sphere_hold"), layers(main, "Ann"));
        assertEquals(List.of("1000 nortaza:sphere_hold"), layers(main, "Bob"));
        // ServerJobsTest expects an oracle's sphere in slot 0, so selecting slot 1 leaves it
        // unheld and the layer goes. Holding it while sneaking clears the layer too.
        main.line("Ann select 1");
        main.line("wait 2");
        assertEquals(List.of(), layers(main, "Ann"));
        main.line("Ann select 0");
        main.line("Ann sneak on");
        main.line("wait 2");
        assertEquals(List.of(), layers(main, "Ann"));
        main.line("Ann sneak off");
        main.line("wait 1");
        assertEquals(List.of("1000 nortaza:sphere_hold"), layers(main, "Ann"));
        // The layer returns after a restart, so it is rebuilt from state that survives one.
        main.line("restart");
        main.line("wait 2");
        assertEquals(List.of("1000 nortaza:sphere_hold"), layers(main, "Ann"));
    }

    @Test
    void justiceTargetCastFliesTheSphereToTheTargetAndBack() throws Exception {
        // The stun keeps the zombie at z 6, which fixes where the sphere flies and where the
        // impact sound lands.
        Main main = game("join Cat 0 64 0", "Cat /oracle on", "summon zombie 0 64 6 t", "effect t nortaza:stun 10", "wait 1", "Cat /justice target", "wait 1");
        assertEquals(List.of("1000 nortaza:justice_cast"), layers(main, "Cat"));
        assertEquals(List.of("nortaza:justice_cast at (0.00, 64.00, 0.00) volume 0.4"), main.client.field_1687.sounds);
        assertEquals(90, main.client.field_1687.particles.values().stream().mapToInt(Integer::intValue).sum());
        // 53 ticks after the cast one sphere is drawn at y 65, one block above the feet, and still
        // between z 0 and 2.5 on its way out.
        main.line("wait 52");
        List<class_289.Draw> early = spheres(main);
        assertEquals(1, early.size());
        assertEquals(65, early.get(0).centre().y, 0.01);
        assertTrue(early.get(0).centre().z > 0 && early.get(0).centre().z < 2.5);
        main.line("wait 8");
        assertTrue(spheres(main).get(0).centre().z > early.get(0).centre().z + 1);
        main.line("wait 15");
        // Fifteen ticks later it is back at the held offset: z reads 0.50 once rounded to
        // hundredths.
        assertEquals(List.of(0.5f), spheres(main).stream().map(d -> Math.round(d.centre().z * 100) / 100f).toList());
        assertEquals("nortaza:justice_impact at (0.00, 64.00, 6.00) volume 0.4", main.client.field_1687.sounds.get(1));
        main.line("wait 20");
        assertEquals(List.of("1000 nortaza:sphere_hold"), layers(main, "Cat"));
    }

    @Test
    void oracleSphereAnimPlaysANamedAnimationForItsLength() throws Exception {
        Main main = game("join Eve 0 64 0", "Eve suggest /oraclesphereanim Eve ");
        // The trailing space makes the last word empty, so all five names are offered in the
        // provider's order.
        assertEquals("suggestions: [sphere_hold, justice_cast, fheal, fmag, fp]", last(main));
        main.line("Eve /oraclesphereanim Eve fp");
        main.line("wait 20");
        assertEquals(List.of("2000 nortaza:fp"), layers(main, "Eve"));
        main.line("wait 6");
        // The layer is still there after 20 ticks and gone after 26, so fp lasts more than 20
        // ticks and at most 26.
        assertEquals(List.of(), layers(main, "Eve"));
        main.line("Eve /oraclesphereanim Eve nope");
        main.line("wait 2");
        assertEquals(List.of(), layers(main, "Eve"));
        main.line("Eve /sacrifice");
        main.line("Eve /magicresist");
        main.line("wait 1");
        // Each cast adds its own 2000 layer. List.sort is stable, so the equal priorities keep
        // cast order and fheal comes first.
        assertEquals(List.of("2000 nortaza:fheal", "2000 nortaza:fmag"), layers(main, "Eve"));
        assertEquals(List.of("nortaza:fheal at (0.00, 64.00, 0.00) volume 0.4", "nortaza:fmag at (0.00, 64.00, 0.00) volume 0.4"),
                main.client.field_1687.sounds);
    }

    @Test
    void eachHoldingPlayerHasASphereDrawnButNotTheFirstPersonHand() throws Exception {
        Main main = game("join Gus 0 64 0", "join Hal 4 64 0", "Gus /oracle on", "Hal /oracle on", "wait 1");
        List<class_289.Draw> draws = main.frame(false);
        assertEquals(List.of(768, 384, 768, 384), draws.stream().map(class_289.Draw::vertices).toList());
        // Each centre is the player's position plus (0, 1, 0.5). Gus at x 0 gives (0, 65, 0.5) and
        // Hal at x 4 gives (4, 65, 0.5).
        assertEquals(List.of(0f, 65f, 0.5f, 4f, 65f, 0.5f), spheres(main).stream()
                .flatMap(d -> List.of(d.centre().x, d.centre().y, d.centre().z).stream()).map(v -> Math.round(v * 100) / 100f).toList());
        main.frame(true);
        // With true passed, the frame logs the first-person hands it drew, and only the off hand
        // is listed.
        assertEquals("first-person hands drawn: [off]", last(main));
        main.line("Hal sneak on");
        main.line("wait 1");
        assertEquals(1, spheres(main).size());
    }

    @Test
    void stunnedLocalPlayerHasTheirTypedInputZeroed() throws Exception {
        // Three ticks into the stun, the typed value field_3905 reads 0, method_22120 is false and
        // Ivy has not moved along z.
        Main main = game("join Ivy 0 64 0", "Ivy move 1 0", "effect Ivy nortaza:stun 1", "wait 3");
        class_746 local = main.client.field_1724;
        assertEquals(0, local.field_3913.field_3905);
        assertFalse(local.method_22120());
        assertEquals(0, main.player("Ivy").z);
        main.line("wait 25");
        // Once the stun is over, the held input reads 1 again and Ivy walks past z 0.5.
        assertEquals(1, local.field_3913.field_3905);
        assertTrue(main.player("Ivy").z > 0.5);
    }
}
