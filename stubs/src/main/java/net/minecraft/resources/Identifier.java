// Stand-in for Minecraft's Identifier.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    public static Identifier parse(String text) {
        int colon = text.indexOf(':');
        // Needs a colon here; Minecraft defaults the namespace to minecraft.
        return new Identifier(text.substring(0, colon), text.substring(colon + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
