// Stand-in for the Spigot 1.20 API: only the members qKiller calls, backed by stubserver.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {

    private final Class<T> service;
    private final T provider;

    // The stand-in's own constructor: the real one also takes a plug-in and a priority.
    public RegisteredServiceProvider(Class<T> service, T provider) {
        this.service = service;
        this.provider = provider;
    }

    public Class<T> getService() {
        return service;
    }

    public T getProvider() {
        return provider;
    }
}
