// Paper API stand-in.
package org.bukkit;

public interface Keyed {

    NamespacedKey getKey();
}
