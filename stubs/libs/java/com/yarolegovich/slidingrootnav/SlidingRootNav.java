// Stand-in for the SlidingRootNav library's SlidingRootNav (not served here): the handle that
// SlidingRootNavBuilder.inject() returns.
package com.yarolegovich.slidingrootnav;

/**
 * A menu that sits behind the activity's content and shows when the content slides aside.
 */
public interface SlidingRootNav {

    boolean isMenuOpened();

    void openMenu();

    void closeMenu();
}
