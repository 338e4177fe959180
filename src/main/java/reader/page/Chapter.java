/*
 * Mutable holder pairing a chapter's path, number and title with its list of pages.
 */
package reader.page;

import java.util.ArrayList;
import java.util.List;

/**
*Page - chapter info
*/
public class Chapter {
	public String path;
	public int number;
	public String title;
	
	public List<Page> pages = new ArrayList<Page>();
}
