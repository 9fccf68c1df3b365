/* Stand-in for the Bukkit API's handler mark (org.bukkit.event.EventHandler): the server calls each marked method of a
 * registered Listener with every event of its parameter's type. */
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
}
