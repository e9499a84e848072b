package velrorel.ulmapp.data;

/**
 * All values are kept as plain strings and are null until set.
 */
public class ParkenLiveData {

	/** Id for the parking lot */
	public String parkhaus = null;
    /** Maximal capacity of the parking spaces */
	public String maxCap = null;
    /** Currently free spaces */
	public String freeCap = null;
    /** Opening time. */
	public String timeOpen = null;
    /** Closing time. */
	public String timeClose = null;
}
