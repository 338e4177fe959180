/*
 * Declares an empty class with no fields or methods.
 */
package app.video.livereport;

public class LiveVideoPlaceholder {


}
