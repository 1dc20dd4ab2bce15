// Stand-in for Brigadier's CommandDispatcher: a small working dispatcher over single-space separated words.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        merge(root, command);
    }

    /** A literal of the same name is merged: its children recursively, a new command or requirement replaces the old. */
    private void merge(ArgumentBuilder<S, ?> into, ArgumentBuilder<S, ?> node) {
        for (ArgumentBuilder<S, ?> c : into.children) {
            if (c.type == null && node.type == null && c.name.equals(node.name)) {
                if (node.command != null) c.command = node.command;
                if (node.requirement != null) c.requirement = node.requirement;
                node.children.forEach(n -> merge(c, n));
                return;
            }
        }
        into.children.add(node);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Splits on single spaces and keeps empty words, so doubled or trailing spaces produce
        // empty words. Brigadier reads its input with a StringReader instead.
        String[] words = input.split(" ", -1);
        Map<String, Object> args = new HashMap<>();
        ArgumentBuilder<S, ?> node = walk(words, words.length, source, args);
        if (node.command == null) throw new CommandSyntaxException("Incomplete command");
        return node.command.run(new CommandContext<>(source, args));
    }

    /** Suggestions for the last, partly typed word: matching literals and what argument providers offer. */
    public List<String> suggest(String input, S source) {
        String[] words = input.split(" ", -1);
        String last = words[words.length - 1];
        Map<String, Object> args = new HashMap<>();
        List<String> out = new ArrayList<>();
        try {
            for (ArgumentBuilder<S, ?> c : walk(words, words.length - 1, source, args).children) {
                if (!allowed(c, source)) continue;
                if (c.type == null && c.name.startsWith(last)) out.add(c.name);
                if (c.provider != null) {
                    out.addAll(c.provider.getSuggestions(new CommandContext<>(source, args), new SuggestionsBuilder(last)).join().getList());
                }
            }
        } catch (CommandSyntaxException e) {
            return List.of();
        }
        return out;
    }

    private ArgumentBuilder<S, ?> walk(String[] words, int n, S source, Map<String, Object> args) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        for (int i = 0; i < n; i++) node = step(node, words[i], source, args);
        return node;
    }

    /** Literals first, then the first permitted argument; a refused node is as unknown as a missing one. */
    private ArgumentBuilder<S, ?> step(ArgumentBuilder<S, ?> node, String word, S source, Map<String, Object> args) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> c : node.children) {
            if (c.type == null && c.name.equals(word) && allowed(c, source)) return c;
        }
        // Takes the first permitted argument child, whereas Brigadier tries every one and keeps
        // the best parse.
        for (ArgumentBuilder<S, ?> c : node.children) {
            if (c.type != null && allowed(c, source)) {
                args.put(c.name, c.type.parse(word));
                return c;
            }
        }
        throw new CommandSyntaxException("Unknown command: " + word);
    }

    private boolean allowed(ArgumentBuilder<S, ?> node, S source) {
        return node.requirement == null || node.requirement.test(source);
    }
}
