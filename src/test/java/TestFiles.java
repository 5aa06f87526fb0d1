import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Builds PSDL files by hand for the tests, and answers the dialogs that the program opens.
 */
public class TestFiles {

    /**
     * 8 vertices, 2 heights, the texture "road" and an empty entry, 2 blocks whose attributes
     * cover each class, and 3 trailing bytes.
     */
    public static byte[] sample() {
        ByteBuffer b = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        b.put("PSD0".getBytes()).putInt(2);
        float[][] v = {{0,0,0},{10,0,0},{10,0,10},{0,0,10},{20,0,0},{20,0,10},{30,0,0},{30,0,10}};
        b.putInt(v.length);
        for (float[] p : v) b.putFloat(p[0]).putFloat(p[1]).putFloat(p[2]);
        b.putInt(2).putFloat(0f).putFloat(12.5f);
        b.putInt(3).put((byte)5).put("road".getBytes()).put((byte)0).put((byte)0);
        b.putInt(3).putInt(0);
        // block 0: its second vertex borders block 1 (stored as 2)
        b.putInt(4).putInt(25);
        words(b, 0,0, 1,2, 2,0, 3,0);
        words(b, 0x50, 1,                 // texture 0
                 0x30, 4, 0,1,2,3,        // triangle fan, count in the next word
                 0x5e, 0,1, 2,3, 0,1,     // facade: heights, repeats, vertices
                 0x1c, 1, 2, 2,3,         // sliver: height, repeat, vertices
                 0xe3, 1, 0,1,2);         // roof at height 1
        // block 1: its first vertex borders block 0 (stored as 1)
        b.putInt(4).putInt(18);
        words(b, 1,1, 4,0, 5,0, 2,0);
        words(b, 0x51, 7,                          // texture 7 + 255
                 0x82, 0,1,4,6, 3,2,5,7,           // road, 2 cross-sections
                 0x48, 2, 0xaa, 0xbb,              // tunnel, count in the next word
                 0x78, 0x1234, 0x5678);            // unknown type: the rest of the block
        b.put(new byte[] {1, 2, 3});
        byte[] bytes = new byte[b.position()];
        b.flip();
        b.get(bytes);
        return bytes;
    }

    static void words(ByteBuffer b, int... w) {
        for (int x : w) b.putShort((short)x);
    }

    /** The main window that the tests share, as the start hands it to Config. */
    public static MainWindow window() {
        if (Config.mainWindow == null)
            Config.mainWindow = new MainWindow();
        return Config.mainWindow;
    }

    /** Opens bytes as a file through File > Open. */
    public static MainWindow open(byte[] bytes) throws IOException {
        MainWindow w = window();
        File f = write(bytes);
        Config.openPath = f.getParent() + File.separator;
        w.openFileChooser = chooser(w, f);
        w.actionPerformed(new java.awt.event.ActionEvent(w, 0, "" + MainWindow.MENU_OPEN));
        return w;
    }

    public static File write(byte[] bytes) throws IOException {
        File f = File.createTempFile("city", ".psdl");
        f.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    /** A file dialog that shows nothing and answers the given file. */
    public static FileDialog chooser(Frame owner, final File file) {
        FileDialog d = new FileDialog(owner) {
            public void show() {}
            public String getDirectory() { return file.getParent() + File.separator; }
        };
        d.setFile(file.getName());
        return d;
    }

    /**
     * Runs action on the event thread; the first option pane it opens is handed to answer, then
     * closed with OK, as is any other pane until action returns. Returns the first pane's message,
     * or null when none opened.
     */
    public static Object answer(Runnable action, final Consumer<JOptionPane> answer) throws InterruptedException {
        final JOptionPane[] seen = new JOptionPane[1];
        final boolean[] done = new boolean[1];
        Thread watcher = new Thread(() -> {
            while (!done[0]) {
                for (Window w : Window.getWindows()) {
                    final JOptionPane p = find(w);
                    if (w instanceof JDialog && w.isShowing() && p != null)
                        SwingUtilities.invokeLater(() -> {
                            if (seen[0] == null) {
                                seen[0] = p;
                                answer.accept(p);
                            }
                            p.setValue(JOptionPane.UNINITIALIZED_VALUE);
                            p.setValue(JOptionPane.OK_OPTION);
                        });
                }
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        });
        watcher.start();
        // On the event thread, a modal dialog's own event loop runs the answers above.
        final Throwable[] failed = new Throwable[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    action.run();
                } catch (Throwable t) {
                    failed[0] = t;
                }
            });
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new RuntimeException(e);
        } finally {
            done[0] = true;
            watcher.join();
        }
        if (failed[0] instanceof RuntimeException) throw (RuntimeException)failed[0];
        if (failed[0] != null) throw new AssertionError(failed[0]);
        return seen[0] == null ? null : seen[0].getMessage();
    }

    static JOptionPane find(Component c) {
        if (c instanceof JOptionPane) return (JOptionPane)c;
        if (c instanceof Container)
            for (Component child : ((Container)c).getComponents()) {
                JOptionPane p = find(child);
                if (p != null) return p;
            }
        return null;
    }
}
