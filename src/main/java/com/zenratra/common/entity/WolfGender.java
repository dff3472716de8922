/*
 * Sex of a pack wolf, with two values and no data or behavior attached.
 */
package com.zenratra.common.entity;

public enum WolfGender {
    MALE,
    FEMALE
}
