/*
 * Customizer page that edits the IBS program held by a VJIBS component and reshapes that
 * component's input ports to match it. initPage must run first: it stores the component and its
 * enclosed IBS bean and copies the bean's source, mode flags and inport count into the widgets.
 * The two check boxes write their mode straight to the bean, and Load and Save only move text
 * between the editor and disk. commitPage pushes the text to the bean, works out how many ports
 * are needed and their names, and replaces every dynamic port from the first changed name onward.
 */
package ibs;

import com.sun.jpro.vj.designtime.VJCustomizerPage;
import com.sun.jpropub.vj.vjcomp.VJDynamicPortDescriptor;
import com.sun.jpropub.vj.vjcomp.VJPort;
import com.sun.jpropub.vj.vjcomp.VJPortDescriptor;
import com.sun.jpropub.vj.vjcomp.util.BasicToDoubleInputTransfer;
import com.sun.jpropub.vj.vjcomp.util.BasicToStringInputTransfer;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * A Panel Customizer for the VJIBS Sample Program
 *
 */

class VJIBSPage extends VJCustomizerPage implements
        ActionListener, FocusListener, ItemListener {
	/**
	 * Set only by initPage, like exech below; the handlers and commitPage dereference both, so
	 * initPage must run first.
	 */
	private VJIBS vjexech;  // the enclosing VJComponent
	private IBS exech;
	private Label SourceLabel;

    /* This TextArea is used to hold and edit the IBS code */
    public TextArea srcText;
    ScrollPane editor;
    Panel editPanel ;
    /**
     * Scratch buffer that parseParmCounts fills with the characters of the current MAIN parameter,
     * cleared at each comma and handed to the bean; parseParmCounts may set it to null and
     * reallocates it on its next call.
     */
    char[] parms = new char[256];

    /**
     * True while parameters come from MAIN(...) in the editor; false once External Source is
     * checked, when the program text arrives on the Source port instead.
     */
    boolean fromcust = true;
    boolean usetrig = false;
    /**
     * Hold the bean's flags as read at the last commitPage.
     */
    boolean oldfromcust = fromcust;
    boolean oldusetrig = false;

    TextField tf;
    Checkbox cb;
    Checkbox trigcheck;
    /**
     * File name offered by the dialogs when the bean remembers none.
     */
    String defaultStoreFile  = "IBS0.bas";

    /**
     * Default Public Constructor
     */
    public VJIBSPage() {
        super();
        setInsets(new Insets(10, 10, 10, 10));
        setLayout(new BorderLayout(0, 8));

      editPanel = new Panel(new BorderLayout(0, 1) );
      srcText = new TextArea(null , 15, 50, TextArea.SCROLLBARS_BOTH);
  		srcText.setFont (new Font("Ms Sans Serif", Font.PLAIN, 14));
      editPanel.add("Center",srcText);
      editPanel.setSize(380, 200);
      add("Center", editPanel);

        
	  Panel controlPanel  = new Panel(new BorderLayout(0, 1));
      // Checking this makes itemStateChanged set fromcust to false.
      cb = new Checkbox("External Source");
      cb.addItemListener( this );
      // Number of plain inports, used only in External Source mode; commitPage adds one for the
      // Source port.
      tf = new TextField(3);
      Label tempLabel = new Label("  Inports   ");
	  Panel textPanel = new Panel(new BorderLayout(0, 1));
      trigcheck = new Checkbox("Trigger");
	  trigcheck.addItemListener( this );
      textPanel.add("West", tf);
      textPanel.add("Center",tempLabel );
      textPanel.add("East", trigcheck);
      controlPanel.add("Center",textPanel);
      controlPanel.add("West",cb);
      Panel sourcePanel = new Panel(new BorderLayout(0,0));
	  Button loadButton = new Button("Load");
      Button saveButton = new Button("Save");
      loadButton.addActionListener( this );
      saveButton.addActionListener( this );

	  SourceLabel = new Label("Source:",Label.CENTER);
	  sourcePanel.add("West",SourceLabel);
      sourcePanel.add("Center",loadButton);
      sourcePanel.add("East",saveButton);
      controlPanel.add("East",sourcePanel);
      add(controlPanel, "South");

	}

    /**
     * Initialize the Page
     *
     * @param vjc  the VJCompnent
     */

    public void initPage(   Object vjc ) {

            vjexech = (VJIBS) vjc;
            exech = (IBS) vjexech.getEnclosedBean();
            exech.getSourceCode();
            setFileName( exech.getFName() );
						// In External Source mode the bean's port count includes Source and, when
						// enabled, Trigger, so both are subtracted: 4 ports with a trigger show 2
						// here.
						if ( !exech.getFromcust() ) {  //the sourcecode is set ,need to setparmcounts and reinitvjport.
                                                    //Checkbox should not reset.
                               	cb.setState(!exech.getFromcust());
                                if (exech.getUsetrig() )
                                    tf.setText(String.valueOf(exech.getParmCounts() -2));
                                else  //parmcounts include source count,but not include the trigger.
                                        tf.setText(String.valueOf(exech.getParmCounts() -1));
            }
            trigcheck.setState( exech.getUsetrig( ) );

            // The local copies must match the bean, since commitPage branches on them rather than
            // on the bean.
            fromcust = exech.getFromcust();
            usetrig =exech.getUsetrig( );
            srcText.setText( exech.getSourceCode() );

  }

    /**
     * actionPerformed
     *
     * @param evt  the ActionEvent
     */

    public void actionPerformed(ActionEvent evt) {
      String command = evt.getActionCommand();
      // A fresh parent Frame is made for each dialog.
      Frame frame = new Frame();
            if (command.equals("Load")) {
          loadFile(frame);
            } else if (command.equals("Save")) {
          saveFile(frame);
      
      }
  }


	private void loadFile(Frame frame) {
      FileDialog fd ;
	 	fd = new FileDialog(frame, "Load IBS", FileDialog.LOAD);

      // The dialog starts at the remembered file, or at the default name when neither name nor
      // folder is known.
      String name = exech.getFName();
      String dir = exech.getDName();
      if ( name == null && dir == null  ) {
        fd.setFile( defaultStoreFile );
      }
        else {
        fd.setFile(name);
        fd.setDirectory(dir);
      }
        fd.show();
		String fileName = fd.getFile();
      // The chosen name is stored even when null, so cancelling clears the remembered name.
      exech.setFName(fileName);
		if (fileName == null) {
          return;
        }
		dir = fd.getDirectory();
        exech.setDName(dir);


        File fullPath = new File(dir, fileName);
        byte [] fileData = null;
        String fileDataString = null;
        try {
          // The whole file is read in one go and decoded with the platform default charset; any
          // failure shows a message and leaves the editor unchanged.
          RandomAccessFile rf = new RandomAccessFile(fullPath, "rw");
          int fileSize = (int )rf.length();
          fileData = new byte[fileSize];
          rf.readFully(fileData, 0, fileSize);
          rf.close();
          fileDataString = new String(fileData);
        } catch(Exception e) {
            try {
            MB.MSGBOX( VBInfo.newVBInfo("caught an exception while trying to load "+ fullPath.getPath()) ); }
			catch (VBException ex4) {}
          return; 
        }

        // Only the editor changes here; the bean sees the text when commitPage runs.
        srcText.setText(fileDataString);
        setFileName( fileName);

	}

	private boolean saveFile(Frame Frame1) {

  	FileDialog fd ;

		fd = new FileDialog(Frame1, "File Save As", FileDialog.SAVE);
                            String name = exech.getFName();
      String dir = exech.getDName();

      // Unlike loadFile, only a missing name picks the default.
      if ( name == null   ) {
        fd.setFile( defaultStoreFile );
      }
        else {
        fd.setFile(name);
        fd.setDirectory(dir);
      }

		fd.show();
		String fileName = fd.getFile();

        exech.setFName(fileName);
        if (fileName == null) return (false);
        setFileName(fileName);


		String text = srcText.getText();
		dir = fd.getDirectory();
        exech.setDName(dir);
		int len = text.length();

                    // open the file for writing.
        File destDir = new File(dir);
        File dest = null;
        OutputStream os = null;
        dest = new File( destDir, fileName );
        try {
              os = new FileOutputStream(dest);
              // OutputStream.write keeps only the low byte of each char, so text outside 0 to 255
              // loses its high bits; 'é' (U+00E9) becomes the single byte 0xE9.
              for (int i = 0; i < len ; i++)
              {
                char ch = text.charAt(i);
                os.write((int)ch);
              }
              os.close();
              return(true);
            }
          catch (IOException exit) {
            try {MB.MSGBOX( VBInfo.newVBInfo(String.valueOf(exit)) ); }
			catch (VBException ex6) {}
			return(false);
            }

	}


  /**
	* process a check status change for Trigger or Use Source
	*/

  public void itemStateChanged(ItemEvent evt) {

      // For a Checkbox the item is its label, which tells the two boxes apart; state change 1 is
      // ItemEvent.SELECTED. The flag goes to the bean at once, before commitPage.
      if ( evt.getItem().toString().equals("Trigger") ) {
        if ( evt.getStateChange( ) == 1 ) {
          usetrig = true;}
		  else {
          usetrig = false;}
         exech.setUsetrig(usetrig);
	}
	else {
		// Any other item is External Source: checked means the code arrives on a port, so fromcust
		// becomes false.
		if (evt.getStateChange() == 1)
		{
			fromcust = false;
		}
		else
		{
				fromcust = true;
		}
		exech.setFromcust(fromcust);

	}
 	}

    /**
     * Counts the parameters declared in MAIN(...) and hands them to the IBS bean.
     */

    public int parseParmCounts( String text ) {
        int commaCount = 0;
        // Case is folded so main, Main and MAIN all match; the first MAIN anywhere in the text is
        // used.
        String temp = text.trim().toUpperCase( );
        int p=0;
        int idx = 0;
        int len = temp.length() ;
        int nochars = temp.length();
         p = 0;
         // Without MAIN there are no parameters.
         idx = temp.indexOf("MAIN");
         // This early return skips setParms, leaving the bean's earlier parms in place.
         if (idx == -1) return 0;
        char cc = temp.charAt(idx);
        // Walks to the first '(' after MAIN; if there is none, cc stays on the last character, the
        // block below is skipped and 0 is returned.
        while (cc!='(')
                  { idx++;
                      if (idx < len)
                  cc = temp.charAt(idx);
                  else
                  break;
               }
        if (cc ==  '(' )
                   {
                     if (parms == null) parms = new char[256];
                     p=0;
                     int hasNonBlank = 0;
                       // Each character after '(' is appended to parms; a comma counts one
                       // parameter and clears the buffer, and ')' counts the last one only if a
                       // non-blank character was seen anywhere in the list. MAIN(A, B) gives 2,
                       // MAIN( ) gives 0 with parms set to null, and a list without ')' counts
                       // only its commas.
                       do {
                           idx++;
                         cc = temp.charAt(idx);
                                 parms[p] = cc;
                         p++;
                           if (!Character.isSpace(cc) && cc != ')') hasNonBlank = 1;
                         if ( cc == ',' ) {

                           for (; p >= 0; p--) parms[p] = '\0';
                           p=0;
                           commaCount++;
                     }
                         if ( cc == ')' ) {
                         if (hasNonBlank == 1)
                         {
                        commaCount++;
                         }
                          else
                         {   // no parameters are found
                         parms = null;
                          }

                      break;}

               }while( (idx + 1 < nochars ) );

           }
         // Whatever parms holds is passed on: the last parameter's characters with its ')', or
         // null for an empty list.
         exech.setParms(parms);
         return commaCount;

    }


  public void commitPage() {
        String sourceCheckString;
          // In External Source mode the bean gets a single space; the real code reaches it later
          // through the Source port.
          if (fromcust ) {
              sourceCheckString = srcText.getText();
          }
          else
              sourceCheckString = " ";

          exech.setSourceCode(sourceCheckString);

        oldfromcust = exech.getFromcust();
        oldusetrig = exech.getUsetrig();

          int oldPortCount = exech.getParmCounts();
          int portsNeeded=0;
          // fromcust mode needs one port per MAIN parameter; otherwise it needs the typed inport
          // count plus one Source port. If that text fails to parse, a message is shown and the
          // count stays 0.
          if (fromcust) { //from is from the code
              portsNeeded = parseParmCounts(sourceCheckString);
          } else {
              try {
                  portsNeeded = 1 + (int) VBInfo.str2_dbl(tf.getText());
              } catch (VBException ex) {
                  try {
                      MB.MSGBOX(VBInfo.newVBInfo("get parmcount error") );
                  } catch (VBException ex1) {
                      System.out.println("msgbox error");
                  }
              }
          }

          // The trigger is always the last port.
          if (usetrig) ++portsNeeded;

          // This also rebuilds the component's ready flags for the new count.
          vjexech.setParmCounts(portsNeeded);


          int parmPortNumber = 0;
          String [] portNames = null;
          if (portsNeeded>0)
          portNames =new String[portsNeeded];
          // Names run Inport 0, Inport 1 and so on, with Source and Trigger at the end when
          // present: External Source with 2 inports and a trigger gives Inport 0, Inport 1,
          // Source, Trigger, while MAIN(A,B) with a trigger gives Inport 0, Inport 1, Trigger.
          for (int i=0; i<portsNeeded; i++) {
              if (i==portsNeeded -1 && usetrig) {
                  portNames[portsNeeded-1]="Trigger";
              }
              else {
                  if (fromcust) {
                      portNames[i]="Inport "+(parmPortNumber++);
                  }
                  else if (i==portsNeeded -2 && usetrig || i==portsNeeded -1 && !usetrig)
                      portNames[i]="Source";
                  else {    //not from cust and  not port 2 if trig then not along
                      portNames[i]="Inport "+(parmPortNumber++);
                  }
              }
          }

          String [] lastPortNames = exech.getParims();
          exech.setParims(portNames);
          // Dynamic ports sit after the static ones, so old dynamic port i is at index sysPorts +
          // i - 1.
          int sysPorts = vjexech.getNumberOfStaticPorts( );

        
          // Ports are kept up to the first name that changes its place; the rest are removed and
          // added again in the new order, so that port i always carries portNames[i].
          int keep = 0;
          while (keep < oldPortCount && keep < portsNeeded && portNames[keep].equals(lastPortNames[keep]))
              keep++;
          // Removal runs from the highest index down so the indices still to be removed do not
          // shift. Example: old Inport 0, Source and new Inport 0, Inport 1, Source give keep 1,
          // so old port 2 goes and new ports 1 and 2 are made below.
          for (int i=oldPortCount;i>0;i--) {
              if (i > keep)
                  vjexech.removeDynamicPort(vjexech.getPortAt(sysPorts+i-1));
        }

        
              VJPort [] ports = new VJPort[portsNeeded];

		int num_ports = 0;
		try {
		for (int i=0; i<portsNeeded; i++) {
			boolean found = false;
                   String portName = portNames[i];
                   // Only the kept ports stay; every other name gets a new port.
                   found = i < keep;
				if (!found) {
					// Trigger and Source ports take strings and every other port takes doubles,
					// matching how VJIBS reads them; each gets a descriptor carrying its name and
					// help text.
					if (portName.equals("Trigger")) {  
						ports[num_ports++] = new VJPort(vjexech,new BasicToStringInputTransfer());
 						new VJDynamicPortDescriptor(ports[num_ports - 1],
												portName,
												" Triggers the current IBS Component to start running",
												VJPortDescriptor.IN_ONLY,
												2,
                                                vjexech.getClass()	);
					}
					else if (portName.equals("Source")) {
                            ports[num_ports++] = new VJPort(vjexech, new BasicToStringInputTransfer());
 						new VJDynamicPortDescriptor(ports[num_ports - 1],
												portName,   
												" : INPORT VALUE IN THE VJIBS",
												VJPortDescriptor.IN_ONLY,
												1,
                                                vjexech.getClass()	);
					}
					else {
						ports[num_ports++] = new VJPort(vjexech, new BasicToDoubleInputTransfer());
 						new VJDynamicPortDescriptor(ports[num_ports - 1],
												portName,
												" : INPORT/TWO-WAY VALUE IN THE vjexech",
												VJPortDescriptor.IN_ONLY,
												9,
                                                vjexech.getClass()	);
					}
				}

			}	//for
                   // Only num_ports slots were filled, portsNeeded minus keep, and these are
                   // appended after the kept ports, so the final order matches portNames.
                   VJPort trimmedPorts [] = new VJPort[num_ports];

			for (int i = 0; i < num_ports; i++) {
				trimmedPorts[i] = ports[i];
			}

                                          vjexech.addDynamicPorts(trimmedPorts);

                           // Ready flags are rebuilt again once the new ports exist.
                           vjexech.initReady();

		}
		catch (Exception ee) {
			// Any failure while building or adding ports is reported in a message box, not
			// rethrown.
			try {
                MB.MSGBOX( VBInfo.newVBInfo("add DynamicPorts "+ee) );}
			catch (VBException ex7) {}
		}

  }

  private void setFileName(String fname) {

  }

  public void focusGained(FocusEvent e) {

  }

  public void focusLost(FocusEvent e) {

  }
}
