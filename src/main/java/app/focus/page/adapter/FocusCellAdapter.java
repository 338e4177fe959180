package app.focus.page.adapter;

import androidx.annotation.NonNull;

import app.list.cell.ViewHolderCreator;
import g.p.e0.n2.m0.e.c.adapter.GuestCardAdapter;

/**
 * Adapter of the cards a focus module row shows (the guest card list's adapter).
 */
public class FocusCellAdapter extends GuestCardAdapter {

    public FocusCellAdapter(@NonNull ViewHolderCreator viewHolderCreator) {
        super(viewHolderCreator);
    }
}
