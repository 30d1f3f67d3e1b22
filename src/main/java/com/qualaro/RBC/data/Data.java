/*
 * Keeps one shared copy of the app's text content, staff list and country list, parsed from a JSON
 * document. The first getInstance call reads the JSON from the private cache file, or from the
 * bundled asset if there is no cache or it does not parse, and fills the public fields through
 * setLocalData. It then downloads the remote document on a background thread, and on success it
 * refills the fields and overwrites the cache, so the next launch starts from the latest download.
 */
package com.qualaro.RBC.data;

import android.content.Context;
import android.util.Log;

import com.qualaro.RBC.data.model.Country;
import com.qualaro.RBC.data.model.Staff;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"about_information":{"general": {...},"team":[{...},...]},"services_information":{"general": {...}}}
 * */

public class Data {

    private static final String REMOTE_FILENAME = "https://content.example/data/app.json";
    private static final String LOCAL_FILENAME = "rbc.json";
    private static final String CACHE_FILENAME = "cache.json";

    /**
     * Created by the first getInstance call and reused by every later call.
     */
    private static Data instance = null;

    // Set while a remote fetch is running
    private boolean checking;

    /**
     * The local parse runs first so the fields are filled before getInstance returns; the download
     * only starts afterwards and may replace them later.
     */
    private Data(Context context) {
        loadLocalData(context);
        fetchRemoteData(context);
    }

    /**
     * Prefers the cache file and falls back to the bundled asset, also when the cache reads but
     * does not parse.
     */
    private void loadLocalData(Context context) {
        String jsonData = null;
        try {
            jsonData = getCachedData(context);
            Log.d("RBC", "cached data: " + jsonData.length());
        }
        catch (IOException e) {
            try {
                jsonData = getLocalData(context);
                Log.d("RBC", "local data: "+jsonData.length());
            }
            catch(IOException ex) {
            }
        }
        // Reached only when the cache was missing and the first asset read also failed, so the
        // asset is read a second time.
        if (jsonData == null) try {
            jsonData = getLocalData(context);
            Log.d("RBC", "local data: "+jsonData.length());
        }
        catch(IOException ex) {
        }
        try {
            setLocalData(jsonData);
        } catch (JSONException e) {
            // Reached when the chosen text did not parse, so the bundled asset is parsed instead;
            // a second failure is ignored.
            try {
                setLocalData(getLocalData(context));
            } catch (JSONException | IOException ex) { }
        }
    }


    /**
     * The class lock also makes the download thread's own getInstance calls wait until the
     * constructor has returned and instance is set, so they reuse this object.
     */
    public static synchronized Data getInstance(Context context) {
        if (instance == null) {
            instance = new Data(context);
        }
        return instance;
    }

    /**
     * Appends one char per read() call until read() returns -1 at end of stream.
     */
    private static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        int cp;
        while ((cp = rd.read()) != -1) {
            sb.append((char) cp);
        }
        return sb.toString();
    }

    synchronized public void fetchRemoteData(final Context context) {
        // A new thread starts only while checking is false; the thread clears it at the end,
        // whether the download succeeded or failed.
        if (!checking) new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("RBC", "Fetching remote data...");
                try {
                    checking = true;

                    InputStream is = new URL(REMOTE_FILENAME).openStream();
                    try {

                        BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));

                        String jsonText = readAll(rd);
                        // Parsing here rejects text that is not a JSON object before anything is
                        // stored; toString then gives a compact serialization of that object.
                        JSONObject json = new JSONObject(jsonText);

                        String streamedString = json.toString();

                        Log.d("RBC", "Fetched data end: " + streamedString.length());

                        // setLocalData runs before the cache write, so a document missing a
                        // required key throws here and is never written to the cache.
                        Data.getInstance(context).setLocalData(streamedString);
                        Data.getInstance(context).saveDataToCache(context, streamedString);

                    } finally {
                        is.close();
                    }
                } catch (Exception e) {
                    Log.e("RBC", String.valueOf(e.getLocalizedMessage()));
                }
                checking = false;
            }
        }).start();

    }

    /**
     * Replaces the whole cache file; the bytes come from getBytes, which uses the platform default
     * charset.
     */
    private void saveDataToCache(Context ctx, String str) throws IOException {
        FileOutputStream fos = ctx.openFileOutput(CACHE_FILENAME, Context.MODE_PRIVATE);
        try {
            fos.write(str.getBytes());
        } finally {
            fos.close();
        }
        Log.d("RBC", "Saved data to cache: "+str.length());
    }

    /**
     * Throws FileNotFoundException, an IOException, until a download has first been cached, which
     * sends loadLocalData to the asset.
     */
    private String getCachedData(Context ctx) throws IOException {
        FileInputStream fis = ctx.openFileInput(CACHE_FILENAME);
        BufferedReader br = new BufferedReader(new InputStreamReader(fis));
        StringBuilder sb = new StringBuilder();
        String line;
        while((line = br.readLine()) != null) {
            sb.append(line);
            // Every line gets a trailing '\n', so line endings change, but the parsed JSON does
            // not.
            sb.append('\n');
        }
        br.close();
        return sb.toString();
    }

    /**
     * Reads until the end of the asset or of the 500000-byte buffer, and decodes only the bytes
     * read.
     */
    private String getLocalData(Context context) throws IOException {
        InputStream is = context.getAssets().open(LOCAL_FILENAME);

        int size = 500000;

        byte[] buffer = new byte[size];

        int length = 0, count;
        // The loop ends at end of stream (-1) or when the buffer is full, because a read of length
        // 0 returns 0. For example, a 1200-byte asset read in two chunks leaves length at 1200.
        while ((count = is.read(buffer, length, size - length)) > 0) {
            length += count;
        }

        is.close();

        return new String(buffer, 0, length);
    }

    /**
     * Taken from the "text" key under about_information.general and under
     * services_information.general, eu, us and titan.
     */
    public String about_general_text;
    public String services_general_text;
    public String services_eu_text;
    public String services_us_text;
    public String services_titan_text;

    /**
     * Each parse assigns new lists, so a list that was handed out earlier keeps its old contents.
     */
    public ArrayList<Staff> staff;
    public ArrayList<Country> countries;

    /**
     * Every key read through getJSONObject, getJSONArray or getString must be present, or a
     * JSONException is thrown. Fields are assigned in order, so an exception partway through
     * leaves the earlier fields already updated.
     */
    public void setLocalData(String dataString) throws JSONException {

        JSONObject jsonObject = new JSONObject(dataString);

        about_general_text = jsonObject.getJSONObject("about_information").getJSONObject("general").getString("text");

        services_general_text = jsonObject.getJSONObject("services_information").getJSONObject("general").getString("text");
        services_eu_text = jsonObject.getJSONObject("services_information").getJSONObject("eu").getString("text");
        services_us_text = jsonObject.getJSONObject("services_information").getJSONObject("us").getString("text");
        services_titan_text = jsonObject.getJSONObject("services_information").getJSONObject("titan").getString("text");

        countries = new ArrayList<Country>();

        JSONArray jsonCountries = jsonObject.getJSONArray("countries");

        for (int i = 0; i < jsonCountries.length(); i++) {
            JSONObject jsonCountry = jsonCountries.getJSONObject(i);

            JSONArray vat_rates_json = jsonCountry.getJSONArray("vat_rates");
            ArrayList<String> vat_rates = new ArrayList<>();
            for (int j = 0; j < vat_rates_json.length(); j++) {
                // Each vat_rates entry must be a JSON string; a numeric entry fails this cast.
                String vat_rate = (String) vat_rates_json.get(j);
                vat_rates.add(vat_rate);
            }

            Country country = new Country(jsonCountry.getString("flag_image"),
                    jsonCountry.getString("name"),
                    jsonCountry.getString("currency"),
                    jsonCountry.getString("vat_system"),
                    jsonCountry.getString("arrivals"),
                    jsonCountry.getString("dispatches"),
                    jsonCountry.getString("distance_selling"),
                    vat_rates,
                    jsonCountry.getString("exclude_eu"));

            countries.add(country);
        }

        staff = new ArrayList<>();
        JSONArray jsonStaff = jsonObject.getJSONObject("about_information").getJSONArray("team");

        for (int i = 0; i < jsonStaff.length(); i++) {

            JSONObject jsonStaffMember = jsonStaff.getJSONObject(i);

            Staff member = new Staff(jsonStaffMember.getString("name"),
                    jsonStaffMember.getString("position"),
                    jsonStaffMember.getString("bio"),
                    jsonStaffMember.getString("about"),
                    jsonStaffMember.getString("picture"));

            staff.add(member);
        }
    }
}
