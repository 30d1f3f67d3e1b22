package com.qualaro.RBC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qualaro.RBC.data.Data;
import com.qualaro.RBC.data.model.Country;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    private static final String PORT = "rbc.test.content.port";

    /** Sends the code's https content URL to a plain HTTP server on loopback; set once per JVM. */
    static {
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    String port = System.getProperty(PORT);
                    if (port == null) throw new IOException("no content server here");
                    return new URL("http://127.0.0.1:" + port + url.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier sandbox of this JVM
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

    @Before
    public void reset() {
        App.resetData();
    }

    @After
    public void stop() {
        System.clearProperty(PORT);
        if (server != null) server.stop(0);
    }

    @Test
    public void theAssetFillsEveryField() {
        Data data = Data.getInstance(context);

        assertTrue(data.about_general_text.startsWith("<b>About us</b>"));
        assertTrue(data.services_general_text.startsWith("General services"));
        assertTrue(data.services_eu_text.startsWith("EU VAT"));
        assertTrue(data.services_us_text.startsWith("US sales tax"));
        assertTrue(data.services_titan_text.startsWith("Titan"));
        assertEquals(2, data.staff.size());
        assertEquals("Anna Price", data.staff.get(0).name);
        assertEquals("", data.staff.get(1).bio);
        assertEquals(4, data.countries.size());
        Country uk = data.countries.get(3);
        assertEquals("United Kingdom", uk.name);
        assertEquals("[20%, 5%, 0%]", uk.vat_rates.toString());
        assertEquals("Pound sterling (GBP)", uk.currency_name);
        assertEquals("false", uk.exclude_eu);
        assertTrue(uk.flag_image.startsWith("iVBOR"));
    }

    @Test
    public void aCacheFileWinsOverTheAssetUnlessItIsCut() throws Exception {
        String cached = served("Cached about");
        try (FileOutputStream out = context.openFileOutput("cache.json", Context.MODE_PRIVATE)) {
            out.write(cached.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("Cached about", Data.getInstance(context).about_general_text);

        try (FileOutputStream out = context.openFileOutput("cache.json", Context.MODE_PRIVATE)) {
            out.write(cached.substring(0, cached.length() / 2).getBytes(StandardCharsets.UTF_8));
        }
        App.resetData();
        Data data = Data.getInstance(context);
        assertTrue(data.about_general_text.startsWith("<b>About us</b>"));
        assertTrue(data.services_titan_text.startsWith("Titan"));
        assertEquals(4, data.countries.size());
    }

    @Test
    public void theRefreshReplacesTheFieldsAndCachesThem() throws Exception {
        serve(200, served("Fresh about"));
        Data data = Data.getInstance(context);
        awaitFetch(data, 1);

        assertEquals("Fresh about", data.about_general_text);
        assertEquals("Fresh services, general text", data.services_general_text);
        assertEquals(1, data.countries.size());
        assertTrue(new File(context.getFilesDir(), "cache.json").exists());

        System.clearProperty(PORT);
        App.resetData();
        assertEquals("Fresh about", Data.getInstance(context).about_general_text);
    }

    @Test
    public void aFailedRefreshKeepsTheDataAndWritesNoCache() throws Exception {
        serve(500, served("Not this"));
        awaitFetch(Data.getInstance(context), 1);
        serve(200, "<html>not json</html>");
        App.resetData();
        Data data = Data.getInstance(context);
        awaitFetch(data, 2);

        assertEquals(2, requests.get());
        assertTrue(data.about_general_text.startsWith("<b>About us</b>"));
        assertFalse(new File(context.getFilesDir(), "cache.json").exists());
    }

    private void serve(int status, String body) throws IOException {
        if (server != null) server.stop(0);
        server = App.serve("/data/app.json", status, body, requests::incrementAndGet);
        System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
    }

    /** Waits until the server has answered that many requests and the fetch thread is done. */
    private void awaitFetch(Data data, int answered) throws Exception {
        Field checking = Data.class.getDeclaredField("checking");
        checking.setAccessible(true);
        long end = System.currentTimeMillis() + 10000;
        while ((requests.get() < answered || checking.getBoolean(data)) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** The bundled data file with other texts and one country. */
    private String served(String about) throws Exception {
        try (InputStream in = context.getAssets().open("rbc.json")) {
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            json.getJSONObject("about_information").getJSONObject("general").put("text", about);
            json.getJSONObject("services_information").getJSONObject("general").put("text", "Fresh services, general text");
            json.put("countries", new org.json.JSONArray().put(json.getJSONArray("countries").get(0)));
            return json.toString();
        }
    }
}
