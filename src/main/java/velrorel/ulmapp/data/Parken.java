package velrorel.ulmapp.data;

import java.util.LinkedList;

public class Parken extends Base {

	/**
	 * Changing this value makes previously serialized Parken objects unreadable.
	 */
	private static final long serialVersionUID = 922583874596201548L;

	/** Holds the id of the parking object, used to look up its live data */
	public String parkhaus = null;

	/** Holds a route from outside the city. */
	public String zufahrt = null;

	/** Holds a location of parking object. */
	public String lage = null;

	/** Holds the parking opening times. */
	public String oeffnungszeiten = null;

	/** Hold parking fees. */
	public String parkgebuehr = null;

    /** Hold the maximal parking time. */
    public String maxDauer = null;

	/** Holds the list of available services. */
	public LinkedList<String> ausList = new LinkedList<String>();

}
