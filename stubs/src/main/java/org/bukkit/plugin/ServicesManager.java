// Stand-in for the Spigot 1.20 API: the members qKiller calls.
package org.bukkit.plugin;

public interface ServicesManager {

    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
