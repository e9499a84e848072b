/*
 * Pairs a display name with the MainCategories constant it belongs to.
 */
package velrorel.ulmapp.data;

public class MainCategory {
	
	public String name;
	public MainCategories mainCategory;
	
	public MainCategory(String name, MainCategories main) {
		this.name = name;
		this.mainCategory = main;
		
	}
}
