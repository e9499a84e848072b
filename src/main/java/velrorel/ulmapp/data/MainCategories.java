package velrorel.ulmapp.data;

import velrorel.ulmapp.R;

/**
 * Enum to store ways to access resources in category lists and corresponding icons
 * Since all resources are categorized into different groups, they have to be set up using this enum.
 *
 */
public enum MainCategories {

    /**
     * detailLevel gives the levels ContentOrganizer accepts. 3 means category1, category2, title;
     * 2 means category1, title; 0 means a flat list that ignores level.
     */
    BUERGERDIENSTE(R.drawable.header_buerger, 3, R.drawable.pin_dienste),
    SEHENSWERT(R.drawable.header_sehenswert, 3, R.drawable.pin_sehenswert),
    PARKEN(R.drawable.header_parken, 0, R.drawable.pin_parken),
    SHOPPING(R.drawable.header_shopping, 2, R.drawable.pin_shopping),
    ESSEN(R.drawable.header_gastro, 0, R.drawable.pin_gastro),
    DIENSTLEISTUNG(R.drawable.header_dienstleistungen, 2, R.drawable.pin_dienstleistungen),
    LOKALEMEDIEN(R.drawable.header_news, 0, R.drawable.pin_media),
    UNTERKUNFT(R.drawable.header_unterkunft, 3, R.drawable.pin_unterkunft),
    /**
     * CITY has no header or pin and no stored resources, so ContentOrganizer returns null for it.
     */
    CITY(0, -1, 0);

    private int header;
    private int detailLevel;
    private int pin;

    private MainCategories(int header, int detailLevel, int pin) {
        this.header = header;
        this.detailLevel = detailLevel;
        this.pin = pin;
    }

    public int getHeader() {
        return header;
    }

    public int getPin() {
        return pin;
    }

    public int getDetailLevel() {
        return detailLevel;
    }
}
