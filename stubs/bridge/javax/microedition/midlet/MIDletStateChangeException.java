// Stand-in for MIDP's MIDletStateChangeException (MIDP bridge stand-in).
package javax.microedition.midlet;

public class MIDletStateChangeException extends Exception {
}
