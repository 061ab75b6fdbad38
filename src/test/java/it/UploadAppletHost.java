package it;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.privoza.servlet.imprt.applet.view.AppletFormView;

/**
 * The host of the upload applet, the part a browser played: it opens the applet's panel in a
 * frame, reports what it shows, and closes it. Run under Xvfb (see the README); it needs a display.
 */
public class UploadAppletHost {
    public static void main(String[] args) throws Exception {
        // Swing parts are built and read on the event thread. invokeAndWait keeps main from
        // returning before the frame has been shown, measured and disposed.
        SwingUtilities.invokeAndWait(() -> {
            AppletFormView view = new AppletFormView();
            JFrame frame = new JFrame("Upload");
            frame.getContentPane().add(view);
            frame.pack();
            frame.setVisible(true);
            // The size is read after pack(), which gives the panel its preferred size.
            System.out.println("upload applet shown: " + view.getWidth() + "x" + view.getHeight() + ", "
                    + view.getFilesModel().getFiles().length + " files");
            frame.dispose();
        });
    }
}
