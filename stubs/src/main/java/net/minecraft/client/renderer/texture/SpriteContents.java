// Stand-in of Minecraft 26.1's SpriteContents: the texture a sprite was made from.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record SpriteContents(Identifier name) {
}
