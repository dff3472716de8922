/*
 * Holds one roster row: entity id, name, role id and morale.
 */
package com.zenratra.common.network;

public record DenWolfRosterEntry(int entityId, String name, String roleId, int morale) {}
