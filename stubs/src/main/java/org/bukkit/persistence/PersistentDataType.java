// Paper API stand-in.
package org.bukkit.persistence;

/**
 * Only a marker here, and it converts nothing.
 */
public final class PersistentDataType<P, C> {

    public static final PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>();
    public static final PersistentDataType<int[], int[]> INTEGER_ARRAY = new PersistentDataType<>();
}
