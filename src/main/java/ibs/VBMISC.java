/*
 * Implements runtime helpers for a BASIC-style interpreter on VBInfo values: directory listing,
 * directory and drive changes, number parsing and checks, color values, type queries, array bounds
 * and random seeding. The DIR functions share static search state: DIR$(pathname) starts a listing
 * by setting curr_path, curr_index, curr_fname, falsefname and findfn, and each later no-argument
 * DIR$ continues from curr_index, so a call with a path must come first. The current directory
 * lives only in the "user.dir" system property; CHDIR and CHDRIVE write it, and DIR$, CURDIR$,
 * CHDIR and getTruePath read it. DIR and CURDIR copy the string from their $ form into a fresh
 * VBInfo, and failures surface as VBException with a numeric error code.
 */
package ibs;

import java.awt.Color;
import java.io.File;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Random;

import sunw.io.Serializable;

/**
 * Every member is static, so all callers share one directory search and one random generator.
 */
public class VBMISC implements Serializable {
static final int RAND_MAX = 0x00007FFF;
/**
 * Compared against path characters that DIR$ and CHDIR have already rewritten to backslashes.
 */
static final char fseparator = System.getProperty("file.separator").charAt(0);

/**
 * Last name DIR$ returned; "" marks an ended or never-started search, and "." and ".." are checked
 * as special states by the no-argument DIR$.
 */
static String curr_fname = "";
// The generator that RANDOMIZE seeds and RND draws from.
static Random random = new Random();
/**
 * Directory being listed, kept with a trailing separator because entry names are appended to it
 * directly to build full paths.
 */
static String curr_path = "";
/**
 * Next position in the directory listing to examine; -1 means no listing is in progress, which
 * makes the no-argument DIR$ throw and tells getfn that a scan starts from 0.
 */
static int curr_index = -1;
// The number that a text begins with, as VAL reads it.
static final java.util.regex.Pattern leading_number =
	java.util.regex.Pattern.compile("^\\s*[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");

static boolean falsefname;	//set when searching by a file name pattern
static String findfn = null;	//file name to find

/**
 * Continues the search begun by DIR$(pathname): a pattern search goes through getfn with the
 * stored findfn, otherwise the next entry that is not a subdirectory is returned and curr_index
 * moves past it.
 */
public static VBInfo DIR$() throws VBException
{
	// With no search started, or after a pattern start left curr_index at -1 because its parent
	// directory was missing, the call fails with error 5.
	if(curr_fname == "" ||(curr_fname != "" && curr_index == -1))   
 	   		 throw new VBException(5,"Illega function call");
        // A current name of "." is followed by "..", and ".." by "", which ends the search.
        if(curr_fname.equals("."))
	{
		  curr_fname = "..";  	
		  return  VBInfo.newVBInfo(curr_fname);
        }
	if(curr_fname.equals(".."))
	{
		curr_fname = "";
   		return VBInfo.newVBInfo("");				/* terminate directory search, return null String */
	}

	// The directory is listed again on every call, so curr_index indexes a fresh array; files
	// added or removed between calls can shift which names are returned.
	File curr_dir = new File(curr_path);
	if(curr_dir.exists() == false)
		throw new VBException(76,"Path not found");
	String[] dir_list = curr_dir.list();
	// Past the end of the listing the result is "", which ends the search.
	if(curr_index >= dir_list.length)			/* return all the files */
		curr_fname = "";
	else if(falsefname == true)			/* search by file name pattern */
		curr_fname = getfn(findfn,curr_path);	
	else
	{														/* return current file */
		File f = null;
		// Subdirectories are skipped; curr_path already ends with a separator, so the
		// concatenation is the entry's full path.
		while(curr_index<dir_list.length && 
		      ((f=new File(curr_path + dir_list[curr_index])).isDirectory()))	
		{
			curr_index++;
		}
		// The post-increment leaves curr_index on the next candidate for the following call.
		if(curr_index >= dir_list.length)
			curr_fname="";
		else
		curr_fname =dir_list[curr_index++];
	}
      	return VBInfo.newVBInfo(curr_fname);
}
/**
 * Copies the string from DIR$ into a new VBInfo through VBAssign.
 */
public static VBInfo DIR() throws VBException
{
   		VBInfo res = VBInfo.newVBInfo();
   		VBInfo.VBAssign(res,VBInfo.getVBString(VBMISC.DIR$()));
   		return res;
}
public static VBInfo DIR(VBInfo pathname) throws VBException
{
	VBInfo res = VBInfo.newVBInfo();
	VBInfo.VBAssign(res,VBInfo.getVBString(VBMISC.DIR$(pathname)));
   	return res;
}

/**
 * Starts a search. A directory path must end in "." or a separator to be listed, so "C:\TEMP\"
 * returns its first file while "C:\TEMP" returns "" without starting. Any other path is split into
 * a parent directory and a name pattern matched by getfn.
 */
public static VBInfo DIR$(VBInfo pathname) throws VBException
{
	String tmp = VBInfo.getVBString(pathname),fn;
	if(tmp == null)
    		throw new VBException(94,"Invalid use of null");
	// An empty or blank argument lists the current directory from user.dir.
	if (tmp.length() == 0|| tmp.trim().length() ==0)
		tmp = System.getProperty("user.dir") + fseparator;
	// Uppercasing is required because getfn matches pattern parts against uppercased entry names.
	tmp = tmp.replace('/','\\').toUpperCase();
	File dn =new File(tmp);
	if(dn.isDirectory())
	{
		char spm = tmp.charAt(tmp.length()-1);
		// The exact path "\.." is rejected with error 64.
		if(tmp.compareTo("\\..")==0)
		{
			throw new VBException(64,"Bad file name");
		}
		if(spm != '.' && spm != fseparator)
		{
			curr_fname="";
		}
		else
		{  
			// A trailing "." gets a separator appended, so "C:\TEMP\." becomes curr_path
			// "C:\TEMP\.\".
			if(spm != fseparator)
				VBMISC.curr_path = tmp + fseparator;
			else VBMISC.curr_path = tmp;
			// Clearing falsefname makes later no-argument calls list plainly instead of through
			// getfn.
			falsefname = false;
			File dir_name ;
			String[] dirs = dn.list();				
			int index=0;
			// Finds the first entry that is not a subdirectory and stores the position after it;
			// if every entry is a directory the result is "" and curr_index is left as it was.
			while( index < dirs.length && 
				((dir_name=new File(VBMISC.curr_path + dirs[index])).isDirectory()==true)) 				
						index++;		
			if(index < dirs.length)
			{
				curr_fname =dirs[index++];
				curr_index = index;
			}
			else curr_fname="";		/*only directory */     
		}
	}   
	else   				
	{ 
		// A path with no parent is looked up in user.dir; a backslash is appended so getfn can
		// concatenate entry names.
		String fdn = (dn.getParent() == null ? System.getProperty("user.dir") : dn.getParent()) + '\\';
		if(fdn.charAt( 0 ) == ' ')
			throw new VBException(76," Path not found");
		fn = dn.getName();
		// A pattern starting with a space or a dot fails with error 64, so "*.TXT" is accepted but
		// ".TXT" is not.
		if((fn.charAt(0)) == ' ' ||(fn.charAt(0)) == '.')
			throw new VBException(64,"Bad file name");
		// The pattern is stored and curr_index reset to -1, so getfn scans from the start and
		// later no-argument calls resume this pattern.
		findfn = fn;
		falsefname=true;
		curr_index = -1;
		// When the parent directory is missing, the result is "" and curr_index stays -1, so the
		// next no-argument DIR$ throws error 5.
		if(!new File(fdn).exists())
		{
			curr_path = null;
			curr_fname = "";
		}
		else 	
				curr_fname = getfn(fn,fdn);
	}
	return VBInfo.newVBInfo(curr_fname);
}

/**
 * Returns the next entry of path matching filename and advances curr_index. The first '.' splits
 * the pattern into name and extension, each cut at its first '*', and both are matched as
 * substrings of the uppercased entry name. Examples: "*.TXT" matches any name containing ".TXT",
 * "AB*.*" any name containing "AB", "AB.TXT" any name containing both. A pattern with no dot, or a
 * trailing dot, matches every file whose name has no dot at all, whatever its name part. A
 * curr_index of -1 starts the scan at 0.
 */
private static String getfn( String filename, String path ) throws VBException
{
	// A path containing "\.." or "..\" is first resolved by getTruePath and given a trailing
	// separator.
	if(	path.indexOf("\\..") != -1 ||
	      	path.indexOf("..\\") != -1 )
	    	  	VBMISC.curr_path = getTruePath(path)+fseparator;
	else	
		VBMISC.curr_path = path;		/*file or folder name*/
	File curr_dir = new File(VBMISC.curr_path);
	String[] dir_list = curr_dir.list();	
	// The first dot's position picks the branch and splits name from extension; the variable is
	// reused afterwards as the scan position.
	int index = filename.indexOf('.');
	File f = null;
	try
	{
		if(index == -1|| filename.charAt(filename.length()-1) == '.') /*no extension given*/
		{
			if(VBMISC.curr_index == -1)		/*first time calling dir()*/
			{
				index = 0;
				while( index < dir_list.length && 
					((f=new File(VBMISC.curr_path + dir_list[index])).isDirectory() || 
					 	(dir_list[index].indexOf('.') != -1)) ) index++;	
				if(index < dir_list.length)
				{
					curr_fname = dir_list[index];
					VBMISC.curr_index = index+1;
				}
				else curr_fname="";
			}
			else				/*second time calling dir()*/
			{
				while(VBMISC.curr_index < dir_list.length && 
					((f=new File(VBMISC.curr_path + dir_list[VBMISC.curr_index])).isDirectory() || 
					(dir_list[VBMISC.curr_index].indexOf('.') != -1))) VBMISC.curr_index++;	
				if(VBMISC.curr_index >= dir_list.length)
						curr_fname="";
				else
				{ 
						curr_fname =dir_list[VBMISC.curr_index++];
				}
			}
			
		}	
		else if(filename.charAt(0) == '*' && filename.charAt(index+1) == '*')
		{
			if(VBMISC.curr_index == -1)							/*first time*/
			{
				index = 0;
				while(index < dir_list.length  && 				/*skip directories */
					((f=new File(VBMISC.curr_path + dir_list[index])).isDirectory() ) ) index++;	
				if(index < dir_list.length)
				{
					curr_fname =dir_list[index];
					VBMISC.curr_index = index+1;
				}
				else curr_fname="";
			}
			else									/*second time*/
			{
				while(VBMISC.curr_index < dir_list.length  && 
					((f=new File(VBMISC.curr_path + dir_list[VBMISC.curr_index])).isDirectory())) VBMISC.curr_index++;			
				if(VBMISC.curr_index >= dir_list.length)
					curr_fname="";
				else curr_fname=dir_list[VBMISC.curr_index++];
			}
		}
		else if(filename.charAt(0) == '*' && filename.charAt(index+1) != '*')		/*.ext*/
		{
			// The extension keeps its dot, so "*.T*" becomes ".T"; a space right after the dot
			// fails with error 64.
			String ext = filename.substring(index);
			File f1=null;
			if(ext.charAt(1) == ' ') throw new VBException(64,"Bad file name");
			if(ext.indexOf('*') != -1) ext = ext.substring(0,ext.indexOf('*'));
			if(VBMISC.curr_index == -1)
			{
				index = 0;
				while( index < dir_list.length  && 
					( ((f1 = new File(VBMISC.curr_path + dir_list[index])).isDirectory()) ||
					 (dir_list[index].toUpperCase().indexOf(ext)== -1 )) ) index++;	
				if(index < dir_list.length)
				{
					curr_fname =dir_list[index];
					VBMISC.curr_index = index+1;
				}
				else curr_fname="";
			}
			else
			{
				while(VBMISC.curr_index < dir_list.length  && 
					((f1=new File(VBMISC.curr_path + dir_list[VBMISC.curr_index])).isDirectory()|| 
					(dir_list[VBMISC.curr_index].toUpperCase().indexOf(ext)== -1))) VBMISC.curr_index++;	
				if(VBMISC.curr_index >= dir_list.length)
					curr_fname="";
				else 
					curr_fname =dir_list[VBMISC.curr_index++];
			}
		}
		else if(filename.charAt(0) != '*' && filename.charAt(index+1) == '*')		/*name*.*  name.*   */
		{
			// The part before the dot, cut at its first '*': "AB*.*" gives "AB".
			String name = filename.substring(0,index);
			int end = name.indexOf('*');
			if(end != -1) name = name.substring(0,end);
			if(VBMISC.curr_index == -1)
			{
				index = 0;
				while(index < dir_list.length  && 
					((f=new File(VBMISC.curr_path + dir_list[index])).isDirectory()|| 
					(dir_list[index].toUpperCase().indexOf(name)== -1)) )index++;	
				if(index < dir_list.length)
				{
					curr_fname =dir_list[index];
					VBMISC.curr_index = index+1;
				}
				else curr_fname="";
			}
			else
			{ 
				while(VBMISC.curr_index < dir_list.length  && 
					((f=new File(VBMISC.curr_path + dir_list[VBMISC.curr_index])).isDirectory()||
					(dir_list[VBMISC.curr_index].toUpperCase().indexOf(name)== -1))) VBMISC.curr_index++;	
				if (VBMISC.curr_index >= dir_list.length)
					curr_fname="";
				else curr_fname =dir_list[VBMISC.curr_index++];			
			}
		}
		else if(filename.charAt(0) == '*' || filename.charAt(index+1) == '*')
		{
			throw new VBException(64,"Bad file name");
		}
		else 
		{ 
			// Neither position holds '*', so both the name part and the extension must occur in
			// the entry name.
			String tmpfn,ext;
			File f2=null;
			tmpfn =  filename.substring(0,index);
			int end = tmpfn.indexOf('*');
			if(end != -1)
				tmpfn = tmpfn.substring(0,end);
			ext = filename.substring(index);
			end = ext.indexOf('*');
			if(end != -1) ext = ext.substring(0,end);
			if(VBMISC.curr_index == -1)
			{						 		 
				index = 0;
		    		while(index < dir_list.length  && 
					((f2=new File(VBMISC.curr_path + dir_list[index])).isDirectory()||
					(dir_list[index].toUpperCase().indexOf(ext)== -1)||
					(dir_list[index].toUpperCase().indexOf(tmpfn)== -1)) )index++;	
				if(index < dir_list.length)
				{
					curr_fname =dir_list[index];
					VBMISC.curr_index = index+1;
				}
		    		else curr_fname="";
			}
			else
			{ 
				while(VBMISC.curr_index < dir_list.length  && 
				((f2=new File(VBMISC.curr_path + dir_list[VBMISC.curr_index])).isDirectory()||
				(dir_list[VBMISC.curr_index].toUpperCase().indexOf(tmpfn) == -1)||
				(dir_list[VBMISC.curr_index].toUpperCase().indexOf(ext)==-1 )) )VBMISC.curr_index++;	
		    		if(curr_index >= dir_list.length)
						curr_fname="";
		    		else 
					curr_fname =dir_list[VBMISC.curr_index++];
			}
		}
	}
	catch(ArrayIndexOutOfBoundsException e) 
	{
		// An out-of-range array index is reported as VBException code 0 carrying the original
		// message.
		throw new VBException(0,"Array index out of range:" + e);
	}
	return curr_fname;
}

	// Resolves the "..\" parts of a path against the current directory
    	private static String getTruePath(String path)
	{
		String tmp1 = path, tmp2 = null, tmpsp;
		String cur_dir = System.getProperty("user.dir"); 
		String cur_drive = cur_dir.substring(0,2);
		tmpsp = "..";
		tmpsp  += fseparator;
		int countfront=0,countback =0,pos1,cnt=0,steps=0;
	
		// A trailing ".." gets a backslash so the "..\" search below finds it.
		if(tmp1.length() >=2 && tmp1.charAt(tmp1.length()-1) == '.' 
			&& tmp1.charAt(tmp1.length()-2) == '.')
			tmp1 = tmp1 + "\\";
	
		 // A path that is exactly "..\" is made relative to the current directory.
		 if(tmp1.compareTo("..\\")==0)
			tmp1 = cur_dir + "\\" + tmp1;			
		 else if(tmp1.length()>=2 && tmp1.charAt(1) != ':' && tmp1.charAt(0) !='\\')			
			tmp1 = cur_drive + tmp1;			
		 else if(tmp1.length()>=2 && tmp1.charAt(1) != ':'&& tmp1.charAt(0) =='\\')
			tmp1 = cur_drive + tmp1.substring(1);
		 else if(tmp1.length() == 1 && tmp1.charAt(0) == '.')
			tmp1 = cur_dir;
	
		 // A path on another drive is replaced by the current directory.
		 if(tmp1.substring(0,2).toUpperCase().compareTo(cur_drive)!=0 )
			tmp1 = cur_dir;
	
		 String fullpath = tmp1;
	
		 pos1 = tmp1.indexOf(tmpsp);
		 if(pos1 != -1)
		 {
			tmp2 = tmp1.substring(0,pos1);
			tmp1 = tmp1.substring(pos1);
		 }
	
		 // With no "..\" in the path, the normalized path is returned unchanged.
		 if(tmp2 == null || tmp1 == null)
			return tmp1;						    //operator “..\” is not in the file name
	
		 // Counts the "..\" steps; when a name sits between two of them, one counted step is taken
		 // back, so "..\X\..\" counts as a single step.
		 pos1 = tmp1.indexOf(tmpsp);
		 while(pos1 != -1)								 
		 {
		 	countback++;
			if( tmp1.length() != 1)
			{
				tmp1 = tmp1.substring(pos1+2);
			}
			pos1 = tmp1.indexOf (tmpsp);			 //in parameter there are other operators like “..\”
	
			if(pos1 != -1 && tmp1.charAt(1) != '.')
			{
				countback--;
				tmp1 = tmp1.substring(pos1);
				pos1 = tmp1.indexOf(tmpsp);
			}	
		}
		
		 // Counts separators in the prefix before the first "..\"; "C:\A\B\" gives 3.
		 String tmp2forward = tmp2;
		 pos1 = tmp2.indexOf(fseparator);
	
		 while(pos1 != -1)
		 {
			 countfront++;
	
			 if(tmp2.length() != 1)
				 tmp2 = tmp2.substring(pos1+1);			
			 pos1 = tmp2.indexOf(fseparator);
		 }
		 // Going up at least as many levels as the prefix has separators returns the whole prefix.
		 if(countback >= countfront )
		  	return tmp2forward;
		 else
		 {
			tmp2 = tmp2forward;
			pos1 = 0;
			cnt = 0;
			// Walks forward over the first countfront-countback components, adding each one's
			// length plus its separator to cnt.
			do 
			{
				// Running out of separators before enough steps falls back to the full normalized
				// path.
				if(pos1 == -1) return fullpath;
				steps++;
				pos1 = tmp2.indexOf(fseparator);
				if( tmp2.length() != 1)
				{
					tmp2 = tmp2.substring(pos1+1);
					cnt =cnt+ pos1+1;		
				}	
			}while((countfront-countback)!=steps );
	
			// The result keeps a trailing separator only when the normalized path ended with one.
			char spm = fullpath.charAt(fullpath.length()-1);
			if(spm == fseparator)
			return tmp2forward.substring(0,cnt);			
			else
		  		return tmp2forward.substring(0,cnt-1);
		 }
	}


/**
 * Accepts attribute values 0 to 63 and fails with error 5 otherwise. Values 8 to 15 return ""
 * without listing; every other accepted value runs DIR$(pathname), so the attribute does not
 * filter entries (18 lists exactly as no attribute would).
 */
public static VBInfo DIR$(VBInfo pathname, VBInfo attr) throws VBException
{
	String x = new String();
	short y;
   	final int k_for_f = 0, k_hid_f=2, k_sys_f=4,  k_vol_f=8, k_dir_f=16; 
	int region=0;
	y=VBInfo.getVBInteger(attr);

	if (y>=0&& y<2)
	{ 	
		region = k_for_f;
	} else   
	if (y>=2&& y<4)
	{ 
		region = k_hid_f;
	}else
	if (y>=4&& y<8)
	{ 
		region = k_sys_f;
	}else
	if (y>=8&& y<16)
	{ 
		region = k_vol_f;
	} else
		if (y>=16&& y<64)
		{ 
			region = k_dir_f;	
		}else   
		throw new VBException(5,"Illegal function call");
	
     	switch (region)
		{
		case k_for_f:
   		case k_hid_f:
		case k_sys_f:
		case k_dir_f:
			return DIR$(pathname);
		case k_vol_f:
			break;
		}

	return VBInfo.newVBInfo(x);
}

/**
 * Copies the string from the attribute form of DIR$ into a new VBInfo.
 */
public static VBInfo DIR(VBInfo pathname, VBInfo attr) throws VBException
{
   		VBInfo res = VBInfo.newVBInfo();
   		VBInfo.VBAssign(res,VBInfo.getVBString(VBMISC.DIR$(pathname,attr)));
   		return res;
}

/**
 * Sets user.dir from an existing directory path after normalizing it. With user.dir "C:\WORK",
 * "SUB" becomes "C:\SUB", a lone "\" or a path ending in "\." becomes "C:\", and "D:\X" leaves
 * "C:\WORK" in place. A missing path, a relative path that is not a directory, or a file fails
 * with error 76.
 */
public static void CHDIR(VBInfo pathname) throws VBException {
	String tmp1 = VBInfo.getVBString(pathname);
	if(tmp1 == null)
        	throw new VBException(94,"Invalid use of null");
	tmp1 = tmp1.replace('/','\\');
	File newpath = new File(tmp1);
	String spn1 = "..";
	spn1 += fseparator;
	tmp1.charAt(0);	
	String cur_dir1 = System.getProperty("user.dir");
	// The drive root including its separator, e.g. "C:\" from "C:\WORK".
	String cur_drive1 = cur_dir1.substring(0,3);

	if(newpath.isDirectory())							/* exists in actual path*/
	{
	int pos2 = tmp1.indexOf(spn1);
		// A path containing "..\" is resolved by getTruePath before the drive rules below.
		if(pos2 != -1)
			tmp1 = getTruePath(tmp1);
		if(tmp1.length() >=2 && tmp1.charAt(tmp1.length()-1) == '.' && tmp1.charAt(tmp1.length()-2) == '.')
			tmp1 = tmp1 + "\\";
			
		if(tmp1.length() == 1 && tmp1.charAt(tmp1.length()-1) == '\\')	
			tmp1 = cur_drive1;
		else if(tmp1.length() < 3 && tmp1.startsWith("\\."))   
			tmp1 = cur_drive1;
		else if(tmp1.endsWith("\\.")) 
			tmp1 = cur_drive1;
		else if(!tmp1.toUpperCase().startsWith(cur_drive1) &&
	      tmp1.indexOf(':') == 1)
	      	tmp1 = cur_dir1;
		else if(!tmp1.toUpperCase().startsWith(cur_drive1) &&
	      	    tmp1.charAt(0) != fseparator)
			tmp1 = cur_drive1 + tmp1;
		else if(!tmp1.startsWith(cur_drive1) &&
	      		tmp1.charAt(0) == fseparator)
			tmp1 = cur_drive1.substring(0,2) + tmp1;

	}
	else if(newpath.exists()==false || newpath.isAbsolute() == false 
			|| newpath.isFile())
	{
		throw new VBException(76, "Path not found");
	}
	else 
		{
			tmp1 = cur_drive1;
		}
	// The new directory is stored only in the user.dir property, which CURDIR$, DIR$ and
	// getTruePath read back.
	Properties prop=System.getProperties();	
    	prop.put("user.dir",tmp1);
    	System.setProperties(prop);
}
/**
 * Switches user.dir to the root of the drive named by the first character, e.g. "d" gives "D:\".
 * An empty string does nothing, a drive whose root does not exist fails with error 68, and the
 * same drive as the current one leaves the current directory unchanged.
 */
public static void CHDRIVE(VBInfo pathname) throws VBException {
	String tmp = VBInfo.getVBString(pathname);
	if(tmp == null)
        	throw new VBException(94,"Invalid use of null");
      	if (tmp.length() == 0)return ;
	tmp = tmp.substring(0,1).toUpperCase();
	String tmp_drive  = tmp + ":" + '\\';
	File dn =new File(tmp_drive);  
		
	if(dn.exists()==false && dn.isDirectory() ==false)
		throw new VBException(68,"Device unavailable");
	char drive;
	Properties p = System.getProperties();
     	String curr_dir = p.getProperty("user.dir");	
     	drive = tmp_drive.charAt(0);
	String t = curr_dir.toUpperCase();
	char cur_drive = t.charAt(0);
	// Writes the root into the Properties object that getProperties returned.
	if(drive!=cur_drive)
		p.put("user.dir",tmp_drive);
}

/**
 * Creates a single directory level; an existing path fails with error 75 and a failed mkdir, such
 * as one with a missing parent, fails with error 76.
 */
public static void MKDIR(VBInfo pathname) throws VBException {
	String tmp =  VBInfo.getVBString(pathname);
	if( tmp ==  null)
        	throw new VBException(94,"Invalid use of null");
	File fn = new File(tmp);
	if(fn.exists())
		throw new VBException(75, "Path/File access error");		
	if (!fn.mkdir())
		throw new VBException(76, "Path not found");
}

/**
 * An empty name fails with error 5, a path that is not a directory with error 76, and a failed
 * delete, such as on a non-empty directory, with error 75.
 */
public static void RMDIR(VBInfo pathname) throws VBException {
   String tmp = VBInfo.getVBString(pathname);
   if(tmp == null)
   	throw new VBException(94,"Invalid use of null");
   if (tmp.compareTo("")== 0)
		throw new VBException(5, "Illegal function call");
   File dir = new File(tmp);
   if (!dir.isDirectory())
		throw new VBException(76, "Path not found");
   if (!dir.delete())
		throw new VBException(75, "Path/File access error");
}

/**
 * Returns user.dir as last set by CHDIR or CHDRIVE.
 */
public static VBInfo CURDIR$() throws VBException {
   	String tmp = null;
	tmp = System.getProperty("user.dir");
	return VBInfo.newVBInfo(tmp);
}

/**
 * Copies the string from CURDIR$ into a new VBInfo.
 */
public static VBInfo CURDIR() throws VBException {
	VBInfo res = VBInfo.newVBInfo();
	VBInfo.VBAssign(res,VBInfo.getVBString(CURDIR$()));
   	return res;
}
        
/**
 * An empty argument returns user.dir, and a letter naming the current drive returns the full
 * current directory. Another drive whose root exists returns that root with the letter in the
 * caller's case, so "d" gives "d:\". A first character that is not a letter fails with error 5,
 * and a missing root with error 68.
 */
public static VBInfo CURDIR$(VBInfo driver) throws VBException 
{
	String tmp = null, tmp_drive,cur_dir;
	cur_dir= System.getProperty("user.dir");
	char drive;
	tmp  = VBInfo.getVBString(driver);
	if( tmp ==  null)
        	throw new VBException(5,"Invalid use of null");
	if(tmp.length()==0)
		return VBInfo.newVBInfo(cur_dir); 		
	drive  = tmp.toUpperCase().charAt(0);
	if(drive < 'A' || drive > 'Z')
		throw new VBException(5,"Illegal function call");
	char cur_drive = cur_dir.toUpperCase().charAt(0);
	if(drive == cur_drive)				//equals to current one
	{
		tmp_drive = cur_dir;
		return VBInfo.newVBInfo(tmp_drive);
	}
	tmp_drive  = drive +":"+fseparator;
	File dn =new File(tmp_drive);  
		
	if(dn.isDirectory()==false)
		throw new VBException(68,"Device unavailable");	
	else	
	{
		tmp_drive = tmp.substring(0,1) +":"+fseparator;
		return VBInfo.newVBInfo(tmp_drive);
	}
}

/**
 * Copies the string from CURDIR$(driver) into a new VBInfo.
 */
public static VBInfo CURDIR(VBInfo driver) throws VBException
{
	VBInfo res = VBInfo.newVBInfo();
	VBInfo.VBAssign(res,VBInfo.getVBString(CURDIR$(driver)));
   	return res;
}

/**
 * Maps the numbers 0 to 15 to the sixteen named color constants below; values outside the signed
 * 16-bit range fail with error 6 and other values outside 0 to 15 with error 5.
 */
public static VBInfo QBCOLOR(VBInfo color) throws VBException
{
	int k_BLACK_I=0, k_BLUE_I=8388608, k_GREEN_I=32768, k_CYAN_I=8421376,  k_RED_I=128,
	    k_MAGENTA_I=8388736,k_YELLOW_I=32896,k_WHITE_I=12632256,k_GREY_I=8421504,
	    k_LBLUE_I=16711680, k_LGREEN_I=65280, k_LCYAN_I=16776960,k_LRED_I=255,
	    k_LMAGENTA_I=16711935,k_LYELLOW_I=65535,k_LWHITE_I=16777215,region,y;
	
	y = VBInfo.getVBLong(color);
	if (y>32767 || y<-32768)	
		throw new VBException(6,"VB_OVERFLOW");
	else if (y>=0&&y<=15) region = y;
   		else throw new VBException(5,"Illegal function call");

	switch (region)
	{
	case 0:	
		region=k_BLACK_I;
		return VBInfo.newVBInfo(region);
    case 1:	
		region=k_BLUE_I;
		return VBInfo.newVBInfo(region);
	case 2:	
		region=k_GREEN_I;
		return VBInfo.newVBInfo(region);
	case 3:	
		region=k_CYAN_I;
		return VBInfo.newVBInfo(region);
	case 4:	
		region=k_RED_I;
		return VBInfo.newVBInfo(region);
	case 5:	
		region=k_MAGENTA_I;
		return VBInfo.newVBInfo(region);
	case 6:	
		region=k_YELLOW_I;
		return VBInfo.newVBInfo(region);
	case 7:	
		region=k_WHITE_I;
		return VBInfo.newVBInfo(region);
	case 8:	
		region=k_GREY_I;
		return VBInfo.newVBInfo(region);
	case 9:	
		region=k_LBLUE_I;
		return VBInfo.newVBInfo(region);
	case 10:	
		region=k_LGREEN_I;
		return VBInfo.newVBInfo(region);
	case 11:	
		region=k_LCYAN_I;
		return VBInfo.newVBInfo(region);
	case 12:	
		region=k_LRED_I;
		return VBInfo.newVBInfo(region);
	case 13:	
		region=k_LMAGENTA_I;
		return VBInfo.newVBInfo(region);
	case 14:	
		region=k_LYELLOW_I;
		return VBInfo.newVBInfo(region);
	case 15:	
		region=k_LWHITE_I;
		return VBInfo.newVBInfo(region);
	}
	return VBInfo.newVBInfo(0);
}

     		
/**
 * Describes the range holding integer as "low:high". Below start gives " :start-1", so 2 with
 * start 5 gives " :4". Above stop gives "stop+1: ", so stop 10 gives "11: ". An interval of 1
 * gives "n:n", and an interval at least the size of the range gives "start:stop". Otherwise the
 * range is cut into interval-wide sections: PARTITION(17,0,49,10) gives "10:19", and
 * PARTITION(48,0,48,10) gives "40:48" because the last section is clipped at stop.
 */
public static VBInfo PARTITION(VBInfo integer, VBInfo start, VBInfo stop, VBInfo interval) throws	VBException
{
	int end=0,start_dup=0,sections,tes0,tes1;
	StringBuffer result = new StringBuffer();
	int res = VBInfo.getVBLong(integer);
	int res0 = VBInfo.getVBLong(start);
	int res1 = VBInfo.getVBLong(stop);
	int res2 = VBInfo.getVBLong(interval);
	tes0 = res+1;
	tes1 = res0+1;
	if(tes0 < -Integer.MAX_VALUE || res > Integer.MAX_VALUE||
	   tes1 < -Integer.MAX_VALUE || res0 > Integer.MAX_VALUE||
	   (res1+1) < -Integer.MAX_VALUE || res1 > Integer.MAX_VALUE||
	   (res2+1) < -Integer.MAX_VALUE || res2 > Integer.MAX_VALUE)
		throw new VBException(6,"Overflow");
	// A negative start, a stop not above start, or an interval below 1 fails with error 5.
	if(res0 < 0 || res1<=res0 || res2 < 1)
		throw new VBException(5,"Illegal function call");	

	if(res < res0)
	{
		result.append(" :");
		result.append(res0-1);
	}
	else if(res > res1)
	{
		end = res1+1;
		String dup = String.valueOf(end);
		result.append(dup+": ");
	}
	else 
	{
		if(res2 == 1)     
			result.append(res+":"+res);
		else if(res2 < res1-res0+1)
		{
			start_dup = res0;
			end = start_dup+res2-1;
			// The section count rounds up: a range of 49 with interval 10 has 5 sections, the last
			// one shorter.
			if((res1-res0+1)%res2 == 0)				
				sections = (res1-res0+1)/res2;			/*how many sections*/
			else	
				sections = (res1-res0+1)/res2+1;
			for(int i=0;i < sections;i++)
			{ 
				if(res >= start_dup && res <= end)
				{
					result.append(start_dup + ":" +end);
					break;
				}
				else 
				{
					start_dup = end +1;
					end = start_dup+res2-1;
					if(end > res1)
						end = res1;
				}
			}
		}
		else    
		{
			result.append(res0+":"+res1);
		}
	}
	return VBInfo.newVBInfo(result.toString());
}
public static VBInfo IIF(VBInfo condition, VBInfo truepart, VBInfo falsepart) throws VBException
{
	// Any nonzero value, 1 included, selects truepart; zero selects falsepart.
	int t = VBInfo.getVBInteger(condition);
	if (t != 0)
		return truepart;
	else
		return falsepart;
}

/**
 * A string argument is looked up with System.getProperty, so it reads Java system properties
 * rather than OS environment variables, and a missing name gives "". A numeric argument n from 1
 * to 255 returns the value of the nth key in the enumeration order of those properties, or "" past
 * the end. Beyond the 16-bit range fails with error 6, other out-of-range numbers with error 5,
 * types 1 and 11 with error 5, and other types with error 13.
 */
public static VBInfo ENVIRON$(VBInfo paramName) throws VBException
{
     	String value = null;
	String name;
	String tmp;
	int num;
	short typ = VBInfo.VBDataType(paramName);
     	// A type of 0 is replaced by the true type, so the switch works on the held value.
     	if(typ == 0)
		typ = VBInfo.VBDataTrueType(paramName);
     	switch(typ)
     	{
		case 0:
		case 10:
			name = VBInfo.getVBString(paramName);
			value= System.getProperty(name);
	    		if (value==null)value = "";
			break;
		case 1:
		case 11:
			throw new VBException(5,"Illegal function call");
		case 2:
		case 3:
		case 4: 
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		{
			Hashtable table = System.getProperties();  
			num = (int)VBInfo.getVBDouble(paramName);
			int index=0; 
			if(num > Short.MAX_VALUE || num < Short.MIN_VALUE)
                                 throw new VBException(6,"Overflow");
			if( num >=1&& num<=255)
			{
				if (num>table.size()){value="";break;}
				 
				// Hashtable key order is not fixed, so the same number can name a different
				// property after the property set changes.
				for (Enumeration e= table.keys();e.hasMoreElements();)
				{
				  tmp = (String)e.nextElement();
				  index++;
				  if (index==num)
				  {
					value = (String)table.get(tmp);    	
					break;
				  
				  }
				}

			}
			else throw new VBException(5,"Illegal function call");
			break;
		}
		
		default:
			throw new VBException( 13,"Type mismatch" );
		}
	return VBInfo.newVBInfo(value);
}

/**
 * When FUNCMGR.isVBS is set, the argument itself is wrapped in a new VBInfo without any lookup.
 */
public static VBInfo ENVIRON(VBInfo paramName) throws VBException
{
	if (FUNCMGR.isVBS)
		return(VBInfo.newVBInfo(paramName));
	else
	{
	VBInfo res = VBInfo.newVBInfo();
	VBInfo.VBAssign(res,VBInfo.getVBString(ENVIRON$(paramName)));
   	return res;
	}
}

     	
/**
 * Numeric types 1 to 9 convert directly, Null fails with error 94 and other non-string types with
 * error 13. Strings go through Double parsing first, which also accepts Java forms such as "1.5f"
 * or "Infinity". A failed string starting with & is read as octal or hex: "&7" and "&O17" give 7
 * and 15, "&H1F" gives 31, and a malformed or too-long value gives 0.
 */
public static VBInfo VAL(VBInfo parm) throws VBException
{
double val = 0.0;

      short typ = VBInfo.VBDataTrueType(parm);
     	switch(typ)
     	{
		case 0:
		case 10:
		{
			String name = VBInfo.getVBString(parm);
			if(name == null)
				throw new VBException(94,"Invalid use of Null");
			try
			{	
				// Plain decimal and exponent forms parse here. A string that fails and does not
				// start with & gives the number it begins with, so "12abc" is 12, or 0.
				val = (new Double(name)).doubleValue(); 
			}
		   	catch(Exception e)
		   	{
				if(name.length()<=1 || (name.length()>1 && name.charAt(0)!='&'))
				{
					java.util.regex.Matcher m = leading_number.matcher(name);
					val = m.find() ? Double.parseDouble(m.group().trim()) : 0.0;
				}
				else
				{ 
					// A two-character "&d" is a single octal digit; "&8" gives 0.
					if(name.length()== 2)
					{
					     if(name.charAt(1)>'7' ||name.charAt(1)<'0')
							val = 0.0;
						 else
						 {
						    try
							{
								val = (new Long(Long.parseLong(name.substring(1),8))).longValue();
								// The break leaves the switch with val set, as reaching the case's
								// own break would.
								break;
							}
							catch(Exception b)
							{
								val = 0.0;			
							}
						 }
					}
	
					else  if(name.charAt(1) == 'H' || name.charAt(1) == 'h')
					{
						int p=2;
					   while(p < name.length())
					    {
							// With && binding tighter than ||, this stops at the first character
							// outside 0-9, A-F and a-f.
							if(name.charAt(p) <'0' ||name.charAt(p) >'9'&&
							   name.charAt(p) <'A' ||name.charAt(p) >'F' &&
							   name.charAt(p) <'a' ||name.charAt(p) >'f')
	     						break;
							else p++;	
					    }
			               // Any non-hex character makes the whole value 0; "&H1G" gives 0 rather
			               // than 1.
			               if(p != name.length() )
						val =0.0;
					     else
					     {
							    try
								{
									val = (new Long(Long.parseLong(name.substring(2),16))).longValue();
									break;
								}
								catch(Exception b)
								{
									val = 0.0;			
								}
						 }	
					}
	
					else  if(name.charAt(1) != 'o' && name.charAt(1) != 'O' &&
							(name.charAt(1) <'0' ||name.charAt(1) >'7') )
					    val = 0.0;		
					else
					{
					    int p=2;
					   while(p < name.length())
					    {
							if(name.charAt(p) <'0' ||name.charAt(p) >'7')
	     						break;
							else p++;	
					    }
		      		// All characters after the prefix must be octal digits, otherwise the result
		      		// is 0.
		      		if(p == name.length() )
		      		{
							    // "&O" prefix or just "&" before the octal digits
							    int first = (name.charAt(1) == 'o' || name.charAt(1) == 'O') ? 2 : 1;
							    try
								{
									val = (new Long(Long.parseLong(name.substring(first),8))).longValue();
									break;
								}
								catch(Exception b)
								{
									val = 0.0;			
								}
					 	}
						else val = 0.0;
					}
				}
			}
			break;
		}
		case 1:
		case 2:
		case 3:
		case 4: 
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			val = VBInfo.getVBDouble(parm); 
			break;
		case 11:
			throw new VBException(94,"Invalid use of Null");
		default:
			throw new VBException( 13,"Type mismatch" );
    }
	return VBInfo.newVBInfo(val);
  }


	/**
	 * Each component is rounded first, so 254.6 counts as 255. A value above 32767 fails with
	 * error 6, checked before negatives fail with error 5.
	 */
	public static VBInfo RGB(VBInfo red, VBInfo green , VBInfo blue ) throws VBException
	{
		int y_red = (int)Math.round(VBInfo.getVBDouble(red));
		int y_green = (int)Math.round(VBInfo.getVBDouble(green));
		int y_blue = (int)Math.round(VBInfo.getVBDouble(blue));
		if(y_red > 32767||y_green > 32767||y_blue > 32767)
		 throw new VBException(6, "Overflow");
		if (y_red < 0||y_green < 0||y_blue < 0)
		 throw new VBException( 5,"Invalid procedure call or argument: 'rgb'");
		if(y_red > 255)y_red = 255;
		if(y_green > 255)y_green = 255;
		if(y_blue > 255)y_blue = 255;
			
		// Red goes in the low byte, as in QBCOLOR: RGB(255,0,0) builds the Color (0,0,255), whose
		// getRGB() = 0xFF0000FF, and adding 16777216 yields 255. Components above 255 are clamped,
		// not rejected.
		Color c = new Color(y_blue,y_green,y_red);
		// getRGB() carries an opaque alpha byte; adding 16777216 clears it
		return VBInfo.newVBInfo(c.getRGB()+16777216);

	}

 /**
  * Maps the internal true type code to the returned type code, e.g. internal 10, which TYPENAME
  * calls "String", gives 8. Codes 0 and 1 both give 0, and codes outside 0 to 13 fail with error
  * 13.
  */
 public static VBInfo VARTYPE(VBInfo varname) throws VBException
{
	int result = 0;
	short type = VBInfo.VBDataTrueType(varname);
	switch(type)
	{	
		case 0:
		case 1:
			result=0;
			break;
		case 2:
			result=17;
			break;
		case 3:
			result=11;
			break;
		case 4: 
			result=2;
			break;
		case 5:
			result=3;
			break;
		case 6:
			result=4;
			break;
		case 7:
			result=5;
			break;
		case 8: 
			result=6;
			break;
		case 9:
			result=7;
			break;
		case 10: 
			result=8;
			break;
		case 11:
			result=1;
			break;
		case 12:
			result=9;
			break;
		case 13:
			result=8192;
			break;
		default:
			throw new VBException( 13,"Type mismatch 'vartype'" );
	}
	return VBInfo.newVBInfo((short)result);
}

   	/**
   	 * Empty means V_EPT, or V_VAR holding "". The result is -1 for true and 0 for false.
   	 */
   	public static VBInfo ISEMPTY(VBInfo varname) throws VBException
   	{
		short result=0;
		short type = VBInfo.VBDataTrueType(varname);
		if (type == VBInfo.V_EPT)
			result=-1;
		else if (type == VBInfo.V_VAR)	
			{
				String temp ;
				temp = VBInfo.getVBString(varname);	
				if ( temp .compareTo("") ==0)
					result=-1;
				else result=0;
			}
		else result=0;
		return VBInfo.newBool(result);
	}
		
	/**
	 * Gives -1 only for V_NULL; an empty value gives 0.
	 */
	public static VBInfo ISNULL(VBInfo varname)throws VBException
	{
		short result=0;
		short type = VBInfo.VBDataTrueType(varname);
		if (type == VBInfo.V_NULL)
			result=-1;
		else result=0;
		return VBInfo.newBool(result);
	}

	
	/**
	 * Types 0 to 8 count as numeric, 9, 11 and any type not listed do not, and strings are tested.
	 * A string is numeric if Double accepts it after trimming, or after dropping one leading or
	 * trailing '$', enclosing parentheses and one trailing sign. Also accepted are "-$5",
	 * two-character octal such as "&7", "&H1F", "&O17", and "true" or "false" in any case. So
	 * "(5)", "5-" and "$5" count as numeric.
	 */
	public static VBInfo ISNUMERIC(VBInfo varname) throws VBException
	{
		short result=0;
		short type = VBInfo.VBDataTrueType(varname);
		switch(type)
		{	
			case 0:
			case 1:
			case 2:
			case 3: 
			case 4:
			case 5:
			case 6:
			case 7: 
			case 8:
				result=-1;
				break;
			case 9:
			case 11:
				result=0;
				break;
			case 10: 
			{
				short f;
				String temp =VBInfo.getVBString(varname);	
				if(temp ==null)result=0;
				else
				{
					temp=temp.trim();
					if (temp.compareTo("") ==0)result=0;
					else
					{
						try
						{
							// Only whether parsing throws matters; the short value is discarded,
							// so "40000" still counts as numeric.
							f=(new Double(temp)).shortValue(); 
						    result=-1;
						}
					   	catch(Exception e)
					   	{
							if (temp.length()<2)result=0;
							else
							{
								String s;
								if (temp.charAt(0)=='$')s=temp.substring(1);
								else if (temp.charAt(temp.length()-1)=='$')
									s=temp.substring(0,temp.length()-1);
								else s=temp;
								if (s.length()>2&&s.charAt(0)=='(' && s.charAt(s.length()-1)==')')
									s=s.substring(1,s.length()-1);
								if (s.length()>1&&
									(s.charAt(s.length()-1)=='-'||
									 s.charAt(s.length()-1)=='+'))
									s=s.substring(0,s.length()-1); 	
								try
								{
									f=(new Double(s)).shortValue();
									 result=-1;
								}
							   	catch(Exception c)
							   	{
									// A two-character string, with an optional & stripped, must be
									// one octal digit, so "&9" and "&H" are not numeric.
									if (s.length()==2)
									{
										if (s.charAt(0)=='&')s=s.substring(1);
										try
										{
										   Long.parseLong(s,8);
										   result=-1;	
										}
										catch(Exception d)
										{
											result=0;			
										}
									}
									else if ((s.charAt(0)=='-'||s.charAt(0)=='+') &&
											 s.charAt(1)=='$')
									{
										if (s.charAt(0)=='-')	
											s= '-'+s.substring(2);
										else s=s.substring(2);
										try
										{
										   f=(new Double(s)).shortValue();
										   result=-1;	
										}
									   	catch(Exception e1)
									   	{
											result=0;			
										}
									}
									else if ((s.charAt(s.length()-1)=='-'||
											  s.charAt(s.length()-1)=='+') &&
											 s.charAt(s.length()-2)=='$')
									{
										if (s.charAt(s.length()-1)=='-')
											s= '-'+s.substring(0,s.length()-2);
										else 
											s = s.substring(0,s.length()-2);
										
										try
										{
										   f=(new Double(s)).shortValue();
										   result=-1;	
										}
									   	catch(Exception e2)
									   	{
											result=0;			
										}
									}
									else if (s.charAt(0)=='&' && (s.charAt(1)=='h'||s.charAt(1)=='H'))
									{
										try
										{
										   Long.parseLong(s.substring(2),16); 
										   result=-1;	
										}
									   	catch(Exception h)
									   	{
											result=0;			
										}
									}
									else if (s.charAt(0)=='&' && (s.charAt(1)=='o'||s.charAt(1)=='O'))
									{
										try
										{
										   Long.parseLong(s.substring(2),8);
										   result=-1;	
										}
									   	catch(Exception t)
									   	{
											result=0;			
										}
									}
									else 
									{
										String r=s.toLowerCase();
										if (r.compareTo("false")==0||r.compareTo("true")==0)
											result=-1;
										else result=0;
									}
								 }	
							}
					     }
				    }
		         }
				 break;
			 }
			default:
			result=0;
		}
		return VBInfo.newBool(result);
	}


	/**
	 * Seeds the shared generator, so the same seed reproduces the same sequence of draws.
	 */
	public static void RANDOMIZE(VBInfo seed) throws VBException
	{
		long l = VBInfo.getVBLong(seed);
		random.setSeed(l);
	}
	/**
	 * Seeds from the current time in milliseconds; two calls within the same millisecond give the
	 * same sequence.
	 */
	public static void RANDOMIZE() throws VBException
	{
		final Date d = new Date();
		long l = d.getTime();
		random.setSeed(l);
	}

	
   	/**
   	 * Passes 1 for true to newBool, where ISEMPTY and ISNULL pass -1.
   	 */
   	public static VBInfo ISARRAY( VBInfo varname ) throws VBException
   	{
		short type = VBInfo.VBDataTrueType(varname);
	  if (type==VBInfo.V_ARR)
	   	return VBInfo.newBool((short)1);
	  else  	
		return VBInfo.newBool((short)0);
   }
	
	public static VBInfo ISOBJECT( VBInfo varname )throws VBException
	{
		short type = VBInfo.VBDataTrueType(varname);
	  if (type==VBInfo.V_OBJ)
	   	return VBInfo.newBool((short)1);
	  else  	
		return VBInfo.newBool((short)0);
   }

   /**
    * Any array gives a lower bound of 0; a non-array fails with error 13.
    */
   public static VBInfo LBOUND(VBInfo name) throws VBException
   {
		short type = VBInfo.VBDataTrueType(name);
		if (type!= VBInfo.V_ARR )
			throw new VBException(13,"Type mismatch: 'lbound'");
		return VBInfo.newVBInfo(0);
   }
   
   /**
    * The dimension is rounded and must lie in 1 to the array's dimension count, otherwise error 9;
    * the bound returned is still 0.
    */
   public static VBInfo LBOUND( VBInfo name,VBInfo dimension ) throws VBException
   {
		short type = VBInfo.VBDataTrueType(name);
		if (type!= VBInfo.V_ARR )
			throw new VBException(13,"Type mismatch: 'lbound'");
		VBArray ar = VBInfo.getVBArray(name);
		int i=(int)Math.round(VBString.get_db(dimension));
		if (i>(ar.getVBArray_dims()))
			throw new VBException(9," Subscript out of range: 'lbound'");
		if (i<=0)
			throw new VBException(9," Subscript out of range: 'lbound'");
		return VBInfo.newVBInfo(0);
   }

   /**
    * Returns the first dimension's subscript value minus one, so a subscript of 5 gives 4; a
    * non-array fails with error 13.
    */
   public static VBInfo UBOUND(VBInfo name) throws VBException
   {
		short type = VBInfo.VBDataTrueType(name);
		if (type!= VBInfo.V_ARR )
			throw new VBException(13,"Type mismatch: 'ubound'");
		VBArray ar = VBInfo.getVBArray(name);
		
		return VBInfo.newVBInfo(ar.getVBArray_subscript((short)0)-1);
   }
   
   /**
    * The 1-based dimension selects subscript slot i-1, with the same minus-one rule as the
    * single-argument form; dimensions outside 1 to the dimension count fail with error 9.
    */
   public static VBInfo UBOUND(VBInfo name,VBInfo dimension) throws VBException
   {
		short type = VBInfo.VBDataTrueType(name);
		if (type!= VBInfo.V_ARR )
			throw new VBException(13,"Type mismatch: 'ubound'");
		VBArray ar = VBInfo.getVBArray(name);
		short i=(short)Math.round(VBString.get_db(dimension));
		if (i>(ar.getVBArray_dims()))
			throw new VBException(9," Subscript out of range: 'ubound'");
		if (i<=0)
			throw new VBException(9," Subscript out of range: 'ubound'");
		return VBInfo.newVBInfo(ar.getVBArray_subscript((short)(i-1))-1);
   }

    	/**
    	 * Names the true type; codes 0 and 1 both give "Empty", and codes outside 0 to 13 fail
    	 * with error 13.
    	 */
    	public static VBInfo TYPENAME(VBInfo name) throws VBException
	   { 
		String tname = null;
		short type = VBInfo.VBDataTrueType(name);
		switch(type)
		{	
			case 0:
			case 1:
			     tname="Empty";
				break;
			case 2:
			     tname="Byte";
				break;
			case 3:
			     tname="Bool";
				break;
			case 4: 
			     tname="Integer";
				break;
			case 5:
			     tname="Long";
				break;
			case 6:
			     tname="Single";
				break;
			case 7:
			     tname="Double";
				break;
			case 8: 
			     tname="Currency";
				break;

			case 10: 
			     tname="String";
				break;
			case 11:
			    tname="Null";
			    break;
			case 12:
			    tname="Object";
			    break;
			case 9:
				tname="Date";
				break;
			case 13:
				tname="Variant()";
				break;
			default:
				throw new VBException( 13,"Type mismatch" );
		}
		return VBInfo.newVBInfo(tname);
			
	   }

		/**
		 * Builds a one-dimensional VBArray and fills it from the argument array in order through
		 * Arr_Assign.
		 */
		public static VBInfo ARRAY(VBInfo[] var_array) throws VBException
		{
			VBArray o = VBArray.newVBArray((short)1,true);
			VBArray.Arr_Assign(o,var_array);			
			return VBInfo.newVBInfo(o);
	   }

    
}
