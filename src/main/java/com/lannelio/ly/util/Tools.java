/*
 * Static helpers used across the app: a holder for the current user, a network check, preference
 * and toast shortcuts, a version lookup, date formatting and city data from assets/city.json.
 * getCityList and getCityId both go through readCities, which opens and parses the whole file
 * again on each call.
 */
package com.lannelio.ly.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannelio.ly.common.Constants;
import com.lannelio.ly.model.UserModel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 工具类
 */
public class Tools {
    // 当前登录的用户，退出时置为 null
    public static UserModel user;

    public static UserModel getUser() {
        return user;
    }

    public static void setUser(UserModel userModel) {
        user = userModel;
    }

    /**
     * 是否有可用网络
     */
    public static boolean isAccessNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the next line turns
        // into false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        // Every caller gets the same private preferences file, named by
        // Constants.SHAREDPREFERENCES.
        return context.getSharedPreferences(Constants.SHAREDPREFERENCES, Context.MODE_PRIVATE);
    }

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 当前版本名（清单中的 versionName）
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns null when the package lookup fails.
            return null;
        }
    }

    /**
     * 城市列表：每个首字母占一行，后面跟着它的城市
     */
    public static ArrayList<String> getCityList(Context context) {
        // Flattens the groups in file order, e.g. a group "B" with cities "Beijing" and "Baoding"
        // adds "B", "Beijing", "Baoding"; FastLocationAdapter tells the headers apart by their
        // one-character length.
        ArrayList<String> list = new ArrayList<>();
        for (CityGroup group : readCities(context)) {
            list.add(group.letter);
            for (City city : group.cities) {
                list.add(city.name);
            }
        }
        return list;
    }

    /**
     * 城市名对应的id，找不到时为 "0"
     */
    public static String getCityId(Context context, String cityName) {
        // Linear scan over every group; the first exact, case-sensitive name match wins, so a
        // duplicate name resolves to its earlier entry.
        for (CityGroup group : readCities(context)) {
            for (City city : group.cities) {
                if (city.name.equals(cityName)) {
                    // Turns the int id into text, e.g. 101 becomes "101".
                    return city.id + "";
                }
            }
        }
        // Also returned when the file can't be read, because readCities then yields an empty list.
        return "0";
    }

    /**
     * 毫秒时间转为 yyyy-MM-dd
     */
    public static String longToString(long time) {
        // Formats in the default time zone with a new formatter each call, e.g. 0 gives
        // "1970-01-01" in UTC.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /**
     * 读取 assets/city.json，读不到时为空列表
     */
    private static List<CityGroup> readCities(Context context) {
        // try-with-resources closes the reader even when parsing fails; the file is decoded as
        // UTF-8.
        try (Reader reader = new InputStreamReader(context.getAssets().open("city.json"), "UTF-8")) {
            // The anonymous TypeToken subclass keeps the generic type List<CityGroup>, so Gson
            // builds CityGroup objects rather than maps.
            return new Gson().fromJson(reader, new TypeToken<List<CityGroup>>() {
            }.getType());
        } catch (IOException e) {
            // Only IOException is caught; malformed JSON makes Gson throw an unchecked exception,
            // which is not handled here.
            return new ArrayList<>();
        }
    }

    /**
     * Gson maps by field name, so letter and cities must match the keys in city.json.
     */
    private static class CityGroup {
        String letter;
        List<City> cities;
    }

    private static class City {
        int id;
        String name;
    }
}
