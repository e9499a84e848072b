/*
 * Extends Base with further string fields for a citizen-service entry: contact channels, opening
 * hours, address label, house number, web address and post-box details.
 */
package velrorel.ulmapp.data;

public class Buergerservice extends Base {
	
	private static final long serialVersionUID = 3620144799312402331L;	
	
	public String orgatyp = null;
	public String bez_voll = null;
	public String telefon = null;
	public String telefax = null;
	public String email = null;
	public String oeffnungszeiten = null;
	public String addressBezeichnung = null;
	public String hausnummer = null;	
	
	public String internet = null;
	public String postfach = null;
	public String postfachPlz = null;
}
