// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.InputStream;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
    public FileConfiguration(InputStream yaml) {
        // Bukkit's FileConfiguration is abstract; this one parses the stream itself.
        super(new Yaml().load(yaml));
    }
}
