package app.favourites;

import com.google.gson.reflect.TypeToken;
import app.model.Report;

import java.util.ArrayList;

/**
 * Declares ArrayList<Report> as its generic supertype argument; the listener reads its type from an
 * instance.
 */
public final class ReportListToken extends TypeToken<ArrayList<Report>> {
    
}
