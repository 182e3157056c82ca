// Stand-in for Cobblemon's PosableEntity: an entity whose side delegate holds its pose state.
package com.cobblemon.mod.common.entity;

import com.cobblemon.mod.common.api.entity.EntitySideDelegate;

public interface PosableEntity {
    EntitySideDelegate<?> getDelegate();
}
