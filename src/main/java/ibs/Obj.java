/*
 * Creates scriptable objects by name and wraps each one in a Wrapper. On Windows, the object comes
 * from an OLE server through native methods; otherwise it is a component class taken from a jar
 * file or the class path. CreateObject first checks for a jar named by the part before the first
 * dot. If that file is missing or is not a zip, Windows callers go to VBSCreateObject, while all
 * other cases load the jar through JarLoader and pick a bean. Each new wrapper is added to
 * whichever of the shared interpobj or compobj reports isApplet, so interpobj must be set before
 * CreateObject runs. GetObject hands off to the native layer, and GetBrowse starts an external
 * browser process.
 */
package ibs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import sunw.io.Serializable;

public class Obj implements  Serializable {  
	/**
	 * Shared by all callers; CreateObject reads isApplet from interpobj first and only then from
	 * compobj to pick which one receives each new wrapper.
	 */
	public static IbsInterp interpobj = null;
	public static  CompApplet compobj = null;
     public   Obj() 
    {
    
    }


   static {
	// Runs once when the class loads; the native library is loaded only when the OS name starts
	// with "Win", and the native methods below depend on it.
	String osName = System.getProperty("os.name");
   	String s = osName.substring(0,3) ;
   	if (s.equals("Win")) {
   		try{	
		System.loadLibrary("ActXOle");	
   		}
		catch(LinkageError e){
		  new  VBException( 1010, "Load library Error!!");
		 }
   	}
   }
    
   public native static void VBSGetObject(String f,String s) throws IllegalArgumentException ;   
   public native static int    VBSCreateObject(String s) throws IllegalArgumentException ; 
   public native static VBInfo VBSInvokeHelper(String m,int id,int wflg,int[] rt,String[] params,int cn) 
	throws IllegalArgumentException;

     public static Wrapper CreateObject(String className) throws VBException
     {
	 Object object = null;
	 Wrapper wrapobj = null; 
	 String beanName = null;
	 boolean isjar = false;
	 String osName = System.getProperty("os.name"); 
	 int nindex = className.indexOf(".");
	 if(nindex > 0){
	 	// a name whose jar file is missing or not a zip archive is treated as an OLE server
 	 	File jftest = new File(className.substring(0,nindex)+".jar");
   	   	try
    	   	     {
   	   	  	    FileInputStream fs = new FileInputStream(jftest);
   	   	  	
   	            		// A zip archive starts with the bytes 'P' and 'K', so any other start sets
   	            		// isjar, just as a missing or unreadable file does.
   	            		if (!(fs.read() == 'P' && fs.read() == 'K'))
                		{ 
                   			isjar = true; 
                		}
             		} catch (FileNotFoundException fe) {
                 		isjar = true; 
              		} catch (IOException ioe) {
                 		isjar = true; 
             		}
             }
	  // VBSCreateObject returns 0 when no server is found, which becomes error 13; any other id is
	  // wrapped directly.
	  if(osName.substring(0,3).equals("Win") && isjar){
    	   	int servId = VBSCreateObject(className);
    	   	if(servId != 0)
    	   	   return new Wrapper(servId);
    	   	 else
    	   	 	throw new VBException(13,"OLE server "+className+"  not found !!");
	   }
	   else{
     	     	if (nindex != -1) // first, try to load it as a component from a jar file
    	     	{
      	        		// Example: "Tools.Grid" gives jar "Tools.jar" and bean class "Grid", while
      	        		// "Tools.jar" is used as the jar name as is and leaves beanClass null.
      	        		String jarName = (className.startsWith(".jar", nindex)) ? className : className.substring(0, nindex) + ".jar";
                		String beanClass = null;
                		if (!className.startsWith(".jar", nindex))
                   		beanClass = className.substring(nindex+1);
				JarLoader jl;
                		JarInfo ji; 
				try {
					jl = new JarLoader(jarName);
					if(jl == null)
						throw new VBException (1000,(jarName +" maybe not in current path or is not a valid JarFile") );	
		                }catch (Exception e) {
					throw new VBException (1001,"caught an exception while trying to load " + jarName);
        	        	}
				ji = jl.loadJar();
	                
     			        if(ji.getCount() == 0)
	  		       throw new VBException (1002,ji + "has no beanObject!!");
                		// Only entries with bean info count; with no beanClass the last such entry
                		// wins, otherwise the loop stops at the first entry whose name after its
                		// last dot equals beanClass.
                		for (int i = 0; i < ji.getCount(); i++)
				{
                    			String className2 = ji.getName(i);
                    			if (ji.getBeanInfo(i) != null)
                    			{
                        			if (beanClass == null)
                            				beanName = className2;
                        			else if (className2.substring(className2.lastIndexOf(".")+1).equals(beanClass))
                            				{ beanName = className2; break; }
                    			}             
                		}
                		if (beanName == null)
					throw new VBException(1003,"Maybe not such a Object!");
                		try {
                    			object = ji.getInstance(beanName);
                		}   catch (Exception e) {       
					throw new VBException(1004,"CreateObject: couldn't find " + beanName);
                    			}
  	            		    	try {
      	           		   	if (wrapperClass == null) wrapperClass = classForName("ibs.Wrapper");
            	           		wrapobj = new Wrapper(object);
		                } catch (Exception e) {      
					throw new VBException(1005,"CreateObject: couldn't instanceof  Wrapper");
            	      	   	}		
		   
     		}
     		else
     		{
       	 		// Reached only for names with no dot at all; the class is loaded from the class
       	 		// path and built through its no-argument constructor.
       	 		String beanName2 = className; 
	        	Class theClass = null;
	       		try {
	            	theClass = Class.forName(beanName2);
          		} catch (Exception e) {     
				throw new VBException(1006,"CreateObject: couldn't find " + beanName2);
            	}
            		try {
                	object = theClass.newInstance(); 
           	   	} catch (Exception e) {         
				throw new VBException(1007,"CreateObject: couldn't instanceof  " + beanName2);
           	   	}

            		try {
                	 if (wrapperClass == null) wrapperClass = classForName("ibs.Wrapper");
	             		wrapobj = new Wrapper(object);
        	    	}   catch (Exception e) {      
				throw new VBException(1008,"CreateObject: couldn't instanceof  Wrapper");
            	    		}
     		}
  		// Runs after either branch succeeds, so an object that failed to build never reaches the
  		// interpreter or the component.
  		if(interpobj.isApplet)
       	     		interpobj.add(wrapobj);
  		else 
  	    		if(compobj.isApplet)
       	     		compobj.add(wrapobj); 
     		return wrapobj;
      	} 
     }

     /**
      * Both forms pass straight to the native method; the one-argument form sends null as the
      * object name.
      */
     public static void GetObject(String PathName,String ObjName) {
      	   VBSGetObject(PathName,ObjName);
   	}
     public static void GetObject(String PathName){
      	   VBSGetObject(PathName,null);
   	}
          
     public static void GetBrowse(String browsrs) throws VBException {
    	     	// Defaults the page to newframe/testbed/default.htm under the working directory.
    	     	GetBrowse(browsrs,System.getProperty("user.dir")+ "/newframe/testbed/default.htm");
     }
     public static void GetBrowse(String browsrs,String rurl) throws VBException {
    	    Runtime rt = Runtime.getRuntime();
    	    // Passing an array keeps a path with spaces as one argument instead of letting exec
    	    // split a single command string.
    	    String[] cmdary = new String[2];
    	    cmdary[0] = browsrs; cmdary[1] = rurl;
    	    try {
	      		rt.exec (cmdary);
    	    } catch (IOException e) {
    	    	throw new VBException (1009,"Maybe no Netscape Communcater" + e);
    	    }
  }
  public static void main(String[] s) 
     throws VBException
    {
      	   Obj.CreateObject("Excel.application");
     }
     
   static Class wrapperClass;
   /**
    * Turns the checked ClassNotFoundException into NoClassDefFoundError so callers need no catch;
    * CreateObject stores the result in wrapperClass.
    */
   static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }


     } 
 

}
