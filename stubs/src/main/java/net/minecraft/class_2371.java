// Stand-in for Minecraft 1.20.1 (intermediary names): DefaultedList.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;

public class class_2371<E> extends ArrayList<E> {
    @SafeVarargs
    public static <E> class_2371<E> method_10212(E fallback, E... values) {
        // Ignores the fallback and returns a growable list; the game's copy has a fixed size.
        class_2371<E> list = new class_2371<>();
        list.addAll(Arrays.asList(values));
        return list;
    }
}
