// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Returns the same fixed Location each call, unlike Bukkit, which returns a new copy.
 */
public class LivingEntity {
    private final EntityType type;
    private final Location location;
    private final String customName;

    public LivingEntity(EntityType type, Location location, String customName) {
        this.type = type;
        this.location = location;
        this.customName = customName;
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public String getCustomName() {
        return customName;
    }
}
