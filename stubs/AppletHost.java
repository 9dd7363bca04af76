/*
 * Stand-in for the web browser's applet container, which can't be had here. It does the container's
 * part and no more: a window holding the applet, an AppletStub that answers getParameter from the
 * command line (key=value pairs, such as name=Torva world-id=2), then init and start; stop and
 * destroy when the window closes.
 *
 * Run from the project root after a build:
 *   java -cp 'target/classes:target/dependency/*' stubs/AppletHost.java [name=...] [world-id=...]
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class AppletHost implements AppletStub
{
    private final Map<String, String> parameters = new HashMap<>();

    private AppletHost(String[] args)
    {
        for (String arg : args)
        {
            int eq = arg.indexOf('=');
            if (eq > 0)
            {
                parameters.put(arg.substring(0, eq), arg.substring(eq + 1));
            }
        }
    }

    public static void main(String[] args) throws Exception
    {
        Applet applet = (Applet) Class.forName("com.sytetec.WebApplet").getDeclaredConstructor().newInstance();
        applet.setStub(new AppletHost(args));
        Frame frame = new Frame("Applet host");
        frame.add(applet);
        frame.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                applet.stop();
                applet.destroy();
                frame.dispose();
                System.exit(0);
            }
        });
        // As a browser does: the applet is shown in its page first, then initialized and started.
        frame.setVisible(true);
        applet.init();
        frame.pack();
        applet.start();
    }

    @Override
    public String getParameter(String name)
    {
        return parameters.get(name);
    }

    @Override
    public boolean isActive()
    {
        return true;
    }

    @Override
    public URL getDocumentBase()
    {
        return getCodeBase();
    }

    @Override
    public URL getCodeBase()
    {
        try
        {
            return new URL("http://localhost/");
        }
        catch (Exception e)
        {
            return null;
        }
    }

    @Override
    public AppletContext getAppletContext()
    {
        return null;
    }

    @Override
    public void appletResize(int width, int height)
    {
    }
}
