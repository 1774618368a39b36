// Stand-in for Fabric Loader's ModContainer: the mod's root folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public record ModContainer(Path root) {
}
