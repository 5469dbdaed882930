/*
 * Declares the drawing hooks a ScoreCanvas calls to paint item and edit-field borders, left and
 * right buttons given as text or an int, and the background, plus two border-size getters and
 * hideScoreCanvas.
 */
package com.minotra.thiefdashfree;

import javax.microedition.lcdui.Graphics;

public interface ScoreCanvasRendererInterface {
  void paintBorderScoreItem(Graphics g, int boundX, int boundY, int boundW, int boundH, int position, boolean isLocal, boolean isItemFocused, ScoreCanvas canvas);

  void paintBorderEdit(Graphics g, int boundX, int boundY, int boundW, int boundH, ScoreCanvas canvas);

  void paintLeftButton(Graphics g, String text, ScoreCanvas canvas);

  void paintLeftButton(Graphics g, int btn, ScoreCanvas canvas);

  void paintRightButton(Graphics g, String text, ScoreCanvas canvas);

  void paintRightButton(Graphics g, int btn, ScoreCanvas canvas);

  void paintScoreBackground(Graphics g, ScoreCanvas canvas);

  int getBorderScoreItemSize();

  int getBorderEditSize();

  void hideScoreCanvas();
}
