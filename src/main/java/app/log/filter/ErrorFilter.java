package app.log.filter;

/**
 * Installed through ErrorFilterHolder.setFilter. With none installed, every error is reported.
 */
public interface ErrorFilter {
	/**
	 * 
	 * @param tag
	 *            上报tag
	 * @param subTag
	 *            上报subTag
	 * @param checkItem
	 *            可能是String或<code>Throwable</code>;
	 * @return true是需要上报, false则不需要上报
	 */
	boolean shouldReport(Object tag, String subTag, Throwable checkItem);
}
