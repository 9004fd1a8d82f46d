/*
 * Timer task that calls exitGame on its RacerCanvas and prints any Throwable, so an error cannot
 * end the Timer thread.
 */
package unnamed;

import java.util.TimerTask;

final class ExitTask
        extends
        TimerTask
{
    private final RacerCanvas  game;
    
    ExitTask(final RacerCanvas game)
    {
        this.game = game;
    }
    
    public final void run()
    {
        try
        {
            game.exitGame();
        }
        catch (final Throwable t)
        {
            System.out.println("Game Over " + t);
        }
    }
}
