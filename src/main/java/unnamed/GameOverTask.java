/*
 * Posts the result of a finished race when the timer fires: it passes level × 30, the score and
 * level − 1 to postScore. A result of 1 ends the MIDlet. Any Throwable is printed and ignored.
 */
package unnamed;

import java.util.TimerTask;

final class GameOverTask extends TimerTask {
   private final RacerCanvas game;

   GameOverTask(RacerCanvas game) {
      this.game = game;
   }

   public final void run() {
      try {
         System.out.println("execute add.........");
         // For example, level 3 with score 500 posts (90, 500, 2).
         byte result = GameCore.game.postScore(this.game.midlet.menuCanvas.level * 30, this.game.midlet.menuCanvas.score, this.game.midlet.menuCanvas.level - 1);
         System.out.println("result : " + result);
         if (result == 1) {
            this.game.midlet.destroyApp(true);
            this.game.midlet.notifyDestroyed();
         }
      } catch (Throwable t) {
         System.out.println("gameover Over " + t);
         return;
      }

   }
}
