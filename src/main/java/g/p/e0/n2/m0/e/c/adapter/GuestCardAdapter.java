/*
 * List adapter that shows CellDataHolder cells through the ViewHolderCreator it is given, and
 * turns on automatic exposure reporting when it is built. FocusUserFragment creates it with a
 * FocusViewHolderFactory and fills it through initData and addData.
 */
package g.p.e0.n2.m0.e.c.adapter;

import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;

import androidx.annotation.NonNull;

import news.exposure.list.DefaultListAutoExposureBehavior;
import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.OperatorHandler;
import app.list.cell.ViewHolderCreator;

public class GuestCardAdapter extends ListDataAdapter<OperatorHandler, CellDataHolder> {
    public GuestCardAdapter(@NonNull ViewHolderCreator viewHolderCreator) {
        super(viewHolderCreator);
        setAutoExposureBehavior(new DefaultListAutoExposureBehavior());
    }

    @Override
    public void bindData(RecyclerViewHolderEx recyclerViewHolderEx, CellDataHolder cellDataHolder, int position) {
        super.bindData(recyclerViewHolderEx, cellDataHolder, position);
    }
}
