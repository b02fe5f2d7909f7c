package com.cisco.kvm;

import com.avocent.kvm.base.DefaultVideoPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.Predicate;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/** Starts Stub as web start would, and finds what it shows. */
final class TestLaunch {
    /**
     * Holds only the last launch's output, because launch clears it before each run.
     */
    static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /** Sets each "name=value" as a system property, as -D does. */
    static void settings(String... aInSettings) {
        for (String lSetting : aInSettings) {
            // Only the first '=' splits, so "a=b=c" sets a to "b=c". A setting with no '=' throws
            // StringIndexOutOfBoundsException.
            int lEquals = lSetting.indexOf('=');
            System.setProperty(lSetting.substring(0, lEquals), lSetting.substring(lEquals + 1));
        }
    }

    /** Runs Stub.main, waits for the viewer's window and the listeners' work, and answers what was printed. */
    static String launch(String... aInArgs) throws Exception {
        printed.reset();
        PrintStream lOut = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            Stub.main(aInArgs);
        } finally {
            System.setOut(lOut);
        }
        // Two empty waits on the event thread. The first returns after whatever Stub.main queued
        // there. The second returns after work that this queued in turn.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        return printed.toString();
    }

    /** The first showing component of the type that passes the test, waited for up to ten seconds. */
    static <T extends Component> T find(Class<T> aInType, Predicate<T> aInTest) throws InterruptedException {
        // 100 tries, 100 ms apart, gives about ten seconds.
        for (int i = 0; i < 100; i++) {
            for (Window lWindow : Window.getWindows()) {
                // Only showing windows are searched; hidden or disposed windows are skipped.
                T lFound = lWindow.isShowing() ? find(lWindow, aInType, aInTest) : null;
                if (lFound != null) {
                    return lFound;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + aInType.getSimpleName() + " is shown");
    }

    /**
     * Depth-first, with a component tried before its children, so the first match in component
     * order wins.
     */
    static <T extends Component> T find(Component aInComp, Class<T> aInType, Predicate<T> aInTest) {
        if (aInType.isInstance(aInComp) && aInTest.test(aInType.cast(aInComp))) {
            return aInType.cast(aInComp);
        }
        if (aInComp instanceof Container) {
            for (Component lComp : ((Container) aInComp).getComponents()) {
                T lFound = find(lComp, aInType, aInTest);
                if (lFound != null) {
                    return lFound;
                }
            }
        }
        return null;
    }

    /** The text the viewer's video panel shows. */
    static String videoText() throws InterruptedException {
        return find(JLabel.class, l -> l.getParent() instanceof DefaultVideoPanel).getText();
    }
}
