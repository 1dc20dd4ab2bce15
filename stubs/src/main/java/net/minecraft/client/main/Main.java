// The console start (Minecraft's client main keeps this name): plays single-player on the stand-in host, one line at a time.
package net.minecraft.client.main;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.loader.ModLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_289;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_759;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Plays the game from console lines, unlike Minecraft's client main, which reads launch options
 * and opens the game window. Each line acts on the server, joins a player on both sides or queues
 * movement. waitTicks then runs server and client ticks in step and feeds that movement either to
 * the local player's input or straight to a server player. status and frame read back what both
 * sides recorded.
 */
public class Main {
    private final Path dir;
    public final List<String> out = new ArrayList<>();
    public MinecraftServer server;
    public final class_310 client = class_310.method_1551();
    private final class_759 handRenderer = new class_759();
    private final Map<String, float[]> moves = new HashMap<>();
    private final List<String> jumps = new ArrayList<>();
    private final boolean echo;

    record Context(class_4184 camera, float tickDelta, class_4587 matrixStack) implements WorldRenderContext {
    }

    public Main(Path dir, boolean echo) throws Exception {
        this.dir = dir;
        this.echo = echo;
        ModLoader.start();
        start();
    }

    /**
     * The one argument is a world folder, run/world when absent, where Minecraft's main takes
     * named options. Lines are read until end of input or a "stop" line, and then the world is
     * saved and the process exits.
     */
    public static void main(String[] args) throws Exception {
        Main main = new Main(Path.of(args.length > 0 ? args[0] : "run/world"), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) main.line(line);
        main.server.save();
        main.print("saved " + main.dir);
        System.exit(0);
    }

    private void start() {
        server = new MinecraftServer(dir, this::print);
        client.field_1687 = null;
        client.field_1724 = null;
    }

    void print(String line) {
        out.add(line);
        if (echo) System.out.println(line);
    }

    /** Carries out one console line; blank lines and lines starting with # are skipped. */
    public void line(String line) {
        String t = line.stripLeading();
        if (t.isBlank() || t.startsWith("#")) return;
        if (echo) System.out.println("> " + t);
        try {
            run(t.split("\\s+"), t);
        } catch (CommandSyntaxException | IllegalArgumentException e) {
            print("error: " + e.getMessage());
        } catch (Exception e) {
            print("error: " + e);
        }
    }

    private void run(String[] w, String t) throws Exception {
        switch (w[0]) {
            case "join" -> join(w[1], d(w[2]), d(w[3]), d(w[4]));
            case "summon" -> {
                boolean zombie = w[1].equals("zombie");
                if (!zombie && !w[1].equals("pig")) throw new IllegalArgumentException("unknown mob " + w[1]);
                class_1308 mob = new class_1308(server.world, w[1], zombie ? 20 : 10, zombie ? 0.6f : 0.9f, zombie ? 1.95f : 0.9f);
                if (w.length > 5) mob.name = w[5];
                mob.place(d(w[2]), d(w[3]), d(w[4]));
                server.world.spawnEntity(mob);
                print(mob.name + " appeared (#" + mob.method_5628() + ")");
            }
            case "give" -> {
                class_1792 item = class_7923.field_41178.method_10223(new class_2960(w[2]));
                if (item == null) throw new IllegalArgumentException("unknown item " + w[2]);
                class_1799 stack = new class_1799(item);
                if (w.length > 3) stack.setNbt(nbt(t.substring(t.indexOf('{'))));
                print(player(w[1]).method_31548().method_7394(stack) ? "gave " + stack + " to " + w[1] : w[1] + "'s inventory is full");
            }
            case "effect" -> {
                class_1291 effect = class_7923.field_41174.method_10223(new class_2960(w[2]));
                if (effect == null) throw new IllegalArgumentException("unknown effect " + w[2]);
                class_1309 entity = living(w[1]);
                entity.method_6092(new class_1293(effect, Integer.parseInt(w[3]) * 20, w.length > 4 ? Integer.parseInt(w[4]) : 0, false, true, true));
                print(entity.name + " has " + w[2] + " for " + w[3] + " s");
            }
            case "wait" -> waitTicks(Integer.parseInt(w[1]));
            case "status" -> status();
            case "frame" -> frame(true);
            case "restart" -> restart();
            default -> act(player(w[0]), w, t.substring(w[0].length()).stripLeading());
        }
    }

    private void act(class_3222 p, String[] w, String rest) throws Exception {
        if (rest.startsWith("/")) {
            print(p.name + " " + rest.strip() + " -> " + server.dispatcher.execute(rest.strip().substring(1), new class_2168(p)));
            return;
        }
        switch (w[1]) {
            case "suggest" -> print("suggestions: " + server.dispatcher.suggest(rest.substring(rest.indexOf('/') + 1), new class_2168(p)));
            case "sneak" -> p.sneaking = w[2].equals("on");
            case "select" -> p.method_31548().selected = Integer.parseInt(w[2]);
            case "move" -> moves.put(p.name, new float[] {Float.parseFloat(w[2]), Float.parseFloat(w[3])});
            case "jump" -> jumps.add(p.name);
            case "use" -> {
                class_1271<class_1799> result = null;
                for (UseItemCallback callback : UseItemCallback.EVENT.listeners) {
                    result = callback.interact(p, server.world, class_1268.field_5808);
                    if (!result.result.equals("PASS")) break;
                }
                if (result == null || result.result.equals("PASS")) {
                    result = p.method_6047().method_7909().method_7836(server.world, p, class_1268.field_5808);
                }
                print(p.name + " use: " + result.result);
            }
            case "drop" -> {
                class_1799 stack = held(p);
                p.method_31548().method_5447(p.method_31548().selected, class_1799.field_8037);
                class_1542 item = new class_1542(server.world, stack);
                item.place(p.x, p.y + 1.3, p.z);
                server.world.spawnEntity(item);
                print(p.name + " dropped " + stack + (item.removed ? "; it was discarded as it entered the world" : " as " + item.name));
            }
            case "tooltip" -> {
                class_1799 stack = held(p);
                List<class_2561> tooltip = new ArrayList<>();
                class_1792 item = stack.method_7909();
                item.method_7851(stack, client.field_1687, tooltip, null);
                print(item.method_7864(stack).getString() + (item.method_7886(stack) ? " (glint)" : ""));
                tooltip.forEach(line -> print(line.getString()));
            }
            case "attack" -> {
                class_1309 target = living(w[2]);
                boolean taken = target.method_5643(new class_1282("player"), 1);
                if (taken) target.method_6005(0.4, p.x - target.x, p.z - target.z);
                print(p.name + " hit " + target.name + ": " + (taken ? "taken" : "refused"));
            }
            default -> throw new IllegalArgumentException("unknown line");
        }
    }

    private void join(String name, double x, double y, double z) {
        class_3222 p = server.join(name, x, y, z);
        if (client.field_1687 == null) {
            client.field_1687 = new class_638(server.world);
            client.field_1724 = new class_746(client.field_1687, p);
            client.field_1687.players.add(client.field_1724);
        } else {
            client.field_1687.players.add(new class_742(client.field_1687, p));
        }
        print(name + " joined (#" + p.method_5628() + ")" + (client.field_1724.name.equals(name) ? ", the local player" : ""));
    }

    /** Runs server and client ticks at 20 a second, the typed movement applied before each. */
    public void waitTicks(int ticks) throws InterruptedException {
        long next = System.currentTimeMillis();
        for (int i = 0; i < ticks; i++) {
            for (class_3222 p : server.method_3760().method_14571()) {
                float[] move = moves.getOrDefault(p.name, new float[2]);
                boolean jump = jumps.contains(p.name);
                if (client.field_1724 != null && client.field_1724.name.equals(p.name)) {
                    client.field_1724.field_3913.field_3905 = move[0];
                    client.field_1724.field_3913.field_3907 = move[1];
                    client.field_1724.field_3913.field_3904 = jump;
                } else {
                    p.field_6250 = move[0];
                    p.field_6212 = move[1];
                    p.jumping = jump;
                }
            }
            jumps.clear();
            server.tick();
            client.tick();
            next += 50;
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    private void status() {
        for (class_1297 e : server.world.entities()) {
            StringBuilder s = new StringBuilder(String.format("#%d %s (%.2f, %.2f, %.2f)", e.method_5628(), e.name, e.x, e.y, e.z));
            if (e instanceof class_1309 l) {
                s.append(String.format(" health %.2f/%.1f effects [", l.method_6032(), l.method_6063()))
                        .append(l.effects.entrySet().stream().map(f -> class_7923.field_41174.getId(f.getKey()) + " "
                                + (f.getValue().method_5578() + 1) + " " + f.getValue().duration + "t").collect(Collectors.joining(", ")))
                        .append("] main ").append(l.method_6047()).append(", off ").append(l.method_6079());
            }
            print(s.toString());
            if (e instanceof class_3222 p) {
                for (int i = 0; i < p.method_31548().method_5439(); i++) {
                    if (!p.method_31548().method_5438(i).isEmpty()) print("  slot " + i + ": " + p.method_31548().method_5438(i));
                }
            }
        }
        print("server particles: " + server.world.particles);
        server.world.particles.clear();
        if (client.field_1687 == null) return;
        for (class_742 p : client.field_1687.players) {
            print("client " + p.name + " layers: " + PlayerAnimationAccess.getPlayerAnimLayer(p).layers.stream().map(l -> l.priority() + " "
                    + (l.animation() instanceof ModifierLayer<?> m && m.getAnimation() instanceof KeyframeAnimationPlayer a ? a.animation.id : "-"))
                    .collect(Collectors.joining(", ", "[", "]")));
        }
        print("client spheres drawn at: " + frame(false).stream().filter(d -> d.mode() == class_293.class_5596.field_27379)
                .map(d -> String.format("(%.2f, %.2f, %.2f)", d.centre().x, d.centre().y, d.centre().z)).toList());
        print("client sounds: " + client.field_1687.sounds);
        print("client particles: " + client.field_1687.particles);
        client.field_1687.sounds.clear();
        client.field_1687.particles.clear();
    }

    /** Renders one client frame: both first-person hands, then the world's after-translucent pass; draws are in world coordinates. */
    public List<class_289.Draw> frame(boolean show) {
        class_746 p = client.field_1724;
        class_289 tessellator = class_289.method_1348();
        tessellator.draws.clear();
        handRenderer.drawn.clear();
        for (class_1268 hand : class_1268.values()) {
            handRenderer.method_3228(p, 1, 0, hand, 0, p.method_5998(hand), 0, new class_4587(), null, 0xF000F0);
        }
        class_243 eye = new class_243(p.x, p.y + 1.62, p.z);
        WorldRenderEvents.AFTER_TRANSLUCENT.listeners.forEach(l -> l.afterTranslucent(new Context(new class_4184(eye), 1, new class_4587())));
        List<class_289.Draw> draws = new ArrayList<>();
        for (class_289.Draw d : tessellator.draws) {
            draws.add(new class_289.Draw(d.mode(), d.vertices(), d.centre().add((float) eye.field_1352, (float) eye.field_1351, (float) eye.field_1350), d.color()));
            if (show) print(String.format("draw %s %d vertices at (%.2f, %.2f, %.2f) colour (%.2f, %.2f, %.2f, %.2f)",
                    d.mode() == class_293.class_5596.field_27379 ? "triangles" : "quads", d.vertices(), d.centre().x, d.centre().y,
                    d.centre().z, d.color()[0], d.color()[1], d.color()[2], d.color()[3]));
        }
        if (show) print("first-person hands drawn: " + handRenderer.drawn.stream().map(h -> h == class_1268.field_5808 ? "main" : "off").toList());
        return draws;
    }

    /** Saves, stops and starts the server again from the saved world; the players rejoin where they stood. */
    private void restart() throws Exception {
        server.save();
        List<class_3222> players = List.copyOf(server.method_3760().method_14571());
        start();
        for (class_3222 p : players) join(p.name, p.x, p.y, p.z);
    }

    public class_3222 player(String name) {
        class_3222 p = server.method_3760().getPlayer(name);
        if (p == null) throw new IllegalArgumentException("no player " + name);
        return p;
    }

    public class_1309 living(String name) {
        return server.world.entities().stream().filter(e -> e instanceof class_1309 && e.name.equals(name)).map(e -> (class_1309) e)
                .findFirst().orElseThrow(() -> new IllegalArgumentException("no entity " + name));
    }

    private static class_1799 held(class_3222 p) {
        if (p.method_6047().isEmpty()) throw new IllegalArgumentException(p.name + " holds nothing");
        return p.method_6047();
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    /** Reads SNBT such as {phantom:1b,sphereMode:1}: numbers (any suffix), true/false and nested compounds. */
    private static class_2487 nbt(String s) {
        class_2487 c = new class_2487();
        String body = s.trim().substring(1, s.trim().length() - 1);
        int depth = 0, start = 0;
        for (int i = 0; i <= body.length(); i++) {
            char ch = i < body.length() ? body.charAt(i) : ',';
            if (ch == '{') depth++;
            if (ch == '}') depth--;
            if (ch != ',' || depth > 0) continue;
            String entry = body.substring(start, i).trim();
            start = i + 1;
            if (entry.isEmpty()) continue;
            String key = entry.substring(0, entry.indexOf(':')).trim(), v = entry.substring(entry.indexOf(':') + 1).trim();
            c.map.put(key, v.startsWith("{") ? nbt(v) : v.equals("true") || v.equals("false") ? (byte) (v.equals("true") ? 1 : 0)
                    : v.contains(".") ? (Object) Double.valueOf(v.replaceAll("[fFdD]$", "")) : Integer.valueOf(v.replaceAll("[bBsSlL]$", "")));
        }
        return c;
    }
}
