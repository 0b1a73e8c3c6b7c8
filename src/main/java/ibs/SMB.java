/*
 * Holds the MSGBOX entry points together with a nested modal message box dialog. Both MSGBOX
 * overloads only print a fixed notice to standard output; they ignore their arguments and never
 * create the dialog. The nested SInfoDialog decodes a numeric box type in filldialog into a button
 * set and an initial focus, and splits the message into centered rows at line breaks. It closes on
 * a button click, on Enter or space on a button, on a letter shortcut, or on Escape where escflag
 * allows it, while Tab cycles focus among the buttons shown.
 */
package ibs;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

import sunw.io.Serializable;

/** 
 * MSGBOX statement support. In this version the statement only prints
 * a notice; SInfoDialog holds the message box dialog.
 *
 *	Dialog type values
 *	------------------------------------------------------------------------------------------
 *	 0		OK button only.
 *	 1		OK and Cancel buttons.
 *	 2		Abort, Retry, and Ignore buttons.
 *	 3		Yes, No, and Cancel buttons.
 *	 4		Yes and No buttons.
 *	 5		Retry and Cancel buttons.
 *	16, 32, 48, 64	may be added; they do not change the buttons.
 *	256		Second button gets the focus.
 *	512		Third button gets the focus.
 */

public class SMB implements Serializable
{
  public static boolean ismsgbox = false;
  /**
   * A static nested dialog whose constructors also take an SMB instance. It shares no static state
   * with MSGBOX, and each instance keeps its own buttons and flags.
   */
  static class SInfoDialog extends Dialog
  {
    private SMB outer;
    /**
     * Decoded type from 0 to 5, written once by filldialog and read by the Tab and shortcut
     * handlers.
     */
    int mtype;

    /**
     * Only the buttons for mtype are added to the panel, but all seven are created, so every
     * comparison against e.target has a non-null operand.
     */
    Button ok,cancel,abort,retry,ignore,yes,no;
    /**
     * second and third are mutually exclusive because filldialog sets at most one of them. escflag
     * enables Escape in keyUp.
     */
    boolean second=false,third=false,escflag=false,okflag=false;
    /**
     * helpf and contxt are set only by the second constructor, and keyUp uses them only to consume
     * F1 early.
     */
    String helpf;
    int contxt;

    /**
     * The buttons are created before filldialog because it places them and requests focus on one
     * of them.
     */
    public SInfoDialog(SMB par, Frame parent, String message, int mboxtype, String caption)
    {
      // The third argument true makes the dialog modal while it is visible.
      super(parent, caption, true);
      outer = par;
      ok     = new Button("  Ok  ");
      cancel = new Button("Cancel");
      abort  = new Button("Abort ");
      retry  = new Button("Retry ");
      ignore = new Button("Ignore");
      yes    = new Button(" Yes  " );
      no     = new Button(" No   " );
      filldialog(message, mboxtype);
    }

    /**
     * helpf and contxt are assigned after layout because filldialog does not use them; keyUp reads
     * them later.
     */
    public SInfoDialog(SMB par, Frame parent, String message, int mboxtype, String caption, String helpfile, int context)
    {
      super(parent, caption, true);
      outer = par;
      ok     = new Button("  Ok  ");
      cancel = new Button("Cancel");
      abort  = new Button("Abort ");
      retry  = new Button("Retry ");
      ignore = new Button("Ignore");
      yes    = new Button(" Yes  ");
      no     = new Button(" No   ");

      filldialog(message, mboxtype);
      this.helpf = helpfile;
      this.contxt= context;
    }

    /**
     * Button clicks arrive with arg equal to the button's label text. These strings must stay
     * identical to the labels given in the constructors, spaces included, or the click goes
     * unhandled and false is returned.
     */
    public boolean action(Event e, Object arg)
    {
      if ("  Ok  ".equals(arg))   { dispose(); return(true); }
      else
      if ("Cancel".equals(arg))   { dispose(); return(true); }
      else
      if ("Abort ".equals(arg))   { dispose(); return(true);}
      else
      if ("Retry ".equals(arg))   { dispose(); return(true); }
      else
      if ("Ignore".equals(arg))   { dispose(); return(true); }
      else
      if (" Yes  ".equals(arg))   { dispose(); return(true);}
      else
      if (" No   ".equals(arg))   { dispose(); return(true); }

      return false;
    }

    /**
     * Tab on a button moves focus to the next placed button for mtype, wrapping from the last one
     * back to the first. For example, on a type 3 box Cancel goes back to Yes. On a type 0 box the
     * ok test fails because it requires mtype 1, so focus stays put.
     */
    public boolean keyDown(Event e,int key)
    {
      if (e.target.equals(cancel) && key == Event.TAB)
        { if (mtype == 1) { ok.requestFocus(); }
          else
            if (mtype == 5) { retry.requestFocus(); }
          else
            if (mtype == 3) { yes.requestFocus(); }
        }
        else
      if (e.target.equals(ok) && mtype == 1 && key == Event.TAB)
        {cancel.requestFocus();}
        else
      if (e.target.equals(no) && key == Event.TAB)
        { if (mtype == 3) {cancel.requestFocus();}
            else
          if (mtype == 4) {yes.requestFocus();}
        }
        else
      if (e.target.equals(yes) && key == Event.TAB)
        {no.requestFocus();}
        else
      if (e.target.equals(abort) && key == Event.TAB)
        {retry.requestFocus();}
        else
      if (e.target.equals(retry) && key == Event.TAB)
        { if (mtype == 2) {ignore.requestFocus();}
          else
          if (mtype == 5) {cancel.requestFocus();}
        }
        else
      if (e.target.equals(ignore) && key == Event.TAB)
        { abort.requestFocus();}

      // The result is true whether or not a Tab move happened.
      return true;

    }

    /**
     * The first test that matches decides the result, so a letter or Escape closes the dialog
     * before any check of which button has focus.
     */
    public boolean keyUp(Event e,int key)
    {
      if ((key == Event.F1) && (helpf != null) && (contxt != 0))
      {
        // F1 is swallowed when help information is set
        return true;
      }
      // escflag is false for types 2 and 4, which have no OK or Cancel button, so Escape leaves
      // those boxes open.
      if ((key == Event.ESCAPE) && escflag) 
        { dispose();}
      else
      if ((key == 'O' || key == 'o')  && (mtype == 1))
        { dispose(); }
      else
      if ((key == 'R' || key == 'r') && (mtype == 5 || mtype == 2))
        { dispose(); }
      else
      if ((key == 'Y' || key == 'y')  && (mtype == 3 || mtype == 4))
        { dispose(); }
      else
      if ((key == 'C' || key == 'c')  && (mtype == 1 || mtype == 3 || mtype == 5))
        { dispose(); }
      else
      if ((key == 'I' || key == 'i')  && ( mtype == 2 ))
        { dispose(); }
      else
      if ((key == 'N' || key == 'n') && (mtype == 3 || mtype == 4))
        { dispose(); }
      else
      if (e.target.equals(ok) && (key == Event.ENTER || key == ' '))
        { dispose(); }
      else
      if (e.target.equals(yes) && (key == Event.ENTER || key == ' '))
        { dispose(); }
      else
      if (e.target.equals(no) && (key == Event.ENTER || key == ' '))
        { dispose(); }
      else
      if (e.target.equals(ignore) && (key == Event.ENTER || key == ' '))
        { dispose(); }
      else
      if (e.target.equals(cancel) && (key == Event.ENTER || key == ' '))
        { dispose(); }
      else
      if (e.target.equals(retry) && (key == Event.ENTER || key == ' '))
        { dispose(); }
      else
      if (e.target.equals(abort) && (key == Event.ENTER || key == ' '))
        { dispose(); }
	// Key-up events are always reported as handled.
	return true;
    }


    /**
     * Decodes the type, builds the message rows, places the buttons, packs the window and sets the
     * initial focus, in that order. add_button and the focus switch both need type already
     * decoded.
     */
    private void filldialog(String message, int mboxtype)
    {
      // The 256 and 512 ranges select initial focus rather than buttons: for example 516 becomes 4
      // with third set, and 290 becomes 34 with second set. 34 then decodes to type 2 below.
      if (mboxtype > 80 && mboxtype < 256)
        { mboxtype = mboxtype % 16; }
      else
      if (mboxtype > 256 && mboxtype < 512)
        { mboxtype = mboxtype % 256;
          second   = true; }
      else
      if (mboxtype > 512)
        { mboxtype = mboxtype % 512;
          third    = true; }
      // Anything from 6 to 15, any negative value, and any value past 5 inside a block of 16 is
      // pulled back to 0 or to its block base. For example 45 becomes 32.
      if ( mboxtype < 16 && mboxtype > 5 || mboxtype < 0)
        mboxtype = 0;
      else
      if ( mboxtype > 21 && mboxtype < 32)
        mboxtype = 16;
      else
      if (mboxtype > 37 && mboxtype < 48)
        { mboxtype = 32; }
      else
      if (mboxtype > 53 && mboxtype < 64)
        { mboxtype = 48; }
      else
      if (mboxtype > 69 && mboxtype < 80)
        { mboxtype = 64; }
      // Any value left unmatched keeps type 0, an OK-only box. This includes each block base, so
      // 32 and the 45 above both give OK only.
      int  type = 0;
      try
      {
        // Blocks starting at 16, 32, 48 and 64 do not change the buttons; their remainders 1 to 5
        // select them, so 21 gives type 5, Retry and Cancel.
        if (mboxtype >=0 && mboxtype < 6)
          { type = mboxtype; }
        else
        if (mboxtype > 16 && mboxtype < 32)
          { type = mboxtype % 16; }
        else
        if (mboxtype > 32 && mboxtype < 48)
          { type = mboxtype % 32 ;}
        else
        if (mboxtype > 48 && mboxtype < 64)
          { type = mboxtype % 48; }
        else
        if (mboxtype > 64 && mboxtype < 80)
          { type = mboxtype % 64; }
      }
      catch(Exception ae) { }
      // Kept in a field because the key handlers run after this method has returned.
      mtype = type;
      int carret = '\n',newline = '\r';
      int  index1 = 0, index2 = 0;
      int nslab = 1;
      String messg = message;
      Label msg[];
      // Counts rows without building labels. "\r\n" and "\n\r" each count as one break, and any
      // other pair of characters counts as two.
      while (messg.indexOf(carret) != -1 || messg.indexOf(newline) != -1 )
        {
          index1 =  messg.indexOf(carret);
          index2 =  messg.indexOf(newline);
          if (index1 != -1 && index2 == -1 )
            { messg = messg.substring(index1 + 1); }
          else
          if (index1 == -1 && index2 != -1)
            { messg = messg.substring(index2 + 1); }
          else
          if (index1 == index2 + 1)
            { messg = messg.substring(index1 + 1); }
          else
          if (index2 == index1 + 1)
            { messg = messg.substring(index2 + 1); }
          else
          if (index2 > index1)
            { messg = messg.substring(index1 + 1); }
          else
          if (index2 < index1)
            { messg = messg.substring(index2 + 1); }
          nslab++;
        }
      // msg is sized from this count, which is why the labelling loop below must split the message
      // at exactly the same places.
      msg = new Label[nslab];
      Panel help = new Panel();
      help.setLayout(new GridLayout(nslab,1,2,0));
      if (nslab != 1)
        {
          int curlab =0;
          // The same break rules are applied again. Each label holds the text before the break,
          // and message is then cut just past it, so the loop ends once no break is left.
          while (message.indexOf(carret) != -1 || message.indexOf(newline) != -1 )
            {
              index1 =  message.indexOf(carret);
              index2 =  message.indexOf(newline);
              if (index1 != -1 && index2 == -1 )
                { msg[curlab] = new Label(message.substring(0,index1), Label.CENTER);
                  message = message.substring(index1 + 1); }
              else
              if (index1 == -1 && index2 != -1)
                { msg[curlab] = new Label(message.substring(0,index2), Label.CENTER);
                  message = message.substring(index2 + 1); }
              else
              if (index1 == index2 + 1)
                { msg[curlab] = new Label(message.substring(0,index2), Label.CENTER);
                  message = message.substring(index1 + 1); }
              else
              if (index2 == index1 + 1)
                { msg[curlab] = new Label(message.substring(0,index1), Label.CENTER);
                  message = message.substring(index2 + 1); }
              else
              if (index2 > index1)
                { msg[curlab] = new Label(message.substring(0,index1), Label.CENTER);
                  message = message.substring(index1 + 1); }
              else
              if (index2 < index1)
                { msg[curlab] = new Label(message.substring(0,index2), Label.CENTER);
                  message = message.substring(index2 + 1); }
              help.add(msg[curlab]);
             curlab++;
            }
          // The text after the last break fills the final slot, msg[nslab - 1].
          msg[curlab] =  new Label(message,Label.CENTER);
          help.add(msg[curlab]);
        }
      else
        { msg[0] =  new Label(message);
          msg[0].setAlignment(Label.CENTER);
          help.add(msg[0]); }

      Panel pans = new Panel();
      pans.setLayout(new FlowLayout());
      // add_button fills the button row and sets escflag before the row joins the window.
      add_button(type,pans);
      setBackground( new Color(255,255,255));
      // The dialog is packed after each add, so the final size covers the message rows and the
      // button row placed below them.
      add("Center",help); pack();
      add("South",pans);  pack();
      // The focused button is the first placed one unless second or third picks the second or
      // third. Types 1, 4 and 5 have no third choice.
      switch (type)
        {
          case 0:
                  { ok.requestFocus(); break ;}
          case 1:
                  { if (!second)
                      { ok.requestFocus(); }
                    else
                      { cancel.requestFocus(); }

                      break ;
                  }
          case 2:
                  { if (second)
                      { retry.requestFocus(); }
                    else
                      if (third)
                        { ignore.requestFocus(); }
                      else
                        { abort.requestFocus(); }
                    break ;
                  }
          case 3:
                  { if (!second && !third)
                      { yes.requestFocus(); }
                    else
                    if (second)
                      { no.requestFocus(); }
                    else
                    if (third)
                      { cancel.requestFocus(); }
                    break ;
                  }
          case 4:
                  { if (second)
                      { no.requestFocus(); }
                    else
                      { yes.requestFocus(); }
                    break ;
                  }
          case 5:
                  { if (second)
                      { cancel.requestFocus(); }
                    else
                      { retry.requestFocus(); }
                    break ;
                  }
        }
        // The window opens at a fixed screen position and cannot be resized.
        setLocation(200,200);
      setResizable(false);
     }

    /**
     * The buttons are added in the order the Tab cycle in keyDown follows. For type 0, okflag and
     * escflag are both set.
     */
    private void add_button(int type, Panel p)
    {
      switch (type)
      {
        case 0:
                {
                  p.add(ok);
                  okflag  = true;
                  escflag = true;
                  return ;
                } 
        case 1:
                {
                  p.add(ok);
                  p.add(cancel);
                  escflag = true;
                  return ;
                } 
        case 2:
                {
                  p.add(abort);
                  p.add(retry);
                  p.add(ignore);
                  return ;
                }
        case 3:
                { 
                  p.add(yes);
                  p.add(no);
                  p.add(cancel);
                  escflag = true;
                  return ;
                }
        case 4:
                {
                  p.add(yes);
                  p.add(no);
                  return ;
                }
        case 5:
                {
                  p.add(retry);
                  p.add(cancel);
                  escflag = true;
                  return ;
                }
       }
    }
  }

  public static void MSGBOX(VBInfo prompt, VBInfo buttons, VBInfo title) throws VBException
  {
	System.out.println("MSGBOX statement unavailable in this version. Please contact Examplesoft for more information."); 
  }

  public static void MSGBOX(VBInfo prompt, VBInfo buttons, VBInfo title, VBInfo helpFile, VBInfo context) throws VBException
  {
	System.out.println("MSGBOX statement unavailable in this version. Please contact Examplesoft for more information."); 
  }
}
