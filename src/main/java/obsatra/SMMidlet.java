/*
 * Minimal MIDlet that stores itself in a static field and shows a LaunchScreen on start; its
 * ad-listener callbacks only log or do nothing.
 */
package obsatra;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public  class SMMidlet extends MIDlet implements AdListener {

  

    public static SMMidlet midlet;

    public void startApp() {
        midlet = this;
        Display.getDisplay(this).setCurrent(new LaunchScreen(this));
    }

    public void pauseApp()
    {
        
    }

    public void destroyApp(boolean bln) {
        this.notifyDestroyed();
    }

    public void startMainApp() {

        System.out.println("Call Main App");
       
    }

    public void ExisMainApp() {
       
    }
    
}
