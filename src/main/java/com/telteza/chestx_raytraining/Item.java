/*
 * Lets a list hold mixed rows and ask each one whether it is a section header.
 */
package com.telteza.chestx_raytraining;

public interface Item {
    public boolean isSection();
}
