/*
 * Immutable list entry for a section header, holding a title and a drawable ID; isSection always
 * returns true.
 */
package com.telteza.chestx_raytraining;

public class SectionItem implements Item{
    public final String title;
    public final int drawableID;
    
    public SectionItem(String title, int drawableID) {
        this.title = title;
        this.drawableID = drawableID;
    }
 
    @Override
    public boolean isSection() {
        return true;
    }
   
}
