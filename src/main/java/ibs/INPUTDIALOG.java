/*
 * Shows a modal prompt dialog with one text field and OK and CANCEL buttons, and leaves the
 * outcome in retval. retval gets the field's text when OK is pressed or when Enter is released in
 * the field or on OK, and null on CANCEL. Each constructor passes its title to Dialog and calls
 * fillinput, which lays out the field, the buttons and the prompt labels and then places the
 * window at x,y. Every choice disposes the dialog, which ends the modal wait.
 */
package ibs;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class INPUTDIALOG  extends Dialog   
{
	/**
	 * Screen position used by fillinput; the six-argument constructor sets it before calling
	 * fillinput, so that order matters.
	 */
	int x=120,y=140;
    TextField Input;
	Button ok_but,cancel_but;
    /**
     * Entered text after OK or Enter, null after CANCEL and also null before any choice is made.
     */
    String retval;
	Label pmpt;
	
    public INPUTDIALOG (Frame parent,String prompt)
    {
        super(parent,"",true);
        fillinput(prompt,"");
    }
    public INPUTDIALOG (Frame parent,String prompt,String Caption)
    {
        super(parent,Caption,true);
        fillinput(prompt,"");
    }
    public INPUTDIALOG (Frame parent,String prompt,String caption,String defvalue)
    {
        super(parent,caption,true);
        fillinput(prompt,defvalue);
    }
    public INPUTDIALOG (Frame parent,String prompt,String caption,String defvalue,int x,int y)
    {
        super(parent,caption,true);
		this.x=x;
		this.y=y;
        fillinput(prompt,defvalue);
    }
	public boolean action(final Event event, Object arg) 
	{
		  // Compared with the button labels, so changing a label on a button means changing the
		  // matching string here too.
		  if("OK".equals(arg))
		  {
				  retval=Input.getText();
				  dispose();
		  }
		  else
		  {
			  if("CANCEL".equals(arg))
			  {
					retval=null;
					dispose();
			  }
		  }
		 return true ;
	}
	/**
	 * Enter is acted on when the key is released; other keys and targets do nothing, and true is
	 * returned in every case.
	 */
	public boolean keyUp(final Event event, int key) 
	{
		if(event.target.equals(Input))
		{
			if(key == Event.ENTER)
			{
				retval=Input.getText();
				dispose();
			}
		}
		else if(event.target.equals(ok_but))
		{
			if(key == Event.ENTER)
			{
				retval=Input.getText();
				dispose();
			}
		}
		else if(event.target.equals(cancel_but))
		{
			if(key == Event.ENTER)
			{
				retval=null;
				dispose();
			}
		}
		return true ;
	} 
	private void fillinput(String prompt,String defvalue)
	{
		Panel P;
		Panel R,S;
		
		Input=new TextField(defvalue,50);
		R=new Panel();
		S=new Panel();
		ok_but=new Button("OK");
		cancel_but=new Button("CANCEL");
		P=new Panel();
		P.add(Input);
		add("South",P);
		pack();
		{
			// number of prompt lines, separated by LF and/or CR
			int inpline=1;
			int rl=10,rc=13;
			int x1=0,x2=0;
			String temp=prompt;
			
			// Counts prompt lines, treating a CR directly before or after an LF as one break:
			// "a\r\nb" gives x1=2 and x2=1, takes the x1==x2+1 branch, leaves "b" and counts 2
			// lines, while "a\nb\rc" counts 3.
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
			// R has no layout manager, so S gets fixed bounds one pixel inside R's insets and
			// stacks the two buttons in a two-row grid.
			R.setLayout(null);
			R.setSize(56,52);
			S.setLayout(new GridLayout(2,1,0,2));
			x1=((R.getInsets()).left+1);
			x2=((R.getInsets()).top+1);
			S.setBounds(x1,x2,54,50);
			S.add(ok_but);
			S.add(cancel_but);
			R.add(S);
			add("East",R);
			if(inpline != 1)
			{
				
				Label Line[];
				// The array is sized from the count above, so this loop must split the prompt
				// exactly as the counting loop does, or the final Line[i] falls outside the array.
				Line=new Label[inpline];
				P=new Panel();
				P.setLayout(new GridLayout(inpline,1,0,0));
				int i=0;temp=prompt;
				x1=0;x2=0;
				while((temp.indexOf(rl) != -1) || (temp.indexOf(rc) != -1))
				{
					x1=temp.indexOf(rl);
					x2=temp.indexOf(rc);
					if((x1 != -1) && (x2 == -1))
					{
						Line[i]=new Label(temp.substring(0,x1),Label.LEFT);
						temp=temp.substring(x1+1);
					}
					else if((x1 == -1) &&(x2 != -1))
					{
						Line[i]=new Label(temp.substring(0,x2),Label.LEFT);
						temp=temp.substring(x2+1);
					}
					else if((x1 == (x2+1)))
					{
						Line[i]=new Label(temp.substring(0,x2),Label.LEFT);
						temp=temp.substring(x1+1);
					}
					else if((x2 == (x1+1)))
					{
						Line[i]=new Label(temp.substring(0,x1),Label.LEFT);
						temp=temp.substring(x2+1);
					}
					else if(x2 > x1)
					{
						Line[i]=new Label(temp.substring(0,x1),Label.LEFT);
						temp=temp.substring(x1+1);
					}
					else if(x2 < x1)
					{
						Line[i]=new Label(temp.substring(0,x2),Label.LEFT);
						temp=temp.substring(x2+1);
					}
					Line[i].setFont(new Font("Ms Sans Serif",Font.PLAIN,14));
					P.add(Line[i]);
					i++;
				}
				// Text after the last break becomes the final row.
				Line[i]=new Label(temp,Label.LEFT);
				Line[i].setFont(new Font("Ms Sans Serif",Font.PLAIN,14));
				P.add(Line[i]);
				add("Center",P);
				pack();
			}
			else
			{
				Label Line[];
				Line=new Label[2];
				P=new Panel();
				P.setLayout(new GridLayout(2,1,0,0));
				Line[0]=new Label(prompt,Label.LEFT);
				// The empty second row keeps a single-line prompt two rows high.
				Line[1]=new Label("",Label.LEFT);
				Line[0].setFont(new Font("Ms Sans Serif",Font.PLAIN,14));
				P.add(Line[0]);
				P.add(Line[1]);
				add("Center",P);
				pack();
			}
		}
		setResizable(false);
		setForeground(new Color(255,255,255));
		setLocation(x,y);
		Input.requestFocus();
	}
}
