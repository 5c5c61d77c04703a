/*
 * Describes a module: its class, its providers and its parent module.
 */
package app.module;

import app.provider.ModuleProvider;

public interface ModuleDescriptor {
    Class<?> getModuleClass();

    ModuleProvider[] getProviders();

    ModuleDescriptor getParentModule();
}
