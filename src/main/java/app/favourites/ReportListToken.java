package app.favourites;

import app.model.Report;

import java.util.ArrayList;

/**
 * Declares ArrayList<Report> as its generic supertype argument; the listener reads field b from an
 * instance.
 */
public final class ReportListToken extends c.d.c.c.a_2<ArrayList<Report>> {
    
}
