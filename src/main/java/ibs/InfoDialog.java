/*
 * Builds a modal message box whose buttons come from a numeric style code, and records which
 * button closed it. filldialog reduces the code to a dialog type from 0 to 5 and stores it in
 * mtype. It also picks the default-focus button using the second and third flags, splits the
 * message into centred lines, and has add_button fill the button row, which also sets escflag and
 * okflag. keyDown, keyUp and action then work from mtype and those flags: Tab moves focus, while
 * Enter, space, a letter key, Escape or a click picks a button. Each choice stores the button's id
 * in R.id, sets P.id to 1 and disposes the dialog.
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

class InfoDialog  extends Dialog
{
	FUNC_TEM P=new FUNC_TEM(),R=new FUNC_TEM();
	int mtype;
	Button ok=new Button("  Ok  "),
		cancel=new Button("Cancel"),
		abort=new Button("Abort "),
		retry=new Button("Retry "),
		ignore=new Button("Ignore"),
		yes=new Button(" Yes  "),
		no=new Button(" No   ");
	/**
	 * Set in filldialog from the style code; they make the second or third button of the row take
	 * the initial focus.
	 */
	boolean second=false,third=false;
	/**
	 * escflag lets Escape close the dialog, and okflag makes that close report id 1 instead of 2;
	 * only add_button sets them.
	 */
	boolean escflag=false,okflag=false;
	public InfoDialog (Frame parent,String msg)
	{
		super(parent,"Project1",true);
		filldialog(msg,0);
	}
	public InfoDialog (Frame parent,String msg,int btnstyle)
	{
		super(parent,"Project1",true);
		filldialog(msg,btnstyle);
	}
	public InfoDialog (Frame parent,String msg,int btnstyle,String title)
	{
		super(parent,title,true);
		filldialog(msg,btnstyle);
	}
	// result ids: 1 ok, 2 cancel, 3 abort, 4 retry, 5 ignore, 6 yes, 7 no
	public boolean action(final Event event, Object arg)
	{
		  // The button labels are padded with spaces, and these strings must match them exactly.
		  if("  Ok  ".equals(arg))
		  {
			  R.id=1;P.id=1;
			  dispose();
			  return true;
		  }
		else if("Cancel".equals(arg))
		{
			R.id=2;P.id=1;
			 dispose();
			 return true;
		    }
		else if("Abort ".equals(arg))
		{
			R.id=3;P.id=1;
			dispose();
			 return true;
		}
		else if("Retry ".equals(arg))
		{
			R.id=4;P.id=1;
		     	dispose();
			 return true;
		}
		else if("Ignore".equals(arg))
		{
			R.id=5;P.id=1;
		     	dispose();
			return true;
		}
		else if(" Yes  ".equals(arg))
		{
			 R.id=6;P.id=1;	
			 dispose();
			  return true;
		}
		else if(" No   ".equals(arg))
		{
			R.id=7;P.id=1;
		     	dispose();
			return true;
		}
		else
		{
			// Returning false leaves actions from other components unhandled, so they pass on up
			// the container chain.
			return false;
		}
	}
	// dialog types: 0 ok, 1 ok/cancel, 2 abort/retry/ignore, 3 yes/no/cancel, 4 yes/no, 5 retry/cancel
	public boolean keyDown(final Event event, int key)
	{
		if(event.target.equals(cancel))
		{
			// Tab moves focus only among the buttons present in the current mtype.
			if(key == Event.TAB)
			{
				if(mtype == 1)
						ok.requestFocus();
				else if(mtype == 5)
						retry.requestFocus();
				else if(mtype == 3)
						yes.requestFocus();
			}
		}
		else if(event.target.equals(ok) && mtype == 1 )
		{
			if(key == Event.TAB)
			{
				cancel.requestFocus();
			}
		}
		else if(event.target.equals(no))
		{
			if(key == Event.TAB)
			{
				if(mtype == 3)
						cancel.requestFocus();
				else if(mtype == 4)
						yes.requestFocus();
			}
		}
		else if(event.target.equals(yes))
		{
			if(key == Event.TAB)
			{
					no.requestFocus();
			}
		}
		else if(event.target.equals(abort))
		{
			if(key == Event.TAB)
			{
					retry.requestFocus();
			}
		}
		else if(event.target.equals(retry))
		{
			if(key == Event.TAB)
			{
				if(mtype == 2)
						ignore.requestFocus();
				else if(mtype == 5)
						cancel.requestFocus();
			}
		}
		else if(event.target.equals(ignore))
		{
			if(key == Event.TAB)
			{
					abort.requestFocus();
			}
		}
		return true;
	}
	public boolean keyUp(final Event event, int key)
	{
		// Escape is checked before the target, so in types 0, 1, 3 and 5 it closes the dialog
		// whatever has focus; in types 2 and 4 escflag is false and Escape does nothing.
		if(key == Event.ESCAPE && escflag == true)
		{
			 if(okflag)
			 	R.id=1;
			 else
			 	R.id=2;
			 P.id=1;
			 dispose();
			 return true;
		}
		if(event.target.equals(ok) && ((key == Event.ENTER) || (key == ' ')))
		{
			 	R.id=1;P.id=1;
				  dispose();
		}
		else if(event.target.equals(yes) && ((key == Event.ENTER) || (key == ' ')) )
		{
			 	R.id=6;P.id=1;
				  dispose();
		}
		else if(event.target.equals(no) && ((key == Event.ENTER) || (key == ' ')))
		{
			 	R.id=7;P.id=1;
				  dispose();
		}
		else if(event.target.equals(cancel) && ((key == Event.ENTER) || (key == ' ')))
		{
			 	R.id=2;P.id=1;
				  dispose();
		}
		else if(event.target.equals(abort) && ((key == Event.ENTER) || (key == ' ')))
		{
			 	R.id=3;P.id=1;
				  dispose();
		}
		else if(event.target.equals(retry)  && ((key == Event.ENTER) || (key == ' ')))
		{
			 	R.id=4;P.id=1;
				  dispose();
		}
		else if(event.target.equals(ignore) && ((key == Event.ENTER) || (key == ' ')))
		{
			 	R.id=5;P.id=1;
				  dispose();
		} 
		else if(key == 'o' || key == 'O')
		{
			 	if(mtype == 1)
				{
					R.id=1;P.id=1;
					dispose();
				}
		}
		else if(key == 'r' || key == 'R')
		{
			 	if(mtype == 5 || mtype == 2)
				{
					R.id=4;P.id=1;
					dispose();
				}
		}
		else if(key == 'y' || key == 'Y')
		{
			 	if(mtype == 3 || mtype == 4)
				{
					R.id=6;P.id=1;
					dispose();
				}
		}
		else if(key == 'c' || key == 'C')
		{
			 	if(mtype == 1 || mtype == 3 || mtype == 5)
				{
					R.id=2;P.id=1;
					dispose();
				}
		}
		else if(key == 'i' || key == 'I')
		{
			 	if(mtype == 2)
				{
					R.id=5;P.id=1;
					dispose();
				}
		}
		else if(key == 'n' || key == 'N')
		{
			 	if(mtype == 3 || mtype == 4)
				{
					R.id=7;P.id=1;
					dispose();
				}
		}



		return true;
	}
    private void filldialog(String msg,int btnstyle)
    {
	int x=200,y=200;
	// These local panels hide the FUNC_TEM fields P and R for the rest of this method.
	Panel P,R;
	// Codes above 80 are folded down: 81–255 become the code modulo 16, 257–511 the code modulo
	// 256 with second set, and codes above 512 the code modulo 512 with third set. For example,
	// 257 becomes 1 with second set, so Cancel gets focus.
	if(btnstyle > 80 && btnstyle < 256)
	    btnstyle=btnstyle%16;
	else if(btnstyle > 256 && btnstyle < 512)
	{
	    btnstyle=btnstyle%256;
	    second=true;
	    
	}
	else if(btnstyle > 512)
	{
	    btnstyle=btnstyle%512;
	    third=true;
	}
	// Values from 6 to 15 within a block of 16 are cut back to the block's base: 6–15 and
	// negatives become 0, 22–31 become 16, and so on up to 70–79, which become 64.
	if((btnstyle < 16 && btnstyle >5 )|| btnstyle < 0)
	{
	    btnstyle=0;
	}
	else if(btnstyle > 21 && btnstyle < 32)
	{
	    btnstyle=16;
	}
	else if(btnstyle > 37 && btnstyle < 48)
	{
	    btnstyle=32;
	}
	else if(btnstyle > 53 && btnstyle < 64)
	{
	    btnstyle=48;
	}
	else if(btnstyle > 69 && btnstyle < 80)
	{
	    btnstyle=64;
	}
	int temptstyle=0;
	try
	{
	    // The block is then stripped: 0–5 pass through, and 17–21 become 1–5 by modulo 16, with
	    // the same for the higher blocks. An exact base such as 16 or 32 matches no branch and
	    // leaves type 0. For 36, 36 % 32 gives 4, a Yes/No dialog.
	    if(btnstyle >= 0 && btnstyle < 6)
		temptstyle=btnstyle;
	    else if(btnstyle > 16 && btnstyle < 32)
		temptstyle=btnstyle%16;
	    else if(btnstyle > 32 && btnstyle < 48)
			temptstyle=btnstyle%32;
	    else if(btnstyle > 48 && btnstyle < 64)
			temptstyle=btnstyle%48;
	    else if(btnstyle > 64 && btnstyle < 80)
			temptstyle=btnstyle%64;
	}
	catch(Exception qrt)
	{ }
	btnstyle=temptstyle;
	
	mtype=btnstyle;
	Label Line[];
	temptstyle=btnstyle;
	
	// number of message lines, separated by LF and/or CR
	int inpline=1;
	int rl=10,rc=13;
	int x1=0,x2=0;
	String temp=msg;
	
	// Counts lines the same way as the prompt dialog, treating an adjacent CR and LF as one break,
	// so "Line1\r\nLine2" gives two rows.
	while((temp.indexOf(rl) != -1) || (temp.indexOf(rc) != -1))
	{
	    x1=temp.indexOf(rl);
	    x2=temp.indexOf(rc);
	    if((x1 != -1) && (x2 == -1))
	    {
		temp=temp.substring(x1+1);
	    }
	    else if((x1 == -1) &&(x2 != -1))
	    {
		temp=temp.substring(x2+1);
	    }
	    else if((x1 == (x2+1)))
	    {
		temp=temp.substring(x1+1);
	    }
	    else if((x2 == (x1+1)))
	    {
		temp=temp.substring(x2+1);
	    }
	    else if(x2 > x1)
	    {
		temp=temp.substring(x1+1);
	    }
	    else if(x2 < x1)
	    {
		temp=temp.substring(x2+1);
	    }
	    inpline++;
	}
	// The array is sized from the count, so the splitting loop below must match the counting loop
	// branch for branch.
	Line=new Label[inpline];
	P=new Panel();
	P.setLayout(new GridLayout(inpline,1,2,0));
	if(inpline != 1)
	{
	    int i=0;temp=msg;
	    x1=0;x2=0;
	    while((temp.indexOf(rl) != -1) || (temp.indexOf(rc) != -1))
	    {
		x1=temp.indexOf(rl);
		x2=temp.indexOf(rc);
		if((x1 != -1) && (x2 == -1))
		{
				Line[i]=new Label(temp.substring(0,x1),Label.CENTER);
				temp=temp.substring(x1+1);
		}
		else if((x1 == -1) &&(x2 != -1))
		{
			Line[i]=new Label(temp.substring(0,x2),Label.CENTER);
			temp=temp.substring(x2+1);
		}
		else if((x1 == (x2+1)))
		{
			Line[i]=new Label(temp.substring(0,x2),Label.CENTER);
			temp=temp.substring(x1+1);
		}
		else if((x2 == (x1+1)))
		{
			Line[i]=new Label(temp.substring(0,x1),Label.CENTER);
			temp=temp.substring(x2+1);
		}
		else if(x2 > x1)
		{
			Line[i]=new Label(temp.substring(0,x1),Label.CENTER);
			temp=temp.substring(x1+1);
		}
		else if(x2 < x1)
		{
			Line[i]=new Label(temp.substring(0,x2),Label.CENTER);
			temp=temp.substring(x2+1);
		}
		P.add(Line[i]);
		i++;
	    }
	    Line[i]=new Label(temp,Label.CENTER);
	    P.add(Line[i]);
	}
		else
		{
			    Line[0]=new Label(msg,Label.CENTER);
			    P.add(Line[0]);
		}
		R=new Panel();
		R.setLayout(new FlowLayout());
		// add_button also sets escflag and okflag, which keyUp reads later.
		add_button(btnstyle,R);
		setBackground(new Color(255,255,255));
		add("Center",P);
		pack();
		add("South",R);
		pack();
		// The first button of the row takes focus unless second or third picks the second or third
		// button; for example, type 3 with third focuses Cancel, and type 0 ignores both flags.
		switch(btnstyle)
		{	case  0 : ok.requestFocus();break;
			case  1 : if(second)
					cancel.requestFocus();
				  else
					ok.requestFocus();
				  break;
			case  2 : if(second)
					retry.requestFocus();
				  else if(third)
					ignore.requestFocus();
				  else
					abort.requestFocus();
				  break;
			case  3 : if(second)
					no.requestFocus();
				  else if(third)
					cancel.requestFocus();
				  else
					yes.requestFocus();
				  break;
			case  4 : if(second)
					no.requestFocus();
				  else
					yes.requestFocus();
				  break;
			case  5 : if(second)
					cancel.requestFocus();
				  else
					retry.requestFocus();
				  break;
		}
		setLocation(x,y);
		setResizable(false);
    }
    private void add_button(int btnstyle,Panel R)
    {
	// The row order follows the type numbering given above keyDown; escflag is set for types 0, 1,
	// 3 and 5, and okflag only for type 0.
	switch(btnstyle)
	{
		case 0:
			R.add(ok);
			okflag=true;escflag=true;
			break;
		case 1:
			R.add(ok);R.add(cancel);
			escflag=true;
			break;
		case 2:
			R.add(abort);R.add(retry);R.add(ignore);  
			break;
		case 3:
			R.add(yes);R.add(no);R.add(cancel);
			escflag=true;  
			break;
		case 4:
			R.add(yes);R.add(no);
			break;
		case 5:
			R.add(retry);R.add(cancel);
			escflag=true;  
			break;
	}
    }	
}
