/*
 * AWT view for DiskCheckPanel: five key boxes joined by dash labels, each kept to four characters
 * by concatFields. initialize loads the bean's userSpecifiedKey values, and exiting writes the
 * edited text back for queryExit to check. propertyChanged pushes the bean's integer key1..key5
 * values into the boxes. Each text change first strips characters that KeyTextField rejects. It
 * then runs concatFields down the chain of boxes, so overflow moves into the next box, extra
 * characters in a full box are dropped, and focus jumps ahead when a box fills. Enter in any box
 * asks the wizard UI to advance.
 */
package com.alrarix.install.common;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.awt.DefaultAWTWizardPanelImpl;
import com.installshield.wizard.awt.InsetsPanel;

import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class DiskCheckPanelAWTImpl extends DefaultAWTWizardPanelImpl implements TextListener, ActionListener {
    private TextField keyField1;
    private TextField keyField2;
    private TextField keyField3;
    private TextField keyField4;
    private TextField keyField5;

    private Label key1Caption;
    private Label key2Caption;
    private Label key3Caption;
    private Label key4Caption;
    private Label key5Caption;
    /**
     * The box that raised the latest text event; it starts as keyField1. concatFields checks it so
     * that only the box being typed in triggers the jump to the next box.
     */
    private TextField currentField;

    /** This method is used to layout the GUI. */
    public void initialize( WizardBeanEvent event ) {
        super.initialize( event );
        // Two rows are stacked in a column: an empty caption row, then the row of boxes.
        getContentPane().setLayout( new ColumnLayout() );

        // the first caption
        Panel haraldF = new InsetsPanel( 0, 20, 0, 20 );
        getContentPane().add( haraldF, ColumnConstraints.createLeftAlign() );
        haraldF.setLayout( new FlowLayout() );
        haraldF.add( key1Caption = new Label( "" ) );

        // the fields
        Panel rightF = new InsetsPanel( 0, 20, 0, 20 );
        getContentPane().add( rightF, ColumnConstraints.createLeftAlign() );
        rightF.setLayout( new FlowLayout() );
        // Each box is a KeyTextField(4); the size 4 matches the sizes passed to concatFields.
        rightF.add( keyField1 = new KeyTextField( 4 ) );
        rightF.add( key2Caption = new Label( "-" ) );
        rightF.add( keyField2 = new KeyTextField( 4 ) );
        rightF.add( key3Caption = new Label( "-" ) );
        rightF.add( keyField3 = new KeyTextField( 4 ) );
        rightF.add( key4Caption = new Label( "-" ) );
        rightF.add( keyField4 = new KeyTextField( 4 ) );
        rightF.add( key5Caption = new Label( "-" ) );
        rightF.add( keyField5 = new KeyTextField( 4 ) );


        currentField = keyField1;

        // load the values into the GUI fields
        keyField1.setText( "" + getDiskCheckPanel().getUserSpecifiedKey1() );
        keyField2.setText( "" + getDiskCheckPanel().getUserSpecifiedKey2() );
        keyField3.setText( "" + getDiskCheckPanel().getUserSpecifiedKey3() );
        keyField4.setText( "" + getDiskCheckPanel().getUserSpecifiedKey4() );
        keyField5.setText( "" + getDiskCheckPanel().getUserSpecifiedKey5() );

        // Listeners are added after the initial setText calls, so loading saved text does not run
        // the filtering and overflow logic.
        keyField1.addTextListener( this );
        keyField2.addTextListener( this );
        keyField3.addTextListener( this );
        keyField4.addTextListener( this );
        keyField5.addTextListener( this );

        // Enter in any box reaches actionPerformed, which calls doNext.
        keyField1.addActionListener( this );
        keyField2.addActionListener( this );
        keyField3.addActionListener( this );
        keyField4.addActionListener( this );
        keyField5.addActionListener( this );

    }

    /**
     * This method is called when panel becomes the current panel in
     * the wizard.
     *
     * @param evt the event object representing this entered event
     */
    public void entered(WizardBeanEvent evt) {
        keyField1.requestFocus();
    }

    /**
     * This method is called when a property changes. The matching
     * key field is updated with the new value.
     *
     * @param name the name of the changed property
     */
    public void propertyChanged(String name) {
        super.propertyChanged(name);
        // Only the names key1 to key5 map to a box; any other property is just logged after the
        // superclass has handled it.
        if( name.equals( "key1" ) )
        {   keyField1.setText( "" + getDiskCheckPanel().getKey1()); }
        else if( name.equals( "key2" ) )
        {   keyField2.setText( "" + getDiskCheckPanel().getKey2()); }
        else if( name.equals( "key3" ) )
        {   keyField3.setText( "" + getDiskCheckPanel().getKey3()); }
        else if( name.equals( "key4" ) )
        {   keyField4.setText( "" + getDiskCheckPanel().getKey4()); }
        else if( name.equals( "key5" ) )
        {   keyField5.setText( "" + getDiskCheckPanel().getKey5()); }
    	else
            logEvent( this, "dbg", "propertyChanged(), Unexpected property: " + name  );
    }

    /** This method is invoked just before the user leaves this panel. */
    public void exiting(WizardBeanEvent evt) {
        // These setters are where queryExit in DiskCheckPanel gets the parts it joins into the
        // key.
        getDiskCheckPanel().setUserSpecifiedKey1( keyField1.getText() );
        getDiskCheckPanel().setUserSpecifiedKey2( keyField2.getText() );
        getDiskCheckPanel().setUserSpecifiedKey3( keyField3.getText() );
        getDiskCheckPanel().setUserSpecifiedKey4( keyField4.getText() );
        getDiskCheckPanel().setUserSpecifiedKey5( keyField5.getText() );
    }

    /**
     * This method gives focus to the named key field and selects its text.
     */
    public void selectField( String fieldName ) {
        super.selectField(fieldName);
        // The names are the same ones the bean's keyN setters send to propertyChanged. An unknown
        // name is only logged.
        if( fieldName.equals( "key1" ) ) {
	    keyField1.requestFocus();
            // select all the text in the text area
            keyField1.setSelectionStart(0);
            // Selecting from 0 to the text length highlights the whole part, so typing replaces
            // it.
            keyField1.setSelectionEnd( keyField1.getText().length() );
	}
        else if( fieldName.equals( "key2" ) ) {
	    keyField2.requestFocus();
            // select all the text in the text area
            keyField2.setSelectionStart(0);
            keyField2.setSelectionEnd( keyField2.getText().length() );
	}
        else if( fieldName.equals( "key3" ) ) {
	    keyField3.requestFocus();
            // select all the text in the text area
            keyField3.setSelectionStart(0);
            keyField3.setSelectionEnd( keyField3.getText().length() );
	}
        else if( fieldName.equals( "key4" ) ) {
	    keyField4.requestFocus();
            // select all the text in the text area
            keyField4.setSelectionStart(0);
            keyField4.setSelectionEnd( keyField4.getText().length() );
	}
        else if( fieldName.equals( "key5" ) ) {
	    keyField5.requestFocus();
            // select all the text in the text area
            keyField5.setSelectionStart(0);
            keyField5.setSelectionEnd( keyField5.getText().length() );
	}
    	else
            logEvent( this, "dbg", "selectField(), Unexpected field: " + fieldName  );
    }

    private DiskCheckPanel getDiskCheckPanel() {
        // The cast assumes this view is bound to a DiskCheckPanel; any other panel type throws
        // ClassCastException.
        return (DiskCheckPanel)getPanel();
    }

    /** Pressing Enter in a key field moves on to the next panel. */
    public void actionPerformed( ActionEvent evt )
    {
	// The UI is cast to AWTWizardUI to reach doNext, so this view expects to run under that UI
	// class.
	logEvent( this, "dbg", "in actionPerformed, event is:"+ evt );
  	((AWTWizardUI)getWizard().getUI()).doNext();
    }

    public void textValueChanged( TextEvent evt )
    {
        // Records the box being edited before any change, so concatFields can tell it apart from
        // the others.
        currentField = (TextField)evt.getSource();
        String currText = currentField.getText();

        boolean hasInvalidChar = false;
        // The first pass only detects an invalid character. The second pass below rebuilds the
        // text without any of them.
        for (int i=0 ; i<currText.length(); i++ ) {
            if ( !KeyTextField.isValidChar( currText.charAt(i)) ) {
                hasInvalidChar = true;
                break;
            }
        }
	logEvent( this, "dbg", "Entering textValueChanged, hasInvalidChar="+ hasInvalidChar +" currText="+ currText );
        // Example: "AB#C", if '#' is rejected, becomes "ABC" with the caret at 3. The method
        // returns at once, skipping the overflow handling for this event.
        if ( hasInvalidChar) {
           StringBuffer keepChars = new StringBuffer();
           for (int i=0 ; i<currText.length(); i++ ) {
               if ( !KeyTextField.isValidChar( currText.charAt(i)) ) {
                  logEvent( this, "dbg", "ignoring invalid char:" + currText.charAt(i) );
               } else {
                  keepChars.append( currText.charAt(i));
               }
           }
           String newCurrText = keepChars.toString();
           logEvent( this, "dbg", "after removing invalid char, reset text to:" + newCurrText );
           currentField.setText( newCurrText );
           currentField.setCaretPosition( newCurrText.length() );
           return;
        }


        // The pairs run in order from box 1 to box 5, so overflow can cascade in one event.
        // Pasting "ABCDEFGHIJ" at the end of an empty box 1 leaves "ABCD" there and puts "EFGHIJ"
        // in box 2 with the caret at its end. The next call then keeps "EFGH" and moves "IJ" into
        // box 3.
        if ( evt.getSource() instanceof TextComponent ) {
  		//move overflowing input into the next field and
  		//fix the caret position

               concatFields( keyField1 ,4 ,keyField2 ,4 );

               concatFields( keyField2 ,4 ,keyField3 ,4 );

               concatFields( keyField3 ,4 ,keyField4 ,4 );

               concatFields( keyField4 ,4 ,keyField5 ,4 );

               // The last box has nowhere to spill, so its extra characters are dropped.
               concatFields( keyField5 ,4 ,null ,0 );


               String text1 = keyField1.getText();
               String text2 = keyField2.getText();
               String text3 = keyField3.getText();
               String text4 = keyField4.getText();
               String text5 = keyField5.getText();
               logEvent( this, "dbg", "in textValueChanged, text is:" + text1 + text2 + text3 + text4 + text5 );


  	}
    }


    /**
     * @param f1: must be !null
     * @param f2: could be null
     */
    public void concatFields( TextField f1 ,int f1Size ,TextField f2 ,int f2Size ) {

        // Works on f1's text after the edit, and reads the caret as it stands after the new
        // character.
        String currText = f1.getText();

        if( f2 == null ) {
            // Removes the character just before the caret, which is the one just typed. Example:
            // "ABCD" plus "E" typed at the end gives "ABCDE" with caret 5, which is cut back to
            // "ABCD" with caret 4.
            if( currText.length() > f1Size ) {

                int originalCaretPos = f1.getCaretPosition();
                f1.setText( currText.substring(0, originalCaretPos-1 )
                            + ((currText.length() > originalCaretPos)? currText.substring( originalCaretPos ) : "") );
                f1.setCaretPosition( originalCaretPos-1 );
            }
        } else {
            String nextText  = f2.getText();
            int originalCaretPos = f1.getCaretPosition();

            logEvent( this, "dbg", "originalCaretPos=" + originalCaretPos );
            if( currText.length() > f1Size ) {
                // Caret at or past the end means the new text was appended: the first f1Size
                // characters stay, and the rest moves on.
                if( originalCaretPos >= currText.length()) {
                    logEvent( this, "dbg", "insert at the end" );
                    String keepText = currText.substring( 0, f1Size );
                    String secondText = "";

                    f1.setText( keepText );
                    // A full next box is left alone, so the overflow is thrown away and the caret
                    // stays at the end of f1.
                    if( nextText.length() == f2Size ) {
                        logEvent( this, "dbg", "f2 has the right number of char, won't touch it" );
                        f1.requestFocus();
                        f1.setCaretPosition( f1Size );
                    }
                    else {
                        // Example: "ABCDE" with an empty next box leaves "ABCD" here and "E"
                        // there. Focus then moves to the next box with the caret at 1.
                        secondText = currText.substring( f1Size ) + nextText;
                        f2.setText( secondText );

                        if( originalCaretPos <= f1Size && secondText.length() <= f2Size ) {
                            f1.requestFocus();
                            f1.setCaretPosition( originalCaretPos );
                        }
                        else {
                            // The caret goes to the end of the moved text, so further typing
                            // continues in the next box.
                            f2.requestFocus();
                            f2.setCaretPosition( secondText.length() );
                        }
                    }

                }
                else {
                    // Inside a full box, the character just inserted before the caret is removed.
                    // Example: typing X after "A" in "ABCD" gives "AXBCD" with caret 2, which
                    // becomes "ABCD" with caret 1.
                    logEvent( this, "dbg", "insert in the middle" );
                    if( originalCaretPos < 1 ) {
                        logEvent( this, "dbg", "insert in the middle, originalCaretPos < 1" );
                        // With the caret at 0, the first character is treated as the inserted one
                        // and dropped, and the caret is set to 1.
                        f1.setText( currText.substring( 1 ) );
                        f1.setCaretPosition( 1 );
                    } else {
                        f1.setText( currText.substring(0, originalCaretPos-1 ) + currText.substring( originalCaretPos ) );
                        f1.setCaretPosition( originalCaretPos-1 );
                    }
                }
            }
            else {
                // see if we should jump to the next field
                if( ( currText.length() == f1Size ) && ( ( currentField == f1 ) && ( nextText.length() != f2Size ) ) ) {
                    // Auto-advance: when the box being edited reaches exactly f1Size and the next
                    // box is not full, focus moves to the end of the next box. Typing the fourth
                    // character into box 1 while box 2 is empty puts the caret in box 2 at 0.
                    logEvent( this, "dbg", "f1 full, adjust cursor" );
                    f2.requestFocus();
                    f2.setCaretPosition( nextText.length() );
                }
            }
        }
    }
}
