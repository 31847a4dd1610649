/*
 * Holds the integer IDs of two toolbar menus, both in the 0x7f0f range.
 */
package com.norbelia.total;

public abstract class R$menu {
    public static int menu_toolbar_exchange_goods = 0x7f0f0005;
    public static int menu_toolbar_feedback = 0x7f0f0006;
}
