// Stand-in of Minecraft 26.1's TextureAtlasSprite.
package net.minecraft.client.renderer.texture;

public record TextureAtlasSprite(SpriteContents contents) {
}
