/*
 * Checks, under Robolectric with the device set to Mexican Spanish, that Lottusse picks its
 * bundled site, reads structured settings and translations, parses a global configuration, and
 * updates content from a local server. Each test first starts that server on the files in
 * stubs/lottusse-content. It then initializes the Lottusse singleton with the app's own settings
 * from Common. update() runs one full update and returns its result. Translations change only
 * after refreshAllContent and then LottusseHelper.refreshTranslations are called.
 */
package com.draderen.library.lottusse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.draderen.nestlecocina.main.Common;
import com.draderen.nestlecocina.utils.LottusseHelper;
import com.draderen.nestlecocina.utils.LottusseRefreshableTranslation;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.LottusseContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "es-rMX")
public class LottusseContentTest {

    /**
     * JUnit makes a new instance for each test, so results and refreshes start fresh every time;
     * within one test, each call to update() appends to results.
     */
    private final List<LottusseUpdateResult> results = new ArrayList<>();
    private int refreshes;
    private final LottusseRefreshableTranslation translationListener = () -> refreshes++;

    @Before
    public void initAsTheAppDoes() throws Exception {
        LottusseContentServer.start(new File("stubs/lottusse-content"));
        // The singleton outlives each test, so listeners left over from an earlier test are
        // dropped before it is initialized again.
        Lottusse.getInstance().clearListeners();
        Lottusse.getInstance().init(RuntimeEnvironment.getApplication(), Common.lottusseAppName, Common.lottusseBundleName,
                Common.appVersion, Common.lottusseEnvironment, Common.lottusseAppId, Common.lottusseDebug,
                Common.lottusseAssertBundle, Common.lottusseAutoselectSite);
    }

    private LottusseUpdateResult update() {
        Lottusse.getInstance().addListener(new LottusseListener() {
            @Override public void onUpdateResult(LottusseUpdateResult updateResult) { results.add(updateResult); }
            @Override public void onStatus(LottusseUpdateStatus status) {}
            @Override public void onStatusMessage(LottusseUpdateStatus status, String message) {}
            @Override public void onStatusDetail(LottusseUpdateStatus status, String detail) {}
        });
        Lottusse.getInstance().updateAll();
        // Runs everything queued on the main looper, so callbacks posted by the update reach
        // results before the list is read; without this the list may be empty and get(size - 1)
        // throws.
        shadowOf(Looper.getMainLooper()).idle();
        // Removing the listener stops a later update() from adding a second copy of each result.
        Lottusse.getInstance().clearListeners();
        return results.get(results.size() - 1);
    }

    @Test
    public void loadsTheBundledSiteForTheDeviceLanguage() {
        // The device region is MX, yet ES is selected; this assertion fixes that choice.
        assertEquals("ES", Lottusse.getInstance().getSelectedCountryCode());
        assertEquals("title", Lottusse.getInstance().getSelectedStructuredContent(Common.configBundle).getString("cloudconfig", "default_orderby"));
        assertEquals(10, Lottusse.getInstance().getSelectedStructuredContent(Common.configBundle).getInt("searchconfig", "itemsperpage"));
        assertEquals("Receta del día", LottusseHelper.getTranslation("home", "recipeoftheday"));
        // The tutorial shows the lead's bold words only where the lead holds them.
        assertEquals("Descubre cada día nuevas recetas", LottusseHelper.getTranslation("tutorial", "text1_1"));
        // A section that the content lacks gives the default, as a key that it lacks does.
        assertEquals(0, Lottusse.getInstance().getSelectedStructuredContent(Common.configBundle).getInt("nosuchsection", "itemsperpage"));
    }

    @Test
    public void readsAGlobalConfigurationWithNoBinaryContents() throws Exception {
        // The JSON lists versions, sites and a reference site but gives nothing for binary
        // contents, and parsing must still yield the ES/es site.
        LottusseGlobal global = LottusseGlobal.fromJson(new JSONObject("{\"versions\": [{\"appversion\": \"1.0\"}], \"sc\": [\"config\"],"
                + " \"sites\": [{\"cc\": \"ES\", \"lc\": \"es\", \"sc\": [\"config\"]}], \"refsite\": {\"cc\": \"ES\", \"lc\": \"es\"}}"));
        assertNotNull(global.getSite("ES", "es"));
    }

    @Test
    public void updatesOnlyNewerFilesAndReloadsTheTranslation() {
        LottusseHelper.addTranslationListener(translationListener);

        LottusseUpdateResult first = update();
        assertEquals(LottusseUpdateStatus.UPDATED, first.getStatus());
        assertEquals(LottusseUpdateStatus.UPDATED, first.getBinaryContentStatus(Common.translationBundle));
        // Downloaded, but not in use until the content is reloaded.
        assertEquals("Receta del día", LottusseHelper.getTranslation("home", "recipeoftheday"));

        // Both steps are needed: the first reloads the downloaded content, and the second makes
        // the helper read it again and notify its listeners, which is why refreshes becomes 1.
        Lottusse.getInstance().refreshAllContent();
        LottusseHelper.refreshTranslations();
        assertEquals(1, refreshes);
        assertEquals("La receta de hoy", LottusseHelper.getTranslation("home", "recipeoftheday"));

        // A second run against unchanged server files finds nothing newer, so neither the update
        // as a whole nor the translation bundle is downloaded again.
        LottusseUpdateResult second = update();
        assertEquals(LottusseUpdateStatus.NO_UPDATE_NEEDED, second.getStatus());
        assertEquals(LottusseUpdateStatus.NO_UPDATE_NEEDED, second.getBinaryContentStatus(Common.translationBundle));
        LottusseHelper.removeTranslationListener(translationListener);
    }
}
