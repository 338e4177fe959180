/*
 * Groups the banner's three callback interfaces, for item clicks, page selection and auto-scroll
 * steps, each taking one int.
 */
package widget.banner;

public class BannerListeners {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    public interface OnAutoScrollListener {
        void onAutoScroll(int index);
    }

}
