package game;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Game canvas: painting, key and pointer handling, and the pointer count helper.
public final class GameScreen extends Canvas implements Runnable {
  public GangstaPartyMidlet midlet;
  private static Assets assets;
  GameController controller;
  private long lastFrameTime;
  int state;
  static int levelIndex;
  static int screenWidth;
  static int screenHeight;
  int fireDelay = 0;
  int frameLimit = 6;
  int rightKeyCode = 7;
  int frame;
  int fadeLevel;
  int fadeStep;
  private int menuChoice;
  static Random random;
  private Button hud;
  private Image background;
  Image overlayImage;
  private int[] bulletX;
  private byte[] frameBytes;
  private byte[] debrisImageIndex;
  private byte[] enemyFireIntervals;
  private Sprite firedSprite;
  private Sprite deadSprite;
  private Image bomDrumFiredImage;
  private Image doorFiredImage;
  private Image backImage;
  private Block[] blocks2;
  private Enemy[] enemies;
  private BulletActor[] bullets;
  private Coin[] coins;
  private Block3[] blocks3;
  private Image backgroundImage;
  private Button shootButton;
  private Button player;
  private Button bottomPanel;
  private boolean cameraPanning;
  private boolean paused;
  private Image backgroundImage2;
  private int cooldown2;
  private Graphics graphics;
  private boolean finished;
  private Image[] leftFrames;
  private Image[] loseImages;
  private Button menuPanel;
  private int pointerIdLeft;
  private int pointerIdRight;
  private int pointerIdSlider;

  public final void paint(Graphics graphics) {
    this.graphics = graphics;
    this.graphics.setFont(Fonts.defaultFont);
    switch (state) {
      case 0: {
        GameController menu = controller;
        graphics.setFont(menu.menuFont);
        switch (menu.state) {
          case 0:
            if (menu.screen.frame < 40) {
              graphics.setColor(0xFFFFFF);
              graphics.fillRect(0, 0, menu.width, menu.height);
              graphics.drawImage(menu.logoImage, menu.width >> 1, menu.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
              break;
            }
            graphics.drawImage(menu.backgroundFar, 0, 0, Graphics.TOP | Graphics.LEFT);
            break;
          case 1:
            graphics.drawImage(menu.backgroundFar, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(menu.panelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            if (menu.labelVisible) {
              menu.resumeButton.paint(graphics);
            }
            menu.playButton.paint(graphics);
            menu.optionsButton.paint(graphics);
            menu.helpButton.paint(graphics);
            menu.aboutButton.paint(graphics);
            menu.exitButton.paint(graphics);
            break;
          case 2:
            graphics.drawImage(menu.backgroundFar, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(menu.panelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(menu.settingsTitleImage, (menu.width >> 1) + (menu.width >> 1 >> 1), 85, Graphics.HCENTER | Graphics.VCENTER);
            if (menu.musicOn) {
              menu.musicOnButton.paint(graphics);
            } else {
              menu.musicOffButton.paint(graphics);
            }
            if (menu.sfxOn) {
              menu.sfxOnButton.paint(graphics);
            } else {
              menu.sfxOffButton.paint(graphics);
            }
            menu.backButton.paint(graphics);
            break;
          case 3:
            graphics.drawImage(menu.backgroundFar, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(menu.textFrameImage, menu.width >> 1, menu.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
            // Clip the scrolling text to its viewport
            graphics.setClip(menu.textScroller.x, menu.textScroller.y, menu.textScroller.width, menu.textScroller.height);
            graphics.drawImage(menu.textImage, menu.textScroller.contentX, menu.textScroller.contentY, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0, 0, menu.width, menu.height);
            if (menu.textScroller.contentY < menu.textScroller.y) {
              graphics.drawImage(menu.scrollUpImage, menu.width >> 1, menu.height - 34, Graphics.HCENTER | Graphics.VCENTER);
            }
            if (menu.textScroller.contentY + (menu.textImage.getHeight() - menu.textScroller.height) > menu.textScroller.y) {
              graphics.drawImage(menu.scrollDownImage, menu.width >> 1, menu.height - 21, Graphics.HCENTER | Graphics.VCENTER);
            }
            menu.backButton.paint(graphics);
            break;
          case 4:
            graphics.drawImage(menu.backgroundFar, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(menu.panelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(menu.titleImage, (menu.width >> 1) + (menu.width >> 1 >> 1), 40, Graphics.HCENTER | Graphics.VCENTER);
            if (menu.pictureImage != null) {
              graphics.drawImage(menu.pictureImage, (menu.width >> 1) + (menu.width >> 1 >> 1), (menu.height >> 1) + 10, Graphics.HCENTER | Graphics.VCENTER);
            }
            menu.backButton.paint(graphics);
            break;
          default:
            break;
        }
        return;
      }
      case 1:
      case 5:
        if (paused) {
          if (frame > 10) {
            graphics.translate(-frame, 0);
            graphics.drawImage(backgroundImage2, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.translate(frame, 0);
            graphics.translate(screenWidth - frame, 0);
            drawScene();
            graphics.translate(-(screenWidth - frame), 0);
            return;
          }
          break;
        }

        drawScene();
        if (finished) {
          graphics.drawImage(overlayImage, screenWidth >> 1, screenHeight - 30, Graphics.HCENTER | Graphics.VCENTER);
          return;
        }

        if (state == 5) {
          graphics.drawImage(overlayImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
          return;
        }
        break;
      case 4:
        if (frame < 20) {
          drawScene();
          return;
        }

        graphics.drawImage(controller.backgroundFar, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (cooldown2 > 0) {
          graphics.drawImage(leftFrames[0], 0, screenHeight - leftFrames[0].getHeight(), Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(leftFrames[1], (screenWidth >> 1) + 112, (screenHeight >> 1) - 25, Graphics.HCENTER | Graphics.VCENTER);
        } else {
          graphics.drawImage(loseImages[0], 0, screenHeight - loseImages[0].getHeight(), Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(loseImages[1], screenWidth >> 1, (screenHeight >> 1) - 25, Graphics.HCENTER | Graphics.VCENTER);
        }

        if (frame > 30) {
          menuPanel.paint(graphics);
          hud.paint(graphics);
        }
        break;
      default:
        break;
    }
  }

  protected final void keyPressed(int keyCode) {
    while (true) {
      if (paused) {
        return;
      }

      if (Math.abs(keyCode) == 6) {
        fireDelay = frameLimit;
        return;
      }

      if (Math.abs(keyCode) == 7) {
        fireDelay = rightKeyCode;
        return;
      }

      if (keyCode == 50) {
        fireDelay = 50;
        return;
      }

      if (keyCode == 52) {
        fireDelay = 52;
        return;
      }

      if (keyCode == 53) {
        fireDelay = 53;
        return;
      }

      if (keyCode == 54) {
        fireDelay = 54;
        return;
      }

      if (keyCode == 56) {
        fireDelay = 56;
        return;
      }

      if (keyCode == 42) {
        fireDelay = 42;
        return;
      }

      if (keyCode == 35) {
        fireDelay = 35;
        return;
      }

      // Map game actions onto the numeric keys
      switch (getGameAction(keyCode)) {
        case 1:
          keyPressed(50);
          return;
        case 2:
          keyPressed(52);
          return;
        case 5:
          keyPressed(54);
          return;
        case 6:
          keyPressed(56);
          return;
        case 8:
          keyCode = 53;
          continue;
        default:
          return;
      }
    }
  }

  protected final void hideNotify() {
    if (state == 1) {
      midlet.stopSound();
      if (!finished) {
        controller.labelVisible = true;
        setState(0);
      }
    }
  }

  protected final void keyReleased(int keyCode) {
    fireDelay = 0;
  }

  protected final void keyRepeated(int keyCode) {
    if (paused) {
      return;
    }

    keyPressed(keyCode);
  }

  private static int readPointerCount() {
    String pointerCountProp = System.getProperty("com.nokia.pointer.number");
    int pointerCount = 0;
    if (pointerCountProp != null) {
      pointerCount = Integer.parseInt(pointerCountProp);
    }
    return pointerCount;
  }

  protected final void pointerPressed(int x, int y) {
    if (finished) {
      return;
    }
    int pointerCount = readPointerCount();

    switch (state) {
      case 0: {
        GameController menu = controller;
        switch (menu.state) {
          case 0:
            break;
          case 1: {
            boolean hit = false;
            if (menu.labelVisible && (hit = menu.resumeButton.handlePress(x, y))) {
              menu.selectedIndex = 0;
            }
            if (!hit) {
              if (menu.playButton.handlePress(x, y)) {
                menu.selectedIndex = 1;
              } else if (menu.optionsButton.handlePress(x, y)) {
                menu.selectedIndex = 2;
              } else if (menu.helpButton.handlePress(x, y)) {
                menu.selectedIndex = 3;
              } else if (menu.aboutButton.handlePress(x, y)) {
                menu.selectedIndex = 4;
              } else if (menu.exitButton.handlePress(x, y)) {
                menu.selectedIndex = 5;
              }
            }
            break;
          }
          case 2: {
            if (menu.musicOn) {
              if (menu.musicOnButton.handlePress(x, y)) {
                menu.settingsChoice = 0;
              }
            } else if (menu.musicOffButton.handlePress(x, y)) {
              menu.settingsChoice = 0;
            }
            boolean hit;
            if (menu.sfxOn) {
              if (hit = menu.sfxOnButton.handlePress(x, y)) {
                menu.settingsChoice = 1;
              }
            } else if (hit = menu.sfxOffButton.handlePress(x, y)) {
              menu.settingsChoice = 1;
            }
            if (!hit) {
              menu.backButton.handlePress(x, y);
            }
            break;
          }
          case 3: {
            boolean hit;
            // A press on the right edge of the text area starts a drag scroll
            if (!(hit = menu.textScroller.handlePress(x, y)) && x > menu.width - 30 && y > menu.textScroller.y && y < menu.textScroller.y + menu.textScroller.height) {
              menu.textScroller.lastDragY = y;
            }
            if (!hit) {
              menu.backButton.handlePress(x, y);
            }
            break;
          }
          case 4:
            menu.backButton.handlePress(x, y);
            break;
          default:
            break;
        }
        return;
      }
      case 1:
        if (hud.handlePress(x, y)) {
          return;
        }

        if (pointerIdLeft == -1 && bottomPanel.handlePress(x, y)) {
          pointerIdLeft = pointerCount;
        }

        if (pointerIdRight == -1 && shootButton.handlePress(x, y)) {
          pointerIdRight = pointerCount;
        }

        if (pointerIdSlider == -1 && player.handlePress(x, y)) {
          pointerIdSlider = pointerCount;
        }
        return;
      case 4:
        if (frame > 30 && !menuPanel.handlePress(x, y)) {
          hud.handlePress(x, y);
        }
        break;
      case 5:
        return;
      default:
        break;
    }
  }

  protected final void pointerReleased(int x, int y) {
    if (finished) {
      if (!paused && frame > 20) {
        if (state == 5) {
          fireDelay = 53;
          handleInput();
        }

        finished = false;
      }

      return;
    }

    int pointerCount = readPointerCount();
    fireDelay = 0;
    switch (state) {
      case 0:
        controller.handleRelease(x, y);
        return;
      case 1:
        if (hud.handleRelease(x, y)) {
          controller.labelVisible = true;
          setState(0);
          return;
        }

        if (pointerIdLeft == pointerCount) {
          if (!paused) {
            fireDelay = 50;
            handleInput();
          }

          bottomPanel.handleRelease(x, y);
          pointerIdLeft = -1;
        }

        if (pointerIdRight == pointerCount) {
          shootButton.handleRelease(x, y);
          pointerIdRight = -1;
          if (!paused) {
            fireDelay = 53;
            handleInput();
          }
        }

        if (pointerIdSlider == pointerCount) {
          cameraPanning = true;
          player.handleRelease(x, y);
          pointerIdSlider = -1;
          cameraPanning = true;
        }
        return;
      case 4:
        if (frame > 30) {
          if (menuPanel.handleRelease(x, y)) {
            menuChoice = 0;
            fireDelay = 53;
            return;
          }

          if (hud.handleRelease(x, y)) {
            menuChoice = 1;
            fireDelay = 53;
          }
        }
        break;
      case 5:
        fireDelay = 53;
        return;
      default:
        break;
    }
  }

  protected final void pointerDragged(int x, int y) {
    int pointerCount = readPointerCount();
    switch (state) {
      case 0: {
        GameController menu = controller;
        if (menu.state == 3 && menu.textScroller.pressed && menu.textScroller.state == 1) {
          menu.textScroller.contentY += y - menu.textScroller.lastDragY;
          menu.textScroller.lastDragY = y;
          // Keep the text inside the viewport
          if (menu.textScroller.contentY > menu.textScroller.y) {
            menu.textScroller.contentY = menu.textScroller.y;
            break;
          }
          if (menu.textScroller.contentY < menu.textScroller.y - (menu.textImage.getHeight() - menu.textScroller.height)) {
            menu.textScroller.contentY = menu.textScroller.y - (menu.textImage.getHeight() - menu.textScroller.height);
          }
        }
        return;
      }
      case 1:
        if (pointerIdSlider == pointerCount && player.pressed && player.state == 1) {
          player.x += x - player.lastDragX;
          player.lastDragX = x;
          if (player.x > 79) {
            player.x = 79;
          } else if (player.x < -15) {
            player.x = -15;
          }

          if (player.x < 5 + (backgroundImage.getWidth() - 104 >> 1)) {
            fireDelay = 52;
            return;
          }
          if (player.x > 5 + (backgroundImage.getWidth() - 104 >> 1)) {
            fireDelay = 54;
          }
        }
        break;
      default:
        break;
    }
  }
}
