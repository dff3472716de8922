/*
 * Lets a pack wolf keep itself afloat in liquid by reusing the vanilla FloatGoal behavior
 * unchanged.
 */
package com.zenratra.common.entity.goal;

import com.zenratra.common.entity.PackWolfEntity;

import net.minecraft.world.entity.ai.goal.FloatGoal;

public class PackFloatGoal extends FloatGoal {

    private final PackWolfEntity wolf;

    public PackFloatGoal(PackWolfEntity wolf) {
        super(wolf);
        this.wolf = wolf;
    }
}
