/*
 * Loads a script and hands it to interp. With ide true the string argument is the script text
 * itself; otherwise it is a file name that yyparseFile reads. Both paths pass the text to vbsload
 * together with this instance, and the events gathered in table and numEvents through create_event
 * and add_event then go to interp. source, fileName, currEvent and is_ide are static, so each new
 * instance replaces the values that every other instance sees.
 */
package ibs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import sunw.io.Serializable;

public class Ibs_Interpreter implements Serializable
{
	static sourcecode source ;
 	java.util.Vector table  ;
	int numEvents;
	String srcfile;
	public Ibs_Interpreter(String srcFile,boolean ide) throws VBException
	{
 
		if(ide)
			srcfile=srcFile;
		else
			fileName=srcFile;
		

		is_ide=ide;
		 
		source = new sourcecode();
		if (is_ide)
			source.vbssrc = srcFile.concat("\n");

		table = new java.util.Vector(10);
		new ctrlflow();

		if (is_ide)
		{
			new vbsload(this,source.vbssrc);
		}
		else
			yyparseFile(fileName);

		new interp(table,source,numEvents);
		
	}
	
	public static 	String fileName = null;

	static Event_Table currEvent;
	public static     boolean is_ide;
	public Ibs_Interpreter(IbsInterp applet,String srcFile,boolean ide) throws VBException
	{

		if(ide)
			srcfile=srcFile;
		else
 		  	fileName = srcFile;


		is_ide=ide;
 
		source = new sourcecode();
		if (is_ide)
			source.vbssrc = srcFile ;

		table = new java.util.Vector(10);
		new ctrlflow();

		if (is_ide)
		{
			new vbsload(this,source.vbssrc);
		}
		else
			yyparseFile(fileName);

		new interp(applet,table,source,numEvents);
		
	}
	public void yyparseFile(String fileName ) throws VBException
	{
		RandomAccessFile rfile = null;
		String stmt=null;
		try
		{
			byte barr[];
			File infile=new File(fileName);	
			RandomAccessFile source1 = new RandomAccessFile(infile,"r");
			try
			{
						rfile = new RandomAccessFile(infile,"r");
						int len = (int)infile.length();
						barr = new byte[len];
						rfile.readFully(barr,0,len);
						// This byte constructor turns each byte into one char whose high byte is
						// 0, so no charset decoding takes place.
						stmt = new String(barr,0);
						
						//need to append a newline to be able to handle multiple
						//expressions of any type on a single line followed by a
						//newline
						stmt = stmt + "\n";
						rfile.close();
   					}
			catch(IOException e)
			{}
		}
		catch(IOException e1)
		{
			// A file that cannot be opened is reported, and nothing is run. An error during the
			// read is swallowed, and stmt stays null.
			error.report_error(0, " File not found:", fileName);
			throw new VBException(53, "File not found");
		}
		new vbsload(this,stmt);
	}
	public void add_event(Event_Table e)
	{
		table.addElement(e);
		numEvents++;
	}


        public void create_event(String name,int line,boolean isProc)
	{
		if(currEvent != null)
		{
			// The previous event's end_line is set to the line before the new event only when that
			// previous event has a null name.
			if(currEvent.name == null)
				currEvent.end_line = line-1;
		}
		Event_Table temp = new Event_Table(name,line,isProc);
		currEvent = temp;

		add_event(currEvent);
	}

	public VBInfo getReturnValue()
	{
		symbol s = null;
		
		// Returns the value of the symbol MAIN, or null when there is no such symbol.
		if((s = symtab.search_the_symtab("MAIN")) != null)
			return s.val;
		else
			return null;	

	} 


}
