/*
 * Loads tree schematics for each sapling type when the plugin starts, and exposes them with two
 * config flags to the sapling listener. onEnable reads the config and copies the bundled
 * schematics out of the jar if the schematics folder is absent or empty. It then loads every file
 * listed under each "saplings" key into a clipboard and stores the list under that sapling's data
 * byte. The listener is registered only after this map is filled, so every grow lookup sees the
 * finished map.
 */
package net.obnolor.www.naturaltrees;

import com.sk89q.worldedit.CuboidClipboard;
import com.sk89q.worldedit.schematic.SchematicFormat;
import com.sk89q.worldedit.world.DataException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class CustomTreePlugin extends JavaPlugin {

    /**
     * Keyed by sapling data byte; a configured type whose files all fail maps to an empty list,
     * while an unconfigured type has no entry at all.
     */
    private HashMap<Byte, List<CuboidClipboard>> customTrees;
    private boolean useSchemOrigin;
    private boolean randomizeRotation;

    /**
     * Each constant's byte is the sapling block data value, and its name, matched
     * case-insensitively, is the config key under "saplings".
     */
    public enum SaplingType{
        
        OAK((byte)0),
        SPRUCE((byte)1),
        BIRCH((byte)2),
        JUNGLE((byte)3),
        ACACIA((byte)4),
        DARK_OAK((byte)5);
        
        byte data;
        
        SaplingType(byte data){
            this.data = data;
        }
        
    }
    
    @Override
    public void onEnable() {
        customTrees = new HashMap<>();
        saveDefaultConfig();
        useSchemOrigin = getConfig().getBoolean("use-schematic-origin");
        randomizeRotation = getConfig().getBoolean("random-rotation");

        File file = new File(getDataFolder() + File.separator + "schematics");
        // Any of these four cases (missing, not a directory, unlistable, empty) triggers the copy,
        // so a folder holding even one file is left as is.
        if (!file.exists() || !file.isDirectory() || file.listFiles() == null || file.listFiles().length == 0) {
            saveDefaultSchematics();
        }

        // Each key must name a SaplingType in any letter case, or valueOf below throws and the
        // rest of onEnable is skipped.
        for (String sapling : getConfig().getConfigurationSection("saplings").getKeys(true)) {
            List<CuboidClipboard> list = new ArrayList<>();
            
            for (String filePath : getConfig().getStringList("saplings." + sapling)) {
                File schematicFile = new File(getDataFolder() + File.separator + "schematics" + File.separator + filePath);
                // A missing file and an unknown format are each logged and skipped, so one bad
                // path doesn't drop the sapling's other schematics.
                SchematicFormat schematic = SchematicFormat.getFormat(schematicFile);
                if(!schematicFile.exists()){
                    Logger.getLogger(CustomTreePlugin.class.getName()).log(Level.SEVERE, "Missing File for " + sapling + " at " + schematicFile.getPath() + " Maybe change the path or schematic name...");
                    continue;
                }
                
                if(schematic == null){
                    Logger.getLogger(CustomTreePlugin.class.getName()).log(Level.SEVERE, "Mgdfgfdgdfgfdhe path or schematic name...");
                    continue;
                }
                
                try {
                    CuboidClipboard cc = schematic.load(schematicFile);
                    list.add(cc);
                    Logger.getLogger(CustomTreePlugin.class.getName()).log(Level.INFO, "Loading schematic: for {0}, {1} ", new String[]{sapling, "schematics/" + filePath});
                } catch (DataException | IOException ex) {
                    Logger.getLogger(CustomTreePlugin.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            
            // For example, key "spruce" becomes SPRUCE, so its list is stored under data byte 1.
            customTrees.put(SaplingType.valueOf(sapling.toUpperCase()).data, list);
        }
        
        //enableing the listener
        getServer().getPluginManager().registerEvents(new SaplingListener(this), this);
    }
    
    @Override
    public void onDisable() {

    }
    
    /**
    * Copy the default schematic directory
    */
    public void saveDefaultSchematics() {
        String path = "schematics";
        // The plugin's own jar path is found from this class's code source and URL-decoded so that
        // encoded characters such as %20 match the real file name.
        File jarFile = 
            new File(CustomTreePlugin.class
            .getProtectionDomain().getCodeSource().getLocation().getPath());
        Logger.getLogger(CustomTreePlugin.class.getName()).log(Level.INFO, "Copying default schematic directory...");
        try (JarFile jar = new JarFile(URLDecoder.decode(jarFile.getPath()))) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String name = entry.getName();
                // Entries keep their jar-relative path under the data folder, e.g.
                // "schematics/oak1.schematic".
                if (name.startsWith(path)) {
                    File newfile = new File(getDataFolder() + File.separator + name);
                    if (entry.isDirectory()) {
                        Logger.getLogger(CustomTreePlugin.class.getName()).log(Level.INFO, "Creating directory: {0}", name);
                        // mkdir creates only one level, so a directory's entry must come before
                        // the entries inside it in the jar's order.
                        newfile.mkdir();
                    } else {
                        Logger.getLogger(CustomTreePlugin.class.getName()).log(Level.INFO, "Creating file: {0}", name);
                        try (InputStream is = jar.getInputStream(entry); FileOutputStream fos = new FileOutputStream(newfile)) {
                            while (is.available() > 0) {
                                fos.write(is.read());
                            }
                        }
                    }
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(CustomTreePlugin.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Returns null for a data byte with no configured key, which callers must check along with an
     * empty list.
     */
    public List<CuboidClipboard> getTrees(Byte data){
        return customTrees.get(data);
    }
    
    public boolean hasRandomRotation(){
        return randomizeRotation;
    }
    
    public boolean isUsingSchemOrigin(){
        return useSchemOrigin;
    }
    
}
