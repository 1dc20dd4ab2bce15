/*
 * Exercises the mod's server-side commands and its sphere item through console input. It covers
 * registration, the permission gate, and one sphere per oracle across drops, restarts and a new
 * Main on the same folder. It also covers the sneak-use mode toggle and the damage, stun,
 * cleansing, healing and shielding that /justice, /sacrifice and /magicresist give in each mode.
 * The helpers read live state by name through main.player and main.living. Checks sit at set tick
 * counts, since a targeted /justice lands only after a delay.
 */
package com.nortaza;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** The server-side jobs, through the console as a player plays them. */
class ServerJobsTest extends GameTest {
    /**
     * Returns each slot index from 0 to 40 whose stack holds ORACLE_SPHERE. So [0] means one
     * sphere, in slot 0, and [] means none.
     */
    static List<Integer> spheres(Main main, String name) {
        class_3222 p = main.player(name);
        return IntStream.range(0, 41).filter(i -> p.method_31548().method_5438(i).method_7909() == Nortaza.ORACLE_SPHERE).boxed().toList();
    }

    static float health(Main main, String name) {
        return main.living(name).method_6032();
    }

    static class_1293 effect(Main main, String name, class_1291 type) {
        return main.living(name).method_6112(type);
    }

    static class_1291 vanilla(String id) {
        return class_7923.field_41174.method_10223(new class_2960(id));
    }

    @Test
    void startRegistersTheModAndRefusesPlayersBelowLevelTwo() throws Exception {
        Main main = game("join Steve 0 64 0");
        // Effect ids must resolve in field_41174 and sound ids in field_41172. The item id must
        // resolve in field_41178 to the very Nortaza.ORACLE_SPHERE instance.
        for (String id : List.of("stun", "magic_immunity", "sacrifice")) {
            assertNotNull(class_7923.field_41174.method_10223(new class_2960("nortaza", id)));
        }
        for (String id : List.of("justice_cast", "justice_impact", "fmag", "fheal")) {
            assertNotNull(class_7923.field_41172.method_10223(new class_2960("nortaza", id)));
        }
        assertSame(Nortaza.ORACLE_SPHERE, class_7923.field_41178.method_10223(new class_2960("nortaza:oracle_sphere")));
        class_2168 source = new class_2168(main.player("Steve"));
        // The empty input leaves an empty last word, which every literal starts with, so this
        // lists all five permitted roots.
        assertEquals(Set.of("oracle", "justice", "sacrifice", "magicresist", "oraclesphereanim"), Set.copyOf(main.server.dispatcher.suggest("", source)));
        // Dropping Steve's permissionLevel to 0 makes the oracle literal unknown to him. The error
        // names the command and no sphere is given.
        main.player("Steve").permissionLevel = 0;
        main.line("Steve /oracle on");
        assertEquals("error: Unknown command: oracle", last(main));
        assertEquals(List.of(), spheres(main, "Steve"));
    }

    @Test
    void oracleKeepsExactlyOneSphereForOraclesAndNoneForOthers() throws Exception {
        Main main = game("join Steve 0 64 0", "join Alex 2 64 0", "Steve /oracle on", "give Steve nortaza:oracle_sphere {sphereMode:1}",
                "give Steve nortaza:oracle_sphere", "give Alex nortaza:oracle_sphere", "wait 1");
        // Of three spheres given to Steve, one remains, in slot 0 and in mode 0, although one of
        // them carried sphereMode 1. Alex is no oracle, so his sphere is taken.
        assertEquals(List.of(0), spheres(main, "Steve"));
        assertEquals(0, NortaZaItem.getMode(main.player("Steve").method_31548().method_5438(0)));
        assertEquals(List.of(), spheres(main, "Alex"));
        main.line("Steve drop");
        main.line("wait 1");
        assertEquals(List.of(0), spheres(main, "Steve"));
        main.line("Steve /oracle on Alex");
        main.line("wait 1");
        assertEquals(List.of(0), spheres(main, "Alex"));
        main.line("Steve /oracle off Alex");
        main.line("Steve /oracle off");
        main.line("wait 1");
        assertEquals(List.of(), spheres(main, "Alex"));
        assertEquals(List.of(), spheres(main, "Steve"));
        main.line("Steve /oracle on Nobody");
        assertEquals("error: No player was found", last(main));
    }

    @Test
    void oracleSetSurvivesRestartAndFreshStart() throws Exception {
        Main main = game("join Steve 0 64 0", "join Alex 2 64 0", "Steve /oracle on", "restart", "wait 1");
        assertEquals(List.of(0), spheres(main, "Steve"));
        assertEquals(List.of(), spheres(main, "Alex"));
        // game reuses the same @TempDir folder, so this new Main reads the saved oracle set.
        // Joining in the other order shows that the set goes by player, not by join order.
        Main fresh = game("join Alex 2 64 0", "join Steve 0 64 0", "wait 1");
        assertEquals(List.of(0), spheres(fresh, "Steve"));
        assertEquals(List.of(), spheres(fresh, "Alex"));
    }

    @Test
    void droppedSphereIsDiscardedAndPhantomSphereCannotBeUsed() throws Exception {
        Main main = game("join Steve 0 64 0", "give Steve nortaza:oracle_sphere", "Steve drop");
        // Without oracle, the dropped sphere leaves no class_1542 entity in the world that is not
        // removed.
        assertTrue(main.server.world.entities().stream().noneMatch(e -> e instanceof class_1542 && !e.removed));
        main.line("give Steve nortaza:oracle_sphere {phantom:1b}");
        main.line("Steve sneak on");
        main.line("Steve use");
        assertEquals("Steve use: FAIL", last(main));
        // The phantom sphere's sneaking use fails, and no MODE_KEY is written to its tag.
        assertFalse(main.player("Steve").method_6047().method_7969().method_10541().contains(NortaZaItem.MODE_KEY));
    }

    @Test
    void sneakingUseTogglesTheModeAndTheTooltipShowsIt() throws Exception {
        Main main = game("join Steve 0 64 0", "give Steve nortaza:oracle_sphere", "Steve use");
        class_1799 sphere = main.player("Steve").method_6047();
        assertEquals("Steve use: PASS", last(main));
        // A sphere with no mode tag starts in attack mode, and a plain use passes without changing
        // it.
        assertTrue(NortaZaItem.isAttackMode(sphere));
        main.line("Steve sneak on");
        main.line("Steve use");
        // A sneaking use switches to defense, reports it on the action bar and succeeds. A second
        // one switches back.
        assertEquals(List.of("[Steve] (action bar) Sphere mode: Defense", "Steve use: SUCCESS"), main.out.subList(main.out.size() - 2, main.out.size()));
        assertTrue(NortaZaItem.isDefenseMode(sphere));
        main.line("Steve use");
        assertTrue(NortaZaItem.isAttackMode(sphere));
        main.line("Steve tooltip");
        assertEquals(List.of("Oracle Sphere (glint)", "The Oracle's sphere of judgement", "Mode: Attack", "Sneak and use to switch the mode"),
                main.out.subList(main.out.size() - 4, main.out.size()));
        assertFalse(sphere.method_7909().method_7846());
        assertFalse(sphere.method_7909().method_7870(sphere));
    }

    @Test
    void justiceSelfHitsAroundTheCasterByMode() throws Exception {
        Main main = game("join Steve 0 64 0", "join Alex -2 64 0", "summon zombie 2 64 0 z", "Steve /oracle on", "effect Steve minecraft:poison 10",
                "effect Steve minecraft:speed 10", "effect z minecraft:speed 10", "effect Alex minecraft:speed 10", "Steve /justice self", "wait 4");
        // In attack mode, the zombie at x 2 and Alex at x -2 both drop from 20 to 15 and are
        // stunned. The zombie's stun still has over 55 ticks left.
        assertEquals(15, health(main, "z"));
        assertEquals(15, health(main, "Alex"));
        assertTrue(effect(main, "z", Nortaza.STUN_EFFECT).duration > 55);
        assertNotNull(effect(main, "Alex", Nortaza.STUN_EFFECT));
        // Speed is stripped from the zombie but not from Alex, and only poison is removed from
        // Steve, the caster.
        assertNull(effect(main, "z", vanilla("speed")));
        assertNotNull(effect(main, "Alex", vanilla("speed")));
        assertNull(effect(main, "Steve", vanilla("poison")));
        assertNotNull(effect(main, "Steve", vanilla("speed")));
        for (String line : List.of("Steve sneak on", "Steve use", "Steve sneak off", "Steve /justice self", "wait 4")) main.line(line);
        // Defense mode hits the zombie, from 15 to 10, and spares Alex.
        assertEquals(10, health(main, "z"));
        assertEquals(15, health(main, "Alex"));
        for (String line : List.of("Steve select 1", "Steve /justice self", "wait 4")) main.line(line);
        // With slot 1 selected, the cast still hits only the zombie, from 10 to 5.
        assertEquals(5, health(main, "z"));
        assertEquals(15, health(main, "Alex"));
    }

    @Test
    void justiceTargetInAttackStrikesTheNearestEntityAndMobsAroundIt() throws Exception {
        Main main = game("join Steve 0 64 0", "Steve /oracle on", "Steve /justice target");
        assertEquals("Steve /justice target -> 0", last(main));
        for (String line : List.of("summon zombie 0 64 8 z", "effect z minecraft:speed 10", "summon pig 0 64 10 near", "summon pig 0 64 14 far",
                "effect far nortaza:stun 10", "Steve /justice target")) main.line(line);
        assertEquals("Steve /justice target -> 1", last(main));
        main.line("wait 60");
        // At 60 ticks the zombie is still whole; by 80 it has lost 5.
        assertEquals(20, health(main, "z"));
        main.line("wait 20");
        assertEquals(15, health(main, "z"));
        // Around the target, near, 2 blocks from it, loses 5 of a pig's 10 health. far, 6 blocks
        // off and stunned, keeps 10, and Steve is unhurt.
        assertEquals(5, health(main, "near"));
        assertEquals(10, health(main, "far"));
        assertNull(effect(main, "z", vanilla("speed")));
        assertEquals(20, health(main, "Steve"));
    }

    @Test
    void justiceTargetInDefenseCleansesTheNearestPlayerOrFallsBackToSelf() throws Exception {
        Main main = game("join Steve 0 64 0", "Steve /oracle on", "Steve sneak on", "Steve use", "Steve sneak off", "summon zombie 0 64 2 z",
                "Steve /justice target", "wait 4");
        // With no other player, the defensive target falls back to Steve and hits the zombie two
        // blocks off for 5, as /justice self would.
        assertEquals(15, health(main, "z"));
        for (String line : List.of("join Alex 6 64 0", "effect Alex minecraft:poison 10", "Steve /justice target", "wait 80")) main.line(line);
        // Once Alex is the nearest player, the cast removes Alex's poison and Alex ends at full
        // health.
        assertNull(effect(main, "Alex", vanilla("poison")));
        assertEquals(20, health(main, "Alex"));
    }

    @Test
    void sacrificeHitsByModeAndStacksItsHealingEffect() throws Exception {
        Main main = game("join Steve 0 64 0", "join Alex 5 64 0", "summon zombie 2 64 0 z");
        main.player("Steve").health = 3;
        main.line("Steve /sacrifice");
        // Without oracle, a plain sacrifice takes Steve from 3 to 1 and gives the effect with
        // method_5578 at 0.
        assertEquals(1, health(main, "Steve"));
        assertEquals(0, effect(main, "Steve", Nortaza.SACRIFICE_EFFECT).method_5578());
        for (String line : List.of("Steve /oracle on", "Steve /sacrifice friendly")) main.line(line);
        assertEquals(1, health(main, "Steve"));
        // As oracle, a friendly sacrifice costs Steve no health here and raises method_5578 from 0
        // to 1.
        assertEquals(1, effect(main, "Steve", Nortaza.SACRIFICE_EFFECT).method_5578());
        for (int i = 0; i < 10; i++) main.line("Steve /sacrifice");
        // Ten more casts would reach 11, but the value stops at 9 and the duration reads 200.
        assertEquals(9, effect(main, "Steve", Nortaza.SACRIFICE_EFFECT).method_5578());
        assertEquals(200, effect(main, "Steve", Nortaza.SACRIFICE_EFFECT).duration);
        main.line("wait 1");
        assertEquals(1.75, health(main, "Steve"), 1e-4);
        for (String line : List.of("Steve sneak on", "Steve use", "Steve sneak off", "Steve /sacrifice")) main.line(line);
        // Defense mode turns the sacrifice on the zombie: it drops from 20 to 15 and gets its own
        // effect at 0.
        assertEquals(15, health(main, "z"));
        assertEquals(0, effect(main, "z", Nortaza.SACRIFICE_EFFECT).method_5578());
        main.player("Alex").health = 4;
        main.line("Steve /sacrifice friendly");
        // A friendly sacrifice then takes Alex from 4 to 1 and gives Alex the effect.
        assertEquals(1, health(main, "Alex"));
        assertNotNull(effect(main, "Alex", Nortaza.SACRIFICE_EFFECT));
    }

    @Test
    void magicResistShieldsTheCasterOrTheNearestPlayer() throws Exception {
        Main main = game("join Steve 0 64 0", "join Alex 4 64 0", "Steve /magicresist");
        // Without oracle, /magicresist shields the caster for 120.
        assertEquals(120, effect(main, "Steve", Nortaza.MAGIC_IMMUNITY_EFFECT).duration);
        class_1309 steve = main.player("Steve");
        steve.method_6016(Nortaza.MAGIC_IMMUNITY_EFFECT);
        for (String line : List.of("Steve /oracle on", "Steve /magicresist")) main.line(line);
        assertNotNull(effect(main, "Steve", Nortaza.MAGIC_IMMUNITY_EFFECT));
        // As oracle in attack mode, it shields Steve, not Alex four blocks off.
        assertNull(effect(main, "Alex", Nortaza.MAGIC_IMMUNITY_EFFECT));
        steve.method_6016(Nortaza.MAGIC_IMMUNITY_EFFECT);
        for (String line : List.of("Steve sneak on", "Steve use", "Steve sneak off", "Steve /magicresist")) main.line(line);
        // In defense mode it shields the nearest player, Alex, for 120, and not Steve.
        assertEquals(120, effect(main, "Alex", Nortaza.MAGIC_IMMUNITY_EFFECT).duration);
        assertNull(effect(main, "Steve", Nortaza.MAGIC_IMMUNITY_EFFECT));
        // Steve ends at yaw -90, which in Minecraft faces +x, toward Alex at x 4.
        assertEquals(-90, steve.yaw, 1e-3);
    }
}
