// Stand-in for the Spigot 1.20 API: the members qKiller calls.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {

    private final T provider;

    // The stand-in's own constructor: the real one also takes the service, a plug-in and a priority.
    public RegisteredServiceProvider(T provider) {
        this.provider = provider;
    }

    public T getProvider() {
        return provider;
    }
}
