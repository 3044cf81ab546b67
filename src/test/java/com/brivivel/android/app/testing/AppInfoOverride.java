/*
 * Replaces the app info that the running application's AppMetadataHelper holds with one parsed
 * from JSON, by writing private fields through reflection. The helper belongs to the application's
 * SystemComponent, so every later reader in the same test sees the new value. It must be called
 * before the activity that reads the app info is built.
 */
package com.brivivel.android.app.testing;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.dagger.components.SystemComponent;
import com.brivivel.android.app.model.AppInfo;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.JsonUtils;

import java.io.IOException;
import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * Stands in for another builder app's bundled app_info.json: replaces what the running
 * application's AppMetadataHelper read (e.g. a social app, or a password-protected one).
 */
public final class AppInfoOverride {

    private AppInfoOverride() {
    }

    /** The social app (timeline, people, chat) of one event or of several, with no password. */
    public static void socialApp(boolean single) {
        set("{\"id\":\"conf6sszen\",\"name\":\"Event Social\",\"social\":true,\"single\":" + single + ","
                + "\"date\":{\"epochSecond\":1767225600},\"settings\":{\"passwordProtection\":false}}");
    }

    public static void set(String appInfoJson) {
        try {
            // Uses the app's own object mapper so the JSON maps as the bundled file would.
            // Malformed JSON throws IOException, which is rethrown as IllegalStateException.
            AppInfo info = JsonUtils.buildObjectMapper().readValue(appInfoJson, AppInfo.class);
            Field component = BaseBrivivelApplication.class.getDeclaredField("systemComponent");
            component.setAccessible(true);
            // Reaches the helper through the application's private systemComponent field. A
            // missing field name fails the same way as bad JSON.
            AppMetadataHelper helper = ((SystemComponent) component.get(RuntimeEnvironment.getApplication()))
                    .getAppMetadataHelper();
            Field field = AppMetadataHelper.class.getDeclaredField("mAppInfo");
            field.setAccessible(true);
            field.set(helper, info);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
