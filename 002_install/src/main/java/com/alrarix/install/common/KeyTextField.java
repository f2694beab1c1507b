/*
 * A text field that filters typing: once key events are enabled, processKeyEvent zeroes any typed
 * character isValidChar rejects, so only ASCII letters, digits, '.', backspace, enter and delete
 * pass through unchanged.
 */
package com.alrarix.install.common;

import java.awt.AWTEvent;
import java.awt.TextField;
import java.awt.event.KeyEvent;

public class KeyTextField extends TextField
{
	public KeyTextField( int cols )
	{
		super( cols );
		// Without this mask, AWT would deliver key events to processKeyEvent only when a key
		// listener is registered.
		enableEvents( AWTEvent.KEY_EVENT_MASK );
	}

	public static boolean isValidChar( char ch )
	{
	  if( ch >= '0' && ch <= '9' ||
	      ch >= 'a' && ch <= 'z' ||
	      ch >= 'A' && ch <= 'Z' ||
	      ch == KeyEvent.VK_BACK_SPACE ||
	      ch == KeyEvent.VK_ENTER ||
          ch == '.' ||
	      ch == KeyEvent.VK_DELETE ) {
	      return true;
	  } else {
	      return false;
	  }
	}
	
	public void processKeyEvent( KeyEvent e )
	{
	  if ( e.getID() == KeyEvent.KEY_TYPED) {
	      if ( !isValidChar( e.getKeyChar()) ) {
	          e.setKeyChar( (char)0 );
	      }
	  }
	  super.processKeyEvent( e );
	}
}
