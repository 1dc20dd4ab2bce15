/*
 * Checks through console input that stun freezes entities and that magic immunity blocks only
 * magic damage. A stunned zombie must keep its exact z and yaw, and a stunned player gets no
 * walking, jumping or knockback. Each regains these once the stun runs out. Immunity stops a
 * /justice cast and a direct method_5643 call with the method_48831 source, while a melee hit
 * still lands.
 */
package com.nortaza;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** The woven mixins: stunned entities freeze, Magic Immunity blocks magic damage. */
class MixinJobsTest extends GameTest {
    @Test
    void stunnedZombieStandsStillUntilTheStunEnds() throws Exception {
        // Unstunned, the zombie walks from z 3 toward Steve within two ticks.
        Main main = game("join Steve 0 64 0", "summon zombie 0 64 3 z", "wait 2");
        class_1309 zombie = main.living("z");
        assertTrue(zombie.z < 2.9);
        main.line("Steve /oracle on");
        main.line("Steve /justice self");
        main.line("wait 4");
        double stoppedAt = zombie.z;
        float facing = zombie.yaw;
        // Twenty ticks of Steve moving must leave the stunned zombie's z and yaw exactly
        // unchanged.
        main.line("Steve move 0 1");
        main.line("wait 20");
        main.line("Steve move 0 0");
        assertEquals(stoppedAt, zombie.z);
        assertEquals(facing, zombie.yaw);
        main.line("wait 45");
        assertTrue(zombie.z < stoppedAt - 0.2);
    }

    @Test
    void stunnedPlayerCannotWalkJumpOrBeKnockedBack() throws Exception {
        Main main = game("join Steve 0 64 0", "join Alex 5 64 0", "Steve attack Alex");
        class_3222 alex = main.player("Alex");
        for (String line : List.of("effect Alex nortaza:stun 1", "Alex move 1 0", "Alex jump", "wait 2", "Steve attack Alex")) main.line(line);
        // Even a direct method_6043 call leaves velocity components field_1352 and field_1351 at
        // 0.
        alex.method_6043();
        assertEquals(0, alex.velocity.field_1352);
        assertEquals(0, alex.velocity.field_1351);
        main.line("wait 2");
        assertEquals(5, alex.x);
        assertEquals(64, alex.y);
        assertEquals(0, alex.z);
        main.line("wait 24");
        assertEquals(5, alex.x);
        assertTrue(alex.z > 0.5);
        main.line("Alex jump");
        main.line("wait 1");
        assertTrue(alex.y > 64);
        main.line("Steve attack Alex");
        main.line("wait 1");
        // With the stun over, a hit from Steve at x 0 pushes Alex past x 5.3.
        assertTrue(alex.x > 5.3);
    }

    @Test
    void magicImmunityBlocksMagicDamageOnly() throws Exception {
        Main main = game("join Steve 0 64 0", "join Alex 2 64 0", "effect Alex nortaza:magic_immunity 10", "Steve /oracle on", "Steve /justice self", "wait 4");
        class_3222 alex = main.player("Alex");
        // Alex, two blocks away, keeps all 20 health but is still stunned: immunity stops the
        // damage, not the stun.
        assertEquals(20, alex.health);
        assertNotNull(alex.method_6112(Nortaza.STUN_EFFECT));
        assertFalse(alex.method_5643(alex.method_48923().method_48831(), 5));
        main.line("Steve attack Alex");
        assertEquals("Steve hit Alex: taken", last(main));
        assertEquals(19, alex.health);
        alex.method_6016(Nortaza.MAGIC_IMMUNITY_EFFECT);
        main.line("Steve /justice self");
        main.line("wait 4");
        // Without immunity the same cast takes 5 health, from 19 to 14.
        assertEquals(14, alex.health);
    }
}
