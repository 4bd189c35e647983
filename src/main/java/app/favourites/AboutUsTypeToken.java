/*
 * Gives Gson the OfficeLocation type for parsing the about-us reply.
 */
package app.favourites;

import app.model.OfficeLocation;

import com.google.gson.reflect.TypeToken;

public final class AboutUsTypeToken extends TypeToken<OfficeLocation> {
}
