/*
 * Wraps a script-visible object in one of two modes and lets the interpreter read, call or assign
 * its members by name. For a Java object, where ocxDispatch stays -1, members are found through
 * JavaBeans introspection by matching display names case-insensitively. For an integer dispatch
 * handle, the call goes to Obj.VBSInvokeHelper with parallel arrays of type tags and
 * string-encoded values. VBSInvokeHelperA handles reads and calls, and VBSInvokeHelperB handles
 * assignment. Failures surface as VBException with a numeric code.
 */
package ibs;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import sunw.io.Serializable;

/**
 *  In order to wrap an object whether it is a Java Object,
 *  or an OLE Object or OCX object.
 *
 */
public class Wrapper implements Serializable {
	/**
	 * The wrapped Java object. The int constructor leaves it null, and only ocxDispatch is used in
	 * that mode.
	 */
	private Object obj;
	/**
	 * A value of -1 selects the Java introspection path; any other value is a dispatch handle for
	 * the native path.
	 */
	private int ocxDispatch;


	public Wrapper(Object o) {
		ocxDispatch = -1;
		obj = o;
	}
	public Wrapper(int dp) {
		ocxDispatch = dp;
	}
	/**
	 * Resolves name against a readable property first, then a method whose parameter count equals
	 * the argument count. Returns null when neither matches. On the native path the arguments are
	 * encoded and passed with invKinds 1.
	 */
	public VBInfo VBSInvokeHelperA(String name, VBInfo vbArg[]) throws VBException
	{
	   int length;
	   int types[];
	   int invKinds;
	   String values[];
      if(ocxDispatch == -1)
        {
        BeanInfo bean;
        PropertyDescriptor properties[];
        MethodDescriptor methods[];
		  Object[] param = null;
        try
        {
			 // Introspection runs on every call; nothing is cached between calls.
			 bean = Introspector.getBeanInfo(obj.getClass());
          properties = bean.getPropertyDescriptors();
          methods = bean.getMethodDescriptors();
			 int i = -1;
			 for(int k=0; k< properties.length; k++)
			 {
				// The first property whose display name equals name, ignoring case, is used.
				// Methods are searched only when no property matches.
				if(properties[k].getDisplayName().equalsIgnoreCase(name))
					{
					i=k;
						break;
					}
			 }
			 if(i!=-1)
			 {
				try
				{
				// A property without a read method gives a null met, so invoke fails and the
				// caller sees code 901 like any other read failure.
				Method met = properties[i].getReadMethod();
				Class type = properties[i].getPropertyType();
				Object args[] = {};
				// The result is wrapped with the declared property type, not the runtime class of
				// the value.
				return VBInfo.newVBInfo(met.invoke(obj, args), type);
				}
				catch(Exception e)
				{
				  throw new VBException(901,"CAN GET PROPERTY VALUE");
				}
			 }
			 else
			 {
			  i=-1;
			  // Only the parameter count is compared with the argument count, so among overloads
			  // of equal arity the first in descriptor order wins. For a script call Add(1, 2),
			  // that is the first method named add, in any case, that takes two parameters.
			  for(int j=0; j<methods.length; j++)
            {
				if(methods[j].getDisplayName().equalsIgnoreCase(name))
				{
				param = methods[j].getMethod().getParameterTypes();
				int l1=0;
				int l2=0;
				if( param instanceof Class[])
				{
					l1 = param.length;
				}
				else
				   l1 = 1;
				// A null argument array counts as zero arguments, so it matches only methods
				// without parameters.
				if( vbArg == null)
				{
				l2 = 0;
				}
				else
				   l2 = vbArg.length;
				if(l2==l1)
				{
				  Method met = methods[j].getMethod();
				  Object par1[] = null;
				  if(l2!=0)
				  {
				  par1 = VBInfo.getClassesType(vbArg);
				  Class par2[] = met.getParameterTypes();
				  }
				  i=j;
				  } 
			    }
				// Leaves the loop at the first method that matched both name and count.
				if(i!=-1)
				{
				  break;
				}
            }
			}
            if(i != -1)
				{
					Method met= methods[i].getMethod();
					Object args[] = {};
					// Each VBInfo is unwrapped with getObject without conversion to the parameter
					// types. invoke then applies reflection's own unboxing and widening.
					if(vbArg != null)
				{
				  args = new Object[vbArg.length];
				  for(int k=0; k<vbArg.length; k++)
				  {
					  try
					  {
						args[k] = vbArg[k].getObject();
					 }
					 catch(VBException e)
					 {
					 throw new VBException(902,"method not object value");
					 }
				  }
				}
				try
				{
				// The return value is wrapped with the declared return type. A failure inside the
				// invoked method maps to code 903, and access or wrapping failures map to 904.
				return VBInfo.newVBInfo(met.invoke(obj, args), met.getReturnType());
				}
				catch(InvocationTargetException ex)
				{
				   throw new VBException(903,"object error 903 "+ex);
				}
				catch(IllegalAccessException e)
				{
				   throw new VBException(904,"object error 904 "+e);
				}
				catch(VBException e)
				{
				   throw new VBException(904,"object error 904 "+e);
				}
				
            }
            else
            {
            return  null;
         }
			
        }
        catch(IntrospectionException e)
        {
         throw new VBException(900,"Descriptors: Couldn't introspect"+e);   
        }
        
      }
      else
        {
        //this is an ocx control or a COM object
        invKinds = 1;
        
        // Each argument's runtime class picks its tag. Boolean becomes VT_BOOL with "-1" or "0",
        // Integer and Long become VT_I4, String becomes VT_BSTR, and any other class becomes VT_I4
        // with its toString text. For example, (true, "abc") gives types [VT_BOOL, VT_BSTR] and
        // values ["-1", "abc"].
        if(vbArg != null)
            {
               length = vbArg.length;
               types = new int[vbArg.length];
               values = new String[vbArg.length];
               for(int i=0;i<length;i++)
               {
						
					String type;
					try
                    {
                     type = vbArg[i].getObject().getClass().getName();   
                     if(type.equals("java.lang.Boolean"))
                     {
                      types[i] = VT_BOOL;
                      try
                        {
                         if(((Boolean)vbArg[i].getObject()).booleanValue())
                           values[i] = TRUE;
                           else
                           values[i] = FALSE;
                         
                        }
                      catch(VBException e)
                        {
                           
                        }
                     }
                     else if(type.equals("java.lang.Integer"))
                     {
                      types[i] = VT_I4;
                       try
                     {
                      values[i] = vbArg[i].getObject().toString();  
                     }
                     catch(VBException e)
                     {
                       throw new VBException(906,"object error 906 "+e);
                     }
                     }
                     else if(type.equals("java.lang.Long"))
                     {
                     types[i] = VT_I4;
                      try
                     {
                      values[i] = vbArg[i].getObject().toString();  
                     }
                     catch(VBException e)
                     {
                     throw new VBException(907,"object error 907 "+e);
                     }
                     }
                     else if(type.equals("java.lang.String"))
                     {
                      types[i] = VT_BSTR;
                       try
                     {
                      values[i] = vbArg[i].getObject().toString();   
                     }
                     catch(VBException e)
                     {
                     throw new VBException(908,"object error 908 "+e);
                     }
                     }
                     else
                     {
                      types[i] = VT_I4;
                       try
                     {
                   	  values[i] = vbArg[i].getObject().toString();
                     }
                     catch(VBException e)
                     {
                      throw new VBException(909,"object error 909 "+e);  
                     }
						 }
                    }
                    catch(Exception e)
                    {
                      // Any failure while reading an argument, such as a NullPointerException from
                      // a null value, is reported as code 903.
                      throw new VBException(903,"not in VBSInvokerHelper"+e);  
                    }
                  
               }
            return Obj.VBSInvokeHelper(name,ocxDispatch,length,types,values,invKinds);
            }
            else
            {
          // With no arguments, the native helper receives a count of 0 and null arrays.
          return Obj.VBSInvokeHelper(name,ocxDispatch,0,null,null,invKinds);
            }
        
        }
	}
	/**
	 * Assigns goodvbArg to the member called name, with vbArg holding any index arguments. On the
	 * Java path only properties are searched and the result is always null. On the native path the
	 * values go to Obj.VBSInvokeHelper with invKinds 0.
	 */
	public VBInfo VBSInvokeHelperB(String name, VBInfo vbArg[], VBInfo goodvbArg) throws VBException
	{
	   int length;
	   String type;
	   int intVal;
	   int types[];
	   int invKinds;
	   String values[];
      if(ocxDispatch == -1)
        {
        BeanInfo bean;
        PropertyDescriptor properties[];
        MethodDescriptor methods[];
        try
        {
			 bean = Introspector.getBeanInfo(obj.getClass());
          properties = bean.getPropertyDescriptors();
          methods = bean.getMethodDescriptors();
			 int m=-1;
			 for(int k=0; k< properties.length; k++)
			 {
				if(properties[k].getDisplayName().equalsIgnoreCase(name))
					{
					m=k;
						break;
					}
			 }
			 // When no property matches, nothing is written and control falls through to return
			 // null without raising an error.
			 if(m!=-1)
			 {
				try
				{
				Method met = properties[m].getWriteMethod();
				Class propType = properties[m].getPropertyType();
				try
				{
				// The new value is converted to the property's declared type before the write
				// method is called.
				Object obj = goodvbArg.getObject(propType);
				Object o[] = {obj};
				o[0] = obj;
				// this.obj is needed here because the local obj declared above shadows the field.
				met.invoke(this.obj, o);
				return null;
				}
				catch(VBException e)
				{
					throw new VBException(984,"Object "+e);
				}
				}
				catch(Exception e)
				{
				  throw new VBException(987,"setProperty "+e);
				}
			 }
        }
        catch(IntrospectionException e)
        {
         throw new VBException(983,"object error 903 Descriptors: Couldn't introspect"+e);   
        }
        return null;
      }
      else
        {
        //this is an ocx control or a COM object
        invKinds = 0;
        
        // Without index arguments, a single slot carries the value. Its tag comes from
        // goodvbArg.getClassType, the declared type, and a boolean is encoded from getVBInteger,
        // where -1 means true.
        if(vbArg == null)
            {
               length = 1;
             types = new int[1];
               values = new String[1];
					try
                    {
                     type = goodvbArg.getClassType().getName();   
                     if(type.equals("java.lang.Boolean"))
                     {
                      types[0] = VT_BOOL;
                      try
                        {
                         intVal = VBInfo.getVBInteger(goodvbArg);
                         if(intVal == -1)
                           values[0] = TRUE;
                           else
                           values[0] = FALSE;
                         
                        }
                      catch(VBException e)
                        {
                           throw new VBException(903,"object error 903 "+e);
                        }
                     }
                     else if(type.equals("java.lang.Interger"))
                     {
                      types[0] = VT_I4;
                       try
                     {
                      values[0] = goodvbArg.getObject().toString();  
                     }
                     catch(VBException e)
                     {
                       throw new VBException(903,"object error 903 "+e);
                     }
                     }
                     else if(type.equals("java.lang.Long"))
                     {
                     types[0] = VT_I4;
                      try
                     {
                      values[0] = goodvbArg.getObject().toString();  
                     }
                     catch(VBException e)
                     {
                        throw new VBException(903,"object error 903 "+e);
                     }
                     }
                     else if(type.equals("java.lang.String"))
                     {
                      types[0] = VT_BSTR;
                       try
                     {
                      values[0] = goodvbArg.getObject().toString();   
                     }
                     catch(VBException e)
                     {
                       throw new VBException(903,"object error 903 "+e);
                     }
                     }
                     else
                     {
                      types[0] = VT_I4;
                       try
                     {
                   	  values[0] = goodvbArg.getObject().toString();
                     }
                     catch(VBException e)
                     {
                       throw new VBException(903,"object error 903 "+e);  
                     }
						 }
				return Obj.VBSInvokeHelper(name,ocxDispatch,length,types,values,invKinds);
                    }
			  catch(Exception e)
               {
               throw new VBException(903,"object error 903 "+e);
               }
			}
				
               // With index arguments, the arrays get one extra slot: positions below vbArg.length
               // hold the indexes and the last slot holds the new value. For Item(3) = "x", with 3
               // held as an Integer, this gives length 2, types [VT_I4, VT_BSTR] and values ["3",
               // "x"].
               length = vbArg.length+1;
               types = new int[vbArg.length+1];
               values = new String[vbArg.length+1];
               for(int i=0;i<length;i++)
               {
						type = null;
						VBInfo tmpInfo = null;
					try
                    {
						// Here, unlike the single-value case, each tag comes from the value's
						// runtime class.
						if(i<vbArg.length)
						{
                     type = vbArg[i].getObject().getClass().getName();
							tmpInfo = vbArg[i];
						}
						else
						{
						 type = goodvbArg.getObject().getClass().getName();
						 tmpInfo = goodvbArg;
						}
                     if(type.equals("java.lang.Boolean"))
                     {
                      types[i] = VT_BOOL;
                      try
                        {
                         if(((Boolean)tmpInfo.getObject()).booleanValue())
                           values[i] = TRUE;
                           else
                           values[i] = FALSE;
                         
                        }
                      catch(VBException e)
                        {
                           throw new VBException(973,"object error 973 "+e);
                        }
                     }
                     else if(type.equals("java.lang.Interger"))
                     {
                      types[i] = VT_I4;
                       try
                     {
                       values[i] = tmpInfo.getObject().toString();  
                     }
                     catch(VBException e)
                     {
                        throw new VBException(974,"object error 974 "+e);
                     }
                     }
                     else if(type.equals("java.lang.Long"))
                     {
                     types[i] = VT_I4;
                      try
                     {
                      values[i] = tmpInfo.getObject().toString();  
                     }
                     catch(VBException e)
                     {
                        throw new VBException(975,"object error 975 "+e);
                     }
                     }
                     else if(type.equals("java.lang.String"))
                     {
                      types[i] = VT_BSTR;
                       try
                     {
                      values[i] = tmpInfo.getObject().toString();   
                     }
                     catch(VBException e)
                     {
                      throw new VBException(976,"object error 976 "+e);
                     }
                     }
                     else
                     {
                      types[i] = VT_I4;
                       try
                     {
                   	  values[i] = tmpInfo.getObject().toString();
                     }
                     catch(VBException e)
                     {
                        throw new VBException(903,"object error 903 "+e);  
                     }
						 }
                    }
               catch(Exception e)
               {
               throw new VBException(903,"object error 903 "+e);
               }
                  
               }
            return Obj.VBSInvokeHelper(name,ocxDispatch,length,types,values,invKinds);
           
        }
	}

	    /**
	     * Type tags placed in the types array that Obj.VBSInvokeHelper receives, one per value.
	     */
	    final int VT_BSTR = 0x8;
     	final int VT_I2 = 0x000c;
     	final int VT_I4 = 0x000e;
     	final int VT_BOOL = 0x000b;

     	/**
     	 * Booleans are sent as these strings, which match the -1 test VBSInvokeHelperB applies to
     	 * getVBInteger.
     	 */
     	final String TRUE  = "-1";
     	final String FALSE = "0";

	public Object getObject() {
		return obj;
	}
	/**
	 * Lets callers tell the two modes apart: -1 means a wrapped Java object, and any other value
	 * is a dispatch handle.
	 */
	public int getocxDispatch()
	{
		return ocxDispatch;
	}
}
