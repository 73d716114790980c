package com.pelviria.data;

/**
 * Duck interface giving access to the SoulData on a player via
 * ((IEntityDataSaver) player).souls$getSoulData()
 */
public interface IEntityDataSaver {
    /**
     * SoulData.get casts players to this type, so a player that does not implement it throws
     * ClassCastException.
     */
    SoulData souls$getSoulData();
}
