/*
 * Wraps one SharedPreferences file, named after the app_name string resource, in a process-wide
 * singleton that stores plain strings and ints as well as Gson JSON for the profile, office
 * location, category list and favourite ids. getInstance must run first, because the companion's
 * preferences and shared editor stay null until then and each member dereferences them with !!.
 * All writes go through that single editor and commit synchronously. The clear methods store an
 * empty string instead of removing the key, and the object getters treat empty as absent.
 */
package app.common

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taltadex.imasdar.R
import app.model.Category
import app.model.ItemIds as FavoriteItems
import app.model.OfficeLocation
import app.model.Profile

class AppPreferences private constructor() {
    companion object {
        private var instance: AppPreferences? = null
        private var mPreferences: SharedPreferences? = null
        private var editor: SharedPreferences.Editor? = null
        @JvmStatic
        fun getInstance(context: Context): AppPreferences {
            if (instance == null) {
                instance = AppPreferences()
            }
            // The file is opened only on the first call, so later contexts are ignored.
            if (instance != null && mPreferences == null) {
                mPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE)
                editor = mPreferences!!.edit()
            }
            return instance as AppPreferences
        }

        /** The same instance as getInstance, under the name some callers use. */
        @JvmStatic
        fun instance(context: Context): AppPreferences = getInstance(context)
    }

    /**
     * The editor applies clear() before any put on the same commit, so the kept key survives; a
     * key that was never stored comes back as "".
     */
    fun clearAllKeeping(key: String) {
        val keepingValue = getString2(key)
        editor!!.clear()
        saveString(key, keepingValue)
    }

    fun getString2(key: String): String {
        return mPreferences!!.getString(key, "")
    }

    /** The stored string, or null when the key has never been saved (or was removed). */
    fun getString(key: String): String? {
        // After one of the clear methods runs, this returns "" rather than null, because the key
        // still exists.
        return mPreferences!!.getString(key, null)
    }

    fun remove(key: String) {
        editor!!.remove(key)
        editor!!.commit()
    }

    fun getInt(key: String): Int {
        return mPreferences!!.getInt(key, 0)
    }

    fun saveAuthToken(authToken: String) {
        editor!!.putString("auth_token", authToken)
        editor!!.commit()
    }

    /**
     * Links Stuff
     */

    class LinkList : TypeToken<ArrayList<Category>>()

    /**
     * Returns null both for a missing key and for the empty string left by clearServiceList.
     */
    val serviceList: ArrayList<Category>?
        get() {
            val serviceListStr = mPreferences!!.getString("serviceList", "")
            return if (serviceListStr.isNullOrEmpty()) {
                null
            } else {
                // LinkList carries the generic list type, so Gson builds Category objects rather
                // than untyped maps.
                Gson().fromJson<ArrayList<Category>>(serviceListStr, LinkList().type)
            }
        }

    fun saveAboutUs(aboutUs: OfficeLocation) {
        editor!!.putString("aboutUs", Gson().toJson(aboutUs))
        editor!!.commit()
    }

    fun saveServiceList(data: ArrayList<Category>) {
        editor!!.putString("serviceList", Gson().toJson(data))
        editor!!.commit()
    }

    fun saveFavItems(model: FavoriteItems) {
        editor!!.putString("favItems", Gson().toJson(model))
        editor!!.commit()
    }

    fun saveString(key: String, value: String) {
        editor!!.putString(key, value)
        editor!!.commit()
    }

    fun saveInt(key: String, value: Int) {
        editor!!.putInt(key, value)
        editor!!.commit()
    }

    fun saveUser(user: Profile) {
        editor!!.putString("user_json", Gson().toJson(user))
        editor!!.commit()
    }

    fun clearAboutUs() {
        editor!!.putString("aboutUs", "")
        editor!!.commit()
    }

    fun clearServiceList() {
        editor!!.putString("serviceList", "")
        editor!!.commit()
    }

    fun clearFavItems() {
        editor!!.putString("favItems", "")
        editor!!.commit()
    }

    fun clearUser() {
        editor!!.putString("user_json", "")
        editor!!.commit()
    }

    val aboutUs: OfficeLocation?
        get() {
            val aboutUsStr = mPreferences!!.getString("aboutUs", "")
            return if (aboutUsStr != null && aboutUsStr != "") {
                Gson().fromJson(aboutUsStr, OfficeLocation::class.java)
            } else null
        }
    /**
     * Never null: a missing or cleared entry yields a fresh empty FavoriteItems.
     */
    val favItems: FavoriteItems
        get() {
            val favItemStr = mPreferences!!.getString("favItems", "")
            return if (favItemStr != null && favItemStr != "") {
                Gson().fromJson(favItemStr, FavoriteItems::class.java)
            } else FavoriteItems()
        }

    val user: Profile?
        get() {
            val userStr = mPreferences!!.getString("user_json", "")
            return if (userStr != null && userStr != "") {
                Gson().fromJson(userStr, Profile::class.java)
            } else null
        }

    /**
     * A login check that only tests the stored profile JSON; it is false after clearUser because
     * the value becomes "", and a malformed string makes Gson throw rather than return false.
     */
    val isLoggedIn: Boolean
        get() {
            val userStr = mPreferences!!.getString("user_json", "")
            return if (userStr != null && userStr != "" && Gson().fromJson(userStr, Profile::class.java) != null) {
                true
            } else false
        }


}
