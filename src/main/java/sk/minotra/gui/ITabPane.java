/*
 * Shows one of several components at a time next to a header IImage. The header is the first
 * child, and of the tabs only the active one is a child; all of them are kept in tabs. While the
 * header has focus, keys along its side cycle the tabs with wrap-around, and a key pointing away
 * from it moves focus to the content. Other keys go to the focused child. setBounds places only
 * the header.
 */
package sk.minotra.gui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ITabPane extends Container
{

	/**
	 * The only tab that is currently a child of the pane.
	 */
	private Component activeTab;
	private IImage header;
	/**
	 * Header thickness in pixels across its side.
	 */
	private int size;
	private int position;
	/**
	 * Stays -1 until the first tab is added.
	 */
	private int index = -1;
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOP = 2;
	public static final int BOTTOM = 3;
	private Vector tabs;
	

	public ITabPane (Renderer rend, Graphics g, int size, int position, int componentId)
	{
		super (rend, g);

		header = new IImage (rend, true);
		header.setComponentId(componentId);
		
		this.size = size;
		this.position = position;
		tabs = new Vector ();

		super.add (header);
	}

	/**
	 * Only the first tab becomes a child; later ones are only stored. Adding the same component
	 * twice stores it twice.
	 */
	public void add (Component c)
	{

		if (tabs.isEmpty ())
		{
			activeTab = c;
			super.add (c);
			index = 0;
		}

		tabs.addElement (c);
	}
	
	public IImage getTabHeaderComponent ()
	{
		return header;
	}

	public int getActiveTabIndex ()
	{
		return index;
	}
	
	public int getCountTab ()
	{
		return tabs.size ();
	}

	/**
	 * Every header case ends in the final false, so a tab switch also returns false.
	 */
	public boolean handleKey (short event, int keyCode, int action)
	{

		if (getFocus () != null)
		{
			if (getFocus () != header)
				return getFocus ().handleKey (event, keyCode, action);
			else
			{

				if (event == KEY_RELEASED_EVENT)
				{
					return false;
				}
				// next tab
				if (((action == 20 || keyCode == 15) && (position == LEFT || position == RIGHT))
						|| ((action == 22 || keyCode == 13) && (position == TOP || position == BOTTOM)))
				{

				
					// Removed before index changes so the old tab stops being a child. With three
					// tabs, index 2 wraps to 0; a single tab is removed and re-added.
					super.remove (activeTab);
					if (index < tabs.size () - 1)
					{
						index++;
					}
					else
					{
						index = 0;
					}
					activeTab = (Component) tabs.elementAt (index);
					super.add (activeTab);

				}
				// previous tab
				else if (((action == 19 || keyCode == 9) && (position == LEFT || position == RIGHT))
						|| ((action == 21 || keyCode == 11) && (position == TOP || position == BOTTOM)))
				{

					super.remove (activeTab);
					if (index > 0)
					{
						index--;
					}
					else
					{
						// With three tabs, index 0 wraps to 2.
						index = tabs.size () - 1;
					}

					activeTab = (Component) tabs.elementAt (index);
					super.add (activeTab);
				}
				// moving away from the tab header towards the content
				else if (((action == 20 || keyCode == 15) && position == TOP)
						|| ((action == 22 || keyCode == 13) && position == LEFT)
							|| ((action == 19 || keyCode == 9) && position == BOTTOM)
								|| (((action == 21 || keyCode == 11) && position == RIGHT)))
				{
					// Reached only for keys across the header's axis, because the next and
					// previous checks run first.
					super.transferFocus ();
				}

			}

		}

		return false;
	}

	public void setBounds (Rectangle b)
	{
		super.setBounds (b);
		// With TOP, size 20 and bounds (0,0,100,80), the header gets (0,0,100,20). Any other
		// position value leaves the header's bounds unchanged.
		switch (position)
		{
			case LEFT:
				header.setBounds (new Rectangle (b.x, b.y, size, b.height));
				break;
			case RIGHT:
				header.setBounds (new Rectangle (b.getRight () - size, b.y, size,
						b.height));
				break;
			case TOP:
				header.setBounds (new Rectangle (b.x, b.y, b.width, size));
				break;
			case BOTTOM:
				header.setBounds (new Rectangle (b.x, b.getBottom () - size, b.width,
						size));
				break;
		}
	}
}
