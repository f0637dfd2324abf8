/*
 * Builds the Game and the Menu in the constructor, shows the menu on start while the menu field is
 * non-null and otherwise the game, and clears the game's running flag on destroy.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
   private static Display display;
   
   public Menu menu;
   public Game game;

   public GameMidlet() {
      display = Display.getDisplay(this);
      game = new Game(this);
      menu = new Menu(this);
   }

   protected void pauseApp() {
   }

   protected void startApp() {
      if(menu != null) {
         display.setCurrent(menu);
         return;
      }
      display.setCurrent(game);
   }

   protected void destroyApp(boolean unconditional) {
      game.running = false;
   }
}
