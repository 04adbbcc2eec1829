// Stand-in for Bukkit's API: the base of a plug-in's main class. Its data folder is
// plugins/<name>/ under the server's folder; config.yml there is read with the plug-in's bundled
// config.yml as its defaults.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private PluginDescriptionFile description;
    private File dataFolder;
    private ClassLoader loader;
    private Logger logger;
    private FileConfiguration config;

    /** Called by the server once, before onEnable. */
    public final void init(PluginDescriptionFile description, File dataFolder, ClassLoader loader, PrintStream out) {
        this.description = description;
        this.dataFolder = dataFolder;
        this.loader = loader;
        logger = new Logger(description.getName(), null) {
            // Each record becomes one plain line with colour codes stripped, in the format the
            // tests compare; Bukkit's plug-in logger hands records on to the server's handlers
            // instead.
            @Override
            public void log(LogRecord record) {
                out.println("[" + record.getLevel() + "] [" + getName() + "] " + ChatColor.stripColor(record.getMessage())
                        + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }
        };
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        try (InputStream defaults = loader.getResourceAsStream("config.yml")) {
            config = FileConfiguration.load(new File(dataFolder, "config.yml"));
            if (defaults != null) {
                config.setDefaults(FileConfiguration.load(defaults));
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not load config.yml", e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config.yml", e);
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
