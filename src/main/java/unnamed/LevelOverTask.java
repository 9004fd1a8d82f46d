package unnamed;

import java.util.TimerTask;

final class LevelOverTask
        extends
        TimerTask
{
    private final RacerCanvas  game;
    
    LevelOverTask(final RacerCanvas game)
    {
        this.game = game;
    }
    
    public final void run()
    {
        try
        {
            System.out.println("execute add.........");
            // The call reports level*30, the total score and a zero-based level. For example,
            // level 3 sends 90 and 2. A result of 1 closes the application.
            byte result = GameCore.Lane.reportLevel(game.midlet.menuCanvas.level * 30, game.midlet.menuCanvas.totalScore, game.midlet.menuCanvas.level - 1);
            System.out.println("result : " + result);
            if (result == 1)
            {
                game.midlet.destroyApp(true);
                game.midlet.notifyDestroyed();
            }
        }
        catch (final Throwable t)
        {
            System.out.println("level Over " + t);
        }
    }
}
