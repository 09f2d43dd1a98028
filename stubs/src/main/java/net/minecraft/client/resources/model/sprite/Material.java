// Stand-in of Minecraft 26.1's Material: a texture, and the sprite it bakes to.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;

public record Material(Identifier texture, boolean forceTranslucent) {
    public Baked bake() {
        return new Baked(new TextureAtlasSprite(new SpriteContents(texture)), forceTranslucent);
    }

    public record Baked(TextureAtlasSprite sprite, boolean forceTranslucent) {
    }
}
