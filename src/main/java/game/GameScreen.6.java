package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameScreen extends Canvas implements Runnable {

	public GangstaPartyMidlet midlet;
	private static Assets assets;
	
	GameController 				controller;
	
	private Thread 		gameThread;
	private long 		lastFrameTime;
	int			state;
	private static int		levelLength;
	static int   		cameraX;
	static int   		cameraY;
	static int	screenWidth;
	static int	screenHeight;
	
	int 			fireDelay = 0;
	int			frameLimit = 6;
	int      frame;
	private Image        backgroundFar;
	private Image        backgroundNear;
	private byte    facing;
	private int      playerX;
	private int      playerY;
	private int      playerWidth;
	private int      playerHeight;
	private int      groundY;
	private int      floorY;
	private int      cooldown;
	private int      airTime;
	private Sprite   deadSprite;
	private Image	    grenadeImage;
	private Image	    hudImage;
	static int			boxWidth;
	static int			boxHeight;
	static int[]     	grillWidths;
	static int[]     	grillHeights;
	static int   		blockW;
	static int   		blockH;
	static int   		carWidth;
	static int   		carHeight;
	static int   		cloudWidth;
	static int   		cloudHeight;
	private Anchor[]		anchors;
	private Grill[]	   	grills;
	private Block[]			blocks;
	private Enemy[]    		enemies;
	private Car[] 			cars;
	private Coin[]			coins;
	private Boss[]			bosses;
	private Barrel[]		barrels;
	private Crate[]   		crates;
	private Cloud[]   		clouds;
	private Mover[] 		movers;
	private Enemy2[]   		gunners;
	private byte		anchorCount;
	private byte		grillCount;
	private byte		blockCount;
	private byte		enemyCount;
	private byte		carCount;
	private byte		coinCount;
	private byte		bossCount;
	private byte		barrelCount;
	private byte		crateCount;
	private byte		cloudCount;
	private byte		moverCount;
	private byte		gunnerCount;
	private Image   backgroundImage;
	private Player 			player;
	private boolean cameraPanning;
	private byte lastPlatformIndex;
	private boolean introActive;
	private boolean paused;
	private Image   backgroundImage2;
	private byte currentLevel;
	private int      cooldown2;
	private Graphics    graphics;
	private boolean  	finished;
	
	public final void run() {
		Thread thread = Thread.currentThread();
		while (thread == gameThread) {
			lastFrameTime = System.currentTimeMillis();
			try {
				frame++;
				switch (state) {
					case 0:
						handleInput();
						switch (controller.state) {
							case 0:
								if (controller.introAnimation.frame > 60) {
									controller.introImage = null;
									controller.backdrop = null;
									controller.setState(1);
								}
								break;
						}
					break;
					case 1:
						if (!paused && !finished) {
							handleInput();
							if (player.state == 1) {
								if (player.x < 5 + ((backgroundImage.getWidth() - 104) >> 1))
									fireDelay = 52;
								if (player.x > 5 + ((backgroundImage.getWidth() - 104) >> 1))
									fireDelay = 54;
							}
							if (introActive) {
								if (frame < 5) {
									updatePhysics();
								} else {
									introActive = false;
								}
								lastPlatformIndex = -1;
								updateObjects();
							} else {
								if (cameraPanning) {
									if (player.x < 5 + ((backgroundImage.getWidth() - 104) >> 1)) {
										if ((player.x += 40) > (5 + ((backgroundImage.getWidth() - 104) >> 1))) {
											player.x = 5 + ((backgroundImage.getWidth() - 104) >> 1);
											cameraPanning = false;
										}
									} else {
										if ((player.x -= 40) < (5 + ((backgroundImage.getWidth() - 104) >> 1))) {
											player.x = 5 + ((backgroundImage.getWidth() - 104) >> 1);
											cameraPanning = false;
										}
									}
								}
								handleInput();

								updateObjects();
								updatePhysics();
								// put the player on the first platform found under his feet, else back to the ground
								boolean onGravityFloor = false;
								if (cooldown == 0) {
									for (byte i = 0; i < anchorCount; i++) {
										if (((i + 1) < anchorCount) && (anchors[i].x == anchors[i + 1].x) && (anchors[i].y == (anchors[i + 1].y + boxHeight))) {
											if ((floorY != groundY) && anchors[i].containsPoint(playerX + 10, playerY, playerWidth - 20, playerHeight)) {
												if (playerX < anchors[i].x) {
													playerX = (anchors[i].x - (playerWidth >> 1)) + 20;
												} else if ((playerX + (playerWidth >> 1)) > (anchors[i].x + boxWidth)) {
													playerX = (anchors[i].x + boxWidth) - (playerWidth >> 1);
												}
												drawPlayer();
											}
										} else if (anchors[i].containsPoint(playerX + 10, playerY, playerWidth - 20, playerHeight)
												&& ((Math.abs(anchors[i].x + (boxWidth >> 1) - (playerX + (playerWidth >> 1))) <= ((boxWidth >> 1) + (playerWidth >> 1) - 25)))
												&& ((playerY + playerHeight) < anchors[i].y + 20)) {
											if (lastPlatformIndex != i) {
												if (playerX < anchors[i].x) {
													playerX = (anchors[i].x - (playerWidth >> 1)) + 20;
												} else if ((playerX + (playerWidth >> 1)) > (anchors[i].x + boxWidth)) {
													playerX = (anchors[i].x + boxWidth) - (playerWidth >> 1);
												}
												lastPlatformIndex = i;
											}
											playerY = anchors[i].y - playerHeight;
											floorY = anchors[i].y;
											airTime = 0;
											onGravityFloor = true;
											drawPlayer();
											break;
										}
									}
									if (!onGravityFloor) {
										floorY = groundY;
									}
								}

								if (!onGravityFloor) {
									if (cooldown == 0) {
										for (byte i = 0; i < blockCount; i++) {
											if ((playerX + 10) >= blocks[i].x - (playerWidth - 20) && (playerX + 10) <= blocks[i].x + blockW
													&& playerY >= blocks[i].y - playerHeight && playerY <= blocks[i].y + blockH
													&& ((Math.abs(blocks[i].x + (blockW >> 1) - (playerX + (playerWidth >> 1))) <= ((blockW >> 1) + (playerWidth >> 1) - 10)))
													&& ((playerY + playerHeight) < blocks[i].y + 15)) {
												
												if (lastPlatformIndex != i) {
													if ((playerX + (playerWidth >> 1)) < blocks[i].x)
														playerX = (blocks[i].x - (playerWidth >> 1));
													else if ((playerX + (playerWidth >> 1)) > (blocks[i].x + blockW))
														playerX = ((blocks[i].x + blockW) - (playerWidth >> 1));
													lastPlatformIndex = i;
												}
												playerY = blocks[i].y - playerHeight;
												floorY = blocks[i].y;
												airTime = 0;
												onGravityFloor = true;
												drawPlayer();
												break;
											}
										}
										if (!onGravityFloor) {
											floorY = groundY;
										}
									}

									if (!onGravityFloor) {
										if (cooldown == 0) {
											for (byte i = 0; i < grillCount; i++) {
												if (((i + 1) < grillCount) && (grills[i].x == grills[i + 1].x) && (grills[i].y == (grills[i + 1].y + grillHeights[grills[i + 1].grillIndex]))) {
													if ((floorY != groundY) && grills[i].containsPoint(playerX + 10, playerY, playerWidth - 20, playerHeight)) {
														if (playerX > grills[i].x + grillWidths[grills[i].grillIndex]) {
															playerX = (grills[i].x + grillWidths[grills[i].grillIndex]);
														} else if ((playerX + playerWidth) < grills[i].x) {
															playerX = (grills[i].x - playerWidth);
														}
														drawPlayer();
													}
												} else if (grills[i].containsPoint(playerX + 10, playerY, playerWidth - 20, playerHeight)
														&& ((Math.abs(grills[i].x + (grillWidths[grills[i].grillIndex] >> 1) - (playerX + (playerWidth >> 1))) <= ((grillWidths[grills[i].grillIndex] >> 1) + (playerWidth >> 1) - 15)))
														&& ((playerY + playerHeight) < grills[i].y + 15)) {
													if (lastPlatformIndex != i) {
														if ((playerX + (playerWidth >> 1)) < grills[i].x)
															playerX = (grills[i].x - (playerWidth >> 1));
														else if ((playerX + (playerWidth >> 1)) > (grills[i].x + grillWidths[grills[i].grillIndex]))
															playerX = ((grills[i].x + grillWidths[grills[i].grillIndex]) - (playerWidth >> 1));
														lastPlatformIndex = i;
													}
													playerY = grills[i].y - playerHeight;
													floorY = grills[i].y;
													airTime = 0;
													onGravityFloor = true;
													drawPlayer();
													break;
												}
											}
											if (!onGravityFloor) {
												for (byte i = 0; i < cloudCount; i++) {
													if ((playerX + 10) >= clouds[i].x - (playerWidth - 20) && (playerX + 10) <= clouds[i].x + cloudWidth
															&& playerY >= clouds[i].y - playerHeight && playerY <= clouds[i].y + cloudHeight
															&& ((Math.abs(clouds[i].x + (cloudWidth >> 1) - (playerX + (playerWidth >> 1))) <= ((cloudWidth >> 1) + (playerWidth >> 1) - 15)))
															&& ((playerY + playerHeight) < clouds[i].y + 20)) {
														if (lastPlatformIndex != i) {
															if ((playerX + (playerWidth >> 1)) < clouds[i].x)
																playerX = (clouds[i].x - (playerWidth >> 1));
															else if ((playerX + (playerWidth >> 1)) > (clouds[i].x + cloudWidth))
																playerX = ((clouds[i].x + cloudWidth) - (playerWidth >> 1));
															lastPlatformIndex = i;
														}
														playerY = clouds[i].y - playerHeight;
														floorY = clouds[i].y;
														airTime = 0;
														onGravityFloor = true;
														drawPlayer();
														break;
													}
												}
											}
											if (!onGravityFloor) {
												for (byte i = 0; i < moverCount; i++) {
													boolean overlaps = false;
													switch (movers[i].kind) {
														case 0:
															overlaps = (playerX + 10) >= movers[i].x - (playerWidth - 20) && (playerX + 10) <= movers[i].x + movers[i].width - 20
																	&& playerY >= movers[i].y - playerHeight && playerY <= movers[i].y + movers[i].height;
															break;
														case 1:
															overlaps = (playerX + 10) >= movers[i].x - (playerWidth - 20) && (playerX + 10) <= movers[i].x + movers[i].width
																	&& playerY >= movers[i].y - playerHeight && playerY <= movers[i].y + movers[i].height;
															break;
														case 2:
														case 3:
														case 4:
														case 5:
														case 6:
														case 7:
															overlaps = (playerX + 10) >= movers[i].x - (playerWidth - 20) && (playerX + 10) <= movers[i].x + movers[i].width
																	&& playerY >= movers[i].y - playerHeight && playerY <= movers[i].y + movers[i].height;
															break;
													}
													
													if (overlaps
															&& ((Math.abs(movers[i].x + (movers[i].width >> 1) - (playerX + (playerWidth >> 1))) <= ((movers[i].width >> 1) + (playerWidth >> 1) - 15)))
															&& ((playerY + playerHeight) < movers[i].y + 15)) {
														if (lastPlatformIndex != i) {
															if ((playerX + (playerWidth >> 1)) < movers[i].x)
																playerX = (movers[i].x - (playerWidth >> 1));
															else if ((playerX + (playerWidth >> 1)) > (movers[i].x + movers[i].width))
																playerX = ((movers[i].x + movers[i].width) - (playerWidth >> 1));
															lastPlatformIndex = i;
														}
														playerY = (movers[i].y + 6) - playerHeight;
														floorY = (movers[i].y + 6);
														airTime = 0;
														onGravityFloor = true;
														drawPlayer();
														break;
													}
												}
											}
											if (!onGravityFloor) {
												for (byte i = 0; i < crateCount; i++) {
													if ((playerX + 10) >= crates[i].x + 60 - (playerWidth - 20) && (playerX + 10) <= crates[i].x + 60 + crates[i].width
															&& playerY >= crates[i].y - playerHeight && playerY <= crates[i].y + 50
															&& ((Math.abs(crates[i].x + (crates[i].width >> 1) - (playerX + (playerWidth >> 1))) <= ((crates[i].width >> 1) + (playerWidth >> 1))))
															&& ((playerY + playerHeight) < crates[i].y + 15)) {
														if (lastPlatformIndex != i) {
															if ((playerX + (playerWidth >> 1)) < crates[i].x)
																playerX = (crates[i].x - (playerWidth >> 1));
															else if ((playerX + (playerWidth >> 1)) > (crates[i].x + crates[i].width))
																playerX = ((crates[i].x + crates[i].width) - (playerWidth >> 1));
															lastPlatformIndex = i;
														}
														playerY = crates[i].y - playerHeight;
														floorY = crates[i].y;
														airTime = 0;
														onGravityFloor = true;
														drawPlayer();
														break;
													}
												}
											}
											if (!onGravityFloor) {
												floorY = groundY;
											}
										}
										if (!onGravityFloor) {
											if (cooldown == 0) {
												for (byte i = 0; i < carCount; i++) {
													if ((playerX + 10) >= cars[i].x - (playerWidth - 20) && (playerX + 10) <= cars[i].x + carWidth
															&& playerY >= cars[i].y - playerHeight && playerY <= cars[i].y + carHeight
															&& ((Math.abs(cars[i].x + (carWidth >> 1) - (playerX + (playerWidth >> 1))) <= ((carWidth >> 1) + (playerWidth >> 1) - 10)))
															&& ((playerY + playerHeight) < (cars[i].y + 15))) {
														if (lastPlatformIndex != i) {
															if ((playerX + (playerWidth >> 1)) < cars[i].x) {
																playerX = (cars[i].x - (playerWidth >> 1));
															} else if ((playerX + (playerWidth >> 1)) > (cars[i].x + carWidth)) {
																playerX = ((cars[i].x + carWidth) - (playerWidth >> 1));
															}
															lastPlatformIndex = i;
														}
														playerY = cars[i].y - playerHeight;
														floorY = cars[i].y;
														airTime = 0;
														onGravityFloor = true;
														drawPlayer();
														break;
													}
												}
												if (!onGravityFloor) {
													floorY = groundY;
												}
											}
											if (!onGravityFloor) {
												lastPlatformIndex = -1;
											}
										}
									}
								}
							}
							updateCamera();
							// the level ends when the player reaches its end with nothing left active
							if ((playerX > (levelLength - 100)) && (playerY + playerHeight) >= floorY) {
								boolean finished = true;
								for (byte i = 0; i < coinCount; i++) {
									if (coins[i].value > 0) {
										finished = false;
										break;
									}
								}
								if (finished) {
									for (byte i = 0; i < carCount; i++) {
										if (cars[i].explosion.frames > 0) {
											finished = false;
											break;
										}
									}
									if (finished) {
										for (byte i = 0; i < bossCount; i++) {
											if (bosses[i].health > 0) {
												finished = false;
												break;
											}
										}
										if (finished) {
											for (byte i = 0; i < enemyCount; i++) {
												if (enemies[i].health > 0) {
													finished = false;
													break;
												}
											}
											if (finished) {
												for (byte i = 0; i < barrelCount; i++) {
													if (barrels[i].delay > 0) {
														finished = false;
														break;
													}
												}
												if (finished) {
													for (byte i = 0; i < gunnerCount; i++) {
														if (gunners[i].delay > 0) {
															finished = false;
															break;
														}
														if (gunners[i].next.delay > 0) {
															finished = false;
															break;
														}
													}
												}
											}
										}
									}
								}
								if (finished) {
									if (currentLevel == 7) {
										setState(4);
									} else {
										if (backgroundImage2 == null) {
											backgroundImage2 = Image.createImage(screenWidth, screenHeight);
											graphics = backgroundImage2.getGraphics();
											drawScene();
											currentLevel = (byte) ((currentLevel + 1) % 8);
											if (currentLevel == 0)
												currentLevel++;
											buildLevel();
										}
										paused = true;
									}
									fireDelay = 0;
									frame = 0;
								}
							}
							if (cooldown2 <= 0) {
								cooldown2 = 0;
								if ((cooldown == 0) && (airTime == 0)) {
									deadSprite.setTransform(Sprite.TRANS_NONE);
									if (facing == 2) {
										deadSprite.setTransform(Sprite.TRANS_MIRROR);
									}
									deadSprite.setPosition(playerX, (playerY + playerHeight) - 15);
									setState(4);
								}
							}
						}
					break;
					case 4:
					case 5:
						if (!finished) {
							handleInput();
						}
					break;
				}
				if (!paused) {
					repaint();
				} else {
					if (frame < (screenWidth - 100)) {
						frame += 19;
						repaint();
					} else {
						backgroundImage2 = null;
						System.gc();
						paused = false;
						frame = 0;
					}
				}
				lastFrameTime = System.currentTimeMillis() - lastFrameTime;
				if (lastFrameTime < 50L) {
							Thread.sleep(50L - lastFrameTime);
				}
			} catch (Exception e) {
				System.out.println("error in run:" + state);
				e.printStackTrace();
			}
		}
	}
}
