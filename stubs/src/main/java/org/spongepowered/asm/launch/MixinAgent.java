// Stands in for SpongePowered Mixin's launcher: a java agent weaving @Inject(at = @At("HEAD")) handlers.
package org.spongepowered.asm.launch;

import static java.lang.ClassLoader.*;
import static org.objectweb.asm.Opcodes.*;

import com.google.gson.*;
import java.io.*;
import java.lang.instrument.*;
import java.security.ProtectionDomain;
import java.util.*;
import org.objectweb.asm.*;
import org.objectweb.asm.tree.*;

public class MixinAgent {
    record Inj(MethodNode handler, String method, boolean cancellable) {}

    public static void premain(String args, Instrumentation inst) throws IOException {
        Map<String, List<Inj>> byTarget = new HashMap<>();
        for (var mod : Collections.list(getSystemResources("fabric.mod.json")))
            for (var c : arr(json(mod.openStream()), "mixins")) {
                var cfg = json(getSystemResourceAsStream(c.getAsString()));
                var pkg = cfg.get("package").getAsString().replace('.', '/') + "/";
                for (var side : List.of("mixins", "client"))
                    for (var m : arr(cfg, side)) read(node(getSystemResourceAsStream(pkg + m.getAsString() + ".class")), byTarget);
            }
        inst.addTransformer(new ClassFileTransformer() {
            public byte[] transform(ClassLoader l, String name, Class<?> c, ProtectionDomain d, byte[] b) {
                List<Inj> injs = byTarget.get(name);
                if (injs == null) return null;
                try {
                    var cn = node(new ByteArrayInputStream(b));
                    synchronized (injs) { for (Inj i : injs) weave(cn, i); }
                    var w = new ClassWriter(ClassWriter.COMPUTE_MAXS);
                    cn.accept(w);
                    return w.toByteArray();
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    static JsonObject json(InputStream in) throws IOException {
        try (in) { return JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject(); }
    }

    static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    static ClassNode node(InputStream in) throws IOException {
        var cn = new ClassNode();
        try (in) { new ClassReader(in).accept(cn, ClassReader.EXPAND_FRAMES); }
        return cn;
    }

    static AnnotationNode ann(List<AnnotationNode> vis, List<AnnotationNode> invis, String type) {
        for (var l : Arrays.asList(vis, invis))
            for (var a : l == null ? List.<AnnotationNode>of() : l) if (a.desc.equals("Lorg/spongepowered/asm/mixin/" + type + ";")) return a;
        return null;
    }

    static Object val(AnnotationNode a, String key) {
        int i = a.values.indexOf(key);
        return i < 0 ? null : a.values.get(i + 1);
    }

    static void read(ClassNode m, Map<String, List<Inj>> out) {
        String from = m.name, to = ((Type) ((List<?>) val(ann(m.visibleAnnotations, m.invisibleAnnotations, "Mixin"), "value")).get(0)).getInternalName();
        for (var h : m.methods) {
            var a = ann(h.visibleAnnotations, h.invisibleAnnotations, "injection/Inject");
            if (a == null || ((List<?>) val(a, "at")).stream().noneMatch(at -> "HEAD".equals(val((AnnotationNode) at, "value")))) continue;
            h.access = h.access & ~(ACC_PUBLIC | ACC_PROTECTED) | ACC_PRIVATE;
            for (var n : h.instructions) {
                if (n instanceof MethodInsnNode x && x.owner.equals(from)) x.owner = to;
                if (n instanceof FieldInsnNode x && x.owner.equals(from)) x.owner = to;
                if (n instanceof TypeInsnNode x && x.desc.equals(from)) x.desc = to;
                if (n instanceof FrameNode x) for (var l : Arrays.asList(x.local, x.stack)) if (l != null) l.replaceAll(o -> from.equals(o) ? to : o);
            }
            if (h.localVariables != null) for (var v : h.localVariables) v.desc = v.desc.replace("L" + from + ";", "L" + to + ";");
            for (Object name : (List<?>) val(a, "method"))
                out.computeIfAbsent(to, k -> new ArrayList<>()).add(new Inj(h, (String) name, Boolean.TRUE.equals(val(a, "cancellable"))));
        }
    }

    static void weave(ClassNode cn, Inj i) {
        var h = i.handler;
        Type[] ha = Type.getArgumentTypes(h.desc), args = Arrays.copyOf(ha, ha.length - 1);
        var t = cn.methods.stream().filter(m -> m.name.equals(i.method) && (m.access & ACC_STATIC) == 0 && Arrays.equals(Type.getArgumentTypes(m.desc), args))
                .findFirst().orElseThrow(() -> new NoSuchMethodError(cn.name + "." + i.method));
        Type rt = Type.getReturnType(t.desc);
        String ci = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo" + (rt == Type.VOID_TYPE ? "" : "Returnable");
        int slot = t.maxLocals, s = 1;
        var c = of(new TypeInsnNode(NEW, ci), new InsnNode(DUP), new LdcInsnNode(t.name), new InsnNode(i.cancellable ? ICONST_1 : ICONST_0),
                new MethodInsnNode(INVOKESPECIAL, ci, "<init>", "(Ljava/lang/String;Z)V"), new VarInsnNode(ASTORE, slot), new VarInsnNode(ALOAD, 0));
        var locals = new ArrayList<Object>(List.of(cn.name));
        for (Type a : args) {
            c.add(new VarInsnNode(a.getOpcode(ILOAD), s));
            s += a.getSize();
            int k = a.getSort();
            locals.add(k >= Type.ARRAY ? a.getInternalName() : k < Type.FLOAT ? INTEGER : List.of(FLOAT, LONG, DOUBLE).get(k - Type.FLOAT));
        }
        c.add(of(new VarInsnNode(ALOAD, slot), new MethodInsnNode(INVOKESPECIAL, cn.name, h.name, h.desc)));
        if (i.cancellable) {
            var go = new LabelNode();
            c.add(of(new VarInsnNode(ALOAD, slot), new MethodInsnNode(INVOKEVIRTUAL, ci, "isCancelled", "()Z"), new JumpInsnNode(IFEQ, go)));
            if (rt != Type.VOID_TYPE) {
                int k = rt.getSort();
                String box = k >= Type.ARRAY ? rt.getInternalName()
                        : "java/lang/" + List.of("Boolean", "Character", "Byte", "Short", "Integer", "Float", "Long", "Double").get(k - 1);
                c.add(of(new VarInsnNode(ALOAD, slot), new MethodInsnNode(INVOKEVIRTUAL, ci, "getReturnValue", "()Ljava/lang/Object;"), new TypeInsnNode(CHECKCAST, box)));
                if (k < Type.ARRAY) c.add(new MethodInsnNode(INVOKEVIRTUAL, box, rt.getClassName() + "Value", "()" + rt.getDescriptor()));
            }
            // The NOP keeps this frame apart from one at the old first instruction.
            c.add(of(new InsnNode(rt.getOpcode(IRETURN)), go, new FrameNode(F_NEW, locals.size(), locals.toArray(), 0, new Object[0]), new InsnNode(NOP)));
        }
        t.instructions.insert(c);
        if (cn.methods.stream().noneMatch(m -> m.name.equals(h.name))) h.accept(cn);
    }

    static InsnList of(AbstractInsnNode... ns) {
        var l = new InsnList();
        for (var n : ns) l.add(n);
        return l;
    }
}
