// Stand-in for Brigadier (command parsing and dispatch), only the members the mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    /** One unquoted word, or a double-quoted string. */
    public static StringArgumentType string() { return new StringArgumentType(); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        return reader.readString();
    }
}
