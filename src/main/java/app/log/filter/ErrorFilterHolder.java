/*
 * Holds one shared, replaceable ErrorFilter; getFilter lazily installs a filter that reports
 * everything when none has been set.
 */
package app.log.filter;

public class ErrorFilterHolder {

	public static ErrorFilter filter = null;

	public static void setFilter(ErrorFilter filter) {
		ErrorFilterHolder.filter = filter;
	}

	public static ErrorFilter getFilter() {
		if (null == filter) {
			filter = new ErrorFilter() {

				@Override
				public boolean shouldReport(Object tag, String subTag, Throwable checkItem) {
					return true;
				}
			};
		}
		return filter;
	}

}
