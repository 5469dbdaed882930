/*
 * Keeps up to 100 particles in parallel arrays indexed by slot, where a slot counts as free while
 * its partX entry equals Arrays.FREE. createParticle fills a free slot and returns its index.
 * paintParticles both advances each live particle one step and draws it, freeing slots whose life
 * has run out, so motion speed follows how often painting happens.
 */
package com.minotra.thiefdashfree;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

class Particles {
  static final int MAX_PARTICLES = 100;
  private static int[] partX = new int[MAX_PARTICLES];
  private static int[] partY = new int[MAX_PARTICLES];
  private static int[] partVelX = new int[MAX_PARTICLES];
  private static int[] partVelY = new int[MAX_PARTICLES];
  private static int[] partAccX = new int[MAX_PARTICLES];
  private static int[] partAccY = new int[MAX_PARTICLES];
  private static int[] partCol = new int[MAX_PARTICLES];
  private static int[] partSize = new int[MAX_PARTICLES];
  private static int[] partLife = new int[MAX_PARTICLES];
  private static Sprite[] partSprite = new Sprite[MAX_PARTICLES];
  private static int[] partFrame = new int[MAX_PARTICLES];

  /**
   * Only partX and partSprite are reset; the other arrays keep stale values until createParticle
   * overwrites them.
   */
  public static void resetParticles() {
    Arrays.resetIntsArray(partX);
    Arrays.resetObjectsArray(partSprite);
    System.gc();
  }

  public static int createParticle(int X, int Y, int VelX, int VelY, int AccX, int AccY, int Size, int Col, int Life) {
    int idxFreeParticle = -1;
    // Scans from the highest index down and takes the first free slot; returns -1 when all 100
    // slots are in use.
    for (int i = partX.length - 1; i >= 0; --i) {
      if (partX[i] != Arrays.FREE) {
        continue;
      }
      idxFreeParticle = i;
      partSprite[i] = null;
      partFrame[i] = 0;
      partX[idxFreeParticle] = X;
      partY[idxFreeParticle] = Y;
      partVelX[idxFreeParticle] = VelX;
      partVelY[idxFreeParticle] = VelY;
      partAccX[idxFreeParticle] = AccX;
      partAccY[idxFreeParticle] = AccY;
      partSize[idxFreeParticle] = Size;
      partCol[idxFreeParticle] = Col;
      partLife[idxFreeParticle] = Life;
      return idxFreeParticle;
    }
    return idxFreeParticle;
  }

  public static void paintParticles(Graphics g, boolean onlyAbs) {
    for (int i = partX.length - 1; i >= 0; --i) {
      if (partX[i] == Arrays.FREE) {
        continue;
      }
      // A particle created with Life 3 is drawn on three calls and freed on the fourth.
      if (partLife[i] <= 0) {
        partX[i] = Arrays.FREE;
        continue;
      }
      partLife[i]--;
      // Velocity is in tenths of a pixel per step with integer division, so 25 moves 2 pixels and
      // any magnitude below 10 does not move; acceleration is added after the move.
      partX[i] += partVelX[i] / 10;
      partY[i] += partVelY[i] / 10;
      partVelX[i] += partAccX[i];
      partVelY[i] += partAccY[i];
      int halfSize = partSize[i] / 2;
      int curPartX = partX[i];
      int curPartY = partY[i];
      if (partSprite[i] != null) {
        partSprite[i].setPosition(curPartX + halfSize, curPartY + halfSize);
        partSprite[i].setFrame(partFrame[i]);
        partSprite[i].paint(g);
        continue;
      }
      g.setColor(partCol[i]);
      g.fillRect(curPartX - halfSize, curPartY - halfSize, partSize[i], partSize[i]);
    }
  }

  public static void paintParticles(Graphics g) {
    paintParticles(g, false);
  }

  public static int activeParticles() {
    return Arrays.intsInArray(partX);
  }
}
