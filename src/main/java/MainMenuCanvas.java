/*
 * Drives the game's front end on a full-screen canvas: a loading screen, an animated intro, the
 * main and pause menus, text pages, a top-score table and a country picker for score submission.
 * One string field, state, picks which branch of paint draws and how keyPressed reacts, and key
 * handlers move between states by reassigning it. The first loading paint starts run on a new
 * thread, which loads images into midlet.gameScreen while the logo and progress bar show. Counters
 * such as progress, frameCounter and scrollOffset advance inside paint, so animation and scroll
 * speed follow how often the canvas is repainted.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Serves as its own Runnable so paint can hand image loading to a background thread while it keeps
 * drawing.
 */
public final class MainMenuCanvas extends FullCanvas implements Runnable
{
	/**
	 * The owning midlet, through which this canvas reaches the display, the game screen, the intro
	 * images and the forms it switches to.
	 */
	Terrorlympics2_N240_320 midlet;
	/**
	 * Screen size used for all layout; the constructor fixes it at 240 by 320 rather than asking
	 * the canvas.
	 */
	int width;
    int height;
    /**
     * Current screen, compared with equals in paint and the key handlers; known values are
     * loading, intro, menu, submenu, instruction, topscore, wannacompete, about, HOF and
     * setcountry.
     */
    String state;
    /**
     * Highlighted row, shared by the main menu and the pause menu, so it carries over when moving
     * between them.
     */
    int selection;
    /**
     * Shared by two phases: it goes up by 5 per loading paint and gates the logo, the bar and the
     * switch to intro, then by 1 per intro paint to time the explosion and the sound.
     */
    int progress;
    /**
     * Vertical shift of scrolling text in pixels; it stays at or below zero, and a more negative
     * value moves the text up.
     */
    int scrollOffset;
    /**
     * Scroll request set by the key handlers: 1 while up is held, 2 while down is held, 0 after
     * release. paint reads it each frame.
     */
    int scrollDirection;
    /**
     * Counts paints and drives the arrow blink: the arrows are hidden on every eighth frame.
     */
    int frameCounter;
    Image arrowUpImage;
    Image arrowDownImage;
    Image buttonImage;
    /**
     * Intro explosion step: 0 to 2 index the explosion frames, and 3 or more switches to the
     * looping blast animation.
     */
    int introStage;
    /**
     * Index into midlet.blastFrames, cycled 0 to 3 once the intro reaches its final stage.
     */
    int animFrame;
    /**
     * Ensures the intro sound is started only once, however many intro frames pass the start
     * threshold.
     */
    boolean introSoundStarted;
    /**
     * Main menu labels. Entries 0 and 2 are rewritten at runtime: 0 becomes Continue or Play
     * Again, and 2 holds the sound state as its own text.
     */
    String menuItems[] = {
        "Start Game", "Instructions", "Sound(on)", "Top Score", "Global Scorecard", "About Examplesoft", "Exit"
    };
    String submenuItems[] = {
        "Continue", "New Game", "Menu", "Exit"
    };
    /**
     * Index row for the country picker; its 26 entries match the 26 lists in countries, and
     * letterIndex indexes both.
     */
    String letters[] = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", 
    							"o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
    /**
     * Country names grouped by initial letter, one list per entry of letters. Every list ends with
     * "other", so each has at least one entry and subIndex 0 is always valid.
     */
    String countries[][];
    /**
     * Picker cursors: letterIndex selects the letter (0 to 25) and subIndex the country within
     * that letter's list.
     */
    int letterIndex;
    int subIndex;
    
	public String aboutLines[] = {
        "Did you know", "that Fugu is a", "fatal delicacy?", "Now experience", "the same heart", "pounding but yet", "deliciously", "prepared menu of", 
        "games @", "www.examplesoft.example", "What r u waiting", "for ? Get Hooked!"
    };
    public String instructionLines[] = {
        "Collect all the", "flags in order to", "move to the next", "level. Avoid", "stepping on", "landmines marked", "with skulls .", "Be wary of", 
        "missiles  headed", "your way."
    };
    public String globalScoreLines[] = {
        "Retrieval of", "Global Scorecard", "will depend on ", "carrier networks", "and handset", "compatibility."
    };
    public String competeLines[] = {
        "Submit your", "score to", "compete with ", "gamers all ",
        "round the globe.", "(This feature", "will depend on", 
        "carrier networks", "and handset", "compatibility.)"
    };
	
	/**
	 * Sets the starting state to loading with the counters at zero; images come later from run,
	 * which the first loading paint starts.
	 */
	MainMenuCanvas(Terrorlympics2_N240_320 terrorlympics2)
	{
		state = "loading";
		selection = 0;
		progress = 0;
		scrollDirection = 0;
		frameCounter = 0;
		midlet = terrorlympics2;
		// Layout uses these fixed values, so the positions below assume a 240 by 320 screen.
		width = 240;
		height = 320;
		countries = new String[][] {
            {
                "Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other"
            }, {
                "Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", 
                "Bulgaria", "other"
            }, {
                "Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", 
                "Czech Republic", "other"
            }, {
                "Denmark", "other"
            }, {
                "Ecuador", "Egypt", "Estonia", "Ethiopia", "other"
            }, {
                "Finland", "France", "other"
            }, {
                "Germany", "Ghana", "Greece", "other"
            }, {
                "Hong Kong", "Hungary", "other"
            }, {
                "India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other"
            }, {
                "Jamaica", "Japan", "Jordan", "other"
            }, {
                "Kazakhstan", "Kenya", "Kuwait", "other"
            }, {
                "Latvia", "Lebanon", "Libya", "Lithuania", "other"
            }, {
                "Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other"
            }, {
                "Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other"
            }, {
                "Oman", "other"
            }, {
                "Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other"
            }, {
                "Qatar", "other"
            }, {
                "Romania", "Russia", "other"
            }, {
                "Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", 
                "Sweden", "Switzerland", "Syria", "other"
            }, {
                "Taiwan", "Tanzania", "Thailand", "Turkey", "other"
            }, {
                "Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other"
            }, {
                "Venezuela", "Vietnam", "other"
            }, {
                "other"
            }, {
                "other"
            }, {
                "Yemen", "other"
            }, {
                "Zambia", "Zimbabwe", "other"
            }
        };
	}
	
	/**
	 * Loads the menu arrows and button and fills the game screen's image fields and arrays from
	 * resources. The whole load is one try block, so the first image that fails to load stops the
	 * rest, and every later field keeps its old value.
	 */
	public final void run()
    {
        try
        {
            arrowUpImage = Image.createImage("/arrup.png");
            arrowDownImage = Image.createImage("/arrdown.png");
            buttonImage = Image.createImage("/intro/menu_btn_over.png");
            // Fills fields owned by the game screen, so midlet.gameScreen must exist before the
            // first loading paint starts this thread.
            midlet.gameScreen.grassTile = Image.createImage("/tile/maintile.png");
            midlet.gameScreen.startTile = Image.createImage("/tile/starttile.png");
            midlet.gameScreen.endTile = Image.createImage("/tile/endtile.png");
            midlet.gameScreen.mineTile = Image.createImage("/tile/dangertile.png");
            midlet.gameScreen.triggeredMineTile = Image.createImage("/tile/blasttile.png");
            midlet.gameScreen.backgroundTile = Image.createImage("/tile/bg.png");
            // The loop counts must not exceed the lengths of the target arrays, which the game
            // screen allocates.
            for(int i = 0; i < 4; i++)
                midlet.gameScreen.championFaces[i] = Image.createImage("/char/face" + i + ".png");

            for(int i = 0; i < 3; i++)
            {
                midlet.gameScreen.shadowFrames[i] = Image.createImage("/char/shado" + i + ".png");
                midlet.gameScreen.flagFrames[i] = Image.createImage("/tile/flag" + i + ".png");
                // The intro paint draws explosionFrames 0 to 2, so it depends on this load having
                // finished.
                midlet.gameScreen.explosionFrames[i] = Image.createImage("/blast/blast" + i + ".png");
            }

            for(int i = 0; i < 2; i++)
            {
                midlet.gameScreen.kongSprites[i] = Image.createImage("/char/kong" + i + ".png");
                midlet.gameScreen.osamaSprites[i] = Image.createImage("/char/osama" + i + ".png");
				midlet.gameScreen.mushSprites[i] = Image.createImage("/char/mush" + i + ".png");
                midlet.gameScreen.bushSprites[i] = Image.createImage("/char/bush" + i + ".png");
                midlet.gameScreen.enemyFrames[i] = Image.createImage("/blast/missile" + i + ".png");
            }

            for(int i = 0; i < 5; i++)
                midlet.gameScreen.levelNumberImages[i] = Image.createImage("/num" + i + ".png");

            midlet.gameScreen.scrollBanner = Image.createImage("/intro/ladylevelscreen.png");
            midlet.gameScreen.backdropOverlay = Image.createImage("/intro/levelscreen.png");
            midlet.gameScreen.selectHighlight = Image.createImage("/char/select_face.png");
            midlet.gameScreen.timerImage = Image.createImage("/unit.png");
            midlet.gameScreen.lifeIcon = Image.createImage("/lifeimg1.png");
            midlet.gameScreen.scoreBanner = Image.createImage("/intro/gameover.png");
            midlet.gameScreen.titleImage = Image.createImage("/tag.png");
            midlet.gameScreen.hudFooter = Image.createImage("/scoreimg.png");
            midlet.gameScreen.winBackdrop = Image.createImage("/intro/levelscreen1.png");
            midlet.gameScreen.completeLabelImage = Image.createImage("/comp.png");
            midlet.gameScreen.levelLabelImage = Image.createImage("/levelimg.png");
            System.out.println("images loaded");
        }
        catch(Exception ex)
        {
            // A failure is only printed; paint carries on and would meet null images in later
            // states.
            System.out.println("Exception caught " + ex);
        }
    }
	
	/**
	 * Draws one frame of the current state and advances that state's counters. Most branches
	 * return at their end, so only one state is drawn per call.
	 */
	public final void paint(Graphics g)
	{
		// Clears to black first, so any state that draws nothing still shows a blank screen.
		g.setColor(0, 0, 0);
        g.fillRect(0, 0, width, height);
        int k;
        // Advances on every paint in every state; the scrolling screens use it for blinking
        // arrows.
        frameCounter++;
        if(state.equals("loading"))
        {
            g.setColor(0xffffff);
            g.fillRect(0, 0, width, height);
            // The logo shows while progress is 165 or less and the splash image after. At 5 per
            // frame the logo lasts about 34 paints.
            if(progress <= 165)
            {
                g.drawImage(midlet.logoImage, width / 2, height / 2, 3);
            } else
            if(progress > 165)
            {
                g.drawImage(midlet.splashImage, width / 2, height / 2, 3);
            }
            // Only the very first loading paint sees progress at zero, so the loader thread is
            // started exactly once.
            if(progress == 0)
            {
                new Thread(this).start();
            }
            // The bar is 165 pixels wide at x 37, and its red fill is progress pixels wide, so it
            // fills exactly as the logo phase ends.
            if(progress < 165)
            {
                g.setColor(0);
                g.fillRect(37, 250, 165, 8);
                g.setColor(0xff0000);
                g.fillRect(37, 250, progress, 8);
            }
            // Example: from 0 in steps of 5, progress reaches 310 on the 62nd loading paint, and
            // the intro begins with progress still at 310.
            progress += 5;
            if(progress >= 310)
            {
                state = "intro";
            }
            return;
        }
        // The intro keeps counting progress from 310 by 1 per paint. After 31 more paints it
        // passes 340, which starts the sound and the explosion.
        if(state.equals("intro"))
        {
            // Drops the logo reference once the intro begins; the logo is not drawn again.
            midlet.logoImage = null;
            progress++;
            // The sound starts only if sound is enabled at that moment, and introSoundStarted then
            // prevents a second start. A failing player is only logged.
            if(midlet.gameScreen.soundEnabled && progress > 340 && !introSoundStarted)
            {
                try
                {
                    midlet.blastPlayer.start();
                }
                catch(Exception ex)
                {
                    System.out.println("exception caught");
                }
                introSoundStarted = true;
            }
            g.drawImage(midlet.introBackground, 0, 0, 20);
            // The portrait shows until the explosion reaches its third frame and is then covered
            // by the blast animation.
            if(introStage < 2)
            {
                g.drawImage(midlet.introPortrait, 37, 139, 20);
            }
            if(progress > 340)
            {
                // Moves one explosion step every third paint until introStage reaches 3. Only then
                // does the fire key open the menu.
                if(progress % 3 == 0 && introStage <= 2)
                {
                    introStage++;
                }
                // Cycles animFrame through 0 to 3, changing every fourth paint.
                if(introStage >= 3 && progress % 4 == 0)
                {
                    animFrame++;
                    if(animFrame > 3)
                    {
                        animFrame = 0;
                    }
                }
                if(introStage <= 2)
                {
                    g.drawImage(midlet.gameScreen.explosionFrames[introStage], 7, 107, 20);
                }
                if(introStage >= 3)
                {
                    g.drawImage(midlet.blastFrames[animFrame], 61, 143, 20);
                    return;
                }
            }
            return;
        }
        // Pause menu layout: each of the four rows is a button centred at width/2, starting at y
        // 86 and spaced 29 pixels. The selected label is red and has the life icon beside it at
        // the right edge.
        if(state.equals("submenu"))
        {
            g.drawImage(midlet.gameScreen.winBackdrop, 0, 0, 20);
            for(int j1 = 0; j1 < submenuItems.length; j1++)
            {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                // Anchor 17 is top plus horizontal centre, so both the button and its text are
                // centred on the screen's middle column.
                g.drawImage(buttonImage, width / 2, 90 + j1 * 29 - 4, 17);
                if(j1 == selection)
                {
                    g.setColor(0xff0000);
                    g.drawString(submenuItems[j1], width / 2, 90 + j1 * 29 - 5, 17);
                } else
                {
                    g.setColor(0xffffff);
                    g.drawString(submenuItems[j1], width / 2, 90 + j1 * 29 - 5, 17);
                }
                if(j1 == selection)
                {
                    g.drawImage(midlet.gameScreen.lifeIcon, width - 30, 90 + j1 * 29 - 5, 20);
                }
            }
            g.setClip(0, 0, width, height);
            return;
        }
        // Entering the menu releases the intro images and stops the intro player. This runs on
        // every menu repaint, so stop is issued each frame and any exception is printed.
        if(state.equals("menu"))
        {
            midlet.introBackground = null;
            midlet.introPortrait = null;
            for(int l2 = 0; l2 < 4; l2++)
            {
                midlet.blastFrames[l2] = null;
            }

            try
            {
                midlet.blastPlayer.stop();
            }
            catch(Exception ex)
            {
                System.out.println("Exception in Playing Intro Sound " + ex);
            }
            g.drawImage(midlet.gameScreen.winBackdrop, 0, 0, 20);
            // Relabels the first item once a game has been entered: Continue while gameState is 0,
            // Play Again when it is 1. keyPressed checks the same gameState to decide whether to
            // reset.
            if(midlet.gameScreen.gameEntered == 1 && midlet.gameScreen.gameState == 0)
            {
                menuItems[0] = "Continue";
            } else
            if(midlet.gameScreen.gameEntered == 1 && midlet.gameScreen.gameState == 1)
            {
                menuItems[0] = "Play Again";
            }
            g.setClip(0, 0, width, height);
            // Seven rows from y 61 spaced 29 pixels, so the last button's top is at 61 + 6*29 =
            // 235.
            for(int i3 = 0; i3 < menuItems.length; i3++)
            {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.drawImage(buttonImage, width / 2, 65 + i3 * 29 - 4, 17);
                if(i3 == selection)
                {
                    g.setColor(0xff0000);
                    g.drawString(menuItems[i3], width / 2, 65 + i3 * 29 - 5, 17);
                } else
                {
                    g.setColor(0xffffff);
                    g.drawString(menuItems[i3], width / 2, 65 + i3 * 29 - 5, 17);
                }
                if(i3 == selection)
                {
                    g.drawImage(midlet.gameScreen.lifeIcon, width - 30, 65 + i3 * 29 - 5, 20);
                }
            }
            g.setClip(0, 0, width, height);
            return;
        }
        // Text page drawn over the backdrop and overlay, with only the lines that fall inside a
        // window between y 55 and height-55 shown.
        if(state.equals("instruction"))
        {
            k = width / 2;
            g.drawImage(midlet.gameScreen.winBackdrop, width / 2, height / 2, 3);
            g.drawImage(midlet.gameScreen.backdropOverlay, width / 2, height / 2, 3);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(0xff0000);
            g.drawString("Instructions", width / 2, 35, 17);
            g.setColor(0xffffff);
            for(int i4 = 0; i4 < instructionLines.length; i4++)
            {
                if(65 + i4 * 19 + scrollOffset < height - 55 && 65 + i4 * 19 + scrollOffset > 55)
                {
                    g.drawString(instructionLines[i4], k, 65 + i4 * 19 + scrollOffset + 5, 17);
                }
            }

            g.setClip(0, 0, width, height);
            // Scrolling and arrows only turn on when the text's bottom passes height-65. With ten
            // lines, 65 + 190 = 255 is not greater than 255, so they stay off until another line
            // is added.
            if(65 + instructionLines.length * 19 > height - 65)
            {
                // While a key is held, the offset moves 5 pixels per paint. Up stops at offset 0,
                // and down stops once the text bottom is back inside height-65.
                if(scrollDirection == 1)
                {
                    if(scrollOffset < 0)
                    {
                        scrollOffset += 5;
                    }
                } else
                if(scrollDirection == 2 && 65 + instructionLines.length * 19 + scrollOffset > height - 65)
                {
                    scrollOffset -= 5;
                }
            }
            if(65 + instructionLines.length * 19 > height - 65)
            {
                // An arrow shows only when there is text to scroll to in its direction, and it is
                // skipped on every eighth frame to blink.
                if(scrollOffset < 0 && frameCounter % 8 != 0)
                {
                    g.drawImage(arrowUpImage, width / 2, 52, 17);
                }
                if(65 + instructionLines.length * 19 + scrollOffset > height - 65 && frameCounter % 8 != 0)
                {
                    g.drawImage(arrowDownImage, width / 2, height - 35, 33);
                }
            }
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(0xffffff);
            // Anchor 40 is bottom plus right, placing the label in the lower right corner above
            // the right soft key, which returns to the menu.
            g.drawString("Back", width - 2, height - 2, 40);
            g.setClip(0, 0, width, height);
            return;
        }
        // Shows the stored high scores, names at a quarter of the width and scores at three
        // quarters, one row per 22 pixels from y 75.
        if(state.equals("topscore"))
        {
            g.drawImage(midlet.gameScreen.winBackdrop, width / 2, height / 2, 3);
            g.drawImage(midlet.gameScreen.backdropOverlay, width / 2, height / 2, 3);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(0xff0000);
            g.drawString("Top Score", width / 2, 35, 17);
            g.setColor(0xffffff);
            // Sorting runs on every paint of this screen, before the rows are drawn.
            HighScores.sortScores(HighScores.names, HighScores.scores);
            // Draws entries 0 through length-2 of the score arrays.
            for(int l4 = 0; l4 < HighScores.scores.length - 1; l4++)
            {
                g.drawString(HighScores.names[l4], width / 4, l4 * 22 + 75, 17);
                g.drawString("" + HighScores.scores[l4], width / 4 + width / 2, l4 * 22 + 75, 17);
                g.setClip(0, 0, width, height);
            }

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(0xffffff);
            g.drawString("Back", width - 2, height - 2, 40);
            g.setClip(0, 0, width, height);
            return;
        }
        // Asks whether to submit a score. Its lines show only between y 35 and height-70, and its
        // soft keys read Yes on the left (a ScorecardForm) and No on the right (the menu).
        if(state.equals("wannacompete"))
        {
            int k3 = width / 2;
            g.drawImage(midlet.gameScreen.winBackdrop, width / 2, height / 2, 3);
            g.drawImage(midlet.gameScreen.backdropOverlay, width / 2, height / 2, 3);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(0xffffff);
            for(int j5 = 0; j5 < competeLines.length; j5++)
            {
                if(45 + j5 * 19 + scrollOffset < height - 70 && 45 + j5 * 19 + scrollOffset > 35)
                {
                    g.drawString(competeLines[j5], k3, 45 + j5 * 19 + scrollOffset + 5, 17);
                }
            }

            g.setClip(0, 0, width, height);
            // Same scroll rule as the instructions page, with 45 as the top. With ten lines, 45 +
            // 190 = 235 stays under height-45 = 275, so scrolling is off.
            if(45 + competeLines.length * 19 > height - 45)
            {
                if(scrollDirection == 1)
                {
                    if(scrollOffset < 0)
                    {
                        scrollOffset += 5;
                    }
                } else
                if(scrollDirection == 2 && 45 + competeLines.length * 19 + scrollOffset > height - 45)
                {
                    scrollOffset -= 5;
                }
            }
            if(45 + competeLines.length * 19 > height - 45)
            {
                if(scrollOffset < 0 && frameCounter % 8 != 0)
                {
                    g.drawImage(arrowUpImage, width / 2, 27, 17);
                }
                if(45 + competeLines.length * 19 + scrollOffset > height - 45 && frameCounter % 8 != 0)
                {
                    g.drawImage(arrowDownImage, width / 2, height - 30, 33);
                }
            }
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(0xffffff);
            g.drawString("No", width - 2, height - 2, 40);
            // Anchor 36 is bottom plus left, so Yes sits above the left soft key.
            g.drawString("Yes", 2, height - 2, 36);
            g.setClip(0, 0, width, height);
            return;
        }
        // Static text page: every line is drawn from y 60 in 19-pixel steps, with no scroll
        // window. Twelve lines end at 60 + 11*19 = 269.
        if(state.equals("about"))
        {
            k = width / 2;
            g.drawImage(midlet.gameScreen.winBackdrop, width / 2, height / 2, 3);
            g.drawImage(midlet.gameScreen.backdropOverlay, width / 2, height / 2, 3);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(0xff0000);
            g.drawString("About", width / 2, 25, 17);
            g.setColor(0xffffff);
            for(int l5 = 0; l5 < aboutLines.length; l5++)
            {
                g.drawString(aboutLines[l5], k, 55 + l5 * 19 + 5, 17);
            }

            g.setClip(0, 0, width, height);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(0xffffff);
            g.drawString("Back", width - 2, height - 2, 40);
            g.setClip(0, 0, width, height);
            return;
        }
        // Notice shown before the global scorecard. The left soft key opens a GlobalScoreForm and
        // the right one goes back to the menu.
        if(state.equals("HOF"))
        {
            k = width / 2;
            g.drawImage(midlet.gameScreen.winBackdrop, width / 2, height / 2, 3);
            g.drawImage(midlet.gameScreen.backdropOverlay, width / 2, height / 2, 3);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(0xff0000);
            g.drawString("GlobalScore", width / 2, 35, 17);
            g.setColor(0xffffff);
            for(int k6 = 0; k6 < globalScoreLines.length; k6++)
            {
                // scrollOffset is added here, but the menu resets it to 0 on entry and this state
                // changes nothing that scrolls it.
                g.drawString(globalScoreLines[k6], k, 63 + k6 * 20 + scrollOffset + 5, 17);
            }

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(0xffffff);
            g.drawString("Back", width - 2, height - 2, 40);
            g.drawString("Continue", 2, height - 2, 36);
            g.setClip(0, 0, width, height);
            return;
        }
        // Country picker: a row of letters at y 40 and, under it, the selected letter's countries
        // from y 70 in 20-pixel steps, with the current one in red.
        if(state.equals("setcountry"))
        {
            g.setColor(107, 85, 71);
            g.fillRect(0, 0, width, height);
            g.setColor(0xffffff);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Select your country", width / 2, 5, 17);
            // only 15 letters fit; past 'o' the row scrolls so the selected letter stays last
            for(int l6 = 0; l6 < 15; l6++)
            {
                // With the cursor on a through o, the first 15 letters are drawn in place and the
                // cursor's own slot is red.
                if(letterIndex < 15)
                {
                    if(l6 == letterIndex)
                    {
                        g.setColor(0xff0000);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        g.drawString(letters[l6], 18 + l6 * 13, 40, 17);
                    } else
                    {
                        g.setColor(0xffffff);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        g.drawString(letters[l6], 18 + l6 * 13, 40, 17);
                    }
                    continue;
                }
                // Past o, the row starts at letter letterIndex-14 and slot 14 is always the
                // highlighted one. Example: letterIndex 20 draws letters 6 through 20, with
                // letters[20] in the last slot.
                if(l6 == 14)
                {
                    g.setColor(0xff0000);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.drawString(letters[l6 + (letterIndex - 14)], 18 + l6 * 13, 40, 17);
                } else
                {
                    g.setColor(0xffffff);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.drawString(letters[l6 + (letterIndex - 14)], 18 + l6 * 13, 40, 17);
                }
            }

            // The longest list has 12 entries, so its last row is at 70 + 11*20 = 290, inside the
            // 320-pixel height.
            for(int i7 = 0; i7 < countries[letterIndex].length; i7++)
            {
                if(i7 == subIndex)
                {
                    g.setColor(0xff0000);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.drawString(countries[letterIndex][i7], width / 2, 70 + i7 * 20, 17);
                } else
                {
                    g.setColor(0xffffff);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.drawString(countries[letterIndex][i7], width / 2, 70 + i7 * 20, 17);
                }
            }

        }
    }

    /**
     * Maps keys to actions for the current state. Fire keys select, left and right move letters,
     * up and down move selections and start scrolling, and the soft keys open the score forms or
     * go back to the menu.
     */
    public final void keyPressed(int i)
    {
        switch(i)
        {
        default:
            break;

        // Fire action. In the intro it only works once introStage has reached 3.
        case KEY_NUM5:
        case KEY_SOFTKEY3:
            if(state.equals("intro") && introStage >= 3)
            {
                state = "menu";
                return;
            }
            if(state.equals("menu"))
            {
                // Start or resume: marks the game as entered, and if the last game ended
                // (gameState 1) resets the score, level and board before showing the game screen.
                if(selection == 0)
                {
                    midlet.gameScreen.gameEntered = 1;
                    if(midlet.gameScreen.gameState == 1)
                    {
                        midlet.gameScreen.totalScore = 0;
                        midlet.gameScreen.level = 1;
                        midlet.gameScreen.resetGame();
                        midlet.gameScreen.gameState = 0;
                    }
                    midlet.display.setCurrent(midlet.gameScreen);
                    return;
                }
                if(selection == 1)
                {
                    scrollOffset = 0;
                    state = "instruction";
                    return;
                }
                // The sound setting lives in the label text itself: each press flips between the
                // two exact strings and sets soundEnabled to match. Any other label here does
                // nothing.
                if(selection == 2)
                {
                    if(menuItems[selection].equals("Sound(on)"))
                    {
                        menuItems[selection] = "Sound(off)";
                        midlet.gameScreen.soundEnabled = false;
                        return;
                    }
                    if(menuItems[selection].equals("Sound(off)"))
                    {
                        menuItems[selection] = "Sound(on)";
                        midlet.gameScreen.soundEnabled = true;
                        return;
                    }
                } else
                if(selection == 3)
                {
                    state = "topscore";
                    return;
                } else
                if(selection == 4)
                {
                    scrollOffset = 0;
                    state = "HOF";
                    return;
                } else
                if(selection == 5)
                {
                    scrollOffset = 0;
                    state = "about";
                    return;
                } else
                if(selection == 6)
                {
                    exit();
                    return;
                }
            } else
            if(state.equals("submenu"))
            {
                // Pause menu: Continue resumes without a reset, New Game resets level, score and
                // board, Menu returns with the cursor on the first item, and Exit ends the midlet.
                if(selection == 0)
                {
                    midlet.display.setCurrent(midlet.gameScreen);
                    return;
                }
                if(selection == 1)
                {
                    midlet.gameScreen.level = 1;
                    midlet.gameScreen.totalScore = 0;
                    midlet.gameScreen.resetGame();
                    midlet.gameScreen.gameState = 0;
                    midlet.display.setCurrent(midlet.gameScreen);
                    return;
                }
                if(selection == 2)
                {
                    state = "menu";
                    selection = 0;
                    return;
                } else
                if(selection == 3)
                {
                    exit();
                    return;
                }
            } else if(state.equals("setcountry")) {
            	// Stores the chosen country on the midlet before building the SubmitForm, so the
            	// summary shown next can read it.
            	midlet.playerCountry = countries[letterIndex][subIndex];
            	midlet.submitForm = new SubmitForm(midlet);
                midlet.submitForm.showSummary();
            	midlet.display.setCurrent(midlet.submitForm);
            }
           break;

        // Moves to the next letter, wrapping from z (25) back to a.
        case KEY_NUM6:
        case KEY_RIGHT_ARROW:
        	if(state.equals("setcountry")) {
        		if(letterIndex >= 25)
        			letterIndex = 0;
        		else
        			letterIndex++;
        	} 
        	// Resets the country cursor in every state, so a new letter's list, which may be
        	// shorter, starts at its first entry.
        	subIndex = 0;
        	break;
        	
        case KEY_NUM4:
        case KEY_LEFT_ARROW:
            if(state.equals("setcountry")) {
            	// Wraps from a to z: at index 0, adding 25 gives the last letter.
            	if(letterIndex <= 0)
            		letterIndex += 25;
            	else
            		letterIndex--;
            } 
        	subIndex = 0;
        	break;
        // Down: moves the cursor in the menus or the country list, wrapping at the end. On the
        // scrolling screens it also sets scrollDirection 2 so paint keeps scrolling while the key
        // is held.
        case KEY_NUM8:
        case KEY_DOWN_ARROW:
            if(state.equals("menu"))
            {
                selection++;
                if(selection > menuItems.length - 1)
                {
                    selection = 0;
                    break;
                }
            } else if(state.equals("submenu")) {
                selection++;
                if(selection > submenuItems.length - 1)
                {
                    selection = 0;
                }
            } else if(state.equals("setcountry")) {
            	// Wraps past the last entry of the current letter's list back to 0.
            	if(subIndex >= countries[letterIndex].length-1)
            		subIndex=0;
            	else
            		subIndex++;
            }
            if(state.equals("instruction") || state.equals("about") || state.equals("setcountry") 
            		|| state.equals("wannacompete"))
                scrollDirection = 2;
            break;

        // Up: the mirror of down, wrapping from the top entry to the last, and setting
        // scrollDirection 1 on the scrolling screens.
        case KEY_NUM2:
        case KEY_UP_ARROW:
            if(state.equals("menu"))
            {
                selection--;
                if(selection < 0)
                {
                    selection = menuItems.length - 1;
                    break;
                }
            } else if(state.equals("submenu")) {
                selection--;
                if(selection < 0)
                {
                    selection = submenuItems.length - 1;
                }
            } else if(state.equals("setcountry")) {
            	// Wraps from the first entry to the last of the current letter's list.
            	if(subIndex <= 0)
            		subIndex=countries[letterIndex].length-1;
            	else
            		subIndex--;
            }
            if(state.equals("instruction") || state.equals("about") || state.equals("setcountry")
            		|| state.equals("wannacompete"))
                scrollDirection = 1;
            break;

        // Left soft key, used only by the two score screens; each press builds a new form and
        // shows it.
        case KEY_SOFTKEY1:
        case KEY_STAR:
        	if(state.equals("HOF")) {
        		midlet.globalScoreForm=new GlobalScoreForm(midlet);
                midlet.display.setCurrent(midlet.globalScoreForm);
        	} else if(state.equals("wannacompete")) {
        		midlet.scorecardForm = new ScorecardForm(midlet);
        		midlet.display.setCurrent(midlet.scorecardForm);
        	}
            break;
            
        // Back: from any state except intro it returns to the menu, leaving selection as it was.
        case KEY_SOFTKEY2:
        case KEY_POUND:
            if(state.equals("intro"))
            {
                return;
            } else
            {
                state = "menu";
                return;
            }
        }
    }

    /**
     * Releasing up or down on a scrolling screen clears scrollDirection, so paint stops moving the
     * text.
     */
    public final void keyReleased(int i)
    {
        switch(i)
        {
        default:
            break;

        case KEY_NUM2:
        case KEY_UP_ARROW:
            if(state.equals("instruction") || state.equals("about") || state.equals("setcountry")
            		|| state.equals("wannacompete"))
            {
                scrollDirection = 0;
                return;
            }
            break;

        case KEY_NUM8:
        case KEY_DOWN_ARROW:
            if(state.equals("instruction") || state.equals("about") || state.equals("setcountry")
            		|| state.equals("wannacompete"))
            {
                scrollDirection = 0;
                return;
            }
            break;
        }
    }
    
    /**
     * Ends the application through the midlet; used by Exit in both menus.
     */
    final void exit()
    {
        midlet.notifyDestroyed();
    }
    
}
