// Stand-in of Minecraft 26.1's OctahedralGroup: only the turns about Y that the mod uses.
package com.mojang.math;

public enum OctahedralGroup {
    IDENTITY, BLOCK_ROT_Y_90, BLOCK_ROT_Y_180, BLOCK_ROT_Y_270
}
