/*
 * Handles the plug-in's command: a first argument of reload, in any letter case, has the plug-in
 * reload its configuration and confirms this to the sender. Any other input returns false.
 */
package com.example.mobcash;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class MobCashCommand implements CommandExecutor {
    private final MobCash plugin;

    public MobCashCommand(MobCash plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            plugin.reloadMobCashConfig();
            sender.sendMessage("MobCash configuration reloaded.");
            return true;
        }
        // Returning false makes the command print its usage text from plugin.yml.
        return false;
    }
}
