/**
 * Keeps the menu and game canvases moving by asking whichever one is currently displayed to
 * repaint, then sleeping 50 ms, for about 20 frames a second, forever.
 */
final class RepaintThread extends Thread
{
    Terrorlympics2_N240_320 game;

    RepaintThread(Terrorlympics2_N240_320 game)
    {
        this.game = game;
    }

    public final void run()
    {
        while(true)
        {
            try
            {
                if(game.display.getCurrent() == game.menuScreen)
                {
                    game.menuScreen.repaint();
                }
                else if(game.display.getCurrent() == game.gameScreen)
                {
                    game.gameScreen.repaint();
                }
                Thread.sleep(50);
            }
            catch(Exception ex)
            {
                System.out.println("Exception caught "+ex);
            }
        }
    }
}
