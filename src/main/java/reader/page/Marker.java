/*
 * Plain mutable record of a label with an index and count. Its fields are public, so the
 * unvalidated setters are not the only way to change them.
 */
package reader.page;

/**
*Page - Marker
*/
public class Marker {
	public String label;
	public int index;
	public int count;
	
	public int getCount() {
		return count;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public int getIndex() {
		return index;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public String getLabel() { 
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
}
