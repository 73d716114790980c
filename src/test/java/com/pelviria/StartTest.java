package com.pelviria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.MixinEnvironment;

class StartTest {
    @Test
    void runLineStartsServerAndClientAndRunsChatCommands() throws Exception {
        Path dir = Files.createTempDirectory("souls-runline");
        String out = TestServer.runLine(dir, "/souls info\n/souls add 5\n", "Alex", "0", "--client");
        assertTrue(out.contains("Souls mod loaded."), out);
        assertTrue(out.contains("Souls systems ready. Skills deferred. Enchant gates active."), out);
        assertTrue(out.contains("Souls client: cyan XP assets active via mod resources."), out);
        assertTrue(out.contains("[chat] Souls | Level 0 | Enchant tier up to 1 (I=0 II=10 III=20 IV=30 V=40) | Skills: coming soon"), out);
        assertTrue(out.contains("[chat] Souls: 0.00 | Level: 0 | Points: 0 | Next: 0.40"), out);
        // A plain player cannot reach the op-only node.
        assertTrue(out.contains("[chat] Unknown or incomplete command") || out.contains("[chat] Incorrect argument"), out);
        assertTrue(Files.exists(dir.resolve("config/souls/discord.json")));
    }

    /** Every injector of every mixin in souls.mixins.json is called from its woven target; every accessor is implemented. */
    @Test
    void everyMixinIsAppliedAndNoneSkipped() throws IOException {
        TestServer.get();
        MixinEnvironment.getCurrentEnvironment().audit();
        JsonObject config = JsonParser.parseString(resource("souls.mixins.json")).getAsJsonObject();
        List<String> missing = new ArrayList<>();
        int checked = 0;
        for (var name : config.getAsJsonArray("mixins")) {
            ClassNode mixin = node(ClassLoader.getSystemResourceAsStream("com/pelviria/mixin/" + name.getAsString() + ".class"));
            String target = ((org.objectweb.asm.Type) ((List<?>) annotations(mixin.visibleAnnotations, mixin.invisibleAnnotations)
                    .stream().filter(a -> a.desc.endsWith("/Mixin;")).findFirst().orElseThrow().values.get(1)).get(0)).getInternalName();
            ClassNode woven = node(Files.newInputStream(Path.of(".mixin.out/class/" + target + ".class")));
            for (MethodNode m : mixin.methods) {
                for (AnnotationNode a : annotations(m.visibleAnnotations, m.invisibleAnnotations)) {
                    if (a.desc.contains("/gen/Accessor")) {
                        checked++;
                        if (!woven.interfaces.contains(mixin.name)) missing.add(mixin.name + " on " + target);
                    } else if (a.desc.contains("/injection/")) {
                        checked++;
                        if (!calls(woven, m.name)) missing.add(mixin.name + "." + m.name + " in " + target);
                    }
                }
            }
        }
        assertEquals(List.of(), missing);
        assertTrue(checked >= 50, "checked " + checked);
    }

    private static List<AnnotationNode> annotations(List<AnnotationNode> visible, List<AnnotationNode> invisible) {
        List<AnnotationNode> all = new ArrayList<>();
        if (visible != null) all.addAll(visible);
        if (invisible != null) all.addAll(invisible);
        return all;
    }

    private static boolean calls(ClassNode woven, String handler) {
        for (MethodNode m : woven.methods) {
            for (AbstractInsnNode insn : m.instructions) {
                if (insn instanceof MethodInsnNode call && call.owner.equals(woven.name) && call.name.endsWith("$" + handler)) return true;
            }
        }
        return false;
    }

    private static ClassNode node(InputStream in) throws IOException {
        try (in) {
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, 0);
            return node;
        }
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = ClassLoader.getSystemResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
