/*
 * Declares what each game screen provides: key and pointer handlers, a timed update, painting,
 * opening the game menu, and reporting its current mode.
 */
package com.minotra.thiefdashfree;

import javax.microedition.lcdui.Graphics;

public interface IScreen {

    public void keyPressed(int i);

    public void keyReleased(int i);

    public void update(long lGameTime);

    public void paint(Graphics g);

    public void invokeGameMenu();

    public void pointerReleased(int x, int y);

    public void pointerPressed(int x, int y);

    public int getActualMode();

    public String getActualModeName();
}
