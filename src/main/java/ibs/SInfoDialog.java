/*
 * Builds a modal AWT message box whose buttons, initial focus and keyboard shortcuts follow a
 * numeric box type. Both constructors create all seven buttons and pass the message and type to
 * filldialog. filldialog decodes the type into mtype and the second and third focus flags, splits
 * the message into centered label rows at line breaks, and has add_button place only the buttons
 * for that type. The 1.0-style handlers action, keyDown and keyUp then read mtype, escflag and the
 * button fields. Tab cycles focus among the placed buttons, and a click, Enter or space on a
 * button, a letter shortcut or Escape disposes the dialog.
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

/**
 * The layout, mtype and flags are all set once, during construction; none of the shown handlers
 * change them afterwards.
 */
class SInfoDialog extends Dialog
{
  /**
   * Decoded button layout from 0 to 5; keyDown and keyUp test it to choose which Tab moves and
   * letter shortcuts apply.
   */
  int mtype;

  /**
   * All seven buttons always exist even though only some are placed, so the e.target comparisons
   * in the handlers never meet a null field.
   */
  Button ok,cancel,abort,retry,ignore,yes,no;
  /**
   * second and third come from the 256 and 512 ranges of the box type and only steer initial
   * focus; escflag lets Escape close the dialog and is set for types 0, 1, 3 and 5.
   */
  boolean second=false,third=false,escflag=false,okflag=false;
  /**
   * The first constructor leaves helpf null and contxt 0, so F1 is only consumed early for dialogs
   * built with the second constructor and a non-zero context.
   */
  String helpf;
  int contxt;

  /**
   * The buttons must exist before filldialog, because it adds them to the layout and requests
   * focus on one of them.
   */
  public SInfoDialog(Frame parent, String message, int mboxtype, String caption)
    {
      // The true argument makes the dialog modal.
      super(parent, caption, true);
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
   * helpf and contxt are stored after the layout is built because filldialog does not read them;
   * only keyUp does.
   */
  public SInfoDialog(Frame parent, String message, int mboxtype, String caption, String helpfile, int context)
    {
      super(parent, caption, true);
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
   * In the AWT 1.0 event model a button click arrives with arg equal to the button label, so each
   * string must match a label exactly, padding spaces included. Renaming a button without changing
   * its test here stops that click from closing the dialog. Returning false lets any other action
   * pass on.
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
   * Tab cycles focus per type: type 1 goes ok, cancel, ok; type 2 goes abort, retry, ignore,
   * abort; type 3 goes yes, no, cancel, yes; type 4 goes yes, no, yes; and type 5 goes retry,
   * cancel, retry. The ok branch requires mtype 1, so Tab does nothing on a type 0 box.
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

      // Every key-down, not only Tab, is reported as handled.
      return true;

    }

  /**
   * Closes on key release, and the first matching test wins, so Escape and the letter shortcuts
   * are checked before the focused-button tests.
   */
  public boolean keyUp(Event e,int key)
    {
      if ((key == Event.F1) && (helpf != null) && (contxt != 0))
      {
        // F1 is swallowed when help information is set
        return true;
      }
      // Escape is honoured only where add_button set escflag, so types 2 and 4 ignore it.
      if ((key == Event.ESCAPE) && escflag) 
        { dispose();}
      else
      if ((key == 'O' || key == 'o')  && (mtype == 1))
        { dispose();}
      else
      if ((key == 'R' || key == 'r') && (mtype == 5 || mtype == 2))
        { dispose(); }
      else
      if ((key == 'Y' || key == 'y')  && (mtype == 3 || mtype == 4))
        { dispose();}
      else
      if ((key == 'C' || key == 'c')  && (mtype == 1 || mtype == 3 || mtype == 5))
        { dispose();}
      else
      if ((key == 'I' || key == 'i')  && ( mtype == 2 ))
        { dispose();}
      else
      if ((key == 'N' || key == 'n') && (mtype == 3 || mtype == 4))
        { dispose();}
      else
      if (e.target.equals(ok) && (key == Event.ENTER || key == ' '))
        { dispose();}
      else
      if (e.target.equals(yes) && (key == Event.ENTER || key == ' '))
        { dispose();}
      else
      if (e.target.equals(no) && (key == Event.ENTER || key == ' '))
        { dispose();}
      else
      if (e.target.equals(ignore) && (key == Event.ENTER || key == ' '))
        { dispose();}
      else
      if (e.target.equals(cancel) && (key == Event.ENTER || key == ' '))
        { dispose();}
      else
      if (e.target.equals(retry) && (key == Event.ENTER || key == ' '))
        { dispose();}
      else
      if (e.target.equals(abort) && (key == Event.ENTER || key == ' '))
        { dispose();}
	return true;
    }


  /**
   * The box type is decoded first because add_button and the focus switch at the end both read
   * type. The message rows are built next, then the buttons are placed and the window is packed.
   */
  private void filldialog(String message, int mboxtype)
    {
      // Strips the focus modifier first: values from 257 to 511 keep their remainder after 256 and
      // set second, and values above 512 keep their remainder after 512 and set third. Values from
      // 81 to 255 are reduced modulo 16, so 259 becomes 3 with second set and 100 becomes 4.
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
      // Values from 6 to 15 and negative values become 0. Values past 5 within a block of 16, such
      // as 22 to 31, drop to the block base, which gives type 0 below.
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
      // type stays 0 for any value the chain leaves unmatched, including exactly 16, 32, 48, 64 or
      // 80, which gives an OK-only box.
      int  type = 0;
      try
      {
        // Each block of 16 maps back to 1 to 5 by its remainder, so 36 becomes type 4 (Yes and No)
        // and 51 becomes type 3.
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
      mtype = type;
      // carret holds '\n' and newline holds '\r'. A break is either character alone, or the two
      // side by side in either order, which counts as one break.
      int carret = '\n',newline = '\r';
      int  index1 = 0, index2 = 0;
      int nslab = 1;
      String messg = message;
      Label msg[];
      // This pass only counts rows. Each break is consumed through its end; an adjacent pair
      // counts once, and otherwise the earlier character is taken. For example "a\r\nb" gives 2
      // rows, while "a\n\nb" gives 3 with an empty middle row.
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
      msg = new Label[nslab];
      Panel help = new Panel();
      // nslab rows in one column, with a horizontal gap of 2 and no vertical gap.
      help.setLayout(new GridLayout(nslab,1,2,0));
      // This second pass uses exactly the same branch rules as the counting pass. It therefore
      // creates nslab minus 1 labels inside the loop and the last one after it, which fills msg
      // exactly.
      if (nslab != 1)
        {
          int curlab =0;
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
          // Whatever follows the final break becomes the last row, even when it is empty.
          msg[curlab] =  new Label(message,Label.CENTER);
          help.add(msg[curlab]);
        }
      else
        { msg[0] =  new Label(message);
          msg[0].setAlignment(Label.CENTER);
          help.add(msg[0]); }

      Panel pans = new Panel();
      pans.setLayout(new FlowLayout());
      add_button(type,pans);
      setBackground( new Color(255,255,255));
      // Dialog uses BorderLayout by default, so the rows sit in the center and the button row sits
      // below them; pack sizes the window to both.
      add("Center",help); pack();
      add("South",pans);  pack();
      // Type 0 focuses OK. Otherwise, with second set the second placed button gets focus, with
      // third set the third, and with neither the first. Types 1, 4 and 5 ignore third and focus
      // their first button.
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
        setLocation(200,200);
      setResizable(false);
     }

  /**
   * Places the buttons in the same order that keyDown cycles through with Tab. It sets escflag for
   * the layouts that contain OK or Cancel; okflag is set only for type 0.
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
