// Paper API stand-in.
package org.bukkit.util;

// Immutable here, unlike the game's: every caller goes on with the vector that a method returns.
public record Vector(double getX, double getY, double getZ) {

    public Vector setY(double y) { return new Vector(getX, y, getZ); }

    public double lengthSquared() { return getX * getX + getY * getY + getZ * getZ; }

    public Vector normalize() {
        double length = Math.sqrt(lengthSquared());
        return new Vector(getX / length, getY / length, getZ / length);
    }

    public Vector crossProduct(Vector o) {
        return new Vector(getY * o.getZ - o.getY * getZ, getZ * o.getX - o.getZ * getX,
                getX * o.getY - o.getX * getY);
    }

    @Override
    public Vector clone() { return this; }
}
