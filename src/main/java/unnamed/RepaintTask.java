/*
 * Timer task that repaints the canvas returned by GameCore.Lane.currentCanvas and ignores any
 * Exception, including a failed cast.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

public final class RepaintTask
        extends
        TimerTask
{

    public final void run()
    {
        try
        {
            ((Canvas) GameCore.Lane.currentCanvas()).repaint();
        }
        catch (final Exception e)
        {}
    }
}
