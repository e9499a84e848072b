package velrorel.ulmapp.data;

import java.util.LinkedList;

public class Unterkunft extends Base {

    /**
     * Changing this value makes previously serialized Unterkunft objects unreadable.
     * ContentOrganizer stores these three levels deep, by category1, category2, then bezeichner.
     */
    private static final long serialVersionUID = -18069218805283893L;


    /** List containing services/offers of the accommodation */
    public LinkedList<Ausstattung> ausstattungList = new LinkedList<Ausstattung>();

    /** Headline for the pricing info */
    public String preisHeadline = null;

    /** Contains the pricing info for single rooms */
    public String einzelVon = null;

    /** Contains the pricing info for single rooms */
    public String einzelBis = null;

    /** Contains the pricing info for double rooms */
    public String doppelVon = null;

    /** Contains the pricing info for double rooms */
    public String doppelBis = null;

    /** Contains the pricing info for other rooms */
    public String sonstigeVon = null;

    /** Contains the pricing info for other rooms */
    public String sonstigeBis = null;

    /** Booking info */
    public String buchungAll = null;

}
