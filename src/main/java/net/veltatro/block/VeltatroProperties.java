/*
 * Declares four boolean block-state properties as shared static constants, one per diagonal (NE,
 * NW, SE, SW), each created once from its lowercase name string.
 */
package net.veltatro.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class VeltatroProperties {

    // Properties for veltatro
    public static final BooleanProperty VELTATRO_DIAG_NE = BooleanProperty.create("veltatro_diag_ne");
    public static final BooleanProperty VELTATRO_DIAG_NW = BooleanProperty.create("veltatro_diag_nw");
    public static final BooleanProperty VELTATRO_DIAG_SE = BooleanProperty.create("veltatro_diag_se");
    public static final BooleanProperty VELTATRO_DIAG_SW = BooleanProperty.create("veltatro_diag_sw");

}
