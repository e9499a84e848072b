package velrorel.ulmapp.data;

public class Sehenswert extends Base {

	/**
	 * Numbered extras follow the main text: suffix _1 is the second section, and _3 the fourth.
	 */
	private static final long serialVersionUID = -7249973197051455891L;

	/** Possible second description */
	public String zusatzBeschreibung_1 = null;
	/** Possible second headline */
	public String zusatzHeadline_1 = null;

	/** Possible third description */
	public String zusatzBeschreibung_2 = null;
	/** Possible third headline */
	public String zusatzHeadline_2 = null;

	/** Possible fourth description */
	public String zusatzBeschreibung_3 = null;
	/** Possible fourth headline */
	public String zusatzHeadline_3 = null;
}
