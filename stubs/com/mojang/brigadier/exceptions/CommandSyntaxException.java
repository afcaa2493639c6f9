package com.mojang.brigadier.exceptions;

/** Stand-in for brigadier's CommandSyntaxException: a command that can't be parsed or run. */
public class CommandSyntaxException extends Exception {

    /**
     * Takes a plain string, unlike brigadier's, which takes an exception type and a message.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
