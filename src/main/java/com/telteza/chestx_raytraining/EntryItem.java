package com.telteza.chestx_raytraining;

/**
 * A plain list entry with a title.
 */
public class EntryItem implements Item{
    public final String title;

    public EntryItem(String title) {
        this.title = title;
    }

    @Override
    public boolean isSection() {
        // Never a header, so EntryAdapter draws it as a plain tappable row.
        return false;
    }

}
