/*
 * Registers the localization native module with React Native and adds no view managers; React
 * Native calls both factory methods with the application context when it builds its package list.
 */
package app.lorvorix;

import com.babisoft.ReactNativeLocalization.ReactNativeLocalization;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalizationPackage implements ReactPackage {
    public LocalizationPackage() {}

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext context) {
        // Each call creates a new module bound to the given context.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ReactNativeLocalization(context));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext context) {
        // An empty list, because this package has no native UI components.
        return Arrays.<ViewManager>asList();
    }
}
