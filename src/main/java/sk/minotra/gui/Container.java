/*
 * Holds an ordered Vector of child components, tracks which child has focus, and forwards keys,
 * pointer events, repaint requests and animation updates to those children. Focus moves by
 * scanning the vector forward or backward for the next focusable child. When a scan runs off the
 * end, the request climbs to the parent so focus can cross into sibling containers, and a
 * container with no parent wraps around instead. Painting clears a repaint flag, paints itself,
 * then paints each child that needs it, clipped to the inner view. It merges the areas each child
 * reports. Structural changes and focus moves synchronize on the childs vector, and the cached
 * first and last children are refreshed after every add, insert or remove.
 */
package sk.minotra.gui;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.event.ActionEvent;

/**
 * Represent a object which can contains other components.
 * 
 */
public class Container extends Component
{    
    /** vector of all childs added to this container */
    protected Vector childs = new Vector();
    
    /** component which contains focus */
    private Component focus;

    /** manager of bounds */
    private BoundsManager boundsManager = null;
    
    /** true if is focusable manually ,  false otherwise*/
    private boolean isFocusable = true;
    
    /** first item, can be null */
    private Component first = null;
    /** last item, can be null */
    private Component last = null; 
    
    /** Help screen ID */
    private short helpId = -1;
    
    /**
     * Kept only so getGraphics can return it; paint draws with its own Graphics parameter instead.
     */
    private Graphics graphics;
    /**
     * Cleared at the start of paint and set by asapRepaint, so it is still true at the end of
     * paint only if a repaint was requested while children were painting.
     */
    private boolean requestRepaintDuringRepaint;
    /**
     * Intersection of the current view with the renderer's inner bounds, recomputed on each paint;
     * while it is null, ordinary children are not painted.
     */
    private Rectangle innerView;
    
    public Container(Renderer renderer, Graphics g)
    {
        super(renderer);
        this.graphics = g;
    }
    
    /**
     * Passing false makes isFocusable return false, so a parent's focus scan skips this whole
     * container and its children.
     */
    public Container(Renderer renderer, Graphics g, boolean isFocusable)
    {
        this(renderer, g);
        this.isFocusable = isFocusable;
    }
    
    /**
     * Adds a component to this container. 
     * @param component - the component to be added.
     */
    public void add(Component component)
    {
        // Focus is given only when nothing is focused yet, so the first focusable child added
        // becomes the focus; adding later children leaves focus where it is.
        synchronized (childs) {
            childs.addElement(component);
            component.setParent(this);
            if (focus == null) {
                transferFocus();
            }
            if (component.isVisible()) {
                asapRepaint();
            }
            setFirstLast();
        }
    }
    
    /**
     * pos must lie between 0 and the current size, or Vector throws before the component is linked
     * to this container.
     */
    public void insert(int pos, Component component)
    {
        synchronized (childs) {
            childs.insertElementAt(component, pos);
            component.setParent(this);
            if (focus == null) {
                transferFocus();
            }
            if (component.isVisible()) {
                asapRepaint();
            }
            setFirstLast();
        }
    }
    
    public Vector getComponents()
    {
        // Returns the live field itself; changes made through it do not set parents, refresh first
        // and last, or request a repaint.
        return childs;
    }
    
    private void setFirstLast()
    {
        // Every method that changes childs calls this last, so getFirst and getLast match the ends
        // of the vector.
        synchronized (childs) {
            if (childs.isEmpty()) {
                first = null;
                last = null;
            }
            else {
                first = (Component) childs.elementAt(0);
                last = (Component) childs.elementAt(childs.size() - 1);
            }
        }
    }
        
    public Component getFirst()
    {
        return first;
    }
    
    public Component getLast()
    {
        return last;
    }
    
    /**
     * Removes component from container, if component was deleted, repaint will 
     * be asap called.
     * @param component
     */
    public void remove(Component component)
    {
        if (component != null) {
            synchronized (childs) {
                // Focus is moved before the element is removed, because transferFocus finds the
                // next candidate from the focused child's index. With A, B, C and B focused, focus
                // goes to C first, then B is removed.
                if (focus == component) {
                    transferFocus();
                }
                if (childs.removeElement(component)) {
                    component.setParent(null);
                    asapRepaint();
                }
                // If no other focusable child was found, or the move was handed to the parent,
                // focus still points at the removed child and is cleared here.
                if (focus == component) {
                    focus = null;
                }
                setFirstLast();
            }
        }
    }
    
    public void removeAll()
    {
        // A fresh Vector is assigned, so a caller holding the vector from getComponents still sees
        // the old children.
        childs = new Vector();
        // No removed child keeps the focus or stays first or last.
        focus = null;
        setFirstLast();
    }
    
    /**
     * Returns component specified by its ID.
     * @param id - component's ID.
     * @return the component specified by its ID or <code>null</code>
     * if no such a component exists.
     */
    public Component getComponentById(int id)
    {
        synchronized (childs) {
            // Depth-first in vector order: a child's own id is checked before its descendants, so
            // with duplicate ids the earliest match wins.
            Enumeration e = childs.elements();
            while(e.hasMoreElements()) {
                Component c = (Component)e.nextElement();
                
                if(c.getComponentId() == id) return c;
                else if(c instanceof Container) {
                    c = ((Container)c).getComponentById(id);
                    if(c != null) return c;
                }
            }
        }
        return null;
    }
    
    /**
     * Transfers the input focus to the next component, as though whatever 
     * component had the focus originally had focus taken away
     */
    public void transferFocus()
    {
        // Remembered so the focus change event and repaint happen only when the focused child
        // actually changes.
        Component currentFocus = focus;
        Component c;
        
        synchronized (childs) {
            if (childs.size() == 0) {
                focus = null;
                // An empty container cannot hold focus, so an enclosing container is asked to move
                // focus past it.
                if (getParent() instanceof Container) {
                    getParent().transferFocus();
                }
            } else {
                int index;
                if (focus != null && (index = childs.indexOf(focus)) != -1) {
                    // Scanning starts just after the focused child, so the same child is never
                    // chosen again in this branch.
                    c = getFirstFocusableComponent(index + 1, 1);
                    if (c == null) {
                        // Nothing focusable follows, so the parent moves focus to whatever follows
                        // this container. At the top level focus wraps: with A, B, C and C
                        // focused, the scan from index 3 finds nothing and focus returns to A.
                        if (getParent() != null) {
                            getParent().transferFocus();
                        } else {
                            focus = null;
                            focus = getFirstFocusableComponent(0, 1);
                            if (focus != currentFocus) {
                                // The focus change event fires on the action listener only when the
                                // focused child really changed.
                                invokeEvent(getActionListener(), ActionEvent.ACTION_ON_CHANGE_FOCUS);
                                asapRepaint();
                            }
                        }
                    } else {
                        focus = c;
                        if (focus != currentFocus) {
                            invokeEvent(getActionListener(), ActionEvent.ACTION_ON_CHANGE_FOCUS);
                            asapRepaint();
                        }
                    }
                } else {
                    // Focus was null or no longer a child, so the scan restarts at index 0. If
                    // nothing is focusable and focus was already null, the parent is asked to move
                    // on.
                    focus = getFirstFocusableComponent(0, 1);
                    if (focus != currentFocus) {
                        invokeEvent(getActionListener(), ActionEvent.ACTION_ON_CHANGE_FOCUS);
                        asapRepaint();
                    } else if (focus == null && getParent() instanceof Container) {
                        getParent().transferFocus();
                    }
                }
            }
        }
    }
    
    public void transferFocusToFirst()
    {
        Component currentFocus = focus;
        
        synchronized (childs) {
            // Unlike transferFocus, this never delegates to the parent, and emptying focus on an
            // empty container fires no event.
            if (childs.size() == 0) {
                focus = null;
            } else {
                focus = getFirstFocusableComponent(0, 1);
                if (focus != currentFocus) {
                    invokeEvent(getActionListener(), ActionEvent.ACTION_ON_CHANGE_FOCUS);
                    asapRepaint();
                }
            }
        }
    }
    
    public void transferFocusTo(Component component)
    {
        Component currentFocus = focus;
        
        synchronized (childs) {
            if (childs.contains(component)) {
                // The scan starts at the given child's own index, so if that child is not
                // focusable, focus lands on the next focusable one after it, or null. Components
                // that are not children are ignored.
                focus = getFirstFocusableComponent(childs.indexOf(component), 1);
                if (focus != currentFocus) {
                    invokeEvent(getActionListener(), ActionEvent.ACTION_ON_CHANGE_FOCUS);
                    asapRepaint();
                }
            }
        }
    }
    
    /**
     * Mirrors transferFocus with a step of -1. When the scan runs past index 0, focus climbs to
     * the parent, or wraps to the last focusable child at the top level.
     */
    public void transferFocusBackward()
    {
        Component currentFocus = focus;
        Component c;
        
        synchronized (childs) {
            if (childs.size() == 0) {
                focus = null;
                if (getParent() instanceof Container) {
                    getParent().transferFocusBackward();
                }
            }
            else {
                int index;
                if (focus != null && (index = childs.indexOf(focus)) != -1)
                {
                    c = getFirstFocusableComponent(index - 1, -1);
                    if (c == null) {
                        if (getParent() != null) {
                            getParent().transferFocusBackward();
                        }
                        else {
                            focus = null;
                            // Wrap-around case: with A, B, C and A focused, the scan from index -1
                            // finds nothing and focus goes to the last focusable child, C.
                            focus = getFirstFocusableComponent(getComponents().size() - 1, -1);
                            if (focus != currentFocus) {
                                invokeEvent(getActionListener(), ActionEvent.ACTION_ON_CHANGE_FOCUS);
                                asapRepaint();
                            }
                        }
                    }
                    else {
                        focus = c;
                        if (focus != currentFocus) {
                            invokeEvent(getActionListener(), ActionEvent.ACTION_ON_CHANGE_FOCUS);
                            asapRepaint();
                        }
                    }
                }
                else {
                    focus = getFirstFocusableComponent(childs.size() - 1, -1);
                    if (focus != currentFocus) {
                        invokeEvent(getActionListener(), ActionEvent.ACTION_ON_CHANGE_FOCUS);
                        asapRepaint();
                    }
                    else if (focus == null && getParent() instanceof Container)
                    {
                        getParent().transferFocusBackward();
                    }
                }
            }
        }
    }
    
    /**
     * All callers hold the childs lock. The loop stops at either end, so a start of -1 or size
     * returns null at once; with from 2 and step -1 it checks indexes 2, 1 and 0.
     */
    private Component getFirstFocusableComponent(int from, int step)
    {
        for(int i = from; i >= 0 && i < childs.size(); i += step) {
            if (((Component)childs.elementAt(i)).isFocusable()) {
                return (Component) childs.elementAt(i);
            }
        }
        return null;
    }
    
    public Component getFocus()
    {
        return focus;
    }
    
    public int getFocusIndex()
    {
        // Gives -1 when focus is null or the focused component is no longer in the vector.
        return childs.indexOf(focus);
    }
    
    /**
     * Moves this container and its children by the given offset.
     * @param x - x offset.
     * @param y - y offset.
     */
    public void move(int x, int y)
    {
        synchronized (childs) {            
            // This container's own bounds must be non-null. Nested containers move themselves
            // recursively, and leaf children with null bounds are skipped.
            getBounds().x += x;
            getBounds().y += y;
            Enumeration e = childs.elements();
            while(e.hasMoreElements()) {
                Component c = (Component)e.nextElement();
                if (c instanceof Container) {
                    ((Container)c).move(x, y);
                }
                else if (c.getBounds() != null) {
                        c.getBounds().x += x;
                        c.getBounds().y += y;
                }
            }
        }
    }
    
    public Graphics getGraphics()
    {
        return graphics;
    }
    
    /**
     * Repaints component asap.
     */
    public void asapRepaint()
    {
        // Set before children are marked, so a request made from inside a child's paint is seen by
        // the check at the end of paint.
        requestRepaintDuringRepaint = true;
        super.asapRepaint();
        
        if (childs != null) {    
            Enumeration e = childs.elements();
            while (e.hasMoreElements()) {
                ((Component) e.nextElement()).asapRepaint();
            }
        }
    }
    
    protected Rectangle paint(Graphics g, Rectangle viewBounds) {
        // Cleared first, so only requests made during this pass keep it true.
        requestRepaintDuringRepaint = false;
        super.paint(g, viewBounds);
        // Ordinary children are clipped to this area, so they cannot draw outside the container's
        // inner bounds.
        innerView = viewBounds.getIntersectsRectangle(getRenderer().getInnerBounds(this));
        
        Enumeration e = childs.elements();

        while(e.hasMoreElements()) {
            Component c = (Component) e.nextElement();
            
            // Children that suppress the container view paint into their own bounds, unclipped.
            // The others use innerView.
            if(c.needRepaint() && c.isVisible()) {                                
                if (c.isSuppresContainerView()) {
                    if (c.paint(g, c.getBounds()) != null) {
                        if (repaintedBounds == null) {
                            // The first child's area is copied so later merges never change the
                            // rectangle the child returned.
                            repaintedBounds = new Rectangle(c.getRepaintedBounds());
                        } else {
                            repaintedBounds.merge(c.getRepaintedBounds());
                        }
                    }
                } else {
                    if ((innerView != null) && (c.paint(g, innerView) != null))
                    {
                        if (repaintedBounds == null)
                        {
                            repaintedBounds = new Rectangle(c.getRepaintedBounds());
                        }
                        else
                        {
                            repaintedBounds.merge(c.getRepaintedBounds());
                        }
                    }
                }
            }
            // Called for every child, even invisible or skipped ones, so their repaint requests do
            // not carry over to the next pass.
            c.repaintDone();
            
        }
        
        
        if(requestRepaintDuringRepaint)
        {
            // A request that arrived during painting would have been consumed by repaintDone, so
            // the container marks itself and all its children again for the next pass.
            asapRepaint();
        }
        
        // Union of this container's own repainted area and every child area that was painted, or
        // null if nothing was drawn.
        return repaintedBounds;
    } 
    
    /**
     * @return true if this component or some of it's child requests repaint 
     * before next call to this component's paint().
     */
    public boolean needRepaint()
    {
        // Child containers apply the same check, so a request anywhere below this container makes
        // it report true.
        if (!super.needRepaint()) {
            Enumeration e = childs.elements();
            while (e.hasMoreElements())
            {
                if (((Component)e.nextElement()).needRepaint())
                {
                    return true;
                }
            }
            return false;
        }
        else
        {
            return true;
        }
    }
    
    // updates child containers and visible children whose isSuppresContainerView() is true
    protected void updateAnimationSuppresContainerView() {
        updateAnimation(true);
    }
    
    /**
     * Updates this container, its child containers and its visible children.
     */
    protected void updateAnimation() {
        updateAnimation(false);
    }

    // updates child containers and visible children; when suppres parameter is true,
    // only those whose isSuppresContainerView() is set
    protected void updateAnimation(boolean suppresContainerView) {
        // Equivalent to !suppresContainerView || isSuppresContainerView(): this container's own
        // animation runs in full mode, or in suppress mode only when its own flag is set.
        if (!suppresContainerView || (suppresContainerView && isSuppresContainerView())) {
            super.updateAnimation();
        }

        Enumeration e = childs.elements();
        while(e.hasMoreElements()) {
            Component c = (Component) e.nextElement();

            // updates Container instances or if the Container is supresContainerView
            if((c instanceof Container) || (c.isVisible() && ((!suppresContainerView) || (suppresContainerView && c.isSuppresContainerView())))) {
                c.updateAnimation();
            }
        }
        
    }
    
    public boolean handleKey(short event, int keyCode, int gameAction)
    {
        // Keys go only to the focused child; false is returned when nothing is focused, so the
        // caller can handle the key itself.
        return (focus != null) ? focus.handleKey(event, keyCode, gameAction) : false;
    }
    
    public boolean isFocusable()
    {
        return isFocusable;
    }
    
    /**
     * returns ID of the page to display when help is requested while this
     * container is on focus
     * @return ID of help page, when -1 is returned, no help is available
     */
    public short getHelpId() {
        // Stays -1 until setHelpId is called.
        return helpId;
    }
    
    /**
     * Sets ID of the page to display when help is requested while this
     * container is on focus
     * @param helpId ID of the page to display
     */
    public void setHelpId(short helpId) {
        this.helpId = helpId;
    }
    
    /**
     * Child that received the last pointerPressed; pointerDragged goes to it, and pointerReleased
     * clears it.
     */
    private Component selectedComponent;
    
    public boolean pointerReleased(int x, int y) {
        selectedComponent = null;
        boolean result = false;
        synchronized (childs) {
            // Walks from last to first because later children are painted on top. The first hit
            // child that returns true ends the search, and otherwise overlapping children
            // underneath get a chance.
            for (int i = childs.size() - 1; i >= 0; --i) {
                Component comp = (Component)childs.elementAt(i);
                if ( (comp.getBounds() != null) && comp.getBounds().contains(x,y)){
                    result = comp.pointerReleased(x,y);
                    if (result) return result;
                }
            }
        }
        return result;
    }
    
    public void pointerPressed(int x, int y) {
        synchronized (childs) {
            // Only the topmost child whose bounds contain the point receives the press, whatever
            // it does with it.
            for (int i = childs.size() - 1; i >= 0; --i) {
                Component comp = (Component)childs.elementAt(i);
                if ( (comp.getBounds() != null) && comp.getBounds().contains(x,y)) {
                    selectedComponent = comp;
                    comp.pointerPressed(x,y);
                    break;
                }
            }
        }
    }
    
    public void pointerDragged(int x,int y) {
        // Not hit-tested: drags keep going to the pressed child even after the pointer leaves its
        // bounds, and they are dropped when nothing was pressed.
        if (selectedComponent != null ) selectedComponent.pointerDragged(x,y);        
    }

    public BoundsManager getBoundsManager() {
        return boundsManager;
    }


    /**
     * Sets manager for bounds
     *
     * @param boundsManager
     */
    public void setBoundsManager(BoundsManager boundsManager) {
        // Only stored here and returned by getBoundsManager; no code in this class uses it.
        this.boundsManager = boundsManager;
    }
}
