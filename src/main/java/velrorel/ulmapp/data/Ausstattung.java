/*
 * One equipment entry of an accommodation: display text plus its icon's URL.
 */
package velrorel.ulmapp.data;

import java.io.Serializable;

public class Ausstattung implements Serializable {
	
	private static final long serialVersionUID = -6522941034236211191L;
	
	public String text = null;
	public String icon = null;
	
}
