/*
 * Declares a single setter through which implementers receive a pending drop amount.
 */
package com.pelviria.data;

public interface IPlayerDeathDrop {
    void souls$setPendingDrop(int amount);
}
