/*
 * Holds the string fields shared by the detail data types that extend it: coordinates, two
 * categories, address parts, image, description, title, headline and contact text.
 */
package velrorel.ulmapp.data;

import java.io.Serializable;

public class Base implements Serializable {
	
    private static final long serialVersionUID = -6340889410703540592L;
    
    public String longitude;
    public String latitude;
    public String category1 = null;
    public String category2 = null;
    public String ort = null;
    public String plz = null;
    public String strasse = null;
    public String bild = null;
    public String beschreibung = null;
    public String bezeichner = null;
    public String headline = null;  
    public String kontaktInformationen = null;    
}
