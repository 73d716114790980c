// Stand-in for Brigadier (command parsing and dispatch), only the members the mod calls.
package com.mojang.brigadier.exceptions;

/** A command that could not be parsed or was rejected while running. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
