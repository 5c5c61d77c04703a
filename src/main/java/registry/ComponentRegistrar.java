/*
 * Registers one class by wrapping it in a ComponentInfo tagged with the host app's package name.
 * It puts that in a one-element list, passes the list to ComponentManager.registerAll and returns
 * that call's result.
 */
package registry;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import component.ComponentManager;
import componentmodel.ComponentConfig;
import componentmodel.ComponentInfo;

public class ComponentRegistrar {

    /**
     * 注册插件
     * @param   context        Context
     * @param   className      String
     * @param   pluginConfig        PluginConfig
     * @return  boolean
     */
    public static boolean register(Context context, String className, ComponentConfig pluginConfig) {
        List<ComponentInfo> plugins = new ArrayList<>();
        String hostAppPackage = context.getPackageName();
        ComponentInfo pluginInfo;
        // With no config, only the package and class name are set. Otherwise id, name, version,
        // extra and category come from the config, and the sixth argument is null.
        if (pluginConfig == null) {
            pluginInfo = new ComponentInfo(hostAppPackage, className);
        } else {
            pluginInfo = new ComponentInfo(pluginConfig.getId(), hostAppPackage, pluginConfig.getName(),
                    pluginConfig.getVersion(), className, null, pluginConfig.getExtra(), pluginConfig.getCategory());
        }
        plugins.add(pluginInfo);
        return ComponentManager.registerAll(context, plugins);
    }
}
