// Stand-in for Brigadier (command parsing and dispatch), only the members the mod calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;
import java.util.Map;

/** The nameless top of the tree; it reads nothing itself. */
public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null, null);
    }

    @Override
    public String getName() { return ""; }

    @Override
    public void parse(StringReader reader, Map<String, Object> arguments) {
    }
}
