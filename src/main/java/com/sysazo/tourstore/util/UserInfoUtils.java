/*
 * Reads and writes the signed-in user's data and a few app settings in one private
 * SharedPreferences file named by user_prefer, through the application context. saveUserInfo
 * writes all login fields at once; each getter reads one key with its default (-1 for ids, null
 * for most strings, "全部" for the last city), and each setter writes one key and commits at once.
 * clearUserInfo and newClearUserInfo both remove every key, while logout resets only user_id and
 * seller_name and leaves keys such as sid and role_id in place.
 */
package com.sysazo.tourstore.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.bean.UserInfo;

public class UserInfoUtils
{

    /**
     * Public and not final, so reassigning it redirects every later read and write to another
     * preferences file.
     */
    public static String user_prefer = "UserInfo";

    public static int prefer_int_default = -1;

    /**
     * Taken when the class is first loaded, so DemoApplication.getInstance() must already return
     * the application by then.
     */
    private static final Context context = DemoApplication.getInstance();

    public static void saveUserInfo(UserInfo user)
    {
        SharedPreferences preferences = context.getSharedPreferences(user_prefer,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("seller_name", user.getSeller_name());
        editor.putString("user_name", user.getUser_name());
        editor.putString("user_head", user.getUser_head());
        editor.putInt("seller_id", user.getSeller_id());
        editor.putInt("user_id", user.getUser_id());
        editor.putString("sid", user.getSid());
        // role_id is saved as its toString text, so getRole_id returns a String, not the original
        // type.
        editor.putString("role_id", user.getRole_id().toString());
        editor.putString("is_director", user.getIs_director());
        editor.putString("department_id", user.getDepartment_id());
        // commit writes synchronously, so the values are on disk before this method returns.
        editor.commit();
    }

    public static void clearUserInfo()
    {
        SharedPreferences preferences = context.getSharedPreferences(user_prefer,
                Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }

    /**
     * 清空用户数据
     */
    public static void newClearUserInfo()
    {
        SharedPreferences preferences = context.getSharedPreferences(user_prefer,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    public static String getString(String key, String defValue)
    {
        SharedPreferences preferences = context.getSharedPreferences(user_prefer,
                Context.MODE_PRIVATE);
        return preferences.getString(key, defValue);
    }

    public static void setValue(String key, String value)
    {
        SharedPreferences preferences = context.getSharedPreferences(user_prefer,
                Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).commit();
    }

    /**
     * SharedPreferences.getInt throws ClassCastException if the key was stored with another type,
     * such as a String.
     */
    public static int getInt(String key, int defValue)
    {
        SharedPreferences preferences = context.getSharedPreferences(user_prefer,
                Context.MODE_PRIVATE);
        return preferences.getInt(key, defValue);
    }

    public static int getSeller_id()
    {
        // Returns -1 when no user was saved or after clearUserInfo.
        return getInt("seller_id", -1);
    }

    public static int getUser_id()
    {
        // Returns -1 after logout or clearing; UploadTourStoreHelper uses this value as the
        // createuid filter, so its survey queries then match only rows created with -1.
        return getInt("user_id", -1);
    }

    public static void logout()
    {
        SharedPreferences preferences = context.getSharedPreferences(user_prefer,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The same editor is committed twice: the first commit saves user_id -1, the second saves
        // the empty seller_name.
        editor.putInt("user_id", -1).commit();
        editor.putString("seller_name", "").commit();
    }

    public static String getSeller_name()
    {
        return getString("seller_name", null);
    }

    public static String getUser_head()
    {
        return getString("user_head", null);
    }

    public static void setUser_head(String url)
    {
        setValue("user_head", url);
    }

    public static String getUser_name()
    {
        return getString("user_name", null);
    }

    public static String getRole_id()
    {
        return getString("role_id", null);
    }

    public static String getSid()
    {
        return getString("sid", null);
    }

    public static String getIs_director()
    {
        return getString("is_director", null);
    }

    public static String getDepartment_id()
    {
        return getString("department_id", null);
    }

    public static String getLastLoginTime()
    {
        return getString("lastLoginTime", null);
    }

    public static void setLastLoginTime(String value)
    {
        setValue("lastLoginTime", value);
    }

    public static void setLocalUserName(String value)
    {
        setValue("localUserName", value);
    }

    public static String getLocalUserName()
    {
        return getString("localUserName", null);
    }

    public static void setLastCity(String value)
    {
        setValue("lastCity", value);
    }

    public static String getLastCity()
    {
        // Defaults to "全部" rather than null when no city was saved.
        return getString("lastCity", "全部");
    }

    public static void setLastProvince(String value)
    {
        setValue("lastProvince", value);
    }

    public static String getLastProvince()
    {
        return getString("lastProvince", null);
    }

    public static void setModifyUserPic(boolean value)
    {
        SharedPreferences preferences = context.getSharedPreferences(user_prefer,
                Context.MODE_PRIVATE);
        preferences.edit().putBoolean("isModifyUserPic", value).commit();
    }

    public static boolean isModifyUserPic()
    {
        SharedPreferences preferences = context.getSharedPreferences(user_prefer,
                Context.MODE_PRIVATE);
        // Defaults to false when the flag was never set.
        return preferences.getBoolean("isModifyUserPic", false);
    }

    public static void setLonLat(String value)
    {
        setValue("lonLat", value);
    }

    public static String getLonLat()
    {
        return getString("lonLat", null);
    }

    public static void saveMyProfile(String value)
    {
        setValue("profile", value);
    }

    public static String getMyProfile()
    {
        return getString("profile", null);
    }

}
