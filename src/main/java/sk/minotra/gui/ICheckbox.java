package sk.minotra.gui;

public class ICheckbox extends IImage{

	private boolean checked = false;
	
	public ICheckbox(Renderer renderer) {
		super(renderer);
	}
	
	public ICheckbox(Renderer renderer, boolean focusable){
		super(renderer, focusable);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	/**
	 * The checkbox toggles on key presses only, so a single press toggles it once, and before the
	 * parent gets its chance to move focus or the listener hears the press.
	 */
	public boolean handleKey(short keyEvent, int keyCode, int gameAction) {
		boolean handled = false;
		// only key presses (event 1 is key released)
		if (keyEvent != KEY_RELEASED_EVENT){
			if (isFocusable()){
				// fire action or key 5 toggles the checkbox
				if (gameAction == 23 || keyCode == 12){
					checked =	(!checked) ? true : false;
					asapRepaint();
				}
				handled = super.handleKey(keyEvent, keyCode, gameAction);
			}
		}
		return handled;
	}

	public boolean pointerReleased(int x, int y) {
		if (isFocusable()){
			// The first tap focuses the checkbox and a second tap toggles it. The event is always
			// reported as consumed.
			if (getParent().getFocus() != this){
				getParent().transferFocusTo(this);
			}else{
				this.checked	=	(!checked) ? true : false;
				asapRepaint();
			}
		}
		return true;
	}
}
