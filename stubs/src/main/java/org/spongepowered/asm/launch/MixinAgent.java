// Stand-in for SpongePowered Mixin's launcher: a java agent weaving @Inject(at = @At("HEAD")) handlers into their targets.
package org.spongepowered.asm.launch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.LocalVariableNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Reads every mixin's bytes when the agent starts and groups its HEAD handlers by target class; a
 * transformer then copies each handler into its target as that class loads and calls it first in
 * the named methods.
 */
public class MixinAgent implements Opcodes {
    record Injection(MethodNode handler, String method, boolean cancellable) {
    }

    /** Reads fabric.mod.json, then each mixin config, then each mixin's bytes (its class is never loaded). */
    public static void premain(String args, Instrumentation inst) throws IOException {
        Map<String, List<Injection>> byTarget = new HashMap<>();
        for (URL mod : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            for (JsonElement config : array(json(mod.openStream()), "mixins")) {
                JsonObject cfg = json(ClassLoader.getSystemResourceAsStream(config.getAsString()));
                String pkg = cfg.get("package").getAsString().replace('.', '/') + "/";
                // Only the mixins and client lists are read, while real Mixin configs also list
                // server mixins, which this stub skips.
                for (String side : List.of("mixins", "client")) {
                    for (JsonElement m : array(cfg, side)) {
                        read(node(ClassLoader.getSystemResourceAsStream(pkg + m.getAsString() + ".class")), byTarget);
                    }
                }
            }
        }
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                List<Injection> injections = byTarget.get(name);
                if (injections == null) return null;
                try {
                    ClassNode target = node(new ByteArrayInputStream(bytes));
                    for (Injection i : injections) weave(target, i);
                    ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
                    target.accept(writer);
                    return writer.toByteArray();
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    static JsonObject json(InputStream in) throws IOException {
        try (in) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    static ClassNode node(InputStream in) throws IOException {
        ClassNode node = new ClassNode();
        try (in) {
            new ClassReader(in).accept(node, ClassReader.EXPAND_FRAMES);
        }
        return node;
    }

    static AnnotationNode annotation(List<AnnotationNode> visible, List<AnnotationNode> invisible, String type) {
        for (List<AnnotationNode> list : Arrays.asList(visible, invisible)) {
            for (AnnotationNode a : list == null ? List.<AnnotationNode>of() : list) {
                if (a.desc.equals("Lorg/spongepowered/asm/mixin/" + type + ";")) return a;
            }
        }
        return null;
    }

    static Object value(AnnotationNode a, String key) {
        int i = a.values.indexOf(key);
        return i < 0 ? null : a.values.get(i + 1);
    }

    /** Collects the mixin's HEAD injections; references to the mixin class inside each handler now point at the target. */
    static void read(ClassNode mixin, Map<String, List<Injection>> out) {
        String from = mixin.name;
        String to = ((Type) ((List<?>) value(annotation(mixin.visibleAnnotations, mixin.invisibleAnnotations, "Mixin"), "value")).get(0)).getInternalName();
        for (MethodNode h : mixin.methods) {
            AnnotationNode inject = annotation(h.visibleAnnotations, h.invisibleAnnotations, "injection/Inject");
            // Handlers with any other injection point are skipped without notice, while real Mixin
            // supports many points besides HEAD.
            if (inject == null || ((List<?>) value(inject, "at")).stream().noneMatch(at -> "HEAD".equals(value((AnnotationNode) at, "value")))) continue;
            // The handler keeps its own name when copied, unlike real Mixin, which renames the
            // handlers it merges.
            h.access = h.access & ~(ACC_PUBLIC | ACC_PROTECTED) | ACC_PRIVATE;
            for (AbstractInsnNode n : h.instructions) {
                if (n instanceof MethodInsnNode x && x.owner.equals(from)) x.owner = to;
                if (n instanceof FieldInsnNode x && x.owner.equals(from)) x.owner = to;
                if (n instanceof TypeInsnNode x && x.desc.equals(from)) x.desc = to;
                if (n instanceof FrameNode x) {
                    for (List<Object> l : Arrays.asList(x.local, x.stack)) {
                        if (l != null) l.replaceAll(o -> from.equals(o) ? to : o);
                    }
                }
            }
            if (h.localVariables != null) {
                for (LocalVariableNode v : h.localVariables) v.desc = v.desc.replace("L" + from + ";", "L" + to + ";");
            }
            for (Object method : (List<?>) value(inject, "method")) {
                out.computeIfAbsent(to, k -> new ArrayList<>()).add(new Injection(h, (String) method, Boolean.TRUE.equals(value(inject, "cancellable"))));
            }
        }
    }

    /**
     * Copies the handler into the target and calls it at the head of the target method (found by name and by the
     * handler's arguments less the callback); a cancelled callback returns at once, with its value for a non-void method.
     */
    static void weave(ClassNode cn, Injection i) {
        MethodNode h = i.handler;
        Type[] handlerArgs = Type.getArgumentTypes(h.desc);
        Type[] args = Arrays.copyOf(handlerArgs, handlerArgs.length - 1);
        MethodNode t = cn.methods.stream()
                .filter(m -> m.name.equals(i.method) && (m.access & ACC_STATIC) == 0 && Arrays.equals(Type.getArgumentTypes(m.desc), args))
                .findFirst().orElseThrow(() -> new NoSuchMethodError(cn.name + "." + i.method));
        Type returns = Type.getReturnType(t.desc);
        String ci = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo" + (returns == Type.VOID_TYPE ? "" : "Returnable");
        int slot = t.maxLocals;
        InsnList code = list(new TypeInsnNode(NEW, ci), new InsnNode(DUP), new LdcInsnNode(t.name), new InsnNode(i.cancellable ? ICONST_1 : ICONST_0),
                new MethodInsnNode(INVOKESPECIAL, ci, "<init>", "(Ljava/lang/String;Z)V"), new VarInsnNode(ASTORE, slot), new VarInsnNode(ALOAD, 0));
        List<Object> locals = new ArrayList<>(List.of(cn.name));
        int s = 1;
        for (Type a : args) {
            code.add(new VarInsnNode(a.getOpcode(ILOAD), s));
            s += a.getSize();
            int k = a.getSort();
            locals.add(k >= Type.ARRAY ? a.getInternalName() : k < Type.FLOAT ? INTEGER : List.of(FLOAT, LONG, DOUBLE).get(k - Type.FLOAT));
        }
        code.add(list(new VarInsnNode(ALOAD, slot), new MethodInsnNode(INVOKESPECIAL, cn.name, h.name, h.desc)));
        if (i.cancellable) {
            LabelNode go = new LabelNode();
            code.add(list(new VarInsnNode(ALOAD, slot), new MethodInsnNode(INVOKEVIRTUAL, ci, "isCancelled", "()Z"), new JumpInsnNode(IFEQ, go)));
            if (returns != Type.VOID_TYPE) {
                int k = returns.getSort();
                String box = k >= Type.ARRAY ? returns.getInternalName()
                        : "java/lang/" + List.of("Boolean", "Character", "Byte", "Short", "Integer", "Float", "Long", "Double").get(k - 1);
                code.add(list(new VarInsnNode(ALOAD, slot), new MethodInsnNode(INVOKEVIRTUAL, ci, "getReturnValue", "()Ljava/lang/Object;"),
                        new TypeInsnNode(CHECKCAST, box)));
                if (k < Type.ARRAY) code.add(new MethodInsnNode(INVOKEVIRTUAL, box, returns.getClassName() + "Value", "()" + returns.getDescriptor()));
            }
            // The NOP keeps this frame apart from one at the old first instruction.
            code.add(list(new InsnNode(returns.getOpcode(IRETURN)), go, new FrameNode(F_NEW, locals.size(), locals.toArray(), 0, new Object[0]),
                    new InsnNode(NOP)));
        }
        t.instructions.insert(code);
        if (cn.methods.stream().noneMatch(m -> m.name.equals(h.name))) h.accept(cn);
    }

    static InsnList list(AbstractInsnNode... nodes) {
        InsnList list = new InsnList();
        for (AbstractInsnNode n : nodes) list.add(n);
        return list;
    }
}
