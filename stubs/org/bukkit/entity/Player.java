// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender {
    private final String name;

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location, null);
        this.name = name;
    }

    @Override
    public void sendMessage(String message) {
        // The message goes to the console with a [name] prefix instead of to a client.
        Bukkit.getConsoleSender().sendMessage("[" + name + "] " + message);
    }
}
