package app.list.adapter;

import android.widget.BaseAdapter;

/**
 * The base of the app's ListView adapters (BaseListAdapter): a plain BaseAdapter.
 */
public abstract class PermissionPromptDialog extends BaseAdapter {
}
