/*
 * Checks that LocalizationPackage gives React Native exactly one native module,
 * ReactNativeLocalization named ReactLocalization, and no view managers. It also checks that the
 * module's language constant follows the device locale until an override saved in the react-native
 * shared preferences replaces it.
 */
package app.lorvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.babisoft.ReactNativeLocalization.ReactNativeLocalization;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalizationPackageTest {

    @Test
    public void givesTheLocalizationModuleAndNoViews() {
        Application application = RuntimeEnvironment.getApplication();
        // A ReactApplicationContext wrapping the Robolectric application is enough for the package
        // to build its modules.
        ReactApplicationContext context = new ReactApplicationContext(application);
        List<NativeModule> modules = new LocalizationPackage().createNativeModules(context);
        assertEquals(1, modules.size());
        ReactNativeLocalization module = (ReactNativeLocalization) modules.get(0);
        assertEquals("ReactLocalization", module.getName());
        // Robolectric's default locale gives en-US here.
        assertEquals("en-US", module.getConstants().get("language"));

        // The same module is read again after the write, so it does not fix the language when it
        // is created; commit writes synchronously so the next read sees the override.
        application.getSharedPreferences("react-native", Context.MODE_PRIVATE).edit()
                .putString("locale_override", "fr-FR").commit();
        assertEquals("fr-FR", module.getConstants().get("language"));
        assertTrue(new LocalizationPackage().createViewManagers(context).isEmpty());
    }
}
