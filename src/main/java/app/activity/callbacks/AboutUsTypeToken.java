/*
 * Captures OfficeLocation as a Gson type token for AboutUsCallback's parsing.
 */
package app.activity.callbacks;

import app.model.OfficeLocation;

import com.google.gson.reflect.TypeToken;

public final class AboutUsTypeToken
    extends TypeToken<OfficeLocation> {

}
