package standin;

import static org.junit.Assert.*;

import com.calnevia.browser.adblock.AdblockEngine;
import com.calnevia.browser.adblock.ShadowAdblockEngine;

import java.io.File;
import java.io.FileWriter;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAdblockEngine.class)
public class TmpDataProbeTest {
    @Test
    public void probe() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "srv/api.config.example/v1");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "x.json"))) { w.write("{\"a\":1}"); }
        StandInServer s = StandInServer.start(new File(RuntimeEnvironment.getApplication().getCacheDir(), "srv"));
        OkHttpClient c = new OkHttpClient();
        Response r = c.newCall(new Request.Builder().url("https://api.config.example/v1/x.json").build()).execute();
        assertEquals(200, r.code());
        assertEquals("{\"a\":1}", r.body().string());
        java.net.HttpURLConnection h = (java.net.HttpURLConnection) new java.net.URL("https://api.config.example/v1/x.json").openConnection();
        assertEquals(200, h.getResponseCode());
        File rules = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rules.txt");
        try (FileWriter w = new FileWriter(rules)) { w.write("||ads.example^\n@@||ads.example/ok\n"); }
        AdblockEngine.initFromPath(RuntimeEnvironment.getApplication(), rules.getPath());
        assertTrue(AdblockEngine.shouldBlock("https://ads.example/a.js", "page.example"));
        assertFalse(AdblockEngine.shouldBlock("https://ads.example/ok/a.js", "page.example"));
        assertFalse(AdblockEngine.shouldBlock("https://www.example/a.js", "page.example"));
    }
}
