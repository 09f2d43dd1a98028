// Stand-in of Minecraft 26.1's client: plays commands, one a line, from the file named on its command
// line (standard input without one), on one level, skipping blank lines and # comments:
//   place <block id> <x> <y> <z>   places a block as a player does
//   break <x> <y> <z>              sets air there
//   show <x> <y> <z>               prints the state, its outline and collision boxes, and its model's parts
// A line it cannot read prints an error, and the game goes on.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Main {
    public static void main(String[] args) throws IOException {
        ModelManager models = new ModelManager();
        ServerLevel level = new ServerLevel();
        try (BufferedReader in = args.length > 0 ? Files.newBufferedReader(Path.of(args[0]))
                : new BufferedReader(new InputStreamReader(System.in))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] words = line.trim().split("\\s+");
                if (words[0].isEmpty() || words[0].startsWith("#")) {
                    continue;
                }
                try {
                    switch (words[0]) {
                        case "place" -> place(level, block(words[1]), pos(words, 2));
                        case "break" -> level.setBlock(pos(words, 1), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                        case "show" -> show(level, models, pos(words, 1));
                        default -> throw new IllegalArgumentException("unknown command " + words[0]);
                    }
                } catch (RuntimeException e) {
                    System.out.println("error: " + line + ": " + e);
                }
            }
        }
    }

    /** As a player places a block: its state for placement, set in the level. */
    public static void place(Level level, Block block, BlockPos pos) {
        level.setBlock(pos, block.getStateForPlacement(new BlockPlaceContext(level, pos)), Block.UPDATE_ALL);
    }

    private static Block block(String id) {
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(id));
        if (block == null) {
            throw new IllegalArgumentException("unknown block " + id);
        }
        return block;
    }

    private static BlockPos pos(String[] words, int from) {
        if (words.length != from + 3) {
            throw new IllegalArgumentException("expected x y z");
        }
        return new BlockPos(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private static void show(Level level, ModelManager models, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        System.out.println(pos + ": " + state);
        System.out.println("  outline   " + state.getShape(level, pos));
        System.out.println("  collision " + state.getCollisionShape(level, pos));
        models.getBlockModel(state).emitQuads(quads -> System.out.println("  part " + quads), level::getBlockState, pos,
                state, level.getRandom(), direction -> true);
    }
}
