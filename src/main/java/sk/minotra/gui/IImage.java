package sk.minotra.gui;

import sk.minotra.gui.event.ActionEvent;

/**
 * Image.
 */
public class IImage extends Component{

	/**
	 * Image
	 */
	private Object image;
	
	/**
	 * Ak je true tak accepts pointer events
	 */
	private boolean acceptPointerEvent = true;
	
	/**
	 * True ak je focusable, false ak nie
	 */
	private boolean focusable;
	
	/**
	 * Vytvori objekt image z daneho image.
	 * @param renderer
	 */
	public IImage(Renderer renderer, boolean focusable) {
		//zavola super konstruktor
		super(renderer);
		this.focusable = focusable;
	}

	public IImage(Renderer renderer) {
		this(renderer, false);
	}
	
	/**
	 * Handle key
	 * @param keyEvent Key event
	 * @param keyCode KeyCode
	 * @param gameAction Game action
	 * @return True if the focus was moved
	 */
	public boolean handleKey(short keyEvent, int keyCode, int gameAction) {
		// Only focusable images react, and only to presses. The method returns true only when
		// focus actually moved, so after firing an action ICanvas also sends its own fallback
		// event.
		boolean handled = false;
		
		// event 1 is key released
		if (keyEvent != KEY_RELEASED_EVENT && focusable){
			Component origFocus = getParent().getFocus();
			// down, right or keys 8, 6
			if (gameAction == 20 || gameAction == 22 || keyCode == 15 || keyCode == 13){
				// transferni komponentu
				getParent().transferFocus();
				// focus receiving notify
				if (origFocus != getParent().getFocus()){
					// Inside an IList, the newly focused item is scrolled into view.
					if (getParent() instanceof IList){
						((IList)getParent()).scrollToItem((IListItem)getParent().getFocus());	
					}

					handled = true;
				}
				
			// up, left or keys 2, 4
			}else if (gameAction == 19 || gameAction == 21	|| keyCode == 9 || keyCode == 11){
				// transferni komponentu
				getParent().transferFocusBackward();
				// focus receiving notify
				if (origFocus != getParent().getFocus()){
					if (getParent() instanceof IList){
						((IList)getParent()).scrollToItem((IListItem)getParent().getFocus());	
					}
					
					handled = true;
				}
			}else if (isFocusable()){
				// fire action, key 5 or enter
				if (gameAction == 23 || keyCode == 12 || keyCode == ICanvas.FN_KEY_ENTER){
					invokeEvent(getActionListener(), ActionEvent.ACTION_PERFORMED);
				}			
			}
		}
		return handled;
	}

	/**
	 * getImage
	 * @return image
	 */
	public Object getImage() {
		return image;
	}

	/**
	 * Setter Image image
	 * @param image Image
	 */
	public void setImage(Object image) {
		this.image = image;
	}

	/**
	 * Sets focusable flag
	 * @param focusable
	 */
	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}
	
	/**
	 * vrati focusable component
	 * @return focusable
	 */
	public boolean isFocusable(){
		return focusable;
	}

	public boolean pointerReleased(int x, int y) {
		// When pointer events are refused, this returns false and the superclass is never called.
		if (acceptPointerEvent){
			super.pointerReleased(x, y);
		}
		return acceptPointerEvent;
	}

	public boolean isAcceptPointerEvent() {
		return acceptPointerEvent;
	}

	public void setAcceptPointerEvent(boolean acceptPointerEvent) {
		this.acceptPointerEvent = acceptPointerEvent;
	}
	
}
