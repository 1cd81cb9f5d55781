/*
 * Gives screens a Canvas base with a centred drawing area of at most 96x64 pixels, a parent screen
 * link, an active flag and a small key/value store. The store keeps keys and values in two
 * parallel Vectors and creates them on the first put. paint, update, onEnter, reset and
 * commandAction do nothing here, so subclasses supply the behaviour. leave and switchTo both call
 * reset and then clear the active flag.
 */
package app.util;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class BaseScreen extends Canvas implements CommandListener {

    private String title;
    private BaseScreen parent;
    /**
     * Parallel to keys: entry i of keys names entry i of values, and clear drops both together.
     */
    private Vector values;
    private Vector keys;
    private boolean active;
    
    /**
     * Field initialisers run before the constructor body, so these offsets are ready when the
     * constructor reads them; on a 128x160 canvas they are (128-96)>>1 = 16 and (160-64)>>1 = 48.
     */
    public int offsetX = (getWidth() - 96) >> 1;
    public int offsetY = (getHeight() - 64) >> 1;

    public int x;
    public int y;
    public int width;
    public int height;
    public boolean ready;

    public BaseScreen(String title, BaseScreen parent) {
        this(title);
        this.parent = parent;
    }

    public BaseScreen(String title) {

        // A canvas exactly 96 wide takes the else branch and gives x = 0, width 96, which matches
        // centring; on 128x160 the area is x 16, y 48, 96x64.
        if (getWidth() > 96) {
            x = offsetX;
            width = 96;
        } else {
            x = 0;
            width = getWidth();
        }

        if (getHeight() > 64) {
            y = offsetY;
            height = 64;
        } else {
            y = 0;
            height = getHeight();
        }

        this.title = title;
        active = true;
    }

    public void setParent(BaseScreen parent) {
        this.parent = parent;
    }

    protected BaseScreen getParent() {
        return this.parent;
    }

    public void paint(Graphics g) {
        // Empty by default
    }

    public Object get(String key) {
        if (values == null) {
            return null;
        }

        int index = -1;

        // The loop does not stop at a match, and put never replaces, so with a repeated key the
        // most recently added value is returned.
        for (int i = 0; i < keys.size(); i++) {
            if (((String) keys.elementAt(i)).equals(key)) {
                index = i;
            }
        }

        if (index == -1) {
            return null;
        }

        return values.elementAt(index);
    }

    /**
     * Returns 0 while nothing has been stored yet, but -1 once the store exists and the key is
     * absent, so a stored -1 reads the same as a missing key.
     */
    public int getInt(String key) {
        
        if (values == null) {
            return 0;
        }

        int index = -1;

        for (int i = 0; i < keys.size(); i++) {
        	
            if (((String) keys.elementAt(i)).equals(key)) {
                index = i;
            }
            
        }

        if (index == -1) {
        	return -1;
        }

        // A value stored with put that is not an Integer makes this cast throw ClassCastException.
        return ((Integer) values.elementAt(index)).intValue();
        
    }

    public void clear() {
        values = null;
        keys = null;
    }

    public void update()
    { }

    /**
     * Always appends, even for an existing key; lookups then return the newest value.
     */
    public void put(String key, Object value) {
        if (values == null) {
            values = new Vector();
        }

        if (keys == null) {
            keys = new Vector();
        }

        values.addElement(value);
        keys.addElement(key);
    }

    public void putInt(String key, int value) {
    	
        if (values == null) {
            values = new Vector();
        }

        if (keys == null) {
            keys = new Vector();
        }

        values.addElement(new Integer(value));
        keys.addElement(key);
    }

    public void leave() {
        /* reset the current screen */
        reset();
        // The flag is cleared only after reset runs, so reset still sees the screen as active.
        active = false;
    }
    
    public void onEnter() {
        // empty by default
    }

    public void reset() {
        // empty by default
    }

    public void switchTo(BaseScreen screen) {
        /* update the parent of the screen */
        this.parent = screen;
        /* reset the current screen before switching */
        reset();
        active = false;
    }

    public String getTitle() {
        return title;
    }

    public void commandAction(Command command, Displayable displayable) {
        // empty by default
    }

    private static final Command exitCommand = new Command("Exit", Command.OK, 0);
    private static final Command optionsCommand = new Command("Options", Command.ITEM, 1);
    
    protected void setActive(boolean enabled) {
        active = enabled;
    }

    protected boolean getActive(){
    	
    	return active;
    	
    }
    
}
