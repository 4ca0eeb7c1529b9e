/*
 * Runs one full-screen canvas that holds a hop-across-the-grid game and its two pre-game pages: a
 * scrolling intro text and a 2×2 character picker. Each call to paint is one tick: during play it
 * loads the level layout on the first tick, then counts down the timer, moves the hopping player,
 * sets off mines, spawns and moves one missile, collects flags and draws the HUD and any
 * end-of-level or end-of-game panel. keyPressed and keyReleased only set fields such as
 * moveDirection, playerState, released, scrollDirection and the page and phase counters, and paint
 * acts on them on its next call. Level, totalScore and the chosen character outlive resetGame,
 * which clears everything else between levels. When the game ends, submitScore hands control to
 * the high-score form or back to the menu screen.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

/**
 * The screen is assumed to be 240×320, and every position below is an absolute pixel value for
 * that size. Because game logic runs inside paint, nothing moves while paint is not being called
 * or while paused is set.
 */
public final class GameScreen extends FullCanvas
{
    /**
     * The owning MIDlet. It is reached for the shared sound players, the display, the menu screen
     * and the high-score form.
     */
    Terrorlympics2_N240_320 midlet;
    /**
     * A static field, so every instance shares the one renderer built by the most recent
     * constructor call. It draws the numeric timer and score in the HUD.
     */
    public static BitmapFont textRenderer;
    /**
     * These are fixed to 240 and 320 in the constructor and are used for centring and for
     * full-screen clip resets.
     */
    int screenWidth, screenHeight;
    /**
     * paused is toggled by the pound key or soft key 2. soundEnabled gates the explosion sound and
     * the character-select clips.
     */
    boolean paused = false, soundEnabled = true;
    /**
     * submitScore reads finalScore, which is copied from totalScore on the last key press.
     * gameState is set to 1 once the score has been submitted.
     */
    int finalScore = 0, gameEntered = 0, gameState = 0;
    
    Random random;
    /**
     * tickCount counts gameplay paint calls and drives every periodic action through modulo tests.
     * menuTicks counts paint calls on the pre-game pages and is used to blink the scroll arrows.
     */
    int tickCount, menuTicks;
    /**
     * boardX and boardY are the isometric origin of the board. offsetX and offsetY hold how far
     * the board has scrolled, because moving between rows shifts the board instead of the player.
     */
    int boardX, boardY, offsetX, offsetY;
    /**
     * playerX and playerY are the sprite's screen anchor (bottom-centre). idleFrame, stepFrame,
     * playerSide, flagFrame and animCounter are animation counters that paint cycles.
     */
    int playerX, playerY, idleFrame, playerSide, stepFrame, flagFrame, animCounter;
    /**
     * moveDirection is 1 for up (row−1), 2 for down (row+1), 3 for left (col+1) or 4 for right
     * (col−1), and 0 when no direction is set. playerState is 0 when idle and 1 while hopping.
     */
    int moveDirection, playerState;
    /**
     * The screen position where the explosion is drawn. It is captured when the player lands on a
     * mine and follows the player while a missile is in flight.
     */
    int mineX, mineY;
    /**
     * This flag starts the explosion animation for both mine and missile hits. While it is set,
     * keyPressed will not begin a new hop.
     */
    boolean mineHit;
    /**
     * Counts ticks since the explosion began. The animation ends when it reaches 7.
     */
    int hitTicks;
    /**
     * enemyX and enemyY are the missile's bottom-centre anchor. spawnTimer counts idle ticks
     * before the next missile appears.
     */
    int enemyX, enemyY, enemyFrame, spawnTimer;
    boolean enemyActive;
    /**
     * A lane number from 0 to 4. Lane L runs along board column L, so a lane equal to playerCol
     * passes through the player.
     */
    int enemyLane;
    /**
     * This stays true from the moment the missile hits until the explosion ends. That way one
     * missile can cost only one life, and the missile is hidden and removed in the meantime.
     */
    boolean enemyHit;
    /**
     * Cycles 0, 1, 2 over successive spawns. Spawn 0 of each cycle aims at the player's column and
     * the other two pick a random lane.
     */
    int spawnCount;
    /**
     * Each of these is 1 when the tile in that direction is a wall (code 8). They are recomputed
     * every movement tick, and any one of them stops the hop.
     */
    int blockedLeft, blockedRight, blockedDown, blockedUp;
    /**
     * moveStep counts the five sub-steps of one hop, 1 to 5, and returns to 0 on landing. released
     * is set by keyReleased and decides whether the player keeps hopping after landing.
     */
    int moveStep, released;
    /**
     * These index board[playerRow][playerCol], with rows 0–9 and columns 0–4. They change only
     * when a hop completes.
     */
    int playerCol, playerRow;
    /**
     * flagsCollected is this level's count, worth 30 points each. totalScore accumulates across
     * levels and is not reset by resetGame.
     */
    int flagsCollected, totalScore;
    boolean won, lost;
    /**
     * endX and endY move the "level complete" scroll across the screen. levelBannerTimer cycles
     * 1–20 to make that scroll bob up and down.
     */
    int endX, endY, levelBannerTimer;
    /**
     * collectBannerActive freezes the timer, missiles and movement keys while the "collect more
     * flags" scroll is shown. bannerShown makes that scroll appear only once per arrival on the
     * end tile.
     */
    boolean collectBannerActive, bannerShown;
    /**
     * bannerPhase 0 means the scroll is rising to y 150, and 1 means it is sinking back to the
     * bottom edge. bannerX and bannerY are its top-left corner.
     */
    int bannerPhase, bannerX, bannerY;
    /**
     * livesLeft starts at 3. timeBonus starts at 120, drops by one every 10 ticks, ends the level
     * as lost at 0, and is added to the score when the level is won.
     */
    int livesLeft, timeBonus;
    /**
     * Runs from 1 to 5. It selects the layout, the missile speed and the level-number image, and
     * it is incremented only from the win panel.
     */
    int level;
    /**
     * When false, the next gameplay tick copies the current level's layout into board and picks
     * the player sprites. resetGame clears it so each level starts from a fresh copy.
     */
    boolean boardLoaded;
    
    /**
     * menuPage 0 is the intro text and 1 is the character picker. scrollDirection is 1 (up) or 2
     * (down) while a key is held, and introScrollY is the intro text's vertical offset, which is 0
     * or negative.
     */
    int menuPage = 0, scrollDirection, introScrollY;
    boolean gameStarted;
    /**
     * The picker cell, each value 0 or 1. Row 0 is the top pair of faces and column 0 is the left
     * pair.
     */
    int championRow, championColumn;
    /**
     * Set after the last level is won or after a loss has been acknowledged. paint then shows the
     * final score panel, and the next select key submits that score.
     */
    boolean showingFinalScore;
    /**
     * On a win, phase 0 scrolls the "level complete" banner and phase 1 shows the stats panel.
     * Moving to phase 1 adds this level's points to totalScore exactly once.
     */
    int endPhase;
    /**
     * Set by direction keys on the picker page. paint clears it after playing the clip that
     * belongs to the new cell.
     */
    boolean selectionChanged;
    /**
     * The resource stream behind the most recent selection clip. It is closed together with the
     * player it fed.
     */
    InputStream audioStream;
    
    /**
     * paint draws all of these without null checks, so they must be assigned before gameplay
     * starts painting.
     */
    Image grassTile, startTile, endTile, mineTile, triggeredMineTile, backgroundTile;
    /**
     * paint points this at one of the four character sprite pairs the first time a level loads.
     * Index 0 is the idle and high-hop frame and index 1 is the low-hop frame.
     */
    Image[] playerSprites = new Image[2];
    Image[] kongSprites = new Image[2];
    Image[] osamaSprites = new Image[2];
    Image[] mushSprites = new Image[2];
    Image[] bushSprites = new Image[2];
    /**
     * Drawn in order: top-left, top-right, bottom-left, bottom-right.
     */
    Image[] championFaces = new Image[4];
    Image[] shadowFrames = new Image[3];
    Image[] explosionFrames = new Image[3];
    Image[] flagFrames = new Image[3];
    Image[] enemyFrames = new Image[2];
    Image scrollBanner, backdropOverlay, scoreBanner, selectHighlight, timerImage, lifeIcon, titleImage, hudFooter, winBackdrop, completeLabelImage, levelLabelImage;
    /**
     * Indexed by level − 1, so it needs level to be between 1 and 5 while the win banner is drawn.
     */
    Image[] levelNumberImages = new Image[5];
    
    /**
     * Tile codes in the live board: 0 is grass with an uncollected flag, 5 is grass whose flag has
     * been taken, 1 is start, 2 is end, 3 is an armed mine, 4 is a mine that has gone off, and 8
     * is a wall that is never drawn and cannot be entered. Stepping on tiles changes the codes,
     * which is why each level is played on a copy.
     */
    int[][] board = new int[10][5];
    /**
     * Every layout has start at row 0, column 2 and end at row 9, column 2. Each of the five holds
     * exactly 25 flag tiles (code 0), which is the count the end tile demands.
     */
    int[][] layoutLevel1 = {
        {8, 8, 1, 8, 8},
        {3, 0, 0, 0, 3},
        {3, 0, 3, 0, 0},
        {0, 0, 0, 0, 3},
        {3, 3, 0, 3, 0},
        {0, 0, 0, 0, 0},
        {3, 3, 0, 3, 0},
        {3, 0, 0, 0, 0},
        {3, 0, 0, 3, 3},
        {8, 8, 2, 8, 8}
    };
    int[][] layoutLevel2 = {
        {8, 8, 1, 8, 8},
        {3, 0, 0, 0, 3},
        {3, 3, 0, 3, 0},
        {0, 0, 0, 0, 0},
        {0, 3, 0, 3, 0},
        {3, 0, 0, 0, 3},
        {3, 0, 0, 0, 3},
        {3, 3, 0, 3, 3},
        {0, 0, 0, 0, 0},
        {8, 8, 2, 8, 8}
    };
    int[][] layoutLevel3 = {
        {8, 8, 1, 8, 8},
        {0, 0, 0, 0, 3},
        {8, 0, 3, 0, 8},
        {3, 0, 0, 0, 3},
        {0, 0, 3, 0, 0},
        {0, 0, 0, 0, 0},
        {3, 0, 3, 0, 3},
        {8, 0, 3, 0, 8},
        {3, 0, 0, 0, 3},
        {8, 8, 2, 8, 8}
    };
    int[][] layoutLevel4 = {
        {8, 8, 1, 8, 8},
        {3, 0, 0, 0, 0},
        {0, 0, 0, 3, 0},
        {8, 0, 3, 0, 8},
        {8, 0, 3, 0, 8},
        {0, 0, 0, 0, 3},
        {0, 3, 0, 8, 8},
        {3, 0, 0, 0, 3},
        {3, 0, 0, 0, 0},
        {8, 8, 2, 8, 8}
    };
    int[][] layoutLevel5 = {
        {8, 8, 1, 8, 8},
        {0, 0, 0, 0, 3},
        {8, 8, 0, 3, 3},
        {0, 0, 0, 0, 0},
        {3, 3, 0, 8, 8},
        {0, 0, 0, 0, 0},
        {8, 8, 0, 3, 3},
        {0, 3, 0, 3, 0},
        {0, 0, 0, 0, 0},
        {8, 8, 2, 8, 8}
    };
    
    /**
     * Each entry is one screen line, 19 pixels apart. Its 24 lines make the text 501 pixels tall
     * (45 + 24·19), which is taller than the visible window, so the page scrolls.
     */
    String[] introLines = {
        "The time has come;",
        "it's either ",
        "glory or death.",
        "No one knows",
        "this better than",
        "the champion",
        "terrorist himself.",
        "Based on the simple",
        "game of hopscotch,",
        "Yosama shows his",
        "homies how to hop",
        "in order to survive .",
        "Help Yosama and his",
        "buddies to collect",
        "all the flags .",
        "Watch out for",
        "landmines while",
        "grave danger moves",
        "to and fro in the",
        "form of missiles!",
        "Survive and master the",
        "sport and thou shall",
        "be a champion of",
        "Terrorist Hopscotch."
    };
    /**
     * Shown on the loss panel, one entry per line at a 19-pixel spacing.
     */
    String[] loseLines = {
        "You blew it! Bad", "Terrorist No", "suicide mission", "for you! Die",
        "Again ooops we", "meant Try Again!"
    };
    /**
     * Shown on the win panel after levels 1–4, and winLines after level 5.
     */
    String[] levelUpLines = {
        "Superb! But this", "is just the", "beggining. Hop on", "to the next level."
    };
    String[] winLines = {
        "Superb! You have", "proved your worth!", "Go into the world", "and have a BLAST!"
    };

    /**
     * Sets up the same starting state that resetGame restores, plus level 1. The font images are
     * loaded before the BitmapFont is constructed.
     */
    GameScreen(Terrorlympics2_N240_320 app)
    {
        TextImageLoader.loadFontImages();
        textRenderer = new BitmapFont();
        random = new Random();
        midlet = app;
        screenWidth = 240;
        screenHeight = 320;
        // The isometric origin: tile (row, col) has its top-left at (boardX + 35·row − 35·col +
        // offsetX, boardY + 20·row + 20·col + offsetY).
        boardX = 137; boardY = 42;
        // That gives (104, 104), the bottom-centre anchor for a player standing on row 0, column
        // 2. Row moves never change it, because the board scrolls underneath instead.
        playerX = 137 - 33; playerY = 42 + 62;
        playerCol = 2; playerRow = 0;
        livesLeft = 3; timeBonus = 120;
        endX = 250; endY = 135;
        bannerX = 50; bannerY = 320;
        level = 1;
    }

    /**
     * Paused frames draw only the overlay. Gameplay frames advance every counter and draw the
     * board, actors, HUD and end panels. Pre-game frames draw the intro or picker page and then
     * return.
     */
    public final void paint(Graphics g)
    {
        if (paused || !gameStarted) {

            // Nothing else is drawn or advanced while paused, so the game resumes exactly where it
            // stopped.
            if (paused) {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(255, 255, 255);
                g.fillRoundRect(4, screenHeight / 2 - 11, screenWidth - 8, 22, 10, 10);
                g.setColor(161, 96, 34);
                g.fillRoundRect(5, screenHeight / 2 - 10, screenWidth - 10, 20, 10, 10);
                g.setColor(255, 255, 255);
                g.drawString("PAUSED", screenWidth / 2, ((screenHeight / 2) - 12), Graphics.TOP | Graphics.HCENTER);
                g.drawString("Continue", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                g.setClip(0, 0, screenWidth, screenHeight);
            }
        }
        else if (!paused && gameStarted) {
            tickCount++;
            // Stopping all four selection-clip players on every gameplay tick keeps the picker's
            // sound from running into the level. Any failure is only logged.
            try {
                if (midlet.sfxPlayerOne != null) {
                    midlet.sfxPlayerOne.stop();
                }
                if (midlet.sfxPlayerTwo != null) {
                    midlet.sfxPlayerTwo.stop();
                }
                if (midlet.sfxPlayerThree != null) {
                    midlet.sfxPlayerThree.stop();
                }
                if (midlet.sfxPlayerFour != null) {
                    midlet.sfxPlayerFour.stop();
                }
            } catch (Exception ex) {
                System.out.println("Exception in Playing Intro Sound " + ex);
            }
            int row_count1;
            int col_count1;
            // This happens once per level. A level other than 1–5 would leave board unchanged.
            if (!boardLoaded) {

                for (row_count1 = 0; row_count1 < 10; row_count1++) {
                    for (col_count1 = 0; col_count1 < 5; col_count1++) {

                        if (level == 1) {
                            board[row_count1][col_count1] = layoutLevel1[row_count1][col_count1];//level1
                        } else if (level == 2) {
                            board[row_count1][col_count1] = layoutLevel2[row_count1][col_count1];//level2
                        } else if (level == 3) {
                            board[row_count1][col_count1] = layoutLevel3[row_count1][col_count1];//level3
                        } else if (level == 4) {
                            board[row_count1][col_count1] = layoutLevel4[row_count1][col_count1];//level4
                        } else if (level == 5) {
                            board[row_count1][col_count1] = layoutLevel5[row_count1][col_count1];//level5
                        }
                    }
                }
                // The picker cell decides the sprite set. Top-left, bottom-left, top-right and
                // bottom-right each map to their own sprite pair.
                if (championRow == 0 && championColumn == 0) {

                    playerSprites = kongSprites;
                } else if (championRow == 1 && championColumn == 0) {

                    playerSprites = mushSprites;
                } else if (championRow == 0 && championColumn == 1) {

                    playerSprites = osamaSprites;
                } else if (championRow == 1 && championColumn == 1) {

                    playerSprites = bushSprites;
                }
                boardLoaded = true;
            }
            
            int col_count;
            int row_count;
            // Ten ticks per second of the countdown: 120 × 10 = 1200 ticks before the level is
            // lost. It is frozen after the level ends and while the flag banner shows.
            if (tickCount % 10 == 0 && !won && !lost && !collectBannerActive) {
                timeBonus--;
                if (timeBonus <= 0) {
                    lost = true;
                }
            }
            // Ten 25-pixel strips cover x 0–249 along the top edge, anchored top-left (anchor
            // value 20).
            for (row_count = 0; row_count < 10; row_count++) {
                g.drawImage(backgroundTile, row_count * 25, 0, 20);
            }
            // Each tile is projected isometrically. For example, row 0, column 2 with no scroll
            // lands at (137 − 70, 42 + 40) = (67, 82). Walls (code 8) match no branch and leave a
            // gap.
            for (row_count = 0; row_count < 10; row_count++) {
                for (col_count = 0; col_count < 5; col_count++) {
                    if (board[row_count][col_count] == 1) {

                        g.drawImage(startTile, boardX + (col_count * -35) + (row_count * 35) + offsetX, boardY + (col_count * 20) + (row_count * 20) + offsetY, 20);
                    } else if (board[row_count][col_count] == 0) {

                        g.drawImage(grassTile, boardX + (col_count * -35) + (row_count * 35) + offsetX, boardY + (col_count * 20) + (row_count * 20) + offsetY, 20);
                        // The flag is anchored bottom-centre (anchor value 33) at the tile's
                        // top-left plus (35, 35), which puts it over the tile's middle.
                        g.drawImage(flagFrames[flagFrame], boardX + (col_count * -35) + (row_count * 35) + offsetX + 35, boardY + (col_count * 20) + (row_count * 20) + offsetY + 35, 33);
                    } else if (board[row_count][col_count] == 5) {

                        // A collected flag tile keeps its grass but loses its flag.
                        g.drawImage(grassTile, boardX + (col_count * -35) + (row_count * 35) + offsetX, boardY + (col_count * 20) + (row_count * 20) + offsetY, 20);
                    } else if (board[row_count][col_count] == 2) {

                        g.drawImage(endTile, boardX + (col_count * -35) + (row_count * 35) + offsetX, boardY + (col_count * 20) + (row_count * 20) + offsetY, 20);
                    } else if (board[row_count][col_count] == 3) {

                        g.drawImage(mineTile, boardX + (col_count * -35) + (row_count * 35) + offsetX, boardY + (col_count * 20) + (row_count * 20) + offsetY, 20);
                    } else if (board[row_count][col_count] == 4) {

                        g.drawImage(triggeredMineTile, boardX + (col_count * -35) + (row_count * 35) + offsetX, boardY + (col_count * 20) + (row_count * 20) + offsetY, 20);
                    }
                } 
            }
            // Every second tick animCounter steps 0→1→2→3→0. Frame 3 reuses image 2, so the flag
            // cycles through images 0, 1, 2, 2.
            if (tickCount % 2 == 0) {
                animCounter++;
                if (animCounter > 3) {
                    animCounter = 0;
                }
                if (animCounter == 3) {
                    flagFrame = 2;
                } else {
                    flagFrame = animCounter;
                }
            }
            // The idle bob spans an 11-tick cycle (idleFrame 0–10). For ticks 0–3 the sprite is
            // raised 5 pixels over a smaller shadow, and for the rest it stands on the ground.
            if (playerState == 0) {
                idleFrame++;
                if (idleFrame > 10) {
                    idleFrame = 0;
                }
                if (idleFrame <= 3) {
                    g.drawImage(shadowFrames[1], playerX, playerY + 10, 33);
                    g.drawImage(playerSprites[0], playerX, playerY - 5, 33);
                } else {

                    g.drawImage(shadowFrames[0], playerX, playerY + 5, 33);
                    g.drawImage(playerSprites[0], playerX, playerY, 33);
                }
            } else if (playerState == 1) {
                // The frame is chosen from moveStep before this tick's step is applied. Steps 0
                // and 4 use the low frame with a near shadow, steps 1 and 3 the high frame, and
                // step 2, the top of the hop, pushes the shadow farthest (25 pixels).
                int hopOffset = 0;
                if (moveStep == 0 || moveStep == 4) {
                    stepFrame = 1;
                    hopOffset = 10;
                    playerSide = 1;
                } else if (moveStep == 1 || moveStep == 3) {
                    stepFrame = 2;
                    hopOffset = 20;
                    playerSide = 0;
                } else if (moveStep == 2) {
                    stepFrame = 2;
                    hopOffset = 25;
                    playerSide = 0;
                }
                g.drawImage(shadowFrames[stepFrame], playerX, playerY + hopOffset, 33);
                g.drawImage(playerSprites[playerSide], playerX, playerY, 33);
            }
            // Movement advances only on even ticks, so one five-step hop takes 10 ticks. It runs
            // whether or not an explosion is playing.
            if (tickCount % 2 == 0 && playerState == 1 && !won && !lost) {
                // A wall in the way cancels the hop before any step is taken. The four checks use
                // the same bounds as the moves below, so a check never indexes outside the board.
                if (moveDirection == 1 && playerRow > 0 && board[playerRow - 1][playerCol] == 8) {
                    blockedLeft = 1;
                    playerState = 0;
                } else {
                    blockedLeft = 0;
                }
                if (moveDirection == 2 && playerRow < 9 && board[playerRow + 1][playerCol] == 8) {
                    blockedRight = 1;
                    playerState = 0;
                } else {
                    blockedRight = 0;
                }
                if (moveDirection == 3 && playerCol < 4 && board[playerRow][playerCol + 1] == 8) {
                    blockedDown = 1;
                    playerState = 0;
                } else {
                    blockedDown = 0;
                }
                if (moveDirection == 4 && playerCol > 0 && board[playerRow][playerCol - 1] == 8) {
                    blockedUp = 1;
                    playerState = 0;
                } else {
                    blockedUp = 0;
                }
                // Row moves scroll the board by (±7, ±4) per step. Five steps give 35 by 20, one
                // tile, while the player's screen x stays fixed.
                if (moveDirection == 1 && blockedLeft == 0) {
                    if (playerRow > 0) {
                        moveStep++;
                        offsetX += 7;
                        offsetY += 4;
                        // The arc: steps 1–2 lift the sprite 5 pixels each, step 3 holds, and
                        // steps 4–5 drop it 5 each. The net vertical change is zero, so only the
                        // board scroll remains.
                        if (moveStep <= 2) {
                            playerY -= 5;
                        } else if (moveStep >= 4) {
                            playerY += 5;
                        }
                        // The row index changes only on landing, so mine and flag checks below see
                        // the tile the player landed on, not the ones passed over.
                        if (moveStep >= 5) {
                            playerRow--;
                            moveStep = 0;
                            // If the key is still held (released is 0), playerState stays 1 and
                            // the next tick starts another hop in the same direction.
                            if (released == 1) {
                                playerState = 0;
                            }
                        }
                    } else {
                        // At the top edge the hop is dropped without moving.
                        playerState = 0;
                    }
                } else if (moveDirection == 2 && blockedRight == 0) {
                    if (playerRow < 9) {
                        moveStep++;
                        offsetX -= 7;
                        offsetY -= 4;
                        if (moveStep <= 2) {
                            playerY -= 5;
                        } else if (moveStep >= 4) {
                            playerY += 5;
                        }
                        if (moveStep >= 5) {
                            playerRow++;
                            moveStep = 0;
                            if (released == 1) {
                                playerState = 0;
                            }
                        }
                    } else {
                        playerState = 0;
                    }
                } else if (moveDirection == 3 && blockedDown == 0) {
                    // Column moves shift the player sprite itself by (−7, +4) per step instead of
                    // the board. For example, from (104, 104) in column 2, one left hop ends at
                    // (69, 124) in column 3.
                    if (playerCol < 4) {
                        moveStep++;
                        playerX -= 7;
                        playerY += 4;
                        if (moveStep <= 2) {
                            playerY -= 5;
                        } else if (moveStep >= 4) {
                            playerY += 5;
                        }
                        if (moveStep >= 5) {
                            playerCol++;
                            moveStep = 0;
                            if (released == 1) {
                                playerState = 0;
                            }
                        }
                    } else {
                        playerState = 0;
                    }
                } else if (moveDirection == 4 && blockedUp == 0) {
                    if (playerCol > 0) {
                        moveStep++;
                        playerX += 7;
                        playerY -= 4;
                        if (moveStep <= 2) {
                            playerY -= 5;
                        } else if (moveStep >= 4) {
                            playerY += 5;
                        }
                        if (moveStep >= 5) {
                            playerCol--;
                            moveStep = 0;
                            if (released == 1) {
                                playerState = 0;
                            }
                        }
                    } else {
                        playerState = 0;
                    }
                }
            }
            // A mine goes off once: it becomes code 4 so standing on it on later ticks costs
            // nothing more. The explosion is pinned where the player landed.
            if (board[playerRow][playerCol] == 3) {
                board[playerRow][playerCol] = 4;
                mineHit = true;
                livesLeft--;
                mineX = playerX;
                mineY = playerY;
            }
            // One explosion runs for mine and missile hits alike. The blast sound is started on
            // every tick of it, and exceptions are swallowed.
            if (mineHit) {
                hitTicks++;
                if (soundEnabled) {

                    try {

                        midlet.blastPlayer.start();
                    } catch (Exception ex) {
                        System.out.println("exception caught");
                    }
                }
                // Ticks 1–2 show frame 0, 3–4 frame 1 and 5–6 frame 2, each drawn 20 pixels below
                // the anchor.
                if (hitTicks < 3) {

                    g.drawImage(explosionFrames[0], mineX, mineY + 20, 33);
                } else if (hitTicks < 5) {

                    g.drawImage(explosionFrames[1], mineX, mineY + 20, 33);
                } else if (hitTicks < 7) {

                    g.drawImage(explosionFrames[2], mineX, mineY + 20, 33);
                }
                // The loss is declared partway through the explosion, at tick 4, so the blast is
                // seen before the loss panel covers it. A level already won is never turned into a
                // loss.
                if (hitTicks >= 4 && livesLeft <= 0 && !won) {

                    lost = true;
                }
                // Clearing enemyHit here re-arms missile collisions only after the explosion has
                // finished.
                if (hitTicks >= 7) {
                    mineHit = false;
                    hitTicks = 0;
                    enemyHit = false;
                }
            }
            // A new missile appears on the 16th tick without one. The countdown is frozen after
            // the level ends and while the flag banner shows.
            if (!enemyActive && !won && !lost && !collectBannerActive) {
                spawnTimer++;
                if (spawnTimer > 15) {
                    if (spawnCount == 0) {
                        enemyLane = playerCol;
                    } else if (spawnCount <= 2) {
                        // nextInt() % 5 lies between −4 and 4, so the absolute value gives a lane
                        // from 0 to 4.
                        enemyLane = Math.abs(random.nextInt() % 5);
                    }
                    spawnCount++;
                    if (spawnCount > 2) {
                        spawnCount = 0;
                    }
                    enemyActive = true;
                    spawnTimer = 0;
                    // Lane L starts at (279, 127 + 40·L), just off the right edge. A step of (0,
                    // 40) between lanes equals one row plus one column of the board, so each lane
                    // follows one column. For example, lane 2 reaches (104, 107) after 25 steps of
                    // (−7, −4), right at the player's spot in column 2.
                    if (enemyLane == 0) {
                        enemyX = 279;
                        enemyY = 127;
                    } else if (enemyLane == 1) {
                        enemyX = 279;
                        enemyY = 167;
                    } else if (enemyLane == 2) {
                        enemyX = 279;
                        enemyY = 207;
                    } else if (enemyLane == 3) {
                        enemyX = 279;
                        enemyY = 247;
                    } else if (enemyLane == 4) {
                        enemyX = 279;
                        enemyY = 287;
                    }
                }
            }
            // Missiles do not move during the first 50 ticks. Levels 1–3 move them 7 by 4 per
            // tick, and levels 4–5 move them twice as fast along the same line.
            if (tickCount > 50 && enemyActive && !won && !lost && !collectBannerActive) {
                if(level <= 3)
                {
                    enemyX -= 7;
                    enemyY -= 4;
                }
                else if(level > 3)
                {
                    enemyX -= 14;
                    enemyY -= 8;
                }
                // The missile retires once it is past the left edge (from x 279 that takes 44
                // steps at the slower speed) or on the tick after it hits.
                if (enemyX < -22 || enemyHit) {
                    enemyActive = false;
                }
                if (!enemyHit) {
                    // The player box is 20×20 and sits just above the sprite's anchor. The missile
                    // box is 20×5 and sits around its anchor.
                    enemyHit = hitsRect(g, playerX - 10, playerY - 20, 20, 20, enemyX - 10, enemyY - 10, 20, 5);
                    if (enemyHit) {
                        mineHit = true;
                        livesLeft--;
                    }
                    // While no hit has occurred, the explosion point follows the player, so a
                    // missile hit explodes where the player stood.
                    mineX = playerX;
                    mineY = playerY;
                }
            }
            // Two missile frames alternate every two ticks.
            if (tickCount % 2 == 0) {
                enemyFrame++;
                if (enemyFrame > 1) {
                    enemyFrame = 0;
                }
            }
            if (!enemyHit && enemyActive) {
                g.drawImage(enemyFrames[enemyFrame], enemyX, enemyY, 33);
            }
            // Collecting marks the tile as code 5, so each flag counts only once.
            if (board[playerRow][playerCol] == 0) {
                board[playerRow][playerCol] = 5;
                flagsCollected++;
            }
            // Row 9, column 2 is the end tile in every layout. With all 25 flags the level is won,
            // unless a loss has already been set.
            if (playerRow == 9 && playerCol == 2) {

                if (flagsCollected >= 25) {
                    if (!lost) {
                        won = true;
                    }
                } else if (flagsCollected < 25 && !bannerShown) {
                    bannerShown = true;
                    collectBannerActive = true;
                }
            } else {
                bannerShown = false;
            }
            int lifeIndex;

            // The HUD sits at fixed spots: the timer top-right, and the footer from y 240 with one
            // life icon every 22 pixels from x 57.
            g.drawImage(timerImage, 183, 0, 20);
            g.drawImage(hudFooter, 0, 240, 20);
            for (lifeIndex = 0; lifeIndex < livesLeft; lifeIndex++) {
                g.drawImage(lifeIcon, 57 + (lifeIndex * 22), 294, 20);
            }
            textRenderer.drawString(g, "" + timeBonus, 188, 9, 0, false, BitmapFont.fontImage);
            // The live score counts this level's flags as 30 each on top of the banked totalScore.
            // The time bonus is only added when the level is won.
            textRenderer.drawString(g, "" + (totalScore + flagsCollected * 30), 28, 253, Graphics.TOP | Graphics.LEFT, false, BitmapFont.fontImage);
            g.setClip(0, 0, screenWidth, screenHeight);
            // During play, and on the final-score panel, this branch is taken. Loss and win panels
            // are drawn only when showingFinalScore is not set.
            if ((!won && !lost) || showingFinalScore) {
                // The final score reads totalScore alone, because every level's points have
                // already been banked by the time this panel can show.
                if (showingFinalScore) {
                    g.drawImage(winBackdrop, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    g.drawImage(backdropOverlay, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    g.drawImage(scoreBanner, screenWidth / 2, 40, Graphics.TOP | Graphics.HCENTER);

                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                    g.setColor(255, 255, 255);
                    g.drawString("Your Score Is", screenWidth / 2, 170, Graphics.TOP | Graphics.HCENTER);
                    g.setClip(0, 0, screenWidth, screenHeight);

                    g.setColor(0, 0, 0);
                    g.fillRect(30, 195, screenWidth - 60, 25);
                    g.setColor(255, 255, 255);
                    g.drawString("" + totalScore, screenWidth / 2 - 2, 196, Graphics.TOP | Graphics.HCENTER);
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
            } else if (lost) {
                int centerX;
                int textOffsetY;
                int lineIdx;

                centerX = screenWidth / 2;
                textOffsetY = 0;
                g.drawImage(winBackdrop, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(backdropOverlay, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                
                g.setColor(255, 255, 255);
                
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                // Six lines start at y 40 and are spaced 19 pixels apart.
                for (lineIdx = 0; lineIdx < loseLines.length; lineIdx++) {
                    g.drawString(loseLines[lineIdx], centerX, 35 + (lineIdx * 19) + textOffsetY + 5, Graphics.TOP | Graphics.HCENTER);
                }
                g.setClip(0, 0, screenWidth, screenHeight);
                g.setClip(0, 0, screenWidth, screenHeight);
                // The table frame is drawn shifted down by 90 pixels, so its rows fall at 198–263.
                // The text rows below are then drawn untranslated at y 200, 220 and 240 to sit
                // inside it.
                g.translate(0, 90);
                g.setColor(255, 255, 255);
                g.drawRect(25, 108, screenWidth - 55, 65);
                g.drawLine(25, 130, screenWidth - 30, 130);
                g.drawLine(25, 152, screenWidth - 30, 152);
                g.drawLine((screenWidth / 2) + 5, 108, (screenWidth / 2) + 5, 173);
                // Clipping to 22×20 shows only part of the flag image as the table's icon.
                g.setClip(30, 110, 22, 20);
                g.drawImage(flagFrames[2], 30, 110, Graphics.LEFT | Graphics.TOP);
                g.setClip(0, 0, screenWidth, screenHeight);
                g.translate(0, -90);
                g.setClip(0, 0, screenWidth, screenHeight);
                g.drawString(" x " + flagsCollected, 45, 200, Graphics.LEFT | Graphics.TOP);
                g.drawString("" + (flagsCollected * 30), (screenWidth / 2) + 25, 200, Graphics.LEFT | Graphics.TOP);
                g.drawString("Bonus", 35, 220, Graphics.LEFT | Graphics.TOP);
                // A lost level earns no time bonus.
                g.drawString("0", (screenWidth / 2) + 25, 220, Graphics.LEFT | Graphics.TOP);
                g.drawString("Total", 35, 240, Graphics.LEFT | Graphics.TOP);
                g.drawString("" + (totalScore + flagsCollected * 30), (screenWidth / 2) + 25, 240, Graphics.LEFT | Graphics.TOP);
                g.setClip(0, 0, screenWidth, screenHeight);
            } else if (won) {
                // Phase 0 moves the level-complete scroll left 3 pixels per tick while bobbing: up
                // 1 pixel per tick for ticks 1–10 of each 20-tick cycle and down for ticks 11–20.
                if (endPhase == 0) {

                    g.drawImage(winBackdrop, 0, 0, Graphics.LEFT | Graphics.TOP);
                    levelBannerTimer++;
                    if (levelBannerTimer <= 10) {
                        endX -= 3;
                        endY--;
                    } else if (levelBannerTimer <= 20) {
                        endX -= 3;
                        endY++;
                        // Phase 1 is entered only during the downward half of a cycle. From endX
                        // 250 it takes 132 ticks to reach −146, which falls on tick 12 of a cycle.
                        // The level's flags and remaining time are then banked exactly once, the
                        // same sum the select key banks when skipping ahead.
                        if (endX < -145) {
                            endPhase = 1;
                            totalScore = (totalScore + (flagsCollected * 30)) + timeBonus;
                        }
                    }
                    if (levelBannerTimer >= 20) {
                        levelBannerTimer = 0;
                    }
                    g.drawImage(scrollBanner, endX, endY, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(levelLabelImage, endX + 30, endY + 25, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(levelNumberImages[level - 1], endX + 100, endY + 28, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(completeLabelImage, endX + 20, endY + 50, Graphics.LEFT | Graphics.TOP);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                    g.setColor(255, 255, 255);
                } else if (endPhase == 1) {
                    int level_x;
                    int level_y;
                    int level_count1;
                    int level_count2;

                    level_x = screenWidth / 2;
                    level_y = 0;

                    //stats screen               
                    g.drawImage(winBackdrop, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    g.drawImage(backdropOverlay, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    g.setColor(255, 255, 255);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                    // Levels 1–4 invite the player onward, and level 5 shows the closing message.
                    if (level < 5) {
                        for (level_count1 = 0; level_count1 < levelUpLines.length; level_count1++) {
                            g.drawString(levelUpLines[level_count1], level_x, 40 + (level_count1 * 19) + level_y + 5, Graphics.TOP | Graphics.HCENTER);
                        }
                        g.setClip(0, 0, screenWidth, screenHeight);
                    } else if (level >= 5) {
                        for (level_count2 = 0; level_count2 < winLines.length; level_count2++) {
                            g.drawString(winLines[level_count2], level_x, 40 + (level_count2 * 19) + level_y + 5, Graphics.TOP | Graphics.HCENTER);
                        }
                        g.setClip(0, 0, screenWidth, screenHeight);
                    }
                    // The net shift for the frame is +65 (−25 then +90). After −90 the text rows
                    // run at a net −25, landing at 175, 195 and 215, and the final +25 restores
                    // the origin.
                    g.translate(0, -25);
                    g.translate(0, 90);
                    g.setColor(255, 255, 255);
                    g.drawRect(25, 108, screenWidth - 55, 65);
                    g.drawLine(25, 130, screenWidth - 30, 130);
                    g.drawLine(25, 152, screenWidth - 30, 152);
                    g.drawLine((screenWidth / 2) + 5, 108, (screenWidth / 2) + 5, 173);
                    g.setClip(30, 110, 22, 20);
                    g.drawImage(flagFrames[2], 30, 110, Graphics.LEFT | Graphics.TOP);

                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.translate(0, -90);
                    g.drawString(" x " + flagsCollected, 45, 200, Graphics.LEFT | Graphics.TOP);
                    g.drawString("" + (flagsCollected * 30), (screenWidth / 2) + 25, 200, Graphics.LEFT | Graphics.TOP);
                    g.drawString("Bonus", 35, 220, Graphics.LEFT | Graphics.TOP);
                    // The bonus shown is the time left at the moment of winning.
                    g.drawString("" + timeBonus, (screenWidth / 2) + 25, 220, Graphics.LEFT | Graphics.TOP);
                    g.drawString("Total", 35, 240, Graphics.LEFT | Graphics.TOP);
                    g.drawString("" + totalScore, (screenWidth / 2) + 25, 240, Graphics.LEFT | Graphics.TOP);

                    g.translate(0, 25);
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
            }
            // The scroll rises 3 pixels per tick from y 320. It passes 150 after 57 ticks (at
            // 149), then clears any missile, sinks back and deactivates on reaching 320. The world
            // stays frozen throughout.
            if (collectBannerActive) {
                if (bannerY > 150 && bannerPhase == 0) {
                    bannerY -= 3;
                    if (bannerY <= 150) {
                        bannerPhase = 1;
                        enemyActive = false;
                    }
                } else if (bannerY <= screenHeight && bannerPhase == 1) {
                    bannerY += 3;
                    if (bannerY >= screenHeight) {
                        bannerPhase = 0;
                        collectBannerActive = false;
                    }
                }
                g.drawImage(scrollBanner, bannerX, bannerY, Graphics.LEFT | Graphics.TOP);
                g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                // The count shows how many of the 25 flags are still needed. For example, 21
                // collected gives "4  more".
                String[] bannerLines = {"You have", "to collect", "" + (25 - flagsCollected) + "  more", "flag"};
                for (int li = 0; li < bannerLines.length; li++) {
                    g.drawString(bannerLines[li], (screenWidth / 2) + 5, bannerY + 18 + (li * 15), Graphics.TOP | Graphics.HCENTER);
                }
                g.setClip(0, 0, screenWidth, screenHeight);
            }
        }
        // Pre-game pages. Each branch returns after drawing, so at most one page is drawn per
        // call.
        if (!paused && !gameStarted) {
            menuTicks++;
            if (menuPage == 0) {
                int centerX;
                int textScroll;

                centerX = screenWidth / 2;
                g.drawImage(winBackdrop, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(backdropOverlay, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                // Only lines whose top lies strictly between y 35 and 250 (height − 70) are drawn,
                // which crops the text to a window. Each line is drawn 5 pixels below that test
                // position.
                for (textScroll = 0; textScroll < introLines.length; textScroll++) {
                    if (45 + (textScroll * 19) + introScrollY < screenHeight - 70 && 45 + (textScroll * 19) + introScrollY > 35) {
                        g.setColor(255, 255, 255);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                        g.drawString(introLines[textScroll], centerX, 45 + (textScroll * 19) + introScrollY + 5, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                g.setClip(0, 0, screenWidth, screenHeight);
                // The text is 501 pixels tall against a 275-pixel limit (height − 45), so
                // scrolling is always enabled. Up scrolls back toward 0 in steps of 5. Down
                // scrolls while 501 + introScrollY > 275, so it stops at −230 (bottom at 271).
                if (45 + (introLines.length * 19) > screenHeight - 45) {
                    if (scrollDirection == 1) {
                        if (introScrollY < 0) {
                            introScrollY += 5;
                        }
                    } else if (scrollDirection == 2) {
                        if (45 + (introLines.length * 19) + introScrollY > screenHeight - 45) {
                            introScrollY -= 5;
                        }
                    }
                }
                // An arrow appears only when more text lies in that direction, and is hidden on
                // every 8th tick so it blinks.
                if (45 + (introLines.length * 19) > screenHeight - 45) {
                    if (introScrollY < 0 && menuTicks % 8 != 0) {
                        g.drawImage(midlet.menuScreen.arrowUpImage, screenWidth / 2, 27, Graphics.TOP | Graphics.HCENTER);
                    }
                    if (45 + (introLines.length * 19) + introScrollY > screenHeight - 45 && menuTicks % 8 != 0) {
                        g.drawImage(midlet.menuScreen.arrowDownImage, screenWidth / 2, screenHeight - 28, Graphics.BOTTOM | Graphics.HCENTER);
                    }
                }
                g.setClip(0, 0, screenWidth, screenHeight);
                return;
            }
            if (menuPage == 1) { //champions page
                g.setColor(107, 85, 71);
                g.fillRect(0, 0, screenWidth, screenHeight);
                // On each cell change the selection clip is swapped. Only the first non-null of
                // the four shared players is closed, along with the previous stream, before the
                // cell's own clip is loaded and started. Any failure is only logged and the flag
                // is still cleared.
                if (selectionChanged) {
                    if (soundEnabled) {
                        try {
                            if (championRow == 0 && championColumn == 0) {

                                if (midlet.sfxPlayerOne != null) {
                                    midlet.sfxPlayerOne.close();
                                    audioStream.close();
                                    midlet.sfxPlayerOne = null;
                                } else if (midlet.sfxPlayerTwo != null) {
                                    midlet.sfxPlayerTwo.close();
                                    audioStream.close();
                                    midlet.sfxPlayerTwo = null;
                                } else if (midlet.sfxPlayerThree != null) {
                                    midlet.sfxPlayerThree.close();
                                    audioStream.close();
                                    midlet.sfxPlayerThree = null;
                                } else if (midlet.sfxPlayerFour != null) {
                                    midlet.sfxPlayerFour.close();
                                    audioStream.close();
                                    midlet.sfxPlayerFour = null;
                                }
                                // Each cell has its own clip resource and its own shared player
                                // slot: top-left uses slot one, bottom-left two, top-right three
                                // and bottom-right four.
                                audioStream = this.getClass().getResourceAsStream("/select1.amr");

                                midlet.sfxPlayerOne = Manager.createPlayer(audioStream, "audio/amr");
                                midlet.sfxPlayerOne.prefetch();
                                midlet.sfxPlayerOne.realize();
                                midlet.sfxPlayerOne.start();
                            } else if (championRow == 1 && championColumn == 0) {

                                if (midlet.sfxPlayerOne != null) {
                                    midlet.sfxPlayerOne.close();
                                    audioStream.close();
                                    midlet.sfxPlayerOne = null;
                                } else if (midlet.sfxPlayerTwo != null) {
                                    midlet.sfxPlayerTwo.close();
                                    audioStream.close();
                                    midlet.sfxPlayerTwo = null;
                                } else if (midlet.sfxPlayerThree != null) {
                                    midlet.sfxPlayerThree.close();
                                    audioStream.close();
                                    midlet.sfxPlayerThree = null;
                                } else if (midlet.sfxPlayerFour != null) {
                                    midlet.sfxPlayerFour.close();
                                    audioStream.close();
                                    midlet.sfxPlayerFour = null;
                                }
                                audioStream = this.getClass().getResourceAsStream("/select2.amr");

                                midlet.sfxPlayerTwo = Manager.createPlayer(audioStream, "audio/amr");
                                midlet.sfxPlayerTwo.prefetch();
                                midlet.sfxPlayerTwo.realize();
                                midlet.sfxPlayerTwo.start();
                            } else if (championRow == 0 && championColumn == 1) {

                                if (midlet.sfxPlayerOne != null) {
                                    midlet.sfxPlayerOne.close();
                                    audioStream.close();
                                    midlet.sfxPlayerOne = null;
                                } else if (midlet.sfxPlayerTwo != null) {
                                    midlet.sfxPlayerTwo.close();
                                    audioStream.close();
                                    midlet.sfxPlayerTwo = null;
                                } else if (midlet.sfxPlayerThree != null) {
                                    midlet.sfxPlayerThree.close();
                                    audioStream.close();
                                    midlet.sfxPlayerThree = null;
                                } else if (midlet.sfxPlayerFour != null) {
                                    midlet.sfxPlayerFour.close();
                                    audioStream.close();
                                    midlet.sfxPlayerFour = null;
                                }
                                audioStream = this.getClass().getResourceAsStream("/select3.amr");

                                midlet.sfxPlayerThree = Manager.createPlayer(audioStream, "audio/amr");
                                midlet.sfxPlayerThree.prefetch();
                                midlet.sfxPlayerThree.realize();
                                midlet.sfxPlayerThree.start();
                            } else if (championRow == 1 && championColumn == 1) {
                                if (midlet.sfxPlayerOne != null) {
                                    midlet.sfxPlayerOne.close();
                                    audioStream.close();
                                    midlet.sfxPlayerOne = null;
                                } else if (midlet.sfxPlayerTwo != null) {
                                    midlet.sfxPlayerTwo.close();
                                    audioStream.close();
                                    midlet.sfxPlayerTwo = null;
                                } else if (midlet.sfxPlayerThree != null) {
                                    midlet.sfxPlayerThree.close();
                                    audioStream.close();
                                    midlet.sfxPlayerThree = null;
                                } else if (midlet.sfxPlayerFour != null) {
                                    midlet.sfxPlayerFour.close();
                                    audioStream.close();
                                    midlet.sfxPlayerFour = null;
                                }
                                audioStream = this.getClass().getResourceAsStream("/select4.amr");
                                midlet.sfxPlayerFour = Manager.createPlayer(audioStream, "audio/amr");
                                midlet.sfxPlayerFour.prefetch();
                                midlet.sfxPlayerFour.realize();
                                midlet.sfxPlayerFour.start();
                            }
                        } catch (Exception ex) {
                            System.out.println("exception caught");
                        }
                    }
                    selectionChanged = false;
                }
                // The faces sit at x 60 and 180, with tops at y 55 and 185.
                g.drawImage(championFaces[0], screenWidth / 4, 55, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(championFaces[1], (screenWidth / 2) + (screenWidth / 4), 55, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(championFaces[2], screenWidth / 4, 185, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(championFaces[3], (screenWidth / 2) + (screenWidth / 4), 185, Graphics.TOP | Graphics.HCENTER);
                // The highlight frame is drawn 1 pixel left of and above the selected face.
                if (championRow == 0 && championColumn == 0) {
                    g.drawImage(selectHighlight, (screenWidth / 4) - 1, 54, Graphics.TOP | Graphics.HCENTER);
                } else if (championRow == 1 && championColumn == 0) {
                    g.drawImage(selectHighlight, (screenWidth / 4) - 1, 184, Graphics.TOP | Graphics.HCENTER);
                } else if (championRow == 0 && championColumn == 1) {
                    g.drawImage(selectHighlight, ((screenWidth / 2) + (screenWidth / 4)) - 1, 54, Graphics.TOP | Graphics.HCENTER);
                } else if (championRow == 1 && championColumn == 1) {
                    g.drawImage(selectHighlight, ((screenWidth / 2) + (screenWidth / 4)) - 1, 184, Graphics.TOP | Graphics.HCENTER);
                }
                g.drawImage(titleImage, screenWidth / 2, 4, Graphics.TOP | Graphics.HCENTER);
                g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                g.drawString("Choose ur Champion", screenWidth / 2, 10, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Jim Kong II", (screenWidth / 4) + 3, 149, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Yosama", (screenWidth / 4) + (screenWidth / 2) - 2, 149, Graphics.TOP | Graphics.HCENTER);
                g.drawString("MushaRough", (screenWidth / 4) + 3, 279, Graphics.TOP | Graphics.HCENTER);
                g.drawString("DodgeBush", (screenWidth / 4) + (screenWidth / 2) - 1, 279, Graphics.TOP | Graphics.HCENTER);
                g.setClip(0, 0, screenWidth, screenHeight);
                return;
            }
        } 
    }

    /**
     * Reports a hit when any corner of the object box, or its centre, lies strictly inside the
     * first box. Edges that only touch do not count. For example, with box (94, 84, 20, 20) and
     * object (98, 90, 20, 5), the corner (98, 90) is inside, so the result is true.
     */
    public final boolean hitsRect(Graphics graphics, int boxX, int boxY, int boxW, int boxH, int objX, int objY, int objW, int objH) {
        boolean hit;
        if (objX > boxX && objX < boxX + boxW && objY > boxY && objY < boxY + boxH) {
            hit = true;
        } else if (objX + objW > boxX && objX + objW < boxX + boxW && objY > boxY && objY < boxY + boxH) {
            hit = true;
        } else if (objX + objW > boxX && objX + objW < boxX + boxW && objY + objH > boxY && objY + objH < boxY + boxH) {
            hit = true;
        } else if (objX > boxX && objX < boxX + boxW && objY + objH > boxY && objY + objH < boxY + boxH) {
            hit = true;
        } else if (objX + (objW / 2) > boxX && objX + (objW / 2) < boxX + boxW && objY + (objH / 2) > boxY && objY + (objH / 2) < boxY + boxH) {
            hit = true;
        } else {
            hit = false;
        }
        return hit;
    }

    /**
     * Restores every per-level field to its starting value ready for the next level. level,
     * totalScore, the picker cell, gameStarted, paused, the menu fields and the chosen sprites are
     * kept. Clearing boardLoaded makes the next tick reload board from the current level's layout.
     */
    public final void resetGame() {
        tickCount = 0;
        menuTicks = 0;
        boardX = 137;
        boardY = 42;
        // These match the constructor's 137 − 33 and 42 + 62, the spot over row 0, column 2.
        playerX = 104;
        playerY = 104;
        playerCol = 2;
        playerRow = 0;
        offsetX = 0;
        offsetY = 0;
        endX = 250;
        endY = 135;
        idleFrame = 0;
        playerSide = 0;
        stepFrame = 0;
        flagFrame = 0;
        animCounter = 0;
        moveDirection = 0;
        playerState = 0;
        mineHit = false;
        hitTicks = 0;
        enemyFrame = 0;
        spawnTimer = 0;
        enemyActive = false;
        enemyLane = 0;
        spawnCount = 0;
        enemyHit = false;
        blockedLeft = 0;
        blockedRight = 0;
        blockedDown = 0;
        blockedUp = 0;
        moveStep = 0;
        released = 0;
        flagsCollected = 0;
        won = false;
        lost = false;
        levelBannerTimer = 0;
        collectBannerActive = false;
        bannerShown = false;
        bannerPhase = 0;
        bannerX = 50;
        bannerY = 320;
        livesLeft = 3;
        timeBonus = 120;
        boardLoaded = false;
        showingFinalScore = false;
        endPhase = 0;
    }

    /**
     * Loads the stored table first, because the comparison reads all five stored scores. Beating
     * any one of them opens the entry form, and otherwise the menu is shown in its "wannacompete"
     * state.
     */
    public final void submitScore() {
        gameState = 1;
        HighScores.loadScores(HighScores.names, HighScores.scores);
        if (finalScore > HighScores.scores[0]
                || finalScore > HighScores.scores[1]
                || finalScore > HighScores.scores[2]
                || finalScore > HighScores.scores[3]
                || finalScore > HighScores.scores[4]) {
            midlet.topScoreForm = new TopScoreForm(midlet);
            midlet.display.setCurrent(midlet.topScoreForm);
        } else {
            midlet.menuScreen.scrollOffset = 0;
            midlet.menuScreen.state = "wannacompete";
            midlet.display.setCurrent(midlet.menuScreen);
        }
    }

    /**
     * Releasing any key makes a held hop stop after it lands and stops intro scrolling. The key
     * code is not checked.
     */
    @Override
    public final void keyReleased(int keyCode) {
        released = 1;
        scrollDirection = 0;
    }

    /**
     * Direction keys set both picker and movement fields on every screen. Movement only begins
     * when no hop is under way, no explosion is playing, the level is not over and the flag banner
     * is gone. Pressing the select key to start play resets moveDirection and playerState, so
     * picker presses do not make the player hop.
     */
    @Override
    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            // Down and up both toggle the picker row, because with two rows either direction
            // reaches the other.
            case KEY_NUM8:
            case KEY_DOWN_ARROW:
                scrollDirection = 2;
                if (menuPage == 1 && !gameStarted) {
                    if (championRow == 0) {
                        championRow = 1;
                    } else if (championRow == 1) {
                        championRow = 0;
                    }
                    selectionChanged = true;
                }
                if (moveStep == 0 && !mineHit && !won && !lost && !collectBannerActive) {
                    moveDirection = 2;
                    playerState = 1;
                    released = 0;
                    break;
                }
                break;

            case KEY_NUM2:
            case KEY_UP_ARROW:
                scrollDirection = 1;
                if (menuPage == 1 && !gameStarted) {
                    if (championRow == 0) {
                        championRow = 1;
                    } else if (championRow == 1) {
                        championRow = 0;
                    }
                    selectionChanged = true;
                }
                if (moveStep == 0 && !mineHit && !won && !lost && !collectBannerActive) {
                    moveDirection = 1;
                    playerState = 1;
                    released = 0;
                    break;
                }
                break;

            // Left and right both toggle the picker column. In play, left hops to the next column
            // (direction 3) and right to the previous one (direction 4).
            case KEY_NUM4:
            case KEY_LEFT_ARROW:
                if (menuPage == 1 && !gameStarted) {
                    if (championColumn == 0) {
                        championColumn = 1;
                    } else if (championColumn == 1) {
                        championColumn = 0;
                    }
                    selectionChanged = true;
                }
                if (moveStep == 0 && !mineHit && !won && !lost && !collectBannerActive) {
                    moveDirection = 3;
                    playerState = 1;
                    released = 0;
                    break;
                }
                break;

            case KEY_NUM6:
            case KEY_RIGHT_ARROW:
                if (menuPage == 1 && !gameStarted) {
                    if (championColumn == 0) {
                        championColumn = 1;
                    } else if (championColumn == 1) {
                        championColumn = 0;
                    }
                    selectionChanged = true;
                }
                if (moveStep == 0 && !mineHit && !won && !lost && !collectBannerActive) {
                    moveDirection = 4;
                    playerState = 1;
                    released = 0;
                    break;
                }
                break;

            // Select moves from the intro to the picker, then starts play. During play it steps
            // through the end sequence: on a win, phase 0 skips to the stats, and from the stats
            // it advances a level or, after level 5, shows the final score. A loss banks this
            // level's flags and shows the final score. On the final score it submits.
            case KEY_NUM5:
            case KEY_SOFTKEY3:
                if (menuPage == 0) {
                    menuPage = 1;
                } else if (menuPage == 1) {
                    gameStarted = true;
                    moveDirection = 0;
                    playerState = 0;
                }
                if (won && !showingFinalScore) {
                    if (endPhase == 0) {
                        endPhase = 1;
                        System.out.println("11111total_score  == > " + totalScore);
                        totalScore += flagsCollected * 30 + timeBonus;
                        System.out.println("22222total_score  == > " + totalScore);
                        break;
                    } else if (endPhase == 1) {
                        // For levels 2–5 resetGame prepares a fresh board. Past level 5 the state
                        // is left as it is, so the final-score panel draws over the last board.
                        level++;
                        if (level <= 5) {
                            resetGame();
                        }
                        if (level > 5) {
                            showingFinalScore = true;
                            break;
                        }
                    }
                    break;
                } else if (lost && !showingFinalScore) {
                    // A lost level banks only its flags, with no time bonus, before the final
                    // score is shown.
                    totalScore += flagsCollected * 30;
                    showingFinalScore = true;
                    break;
                } else if (showingFinalScore) {
                    finalScore = totalScore;
                    submitScore();
                    break;
                }
                break;

            // Leaves the game for the menu's submenu. The game's fields are not reset here.
            case KEY_STAR:
            case KEY_SOFTKEY1:
                midlet.menuScreen.selection = 0;
                midlet.menuScreen.state = "submenu";
                midlet.display.setCurrent(midlet.menuScreen);
                return;

            // Toggles pause. Because all updates live in paint's unpaused branch, timers and
            // missiles stop with it.
            case KEY_POUND:
            case KEY_SOFTKEY2:
                if (paused) {
                    paused = false;
                    break;
                } else if (!paused) {
                    paused = true;
                    break;
                }
                break;
        }
    }
}
