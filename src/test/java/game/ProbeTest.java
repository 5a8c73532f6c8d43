package game;

import org.junit.Test;
import javax.microedition.lcdui.Display;
import org.microemu.MIDletBridge;

public class ProbeTest {
    @Test
    public void probe() throws Exception {
        long t0 = System.currentTimeMillis();
        org.microemu.app.Headless.main(new String[]{"--usesystemclassloader", "--resizableDevice", "640", "360", "game.GangstaPartyMidlet"});
        System.out.println("started in " + (System.currentTimeMillis() - t0));
        Object m = MIDletBridge.getCurrentMIDlet();
        System.out.println("midlet " + m + " " + (m instanceof GangstaPartyMidlet));
        Object cur = null;
        for (int i = 0; i < 100 && cur == null; i++) { cur = Display.getDisplay((javax.microedition.midlet.MIDlet) m).getCurrent(); Thread.sleep(20); }
        System.out.println("current " + cur);
        GameScreen s = (GameScreen) cur;
        System.out.println("w=" + s.getWidth() + " h=" + s.getHeight() + " state=" + s.state + " cstate=" + s.controller.state);
        Thread.sleep(3500);
        System.out.println("frame=" + s.frame + " cstate=" + s.controller.state);
    }
}
