/*
 * Builds the menu through Host.menu and prints its class and the short name of the next recorded
 * started service. It then prints the visible labels of its window's view tree.
 */
package com.selrenex.kinderpret.core;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, as a phone starts it: the activity that the manifest's launcher entry names,
 * launched under Robolectric, the Android host here. It prints what the screen shows. The README's
 * start command runs it; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity menu = Host.menu();
        System.out.println("Started " + menu.getClass().getName() + ", playing "
                + shadowOf(Host.app()).peekNextStartedService().getComponent().getShortClassName());
        print(menu.getWindow().getDecorView());
    }

    /**
     * Depth first: a hidden view skips its whole subtree, and a Button or a described view prints
     * once without its children being visited.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Button) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        } else if (view.getContentDescription() != null) {
            System.out.println("  [" + view.getContentDescription() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
