/*
 * A form that sends the player's score to a web service. The OK command starts a background thread
 * so the request does not block the UI thread. Cancel returns to the game canvas on the
 * "raceagain" screen, and so does a successful request. run shows the details being sent, builds a
 * GET query from the MIDlet's stored player fields and the current score, and opens the
 * connection. On failure it leaves "Connection Failed" on the form. The connection is closed
 * either way.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class SubmitScoreForm extends Form implements Runnable, CommandListener {
   ClassicRacer_N240_320 midlet;
   private Command okCommand;
   private Command cancelCommand;
   private Thread submitThread;
   private HttpConnection connection;
   private Alert errorAlert;

   SubmitScoreForm(ClassicRacer_N240_320 midlet) {
      super("Submit Points");
      this.midlet = midlet;
      this.errorAlert = new Alert("Submit Points");
      this.errorAlert.setString("Please enter mandatory fields marked with '*'.");
      this.errorAlert.setType(AlertType.ERROR);
      this.errorAlert.setTimeout(1000);
      this.okCommand = new Command("OK", Command.OK, 1);
      this.cancelCommand = new Command("Cancel", Command.CANCEL, 2);
      this.addCommand(this.okCommand);
      this.addCommand(this.cancelCommand);
      this.setCommandListener(this);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if (command == this.okCommand) {
         this.submitThread = new Thread(this);
         this.submitThread.start();
         // With OK removed, a second submission cannot be started while one is running. Cancel
         // stays available, which is the only way off the form after a failure.
         this.removeCommand(this.okCommand);
      } else if (command == this.cancelCommand) {
         // Cancel resets progress and imagesLoaded before switching, so the canvas reloads its
         // images for the "raceagain" screen.
         this.okCommand = null;
         this.cancelCommand = null;
         this.midlet.gameCanvas.screen = "raceagain";
         this.midlet.gameCanvas.selectedIndex = 0;
         this.midlet.gameCanvas.imagesLoaded = false;
         this.midlet.gameCanvas.progress = 0;
         this.midlet.display.setCurrent(this.midlet.gameCanvas);
      }

   }

   public final void run() {
      try {
         // Items are deleted from the last index down until the form is empty.
         for(; this.size() > 0; this.delete(this.size() - 1)) {
         }

         this.append("\nsubmitting your score...");
         this.append("\nNick " + this.midlet.playerName + "\nScore " + this.midlet.menuCanvas.score + "\ne-mail Address " + this.midlet.email + "\nPhone Number" + this.midlet.phoneNumber + "\nCountry " + this.midlet.countryName);
         // this form has no entry fields, so the details are the MIDlet's, as shown above
         String url = "http://www.scores.example/hof/submitscore.asp?game=ClassicRacer&name=" + this.midlet.playerName.replace(' ', '_') + "&score=" + this.midlet.menuCanvas.score + "&series=240" + "&email=" + this.midlet.email + "&phonenumber=" + this.midlet.phoneNumber + "&country=" + this.midlet.countryName;
         System.out.println("url=" + url);
         this.connection = (HttpConnection)Connector.open(url);
         // getLength moves the HttpConnection from setup to connected, which sends the request.
         // The returned length is not used.
         this.connection.getLength();

         while(this.size() > 0) {
            this.delete(this.size() - 1);
         }

         this.removeCommand(this.okCommand);
         this.okCommand = null;
         this.cancelCommand = null;
         System.gc();
         this.midlet.gameCanvas.imagesLoaded = false;
         this.midlet.gameCanvas.progress = 0;
         this.midlet.gameCanvas.screen = "raceagain";
         this.midlet.display.setCurrent(this.midlet.gameCanvas);
      } catch (Exception ex) {
         // On failure, the form keeps only the failure text. The screen stays here until Cancel is
         // chosen.
         ex.printStackTrace();

         while(this.size() >= 1) {
            this.delete(this.size() - 1);
         }

         this.append("Connection Failed\n");
         return;
      } finally {
         // This runs on both success and failure.
         if (this.connection != null) {
            try {
               this.connection.close();
            } catch (Exception ignored) {
            }
         }

      }

   }
}
