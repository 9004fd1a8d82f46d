package unnamed;

import java.util.TimerTask;

final class GameOverTask extends TimerTask {
   private final RacerCanvas holder;

   GameOverTask(RacerCanvas holder) {
      this.holder = holder;
   }

   public final void run() {
      try {
         System.out.println("execute add.........");
         // Level 3 sends 90 and 2 as the first and third arguments. The app is closed only when
         // the result is 1, and any throwable leaves it running.
         byte result = GameCore.game.postScore(this.holder.midlet.menuCanvas.level * 30, this.holder.midlet.menuCanvas.score, this.holder.midlet.menuCanvas.level - 1);
         System.out.println("result : " + result);
         if (result == 1) {
            this.holder.midlet.destroyApp(true);
            this.holder.midlet.notifyDestroyed();
         }
      } catch (Throwable t) {
         System.out.println("gameover Over " + t);
         return;
      }

   }
}
