/*
 * Reads JSON data bundled with the app and turns it into model objects with Gson: number patterns,
 * region numbers, country codes, currencies, equipment lists, issue places and types, countries
 * and banks. Each public static method opens one source, either an asset file by name or a raw
 * resource by id. It wraps that source in a UTF-8 reader, parses it into one model type and closes
 * both streams. No call order is required. Only the currency and bank loaders reuse a stored
 * result; the country loader stores each result in a static field but never reads it back.
 */
package com.norrelio.mygohomeclient.Utility;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.model.Bank;
import com.norrelio.mygohomeclient.model.Countries;
import com.norrelio.mygohomeclient.model.CountryList;
import com.norrelio.mygohomeclient.model.CurrencyList;
import com.norrelio.mygohomeclient.model.EquipmentList;
import com.norrelio.mygohomeclient.model.IssuePlaceList;
import com.norrelio.mygohomeclient.model.IssueTypeList;
import com.norrelio.mygohomeclient.model.PatternList;
import com.norrelio.mygohomeclient.model.RegionNumber;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and static state, and every method uses its Context solely to reach
 * the app's assets or resources.
 */
public final class ResourceLoader {

    /**
     * Cache for loadCurrencies, which stays null until a load succeeds, so a failed load is tried
     * again on the next call.
     */
    private static CurrencyList currencyList;
    /**
     * Written by every loadCountries call and never checked first, so each call parses the file
     * again.
     */
    private static Countries countries;
    /**
     * Cache for loadBanks, which is set to an empty list before reading, so a failed open leaves
     * that empty list cached and later calls return it without retrying.
     */
    private static ArrayList<Bank> banks;

    /**
     * Load short number patterns
     * @return PatternList
     */
    public static PatternList loadShortPatterns(Context context) {

        // Empty default that is returned when the asset cannot be opened; a successful parse
        // replaces it with Gson's result.
        PatternList patternList = new PatternList();
        InputStream inputStream = null;
        Reader reader = null;
        try {
            // Assets are looked up by file name relative to the assets root, so a renamed or
            // missing patternShort.json makes this open throw IOException.
            inputStream = context.getAssets().open("patternShort.json");
            // Decoding is fixed to UTF-8 rather than the platform default, so non-ASCII text in
            // the JSON reads the same on every device.
            reader = new InputStreamReader(inputStream, "UTF-8");
            // A new Gson per call maps the whole reader onto PatternList by field name; malformed
            // JSON raises Gson's unchecked exceptions, which are not caught here and reach the
            // caller.
            patternList = new Gson().fromJson(reader, PatternList.class);
        } catch (IOException e) {
            e.getMessage();
            // Only IOException lands here, which covers a missing asset; the warning is logged and
            // the empty default is returned.
            Logger.logWarn();
        } finally {
            // Closing the stream first means the reader's close then acts on an already closed
            // stream; an exception from the first close skips the second and is ignored.
            try {
                if (inputStream != null)
                    inputStream.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                // No need to handle
            }
        }
        // Each call builds a new object, so a caller may change the result without affecting
        // anyone else.
        return patternList;

    }


    /**
     * Load region numbers
     * @return RegionNumber
     */
    public static RegionNumber loadRegionNumber(Context context) {

        RegionNumber regionNumber = new RegionNumber();
        InputStream inputStream = null;
        Reader reader = null;
        try {
            // Raw resources are addressed by generated id rather than a path, so a missing file
            // fails at build time instead of here.
            inputStream = context.getResources().openRawResource(R.raw.region_number);
            reader = new InputStreamReader(inputStream, "UTF-8");
            // Parsing works as in the asset loaders but targets RegionNumber, and an IOException
            // leaves the empty default in place.
            regionNumber = new Gson().fromJson(reader, RegionNumber.class);
        } catch (IOException e) {
            e.getMessage();
            Logger.logWarn();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                // No need to handle
            }
        }
        return regionNumber;

    }

    /**
     * Load countrycode
     * @return CountryList
     */
    public static CountryList loadCountryCodes(Context context) {

        CountryList countryList = new CountryList();
        InputStream inputStream = null;
        Reader reader = null;
        try {
            inputStream = context.getResources().openRawResource(R.raw.country_code);
            reader = new InputStreamReader(inputStream, "UTF-8");
            // The country code list comes from its own raw resource, separate from the one
            // loadCountries reads, so the two results are parsed and held independently.
            countryList = new Gson().fromJson(reader, CountryList.class);
        } catch (IOException e) {
            e.getMessage();
            Logger.logWarn();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                // No need to handle
            }
        }
        return countryList;

    }

    /**
     * Load currencies, cached after the first load
     * @return CurrencyList
     */
    public static CurrencyList loadCurrencies(Context context) {

        // The file is parsed only while the cache is empty; later calls skip all I/O and return
        // the same instance.
        if (currencyList == null) {
            InputStream inputStream = null;
            Reader reader = null;
            try {
                inputStream = context.getAssets().open("currency.json");
                reader = new InputStreamReader(inputStream, "UTF-8");
                // The result is assigned straight into the static field with no default set
                // beforehand, so after a failed open this method returns null, unlike the other
                // loaders.
                currencyList = new Gson().fromJson(reader, CurrencyList.class);
            } catch (IOException e) {
                e.getMessage();
                Logger.logWarn();
            } finally {
                try {
                    if (inputStream != null)
                        inputStream.close();
                    if (reader != null)
                        reader.close();
                } catch (IOException e) {
                    // No need to handle
                }
            }
        }
        // The cached object is shared by every caller, so changes made by one caller are seen by
        // all later ones.
        return currencyList;

    }


    /**
     * Load day equipment list
     * @return EquipmentList
     */
    public static EquipmentList loadEquipmentDay(Context context) {

        EquipmentList equipmentList = new EquipmentList();
        InputStream inputStream = null;
        Reader reader = null;
        try {
            // Day equipment, the filter list and the disability filter list each come from their
            // own asset but share the EquipmentList type and the same loading steps.
            inputStream = context.getAssets().open("equipmentDay.json");
            reader = new InputStreamReader(inputStream, "UTF-8");
            equipmentList = new Gson().fromJson(reader, EquipmentList.class);
        } catch (IOException e) {
            e.getMessage();
            Logger.logWarn();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                // No need to handle
            }
        }
        return equipmentList;

    }


    /**
     * Load equipment list for filter
     * @return EquipmentList
     */
    public static EquipmentList loadEquipmentFilter(Context context) {

        EquipmentList equipmentList = new EquipmentList();
        InputStream inputStream = null;
        Reader reader = null;
        try {
            inputStream = context.getAssets().open("equipmentFilter.json");
            reader = new InputStreamReader(inputStream, "UTF-8");
            equipmentList = new Gson().fromJson(reader, EquipmentList.class);
        } catch (IOException e) {
            e.getMessage();
            Logger.logWarn();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                // No need to handle
            }
        }
        return equipmentList;

    }


    /**
     * Load equipment list for disability filter
     * @return EquipmentList
     */
    public static EquipmentList loadEquipmentDisabilityFilter(Context context) {

        EquipmentList equipmentList = new EquipmentList();
        InputStream inputStream = null;
        Reader reader = null;
        try {
            // Nothing is cached here, so every call reads and parses the asset in full again.
            inputStream = context.getAssets().open("equipmentDisabilityFilter.json");
            reader = new InputStreamReader(inputStream, "UTF-8");
            equipmentList = new Gson().fromJson(reader, EquipmentList.class);
        } catch (IOException e) {
            e.getMessage();
            Logger.logWarn();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                // No need to handle
            }
        }
        return equipmentList;

    }


    /**
     * Load issue places
     * @return IssuePlaceList
     */
    public static IssuePlaceList loadIssuePlaces(Context context) {

        IssuePlaceList issuePlaceList = new IssuePlaceList();
        InputStream inputStream = null;
        Reader reader = null;
        try {
            inputStream = context.getAssets().open("issuePlace.json");
            reader = new InputStreamReader(inputStream, "UTF-8");
            // The asset is parsed into IssuePlaceList, and an asset that cannot be opened yields
            // the empty default.
            issuePlaceList = new Gson().fromJson(reader, IssuePlaceList.class);
        } catch (IOException e) {
            e.getMessage();
            Logger.logWarn();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                // No need to handle
            }
        }
        return issuePlaceList;

    }


    /**
     * Load issue types
     * @return IssueTypeList
     */
    public static IssueTypeList loadIssueTypes(Context context) {

        IssueTypeList issueTypeList = new IssueTypeList();
        InputStream inputStream = null;
        Reader reader = null;
        try {
            // This method is independent of loadIssuePlaces, so the two can be called in any
            // order.
            inputStream = context.getAssets().open("issueType.json");
            reader = new InputStreamReader(inputStream, "UTF-8");
            issueTypeList = new Gson().fromJson(reader, IssueTypeList.class);
        } catch (IOException e) {
            e.getMessage();
            Logger.logWarn();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                // No need to handle
            }
        }
        return issueTypeList;

    }


    /**
     * Load countries
     * @return Countries
     */
    public static Countries loadCountries(Context context) {

        // The static field is reset to an empty object before reading, so a failed open leaves
        // both it and the return value empty rather than holding an earlier result.
        countries = new Countries();
        InputStream inputStream = null;
        Reader reader = null;
        try {
            inputStream = context.getResources().openRawResource(R.raw.country);
            reader = new InputStreamReader(inputStream, "UTF-8");
            countries = new Gson().fromJson(reader, Countries.class);
        } catch (IOException e) {
            e.getMessage();
            Logger.logWarn();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                // No need to handle
            }
        }

        // Returns the same object that was just stored in the static field.
        return countries;

    }


    /**
     * Load banks, cached after the first load
     * @return list of banks
     */
    public static ArrayList<Bank> loadBanks(Context context) {

        if (banks == null) {
            // The empty list is assigned before reading so that a failed open still returns a
            // non-null list, and that empty list then stays cached.
            banks = new ArrayList<>();
            InputStream inputStream = null;
            Reader reader = null;
            try {
                inputStream = context.getResources().openRawResource(R.raw.bank);
                reader = new InputStreamReader(inputStream, "UTF-8");
                // An anonymous TypeToken subclass keeps the generic type List<Bank>, which erasure
                // would otherwise drop, so Gson builds Bank elements instead of generic maps.
                Type listType = new TypeToken<List<Bank>>() {
                }.getType();
                // Gson's default List implementation is ArrayList, which lets this cast succeed,
                // and the top-level JSON value has to be an array.
                banks = (ArrayList<Bank>) new Gson().fromJson(reader, listType);
            } catch (IOException e) {
                e.getMessage();
                Logger.logWarn();
            } finally {
                try {
                    if (inputStream != null)
                        inputStream.close();
                    if (reader != null)
                        reader.close();
                } catch (IOException e) {
                    // No need to handle
                }
            }
        }
        // After the first load, every caller receives this same list instance.
        return banks;

    }


    /**
     * Load long number patterns
     * @return PatternList
     */
    public static PatternList loadLongPatterns(Context context) {

        PatternList patternList = new PatternList();
        InputStream inputStream = null;
        Reader reader = null;
        try {
            // Long patterns are loaded step for step like loadShortPatterns, reading
            // patternLong.json instead.
            inputStream = context.getAssets().open("patternLong.json");
            reader = new InputStreamReader(inputStream, "UTF-8");
            patternList = new Gson().fromJson(reader, PatternList.class);
        } catch (IOException e) {
            e.getMessage();
            Logger.logWarn();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                // No need to handle
            }
        }
        // Returns a new PatternList on each call, or the empty default if the asset could not be
        // opened.
        return patternList;

    }

}
