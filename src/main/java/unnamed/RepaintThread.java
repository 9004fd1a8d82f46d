/*
 * Endless loop that repaints whichever of the game or menu canvas is current, about every 50 ms.
 * Forms and other screens are left alone.
 */
package unnamed;

final class RepaintThread
        extends
        Thread
{
    private ClassicRacer_N240_320 game;
    
    RepaintThread(final ClassicRacer_N240_320 midlet)
    {
        this.game = midlet;
    }
    
    public final void run()
    {
        while (true)
        {
            try
            {
                if(game.display.getCurrent() == game.gameCanvas)
                    game.gameCanvas.repaint();
                else if(game.display.getCurrent() == game.menuCanvas)
                    game.menuCanvas.repaint();
                // Every Exception is swallowed, including an interrupt during sleep, so the loop
                // never ends.
                Thread.sleep(50);
            }
            catch (final Exception e)
            {}
        }
    }
}
