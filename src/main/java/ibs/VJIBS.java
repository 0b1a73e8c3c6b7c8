package ibs;

import com.sun.jpro.vj.util.ConsoleWarning;
import com.sun.jpropub.vj.vjcomp.VJComponent;
import com.sun.jpropub.vj.vjcomp.VJPort;
import com.sun.jpropub.vj.vjcomp.util.BasicToDoubleInputTransfer;
import com.sun.jpropub.vj.vjcomp.util.BasicToStringInputTransfer;
import com.sun.jpropub.vj.vjcomp.util.StringToBasicOutputTransfer;

import sunw.io.Serializable;

/**
 * Wraps an IBS bean as a component. Static port 0 is the output that carries each result string;
 * the dynamic ports are inputs.
 */
public class VJIBS extends VJComponent implements Serializable{

  private static final long serialVersionUID = -8553263566351559365L;
  private boolean port0Ready;
  private boolean port1Ready;
  private  static final boolean TRANSITIONAL=false;
  VJPort [] ports ;
  /**
   * -1 means no source has arrived on a port; otherwise it holds the zero-based index of the
   * source port.
   */
  int sourceport=-1;
  boolean [] readyVec;
  
  IBS enclosed;
  

  /**
   * The readiness vector is rebuilt so its length keeps matching the new port count.
   */
  public void setParmCounts(int n) {
        enclosed.setParmCounts(n);
        initReady();
  }

  public int getParmCounts() {
        return enclosed.getParmCounts();
  }
  
  public VJIBS() {
    setTransitional(TRANSITIONAL);
	enclosed = new IBS();	
  }
  
  public void VJComponentInit(String unusedArgument) {
     try {
         // The only static port is the output; receiveMessage always sends results through
         // ports[0].
         ports= new VJPort[1];
       ports[0] = new VJPort(this, new StringToBasicOutputTransfer());

       super.VJComponentInit(enclosed, ports, null);
      }
     catch (Exception ee){
       try {
               MB.MSGBOX(VBInfo.newVBInfo("VJIBS sourcecode in VJComponentInit "+ee));

       ConsoleWarning.printStackTrace(ee);}
       catch (VBException  excptn ) {}
       }

  }

 public String getSourceCode() {
     return enclosed.getSourceCode();
   }


 public void setSourceCode(String innerCode) {
        // Read before setSourceCode, so the port layout uses the trigger setting in effect before
        // the new source.
        boolean usetrig = enclosed.getUsetrig();
        enclosed.setSourceCode(innerCode);
        int parmcounts =  enclosed.getParmCounts();
			VJPort [] ports = new VJPort[parmcounts];
			try {
			  for (int i=0;i<parmcounts;i++) {
				  // With the trigger, the last port takes strings. Otherwise, with fromcust every
				  // port takes doubles; without it the Source port, last before any trigger, takes
				  // strings and the rest take doubles.
				  if ( (i==parmcounts-1) && usetrig )
					ports[i]= new VJPort(this, new BasicToStringInputTransfer());
				  else if ( (i==parmcounts -1) && usetrig )
					ports[i]= new VJPort(this, new BasicToStringInputTransfer());
				  else if ( enclosed.getFromcust())  //the port variables has been defined in the code area(not using the last parameter port),
                       ports[i]=new VJPort(this , new BasicToDoubleInputTransfer());
				  else if ( i == parmcounts - 1 - (usetrig ? 1 : 0) )   //only the Source port accepts the string code
				    ports[i] = new VJPort(this, new BasicToStringInputTransfer());
                   else ports[i]=new VJPort(this , new BasicToDoubleInputTransfer());
			  }
			  super.addDynamicPorts(ports);
              initReady();
           }
			catch (Exception ee) {

		     try{MB.MSGBOX(VBInfo.newVBInfo("setSourceCode error " +ee));}
			 catch (VBException ex7 ){}
          }
 }
  /**
   * One slot per non-trigger input, so 3 ports with a trigger give 2 slots. When the count is 0 or
   * less, readyVec keeps its previous array.
   */
  void initReady() {

        int readyCount =   enclosed.getParmCounts();
        sourceport = -1;
        if (enclosed.getUsetrig() ) readyCount--;
        if ( readyCount  > 0)
           readyVec = new boolean[ readyCount  ];
        resetReady();
  }

  void resetReady() {
        // Slots are cleared only when fromcust is set or no source port was seen. After a source
        // arrives with fromcust off, earlier values stay marked ready.
        if (readyVec != null) {
          for (int i = 0; i < readyVec.length; i++) {
                //if we received the string as a param instead of trigger
                //then if fromcust need to reset this.
                if (enclosed.getFromcust() || sourceport == -1)
                readyVec[i] = false;
              }
        }
  }

  private boolean readyToEval()
  {
      // A null vector means there is nothing to wait for.
      if (readyVec == null) return(true);
      for (int i=0; i<readyVec.length; i++) if (!readyVec[i]) return(false);
      return(true);
  }

  /**
   * Receive message from one of the VJIBSs
   *
   * @param   data   the actual data received
   * @param   port   the port the message came from
   */

  public void receiveMessage(Object data, int port) {// port starts at 1

      // Ports are numbered from 1, so the last valid port equals getParmCounts().
      if (port < 1 || port > enclosed.getParmCounts()) {
            try {
                MB.MSGBOX(VBInfo.newVBInfo( "Invalid Port"));

            }
            catch (VBException ex) {} ;
            return;
        }
	  //if there are some input parm in codearea except vjinport.
	  if (enclosed.getFromcust()) {
		// Under the trigger, the last port is the trigger; its data is ignored and it only starts
		// a run.
		if ( port == enclosed.getParmCounts() && enclosed.getUsetrig() )  {
           // If the trigger is port 1 there are no inputs, so clearing the vector lets readyToEval
           // return true.
           if (port==1) readyVec = null;  // must have been just set with source, clear it
		  if ( readyToEval() ) {
           String answer = enclosed.execute();
		   try {
              ports[0].sendMessage(answer); } // send it to first port
		   catch(Exception ex) {try{MB.MSGBOX(VBInfo.newVBInfo(
			 "VJIBS exception during sendMessage "+ex));}
           catch (VBException ex2 ) {};ConsoleWarning.printStackTrace(ex);}
          // Cleared after each run, so the next run waits for fresh values.
          resetReady();
		return;
          }
		  else {
                     try {
                         // A trigger that arrives before all inputs are ready is reported and
                         // discarded.
                         MB.MSGBOX(VBInfo.newVBInfo("After give all the paramter's values,then press this trigger") );
                     } catch (VBException ex) {}
                     return ;
		  }
		}  // trigger from no vjinport
		else   {
		   // data must be a Double here, or the cast throws ClassCastException. The value index is
		   // zero-based.
		   enclosed.setValue(port-1,(Double)data); //setValue is already (inport-1)
		   readyVec[port - 1] = true;
		  // With the trigger on, inputs only mark readiness; execution waits for the trigger port.
		  if ( readyToEval() && !enclosed.getUsetrig() )  {
                   String answer = enclosed.execute();
		           try {
                       ports[0].sendMessage(answer); } // send it to first port
		           catch(Exception ex) {try{MB.MSGBOX(VBInfo.newVBInfo(
			             "VJIBS exception during sendMessage "+ex)); }
                   catch (VBException ex2 ) {};ConsoleWarning.printStackTrace(ex);}
                   resetReady();
			       return;
                  }
		}
	   }//if(!(enclosed.getFromcust()) ) app's value in the vjinport,that corresponded to VJIBS name's in code area.
		else {
              if ( port == enclosed.getParmCounts() && enclosed.getUsetrig() )  {
                  if (port==1) readyVec = null;  // must have been just set with source, clear it
		          if ( readyToEval() ) {
                      String answer = enclosed.execute();
		  			try {
                        ports[0].sendMessage(answer); } // send it to first port
		  			catch(Exception ex) {try{MB.MSGBOX(VBInfo.newVBInfo(
                         "VJIBS exception during sendMessage "+ex));}
                    catch (VBException ex2 ) {};ConsoleWarning.printStackTrace(ex);}
                    resetReady();
		  		    return;
                  }
		          else {
                      try {
                          MB.MSGBOX(VBInfo.newVBInfo( "After give all the paramter's values,then press this trigger"));
                      } catch (VBException ex) {}
                      return ;
		          }
 		  }
		   // The source port sits just before the trigger, or is last without one. For example, 3
		   // ports with a trigger means port 2 carries the source.
		   if ((port == enclosed.getParmCounts()-1&&enclosed.getUsetrig()) || (port == enclosed.getParmCounts()&&!enclosed.getUsetrig()) )  {
			 // data must be a String; a newline is appended before it is handed to the bean.
			 enclosed.setSourceCode( ( (String) data).concat("\n") );

			// Stored zero-based, and resetReady checks it.
			sourceport = port-1;  //one less based on what we give to IBS
		  }
		  else {
		    enclosed.setValue(port - 1, (Double)data);  //setValue is already (port-1)
		  }
		// The source port also counts toward readiness, like any value port.
		readyVec[port - 1] = true; // uninitialized on first if source is not sent


		  if ( readyToEval() && !enclosed.getUsetrig()  )  {
            String answer = enclosed.execute();
            try {
              ports[0].sendMessage(answer); } // send it to first port
            catch(Exception ex) {try{MB.MSGBOX(VBInfo.newVBInfo("VJIBS exception during sendMessage "+ex));
            } catch (VBException ex2 ) {};
            ConsoleWarning.printStackTrace(ex);}
            resetReady();
		   }
		}
  }


}
