/*
 * Pays out cash drops when mobs die on a Bukkit server by running console commands. On enable it
 * reads the config into three lookups: drop settings per mob type, a command template per
 * denomination, and a list of special mob names. On each entity death it checks the mob's drop
 * chance, picks a denomination by weight, fills that denomination's template with the world, the
 * block coordinates and the denomination, and dispatches it from the console. Named or listed mobs
 * get a sanitized name appended, and nearby players may be told. reloadMobCashConfig rebuilds the
 * same lookups from a freshly read file.
 */
package com.example.mobcash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class MobCash extends JavaPlugin implements Listener {
    /**
     * Holds the config last read by onEnable or reloadMobCashConfig; notifyNearbyPlayers reads
     * message and radius from it on every call.
     */
    private FileConfiguration config;
    private Random random = new Random();
    /**
     * Only mob types listed under "mobs" with a valid enum name get an entry, so any other type
     * never drops cash.
     */
    private Map<EntityType, MobDropSettings> mobDropSettings = new HashMap<>();
    /**
     * Maps denomination keys to command templates; a denomination picked by weight but absent here
     * produces no command.
     */
    private Map<String, String> denominationCommands = new HashMap<>();
    /**
     * Entries are compared with the lowercased enum name, so the config must list names like
     * "cave_spider" rather than "CAVE_SPIDER".
     */
    private List<String> specialMobs = new ArrayList<>();
    private boolean debugMode;

    @Override
    public void onEnable() {
        // Writes the bundled config to disk only when none exists, so getConfig then reads a file
        // with the default keys.
        saveDefaultConfig();
        config = getConfig();
        getServer().getPluginManager().registerEvents(this, this);

        loadConfiguration();

        // Register the /mobcash command
        getCommand("mobcash").setExecutor(new MobCashCommand(this));

        getLogger().info("MobCash has been enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("MobCash has been disabled!");
    }

    private void loadConfiguration() {
        // Load debug mode
        debugMode = config.getBoolean("debug-mode", false);

        // Load denominations and their corresponding commands
        ConfigurationSection denomSection = config.getConfigurationSection("denominations");
        if (denomSection != null) {
            // Only top-level keys are read, so each denomination must map directly to a command
            // string.
            for (String denom : denomSection.getKeys(false)) {
                String command = denomSection.getString(denom);
                denominationCommands.put(denom, command);

                if (debugMode) {
                    getLogger().info("Loaded denomination: " + denom + " with command: " + command);
                }
            }
        }

        // Load special mobs list
        specialMobs = config.getStringList("special-mobs");

        // Load mobs and their drop settings
        ConfigurationSection mobsSection = config.getConfigurationSection("mobs");
        if (mobsSection != null) {
            for (String mobKey : mobsSection.getKeys(false)) {
                try {
                    // Keys are uppercased to match enum constants; an unknown name throws
                    // IllegalArgumentException, which is caught per key so the remaining mobs
                    // still load.
                    EntityType entityType = EntityType.valueOf(mobKey.toUpperCase());
                    ConfigurationSection mobSection = mobsSection.getConfigurationSection(mobKey);

                    if (mobSection != null) {
                        // A missing drop-chance defaults to 0.0, which makes that mob effectively
                        // never drop.
                        double dropChance = mobSection.getDouble("drop-chance", 0.0);

                        Map<String, Double> denomChances = new HashMap<>();
                        ConfigurationSection denomChancesSection = mobSection.getConfigurationSection("denomination-chances");
                        if (denomChancesSection != null) {
                            for (String denom : denomChancesSection.getKeys(false)) {
                                double chance = denomChancesSection.getDouble(denom, 0.0);
                                // Keys here must match keys under "denominations", or the matching
                                // drop finds no template and dispatches nothing.
                                denomChances.put(denom, chance);
                            }
                        }

                        MobDropSettings settings = new MobDropSettings(dropChance, denomChances);
                        mobDropSettings.put(entityType, settings);

                        if (debugMode) {
                            getLogger().info("Loaded settings for " + mobKey + " with drop chance: " + dropChance);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    getLogger().warning("Invalid mob type in config: " + mobKey);
                }
            }
        }
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        EntityType entityType = entity.getType();

        // Check if this mob type has configured drops
        if (mobDropSettings.containsKey(entityType)) {
            MobDropSettings settings = mobDropSettings.get(entityType);

            // Determine if the mob will drop cash based on the drop chance
            if (random.nextDouble() <= settings.getDropChance()) {
                // Determine which denomination to drop based on weighted chances
                String denomination = getRandomDenomination(settings.getDenomChances());

                // Null comes back only when the mob has no denomination weights at all.
                if (denomination != null && !denomination.isEmpty()) {
                    // Get the location where the mob died
                    Location deathLocation = entity.getLocation();
                    World world = deathLocation.getWorld();

                    if (world != null) {
                        // Get the command for the selected denomination
                        String commandTemplate = denominationCommands.get(denomination);

                        if (commandTemplate != null) {
                            // Replace placeholders with actual values
                            String command = commandTemplate
                                    .replace("{world}", world.getName())
                                    .replace("{x}", String.valueOf(deathLocation.getBlockX()))
                                    .replace("{y}", String.valueOf(deathLocation.getBlockY()))
                                    .replace("{z}", String.valueOf(deathLocation.getBlockZ()))
                                    .replace("{denomination}", denomination);

                            // Check if this is a special mob and add the mob name if needed
                            boolean isSpecial = specialMobs.contains(entityType.name().toLowerCase()) ||
                                    (entity.getCustomName() != null && !entity.getCustomName().isEmpty());

                            if (isSpecial) {
                                // For special mobs, append the mob name
                                command += " " + formatCommandMobName(entity);
                            }

                            if (debugMode) {
                                getLogger().info("Executing command: " + command);
                            }

                            // Execute the command
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);

                            // Notify nearby players if enabled
                            if (config.getBoolean("notify-players", true)) {
                                notifyNearbyPlayers(entity, denomination);
                            }
                        }
                    }
                }
            }
        }
    }

    private String formatMobName(LivingEntity entity) {
        // Check if mob has a custom name
        if (entity.getCustomName() != null && !entity.getCustomName().isEmpty()) {
            return entity.getCustomName();
        }

        // For specific bosses
        if (entity.getType() == EntityType.ENDER_DRAGON) {
            return "Ender Dragon";
        } else if (entity.getType() == EntityType.WITHER) {
            return "Wither Boss";
        }

        // Fall back to the entity type name with proper formatting
        return entity.getType().name().toLowerCase().replace("_", " ");
    }

    private String formatCommandMobName(LivingEntity entity) {
        // Color codes are stripped first so their letters do not survive the filter below. Only
        // letters, digits, underscore and hyphen are kept, and each run of whitespace becomes one
        // space, never a leading one: "§cBig  Zombie!" becomes "Big Zombie".
        String name = org.bukkit.ChatColor.stripColor(formatMobName(entity));
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            if (Character.isLetterOrDigit(c) || c == '_' || c == '-') {
                sb.append(c);
            } else if (Character.isWhitespace(c) && sb.length() > 0 && sb.charAt(sb.length() - 1) != ' ') {
                sb.append(' ');
            }
        }
        String result = sb.toString().trim();
        // If every character was filtered out, the type name is used so the appended argument is
        // never empty.
        return result.isEmpty() ? entity.getType().name().toLowerCase().replace("_", " ") : result;
    }

    /**
     * Picks a key by cumulative weight in the map's iteration order. With weights a = 1 and b = 3
     * the total is 4; a random value of 0.5 gives 2.0, which exceeds a's running total of 1 but
     * falls within b's running total of 4, so b is chosen.
     */
    private String getRandomDenomination(Map<String, Double> denomChances) {
        // Calculate total weight
        double totalWeight = denomChances.values().stream().mapToDouble(Double::doubleValue).sum();

        // Generate a random value between 0 and total weight
        double randomValue = random.nextDouble() * totalWeight;

        // Find the denomination that corresponds to this random value
        double currentWeight = 0;
        // If every weight is zero, the random value is 0 and the first entry matches at 0 <= 0. An
        // empty map skips the loop and returns null below.
        for (Map.Entry<String, Double> entry : denomChances.entrySet()) {
            currentWeight += entry.getValue();
            if (randomValue <= currentWeight) {
                return entry.getKey();
            }
        }

        // If no denomination was selected, return the first one or null
        if (!denomChances.isEmpty()) {
            // Covers the case where floating-point rounding leaves the random value just above the
            // final running total.
            return denomChances.keySet().iterator().next();
        }

        return null;
    }

    private void notifyNearbyPlayers(LivingEntity entity, String denomination) {
        // Customize this message in the config if needed
        String message = config.getString("drop-message", "&a{mob} &7dropped &6{denomination} &7cash!");
        message = message
                .replace("{mob}", formatMobName(entity))
                .replace("{denomination}", denomination)
                .replace("&", "§");

        // Get the nearby radius from config or use default
        int radius = config.getInt("notification-radius", 30);

        // Notify players within the radius
        Location loc = entity.getLocation();
        // Only players in the mob's own world are checked, so distance never compares locations in
        // different worlds; with the default radius, a player 30 blocks away is still notified.
        for (Player player : entity.getWorld().getPlayers()) {
            if (player.getLocation().distance(loc) <= radius) {
                player.sendMessage(message);
            }
        }
    }

    public void reloadMobCashConfig() {
        reloadConfig();
        config = getConfig();

        // Clear existing settings
        mobDropSettings.clear();
        denominationCommands.clear();

        // Reload configuration
        loadConfiguration();
    }

    /**
     * One instance is built per configured mob type during loading and only read afterwards; the
     * weight map is the one created for that mob in loadConfiguration.
     */
    private static class MobDropSettings {
        private final double dropChance;
        private final Map<String, Double> denomChances;

        public MobDropSettings(double dropChance, Map<String, Double> denomChances) {
            this.dropChance = dropChance;
            this.denomChances = denomChances;
        }

        public double getDropChance() {
            return dropChance;
        }

        public Map<String, Double> getDenomChances() {
            return denomChances;
        }
    }
}
