package net.obnolor.www.naturaltrees;

import com.sk89q.worldedit.CuboidClipboard;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.MaxChangedBlocksException;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitWorld;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.StructureGrowEvent;

/**
 * Replaces natural sapling growth with a randomly chosen schematic for that sapling's data value.
 */
public class SaplingListener implements Listener {

    private CustomTreePlugin ctPlugin;

    public SaplingListener(CustomTreePlugin plugin) {
        this.ctPlugin = plugin;
    }

    @EventHandler
    public void onGrow(StructureGrowEvent event) {

        if (event.isCancelled()) {
            return;
        }

        Location loc = event.getLocation();
        Block block = loc.getBlock();
        
        // Other structure growth, such as mushrooms, passes through untouched.
        if (block.getType() != Material.SAPLING) {
            return;
        }

        // Read before the block is cleared, since a new type resets the data to 0.
        byte data = block.getData();
        // A sapling type with no key or no loaded schematic is left to grow as usual.
        List<CuboidClipboard> list = ctPlugin.getTrees(data);
        if (list == null || list.isEmpty()) {
            return;
        }
        block.setType(Material.AIR);
        
        try {
            // Cancelling stops the vanilla tree from growing alongside the pasted one.
            event.setCancelled(true);
            
            Vector v = new Vector(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
            EditSession es = WorldEdit.getInstance().getEditSessionFactory().getEditSession(new BukkitWorld(loc.getWorld()), WorldEdit.getInstance().getConfiguration().maxChangeLimit);

            // Uniform index in [0, size); with 3 schematics, values in [0, 3) floor to 0, 1 or 2.
            int rand = (int) (Math.random() * list.size());
            CuboidClipboard cc = list.get(rand);

            Vector offset = new Vector(0, 0, 0);

            if (ctPlugin.hasRandomRotation()) {
                // Picks 0, 90, 180 or 270 degrees.
                cc.rotate2D((int) (Math.random() * 4) * 90);
            }

            if (!ctPlugin.isUsingSchemOrigin()) {
                
                // place the first log found in the schematic at the sapling position
                boolean found = false;
                for (int y = 0; y < cc.getHeight() && !found; y++) {
                    for (int x = 0; x < cc.getWidth() && !found; x++) {
                        for (int z = 0; z < cc.getLength() && !found; z++) {

                            if (cc.getBlock(new Vector(x, y, z)).getType() == Material.LOG.ordinal()) {
                                // A log at (2, 0, 3) gives offset (-2, -1, -3), less the clipboard's
                                // own offset that paste adds, so that log is pasted one block below
                                // the sapling's position.
                                offset = offset.add(-x, -y - 1, -z).subtract(cc.getOffset());
                                found = true;
                                break;
                            }
                        }
                    }
                }
            }
            
            // The true flag leaves air blocks in the schematic unpasted, so existing blocks there
            // are kept.
            cc.paste(es, v.add(offset), true);

        } catch (MaxChangedBlocksException | ArrayIndexOutOfBoundsException ex) {
            Logger.getLogger(CustomTreePlugin.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
}
