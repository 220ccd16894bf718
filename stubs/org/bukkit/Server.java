// Stand-in for a Minecraft server, which no registry here serves: it loads the plug-in that
// plugin.yml names and runs console lines, doing the host's part and no more.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File pluginsFolder;
    private final CommandSender console;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private JavaPlugin plugin;

    public Server(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        console = out::println;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), new PrintStream(System.out, true, "UTF-8"));
        server.start();
        Scanner in = new Scanner(System.in, "UTF-8");
        while (in.hasNextLine() && server.console(in.nextLine())) {
        }
        server.stop();
    }

    public void start() throws Exception {
        Bukkit.server = this;
        // Only the one plug-in named by plugin.yml on the classpath is loaded, whereas a Bukkit
        // server loads every plug-in jar in its plugins folder.
        ConfigurationSection description = new FileConfiguration(Server.class.getResourceAsStream("/plugin.yml"));
        ConfigurationSection declared = description.getConfigurationSection("commands");
        for (String name : declared.getKeys(false)) {
            commands.put(name, new Command(declared.getConfigurationSection(name).getString("usage")));
        }
        String name = description.getString("name");
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, name), name);
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    // Runs one console line; false at stop.
    public boolean console(String line) {
        String[] words = line.trim().split(" ", 7);
        try {
            switch (words[0]) {
                case "stop":
                    return false;
                case "player":
                    Player player = new Player(words[1], location(words));
                    player.getWorld().getPlayers().add(player);
                    break;
                case "kill":
                    EntityType type = EntityType.valueOf(words[1].toUpperCase());
                    pluginManager.callEvent(new EntityDeathEvent(new LivingEntity(type, location(words), words.length > 6 ? words[6] : null)));
                    break;
                default:
                    dispatchCommand(console, line.trim());
            }
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            console.sendMessage("Usage: player NAME WORLD X Y Z | kill TYPE WORLD X Y Z [CUSTOM NAME] | stop | command");
        } catch (Exception e) {
            console.sendMessage("Error: " + e);
        }
        return true;
    }

    private Location location(String[] words) {
        World world = worlds.computeIfAbsent(words[2], World::new);
        return new Location(world, Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    // A command that no plug-in registered belongs to the game or another plug-in.
    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = commands.get(words[0]);
        // An unknown command is only echoed here as a console command. A Bukkit server instead
        // reports it as unknown, and its dispatchCommand returns false.
        if (command == null) {
            console.sendMessage("Console command: " + commandLine);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }
}
