/*
 * A form that asks the player for a name, up to 8 characters, to record a top score. If OK is
 * chosen with a non-empty name, the current score and name are written into entry 5 of the
 * ScoreStore arrays and the whole table is saved. Cancel saves nothing. Both commands return to
 * the game canvas on the "topscore" screen.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class TopScoreForm extends Form implements CommandListener {
   private ClassicRacer_N240_320 midlet;
   private TextField nameField;
   private Command okCommand;
   private Command cancelCommand;
   private Alert emptyAlert;

   TopScoreForm(ClassicRacer_N240_320 midlet) {
      super("Top Score");
      this.midlet = midlet;
      this.emptyAlert = new Alert("Top Score");
      this.emptyAlert.setString("Please enter your name.");
      this.emptyAlert.setType(AlertType.ERROR);
      this.emptyAlert.setTimeout(1000);
      this.nameField = new TextField("Enter your name", "", 8, TextField.ANY);
      this.okCommand = new Command("OK", Command.OK, 1);
      this.cancelCommand = new Command("Cancel", Command.CANCEL, 1);
      this.append(this.nameField);
      this.addCommand(this.okCommand);
      this.addCommand(this.cancelCommand);
      this.setCommandListener(this);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if (command == this.okCommand) {
         // An empty name shows the alert for 1000 ms. The display then returns to this form, and
         // nothing is stored.
         if (this.nameField.getString().equals("")) {
            this.midlet.display.setCurrent(this.emptyAlert, this);
            return;
         }

         // Index 5 is overwritten with the new entry. Whatever score and name were there before
         // are lost once saveScores runs.
         ScoreStore.scores[5] = this.midlet.menuCanvas.score;
         ScoreStore.names[5] = this.nameField.getString();
         ScoreStore.saveScores(ScoreStore.names, ScoreStore.scores);
         this.nameField = null;
         this.okCommand = null;
         this.midlet.display.setCurrent(this.midlet.gameCanvas);
         this.midlet.gameCanvas.screen = "topscore";
         this.midlet.gameCanvas.selectedIndex = 0;
      } else if (command == this.cancelCommand) {
         // The current score is discarded. The canvas still opens the top-score screen with the
         // first item selected.
         this.okCommand = null;
         this.cancelCommand = null;
         this.nameField = null;
         this.midlet.gameCanvas.screen = "topscore";
         this.midlet.gameCanvas.selectedIndex = 0;
         this.midlet.display.setCurrent(this.midlet.gameCanvas);
      }

   }
}
